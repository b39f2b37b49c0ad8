package com.teldavo.apicall.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * <p>Encrypts and decrypts request values with AES (CBC, PKCS5 padding) and hashes checksums with
 * SHA-1.</p>
 * The AES key is the SHA-256 digest of the key text. Encrypted text is Base64 of a random 16-byte
 * IV followed by the cipher bytes.
 */
public class AESEncrypter {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private final SecretKeySpec keySpec;

    public AESEncrypter(String key) throws GeneralSecurityException {
        // SHA-256 always gives 32 bytes, so any key text becomes an AES-256 key. A null key throws
        // here.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        keySpec = new SecretKeySpec(digest, "AES");
    }

    public String encrypt(String plainText) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        // A new random IV on each call means equal texts encrypt differently. decrypt reads the IV
        // back from the first 16 bytes.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        // Example: 5 plain bytes pad to 16 cipher bytes. With the IV that is 32 bytes, or 44
        // Base64 characters.
        byte[] out = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public String decrypt(String encryptedText) throws GeneralSecurityException {
        // Surrounding whitespace is trimmed before decoding. Input under 16 bytes gives doFinal a
        // negative length and throws.
        byte[] data = Base64.decode(encryptedText.trim(), Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(Arrays.copyOfRange(data, 0, IV_LENGTH)));
        byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        return new String(plain, StandardCharsets.UTF_8);
    }

    /**
     * Lower-case hex SHA-1 of the UTF-8 text, used as the request checksum.
     */
    public static String getSHA1(String text) throws GeneralSecurityException {
        byte[] hash = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            // %02x keeps leading zeros, so the result is always 40 characters. A byte 0x0a gives
            // "0a".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
