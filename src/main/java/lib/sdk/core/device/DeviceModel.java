/*
 * Returns the device model string from Build.MODEL unchanged.
 */
package lib.sdk.core.device;

import android.os.Build;

public class DeviceModel {

    public static String getModel() {
        return Build.MODEL;
    }
}
