/*
 * Receives the logout outcome: a plain success notice or the error item.
 */
package com.prilatro.game.user.contract;

import com.hy.platform.model.ErrorItem;
import com.prilatro.game.biz.base.MvpView;

public interface LogoutView extends MvpView {
    void onLoggedOut();

    void onLogoutError(ErrorItem error);
}
