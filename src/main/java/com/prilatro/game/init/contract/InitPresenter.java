/*
 * Declares how a caller asks for the system init call with a prepared request body.
 */
package com.prilatro.game.init.contract;

import com.prilatro.game.biz.base.Presenter;

import java.util.Map;

public interface InitPresenter extends Presenter {
    void requestInit(Map<String, Object> body);
}
