/*
 * Builds a device-info request body from the given fields and hands it to the repository upload.
 * The result goes to the attached view as either a plain success notice or the error item, and the
 * error is passed on without a bizType tag.
 */
package com.prilatro.game.device.presenter;

import app.callback.Callback2;
import app.common.StringUtils;

import com.hy.platform.model.ErrorItem;
import com.hy.platform.net.retrofit.NetworkPlaceholder;
import com.prilatro.game.biz.base.BasePresenter;
import com.prilatro.game.biz.base.Presenter;
import com.prilatro.game.device.contract.DeviceRepository;
import com.prilatro.game.device.contract.DeviceView;
import com.prilatro.game.device.remote.DeviceRepositoryImpl;

import java.util.HashMap;
import java.util.Map;

public class DevicePresenterImpl extends BasePresenter<DeviceView> implements Presenter {
    /**
     * Created along with the presenter, so each instance uploads through its own
     * DeviceRepositoryImpl.
     */
    DeviceRepository deviceRepository = new DeviceRepositoryImpl();

    public void reportDevice(String androidId, String osVersion, String brand, String model, String imsi) {
        Map<String, Object> body = new HashMap<>();
        // androidId is always put, even when null or empty. The other four fields are put only
        // when StringUtils.isNotEmpty accepts them, so an empty brand, for example, leaves no
        // brand key in the body at all.
        body.put("androidId", androidId);
        if (StringUtils.isNotEmpty(osVersion)) body.put("osVersion", osVersion);
        if (StringUtils.isNotEmpty(brand)) body.put("brand", brand);
        if (StringUtils.isNotEmpty(model)) body.put("model", model);
        if (StringUtils.isNotEmpty(imsi)) body.put("imsi", imsi);
        deviceRepository.uploadDevice(body, new Callback2<NetworkPlaceholder>() {
            @Override
            public void onSuccess(NetworkPlaceholder data) {
                // When no view is attached by the time the response arrives, the result is dropped
                // and reported nowhere.
                if (isViewAttached()) {
                    getView().onDeviceUpdated();
                }
            }

            @Override
            public void onError(ErrorItem e) {
                if (isViewAttached()) {
                    getView().onDeviceError(e);
                }
            }
        });
    }
}
