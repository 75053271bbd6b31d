/*
 * Base class for the Robolectric tests. Before each test class it points ServerConfig at the
 * shared ApiStandIn. Its helpers drive the main looper, launch and follow activities, read shown
 * texts and toasts, and seed a logged-in user. After each test it waits up to 10 s for a running
 * event upload to end.
 */
package com.prilatro.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilatro.game.config.ServerConfig;
import com.prilatro.standin.ApiStandIn;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part: the API stand-in is set as the server before Robolectric creates MainApp,
 * activities are launched and the main looper is run until what a test waits for shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * One server for all test classes, obtained from ApiStandIn.shared.
     */
    protected static ApiStandIn server;

    @BeforeClass
    public static void pointAtStandIn() throws Exception {
        server = ApiStandIn.shared();
        ServerConfig.baseUrl = server.url();
        ServerConfig.pointUrl = server.pointUrl();
    }

    /** An upload still running would end in the next test's database. */
    @After
    public void letUploadsFinish() throws Exception {
        // Polls every 10 ms; after 10 s it gives up silently and the test still passes.
        long deadline = System.currentTimeMillis() + 10_000;
        while (uploading() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
    }

    /** Whether an event upload runs. */
    public static boolean uploading() {
        // Reads UploadScheduler's private static flag by reflection; a missing field becomes an
        // AssertionError.
        try {
            java.lang.reflect.Field uploading = app.schedule.UploadScheduler.class.getDeclaredField("uploading");
            uploading.setAccessible(true);
            return uploading.getBoolean(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs what is due on the main looper, then runs it with the clock for this long. */
    public static void run(long millis) {
        // idle runs tasks already due. idleFor then advances the fake clock by millis and runs
        // tasks as they come due, so a post delayed 50 ms runs within run(100).
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (work on other threads gets up to 10 s). */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is in real time. Each round idles the looper and sleeps 20 ms, so
        // background threads such as network callbacks can post their results.
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static <T extends Activity> T launch(Class<T> activityClass) {
        // setup drives the activity through create, start, resume and visible, so it is ready to
        // be clicked.
        return Robolectric.buildActivity(activityClass).setup().get();
    }

    /** Launches the screen that this one started, as the phone would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each started screen is launched
        // only once. If the screen started nothing, intent is null and this throws
        // NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> target = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(target, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the view's shown text views. */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown is false when this view or any ancestor is hidden, so a hidden subtree
        // contributes nothing.
        if (!view.isShown()) {
            return texts;
        }
        // Texts come in depth-first order, parent before children; empty TextViews are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The text of the last toast (ToastUtils shows its own view). */
    public static String toastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        // Expects the latest toast to use the custom layout containing toast_msg; if no toast was
        // shown, getLatestToast gives null and this throws.
        return ((TextView) toast.getView().findViewById(com.prilatro.ga.R.id.toast_msg)).getText().toString();
    }

    /** A stored login, as LoginActivity leaves it. */
    public static void logIn(String token, String mobile, String userId) {
        // Stores the token under the key the expired-token test later reads back as empty.
        com.prilatro.game.util.ConfigStore.setValue("user_token", token);
        // mobile and userId are pasted into the JSON unescaped, so they must not contain quote
        // characters.
        com.prilatro.game.biz.user.resp.UserResult user = new com.google.gson.Gson().fromJson(
                "{\"mobile\":\"" + mobile + "\",\"userId\":\"" + userId + "\"}", com.prilatro.game.biz.user.resp.UserResult.class);
        com.prilatro.game.helper.UserSession.getInstance().saveLogin(token, user);
    }
}
