/*
 * Holds one article's id, title, image and content plus a set of display flags and preset counts,
 * all as strings filled through setters after the implicit no-argument constructor. Flags such as
 * is_open, whether_comment and is_collection are text rather than booleans, and the class defines
 * no values for them, so callers compare against whatever values they receive.
 */
package com.telvaren.Model.entity;

import java.io.Serializable;

/**
 * 文章实体
 */
public class ArticleBean implements Serializable{
    private String id;
    private String article_title;

    private String article_img;
    /**
     * content is a single string with no length limit set here, and serialization carries it in
     * full.
     */
    private String content;
    private String source;//来源
    private String is_open;//是否开放
    /**
     * Preset counts are strings, so they must be parsed before any arithmetic; joining them as
     * text, "100" + "5" gives "1005" rather than 105.
     */
    private String preset_reading;//预置阅读
    private String preset_collection;//预置收藏
    private String preset_share;//预置分享
    private String preset_comment;//预置评论
    private String whether_comment;//是否显示评论模块
    private String is_collection;//是否收藏

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The whether_comment accessors sit out of field order, but member order has no effect on
     * behaviour.
     */
    public String getWhether_comment() {
        return whether_comment;
    }

    public void setWhether_comment(String whether_comment) {
        this.whether_comment = whether_comment;
    }

    public String getArticle_title() {
        return article_title;
    }

    public void setArticle_title(String article_title) {
        this.article_title = article_title;
    }

    public String getArticle_img() {
        return article_img;
    }

    public void setArticle_img(String article_img) {
        this.article_img = article_img;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    public String getPreset_reading() {
        return preset_reading;
    }

    public void setPreset_reading(String preset_reading) {
        this.preset_reading = preset_reading;
    }

    public String getPreset_collection() {
        return preset_collection;
    }

    public void setPreset_collection(String preset_collection) {
        this.preset_collection = preset_collection;
    }

    public String getPreset_share() {
        return preset_share;
    }

    public void setPreset_share(String preset_share) {
        this.preset_share = preset_share;
    }

    public String getPreset_comment() {
        return preset_comment;
    }

    public void setPreset_comment(String preset_comment) {
        this.preset_comment = preset_comment;
    }

    public String getIs_collection() {
        return is_collection;
    }

    public void setIs_collection(String is_collection) {
        this.is_collection = is_collection;
    }
}
