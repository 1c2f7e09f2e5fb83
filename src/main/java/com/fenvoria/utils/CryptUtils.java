package com.fenvoria.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.fenvoria.exception.CrashUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The digests and the AES encoding of channel.json and the user cache files: AES/ECB/PKCS5 with
 * the 16-character key, as Base64 text.
 */
public class CryptUtils {
    /**
     * PKCS5 pads up to whole 16-byte blocks, always adding 1 to 16 bytes: 20 bytes of text become
     * 32, and 16 become 32.
     */
    private static final String AES = "AES/ECB/PKCS5Padding";

    /** Lower-case hex MD5 of the text's UTF-8 bytes. */
    public static String md5(String text) {
        return md5Hex(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String aesEncrypt(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance(AES);
            // The key's UTF-8 bytes must number 16, 24 or 32; any other length fails here and ""
            // is returned.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.encode(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            CrashUtils.printThrowableInfo(e);
            return "";
        }
    }

    /**
     * Returns "" when the text cannot be decrypted with the key.
     */
    public static String aesDecrypt(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance(AES);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            // A wrong key or altered text usually fails the padding check and gives "". Rarely, a
            // wrong key passes it and yields garbage text.
            return new String(cipher.doFinal(Base64.decode(data)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * MD5 of the app's signing certificate, or "" when the package has none.
     */
    public static String signature(Context context) {
        try {
            // Only the first certificate is hashed.
            byte[] cert = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            return md5Hex(cert);
        } catch (Exception e) {
            return "";
        }
    }

    private static String md5Hex(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                // & 0xFF keeps each byte to two digits, so -1 gives "ff". The result is always 32
                // characters.
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            CrashUtils.printThrowableInfo(e);
            return "";
        }
    }
}
