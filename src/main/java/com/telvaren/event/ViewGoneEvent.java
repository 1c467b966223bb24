/*
 * Pairs a boolean flag with a reference to an AutoLinearLayout, both public and set by the
 * constructor.
 */
package com.telvaren.event;

import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

public class ViewGoneEvent {
    public boolean istrue;
    public AutoLinearLayout viewid;
    public ViewGoneEvent(boolean istrue, AutoLinearLayout viewid) {
        this.istrue=istrue;
        this.viewid=viewid;
    }
}
