/*
 * Holds one course summary as ten text fields with plain getters and setters and no constructor,
 * so a new instance has every field null until it is set. It matches SkillBean field for field.
 * cover_img and owner exist even though the sample record above does not list them. Nothing is
 * parsed, so counts, flags and dates all stay as the text supplied.
 */
package com.telvaren.Model.entity;

public class TypeBean {

    /**
     * course_id : 9
     * course_title : 巧押注--课程 晋级篇
     * course_type : 3
     * stage_num : 5
     * is_recommend : 1
     * preset_collection : 0
     * preset_share : 2016-12-19
     * preset_play : 0
     */

    private String course_id;
    private String course_title;
    private String cover_img;
    private String course_type;
    private String stage_num;
    private String owner;
    private String is_recommend;
    private String preset_collection;
    private String preset_share;
    /**
     * preset_play and the other numeric-looking fields are strings. A caller that compares or sums
     * them must parse them first and decide what a null or empty value means.
     */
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

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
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
