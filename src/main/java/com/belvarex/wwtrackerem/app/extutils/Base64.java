/*
 * Encodes bytes through android.util.Base64, so the output is one line with no trailing newline.
 */
package com.belvarex.wwtrackerem.app.extutils;

public class Base64 {

    /** Standard Base64 with padding and no line breaks. */
    public static String encodeBytes(byte[] source) {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }
}
