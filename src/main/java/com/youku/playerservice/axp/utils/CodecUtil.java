/*
 * Holds small encoding helpers: uppercase hex of a byte array, the MD5 digest of a file's
 * contents, and Base64 conversion through Apache Commons Codec.
 */
package com.youku.playerservice.axp.utils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Base64;

public class CodecUtil {
    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };

    public static String toHexString(byte[] data) {
        int size = data.length;
        char[] r = new char[size * 2];
        for (int i = 0, k = 0; i < size; i++) {
            byte b = data[i];
            // The byte is promoted to a sign-extended int, so the mask is needed; for b = -1
            // (0xFF), -1 >>> 4 is 0x0FFFFFFF, and masking gives 0xF, which maps to 'F'.
            r[k++] = HEX_DIGITS[b >>> 4 & 0x0F];
            r[k++] = HEX_DIGITS[b & 0x0F];
        }
        return new String(r);
    }

    public static byte[] md5File(File file) {
        FileInputStream in = null;
        // The file is streamed in 1024-byte chunks, so memory use does not grow with file size.
        byte buffer[] = new byte[1024];
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException e) {
            // Callers get null both when MD5 is unavailable and when reading fails, so they cannot
            // tell the two apart.
            return null;
        }

        try {
            in = new FileInputStream(file);

            while (true) {
                int len = in.read(buffer, 0, buffer.length);
                if (len != -1) {
                    md5.update(buffer, 0, len);
                }
                else {
                    break;
                }
            }

            in.close();
        }
        catch (Exception ignore) {
            return null;
        }
        finally {
            // This also runs after the close inside the try; a second close is harmless, and any
            // exception it throws is ignored.
            if (in != null) {
                try {
                    in.close();
                }
                catch (Exception ignore) {
                }
            }
        }

        return md5.digest();
    }

    public static byte[] base64Decode(String contet) {
        // getBytes uses the platform default charset.
        return Base64.decodeBase64(contet.getBytes());
    }

    public static String base64Encode(byte[] contet) {
        return new String(Base64.encodeBase64(contet));
    }


}
