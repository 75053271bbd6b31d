/*
 * Null-tolerant helpers for closing resources and for testing emptiness across strings,
 * collections, maps and object arrays.
 */
package app.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteClosable;

import java.io.Closeable;
import java.util.Collection;
import java.util.Map;

public final class ObjectUtils {


    /**
     * Null is ignored, and close errors are printed, never rethrown. Closeable is tested first, so
     * a Cursor that implements Closeable goes through that branch; a SQLiteClosable only has its
     * reference released.
     */
    public static void close(Object object) {

        if (null != object) {
            try {
                if (object instanceof Closeable) {
                    ((Closeable) object).close();
                } else if (object instanceof Cursor) {
                    ((Cursor) object).close();
                } else if (object instanceof SQLiteClosable) {
                    ((SQLiteClosable) object).releaseReference();
                }

            } catch (Exception e) {
                e.printStackTrace();

            }
        }

    }


    /**
     * 判断对象是否为空
     */
    public static boolean isEmpty(Object o) {
        // Anything not matched below counts as not empty, including primitive arrays such as
        // int[], which are not Object[].
        boolean flag = false;
        if (o == null) {
            flag = true;
        } else {
            if (o instanceof String) {
                flag = StringUtils.isEmpty(o.toString());
            } else if (o instanceof Collection) {
                if (((Collection<?>) o).size() == 0) {
                    flag = true;
                }
            } else if (o instanceof Map) {
                if (((Map<?, ?>) o).size() == 0) {
                    flag = true;
                }
            } else if (o instanceof Object[]) {
                if (((Object[]) o).length == 0) {
                    flag = true;
                }
            }
        }
        return flag;
    }


}
