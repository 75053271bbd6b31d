/*
 * Stand-in for part of the Splunk MINT crash-report SDK, whose service can't be had here: only the
 * members the given NetSender, a0 and MainApp call. Starting it reaches no service.
 */
package com.splunk.mint;

import android.content.Context;

/**
 * The SDK's entry point.
 */
public class y {

    /** Debug output of the SDK. */
    static boolean a;

    /** Told of each send result. */
    static SendListener i_2;

    interface SendListener {
        void a(c0 result);
    }

    /**
     * Starts the SDK with the app's API key. Here nothing is reported to any service.
     */
    public static void i(Context context, String apiKey) {
        w.b("MINT stand-in started; crash reports are not sent anywhere");
    }

    /** An alternate report URL was set. */
    static void c(String url) {
        w.b("MINT stand-in: alternate url " + url);
    }
}
