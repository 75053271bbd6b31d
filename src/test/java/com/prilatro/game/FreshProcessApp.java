/*
 * Clears named static fields by reflection before handing over to MainApp.onCreate, so each test's
 * app starts from the same state. Each STATICS entry is a class name plus a static field to set to
 * null. A few other fields get fixed non-null starting values instead.
 */
package com.prilatro.game;

import java.lang.reflect.Field;

/**
 * MainApp as a new process starts it. Robolectric keeps one class loader for many tests, so the
 * statics a real process would start without are cleared before MainApp.onCreate runs.
 */
public class FreshProcessApp extends MainApp {

    /**
     * The entries are independent of each other; a renamed class or field makes app start fail
     * with IllegalStateException.
     */
    private static final String[][] STATICS = {
            {"com.prilatro.game.util.ConfigStore", "prefs"},
            {"com.prilatro.game.helper.UserSession", "instance"},
            {"app.event.HandlerRegistry", "instance"},
            {"org.litepal.LitePal", "database"},
            {"app.event.storage.EventStore", "instance"},
            {"app.event.storage.EventWriter", "instance"},
            {"app.event.storage.DatabaseHelper", "instance"},
            {"app.event.upload.EventReporter", "instance"},
            {"app.common.ToastUtils", "toast"},
            {"app.analytics.AnalyticsSdk", "currentPage"},
            {"com.prilatro.game.util.ApkDownloader", "receiver"},
    };

    @Override
    public void onCreate() {
        try {
            // Null is the value a reference field has before any code assigns it.
            for (String[] member : STATICS) {
                set(member[0], member[1], null);
            }
            set("com.prilatro.game.util.ConfigStore", "cache", new com.prilatro.game.info.ResultItem());
            set("app.schedule.UploadScheduler", "uploading", false);
            // a click's re-enable, posted to the looper of an earlier test, never ran
            set("butterknife.internal.DebouncingOnClickListener", "enabled", true);
            ((java.util.Set<?>) field("org.litepal.LitePal", "tables").get(null)).clear();
            // Reset to 0 so a value left by an earlier test does not carry over.
            com.prilatro.game.config.AppConfig.startTime = 0;
        } catch (ReflectiveOperationException e) {
            // A failed reflection aborts startup rather than letting the test run on leftover
            // state.
            throw new IllegalStateException(e);
        }
        // super.onCreate runs last, so MainApp initialises against the cleared fields.
        super.onCreate();
    }

    private static Field field(String className, String name) throws ReflectiveOperationException {
        // getDeclaredField finds fields declared in that exact class, including private ones, and
        // setAccessible lets them be read and written.
        Field field = Class.forName(className).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void set(String className, String name, Object value) throws ReflectiveOperationException {
        // The null target works because every field named here is static.
        field(className, name).set(null, value);
    }
}
