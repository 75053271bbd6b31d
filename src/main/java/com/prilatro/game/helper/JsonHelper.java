/*
 * Turns a string map into a JSON object string, and returns null rather than "{}" for a null or
 * empty map.
 */
package com.prilatro.game.helper;

import java.util.Map;

import org.json.JSONObject;

public class JsonHelper {

    public static String toJson(Map<String, String> map) {
        if (null == map || map.size() <= 0) {
            return null;
        }

        JSONObject jobj = new JSONObject(map);

        return jobj.toString();
    }
}
