/*
 * Stand-in for part of the Splunk MINT crash-report SDK, whose service can't be had here: only the
 * members the given NetSender, a0 and MainApp call. Starting it reaches no service.
 */
package com.splunk.mint;

import app.common.Logger;

/**
 * The SDK's log: errors, debug and warnings.
 */
class w {
    static void a(String message) {
        Logger.debug("Mint", message);
    }

    static void b(String message) {
        Logger.debug("Mint", message);
    }

    static void c(String message) {
        Logger.debug("Mint", message);
    }
}
