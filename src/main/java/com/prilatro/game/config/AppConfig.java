/*
 * App-wide settings: the app name, a startTime for other code to set, storage paths under a
 * rummyClub folder on external storage, and share settings.
 */
package com.prilatro.game.config;

import android.os.Environment;

import com.hy.platform.model.NetParams;

public class AppConfig {

    public static String appName = "rummyClub";

    public static long startTime;


    /** 存放文件夹目录 */
    public interface StoragePaths {

        String externalRoot = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/rummyClub";
        String cacheDir = externalRoot + "/cache/";
        /**
         * begun is set by calling begin, which only builds crash and image path strings locally
         * and returns true; no folders are created.
         */
        boolean begun = begin();

        private static boolean begin() {
            String crashDir = externalRoot + "/crash/";
            String imgDir = externalRoot + "/img/";
            return true;
        }
    }

    /** 分享配置 */
    public interface ShareConfig {

        /**
         * For example, a verName of v gives "(sound/v)".
         */
        String soundTag = "(sound/".concat(NetParams.verName).concat(")");
        String providerAuthority = "com.prilatro.ga"
                .concat(".provider");
    }



}
