/*
 * Sends one request to a URL with a method and a parameter map, and reports the raw response body
 * to a callback.
 */
package com.prilatro.game.net.request.contract;

import app.callback.Callback2;

import java.util.Map;

import okhttp3.ResponseBody;

public interface NetworkApi {
    void request(String url, String method, Map<String, Object> param, Callback2<ResponseBody> callback);
}
