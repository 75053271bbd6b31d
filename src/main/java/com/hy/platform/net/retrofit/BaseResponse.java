/*
 * The fields are package-private and only getters are public, so callers outside this package can
 * read a parsed reply but not change it.
 */
package com.hy.platform.net.retrofit;

/**
 * The decrypted reply of every API call: {code, msg, data}.
 */
public class BaseResponse<T> {

    int code;
    String msg;
    T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
