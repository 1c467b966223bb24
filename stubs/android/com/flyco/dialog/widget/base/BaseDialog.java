// Stand-in for the FlycoDialog library (com.flyco.dialog): a Dialog whose content comes from the
// subclass's onCreateView() and whose width is a fraction of the screen width (widthScale).
package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Base of the app's custom dialogs. onCreateView() gives the content when the dialog is created,
 * and setUiBeforShow() runs each time it starts showing.
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    private float widthScale = 1f;

    public BaseDialog(Context context) {
        super(context);
    }

    /**
     * Builds the content view of the dialog.
     */
    public abstract View onCreateView();

    /**
     * Sets up the content views before the dialog shows.
     */
    public abstract void setUiBeforShow();

    /**
     * Width of the dialog as a fraction of the screen width.
     */
    @SuppressWarnings("unchecked")
    public T widthScale(float widthScale) {
        this.widthScale = widthScale;
        return (T) this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(onCreateView());
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onStart() {
        super.onStart();
        setUiBeforShow();
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        getWindow().setLayout((int) (screenWidth * widthScale), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
