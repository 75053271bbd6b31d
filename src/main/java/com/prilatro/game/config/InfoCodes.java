package com.prilatro.game.config;

/**提示信息码集 */
public final class InfoCodes {
    /**
     * Field number and code digits match here, e.g. infoCode3 is "I0003".
     */
    public static String infoCode1 = "I0001";
    public static String infoCode2 = "I0002";
    public static String infoCode3 = "I0003";
    public static String infoCode4 = "I0004";
    public static String infoCode5 = "I0005";
    public static String infoCode6 = "I0006";
}
