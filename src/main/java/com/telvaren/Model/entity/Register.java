/*
 * Collects the fields of one agent sign-up form as strings: upline and top-level account, name,
 * grade, identity and contact details, registered location and address, password, image reference
 * and verification codes. It is built either with the empty constructor followed by setters or
 * with one long positional constructor. Nothing is validated or converted, so empty or malformed
 * values pass straight through to whatever reads the getters. The object can be written with Java
 * serialization. It offers two text views: toString for most fields and toImagePath for the image
 * reference alone.
 */
package com.telvaren.Model.entity;

import java.io.Serializable;

public class Register implements Serializable {
    private String total_uid; // 总代主账号
    private String total_name; //  总代名称
    private String refer_uid; // 上级
    private String refer_name;  // 上级名称
    private String user_name; // 代理商名称
    private String grade;// 等级
    private String id_card;
    private String sex;// 性别
    private String birth;// 出生时间
    private String register_phone;// 手机号码
    /**
     * code_number and Code are separate fields even though both are noted as a verification code.
     * The long constructor fills code_number from its eleventh argument and Code from its last,
     * and each field has its own getter and setter.
     */
    private String code_number; // 验证码
    private String qq;
    private String agencyType;//代理商类型
    private String email; // 邮箱
    private String raddress_detail;
    /**
     * Coordinates are stored as text, so any numeric use needs parsing by the caller, including
     * handling of null or empty input.
     */
    private String longitude; // 注册经度
    private String latitude; // 注册纬度
    private String dprovince_name; // 注册省
    private String dprovince_code; // 注册省code
    private String dcity_name; // 注册市
    private String dcity_code; // 注册市code
    private String darea_name; // 注册区
    private String darea_code; // 注册区code
    private String daddress_detail; // 注册详细地址
    private String weixin; // 微信
    private String rpasswd; // 密码
    /**
     * linkId and agencyType are set by neither constructor; they get values only through their
     * setters, and toString leaves them out as well.
     */
    private String linkId;
    //图片
    private String images;
    //验证码
    private String Code;

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public String getAgencyType() {
        return agencyType;
    }

    public void setAgencyType(String agencyType) {
        this.agencyType = agencyType;
    }


    /**
     * The empty constructor leaves every field null; values then arrive only through the setters.
     */
    public Register() {
    }

    /**
     * Takes 27 strings positionally and copies each one to the field of the same name, skipping
     * agencyType and linkId. Every argument is a String, so the compiler cannot catch two swapped
     * positions. A caller must follow this exact order, in which email comes right after qq even
     * though agencyType is declared between them.
     */
    public Register(String total_uid, String total_name, String refer_uid, String refer_name, String user_name, String grade,
                    String id_card, String sex, String birth, String register_phone, String code_number, String qq,
                    String email, String raddress_detail, String longitude, String latitude, String dprovince_name,
                    String dprovince_code, String dcity_name, String dcity_code, String darea_name, String darea_code,
                    String daddress_detail, String weixin, String rpasswd, String images, String code) {
        this.total_uid = total_uid;
        this.total_name = total_name;
        this.refer_uid = refer_uid;
        this.refer_name = refer_name;
        this.user_name = user_name;
        this.grade = grade;
        this.id_card = id_card;
        this.sex = sex;
        this.birth = birth;
        this.register_phone = register_phone;
        this.code_number = code_number;
        this.qq = qq;
        this.email = email;
        this.raddress_detail = raddress_detail;
        this.longitude = longitude;
        this.latitude = latitude;
        this.dprovince_name = dprovince_name;
        this.dprovince_code = dprovince_code;
        this.dcity_name = dcity_name;
        this.dcity_code = dcity_code;
        this.darea_name = darea_name;
        this.darea_code = darea_code;
        this.daddress_detail = daddress_detail;
        this.weixin = weixin;
        this.rpasswd = rpasswd;
        this.images = images;
        // The assignment needs no this. prefix because the capitalised field and the lower-case
        // parameter have different names.
        Code = code;
    }

    public String getTotal_uid() {

        return total_uid;
    }

    public String getTotal_name() {
        return total_name;
    }

    public String getRefer_uid() {
        return refer_uid;
    }

