package com.telvaren.Model.Utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Cache size helpers.
 */
public class CleanDataUtils {

    /**
     * Total size in bytes of all files under dir. A missing folder counts as 0.
     */
    public static long getFileSizes(File dir) throws Exception {
        long size = 0;
        File[] files = dir.listFiles();
        if (files == null) {
            return 0;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                size += getFileSizes(file);
            } else {
                size += file.length();
            }
        }
        return size;
    }

    /**
     * Formats a byte count as B, K, M or G, for example 1536 gives "1.50K".
     */
    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size == 0) {
            return "0B";
        } else if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format((double) size / 1024) + "K";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format((double) size / (1024 * 1024)) + "M";
        } else {
            return df.format((double) size / (1024 * 1024 * 1024)) + "G";
        }
    }
}
