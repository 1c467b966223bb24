package com.telvaren.Model.entity;

/**
 * A past activity from the "old" array: the ActivityBean fields plus its cover image.
 */
public class ActivityHistoryBean extends ActivityBean {
    private String historyImg;

    public String getHistoryImg() {
        return historyImg;
    }
}
