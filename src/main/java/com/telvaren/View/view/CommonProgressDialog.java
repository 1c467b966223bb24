package com.telvaren.View.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress dialog of the app update download. The caller sets title, style and progress through
 * the ProgressDialog methods.
 */
public class CommonProgressDialog extends ProgressDialog {

    public CommonProgressDialog(Context context) {
        super(context);
    }
}
