/*
 * Empty marker type with no fields; its type alone carries the signal.
 */
package com.telvaren.event;

public class ReadEvent {
    public ReadEvent() {
    }

}
