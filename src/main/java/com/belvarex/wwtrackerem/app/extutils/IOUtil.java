/*
 * Stream helpers: copyAndClose moves all bytes through an 8 KB buffer, and readAsString collects a
 * stream in memory through that copy and decodes it as UTF-8.
 */
package com.belvarex.wwtrackerem.app.extutils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtil {

    /** Copies everything from in to out, then closes both, also when the copy fails. */
    public static void copyAndClose(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            out.flush();
        } finally {
            try {
                in.close();
            } finally {
                out.close();
            }
        }
    }

    /** Reads the whole stream as UTF-8 text and closes it. */
    public static String readAsString(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        copyAndClose(in, bytes);
        // ByteArrayOutputStream keeps its bytes after close, so decoding still works here.
        return bytes.toString("UTF-8");
    }
}
