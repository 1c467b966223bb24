/*
 * Serializable, mutable container for user profile data. It holds a payment password; province,
 * city and area codes with their names; a detailed address; three card image URLs and a WeChat
 * image URL; longitude and latitude; a login id; a second address detail; and a numeric uid. There
 * is only the implicit no-argument constructor, so objects start with null Strings and zero ints.
 * Fields are then filled one at a time through setters and read back with getters.
 */
package com.telvaren.Model.entity;

import java.io.Serializable;

/**
 * 旧用户类
 */

public class OldUser implements Serializable {
    /**
     * Held as a plain String and returned unchanged by getPay_passwd. The field is not transient,
     * so it is included when the object is serialized.
     */
    private String pay_passwd;
    /**
     * Region codes are ints, so an unset code reads as 0 and any leading zeros are lost. The
     * matching names are separate Strings, and nothing here keeps them in step with the codes.
     */
    private int province_code;
    private String province_name;
    private int city_code;
    private String city_name;
    private int area_code;
    private String area_name;
    private String addr_detail;
    private String hand_card_url;//手持照
    private String front_card_url;//正面图片
    private String back_card_url;//反面图片
    private String weixin_url;//微信图片
    /**
     * Coordinates are stored as text rather than numbers, so parsing and range checks are left to
     * callers.
     */
    private String longitude;
    private String latitude;
    private String loginId;
    private String raddress_detail;
    /**
     * Defaults to 0 until setUid is called, so 0 cannot be told apart from an unset id.
     */
    private int uid;
    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setRaddress_detail(String raddress_detail) {
        this.raddress_detail = raddress_detail;
    }

    public String getWeixin_url() {
        return weixin_url;
    }

    public void setWeixin_url(String weixin_url) {
        this.weixin_url = weixin_url;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setPay_passwd(String pay_passwd) {
        this.pay_passwd = pay_passwd;
    }

    public void setProvince_code(int province_code) {
        this.province_code = province_code;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public void setCity_code(int city_code) {
        this.city_code = city_code;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setArea_code(int area_code) {
        this.area_code = area_code;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public void setAddr_detail(String addr_detail) {
        this.addr_detail = addr_detail;
    }

    public void setHand_card_url(String hand_card_url) {
        this.hand_card_url = hand_card_url;
    }

    public void setFront_card_url(String front_card_url) {
        this.front_card_url = front_card_url;
    }

    public void setBack_card_url(String back_card_url) {
        this.back_card_url = back_card_url;
    }

    public int getUid() {
        return uid;
    }

    public String getLoginId() {
        return loginId;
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

    public String getPay_passwd() {
        return pay_passwd;
    }

    public int getProvince_code() {
        return province_code;
    }

    public String getProvince_name() {
        return province_name;
    }

    public int getCity_code() {
        return city_code;
    }

    public String getCity_name() {
        return city_name;
    }

    public int getArea_code() {
        return area_code;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getAddr_detail() {
        return addr_detail;
    }

    public String getHand_card_url() {
        return hand_card_url;
    }

    public String getFront_card_url() {
        return front_card_url;
    }

    public String getBack_card_url() {
        return back_card_url;
    }
}
