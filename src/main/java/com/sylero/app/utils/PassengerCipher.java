/*
 * Turns strings into Base64 AES-CBC cipher text and back, with the key and the IV each taken as
 * the MD5 digest of a string, so a key string of any length gives a 16-byte AES key and a
 * one-block IV. The passenger and contact helpers read the stored-data key and IV strings, rewrite
 * each personal field in place, then flip the object's encrypted flag. Checking that flag first
 * stops a second encrypt or decrypt from running on fields already converted. Each call builds its
 * own Cipher, so calls share no cipher state.
 */
package com.sylero.app.utils;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.models.stores.ContactPassenger;
import com.sylero.app.models.stores.Passenger;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding. The AES key is the MD5 of the key string's UTF-8 bytes and the IV the MD5
 * of the IV string's UTF-8 bytes; the cipher text is standard Base64. The same input always gives
 * the same output, so encrypted values can be compared and used as keys. Null and empty strings
 * are returned unchanged.
 */
public final class PassengerCipher {

    /**
     * PKCS5 padding always adds 1 to 16 bytes, so a 10-byte UTF-8 value becomes one 16-byte block
     * (24 Base64 characters) and a 16-byte value becomes two blocks (44 characters).
     */
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private PassengerCipher() {
    }

    /**
     * The key also serves as the IV.
     */
    public static String encrypt(String input, String key) {
        return encrypt(input, key, key);
    }

    public static String encrypt(String input, String key, String iv) {
        // An empty string comes back empty rather than as a block of pure padding, and null stays
        // null, so optional fields survive a round trip unchanged.
        if (input == null || input.isEmpty()) {
            return input;
        }
        byte[] output = run(Cipher.ENCRYPT_MODE, input.getBytes(StandardCharsets.UTF_8), key, iv);
        return Base64.getEncoder().encodeToString(output);
    }

    public static String decrypt(String input, String key, String iv) {
        if (input == null || input.isEmpty()) {
            return input;
        }
        // Malformed Base64 makes the decoder throw IllegalArgumentException, which is not wrapped;
        // a wrong key or IV usually shows up as a padding failure inside run and becomes
        // IllegalStateException.
        byte[] output = run(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(input), key, iv);
        return new String(output, StandardCharsets.UTF_8);
    }

    /**
     * Encrypts the personal fields in place with the stored-data key (R.string.key1/key2). Does
     * nothing to a passenger already marked encrypted.
     */
    public static void encryptPassenger(Passenger passenger) {
        // Fields are only transformed when the flag says they are plain, since a value encrypted
        // twice would need two decrypts to be read.
        if (passenger.isEncrypted()) {
            return;
        }
        // Key and IV are read once per passenger, not once per field.
        String key = storageKey();
        String iv = storageIv();
        passenger.setSurname(encrypt(passenger.getSurname(), key, iv));
        passenger.setName(encrypt(passenger.getName(), key, iv));
        passenger.setIdNumber(encrypt(passenger.getIdNumber(), key, iv));
        passenger.setBirthday(encrypt(passenger.getBirthday(), key, iv));
        passenger.setMobileNumber(encrypt(passenger.getMobileNumber(), key, iv));
        passenger.setEmail(encrypt(passenger.getEmail(), key, iv));
        // Each field goes through encrypt's null and empty guard, so missing values stay null
        // instead of failing.
        passenger.setMTPs(encrypt(passenger.getMTPs(), key, iv));
        // decryptPassenger checks this flag before it reverses the fields.
        passenger.setEncrypted(true);
    }

    /**
     * Reverses encryptPassenger. Does nothing to a passenger not marked encrypted.
     */
    public static void decryptPassenger(Passenger passenger) {
        if (!passenger.isEncrypted()) {
            return;
        }
        String key = storageKey();
        String iv = storageIv();
        passenger.setSurname(decrypt(passenger.getSurname(), key, iv));
        passenger.setName(decrypt(passenger.getName(), key, iv));
        passenger.setIdNumber(decrypt(passenger.getIdNumber(), key, iv));
        passenger.setBirthday(decrypt(passenger.getBirthday(), key, iv));
        passenger.setMobileNumber(decrypt(passenger.getMobileNumber(), key, iv));
        passenger.setEmail(decrypt(passenger.getEmail(), key, iv));
        passenger.setMTPs(decrypt(passenger.getMTPs(), key, iv));
        passenger.setEncrypted(false);
    }

    /**
     * Works like encryptPassenger, over the contact's smaller set of fields: there is no ID number
     * or birthday here.
     */
    public static void encryptContactPassenger(ContactPassenger passenger) {
        if (passenger.isEncrypted()) {
            return;
        }
        String key = storageKey();
        String iv = storageIv();
        passenger.setSurname(encrypt(passenger.getSurname(), key, iv));
        passenger.setName(encrypt(passenger.getName(), key, iv));
        passenger.setMobileNumber(encrypt(passenger.getMobileNumber(), key, iv));
        passenger.setEmail(encrypt(passenger.getEmail(), key, iv));
        passenger.setMTPs(encrypt(passenger.getMTPs(), key, iv));
        passenger.setEncrypted(true);
    }

    public static void decryptContactPassenger(ContactPassenger passenger) {
        if (!passenger.isEncrypted()) {
            return;
        }
        String key = storageKey();
        String iv = storageIv();
        passenger.setSurname(decrypt(passenger.getSurname(), key, iv));
        passenger.setName(decrypt(passenger.getName(), key, iv));
        passenger.setMobileNumber(decrypt(passenger.getMobileNumber(), key, iv));
        passenger.setEmail(decrypt(passenger.getEmail(), key, iv));
        passenger.setMTPs(decrypt(passenger.getMTPs(), key, iv));
        passenger.setEncrypted(false);
    }

    private static String storageKey() {
        // Both strings come from resources through the application instance, so the application
        // must exist before any passenger is converted.
        return MainApplication_.getInstance().getString(R.string.key1);
    }

    private static String storageIv() {
        return MainApplication_.getInstance().getString(R.string.key2);
    }

    private static byte[] run(int mode, byte[] input, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // MD5 always yields 16 bytes, which gives an AES-128 key and an IV of exactly one AES
            // block, whatever the string lengths.
            cipher.init(mode, new SecretKeySpec(md5(key), "AES"), new IvParameterSpec(md5(iv)));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            // Checked crypto failures, including bad padding on decrypt, surface unchecked, so
            // callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    private static byte[] md5(String text) throws GeneralSecurityException {
        return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
    }
}
