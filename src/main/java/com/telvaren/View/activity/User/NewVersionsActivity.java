/*
 * Shows the activity_new_version layout; no other behavior is defined, and the CheckVersion button
 * field is never looked up or used.
 */
package com.telvaren.View.activity.User;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;

import com.telvaren.R;
import com.telvaren.base.BaseActivity;

public class NewVersionsActivity extends BaseActivity {


    private Button CheckVersion;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_version);

    }


}
