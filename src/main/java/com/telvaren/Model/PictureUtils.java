package com.telvaren.Model;

import java.io.File;

/**
 * Picture folder helpers.
 */
public class PictureUtils {
    /**
     * Creates the folder, with its parents, when it does not exist yet.
     */
    public static void FileisExist(String dirPath) {
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }
}
