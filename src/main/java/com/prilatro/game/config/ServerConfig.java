/*
 * Server address, point-reporting address, channel and app-type numbers, and a debug flag that
 * defaults to false.
 */
package com.prilatro.game.config;

/** 服务配置 */
public class ServerConfig {
    public static String baseUrl = "https://server.example";

    public static String pointUrl = "https://server.example".concat("/api/data/point/sendEx");

    public static int channel = 1;//渠道

    public static int appType = 1;

    public static boolean debugMode;
}
