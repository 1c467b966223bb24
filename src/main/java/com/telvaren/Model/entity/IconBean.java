/*
 * Holds the name of one classroom home category icon, which is read only through getName.
 */
package com.telvaren.Model.entity;

/**
 * 课堂首页分类图标
 */
public class IconBean {
    private String name;

    public String getName() {
        return name;
    }
}
