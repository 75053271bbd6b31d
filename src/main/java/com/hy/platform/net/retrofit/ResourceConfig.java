/*
 * Two global text slots that stay empty until MainApp loads raw resources into them.
 */
package com.hy.platform.net.retrofit;

public class ResourceConfig {

    public static String jppoContent = "";

    public static String ppgisContent = "";
}
