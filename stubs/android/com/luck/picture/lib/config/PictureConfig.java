// Stand-in for the PictureSelector library (com.luck.picture.lib): selection modes and the default
// request code of the picker.
package com.luck.picture.lib.config;

/**
 * Picker constants.
 */
public final class PictureConfig {
    /** One picture at most. */
    public static final int SINGLE = 1;
    /** Up to maxSelectNum pictures. */
    public static final int MULTIPLE = 2;
    /** Request code the app passes to forResult. */
    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}
