/*
 * Posts a payload as a gzip-compressed HTTP POST and records the outcome in a c0. c wraps a call
 * to d with a null URL in a Runnable submitted to a.a(). d does the actual send and is
 * synchronized, so sends through it run one at a time. d takes its URL from a0, deriving the
 * transaction path from markers in the payload. It passes each result to y.i_2 when that is set,
 * and on an exception it can store the payload through m.i.
 */
package com.splunk.mint;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Deflater;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

class NetSender {

    private static final g0 a = new g0();

    /**
     * Counts substrings shaped {^digits^lowercase^digits}; "{^1^abc^2}{^3^de^4}" gives 2, and each
     * part needs at least one character.
     */
    private static int a(String dataToCheck) {
        String pattern = "\\{\\^[0-9]+?\\^[a-z]+?\\^[0-9]+?\\}";
        Pattern r = Pattern.compile(pattern);

        // Now create matcher object.
        Matcher m = r.matcher(dataToCheck);
        int count = 0;
        while (m.find()) {
            count++;
        }

        return count;
    }

    private static int b(String dataToCheck) {
        int count = 0;
        // Counts caret-wrapped matches of the pattern built from o.a((byte) 0) anywhere in the
        // data, not only inside markers.
        Pattern r = Pattern.compile("\\^" + o.a((byte) 0) + "\\^");
        Matcher m = r.matcher(dataToCheck);
        while (m.find()) {
            count++;
        }

        return count;
    }

    public static void c(final String data, final boolean shouldSaveOnFailure) {
        a.a().submit(new Runnable() {
            @Override
            public void run() {
                d(null, data, shouldSaveOnFailure);
            }
        });
    }

    /**
     * Always returns a c0 instead of throwing; the opt-out exit returns before y.i_2 is told and
     * keeps no data.
     */
    public static synchronized c0 d(String url, final String data, final boolean shouldSaveOnFailure) {
        // Do not continue to process the request if the user has opted out from logging
        if (d0.H) {
            c0 nsr = new c0(url, null);
            nsr.e(false);
            nsr.c(new Exception("User has opt out from logging data!"));
            return nsr;
        }

        c0 netSendResult = new c0(url, data);

        // A null payload is recorded as an argument error with no network use and no saving.
        if (data == null) {
            netSendResult.c(new IllegalArgumentException("null data!"));
            if (y.i_2 != null) {
                y.i_2.a(netSendResult);
            }
            w.b(netSendResult.toString());
            return netSendResult;
        }

        // With d0.K set, always use the base URL; otherwise build one only when none was passed in
        if (d0.K) {
            url = a0.b();
            netSendResult.g(url);
        } else if (url == null) {
            int totalPendingTransactions = 0;
            int currentTransaction = 0;

            // With markers, current is the b count and pending is the rest: 3 markers with b
            // finding 1 make the URL end in "1/2". With none, it ends in "0/0".
            int totalMarkers = a(data);
            if (totalMarkers > 0) {
                currentTransaction = b(data);
                totalPendingTransactions = totalMarkers - currentTransaction;
            }

            url = a0.c(currentTransaction, totalPendingTransactions);
            netSendResult.g(url);
        }

        w.b("NetSender: Sending data to url: " + url);

        // Setup IO streams.
        ByteArrayOutputStream bos = null;
        GZIPOutputStream gzipOS = null;
        OutputStream out = null;
        BufferedReader reader = null;
        HttpURLConnection conn = null;

        try {
            // create HttpURLConnection instance used for the duration of the request.
            conn = (HttpURLConnection) new URL(url).openConnection();

            // Connecting and reading each wait at most 10 seconds; a timeout throws into the catch
            // below.
            conn.setReadTimeout(10000 /*milliseconds*/);
            conn.setConnectTimeout(10000 /* milliseconds */);
            conn.setDoInput(true);
            conn.setDoOutput(true);

            // Send POST request
            if (conn instanceof HttpsURLConnection) {
                ((HttpsURLConnection) conn).setRequestMethod("POST");
            } else {
                conn.setRequestMethod("POST");
            }

            // Set Headers
            if (d0.K) {
                conn.setRequestProperty("Content-Encoding", "gzip");
                conn.setRequestProperty("Authorization", "Splunk " + d0.L);
            } else {
                conn.setRequestProperty("Accept-Encoding", "gzip");
                conn.setRequestProperty("Content-Type", "application/x-gzip");
            }

            // Setup GZIP output stream for writing to the request.
            bos = new ByteArrayOutputStream();
            // The initializer runs after the GZIPOutputStream constructor, setting the protected
            // deflater to best compression before any payload is written.
            gzipOS = new GZIPOutputStream(bos) {
                {
                    this.def.setLevel(Deflater.BEST_COMPRESSION);
                }
            };
            gzipOS.write(data.getBytes());
            // Closing writes the final block and gzip trailer, so bos holds a complete gzip stream
            // before upload.
            gzipOS.close();

            // Write gzip data to request output stream and close output stream
            out = conn.getOutputStream();
            out.write(bos.toByteArray());
            out.close();

            // get http request response code
            int responseCode = conn.getResponseCode();
            netSendResult.d(responseCode);

            // read InputStream from the request if exception has not occur.
            if (responseCode < 400) {
                StringBuilder response = new StringBuilder();
                String line;

                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }

                netSendResult.f(response.toString());
                netSendResult.e(true);
                // otherwise record the response message as the error
            } else {
                // An error status records the response message but never saves the payload, unlike
                // an exception.
                netSendResult.c(new Exception(conn.getResponseMessage()));
                if (y.i_2 != null) y.i_2.a(netSendResult);
                return netSendResult;
            }

        } catch (Exception e) {
            w.a("NetSender: Transmitting Exception " + e.getMessage());
            if (y.a) e.printStackTrace();
            // The status is reset to 0 even when one was read before the exception.
            netSendResult.d(0);
            netSendResult.c(e);
            if (y.i_2 != null) y.i_2.a(netSendResult);

            if (shouldSaveOnFailure) {
                w.c("NetSender: Couldn't send data, saving...");
                m.i(data);
            }
            return netSendResult;

        } finally {
            // Runs on every exit above, so the streams and connection are released however d
            // leaves.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ignored) {
                }
            }

            if (gzipOS != null) {
                try {
                    gzipOS.close();
                } catch (IOException ignored) {
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }

            if (conn != null) {
                conn.disconnect();
            }
        }

        if (y.i_2 != null) {
            y.i_2.a(netSendResult);
        }
        return netSendResult;
    }
}
