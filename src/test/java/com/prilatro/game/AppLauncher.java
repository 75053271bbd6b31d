/*
 * A single test that starts the app from its manifest launcher intent and follows every screen the
 * current one starts. It prints each screen's visible texts, then the requests ApiStandIn
 * recorded. It uses AppTest's next and run helpers, peeking so the check for a new start does not
 * consume the intent.
 */
package com.prilatro.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): the host launches the manifest's launcher activity against the API
 * stand-in, follows the screens it opens until they settle, and prints what shows.
 */
public class AppLauncher extends AppTest {

    @Test
    public void start() throws Exception {
        // Asks the package manager for the launcher intent, so the test follows whatever activity
        // the manifest marks as launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        print(screen);
        // settled counts rounds with no new screen and resets on each start, so the loop ends only
        // after 50 quiet rounds in a row. Each round advances the looper clock 100 ms and also
        // sleeps 100 ms of real time for other threads.
        for (int settled = 0; settled < 50; settled++) {
            if (shadowOf(screen).peekNextStartedActivity() != null) {
                screen = next(screen);
                print(screen);
                settled = 0;
            }
            run(100);
            Thread.sleep(100);
        }
        System.out.println("[start] settled on " + screen.getClass().getSimpleName() + ": " + shownTexts(screen.getWindow().getDecorView()));
        // Locks the list the server records into, since its own threads may still be adding
        // entries.
        synchronized (server.received) {
            for (com.prilatro.standin.ApiStandIn.Received request : server.received) {
                System.out.println("[start] the API stand-in received " + request.method + " " + request.path);
            }
        }
    }

    private static void print(Activity screen) {
        System.out.println("[start] screen " + screen.getClass().getSimpleName() + ": " + shownTexts(screen.getWindow().getDecorView()));
    }
}
