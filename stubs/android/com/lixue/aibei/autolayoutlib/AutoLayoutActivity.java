// Stand-in for the AutoLayout library (com.lixue.aibei.autolayoutlib): the base activity of the
// app's screens. Here it is a plain AppCompatActivity; no screen-size scaling is done.
package com.lixue.aibei.autolayoutlib;

import android.support.v7.app.AppCompatActivity;

/**
 * Base activity of the app's screens.
 */
public class AutoLayoutActivity extends AppCompatActivity {
}
