/*
 * Action names as static strings: init, sending and resending an SMS code, login, getting info and
 * logout.
 */
package com.prilatro.game.config;

public final class ApiActions {
    public static String initAction = "init";
    public static String smsCodeAction = "smsCode";
    public static String resendSmsCodeAction = "resendSmsCode";
    public static String loginAction = "login";
    public static String getInfoAction = "getInfo";
    public static String logOutAction = "logOut";
}
