/*
 * Returns this app's version name from the package manager, or "1.0.0" when the package lookup
 * fails; the failure is swallowed without logging.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PackageUtils {

    public static String getVersionName(Context context) {
        PackageManager mPackageManager = context.getPackageManager();
        String mVersionName = "1.0.0";
        try {
            mVersionName = mPackageManager.getPackageInfo(context.getApplicationContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }

        return mVersionName;
    }

}
