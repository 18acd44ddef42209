// Stand-in for the host library's AES helper (private library, not served here): AES of the text
// handed between apps, Base64 text, the key from the system property "boc.aes.key".
package com.boc.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {

    private static byte[] run(int mode, byte[] data) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256")
                .digest(System.getProperty("boc.aes.key", "").getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"));
        return cipher.doFinal(data);
    }

    public static String encode(String text) {
        try {
            return Base64.encodeToString(run(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decode(String text) {
        try {
            return new String(run(Cipher.DECRYPT_MODE, Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
