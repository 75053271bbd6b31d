package com.prilatro.game.config;

/** 页面码集 */
public final class PageCodes {
    /**
     * The event codes of the pages, named by the page shown.
     */
    public static String initPage = "PG_001";
    public static String loginPage = "PG_004";
    public static String indexPage = "PG_006";
    public static String webTabPage = "PG_007";
    public static String minePage = "PG_008";
    public static String webPage = "PG_009";
    public static String settingPage = "PG_010";
}
