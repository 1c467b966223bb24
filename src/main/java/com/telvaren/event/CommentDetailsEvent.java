/*
 * Carries two public, mutable string fields, num and id, set by the constructor.
 */
package com.telvaren.event;

/**
 * 评论总数
 */
public class CommentDetailsEvent {
    public String num;
    public String id;
    public CommentDetailsEvent(String num, String id) {
        this.num=num;
        this.id=id;
    }

}
