/*
 * Posts the init body to the sys/init endpoint via SystemApi and relays the parsed InitResult or
 * the error item to the given Callback2.
 */
package com.prilatro.game.init.remote;

import app.callback.Callback2;

import com.hy.platform.model.ErrorItem;
import com.hy.platform.net.retrofit.ResponseObserver;
import com.hy.platform.net.retrofit.RetrofitClient;
import com.hy.platform.net.retrofit.RxSchedulers;
import com.prilatro.game.biz.init.resp.InitResult;
import com.prilatro.game.net.api.SystemApi;
import com.prilatro.game.init.contract.InitRepository;

import java.util.Map;

public class InitRepositoryImpl implements InitRepository {
    @Override
    public void loadInit(Map<String, Object> body, final Callback2<InitResult> callback) {
        // Each call builds the SystemApi service from the shared RetrofitClient, applies the
        // scheduler transformer, and subscribes, which sends the request.
        RetrofitClient.getInstance()
                .createService(SystemApi.class)
                .initSystem(body)
                .compose(RxSchedulers.schedulerTransformer())
                .subscribe(new ResponseObserver<InitResult>() {
                    @Override
                    public void onSuccess(InitResult data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(ErrorItem e) {
                        // Failures are passed through unchanged, and the presenter adds the
                        // bizType tag afterwards.
                        callback.onError(e);
                    }
                });
    }
}
