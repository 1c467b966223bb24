package com.telvaren.Model.entity;

/**
 * 猜你喜欢 on the classroom home page: the CaiLikeBean fields plus is_recommend.
 */
public class LikeYouBean extends CaiLikeBean {
    private String is_recommend;

    public String getIs_recommend() {
        return is_recommend;
    }
}
