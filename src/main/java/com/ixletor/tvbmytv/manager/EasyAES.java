package com.ixletor.tvbmytv.manager;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES in CBC mode with PKCS5 padding, for the set-top-box ids the remote-control API returns
 * encrypted: the key and the IV (the user's BOSS id) are taken as UTF-8 bytes, padded with zeros
 * or cut to the key size; the cipher text is Base64.
 */
public class EasyAES {
    private final byte[] key;
    private final byte[] iv;

    /**
     * @param keyLengthBits 128, 192 or 256; 0 takes 128.
     */
    public EasyAES(String key, int keyLengthBits, String iv) {
        int keyBytes = keyLengthBits == 0 ? 16 : keyLengthBits / 8;
        this.key = Arrays.copyOf(bytes(key), keyBytes);
        this.iv = Arrays.copyOf(bytes(iv), 16);
    }

    private static byte[] bytes(String text) {
        return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
    }

    public String decrypt(String cipherText) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] in = Base64.decode(cipherText, Base64.DEFAULT);
        return new String(cipher.doFinal(in), StandardCharsets.UTF_8);
    }
}
