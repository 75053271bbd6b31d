/*
 * Declares loading the init result for a request body, delivered asynchronously through a
 * callback.
 */
package com.prilatro.game.init.contract;

import app.callback.Callback2;

import com.prilatro.game.biz.init.resp.InitResult;

import java.util.Map;

public interface InitRepository {
    void loadInit(Map<String, Object> body, Callback2<InitResult> callback);
}
