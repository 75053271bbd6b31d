package com.prilatro.game.config;

/** 页面码集 */
public final class PageCodes {
    /**
     * The field numbers don't match the page numbers, e.g. pageCode2 is "PG_004".
     */
    public static String pageCode1 = "PG_001";
    public static String pageCode2 = "PG_004";
    public static String pageCode3 = "PG_006";
    public static String pageCode4 = "PG_007";
    public static String pageCode5 = "PG_008";
    public static String pageCode6 = "PG_009";
    public static String pageCode7 = "PG_010";
}
