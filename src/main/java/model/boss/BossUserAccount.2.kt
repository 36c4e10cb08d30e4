package model.boss

fun String.mask(start: Int, length: Int, maskSymbol: Char): String { // Extension untuk fungsionalitas mask
    if (this.isEmpty()) return ""

    val maskedStart: Int = if (start < 0) {
        0
    } else {
        start
    }.also {
        // Length under 1 returns the text unmasked; a negative start is clamped to 0.
        if (length < 1) return this
    }

    val builder = StringBuilder()
    val arrChar = this.toCharArray()

    // "abcdef".mask(1, 3, '*') gives "a***ef".
    arrChar.forEachIndexed { index, c ->
        if (index in maskedStart until (maskedStart + length)) {
            builder.append(maskSymbol)
        } else {
            builder.append(c)
        }
    }
    return builder.toString()
}
