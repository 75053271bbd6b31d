/*
 * Implements the three user calls on UserApi with one pattern: get the service from the shared
 * RetrofitClient, invoke the endpoint, apply the scheduler transformer, and subscribe with a
 * ResponseObserver. That observer relays onSuccess and onFailure to the caller's Callback2. The
 * repository keeps no state, does not change bodies, and leaves error tagging to UserPresenter's
 * callbacks.
 */
package com.prilatro.game.user.remote;

import app.callback.Callback2;

import com.hy.platform.model.ErrorItem;
import com.hy.platform.net.retrofit.NetworkPlaceholder;
import com.hy.platform.net.retrofit.ResponseObserver;
import com.hy.platform.net.retrofit.RetrofitClient;
import com.hy.platform.net.retrofit.RxSchedulers;
import com.prilatro.game.biz.user.resp.LoginResult;
import com.prilatro.game.biz.user.resp.UserResult;
import com.prilatro.game.net.api.UserApi;
import com.prilatro.game.user.contract.UserRepository;

import java.util.Map;

public class UserRepositoryImpl implements UserRepository {
    @Override
    public void getUserInfo(final Callback2<UserResult> callback) {
        // getUserInfo posts without a body, so the endpoint itself is the only input.
        RetrofitClient.getInstance()
                .createService(UserApi.class)
                .getUserInfo()
                .compose(RxSchedulers.schedulerTransformer())
                .subscribe(new ResponseObserver<UserResult>() {
                    @Override
                    public void onSuccess(UserResult data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(ErrorItem e) {
                        callback.onError(e);
                    }
                });
    }

    @Override
    public void login(Map<String, Object> body, final Callback2<LoginResult> callback) {
        // The body is passed through as UserPresenter.login built it, with the userName and code
        // keys.
        RetrofitClient.getInstance()
                .createService(UserApi.class)
                .loginByCode(body)
                .compose(RxSchedulers.schedulerTransformer())
                .subscribe(new ResponseObserver<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(ErrorItem e) {
                        // onFailure becomes onError on the callback; the presenter then tags the
                        // same error item with bizType 2.
                        callback.onError(e);
                    }
                });
    }

    @Override
    public void sendSmsCode(Map<String, Object> body, final Callback2<NetworkPlaceholder> callback) {
        // The body carries the mobile key. Success yields a NetworkPlaceholder, which
        // UserPresenter hands to onSmsSent.
        RetrofitClient.getInstance()
                .createService(UserApi.class)
                .sendSmsCode(body)
                .compose(RxSchedulers.schedulerTransformer())
                .subscribe(new ResponseObserver<NetworkPlaceholder>() {
                    @Override
                    public void onSuccess(NetworkPlaceholder data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(ErrorItem e) {
                        callback.onError(e);
                    }
                });
    }
}
