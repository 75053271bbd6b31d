package com.prilatro.game.net.request.contract;

import com.hy.platform.model.ErrorItem;
import com.prilatro.game.biz.base.MvpView;

/**
 * The url and callback the caller passed are echoed back, so one view can tell apart several
 * requests in flight.
 */
public interface ResultView extends MvpView {
    void showResult(String url, String data, String callback);

    void showError(String url, String callback, ErrorItem errorItem );
}
