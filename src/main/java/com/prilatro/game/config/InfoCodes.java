package com.prilatro.game.config;

/**提示信息码集 */
public final class InfoCodes {
    /**
     * The event codes of the login form's inputs.
     */
    public static String mobileFocused = "I0001";
    public static String mobileUnfocused = "I0002";
    public static String mobileEntered = "I0003";
    public static String smsCodeFocused = "I0004";
    public static String smsCodeUnfocused = "I0005";
    public static String smsCodeEntered = "I0006";
}
