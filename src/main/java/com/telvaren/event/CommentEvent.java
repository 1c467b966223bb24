/*
 * Unlike the string-based count events, this one holds num as an int, alongside a string id.
 */
package com.telvaren.event;

/**
 * 评论数量
 */
public class CommentEvent {
    public int num;
    public String id;
    public CommentEvent(int num, String id) {
        this.num=num;
        this.id=id;
    }
}
