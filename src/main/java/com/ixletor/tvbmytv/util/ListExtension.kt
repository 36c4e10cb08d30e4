/*
 * Helpers for comparing lists by element and taking sublists with clamped bounds.
 */
package com.ixletor.tvbmytv.util

/**
 * Lists of different sizes are unequal at once, so other[i] never goes out of range.
 */
fun List<*>.deepEquals(other: List<*>) =
    this.count() == other.count() && this.asSequence().mapIndexed { i, t -> t == other[i] }.all { it }

/**
 * Clamping still throws if fromIndex ends up greater than toIndex.
 */
fun <T> List<T>.safeSubList(
    fromIndex: Int,
    toIndex: Int
): List<T> =
        this.subList(fromIndex.coerceAtLeast(0), toIndex.coerceAtMost(size))
