/*
 * Splits text into key/value pairs and reads values back as strings or numbers, with 0 returned
 * for missing or unparsable numbers.
 */
package com.youku.phone.xcdnengine.utils;

import android.util.Log;

import java.util.HashMap;

// 按给定分隔符解析键值对
public class KeyValueParser {
	private String source;
	private HashMap<String, String> values = new HashMap<String, String>();
	public KeyValueParser(String text) {
		source = text;
	}
	
	public KeyValueParser parse(String pairSplit, String keyValueSplit) {
		// Both separators are regular expressions for String.split, and source must be non-null
		// here.
		String[] pairs = source.split(pairSplit);
		for (String pair : pairs) {
			if (null == pair || pair.length() < 1)
				continue;
			String[] arr = pair.split(keyValueSplit);
			// A pair like "c" or "a=" yields fewer than two parts and is logged and skipped; a
			// repeated key keeps its last value.
			if (arr.length != 2) {
				Log.e("XcdnEngine", "parse error: "+pair);
				continue;
			}
			values.put(arr[0], arr[1]);
		}
		return this;
	}

	public Integer getInt(String key) {
		// Returns 0 when the key is absent or its value fails to parse, such as "x".
		Integer val = 0;
		String value = get(key);
		if (null != value) {
			try {
			   val = Integer.parseInt(value);
			} catch (Exception e) {
				Log.e("XcdnEngine", key+"get value error "+e.getMessage());
			}
		}
		return val;
	}

	public Long getLong(String key) {
		Long val = 0L;
		String value = get(key);
		if (null != value) {
			try {
			   val = Long.parseLong(value);
			} catch (Exception e) {
				Log.e("XcdnEngine", key+"get value error "+e.getMessage());
			}
		}
		return val;
	}
	
	public String get(String key) {
		if (null == key)
			return null;
		return values.get(key);
	}
}
