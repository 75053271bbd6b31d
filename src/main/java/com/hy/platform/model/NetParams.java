/*
 * Global request parameters that any class can read or write. All of them start null except
 * apiVersion and deviceType, which start at "1".
 */
package com.hy.platform.model;

/**
 * Common request parameters, filled at start by AppUtils.initNetParams; token is set on login.
 * apiVersion and deviceType are fixed for this client.
 */
public class NetParams {
    public static String appId;
    public static String productId;
    public static String verName;
    public static String verCode;
    public static String apiVersion = "1";
    public static String osVersion;
    public static String deviceId;
    public static String deviceType = "1";
    public static String channelId;
    public static String language;
    public static String country;
    public static String token;
}
