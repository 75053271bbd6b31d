/*
 * Static upload settings shared across the SDK: the events' upload URL and the user id, both null
 * until set.
 */
package app.config;

public class StatConfig {

    public static String uploadUrl;

    public static String userId;
}
