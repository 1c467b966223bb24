package com.telvaren.View.view.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvaren.R;

/**
 * App-wide toast with a custom view. The view layout, its icon and the gravity are static
 * settings that screens set once in onCreate; show only takes the text. The layout must hold an
 * ImageView TitleImg and a TextView Msg. Before any setViews a plain toast is shown.
 * init must be called once with a Context (the Application) before the first show.
 */
public class ToastUtil {
    private static Context context;
    private static int layoutRes;
    private static int iconRes;
    private static int gravity = Gravity.CENTER;
    private static int xOffset;
    private static int yOffset;
    private static Toast toast;

    public static void init(Context context) {
        ToastUtil.context = context.getApplicationContext();
    }

    public static void setViews(int layoutRes, int iconRes) {
        ToastUtil.layoutRes = layoutRes;
        ToastUtil.iconRes = iconRes;
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        ToastUtil.gravity = gravity;
        ToastUtil.xOffset = xOffset;
        ToastUtil.yOffset = yOffset;
    }

    /**
     * Replaces any toast still showing with one for msg.
     */
    public static void show(String msg) {
        cancel();
        if (layoutRes == 0) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            View view = LayoutInflater.from(context).inflate(layoutRes, null);
            ((ImageView) view.findViewById(R.id.TitleImg)).setImageResource(iconRes);
            ((TextView) view.findViewById(R.id.Msg)).setText(msg);
            toast = new Toast(context);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }

    /**
     * Hides the toast that is showing, if any.
     */
    public static void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * Hides the toast and lets go of it, for a screen that is being destroyed.
     */
    public static void cancles() {
        cancel();
        toast = null;
    }
}
