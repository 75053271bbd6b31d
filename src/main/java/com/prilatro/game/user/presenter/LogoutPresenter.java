/*
 * Starts a logout request through its own LogoutRepositoryImpl and forwards the outcome to the
 * attached view. Unlike UserPresenter, it leaves the error's bizType as the repository delivered
 * it.
 */
package com.prilatro.game.user.presenter;

import app.callback.Callback2;

import com.hy.platform.model.ErrorItem;
import com.hy.platform.net.retrofit.NetworkPlaceholder;
import com.prilatro.game.biz.base.BasePresenter;
import com.prilatro.game.biz.base.Presenter;
import com.prilatro.game.user.contract.LogoutRepository;
import com.prilatro.game.user.contract.LogoutView;
import com.prilatro.game.user.remote.LogoutRepositoryImpl;

public class LogoutPresenter extends BasePresenter<LogoutView> implements Presenter {
    LogoutRepository logoutRepository = new LogoutRepositoryImpl();

    public void logout() {
        logoutRepository.logout(new Callback2<NetworkPlaceholder>() {
            @Override
            public void onSuccess(NetworkPlaceholder data) {
                // Results arriving after the view has detached are dropped.
                if (isViewAttached()) {
                    getView().onLoggedOut();
                }
            }

            @Override
            public void onError(ErrorItem e) {
                if (isViewAttached()) {
                    getView().onLogoutError(e);
                }
            }
        });
    }
}
