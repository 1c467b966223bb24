/*
 * Serializable holder for one activity: its name, start and end times, code, contact person
 * fields, an image URL and two extra values. Values come in only through one of three
 * constructors, each filling a different overlapping set of fields. After that, getters and
 * setters read or replace the fields; there is no no-argument constructor. Every time is kept as a
 * String, so nothing here parses the times or checks that the end follows the start.
 */
package com.telvaren.Model.entity;

import java.io.Serializable;

/**
 * 活动基类
 */

public class Meeting implements Serializable {
    private String activity_name;//活动名称
    private String activity_start_time;
    private String activity_end_time;
    private String activity_code;//活动编号
    private String link_real_name;//联系人姓名
    private String link_certificate;
    private String link_weixin;//微信
    private String link_phone;//联系人电话
    /**
     * Set only by the ten- and eleven-argument constructors. The twelve-argument one leaves it
     * null.
     */
    private String link_orders;
    private String link_bak_phone;//备用电话
    private String Url;//图片
    /**
     * singles and isf are set only by the twelve-argument constructor. Objects built by the other
     * two keep null and false.
     */
    private String singles;
    /**
     * isf has no getter or setter, so its value is fixed at construction and stays false unless
     * the twelve-argument constructor was used.
     */
    private boolean isf;//标签

    /**
     * Twelve-argument form: it fills the image URL, singles and isf but skips link_orders, so
     * getLink_orders returns null for such objects.
     */
    public Meeting(String activity_name, String activity_start_time, String activity_end_time, String activity_code, String link_real_name, String link_certificate, String link_weixin, String link_phone, String link_bak_phone, String url, String singles, boolean isf) {
        this.activity_name = activity_name;
        this.activity_start_time = activity_start_time;
        this.activity_end_time = activity_end_time;
        this.activity_code = activity_code;
        this.link_real_name = link_real_name;
        this.link_certificate = link_certificate;
        this.link_weixin = link_weixin;
        this.link_phone = link_phone;
        this.link_bak_phone = link_bak_phone;
        Url = url;
        this.singles = singles;
        this.isf = isf;
    }
    /**
     * Ten-argument form: it fills the text and contact fields, including link_orders. Url and
     * singles stay null and isf stays false.
     */
    public Meeting(String activity_name, String activity_start_time, String activity_end_time, String activity_code, String link_real_name, String link_certificate, String link_weixin, String link_phone, String link_orders, String link_bak_phone) {
        this.activity_name = activity_name;
        this.activity_start_time = activity_start_time;
        this.activity_end_time = activity_end_time;
        this.activity_code = activity_code;
        this.link_real_name = link_real_name;
        this.link_certificate = link_certificate;
        this.link_weixin = link_weixin;
        this.link_phone = link_phone;
        this.link_orders = link_orders;
        this.link_bak_phone = link_bak_phone;
    }
    /**
     * Eleven-argument form: the ten-argument order plus the image URL, with singles null and isf
     * false. link_orders sits before link_bak_phone here but is absent from the twelve-argument
     * form, so positional arguments must be realigned when a caller switches forms.
     */
    public Meeting(String activity_name, String activity_start_time, String activity_end_time, String activity_code, String link_real_name, String link_certificate, String link_weixin, String link_phone, String link_orders, String link_bak_phone, String url) {
        this.activity_name = activity_name;
        this.activity_start_time = activity_start_time;
        this.activity_end_time = activity_end_time;
        this.activity_code = activity_code;
        this.link_real_name = link_real_name;
        this.link_certificate = link_certificate;
        this.link_weixin = link_weixin;
        this.link_phone = link_phone;
        this.link_orders = link_orders;
        this.link_bak_phone = link_bak_phone;
        Url = url;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public String getActivity_start_time() {
        return activity_start_time;
    }

    public String getActivity_end_time() {
        return activity_end_time;
    }

    public String getActivity_code() {
        return activity_code;
    }

    public String getLink_real_name() {
        return link_real_name;
    }

    public String getLink_certificate() {
        return link_certificate;
    }

    public String getLink_weixin() {
        return link_weixin;
    }

    public String getLink_phone() {
        return link_phone;
    }

    public String getLink_orders() {
        return link_orders;
    }

    public String getLink_bak_phone() {
        return link_bak_phone;
    }

    public String getUrl() {
        return Url;
    }

    /**
     * Returns null unless the twelve-argument constructor or setSingles supplied a value.
     */
    public String getSingles() {
        return singles;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public void setActivity_start_time(String activity_start_time) {
        this.activity_start_time = activity_start_time;
    }

    public void setActivity_end_time(String activity_end_time) {
        this.activity_end_time = activity_end_time;
    }

    public void setActivity_code(String activity_code) {
        this.activity_code = activity_code;
    }

    public void setLink_real_name(String link_real_name) {
        this.link_real_name = link_real_name;
    }

    public void setLink_certificate(String link_certificate) {
        this.link_certificate = link_certificate;
    }

    public void setLink_weixin(String link_weixin) {
        this.link_weixin = link_weixin;
    }

    public void setLink_phone(String link_phone) {
        this.link_phone = link_phone;
    }

    public void setLink_orders(String link_orders) {
        this.link_orders = link_orders;
    }

    public void setLink_bak_phone(String link_bak_phone) {
        this.link_bak_phone = link_bak_phone;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public void setSingles(String singles) {
        this.singles = singles;
    }
}
