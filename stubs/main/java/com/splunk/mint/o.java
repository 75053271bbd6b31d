/*
 * Stand-in for part of the Splunk MINT crash-report SDK, whose service can't be had here: only the
 * members the given NetSender, a0 and MainApp call. Starting it reaches no service.
 */
package com.splunk.mint;

/**
 * The transaction marker of a data type, as it appears in "^marker^".
 */
class o {
    static String a(byte type) {
        return String.valueOf(type);
    }
}
