/*
 * Declares the contract for uploading a device-information map, with the outcome delivered through
 * a callback.
 */
package com.prilatro.game.device.contract;

import app.callback.Callback2;

import com.hy.platform.net.retrofit.NetworkPlaceholder;

import java.util.Map;

public interface DeviceRepository {
    void uploadDevice(Map<String, Object> body, Callback2<NetworkPlaceholder> callback);
}
