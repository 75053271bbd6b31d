/*
 * Gets one success method per user request but a single shared error method, onUserError.
 */
package com.prilatro.game.user.contract;

import com.hy.platform.model.ErrorItem;
import com.hy.platform.net.retrofit.NetworkPlaceholder;
import com.prilatro.game.biz.base.MvpView;
import com.prilatro.game.biz.user.resp.LoginResult;
import com.prilatro.game.biz.user.resp.UserResult;

public interface UserView extends MvpView {
    void onUserInfo(UserResult data);

    void onLogin(LoginResult data);

    void onSmsSent(NetworkPlaceholder data);

    void onUserError(ErrorItem error);
}
