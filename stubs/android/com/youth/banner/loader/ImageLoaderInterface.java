// Stand-in for the Banner library 1.4 (com.youth.banner): how the banner makes its page views and
// puts an image into them.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/**
 * Creates the view of one banner page and shows the image path in it.
 */
public interface ImageLoaderInterface<T extends View> extends Serializable {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
