/*
 * Holds one process-wide mutable list of string pairs that any caller can change.
 */
package com.ixletor.tvbmytv.feature.mpm

object NewMpmFragment {
    var homeLayoutRefTypePairs: MutableList<Pair<String, String>> = mutableListOf()
}
