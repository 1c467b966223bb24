package com.telvaren.View.view.callback;

/**
 * Receives soft keyboard changes posted on KeyBoardEventBus.
 */
public interface IkeyBoardCallback {
    void onKeyBoardShow();

    void onKeyBoardHidden();
}
