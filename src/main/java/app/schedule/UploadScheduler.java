/*
 * Decides after each stored event whether to start an upload. It skips while one is running or
 * while fewer than minEvents are stored; otherwise it takes up to 50 events, joins their ids and
 * hands the JSON and the ids to EventReporter. The uploading flag stays true until
 * onUploadFinished clears it, so each report must end with that call or no later upload starts.
 */
package app.schedule;

import android.content.Context;

import app.event.storage.EventStore;
import app.event.upload.EventReporter;

import com.easy.statis.model.CommonInfo;
import com.easy.statis.model.EventInfo;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Starts an upload of stored events, one at a time: while one runs, new events only wait in the
 * table.
 */
public class UploadScheduler {

    private static final int BATCH_SIZE = 50;

    /** An upload starts once this many events are stored (AnalyticsSdk.setReportUrl). */
    public static int minEvents = 1;

    /**
     * Read and written only inside the class's synchronized methods.
     */
    private static boolean uploading;

    /**
     * Called after each stored event.
     */
    public static synchronized void onEventStored(Context context, CommonInfo commonInfo) {
        if (uploading) {
            return;
        }
        EventStore store = EventStore.getInstance(context);
        if (store.countEvents() < minEvents) {
            return;
        }
        ArrayList<EventInfo> events = store.queryEvents(BATCH_SIZE);
        if (events.isEmpty()) {
            return;
        }
        // For example, events with ids 3, 4 and 7 give "3,4,7"; the first id gets no leading
        // comma.
        StringBuilder pks = new StringBuilder();
        for (EventInfo event : events) {
            pks.append(pks.length() > 0 ? "," : "").append(event.id);
        }
        // Set before report, so an event stored during the report finds an upload already running.
        uploading = true;
        EventReporter.getInstance(context).report(commonInfo, new Gson().toJson(events), pks.toString());
    }

    public static synchronized void onUploadFinished() {
        uploading = false;
    }
}
