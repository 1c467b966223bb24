package com.telvaren.Model.entity;

/**
 * One course feedback message. uid decides whether the row is shown as sent or received.
 */
public class ClassFeedbackBean {
    private String content;
    private String create_time;
    private int uid;

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getUid() {
        return uid;
    }
}
