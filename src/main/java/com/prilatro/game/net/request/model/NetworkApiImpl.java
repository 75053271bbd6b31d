package com.prilatro.game.net.request.model;

import app.callback.Callback2;
import app.common.StringUtils;

import com.hy.platform.model.ErrorItem;
import com.hy.platform.net.retrofit.RetrofitClient;
import com.hy.platform.net.retrofit.RxSchedulers;
import com.hy.platform.net.retrofit.SimpleObserver;
import com.prilatro.game.net.request.contract.NetworkApi;
import com.prilatro.game.net.api.DynamicApi;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Sends each request through the Retrofit DynamicApi service, choosing postRaw or getRaw by
 * method. It applies the shared scheduler transformer, then forwards the observer's success or
 * failure to the caller's callback unchanged.
 */
public class NetworkApiImpl implements NetworkApi {

    @Override
    public void request(String url, String method, Map<String, Object> param, Callback2<ResponseBody> callback) {

        Observable<ResponseBody> res;
        // An empty method is sent as POST
        if (StringUtils.isEmpty(method) || ("POST").toLowerCase().equals(method.toLowerCase())) {
            res = RetrofitClient.getInstance().createService(DynamicApi.class).postRaw(url, param)
                    .compose(RxSchedulers.schedulerTransformer());
        } else {
            res = RetrofitClient.getInstance().createService(DynamicApi.class).getRaw(url, param)
                    .compose(RxSchedulers.schedulerTransformer());
        }

        // Subscribing starts the request; the method returns at once and the callback fires later.
        res.subscribe(new SimpleObserver<ResponseBody>() {
            @Override
            public void onFailure(ErrorItem errorItem) {
                callback.onError(errorItem);
            }

            @Override
            public void onSuccess(ResponseBody responseBody) {
                callback.onSuccess(responseBody);
            }
        });
    }
}
