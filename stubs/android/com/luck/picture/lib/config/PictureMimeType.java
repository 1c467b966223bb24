// Stand-in for the PictureSelector library (com.luck.picture.lib): the media kind the picker
// offers.
package com.luck.picture.lib.config;

/**
 * Media kinds of the picker.
 */
public final class PictureMimeType {
    private static final int TYPE_IMAGE = 1;

    private PictureMimeType() {
    }

    /** Pictures only. */
    public static int ofImage() {
        return TYPE_IMAGE;
    }
}
