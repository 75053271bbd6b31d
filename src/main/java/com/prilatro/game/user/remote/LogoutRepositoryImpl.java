/*
 * Calls the ums/exit endpoint through UserApi with no body and adapts ResponseObserver's success
 * and failure to the Callback2 passed in by LogoutPresenter.
 */
package com.prilatro.game.user.remote;

import app.callback.Callback2;

import com.hy.platform.model.ErrorItem;
import com.hy.platform.net.retrofit.NetworkPlaceholder;
import com.hy.platform.net.retrofit.ResponseObserver;
import com.hy.platform.net.retrofit.RetrofitClient;
import com.hy.platform.net.retrofit.RxSchedulers;
import com.prilatro.game.net.api.UserApi;
import com.prilatro.game.user.contract.LogoutRepository;

public class LogoutRepositoryImpl implements LogoutRepository {
    @Override
    public void logout(final Callback2<NetworkPlaceholder> callback) {
        // The UserApi service is created from the shared RetrofitClient on each call, and
        // subscribing after the scheduler transform starts the request.
        RetrofitClient.getInstance()
                .createService(UserApi.class)
                .exit()
                .compose(RxSchedulers.schedulerTransformer())
                .subscribe(new ResponseObserver<NetworkPlaceholder>() {
                    @Override
                    public void onSuccess(NetworkPlaceholder data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(ErrorItem e) {
                        // Errors pass through untouched, because LogoutPresenter adds no tag
                        // either.
                        callback.onError(e);
                    }
                });
    }
}
