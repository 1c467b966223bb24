/*
 * A serializable model for one subordinate (下级) row: personal details, grade, identity, and two UI
 * flags for whether the row is selected and whether its select control is shown. The three
 * constructors fill different subsets of fields, and anything not passed stays null or false until
 * a setter runs.
 */
package com.telvaren.Model.entity;

import java.io.Serializable;

/**
 * 下级数据模型类
 */
public class subordinate implements Serializable {
    private String name;//名字
    private String authorization;//权限
    private String sex;//性别
    private String phone;//手机号
    private String wechat;//微信号
    private String grade;//等级
    private String IdCard;//身份证号码
    private String Type;//身份
    private String uid;
    /**
     * isSelect and isShow are both false unless the third constructor or a setter sets them.
     */
    private boolean isSelect;//是否被选中
    private boolean isShow;//是否显示选择按钮

    /**
     * Leaves uid, IdCard and Type null and both flags false.
     */
    public subordinate(String name, String authorization, String sex, String phone, String wechat, String grade) {
        this.name = name;
        this.authorization = authorization;
        this.sex = sex;
        this.phone = phone;
        this.wechat = wechat;
        this.grade = grade;
    }

    /**
     * Adds IdCard and Type to the first constructor's fields, but uid stays null.
     */
    public subordinate(String name, String authorization, String sex, String phone, String wechat, String grade, String idCard, String type) {
        this.name = name;
        this.authorization = authorization;
        this.sex = sex;
        this.phone = phone;
        this.wechat = wechat;
        this.grade = grade;
        IdCard = idCard;
        Type = type;
    }

    /**
     * The only constructor that sets uid and the two UI flags; IdCard and Type stay null.
     */
    public subordinate(String uid, String name, String authorization, String sex, String phone, String wechat, String grade, boolean isSelect, boolean isShow) {
        this.uid = uid;
        this.name = name;
        this.authorization = authorization;
        this.sex = sex;
        this.phone = phone;
        this.wechat = wechat;
        this.grade = grade;
        this.isSelect = isSelect;
        this.isShow = isShow;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getAuthorization() {
        return authorization;
    }

    public String getSex() {
        return sex;
    }

    public String getPhone() {
        return phone;
    }

    public String getWechat() {
        return wechat;
    }

    /**
     * The getters isSelect/isShow are paired with the setters setSelect/setShow, not
     * setIsSelect/setIsShow.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getIdCard() {
        return IdCard;
    }

    public String getType() {
        return Type;
    }

    public void setIdCard(String idCard) {
        IdCard = idCard;
    }

    public void setType(String type) {
        Type = type;
    }

    @Override
    public String toString() {
        // Omits IdCard and Type, so those values never reach log output.
        return "subordinate{" +
                "uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                ", authorization='" + authorization + '\'' +
                ", sex='" + sex + '\'' +
                ", phone='" + phone + '\'' +
                ", wechat='" + wechat + '\'' +
                ", grade='" + grade + '\'' +
                ", isSelect=" + isSelect +
                ", isShow=" + isShow +
                '}';
    }
}
