/*
 * Holds the image string of one classroom home carousel slide, read through getImg.
 */
package com.telvaren.Model.entity;

/**
 * 课堂首页轮播图
 */
public class TopImageBean {
    private String img;

    public String getImg() {
        return img;
    }
}
