/*
 * Holds its flag as a String named istrue rather than a boolean.
 */
package com.telvaren.event;

/**软键盘事件
 */
public class RuanjpEcent {
    public String istrue;
    public RuanjpEcent(String istrue) {
        this.istrue=istrue;
    }
}
