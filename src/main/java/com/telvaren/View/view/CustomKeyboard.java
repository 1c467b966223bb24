/*
 * Drives an ID-card entry field from a MyKeyboardView instead of the system keyboard. The
 * constructor loads the key layout, turns off key previews and attaches the listener. onKey then
 * edits the EditText's Editable directly at the cursor. Only onKey acts; the other listener
 * callbacks are empty. showKeyboard makes the view visible and enabled.
 */
package com.telvaren.View.view;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.telvaren.R;

/**
 * Binds the ID card keyboard (digits, X and delete; R.xml.custom_keyboard) to an EditText. Keys
 * insert at the cursor and delete removes the character before it.
 */
public class CustomKeyboard {
    private final MyKeyboardView keyboardView;
    private final EditText editText;
    private final KeyboardView.OnKeyboardActionListener actionListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = editText.getText();
            // Only the selection start is used. With a range selected, a key inserts before the
            // range instead of replacing it, and delete removes the character before it.
            int start = editText.getSelectionStart();
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                // A cursor at position 0 has nothing before it, so delete does nothing there.
                if (start > 0) {
                    editable.delete(start - 1, start);
                }
            } else {
                // The key's primaryCode is taken as a character and inserted at the cursor, which
                // moves past the inserted text.
                editable.insert(start, Character.toString((char) primaryCode));
            }
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };

    public CustomKeyboard(Activity activity, MyKeyboardView keyboardView, EditText editText) {
        this.keyboardView = keyboardView;
        this.editText = editText;
        keyboardView.setKeyboard(new Keyboard(activity, R.xml.custom_keyboard));
        // Turns off the popup that would otherwise appear above each pressed key.
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(actionListener);
    }

    public void showKeyboard() {
        keyboardView.setVisibility(View.VISIBLE);
        // This class only shows the keyboard; hiding it is left to the caller.
        keyboardView.setEnabled(true);
    }
}
