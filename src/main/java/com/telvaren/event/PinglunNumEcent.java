/*
 * Carries a single count as a string, with no accompanying id.
 */
package com.telvaren.event;

/**
 *  评论数量
 */
public class PinglunNumEcent {
    public String num;
    public PinglunNumEcent(String num) {
    this.num=num;
    }
}
