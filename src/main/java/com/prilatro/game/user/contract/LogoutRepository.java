/*
 * Declares a parameterless logout call that reports its outcome through a callback.
 */
package com.prilatro.game.user.contract;

import app.callback.Callback2;

import com.hy.platform.net.retrofit.NetworkPlaceholder;

public interface LogoutRepository {
    void logout(Callback2<NetworkPlaceholder> callback);
}
