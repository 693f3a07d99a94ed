/*
 * Turns settings text into lowercase hex ciphertext and back: encrypt encodes the text as UTF-8,
 * runs the cipher and hex-encodes the result, and decrypt reverses each step. Both go through
 * run(), which builds a new Cipher on every call, so no cipher state is shared between calls or
 * threads.
 */
package com.belvarex.wwtrackerem.app.extutils;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the values kept in the shared preferences (token, e-mail, password, names...). AES with
 * a fixed app key and IV, so the same text always gives the same hex string. Empty (or null) text
 * stays "" both ways.
 */
public class SimpleCrypto {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final byte[] KEY = "tracker-settings".getBytes(UTF8);
    private static final byte[] IV = "tracker-init-vec".getBytes(UTF8);
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static String encrypt(String cleartext) {
        if (cleartext == null || cleartext.length() == 0) {
            return "";
        }
        // PKCS5 pads to whole 16-byte AES blocks: 5 bytes of text become 16 bytes, or 32 hex
        // characters, and 16 bytes of text become 32.
        return toHex(run(Cipher.ENCRYPT_MODE, cleartext.getBytes(UTF8)));
    }

    public static String decrypt(String encrypted) {
        if (encrypted == null || encrypted.length() == 0) {
            return "";
        }
        return new String(run(Cipher.DECRYPT_MODE, toBytes(encrypted)), UTF8);
    }

    private static byte[] run(int mode, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            // Any crypto failure, such as bad padding from a corrupted stored value, surfaces as
            // an unchecked exception, never as a null result.
            throw new IllegalStateException("stored setting cannot be " + (mode == Cipher.ENCRYPT_MODE ? "encrypted" : "decrypted"), e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask turns the byte into the range 0..255, so -1 prints as ff.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] toBytes(String hex) {
        // Two hex digits make one byte. Halving the length drops an odd trailing digit, and
        // non-hex text throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
