// Stand-in for the PictureSelector library (com.luck.picture.lib): one picked picture, given by
// its file path. Compression is not done here, so the compressed path is the same file.
package com.luck.picture.lib.entity;

/**
 * A picked picture file.
 */
public class LocalMedia {
    private final String path;
    private final String compressPath;

    public LocalMedia(String path) {
        this.path = path;
        this.compressPath = path;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
