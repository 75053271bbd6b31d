/*
 * Stand-in for part of the Splunk MINT crash-report SDK, whose service can't be had here: only the
 * members the given NetSender, a0 and MainApp call. Starting it reaches no service.
 */
package com.splunk.mint;

/**
 * Keeps data that could not be sent. The stand-in keeps nothing.
 */
class m {
    static void i(String data) {
        w.c("MINT stand-in: unsent data dropped");
    }
}
