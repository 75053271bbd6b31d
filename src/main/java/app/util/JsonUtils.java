/*
 * Serializes any object to JSON with a new default Gson, returning null when serialization throws.
 */
package app.util;

import com.google.gson.Gson;

public class JsonUtils {

    public static String toJson(Object srcObj){
        Gson gson = new Gson();
        String ret=null;
        try {
            ret=gson.toJson(srcObj);
        }catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }

}
