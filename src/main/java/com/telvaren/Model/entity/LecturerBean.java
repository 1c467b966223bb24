package com.telvaren.Model.entity;

/**
 * 讲师. follow is 1 when the user follows the lecturer and 0 when not.
 */
public class LecturerBean {
    private String lecturer_name;
    private String lecturer_title;
    private String pic;
    private int follow;

    public String getLecturer_name() {
        return lecturer_name;
    }

    public String getLecturer_title() {
        return lecturer_title;
    }

    public String getPic() {
        return pic;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }
}
