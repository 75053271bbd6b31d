/*
 * Colors an Activity's status bar through its window. setStatusBar applies white plus AppUtils'
 * light mode, and setStatusBarColor accepts any ARGB color.
 */
package app.common.core.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.WindowManager;

import com.prilatro.game.util.AppUtils;

public class StatusBarUtils {

    /**
     * The default bar: white, like the screens' headers, with dark icons.
     */
    public static void setStatusBar(Activity activity) {
        setStatusBarColor(activity, Color.WHITE);
        AppUtils.setStatusBarLightMode(activity, true);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        // Window.setStatusBarColor only takes effect when the window draws the system bar
        // backgrounds, so the flag is added first.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
