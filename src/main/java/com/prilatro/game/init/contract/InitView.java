/*
 * Receives either the loaded init result or an error item from the init presenter.
 */
package com.prilatro.game.init.contract;

import com.hy.platform.model.ErrorItem;
import com.prilatro.game.biz.base.MvpView;
import com.prilatro.game.biz.init.resp.InitResult;

public interface InitView extends MvpView {
    void onInitLoaded(InitResult result);

    void onInitError(ErrorItem error);
}
