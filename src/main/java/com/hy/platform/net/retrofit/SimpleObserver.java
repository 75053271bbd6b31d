/*
 * Adapts an RxJava stream of plain values to two callbacks. Each emitted value goes straight to
 * onSuccess without any code check. A stream error becomes an ErrorItem with code -1 for
 * onFailure, and messages about unresolved hosts, 502 responses or a null element are replaced by
 * a generic connection text.
 */
package com.hy.platform.net.retrofit;

import app.common.Logger;
import app.common.StringUtils;

import com.hy.platform.model.ErrorItem;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

/**
 * 描述： 普通的网络请求回调订阅类
 * - 成功：{@link io.reactivex.Observer#onNext(Object)}
 * - 失败：{@link io.reactivex.Observer#onError}
 */
public abstract class SimpleObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public void onNext(@NonNull T t) {
        onSuccess(t);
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
        // A null or empty message skips the substitution and is passed on as it is.
        if (StringUtils.isNotEmpty(errMsg) && (errMsg.contains("No address associated with hostname") || errMsg.contains("HTTP 502 Bad Gateway") || errMsg.equals("Null is not a valid element"))) {
            realErrMsg = "Connection failed";
        }
        onFailure(new ErrorItem(-1, realErrMsg));
    }

    /*请求完成后的*/
    @Override
    public void onComplete() {
        Logger.debug("BaseObserver", "onComplete");
    }

    public abstract void onSuccess(T obj);

    /**
     * 除了200请求，出现的一些错误回调
     *
     * @param errorItem
     */
    public abstract void onFailure(ErrorItem errorItem);

}
