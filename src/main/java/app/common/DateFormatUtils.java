/*
 * Formats the current moment with the given pattern; an empty pattern falls back to "yyyy-M-d",
 * which prints year, month and day without zero padding.
 */
package app.common;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateFormatUtils {

    /**
     * 格式化当前日期
     *
     * @param format 日期格式
     * @return 格式化后的字符串
     */
    public static String format(String format) {


        Date now = new Date();

        SimpleDateFormat simpleDateFormat = null;
        if(StringUtils.isEmpty(format)){
            simpleDateFormat = new SimpleDateFormat("yyyy-M-d");
        }else{

            simpleDateFormat = new SimpleDateFormat(format);

        }

        return simpleDateFormat.format(now);
    }
}
