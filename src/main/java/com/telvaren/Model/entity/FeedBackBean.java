package com.telvaren.Model.entity;

/**
 * One feedback entry with the official reply. reply_content is "" while there is no reply.
 */
public class FeedBackBean {
    private String comment_content;
    private String create_time;
    private String reply_content;
    private String recovery_time;

    public String getComment_content() {
        return comment_content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getReply_content() {
        return reply_content;
    }

    public String getRecovery_time() {
        return recovery_time;
    }
}
