/*
 * Same shape as CommentDetailsEvent: public string num and id, kept as a distinct type.
 */
package com.telvaren.event;

/**
 * 评论总数
 */
public class CommentDetailsEvent_1 {
    public String num;
    public String id;
    public CommentDetailsEvent_1(String num, String id) {
        this.num=num;
        this.id=id;
    }
}
