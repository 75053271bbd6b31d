/*
 * Carries a request together with its encryption key, nonce and encrypted data between interceptor
 * steps.
 */
package com.hy.platform.net.retrofit.interceptor;

import okhttp3.Request;

public class SignParams {

    public String key;
    public String nonce;
    public String data;
    public Request request;
}
