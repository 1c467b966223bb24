package com.telvaren.Model.entity;

/**
 * A followed lecturer: the LecturerBean fields plus the id, the fan count and the check mark used
 * in edit mode.
 */
public class MyTeacherBean extends LecturerBean {
    private String lectureId;
    private String fans_num;
    public boolean isCheck;

    public String getLectureId() {
        return lectureId;
    }

    public String getFans_num() {
        return fans_num;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
