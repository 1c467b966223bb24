package com.telvaren.Controller;

import android.widget.ImageView;

import com.telvaren.Model.adapter.GeneralAdapter;

/**
 * Image helpers.
 */
public class Tools {
    /**
     * Loads a head image, circular when circular is true. Uses the same options as
     * GeneralAdapter.display.
     */
    public static void display(ImageView imageView, String url, boolean circular) {
        GeneralAdapter.display(imageView, url, circular);
    }
}
