/*
 * Sits in package com.splunk.mint to reach the package-private NetSender.d and y.i_2. A collecting
 * listener must receive the successful result of a send to the test server, and null data must
 * give a "null data!" result.
 */
package com.splunk.mint;

import static org.junit.Assert.assertTrue;

import com.prilatro.game.AppTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Crash reporting: the app starts the SDK, whose sender posts gzipped data and reports each result.
 */
public class CrashReportTest extends AppTest {

    @Test
    public void senderPostsDataAndReportsTheResult() {
        List<c0> results = new ArrayList<>();
        y.i_2 = results::add;
        try {
            c0 sent = NetSender.d(server.url() + "/h5/crash", "{\"crash\":1}", false);
            assertTrue(sent.toString().contains("success=true"));
            assertTrue(results.contains(sent));

            c0 empty = NetSender.d(server.url() + "/h5/crash", null, false);
            assertTrue(empty.toString().contains("null data!"));
        } finally {
            // Cleared even when an assertion fails, so later sends report to no listener.
            y.i_2 = null;
        }
    }
}
