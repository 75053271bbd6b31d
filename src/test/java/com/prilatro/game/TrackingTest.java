/*
 * Checks event tracking end to end: screen events and AnalyticsSdk.onClick calls are stored in
 * EventStore and sent by UploadScheduler to the test server. Each test notes how many events the
 * server already holds, then reads only the newer ones through uploaded. StatConfig.uploadUrl and
 * server.pointAnswer are shared statics, so the tests that change them restore them in finally
 * blocks. flushed leaves the store empty for tests that count rows from zero.
 */
package com.prilatro.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.widget.EditText;

import app.analytics.AnalyticsSdk;
import app.config.StatConfig;
import app.event.storage.EventStore;
import app.schedule.UploadScheduler;

import com.easy.statis.model.CommonInfo;
import com.easy.statis.model.EventInfo;
import com.prilatro.ga.R;
import com.prilatro.game.dao.TabListModel;
import com.prilatro.game.widget.init.InitActivity;
import com.prilatro.game.widget.login.LoginActivity;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Event tracking: screens record events, which are stored and uploaded to the point url.
 */
public class TrackingTest extends AppTest {

    private static EventStore store() {
        return EventStore.getInstance(RuntimeEnvironment.getApplication());
    }

    private static EventInfo event(String eid) {
        EventInfo event = new EventInfo();
        event.eid = eid;
        return event;
    }

    /** Records an event while any are stored and no upload runs, so that they go with the next upload. */
    private static boolean flushed() {
        // True only when no upload runs and the store is empty. Otherwise, while idle, the E_FLUSH
        // click starts an upload that takes the leftover rows. E_FLUSH is itself stored, so a
        // waitFor loop ends only once some upload leaves nothing behind. For example, two leftover
        // rows become three after the click, one upload takes all three, and the next call sees
        // zero.
        if (uploading()) {
            return false;
        }
        if (store().countEvents() == 0) {
            return true;
        }
        AnalyticsSdk.onClick("E_FLUSH", null);
        return false;
    }

    /**
     * Entries from index from onward, each as eid, pg, atx and res joined by spaces, with null for
     * a missing key; the copy is made while holding the lock of server.events.
     */
    private static List<String> uploaded(int from) {
        List<String> list = new ArrayList<>();
        synchronized (server.events) {
            for (Map<String, Object> event : server.events.subList(from, server.events.size())) {
                list.add(event.get("eid") + " " + event.get("pg") + " " + event.get("atx") + " " + event.get("res"));
            }
        }
        return list;
    }

    @Test
    public void screenEventsAreStoredUploadedAndThenDeleted() {
        int from = server.events.size();
        InitActivity init = launch(InitActivity.class);
        // The init screen's two saved TabListModel rows mark it as done; the 1500 ms run then
        // gives it time to start the login screen that next returns.
        waitFor(() -> LitePal.findAll(TabListModel.class).size() == 2);
        run(1500);
        LoginActivity login = next(init);
        ((EditText) login.findViewById(R.id.login_mobile)).setText("9876500008");
        login.findViewById(R.id.login_send_code).performClick();
        // an event stored while an upload runs waits for the next event: the test records one
        waitFor(() -> flushed() && uploaded(from).contains("S004 PG_004 smsCode 1"));

        List<String> events = uploaded(from);
        assertTrue(events.contains("S001 PG_001 null null"));
        assertTrue(events.contains("S004 PG_001 init 1"));
        assertTrue(events.contains("S001 PG_004 null null"));
        assertTrue(events.contains("E0003 PG_004 null null"));
        assertTrue(events.contains("I0003 PG_004 null null"));
        // uid is empty because nobody has logged in during this flow; timestamp must be exactly 14
        // digits.
        Map<String, String> form = server.pointForms.get(server.pointForms.size() - 1);
        assertEquals("300102", form.get("appId"));
        assertEquals("3001", form.get("productId"));
        assertEquals("official", form.get("cid"));
        assertEquals("1", form.get("vcode"));
        assertEquals("", form.get("uid"));
        assertTrue(form.get("timestamp").matches("\\d{14}"));
    }

