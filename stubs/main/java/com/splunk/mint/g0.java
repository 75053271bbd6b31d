/*
 * Stand-in for part of the Splunk MINT crash-report SDK, whose service can't be had here: only the
 * members the given NetSender, a0 and MainApp call. Starting it reaches no service.
 */
package com.splunk.mint;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The executor that sends run on.
 */
class g0 {

    private ExecutorService executor;

    synchronized ExecutorService a() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }
}
