/*
 * String helpers that mask a range of characters, repeat a string with separators and optional
 * ends, and check whether the content at a URL starts with a UrlFileType's byte signature.
 */
package com.ixletor.tvbmytv.util

import java.net.URL

fun String.mask(start: Int, length: Int, maskSymbol: Char): String {
    if (this.isEmpty()) {
        return ""
    }

    // A negative start is clamped to 0, so "abcdef".mask(1, 3, '*') gives "a***ef", and a range
    // past the end masks up to the last character.
    val begin = if (start < 0) 0 else start
    val end = begin + length

    // A length of zero or less returns the string unchanged.
    if (length < 1) {
        return this
    }

    val stringBuilder = StringBuilder()
    this.forEachIndexed { index: Int, c: Char ->
        if (index in begin until end) {
            stringBuilder.append(maskSymbol)
        } else {
            stringBuilder.append(c)
        }
    }
    return stringBuilder.toString()
}

inline fun String.repeatWithSeparator(
    times: Int,
    separator: String,
    header: String? = null,
    trailer: String? = null,
): String {
    var result = ""
    repeat(times) {
        // No separator follows the last copy, so "ab".repeatWithSeparator(3, "-", "[", "]") gives
        // "[ab-ab-ab]". A times value of zero or less leaves just the header and trailer.
        result += "${this}${if (it == times - 1) "" else separator}"
    }

    if (header != null) {
        result = "${header}${result}"
    }
    if (trailer != null) {
        result = "${result}${trailer}"
    }

    return result
}

fun String.checkIsType(type: UrlFileType): Boolean {
    return this.let {
        // This reads only the signature bytes on the calling thread. Content shorter than the
        // signature gives false.
        URL(it).openStream().use { stream ->
            val bytes = ByteArray(type.value.size)
            var read = 0
            // read may return fewer bytes than asked, so the loop keeps reading until the buffer
            // is full or the stream ends.
            while (read < bytes.size) {
                val count = stream.read(bytes, read, bytes.size - read)
                if (count < 0) break
                read += count
            }
            read == bytes.size && bytes
                .toList()
                .map {
                    // Bytes widen to signed ints from -128 to 127, and the list must equal
                    // type.value's entries exactly.
                    it.toInt()
                } == type.value.toList()
        }
    }
}
