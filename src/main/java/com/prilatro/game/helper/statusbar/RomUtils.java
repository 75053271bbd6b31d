/*
 * Answers which vendor system the device runs, either by reading one system property or by
 * inspecting Build fields. The property checks all go through getProp and treat an empty answer as
 * absent.
 */
package com.prilatro.game.helper.statusbar;

import android.os.Build;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tells the phone's ROM from Build and the system properties each ROM sets.
 */
public class RomUtils {

    /**
     * Calls the hidden android.os.SystemProperties.get(key, default) by reflection. Any failure,
     * such as the class being unavailable, yields "", so callers see the same result as for an
     * unset property.
     */
    private static String getProp(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isMiui() {
        return !getProp("ro.miui.ui.version.name").isEmpty();
    }

    public static boolean isFlymeOs() {
        // Lowercasing matches "flyme" in any letter case; a null DISPLAY counts as not Flyme.
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    /**
     * Flyme names its version in Build.DISPLAY, e.g. "Flyme OS 7.3.0" is version 7.
     */
    public static boolean isFlymeVersionAtLeast(int version) {
        if (!isFlymeOs()) {
            return false;
        }
        Matcher matcher = Pattern.compile("(\\d+)").matcher(Build.DISPLAY);
        // A DISPLAY with no digits at all yields false.
        return matcher.find() && Integer.parseInt(matcher.group(1)) >= version;
    }

    public static boolean isEmui() {
        return !getProp("ro.build.version.emui").isEmpty();
    }

    public static boolean isOppo() {
        return !getProp("ro.build.version.opporom").isEmpty();
    }

    public static boolean isVivo() {
        return !getProp("ro.vivo.os.version").isEmpty();
    }

    public static boolean isSmartisan() {
        return !getProp("ro.smartisan.version").isEmpty();
    }

    /**
     * Models whose status bar breaks when its icons are darkened.
     */
    public static boolean isBlockedDevice() {
        // Exact, case-sensitive model names; every other model passes.
        return "ZUK Z1".equals(Build.MODEL) || "ZTE C2016".equals(Build.MODEL);
    }
}
