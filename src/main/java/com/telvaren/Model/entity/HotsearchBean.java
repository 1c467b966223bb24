/*
 * Holds one hot-search course title, which is read only through its getter.
 */
package com.telvaren.Model.entity;

/**
 * 热门搜索
 */
public class HotsearchBean {
    private String course_title;

    public String getCourse_title() {
        return course_title;
    }
}
