// Stand-in for the Banner library 1.4 (com.youth.banner): an image loader whose pages are plain
// ImageViews; subclasses only load the image.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Banner pages are ImageViews.
 */
public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
