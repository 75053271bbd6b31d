/*
 * Sends the device map to the updDevice endpoint through SystemApi and adapts the reactive
 * ResponseObserver to the Callback2 interface the presenter uses.
 */
package com.prilatro.game.device.remote;

import app.callback.Callback2;

import com.hy.platform.model.ErrorItem;
import com.hy.platform.net.retrofit.NetworkPlaceholder;
import com.hy.platform.net.retrofit.ResponseObserver;
import com.hy.platform.net.retrofit.RetrofitClient;
import com.hy.platform.net.retrofit.RxSchedulers;
import com.prilatro.game.net.api.SystemApi;
import com.prilatro.game.device.contract.DeviceRepository;

import java.util.Map;

public class DeviceRepositoryImpl implements DeviceRepository {
    @Override
    public void uploadDevice(Map<String, Object> body, final Callback2<NetworkPlaceholder> callback) {
        // A SystemApi service is requested from the shared RetrofitClient on every call. The
        // scheduler transformer is composed in before subscribe, and subscribing is what starts
        // the request.
        RetrofitClient.getInstance()
                .createService(SystemApi.class)
                .updateDevice(body)
                .compose(RxSchedulers.schedulerTransformer())
                .subscribe(new ResponseObserver<NetworkPlaceholder>() {
                    @Override
                    public void onSuccess(NetworkPlaceholder data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(ErrorItem e) {
                        // ResponseObserver reports failures through onFailure, which maps to
                        // Callback2.onError with the same error item.
                        callback.onError(e);
                    }
                });
    }
}
