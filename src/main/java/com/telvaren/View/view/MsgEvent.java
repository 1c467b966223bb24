package com.telvaren.View.view;

/**
 * EventBus message for MainActivity. type 0 opens the user tab, 1 leaves the user page for the
 * home tab, 2 always returns to the home tab.
 */
public class MsgEvent {
    public int type;

    public MsgEvent(int type) {
        this.type = type;
    }
}
