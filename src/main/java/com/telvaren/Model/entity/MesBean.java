/*
 * Holds the title of one scrolling classroom home message, read through getTitle.
 */
package com.telvaren.Model.entity;

/**
 * 课堂首页滚动消息
 */
public class MesBean {
    private String title;

    public String getTitle() {
        return title;
    }
}
