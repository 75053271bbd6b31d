package com.prilatro.game.net.request.presenter;

import app.callback.Callback2;

import com.google.gson.Gson;
import com.hy.platform.model.ErrorItem;
import com.prilatro.game.net.request.contract.NetworkApi;
import com.prilatro.game.net.request.contract.ResultView;
import com.prilatro.game.net.request.model.NetworkApiImpl;
import com.prilatro.game.biz.base.BasePresenter;
import com.prilatro.game.biz.base.Presenter;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Parses a JSON parameter string into a map and sends it through NetworkApiImpl. It then reports
 * the body text or the error to the attached ResultView, along with the caller's url and callback
 * tag. Results that arrive after the view detaches are dropped.
 */
public class PointPresenter extends BasePresenter<ResultView> implements Presenter {
    NetworkApi api = new NetworkApiImpl();

    public PointPresenter() {
    }

    public void postPoint(final String url,
                          final String method,
                          String paramsString,
                          final String callback) {

        // Gson parses into an untyped Map, so JSON numbers become Doubles: {"a":1} gives a=1.0 in
        // the sent parameters.
        Map param = new Gson().fromJson(paramsString, Map.class);
        api.request(url, method, param, new Callback2<ResponseBody>() {
            @Override
            public void onError(ErrorItem errorItem) {
                if (isViewAttached()) {
                    getView().showError(url, callback, errorItem);
                }
            }

            @Override
            public void onSuccess(ResponseBody data) {
                if (isViewAttached()) {
                    try {
                        // string() reads the whole body and can throw IOException. That failure is
                        // reported as an ErrorItem with code 10000 and the exception's message.
                        getView().showResult(url, data.string(), callback);
                    } catch (IOException e) {
                        e.printStackTrace();
                        getView().showError(url, callback, new ErrorItem(10000, e.getMessage()));
                    }
                }
            }
        });
    }
}
