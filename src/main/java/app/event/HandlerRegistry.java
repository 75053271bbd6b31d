/*
 * Singleton list of Android Handlers; broadcastMessage sends the same empty message code to every
 * registered handler, in registration order.
 */
package app.event;

import android.os.Handler;

import java.util.List;
import java.util.Vector;

public class HandlerRegistry {

    private static HandlerRegistry instance;

    /**
     * A Handler registered twice gets each broadcast twice; unregister removes only one
     * occurrence.
     */
    private List<Handler> handlers = new Vector<>();

    private HandlerRegistry() {

    }

    public static HandlerRegistry getInstance() {
        if (null == instance) {
            instance = new HandlerRegistry();
        }
        return instance;
    }

    public void register(Handler h) {
        handlers.add(h);
    }

    public void unregister(Handler h) {
        handlers.remove(h);
    }

    public void broadcastMessage(int what) {
        for(Handler handler : handlers) {
            handler.sendEmptyMessage(what);
        }
    }
}
