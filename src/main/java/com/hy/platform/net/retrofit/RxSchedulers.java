package com.hy.platform.net.retrofit;

import io.reactivex.r;
import io.reactivex.x.b.a_2;

/**
 * 作用：rxjava统一线程自动转换器。
 */
public class RxSchedulers {

    /**
     * The returned lambda sets both the subscription and the observation scheduler of the
     * observable it receives.
     */
    public static <T> r<T, T> schedulerTransformer() {
        return tObservable -> tObservable.subscribeOn(io.reactivex.d0.a_2.b())
                .observeOn(a_2.a());
    }

}
