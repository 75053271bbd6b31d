/*
 * Drives three user requests: fetching user info, logging in with an SMS code, and sending that
 * code. Each one builds its body from plain arguments and calls the shared UserRepository. All
 * failures go to the single onUserError method, so each request tags the error with its own
 * bizType first: 3 for user info, 2 for login, 1 for the SMS request.
 */
package com.prilatro.game.user.presenter;

import app.callback.Callback2;

import com.hy.platform.model.ErrorItem;
import com.hy.platform.net.retrofit.NetworkPlaceholder;
import com.prilatro.game.biz.base.BasePresenter;
import com.prilatro.game.biz.base.Presenter;
import com.prilatro.game.biz.user.resp.LoginResult;
import com.prilatro.game.biz.user.resp.UserResult;
import com.prilatro.game.user.contract.UserRepository;
import com.prilatro.game.user.contract.UserView;
import com.prilatro.game.user.remote.UserRepositoryImpl;

import java.util.HashMap;
import java.util.Map;

public class UserPresenter extends BasePresenter<UserView> implements Presenter {
    UserRepository userRepository = new UserRepositoryImpl();

    /**
     * Sends no parameters, and on success delivers the UserResult as it is.
     */
    public void fetchUserInfo() {
        userRepository.getUserInfo(new Callback2<UserResult>() {
            @Override
            public void onSuccess(UserResult data) {
                if (isViewAttached()) {
                    getView().onUserInfo(data);
                }
            }

            @Override
            public void onError(ErrorItem e) {
                if (isViewAttached()) {
                    // bizType 3 marks this error as coming from the user-info request, because
                    // onUserError is shared by all three requests.
                    e.setBizType(3);
                    getView().onUserError(e);
                }
            }
        });
    }

    public void login(String mobile, String smsCode) {
        Map<String, Object> body = new HashMap<>();
        // The mobile number is sent under the key userName and the code under code; both are put
        // even when null.
        body.put("userName", mobile);
        body.put("code", smsCode);
        userRepository.login(body, new Callback2<LoginResult>() {
            @Override
            public void onSuccess(LoginResult data) {
                if (isViewAttached()) {
                    getView().onLogin(data);
                }
            }

            @Override
            public void onError(ErrorItem e) {
                if (isViewAttached()) {
                    // bizType 2 identifies a failed login.
                    e.setBizType(2);
                    getView().onUserError(e);
                }
            }
        });
    }

    public void sendSmsCode(String mobile) {
        Map<String, Object> body = new HashMap<>();
        // The same number uses the key mobile here, not the userName key that login uses.
        body.put("mobile", mobile);
        userRepository.sendSmsCode(body, new Callback2<NetworkPlaceholder>() {
            @Override
            public void onSuccess(NetworkPlaceholder data) {
                if (isViewAttached()) {
                    getView().onSmsSent(data);
                }
            }

            @Override
            public void onError(ErrorItem e) {
                if (isViewAttached()) {
                    // bizType 1 identifies a failed SMS send.
                    e.setBizType(1);
                    getView().onUserError(e);
                }
            }
        });
    }
}
