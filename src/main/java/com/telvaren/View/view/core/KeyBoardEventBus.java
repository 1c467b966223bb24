package com.telvaren.View.view.core;

import com.telvaren.View.view.callback.IkeyBoardCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * App-wide bus for soft keyboard changes. KeyBordStateUtil posts to it; registered callbacks are
 * held weakly, so a finished screen drops out by itself.
 */
public class KeyBoardEventBus {
    private static final KeyBoardEventBus INSTANCE = new KeyBoardEventBus();
    private final Set<IkeyBoardCallback> callbacks =
            Collections.newSetFromMap(new WeakHashMap<IkeyBoardCallback, Boolean>());

    public static KeyBoardEventBus getDefault() {
        return INSTANCE;
    }

    public void register(IkeyBoardCallback callback) {
        callbacks.add(callback);
    }

    /**
     * Tells every registered callback that the keyboard was shown (true) or hidden (false).
     */
    public void post(boolean shown) {
        for (IkeyBoardCallback callback : new ArrayList<>(callbacks)) {
            if (shown) {
                callback.onKeyBoardShow();
            } else {
                callback.onKeyBoardHidden();
            }
        }
    }
}
