package com.telvaren.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Holds the view of one gallery page and fills its children by id. Looked-up children are kept,
 * so each id is searched once.
 */
public class BaseAdapterHelper {
    /**
     * Corner radius in dp of pictures loaded with setGlide.
     */
    private static final int CORNER_DP = 8;
    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    BaseAdapterHelper(View convertView) {
        this.convertView = convertView;
    }

    View getView() {
        return convertView;
    }

    /**
     * Loads url into the ImageView viewId, cropped to fill it, with rounded corners.
     */
    public void setGlide(Context context, int viewId, String url) {
        int radius = (int) (CORNER_DP * context.getResources().getDisplayMetrics().density);
        Glide.with(context).load(url)
                .apply(new RequestOptions().transform(
                        new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(radius))))
                .into((ImageView) retrieveView(viewId));
    }

    /**
     * Loads url into the ImageView viewId, cropped to fill it, with square corners.
     */
    public void setGlides(Context context, int viewId, String url) {
        Glide.with(context).load(url).apply(new RequestOptions().centerCrop()).into((ImageView) retrieveView(viewId));
    }

    public void setText(int viewId, String text) {
        ((TextView) retrieveView(viewId)).setText(text);
    }

    public void setImageOnClickListener(int viewId, View.OnClickListener listener) {
        retrieveView(viewId).setOnClickListener(listener);
    }

    private View retrieveView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }
}
