/*
 * Provides a transformer, used with compose(), that subscribes on the IO scheduler and delivers
 * results on the Android main thread.
 */
package com.hy.platform.net.retrofit;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 作用：rxjava统一线程自动转换器。
 */
public class RxSchedulers {

    public static <T> ObservableTransformer<T, T> schedulerTransformer() {
        return tObservable -> tObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
