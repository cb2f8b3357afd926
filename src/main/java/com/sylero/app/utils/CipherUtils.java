package com.sylero.app.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts with the given transformation, e.g. "DES/CBC/PKCS7Padding". The key string's UTF-8
 * bytes are the key, and their first block serves as the IV; the cipher text is standard Base64.
 * Null and empty strings are returned unchanged.
 */
public final class CipherUtils {

    private CipherUtils() {
    }

    public static String encrypt(String input, String key, String transformation) {
        if (input == null || input.isEmpty()) {
            return input;
        }
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            String algorithm = transformation.split("/")[0];
            byte[] iv = Arrays.copyOf(keyBytes, cipher.getBlockSize());
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, algorithm), new IvParameterSpec(iv));
            byte[] output = cipher.doFinal(input.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(output);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
