/*
 * Resolves colors and strings through the application context from BaseApp, so callers need no
 * Activity or Context of their own.
 */
package app.common;

import android.content.res.Resources;

import androidx.core.content.ContextCompat;

import com.hy.platform.base.BaseApp;

public class ResourceUtils {


    public static int getColor(int resId){
        // ContextCompat chooses the theme-aware lookup on newer API levels and the older one
        // otherwise.
        return ContextCompat.getColor(BaseApp.getAppContext(),resId);
    }

    /**
     * 获取{@code Resources}对象的实例
     *
     * @return  {@code Resources}对象的实例
     */
    private static Resources getResources(){

        return BaseApp.getAppContext().getResources();
    }

    /**
     * 获取字符串值
     * @param strId 字符串id
     * @return 字符串值
     */
    public static String getString(int strId) {
        return getResources().getString(strId);
    }

    /**
     * 获取字符串值
     * @param formatId 字符串格式
     * @param formatArgs 字符串参数
     * @return 字符串值
     */
    public static String getFormattedString(int formatId, Object... formatArgs) {
        // formatArgs fill the resource's placeholders as in String.format; a resource "%1$d items"
        // with argument 3 gives "3 items".
        return getResources().getString(formatId, formatArgs);
    }
}
