package Dorrator;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Seals the trial and licence lines with AES-GCM keyed by the key string. A token is the Base64 of
 * a random 12-byte IV followed by the sealed text, so it holds no spaces, ':' or '#'.
 */
final class LicenceChecker {

    private final SecretKeySpec key;

    LicenceChecker(String key) {
        // Only the first 16 UTF-8 bytes make the AES-128 key; a shorter string is padded with zero
        // bytes.
        this.key = new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES");
    }

    final String encode(String text) {
        try {
            byte[] iv = new byte[12];
            // A fresh IV on every call, so the same text encodes differently each time; GCM must
            // never reuse an IV under one key.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The 128-bit tag makes decode fail if any byte of the token changes.
            cipher.init(Cipher.ENCRYPT_MODE, this.key, new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] token = Arrays.copyOf(iv, iv.length + sealed.length);
            System.arraycopy(sealed, 0, token, iv.length, sealed.length);
            return Base64.getEncoder().encodeToString(token);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns null for anything that is not a token encoded with the same key.
     */
    final String decode(String token) {
        try {
            // Text that is not Base64, or shorter than 12 bytes, throws a RuntimeException, which
            // is caught and gives null.
            byte[] data = Base64.getDecoder().decode(token);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, this.key, new GCMParameterSpec(128, data, 0, 12));
            return new String(cipher.doFinal(data, 12, data.length - 12), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }
}
