/*
 * Passes the caller's init body unchanged to the repository and routes the InitResult or the error
 * to the attached view.
 */
package com.prilatro.game.init.presenter;

import app.callback.Callback2;

import com.hy.platform.model.ErrorItem;
import com.prilatro.game.biz.base.BasePresenter;
import com.prilatro.game.biz.init.resp.InitResult;
import com.prilatro.game.init.contract.InitPresenter;
import com.prilatro.game.init.contract.InitRepository;
import com.prilatro.game.init.contract.InitView;
import com.prilatro.game.init.remote.InitRepositoryImpl;

import java.util.Map;

public class InitPresenterImpl extends BasePresenter<InitView> implements InitPresenter {
    InitRepository initRepository = new InitRepositoryImpl();

    @Override
    public void requestInit(Map<String, Object> body) {
        initRepository.loadInit(body, new Callback2<InitResult>() {
            @Override
            public void onSuccess(InitResult data) {
                // A result that arrives after the view has detached is dropped.
                if (isViewAttached()) {
                    getView().onInitLoaded(data);
                }
            }

            @Override
            public void onError(ErrorItem e) {
                if (isViewAttached()) {
                    // Tags the error with bizType 0; UserPresenter uses 1, 2 and 3 for its own
                    // requests. The tag is set only when a view is attached.
                    e.setBizType(0);
                    getView().onInitError(e);
                }
            }
        });
    }
}
