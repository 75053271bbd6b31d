/*
 * Process-wide settings; Logger reads debugEnabled only once, when Logger loads.
 */
package app.config;

public class Config {

    public static boolean debugEnabled;
    public static String baseUrl;
}
