/*
 * Empty marker type with no fields; its type alone carries the signal.
 */
package com.telvaren.event;

/**
 * 关闭当前界面
 */
public class CloseEvent {
    public CloseEvent() {
    }
}
