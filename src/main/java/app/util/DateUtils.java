/*
 * Date formatting and parsing that builds a new SimpleDateFormat on every call, so no formatter
 * state is shared between calls.
 */
package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    public static String formatNow(String format){
        return new SimpleDateFormat(format).format(new Date());
    }

    public static Date parse(String dateStr, String format){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        // Stays null when the text doesn't match the pattern; parseToMillis turns that null into
        // 0.
        Date d = null;
        try {
            d = simpleDateFormat.parse(dateStr);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    public static long parseToMillis(String dateStr, String format){

        Date d = parse(dateStr,format);
        if(d==null) return 0;
        return d.getTime();

    }
}
