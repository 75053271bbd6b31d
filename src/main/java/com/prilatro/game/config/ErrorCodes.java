package com.prilatro.game.config;

/** 错误码集 */
public final class ErrorCodes {
    /**
     * The field numbers run 1 to 14, but the code values skip. errorCode8 is "E0017", not "E0008",
     * so look up values by field, never by index.
     */
    public static String errorCode1 = "E0001";
    public static String errorCode2 = "E0002";
    public static String errorCode3 = "E0003";
    public static String errorCode4 = "E0004";
    public static String errorCode5 = "E0005";
    public static String errorCode6 = "E0006";
    public static String errorCode7 = "E0007";
    public static String errorCode8 = "E0017";
    public static String errorCode9 = "E0018";
    public static String errorCode10 = "E0020";
    public static String errorCode11 = "E0022";
    public static String errorCode12 = "E0023";
    public static String errorCode13 = "E0024";
    public static String errorCode14 = "E0025";
}
