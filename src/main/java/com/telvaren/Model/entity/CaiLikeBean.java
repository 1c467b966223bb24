/*
 * Describes one recommended course: id, title, cover image, course type, stage number, owner, and
 * play and collection counts. All are strings with getters and setters, on an object built through
 * the implicit no-argument constructor. It does not implement Serializable, unlike ArticleBean, so
 * Java object serialization rejects it as it stands.
 */
package com.telvaren.Model.entity;

/**
 * 猜你喜欢实体类
 */
public class CaiLikeBean {
    private String id;
    private String course_title;
    private String cover_img;
    private String course_type;
    private String stage_num;
    private String owner;
    /**
     * Play and collection counts are strings, so sorting by them as text misorders values; for
     * example, "9" sorts after "10".
     */
    private String broadcast_num;
    private String collection_num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourse_title() {
        return course_title;
    }

    public void setCourse_title(String course_title) {
        this.course_title = course_title;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getCourse_type() {
        return course_type;
    }

    public void setCourse_type(String course_type) {
        this.course_type = course_type;
    }

    public String getStage_num() {
        return stage_num;
    }

    public void setStage_num(String stage_num) {
        this.stage_num = stage_num;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getBroadcast_num() {
        return broadcast_num;
    }

    public void setBroadcast_num(String broadcast_num) {
        this.broadcast_num = broadcast_num;
    }

    public String getCollection_num() {
        return collection_num;
    }

    public void setCollection_num(String collection_num) {
        this.collection_num = collection_num;
    }
}
