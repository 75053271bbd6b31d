/*
 * Turns RxJava results for wrapped server responses into two callbacks. onNext treats code 200 as
 * success and hands the payload to onSuccess. Any other code becomes an ErrorItem for onFailure,
 * and two specific codes are first broadcast through HandlerRegistry. Stream errors are logged and
 * reduced to an ErrorItem with code -1, and some network messages are replaced by a generic text.
 */
package com.hy.platform.net.retrofit;

import app.common.Logger;
import app.common.StringUtils;
import app.event.HandlerRegistry;

import com.hy.platform.model.ErrorItem;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

/**
 * 描述： 网络请求回调订阅类
 * - 成功：{@link io.reactivex.Observer#onNext(Object)}
 * - 失败：{@link io.reactivex.Observer#onError}
 */
public abstract class ResponseObserver<T> implements Observer<BaseResponse<T>> {

    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public void onNext(@NonNull BaseResponse<T> response) {
        if (response.getCode() == 200) {/*请求成功的 情况下*/
            this.onSuccess(response.getData());
        } else {
            int errorCode = response.getCode();
            // The broadcast runs before onFailure, so registered handlers see the code even if the
            // subclass ignores the failure.
            if (errorCode == 6001 || errorCode == 1000005) {
                HandlerRegistry.getInstance().broadcastMessage(response.getCode());
            }
            onFailure(new ErrorItem(response.getCode(), response.getMsg(), response.getData()));
        }
    }

    /**
     * 请求错误后的回调
     *
     * @param e
     */
    @Override
    public void onError(@NonNull Throwable e) {
        Logger.debug("BaseObserver", "-->ErrorMsg：" + e.getMessage());
        String realErrMsg = e.getMessage();
        String errMsg = e.getMessage();
        // isNotEmpty guards against a null message. For example, a message ending in "No address
        // associated with hostname" becomes "Connection failed", while other messages pass through
        // unchanged.
        if (StringUtils.isNotEmpty(errMsg) && (errMsg.contains("No address associated with hostname") || errMsg.contains("HTTP 502 Bad Gateway") || errMsg.equals("Null is not a valid element"))) {
            realErrMsg = "Connection failed";
        }
        // Code -1 marks a transport or parsing failure, kept apart from the codes the server
        // returns.
        onFailure(new ErrorItem(-1, realErrMsg));
    }

    /*请求完成后的*/
    @Override
    public void onComplete() {
        Logger.debug("BaseObserver", "onComplete");
    }

    public abstract void onSuccess(T t);

    /**
     * 除了200请求，出现的一些错误回调
     *
     * @param errorItem
     */
    public abstract void onFailure(ErrorItem errorItem);

}
