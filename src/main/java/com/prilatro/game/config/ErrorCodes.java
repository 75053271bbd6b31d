package com.prilatro.game.config;

/** 错误码集 */
public final class ErrorCodes {
    /**
     * The event codes of the clicks, named by what is clicked. The values skip some numbers.
     */
    public static String upgradeCancelClick = "E0001";
    public static String upgradeClick = "E0002";
    public static String sendCodeClick = "E0003";
    public static String resendCodeClick = "E0004";
    public static String agreementCheckClick = "E0005";
    public static String privacyPolicyClick = "E0006";
    public static String loginClick = "E0007";
    public static String permissionExitClick = "E0017";
    public static String permissionSettingsClick = "E0018";
    public static String menuUseClick = "E0020";
    public static String menuAboutClick = "E0022";
    public static String menuSettingClick = "E0023";
    public static String settingBackClick = "E0024";
    public static String logoutClick = "E0025";
}
