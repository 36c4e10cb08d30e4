/*
 * Splits a string such as "a=1;b=2" into a map, first on the pair separator and then on the value
 * separator. getParams returns the map the parser itself holds.
 */
package com.youku.toolkit;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 分割KeyValue类型的字符串的工具类
 */
public class KeyValueParser {

    private final String source;
    private final Map<String, String> params = new HashMap<String, String>();

    private KeyValueParser(String source, String paramsSep, String valueSep) {
        this.source = source;
        if (!TextUtils.isEmpty(source)) {
            // Both separators are regular expressions, so characters such as "|" or "." must be
            // escaped.
            String[] paramsArr = source.split(paramsSep);
            for (String param : paramsArr) {
                // Limit 2 keeps later separators in the value, so "k=a=b" gives k -> "a=b". A
                // piece with no separator is dropped, and a repeated key keeps its last value.
                String[] kv = param.split(valueSep, 2);
                if (kv.length == 2) {
                    params.put(kv[0], kv[1]);
                }
            }
        }
    }

    /**
     * 分割kv，默认参数之间的分隔符是";"，键和值之间的分隔符是"="
     */
    public static KeyValueParser parse(String source) {
        return parse(source, ";", "=");
    }

    /**
     * 分割kv
     */
    public static KeyValueParser parse(String source, String paramsSep, String valueSep) {
        return new KeyValueParser(source, paramsSep, valueSep);
    }

    /**
     * 返回kv
     */
    public Map<String, String> getParams() {
        return params;
    }
}
