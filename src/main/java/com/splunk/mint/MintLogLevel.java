/*
 * Log levels, whose ordinals run from Verbose to Error.
 */
package com.splunk.mint;

public enum MintLogLevel {

    Verbose,
    Debug,
    Info,
    Warning,
    Error
}
