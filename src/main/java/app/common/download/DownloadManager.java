/*
 * Fetches a URL with one shared OkHttpClient and streams the body into a named file under the
 * app's external files folder. download reports the start synchronously, then the enqueued
 * callback writes the file chunk by chunk and reports progress. Success is posted through
 * BaseApp's main-thread handler, so BaseApp.onCreate must have run before any download.
 */
package app.common.download;

import app.common.Logger;

import com.hy.platform.base.BaseApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file over HTTP into the app's external files folder.
 */
public class DownloadManager {

    /**
     * One client for every download, so the connection pool and dispatcher threads are shared.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public interface DownloadListener {
        void onStart();

        void onProgress(long current, long total);

        void onSuccess(String filePath);
    }

    /**
     * onStart runs on the caller's thread, onProgress on the download thread as bytes arrive, and
     * onSuccess on the main thread. A failed download is only logged.
     */
    public static void download(String url, String fileName, DownloadListener listener) {
        listener.onStart();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.debug("DownloadManager", "download failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A file of the same name is replaced, because FileOutputStream truncates it once
                // writing starts.
                File file = new File(BaseApp.getAppContext().getExternalFilesDir(null), fileName);
                // try-with-resources closes the body on every path, including the HTTP error
                // thrown just below.
                try (ResponseBody body = response.body()) {
                    // A non-2xx reply goes down the IOException path, so it is logged and
                    // onSuccess is skipped.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // OkHttp reports -1 when the length is unknown, so total can stay -1 while
                    // current grows.
                    long total = body.contentLength();
                    long current = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            // For example, a 20000-byte body arrives in reads of at most 8192
                            // bytes, so progress could report 8192, 16384, then 20000.
                            current += read;
                            listener.onProgress(current, total);
                        }
                    }
                } catch (IOException e) {
                    Logger.debug("DownloadManager", "download failed: " + e.getMessage());
                    return;
                }
                // Posted only after both streams are closed, so the file is complete when the
                // listener receives its path.
                BaseApp.getHandler().post(() -> listener.onSuccess(file.getAbsolutePath()));
            }
        });
    }
}
