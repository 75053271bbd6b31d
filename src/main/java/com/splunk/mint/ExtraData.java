/*
 * Thread-safe map of extra values that returns false for null keys or values instead of throwing.
 */
package com.splunk.mint;

import java.util.concurrent.ConcurrentHashMap;

class ExtraData extends ConcurrentHashMap<String, Object> {
    private static final long serialVersionUID = -3516111185615801729L;

    public ExtraData() {
        super();
    }

    public boolean addExtraData(String key, Object value) {
        // ConcurrentHashMap throws on nulls, so they are filtered first.
        if (key == null || value == null) {
            return false;
        }
        this.put(key, value);
        return true;
    }

    public boolean removeKey(String key) {
        if (key == null || !this.containsKey(key)) {
            return false;
        }
        this.remove(key);
        return true;
    }

    public void clearData() {
        this.clear();
    }

    public ConcurrentHashMap<String, Object> getExtraData() {
        return this;
    }
}
