// Stand-in for the Youku player SDK's option item (not served by any registry): a named code with extra values.
package com.youku.youkuplayer.data;

import java.util.HashMap;
import java.util.Map;

public class ItemData {
    private final String name;
    private final String code;
    private final Map<String, Object> extras = new HashMap<>();

    public ItemData(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public Object get(String key) {
        return extras.get(key);
    }

    public void put(String key, Object value) {
        extras.put(key, value);
    }

    @Override
    public String toString() {
        return "ItemData{" + name + ", " + code + ", " + extras + "}";
    }
}
