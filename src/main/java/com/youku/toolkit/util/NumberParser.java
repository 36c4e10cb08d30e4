package com.youku.toolkit.util;

import android.text.TextUtils;

/**
 * 数字转换工具类
 */
public class NumberParser {
    /**
     * 将字符串转化成double型变量
     *
     * @param value        原字符串
     * @param defaultValue 默认值
     * @return double型变量
     */
    public static double parseDouble(String value, double defaultValue) {
        try {
            if (!TextUtils.isEmpty(value)) {
                defaultValue = Double.parseDouble(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * 将对象转化成int型变量
     *
     * @param value        原对象
     * @param defaultValue 默认值
     * @return int型变量
     */
    public static int toInt(Object value, int defaultValue) {
        try {
            if (value instanceof String) {
                defaultValue = parseInt(String.valueOf(value), defaultValue);
            } else if (value instanceof Integer) {
                // Only String and Integer are converted; null, Long, Double and other types return
                // the default.
                defaultValue = (int) value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * 将字符串转化成int型变量
     *
     * @param value        原字符串
     * @param defaultValue 默认值
     * @return int型变量
     */
    public static int parseInt(String value, int defaultValue) {
        try {
            // isDigitsOnly rejects signs, so "-5" returns the default. A value above
            // Integer.MAX_VALUE throws and also returns the default.
            if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
                defaultValue = Integer.parseInt(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * 将字符串转化成long型变量
     *
     * @param value        原字符串
     * @param defaultValue 默认值
     * @return long型变量
     */
    public static long parseLong(String value, long defaultValue) {
        try {
            if (!TextUtils.isEmpty(value)) {
                // Unlike parseInt, a leading minus sign is accepted here. Surrounding spaces make
                // parsing fail and return the default.
                defaultValue = Long.parseLong(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }
}
