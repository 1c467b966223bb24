package com.telvaren.View.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.telvaren.View.view.core.KeyBoardEventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches an activity's content for the soft keyboard opening and closing. The keyboard counts as
 * shown when it covers more than a quarter of the window. Each change goes to the added
 * listeners and to KeyBoardEventBus.
 */
public class KeyBordStateUtil implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View rootView;
    private final List<onKeyBordStateListener> listeners = new ArrayList<>();
    private boolean isShown = false;

    public interface onKeyBordStateListener {
        void onSoftKeyBoardShow(int keyboardHeight);

        void onSoftKeyBoardHide();
    }

    public KeyBordStateUtil(Activity activity) {
        rootView = activity.findViewById(android.R.id.content);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addOnKeyBordStateListener(onKeyBordStateListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int windowHeight = rootView.getRootView().getHeight();
        // The part of the window below the visible frame is taken by the keyboard.
        int keyboardHeight = windowHeight - visible.bottom;
        boolean shown = keyboardHeight > windowHeight / 4;
        if (shown == isShown) {
            return;
        }
        isShown = shown;
        for (onKeyBordStateListener listener : listeners) {
            if (shown) {
                listener.onSoftKeyBoardShow(keyboardHeight);
            } else {
                listener.onSoftKeyBoardHide();
            }
        }
        KeyBoardEventBus.getDefault().post(shown);
    }
}
