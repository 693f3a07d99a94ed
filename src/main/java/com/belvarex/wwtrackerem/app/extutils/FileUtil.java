/*
 * Checks whether a file or directory exists at the given path.
 */
package com.belvarex.wwtrackerem.app.extutils;

import java.io.File;

public class FileUtil {
    public static final boolean isFileExist(String pathName) {
        File file = new File(pathName);
        return file.exists();
    }
}
