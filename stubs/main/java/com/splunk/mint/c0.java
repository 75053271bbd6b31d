/*
 * Stand-in for part of the Splunk MINT crash-report SDK, whose service can't be had here: only the
 * members the given NetSender, a0 and MainApp call. Starting it reaches no service.
 */
package com.splunk.mint;

/**
 * The result of one send.
 */
class c0 {

    private String url;
    private final String data;
    private boolean success;
    private Exception exception;
    private int responseCode;
    private String response;

    c0(String url, String data) {
        this.url = url;
        this.data = data;
    }

    void c(Exception exception) {
        this.exception = exception;
    }

    void d(int responseCode) {
        this.responseCode = responseCode;
    }

    void e(boolean success) {
        this.success = success;
    }

    void f(String response) {
        this.response = response;
    }

    void g(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "c0{url=" + url + ", success=" + success + ", responseCode=" + responseCode
                + ", response=" + response + ", exception=" + exception + ", data=" + data + "}";
    }
}
