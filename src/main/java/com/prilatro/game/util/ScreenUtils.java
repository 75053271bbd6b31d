/*
 * Converts pixels using the context's display density.
 */
package com.prilatro.game.util;

import android.content.Context;

public class ScreenUtils {

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int pxToDp(Context context, int px) {
        // Adding 0.5 before the int cast rounds non-negative results to the nearest value. For
        // example, 100 px at density 3.0 gives 33.33 + 0.5, so 33.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
