/*
 * Declares the three user requests, each answering through its own typed callback.
 */
package com.prilatro.game.user.contract;

import app.callback.Callback2;

import com.hy.platform.net.retrofit.NetworkPlaceholder;
import com.prilatro.game.biz.user.resp.LoginResult;
import com.prilatro.game.biz.user.resp.UserResult;

import java.util.Map;

public interface UserRepository {
    void getUserInfo(Callback2<UserResult> callback);

    void login(Map<String, Object> body, Callback2<LoginResult> callback);

    void sendSmsCode(Map<String, Object> body, Callback2<NetworkPlaceholder> callback);
}
