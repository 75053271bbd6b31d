/*
 * A lazily created process-wide singleton; getInstance is synchronized, so concurrent first calls
 * share one instance.
 */
package com.prilatro.game.helper;

/**
 * The app's socket connection. Nothing in the app opens one yet, so disconnect has nothing to
 * close.
 */
public class SocketManager {

    private static SocketManager instance;

    public static synchronized SocketManager getInstance() {
        if (instance == null) {
            instance = new SocketManager();
        }
        return instance;
    }

    public void disconnect() {
    }
}
