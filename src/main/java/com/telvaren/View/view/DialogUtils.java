package com.telvaren.View.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvaren.R;

import java.util.Map;

/**
 * The app's tip dialogs, filled from a map: "title", "msg", "left", "right" (String),
 * "titleimg" (Drawable), "array" (String[]), "finish" (Boolean).
 * Button results go back to the Context, which must implement the matching interface:
 * showOneDialog calls OneOnclick.One, the right button of showTwoDialog calls RightOnclick.Right,
 * and a choice in showRadioDialog calls ChooseListener.ChooseComplete.
 */
public class DialogUtils {
    /**
     * How long a blank dialog stays up before it closes itself.
     */
    private static final long BLANK_MILLIS = 2000;
    private final Context context;
    private final Map<String, Object> map;

    public interface RightOnclick {
        void Right(View v);
    }

    public interface OneOnclick {
        void One(View v);
    }

    public interface ChooseListener {
        void ChooseComplete(String choice);
    }

    public DialogUtils(Context context, Map<String, Object> map) {
        this.context = context;
        this.map = map;
    }

    /**
     * A spinner above msg. The dialog is returned unshown; callers show and dismiss it around
     * their requests.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_utils_loading, null);
        TextView loadingMsg = (TextView) view.findViewById(R.id.LoadingMsg);
        loadingMsg.setText(msg);
        Dialog dialog = createDialog(context, view);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * The "titleimg" icon above "msg", with no buttons. It closes itself after BLANK_MILLIS or on a
     * touch outside. With "finish" set to true the host activity finishes once it has closed.
     */
    public void showBlankDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_blank, null);
        ImageView titleImg = (ImageView) view.findViewById(R.id.TitleImg);
        TextView msg = (TextView) view.findViewById(R.id.Msg);
        titleImg.setImageDrawable((Drawable) map.get("titleimg"));
        msg.setText((String) map.get("msg"));
        final Dialog dialog = createDialog(context, view);
        dialog.setCanceledOnTouchOutside(true);
        if (Boolean.TRUE.equals(map.get("finish"))) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    ((Activity) context).finish();
                }
            });
        }
        dialog.show();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, BLANK_MILLIS);
    }

    /**
     * Closes the loading dialog that was up during the request, then shows the blank dialog.
     */
    public void showBlankDialogsaddshop(Dialog loading) {
        loading.dismiss();
        showBlankDialog();
    }

    /**
     * "title", "msg" and one "right" button that calls OneOnclick.One on the Context.
     */
    public void showOneDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_twobtn, null);
        final Dialog dialog = fillTitleAndMsg(view);
        view.findViewById(R.id.LeftButton).setVisibility(View.GONE);
        Button rightButton = (Button) view.findViewById(R.id.RightButton);
        rightButton.setText((String) map.get("right"));
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((OneOnclick) context).One(v);
            }
        });
        dialog.show();
    }

    /**
     * "title", "msg", a "left" button that only closes the dialog and a "right" button that
     * calls RightOnclick.Right on the Context. The arguments are the buttons' colour resources.
     */
    public void showTwoDialog(int leftColorRes, int rightColorRes) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_twobtn, null);
        final Dialog dialog = fillTitleAndMsg(view);
        Button leftButton = (Button) view.findViewById(R.id.LeftButton);
        Button rightButton = (Button) view.findViewById(R.id.RightButton);
        leftButton.setText((String) map.get("left"));
        rightButton.setText((String) map.get("right"));
        leftButton.setTextColor(context.getResources().getColor(leftColorRes));
        rightButton.setTextColor(context.getResources().getColor(rightColorRes));
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((RightOnclick) context).Right(v);
            }
        });
        dialog.show();
    }

    /**
     * "title" above one radio button per entry of "array". Picking one closes the dialog and
     * passes its text to ChooseListener.ChooseComplete on the Context. A null array gives an empty
     * list.
     */
    public void showRadioDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_utils_radio, null);
        TextView title = (TextView) view.findViewById(R.id.Title);
        RadioGroup radioList = (RadioGroup) view.findViewById(R.id.RadioList);
        title.setText((String) map.get("title"));
        final Dialog dialog = createDialog(context, view);
        String[] array = (String[]) map.get("array");
        if (array != null) {
            for (final String item : array) {
                RadioButton button = new RadioButton(context);
                button.setText(item);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        ((ChooseListener) context).ChooseComplete(item);
                    }
                });
                radioList.addView(button);
            }
        }
        dialog.show();
    }

    /**
     * One-button dialog with msg and "确定", which only closes it. Used by RegExp.ShowDialog.
     */
    static void showTip(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_onebtn, null);
        TextView msgText = (TextView) view.findViewById(R.id.Msg);
        Button rightButton = (Button) view.findViewById(R.id.RightButton);
        msgText.setText(msg);
        rightButton.setText("确定");
        final Dialog dialog = createDialog(context, view);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private Dialog fillTitleAndMsg(View view) {
        TextView title = (TextView) view.findViewById(R.id.Title);
        TextView msg = (TextView) view.findViewById(R.id.Msg);
        title.setText((String) map.get("title"));
        msg.setText((String) map.get("msg"));
        return createDialog(context, view);
    }

    /**
     * Same frame as the app's other tip dialogs: at least half the display wide and a fifth of it
     * high.
     */
    private static Dialog createDialog(Context context, View view) {
        Dialog dialog = new Dialog(context, R.style.Tips);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        view.setMinimumWidth((int) (wm.getDefaultDisplay().getWidth() * 0.5));
        view.setMinimumHeight((int) (wm.getDefaultDisplay().getHeight() * 0.2));
        dialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_frame_layout));
        dialog.setContentView(view);
        return dialog;
    }
}