    @Test
    public void refusedUploadKeepsTheRowsForTheNextUpload() {
        // Uploads go to a path the server refuses until the finally block restores pointUrl, which
        // it does even when an assertion fails, so later tests can still upload.
        StatConfig.uploadUrl = server.url() + "/refused";
        try {
            AnalyticsSdk.onClick("E_KEPT", null);
            // One wall-clock second lets the refused upload run and end; the count of 1 assumes
            // the store was empty when the test began.
            long until = System.currentTimeMillis() + 1000;
            waitFor(() -> System.currentTimeMillis() > until);
            assertEquals(1, store().countEvents());
            assertEquals("E_KEPT", store().queryEvents(0).get(0).eid);
        } finally {
            StatConfig.uploadUrl = server.pointUrl();
        }
        int from = server.events.size();
        waitFor(TrackingTest::flushed);
        assertTrue(uploaded(from).contains("E_KEPT null null null"));
    }

    @Test
    public void answersWithoutCode200EndTheUploadAndKeepTheRows() {
        int from = server.events.size();
        try {
            // Two failing answers are tried in turn. The event name comes from the answer's
            // length, so {"code":500} (12 characters) gives E_12 and "not json" gives E_8.
            for (String answer : new String[]{"{\"code\":500}", "not json"}) {
                // the kept row is then the oldest, so that each upload takes it
                waitFor(TrackingTest::flushed);
                server.pointAnswer = answer;
                String kept = "E_" + answer.length() + " null null null";
                AnalyticsSdk.onClick("E_" + answer.length(), null);
                // the next upload goes only after this one ended, and takes the kept row again
                waitFor(() -> {
                    // Clicks happen only while no upload runs, and each starts another upload
                    // under the same bad answer; the kept event seen twice means it was sent, kept
                    // and sent again.
                    if (!uploading()) {
                        AnalyticsSdk.onClick("E_NEXT", null);
                    }
                    return java.util.Collections.frequency(uploaded(from), kept) >= 2;
                });
                server.pointAnswer = "{\"code\":200}";
            }
        } finally {
            server.pointAnswer = "{\"code\":200}";
        }
        waitFor(TrackingTest::flushed);
    }

    @Test
    public void oneUploadAtATime() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A loopback socket on a free port that accepts but never answers, so an upload that
        // connects stays in progress for as long as the test holds the connection.
        try (ServerSocket held = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            StatConfig.uploadUrl = "http://127.0.0.1:" + held.getLocalPort() + "/held";
            store().insertEvent(event("E_A"));
            UploadScheduler.onEventStored(context, new CommonInfo());
            Socket first = held.accept();
            store().insertEvent(event("E_B"));
            UploadScheduler.onEventStored(context, new CommonInfo());
            // A second trigger must not connect within 300 ms, so the timeout is the pass. Closing
            // the first connection then ends that upload, and both rows are still uploaded
            // afterwards.
            held.setSoTimeout(300);
            try {
                held.accept();
                fail("a second upload started while the first ran");
            } catch (SocketTimeoutException expected) {
                first.close();
            }
        } finally {
            StatConfig.uploadUrl = server.pointUrl();
        }
        int from = server.events.size();
        // Triggers repeat until the store is empty, since a trigger while an upload runs starts
        // nothing.
        waitFor(() -> {
            UploadScheduler.onEventStored(context, new CommonInfo());
            return store().countEvents() == 0;
        });
        assertTrue(uploaded(from).containsAll(List.of("E_A null null null", "E_B null null null")));
    }

    @Test
    public void storeInsertsCountsQueriesWithLimitAndDeletesByIds() {
        assertFalse(store().insertEvent("not an event"));
        assertTrue(store().insertEvent(event("E_1")));
        assertTrue(store().insertEvent(event("E_2")));
        assertTrue(store().insertEvent(event("E_3")));
        assertEquals(3, store().countEvents());
        assertEquals(2, store().queryEvents(2).size());
        List<EventInfo> all = store().queryEvents(0);
        assertEquals(3, all.size());

        // deleteEvents takes ids joined by commas. Rows come back in insert order, so dropping the
        // first and third leaves E_2.
        assertTrue(store().deleteEvents(all.get(0).id + "," + all.get(2).id));
        List<EventInfo> left = store().queryEvents(0);
        assertEquals(1, left.size());
        assertEquals("E_2", left.get(0).eid);
    }
}
