/*
 * Shows the pop_egg layout and does nothing else.
 */
package com.telvaren.View;

import android.os.Bundle;

import com.telvaren.R;
import com.telvaren.base.BaseActivity;

public class UiTestActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_egg);
    }
}
