package com.telvaren.gallery;

/**
 * One gallery picture: the product it opens, its image url and its zero-based place in the
 * gallery.
 */
public class Bean {
    private String goodId;
    private String goodImg;
    private int num;

    public Bean(String goodImg) {
        this.goodImg = goodImg;
    }

    public Bean(String goodId, String goodImg, int num) {
        this.goodId = goodId;
        this.goodImg = goodImg;
        this.num = num;
    }

    public String getGoodId() {
        return goodId;
    }

    public String getGoodImg() {
        return goodImg;
    }

    public int getNum() {
        return num;
    }
}
