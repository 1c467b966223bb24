/*
 * Holds the image string of one picture in the middle of the classroom home page, read through
 * getImg.
 */
package com.telvaren.Model.entity;

/**
 * 课堂首页中部图片
 */
public class ImBean {
    private String img;

    public String getImg() {
        return img;
    }
}
