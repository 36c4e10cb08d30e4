/*
 * Adds a ContextWrapper extension that returns the MD5 of a string's bytes as lowercase hex. It
 * returns an empty string if the MD5 algorithm is unavailable.
 */
package helper

import android.content.ContextWrapper
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

fun ContextWrapper.getMD5(input: String): String {
    var md5 = ""
    try {
        // Create MD5 Hash
        val digest = MessageDigest.getInstance("MD5")
        digest.update(input.toByteArray())
        val messageDigest = digest.digest()

        // Create Hex String
        val hexString = StringBuffer()
        for (aMessageDigest in messageDigest) hexString.append(
            Integer.toHexString(
                0xFF and aMessageDigest.toInt()
            )
        )

        // Adding 0x100 before formatting and then dropping the first character keeps two digits
        // per byte. For example, byte 0x0A formats as "10a" and becomes "0a".
        messageDigest.forEach { byte ->
            val text: String = Integer.toString((byte.toInt() and 0xff) + 0x100, 16).substring(1)
            md5 += text
        }

    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
    }
    return md5
}
