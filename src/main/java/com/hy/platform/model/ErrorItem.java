/*
 * Holds one failed call's details. A constructor fixes code, message and data, while bizType can
 * be set afterwards.
 */
package com.hy.platform.model;

/**
 * A failed call: the server's code and message (code -1 without a server reply), the reply's data,
 * and the biz type a presenter tags it with.
 */
public class ErrorItem {

    private final int code;
    private final String message;
    private final Object data;
    /**
     * Stays 0 until setBizType is called.
     */
    private int bizType;

    public ErrorItem(int code, String message) {
        this(code, message, null);
    }

    public ErrorItem(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public String getErrorMessage() {
        return message;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }
}
