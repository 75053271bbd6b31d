/*
 * Stand-in for part of the Splunk MINT crash-report SDK, whose service can't be had here: only the
 * members the given NetSender, a0 and MainApp call. Starting it reaches no service.
 */
package com.splunk.mint;

/**
 * The SDK's settings.
 */
class d0 {
    /** The user opted out of logging. */
    static boolean H;
    /** Send to a Splunk collector (a0's base URL) with the token L. */
    static boolean K;
    static String L;
    /** The platform part of the report URL. */
    static String t = "android";
}