    public String getRefer_name() {
        return refer_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getGrade() {
        return grade;
    }

    public String getId_card() {
        return id_card;
    }

    public String getSex() {
        return sex;
    }

    public String getBirth() {
        return birth;
    }

    public String getRegister_phone() {
        return register_phone;
    }

    public String getCode_number() {
        return code_number;
    }

    public String getQq() {
        return qq;
    }

    public String getEmail() {
        return email;
    }

    public String getRaddress_detail() {
        return raddress_detail;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getDprovince_name() {
        return dprovince_name;
    }

    public String getDprovince_code() {
        return dprovince_code;
    }

    public String getDcity_name() {
        return dcity_name;
    }

    public String getDcity_code() {
        return dcity_code;
    }

    public String getDarea_name() {
        return darea_name;
    }

    public String getDarea_code() {
        return darea_code;
    }

    public String getDaddress_detail() {
        return daddress_detail;
    }

    public String getWeixin() {
        return weixin;
    }

    public String getRpasswd() {
        return rpasswd;
    }

    public String getImages() {
        return images;
    }

    public String getCode() {
        return Code;
    }

    public void setTotal_uid(String total_uid) {
        this.total_uid = total_uid;
    }

    public void setTotal_name(String total_name) {
        this.total_name = total_name;
    }

    public void setRefer_uid(String refer_uid) {
        this.refer_uid = refer_uid;
    }

    public void setRefer_name(String refer_name) {
        this.refer_name = refer_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setRegister_phone(String register_phone) {
        this.register_phone = register_phone;
    }

    public void setCode_number(String code_number) {
        this.code_number = code_number;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setRaddress_detail(String raddress_detail) {
        this.raddress_detail = raddress_detail;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setDprovince_name(String dprovince_name) {
        this.dprovince_name = dprovince_name;
    }

    public void setDprovince_code(String dprovince_code) {
        this.dprovince_code = dprovince_code;
    }

    public void setDcity_name(String dcity_name) {
        this.dcity_name = dcity_name;
    }

    public void setDcity_code(String dcity_code) {
        this.dcity_code = dcity_code;
    }

    public void setDarea_name(String darea_name) {
        this.darea_name = darea_name;
    }

    public void setDarea_code(String darea_code) {
        this.darea_code = darea_code;
    }

    public void setDaddress_detail(String daddress_detail) {
        this.daddress_detail = daddress_detail;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public void setRpasswd(String rpasswd) {
        this.rpasswd = rpasswd;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setCode(String code) {
        Code = code;
    }

    @Override
    public String toString() {
        // Prints each field as name='value', with null shown as 'null', in declaration order minus
        // agencyType and linkId. For example, a Register built with the empty constructor prints
        // total_uid='null' and so on for all twenty-seven entries.
        return "Register{" +
                "total_uid='" + total_uid + '\'' +
                ", total_name='" + total_name + '\'' +
                ", refer_uid='" + refer_uid + '\'' +
                ", refer_name='" + refer_name + '\'' +
                ", user_name='" + user_name + '\'' +
                ", grade='" + grade + '\'' +
                ", id_card='" + id_card + '\'' +
                ", sex='" + sex + '\'' +
                ", birth='" + birth + '\'' +
                ", register_phone='" + register_phone + '\'' +
                ", code_number='" + code_number + '\'' +
                ", qq='" + qq + '\'' +
                ", email='" + email + '\'' +
                ", raddress_detail='" + raddress_detail + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", dprovince_name='" + dprovince_name + '\'' +
                ", dprovince_code='" + dprovince_code + '\'' +
                ", dcity_name='" + dcity_name + '\'' +
                ", dcity_code='" + dcity_code + '\'' +
                ", darea_name='" + darea_name + '\'' +
                ", darea_code='" + darea_code + '\'' +
                ", daddress_detail='" + daddress_detail + '\'' +
                ", weixin='" + weixin + '\'' +
                ", rpasswd='" + rpasswd + '\'' +
                ", images='" + images + '\'' +
                ", Code='" + Code + '\'' +
                '}';
    }

    /**
     * Reuses the Register{...} wrapper but shows only images. With images "a.jpg" it returns
     * Register{images='a.jpg'}; with images unset it returns Register{images='null'}, because
     * string concatenation turns null into the text null.
     */
    public String toImagePath() {
        return "Register{" +
                "images='" + images + '\'' +
                '}';
    }
}
