/*
 * Carries a server error's code, message and nullable integer subcodes; equals and hashCode are
 * written by hand so the subcodes array compares by contents rather than by reference.
 */
package com.ixletor.tvbmytv.model.server

data class Error(
    val code: String,
    val message: String,
    val subcodes: Array<Int?>
){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Error

        if (code != other.code) return false
        if (message != other.message) return false
        if (!subcodes.contentEquals(other.subcodes)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + message.hashCode()
        // contentHashCode keeps hashing consistent with the contentEquals check in equals.
        result = 31 * result + subcodes.contentHashCode()
        return result
    }
}
