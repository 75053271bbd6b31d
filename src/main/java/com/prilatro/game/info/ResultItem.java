/*
 * Holds a response as a map from upper-cased keys to values. The map is built from a HashMap or
 * from a JSONObject converted recursively, or left empty with only the raw JSON text kept. Every
 * typed getter goes through get, converts the found value from its string form, and returns a
 * default instead of throwing when the key is missing or conversion fails. Nested objects become
 * ResultItem instances, which lets path keys and getItems reach into them.
 */
package com.prilatro.game.info;

import android.text.TextUtils;
import android.util.Base64;

import app.common.Logger;

import com.prilatro.game.util.DecimalUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 键不区分大小写的取值容器，支持用 "a|b" 的形式逐层读取嵌套的值。
 */
public class ResultItem implements Serializable
{

    private static final String TAG = "ResultItem";
    /**
     * put stores keys upper-cased; entries added any other way must already be upper case to be
     * found.
     */
    private Map<String, Object> items = new HashMap<>();
    /**
     * Raw text kept alongside the map; nothing here parses it into items.
     */
    private String jsonString;

    public String getJsonString() {
        return jsonString;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    public ResultItem()
    {
    }

    public ResultItem(HashMap<String, Object> hashMap)
    {
        // Entries are copied without upper-casing, so a key such as "name" here is never matched
        // by get, which looks up "NAME".
        items.putAll(hashMap);
    }

    public ResultItem(String jsonString) {
        // Only the text is stored; the map stays empty until put is called.
        this.jsonString = jsonString;
    }

    public ResultItem(JSONObject obj)
    {
        if (obj != null)
        {
            Iterator<String> keys = obj.keys();
            while (keys.hasNext())
            {
                String key = keys.next();
                try
                {
                    Object value = obj.get(key);
                    if (value != null)
                    {
                        if (value instanceof JSONObject)
                        {
                            value = new ResultItem((JSONObject) value);
                        }
                        else if (value instanceof JSONArray)
                        {
                            // Array elements that are JSON objects become ResultItem; all others,
                            // including nested arrays and numbers, are added as they are.
                            JSONArray array = (JSONArray) value;
                            List<Object> list = new ArrayList<>();
                            value = list;
                            for (int i = 0; i < array.length(); i++)
                            {
                                Object element = array.get(i);
                                if (element instanceof JSONObject)
                                {
                                    element = new ResultItem(array.getJSONObject(i));
                                }
                                list.add(element);
                            }
                        }
                        else
                        {
                            // Numbers, booleans and JSON null are kept as strings: 5 becomes "5"
                            // and null becomes "null", which is why the typed getters parse text.
                            value = value.toString();
                        }
                        put(key, value);
                    }
                }
                catch (Exception e)
                {
                    // A key that fails is skipped, and the remaining keys are still read.
                    e.printStackTrace();
                }
            }
        }
    }

    public void put(String key, Object value)
    {
        // A null key throws here.
        items.put(key.toUpperCase(), value);
    }

    public Object get(String key)
    {
        // Only a bar after the first character starts a path; "|a" is looked up as a plain key.
        if (!TextUtils.isEmpty(key) && key.indexOf("|") > 0)
        {
            Object itemSearch = null;
            boolean first = false;
            String[] keys = key.split("\\|");
            // Example: for {"user":{"name":"x"}}, "user|name" reads USER, finds a ResultItem, then
            // reads NAME from it and returns "x".
            for (String str : keys)
            {
                if (itemSearch == null)
                {
                    if (first)
                    {
                        // A null first segment leaves itemSearch null, so the next pass stops
                        // here.
                        break;
                    }
                    itemSearch = get(str);
                    first = true;
                }
                else
                {
                    if (itemSearch != null && itemSearch instanceof ResultItem)
                    {
                        itemSearch = ((ResultItem) itemSearch).get(str);
                        continue;
                    }
                    itemSearch = null;
                    break;
                }
            }
            // If a path segment is missing or holds no nested item, the whole key is looked up as a
            // plain key.
            if (itemSearch != null)
            {
                return itemSearch;
            }
        }
        return items.get(key.toUpperCase());
    }

    public <T> T get(String key, Class<T> classOfT)
    {
        try
        {
            return (T) get(key);
        }
        catch (Exception e)
        {
            Logger.debug(TAG, e.getMessage());
        }
        return null;
    }

    public Boolean getBoolean(String key)
    {
        return getBoolean(key, false);
    }

    public Boolean getBoolean(String key, boolean def)
    {
        try
        {
            Object obj = get(key);
            if (obj != null)
            {
                // Only "true" in any letter case gives true; "1" or "yes" give false rather than
                // def.
                return Boolean.valueOf(obj.toString());
            }
        }
        catch (Exception e)
        {
            Logger.debug(TAG, e.getMessage());
        }
        return def;
    }

    public String getBase64(String key)
    {
        return getBase64(key, "");
    }

    public String getBase64(String key, String def)
    {
        try
        {
            Object obj = get(key);
            // def is overwritten with the raw text, so if decoding fails the undecoded value is
            // returned instead of the caller's default.
            def = obj == null ? def : obj.toString();
            if (obj != null)
            {
                byte[] bytes = Base64.decode(def.toString(), Base64.DEFAULT);
                return new String(bytes, "UTF8");
            }
        }
        catch (Exception e)
        {
            Logger.debug(TAG, e.getMessage());
        }
        return def;
    }

    public long getLong(String key)
    {
        return getLong(key, 0L);
    }

    public long getLong(String key, long def)
    {
        try
        {
            Object obj = get(key);
            if (obj != null)
            {
                // Text such as "12.5" fails to parse as a long, and def is returned.
                return (obj instanceof Long) ? ((Long) obj) : Long.valueOf(obj.toString());
            }
        }
        catch (Exception e)
        {
            Logger.debug(TAG, e.getMessage());
        }
        return def;
    }

    public float getFloat(String key)
    {
        return getFloat(key, 0.0f);
    }

    public float getFloat(String key, float def)
    {
        try
        {
            Object obj = get(key);
            if (obj != null)
            {
                return (obj instanceof Float) ? (float) obj
                        : Float.valueOf(obj.toString());
            }
        }
        catch (Exception e)
        {
            Logger.debug(TAG, e.getMessage());
        }
        return def;
    }

    public Double getDouble(String key)
    {
        return getDouble(key, 0.0d);
    }

    public Double getDouble(String key, double def)
    {
        try
        {
            Object obj = get(key);
            if (obj != null)
            {
                Double result = (obj instanceof Double) ? ((Double) obj)
                        : Double.valueOf(obj.toString());
                // Only a found value goes through DecimalUtil.round; def comes back exactly as
                // given.
                result = DecimalUtil.round(result, 2);
                return result;
            }
        }
        catch (Exception e)
        {
            Logger.debug(TAG, e.getMessage());
        }
        return def;
    }

    public int getInt(String key)
    {
        return getInt(key, 0);
    }

    public int getInt(String key, int def)
    {
        int v;
        try
        {
            Object obj = get(key);
            if (obj != null)
            {
                v =  (obj instanceof Integer) ? (int) obj
                        : "null".equals(obj.toString())? def: Integer.valueOf(obj.toString());
                return v;
            }
        }
        catch (Exception e)
        {
            Logger.debug(TAG, e.getMessage());
        }
        return def;
    }

    public String getString(String key)
    {
        return getString(key, "");
    }

    public String getString(String key, String def)
    {
        String value = def;
        try
        {
            Object obj = get(key);
            value = obj == null ? "" : obj.toString();
            if (obj == null)
            {
                return def;
            }
            // A stored empty string also yields def, unless def is null, in which case "" is
            // returned.
            if (obj.equals("") && def != null)
            {
                return def;
            }
            return value;
        }
        catch (Exception e)
        {
            Logger.debug(TAG, e.getMessage());
        }
        return value;
    }

    public int getEnumValue(String key)
    {
        return getEnumValue(key, 0);
    }

    public int getEnumValue(String key, int def)
    {
        // The cast is outside any try, so a value at key that is not a nested item throws
        // ClassCastException to the caller.
        ResultItem item = (ResultItem) get(key);
        // When the nested item lacks "val", getInt gives 0, not def; def applies only when key
        // itself is missing.
        return item != null ? item.getInt("val") : def;
    }

    public List<ResultItem> getItems(String key)
    {
        try
        {
            Object obj = get(key);
            if (obj != null)
            {
                if (obj instanceof ResultItem)
                {
                    // A single nested item is wrapped in a fixed-size one-element list.
                    return Arrays.asList((ResultItem) obj);
                }
                else if (obj instanceof List && ((List) obj).size() > 0
                        && (((List) obj).get(0) instanceof ResultItem))
                {
                    // Only the first element is checked, and the stored list itself is returned,
                    // so changes to it change this item.
                    return (List<ResultItem>) obj;
                }
            }
        }
        catch (Exception e)
        {
            Logger.debug(TAG, e.getMessage());
        }
        // An empty list, a list of plain values, or any other kind of value also gives null.
        return null;
    }
}
