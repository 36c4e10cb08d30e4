package com.ixletor.tvbmytv.util;

import java.util.Collection;

/**
 * Small collection helpers.
 */
public class CollectionUtils {
    public interface Predicate<T> {
        boolean test(T item);
    }

    /** The first item that matches, or null. */
    public static <T> T find(Collection<T> items, Predicate<T> predicate) {
        if (items == null) return null;
        for (T item : items) {
            if (predicate.test(item)) return item;
        }
        return null;
    }
}
