/*
 * Offers raw POST and GET requests where the caller supplies both the URL and the parameter map.
 */
package com.prilatro.game.net.api;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 通用接口：按调用方给出的完整 url 请求，返回原始响应体
 */

public interface DynamicApi {
    /**
     * The map is serialized as the request body by the configured converter.
     */
    @POST
    Observable<ResponseBody> postRaw(@Url String url, @Body Map<String, Object> body);

    /**
     * Here the same map shape becomes query parameters rather than a body.
     */
    @GET
    Observable<ResponseBody> getRaw(@Url String url, @QueryMap Map<String, Object> body);
}
