package com.selsaria.speedTest.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding with the key shared with the rank server; cipher text is Base64.
 */
public class AESUtils {

    private static final String KEY = "sP3edT3stR4nkK3y";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * Returns null instead of throwing on any failure; a null content ends there too.
     */
    public static String encrypt(String content) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The key's UTF-8 bytes are used as is; AES accepts only 16, 24 or 32 of them.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] result = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(result);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null when the text is not valid Base64 or not encrypted with this key.
     */
    public static String decrypt(String content) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            // The basic Base64 decoder rejects line breaks, so wrapped text gives null.
            byte[] result = cipher.doFinal(Base64.getDecoder().decode(content));
            // Read as UTF-8, matching encrypt.
            return new String(result, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
