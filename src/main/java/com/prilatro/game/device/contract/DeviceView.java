/*
 * Lets the device presenter tell its view whether a device upload succeeded or failed.
 */
package com.prilatro.game.device.contract;

import com.hy.platform.model.ErrorItem;
import com.prilatro.game.biz.base.MvpView;

public interface DeviceView extends MvpView {
    void onDeviceUpdated();

    void onDeviceError(ErrorItem error);
}
