/*
 * Holds one course summary as text fields read and written through plain getters and setters. It
 * declares no constructor, so a new instance starts with every field null. Its fields and
 * accessors match TypeBean in this package, including cover_img and owner, which the sample record
 * above the fields does not show. Unlike the entities in this package that implement Serializable,
 * it does not.
 */
package com.telvaren.Model.entity;

public class SkillBean {
    /**
     * course_id : 13
     * course_title : 巧押注--课程 起步篇
     * course_type : 2
     * stage_num : 3
     * is_recommend : 1
     * preset_collection : 0
     * preset_share : 2016-12-29
     * preset_play : 0
     */

    private String course_id;
    private String course_title;
    private String course_type;
    private String cover_img;

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    /**
     * is_recommend is declared after its accessors, which does not change behaviour. Like the
     * other flags and counts it is kept as a string, so callers must parse it before any numeric
     * use.
     */
    private String is_recommend;
    private String stage_num;
    private String owner;
    private String preset_collection;
    private String preset_share;
    private String preset_play;

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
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

    public String getPreset_play() {
        return preset_play;
    }

    public void setPreset_play(String preset_play) {
        this.preset_play = preset_play;
    }
}
