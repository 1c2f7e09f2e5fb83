package com.ralrirex.mobile.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) keyed by the MD5 of a key string, Base64 text. Requests are keyed by
 * their nonce; a null or empty key means the SDK's own key, used for stored passwords.
 */
public class AESUtil {
    private static final String DEFAULT_KEY = "350SDK";

    public static String encrypt(String plain, String key) {
        try {
            // Any error, a null plain included, is logged and gives "".
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.e("AESUtil.encrypt " + e);
            return "";
        }
    }

    public static String decrypt(String text, String key) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            LogUtil.e("AESUtil.decrypt " + e);
            // Bad Base64, a wrong key or broken padding all give "", the same result as a
            // decrypted empty text.
            return "";
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        // MD5 always yields 16 bytes, so the cipher is AES-128 whatever the key string's length.
        byte[] raw = MessageDigest.getInstance("MD5").digest((TextUtils.isEmpty(key) ? DEFAULT_KEY : key).getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(raw, "AES"));
        return cipher;
    }
}
