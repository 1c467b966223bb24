package com.telvaren.View.view;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * In-dialog keyboard view for the ID card number. CustomKeyboard gives it its keys and binds it to
 * an EditText.
 */
public class MyKeyboardView extends KeyboardView {

    public MyKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
