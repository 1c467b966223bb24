/*
 * Carries an activity open for sign-up: ids and codes, name, level, full and current head counts,
 * a single-person price, a note, the day count for filling up, a Phone value and an is_back_phone
 * value. All fields are set at once by a single twelve-argument constructor and then exposed
 * through getters and setters. Only Full_Once is numeric, as an int; counts and price are strings.
 */
package com.telvaren.Model.entity;

import java.io.Serializable;

/**
 * 报名活动实体类
 */

public class ApplyActivitys implements Serializable{

    /**
     * activity_code :  活动编号
     * activity_name : 活动名称
     * levels : 等级
     * activity_class_id : 所属活动类型
     * full_numbers : 满人数
     * now_numbers :  现有多少人
     * oneperson_price: 单独价格
     * tip: 活动备注
     * full_once: 何时满员 天
     */

    private String Id;
    private String Activity_Code;
    private String Activity_Name;
    private String Levels;
    private String Activity_class_id;
    /**
     * Head counts are strings, so comparing the current count with the full count needs parsing.
     * Compared as text, "10".compareTo("9") is negative, which puts "10" before "9".
     */
    private String Full_Numbers;
    private String Now_Numbers;
    private String Oneperson_Price;
    private String Tip;
    /**
     * Full_Once is the only primitive field, so unlike the string fields beside it, it can never
     * be null.
     */
    private int Full_Once;
    private String Phone;
    private String is_back_phone;

    /**
     * Most parameter names are camelCase while the fields use capitalised underscore names, so
     * those assignments need no this prefix. Phone and is_back_phone are the exceptions: their
     * parameters share the field names exactly and would shadow them without this.
     */
    public ApplyActivitys(String id, String activityCode, String activityName, String levels, String activityClassId, String fullNumbers, String nowNumbers, String onepersonPrice, String tip, int fullOnce,String Phone,String is_back_phone) {
        Id = id;
        Activity_Code = activityCode;
        Activity_Name = activityName;
        Levels = levels;
        Activity_class_id = activityClassId;
        Full_Numbers = fullNumbers;
        Now_Numbers = nowNumbers;
        Oneperson_Price = onepersonPrice;
        Tip = tip;
        Full_Once = fullOnce;
        this.Phone = Phone;
        this.is_back_phone = is_back_phone;
    }

    public String getId() {
        return Id;
    }

    public String getActivity_Code() {
        return Activity_Code;
    }

    public String getActivity_Name() {
        return Activity_Name;
    }

    public String getLevels() {
        return Levels;
    }

    public String getActivity_class_id() {
        return Activity_class_id;
    }

    public String getFull_Numbers() {
        return Full_Numbers;
    }

    public String getNow_Numbers() {
        return Now_Numbers;
    }

    public String getOneperson_Price() {
        return Oneperson_Price;
    }

    public String getTip() {
        return Tip;
    }

    public int getFull_Once() {
        return Full_Once;
    }

    public String getPhone() {
        return Phone;
    }

    public String getIs_back_phone() {
        return is_back_phone;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setActivity_Code(String activityCode) {
        Activity_Code = activityCode;
    }

    public void setActivity_Name(String activityName) {
        Activity_Name = activityName;
    }

    public void setLevels(String levels) {
        Levels = levels;
    }

    public void setActivity_class_id(String activityClassId) {
        Activity_class_id = activityClassId;
    }

    public void setFull_Numbers(String fullNumbers) {
        Full_Numbers = fullNumbers;
    }

    public void setNow_Numbers(String nowNumbers) {
        Now_Numbers = nowNumbers;
    }

    public void setOneperson_Price(String onepersonPrice) {
        Oneperson_Price = onepersonPrice;
    }

    public void setTip(String tip) {
        Tip = tip;
    }

    public void setFull_Once(int fullOnce) {
        Full_Once = fullOnce;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public void setIs_back_phone(String is_back_phone) {
        this.is_back_phone = is_back_phone;
    }
}
