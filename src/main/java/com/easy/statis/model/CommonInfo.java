/*
 * A plain holder of device and client fields with public mutable members; AnalyticsSdk.init and
 * setClientInfo fill it, and it goes with every upload.
 */
package com.easy.statis.model;

/**
 * The fields sent with every upload of events.
 */
public class CommonInfo {
    public String appId;
    public String source;
    public String appVersion;
    public String brand;
    public String model;
    public String deviceId;
    public String osVersion;
    public String productId;
    public String language;
    public String country;
    public String channel;
    public String versionCode;
    public String apiVersion;
}
