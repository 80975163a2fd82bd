/*
 * encrypt and decrypt are exact inverses over one byte layout. encrypt draws a fresh random IV on
 * each call and writes it in front of the ciphertext, and decrypt reads the first 16 bytes back as
 * that IV. getInstance creates a single instance lazily under the class lock, and that instance's
 * SecureRandom serves every encrypt call.
 */
package com.alnoro.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cipher of the backend's enc routes: AES/CBC/PKCS5Padding with the shared key, a fresh IV in
 * front of the ciphertext, the whole in Base64 without line breaks.
 */
public class AesCrypto {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final byte[] KEY = "alnoro-enc-key16".getBytes(StandardCharsets.UTF_8);
    private static AesCrypto instance;
    private final SecureRandom random = new SecureRandom();

    public static synchronized AesCrypto getInstance() {
        if (instance == null) {
            instance = new AesCrypto();
        }
        return instance;
    }

    public String encrypt(String plain) {
        try {
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
            // PKCS5 always adds 1 to 16 padding bytes, so a 5-byte UTF-8 text gives a 16-byte body
            // and a 16-byte text gives a 32-byte one.
            byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public String decrypt(String encoded) throws GeneralSecurityException {
        byte[] in = Base64.decode(encoded.trim(), Base64.NO_WRAP);
        // The smallest valid input is 32 bytes, the IV plus one padded block, so shorter input is
        // refused before the cipher runs.
        if (in.length < 32) {
            throw new GeneralSecurityException("Not an encrypted message");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
    }
}
