/*
 * Null-tolerant emptiness test; text made only of whitespace counts as not empty.
 */
package com.belvarex.wwtrackerem.app.extutils;

public class StringUtils {

    /** True for null and "". */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
