/*
 * Declares the two system endpoints. Each posts a map body and returns a BaseResponse whose type
 * parameter matches the ResponseObserver used by its repository.
 */
package com.prilatro.game.net.api;

import com.hy.platform.net.retrofit.BaseResponse;
import com.hy.platform.net.retrofit.NetworkPlaceholder;
import com.prilatro.game.biz.init.resp.InitResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SystemApi {
    /**
     * Answers with only a NetworkPlaceholder, which DevicePresenterImpl turns into a plain success
     * notice.
     */
    @POST("/api/mk/ums/updDevice")
    Observable<BaseResponse<NetworkPlaceholder>> updateDevice(@Body Map<String, Object> body);

    @POST("/api/mk/sys/init")
    Observable<BaseResponse<InitResult>> initSystem(@Body Map<String, Object> body);
}
