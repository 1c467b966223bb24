/*
 * Holds one watch-history row: the release id, course name, image, duration and play count as
 * strings, plus an int create_time group.
 */
package com.telvaren.Model.entity;

/**
 * One watch-history entry. create_time is a day group number (1 = today), not a timestamp.
 */
public class SeeHIsBean {
    private String release_id;
    private String course_name;
    private String course_img;
    private String duration;
    private String preset_play;
    private int create_time;
    /**
     * This field is public and mutable, unlike the other fields; setCheck writes the same field,
     * so edit mode can toggle it either way.
     */
    public boolean isCheck;

    public String getRelease_id() {
        return release_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getCourse_img() {
        return course_img;
    }

    public String getDuration() {
        return duration;
    }

    public String getPreset_play() {
        return preset_play;
    }

    public int getCreate_time() {
        return create_time;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
