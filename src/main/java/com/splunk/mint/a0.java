/*
 * Keeps one shared base URL for sending, replaced by every constructor call and read by the static
 * b and c.
 */
package com.splunk.mint;

class a0 {
    private volatile static StringBuffer a;

    public a0(String alternateUrl, String apiKey, String appId) {
        a = new StringBuffer();
        a(alternateUrl, appId);
    }

    /* Builds the base API URL from the app id, or uses the alternate URL when one is given. */
    private synchronized void a(
            String alternateUrl, String appId) {

        // With both arguments null the buffer stays empty, so b returns an empty string.
        if (alternateUrl == null && appId != null) {

            a.append("https://").append(appId);
            a.append(".api.splkmobile.com/").append("1.0");
            a.append("/").append(appId);
            a.append("/").append(d0.t);
            a.append("/");

        } else if (alternateUrl != null) {

            a.append(alternateUrl);
            y.c(alternateUrl);

        }
    }

    public static synchronized String b() {
        if (a != null) {
            return a.toString();
        } else {
            return "";
        }
    }

    public static synchronized String c(int currentTrxId, int pendingTrxCount) {
        if (a != null) {
            // Base B with 2 and 5 gives B + "2/5"; before any construction the result is "" with
            // no path.
            return a.toString() + String.valueOf(currentTrxId) + "/" + String.valueOf(pendingTrxCount);
        } else {
            return "";
        }
    }
}
