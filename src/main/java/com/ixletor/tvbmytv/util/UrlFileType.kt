package com.ixletor.tvbmytv.util

/**
 * Each entry holds the leading bytes of that file type as ASCII codes.
 */
enum class UrlFileType(val value: IntArray){
    GIF(intArrayOf(71, 73, 70)); //G I F
}
