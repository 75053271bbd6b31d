/*
 * Switches the status bar between dark and light icon text on several Android vendor systems. It
 * can use MIUI window extra flags, Flyme layout-param flags or the standard light-status-bar
 * visibility flag, reaching the vendor ones by reflection. setDarkStatusBar probes these in a
 * fixed order and caches the one that worked in a static field, so later set and clear calls go
 * straight to it. clearDarkStatusBar reads that cache and does nothing until a dark call has
 * succeeded. All state is static, so every Activity in the process shares it.
 */
package com.prilatro.game.helper.statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class QMUIStatusBarHelper {

    /**
     * Chosen mechanism: 0 means none picked yet, 1 MIUI, 2 Flyme, 3 decor-view flag. It is written
     * only after a successful probe, so a failed probe runs again on the next call.
     */
    private static int statusBarMode = 0;

    @TargetApi(Build.VERSION_CODES.M)
    private static boolean setDarkModeByDecorView(Window window, boolean dark) {
        // Replaces the whole visibility value with the light-status-bar flag (or LAYOUT_STABLE
        // when clearing) plus whichever of five layout and hide flags are already set; any other
        // flag on the decor view is dropped.
        window.getDecorView().setSystemUiVisibility(buildSystemUiFlags(window, dark ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
        if (RomUtils.isMiui()) {
            setMiuiDarkMode(window, dark);
        }
        // Returns true in every case, so callers cannot tell whether the flag took effect.
        return true;
    }

    public static boolean setFlymeDarkMode(Window window, boolean dark) { // 魅族状态栏黑色字体的实现
        if (window != null) {
            // The decor-view flag is applied before the Flyme check, so it has already changed
            // even when this method returns false.
            setDarkModeByDecorView(window, dark);
            if (RomUtils.isFlymeVersionAtLeast(7)) {
                // Flyme 7 及以上：通过反射修改 meizuFlags 中的 MEIZU_FLAG_DARK_STATUS_BAR_ICON 位
                try {
                    WindowManager.LayoutParams lp = window.getAttributes();
                    Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                    Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                    darkFlag.setAccessible(true);
                    meizuFlags.setAccessible(true);
                    // A static constant, hence the null receiver; the instance field below is read
                    // from this window's own params.
                    int bit = darkFlag.getInt(null);
                    int value = meizuFlags.getInt(lp);
                    if (dark) {
                        value |= bit;
                    } else {
                        value &= ~bit;
                    }
                    meizuFlags.setInt(lp, value);
                    window.setAttributes(lp);
                    return true;
                } catch (Exception e) {

                }
            } else if (RomUtils.isFlymeOs()) { // 旧版 Flyme 视为已设置成功
                return true;
            }
        }
        // Reached on systems that are not Flyme and whenever the Flyme 7 reflection throws.
        return false;
    }

    public static boolean setMiuiDarkMode(Window window, boolean dark) { //xiaomi
        if (window != null) {
            Class<? extends Window> clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                // setExtraFlags takes a value and a mask: passing the flag as both sets it, and
                // passing 0 with the flag as mask clears only that bit.
                Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {    //黑色字体
                    setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);
                } else {//清除黑色字体
                    setExtraFlags.invoke(window, 0, darkModeFlag);
                }
                return true;
            } catch (Exception e) {

            }
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static int buildSystemUiFlags(Window window, int systemUi) {
        systemUi = appendFlagIfVisible(window, systemUi, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        systemUi = appendFlagIfVisible(window, systemUi, View.SYSTEM_UI_FLAG_FULLSCREEN);
        systemUi = appendFlagIfVisible(window, systemUi, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        systemUi = appendFlagIfVisible(window, systemUi, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        systemUi = appendFlagIfVisible(window, systemUi, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        return systemUi;
    }

    private static boolean isDarkModeSupported() {
        // MIUI is tried first only before Android M or on the other vendors named here. On MIUI
        // from M on, the decor-view path calls the MIUI setter itself.
        return (RomUtils.isMiui() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                || (RomUtils.isEmui() || RomUtils.isOppo() || RomUtils.isVivo() || RomUtils.isSmartisan());
    }

    public static int appendFlagIfVisible(Window window, int systemUiFlags, int flag) {
        // Example: if the decor view already has FULLSCREEN and systemUiFlags is LIGHT_STATUS_BAR,
        // checking FULLSCREEN returns both ORed together; if FULLSCREEN is not set, systemUiFlags
        // comes back unchanged.
        return (window.getDecorView().getSystemUiVisibility() & flag) == flag ? systemUiFlags | flag : systemUiFlags;
    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface StatusBarType {
    }


    public static boolean clearDarkStatusBar(Activity activity) {
        if (activity == null) {
            return false;
        }
        // Mode 0 means no dark call has succeeded, so there is nothing to undo and true is
        // returned.
        int type = statusBarMode;
        if (type == 0) {
            return true;
        } else if (type == 1) {
            return setMiuiDarkMode(activity.getWindow(), false);
        } else if (type == 2) {
            return setFlymeDarkMode(activity.getWindow(), false);
        } else if (type == 3) {
            return setDarkModeByDecorView(activity.getWindow(), false);
        }
        return true;
    }

    public static boolean setDarkStatusBar(Activity activity) {
        if (activity != null) {
            if (RomUtils.isBlockedDevice()) {
                return false;
            }
            int type = statusBarMode;
            if (type != 0) {
                return setDarkStatusBarByType(activity, type);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (isDarkModeSupported() && setMiuiDarkMode(activity.getWindow(), true)) {
                    statusBarMode = 1;
                    return true;
                }
                if (setFlymeDarkMode(activity.getWindow(), true)) {
                    type = 2;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Its result is ignored because it always reports true. From M onward this is
                    // the fallback for every system not matched above.
                    setDarkModeByDecorView(activity.getWindow(), true);
                    type = 3;
                } else {
                    // Between KitKat and M on a system matching neither branch, nothing applies
                    // and the cache stays 0.
                    return false;
                }
                statusBarMode = type;
                return true;
            }
        }
        return false;
    }

    private static boolean setDarkStatusBarByType(Activity activity, @StatusBarType int type) {
        if (type == 1) {
            return setMiuiDarkMode(activity.getWindow(), true);
        } else if (type == 2) {
            return setFlymeDarkMode(activity.getWindow(), true);
        } else if (type == 3) {
            return setDarkModeByDecorView(activity.getWindow(), true);
        }
        return false;
    }

}
