/*
 * Declares the user endpoints used by UserRepositoryImpl and LogoutRepositoryImpl; every call is a
 * POST returning a BaseResponse.
 */
package com.prilatro.game.net.api;

import com.hy.platform.net.retrofit.BaseResponse;
import com.hy.platform.net.retrofit.NetworkPlaceholder;
import com.prilatro.game.biz.user.resp.LoginResult;
import com.prilatro.game.biz.user.resp.UserResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserApi {
    /**
     * No body is sent, so this call passes no parameters.
     */
    @POST("/api/mk/ums/getUserInfo")
    Observable<BaseResponse<UserResult>> getUserInfo();

    @POST("/api/mk/ums/loginByCode")
    Observable<BaseResponse<LoginResult>> loginByCode(@Body Map<String, Object> body);

    /**
     * Also bodiless; only success or failure matters to LogoutPresenter.
     */
    @POST("/api/mk/ums/exit")
    Observable<BaseResponse<NetworkPlaceholder>> exit();

    /**
     * Sits under the sys path although it serves the login flow. Its body holds the mobile key set
     * by UserPresenter.
     */
    @POST("/api/mk/sys/sendSmsCode")
    Observable<BaseResponse<NetworkPlaceholder>> sendSmsCode(@Body Map<String, Object> body);
}
