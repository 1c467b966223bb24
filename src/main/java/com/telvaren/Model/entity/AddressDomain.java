/*
 * Holds a delivery address: recipient name and phone, province, city and area each as a code plus
 * a name, a detail line and a default flag. Instances come from the no-argument constructor plus
 * setters, or from one of two full constructors. These differ only in whether an id is supplied,
 * so an address can be built before it has an id or rebuilt with one. toString prints every field,
 * which suits logging and debugging.
 */
package com.telvaren.Model.entity;

import java.io.Serializable;

/**
 * 地址实体类
 */

public class AddressDomain implements Serializable {
    /**
     * id : 地址编号
     * take_name : 收货人姓名
     * take_phone : 手机号码
     * addr_detail : 详细地址
     * defaultFlag : 默认标志
     */
    private String id;
    private String take_name;
    private String take_phone;
    /**
     * province_code : 省份代码
     * province_name : 省份名
     * city_code : 城市代码
     * city_name : 城市名
     * area_code : 区域代码
     * area_name : 区域名
     */

    private String province_code;
    /**
     * Each region level stores a code and a name side by side, and nothing keeps them consistent,
     * so changing one through its setter leaves the other as it was.
     */
    private String province_name;
    private String city_code;
    private String city_name;
    private String area_code;
    private String area_name;
    private String addr_detail;
    /**
     * The "0" default holds only for objects built with the no-argument constructor, because both
     * full constructors overwrite it with their argument, even when that argument is null.
     */
    private String defaultFlag = "0";

    public AddressDomain() {
    }

    /**
     * Leaves id null, so getId returns null until setId is called. Every other field, defaultFlag
     * included, comes from the arguments in field order.
     */
    public AddressDomain(String take_name, String take_phone, String province_code, String province_name, String city_code, String city_name, String area_code, String area_name, String addr_detail,String defaultFlag) {
        this.take_name = take_name;
        this.take_phone = take_phone;
        this.province_code = province_code;
        this.province_name = province_name;
        this.city_code = city_code;
        this.city_name = city_name;
        this.area_code = area_code;
        this.area_name = area_name;
        this.addr_detail = addr_detail;
        this.defaultFlag = defaultFlag;
    }

    /**
     * Same as the constructor above but with id as the first parameter. The signatures differ only
     * in count (eleven strings versus ten), so the compiler chooses by the number of arguments.
     */
    public AddressDomain(String id, String take_name, String take_phone, String province_code, String province_name, String city_code, String city_name, String area_code, String area_name, String addr_detail,String defaultFlag) {
        this.id = id;
        this.take_name = take_name;
        this.take_phone = take_phone;
        this.province_code = province_code;
        this.province_name = province_name;
        this.city_code = city_code;
        this.city_name = city_name;
        this.area_code = area_code;
        this.area_name = area_name;
        this.addr_detail = addr_detail;
        this.defaultFlag = defaultFlag;
    }

    public String getId() {
        return id;
    }

    public String getTake_name() {
        return take_name;
    }

    public String getTake_phone() {
        return take_phone;
    }

    public String getProvince_code() {
        return province_code;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getCity_code() {
        return city_code;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getArea_code() {
        return area_code;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getAddr_detail() {
        return addr_detail;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTake_name(String take_name) {
        this.take_name = take_name;
    }

    public void setTake_phone(String take_phone) {
        this.take_phone = take_phone;
    }

    public void setProvince_code(String province_code) {
        this.province_code = province_code;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public void setAddr_detail(String addr_detail) {
        this.addr_detail = addr_detail;
    }

    public String getDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(String defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    /**
     * Puts every field on one line, each wrapped in single quotes. A null field prints as 'null',
     * which looks the same as the text "null"; for example, new AddressDomain() gives id='null'
     * and defaultFlag='0'.
     */
    @Override
    public String toString() {
        return "AddressDomain{" +
                "id='" + id + '\'' +
                ", take_name='" + take_name + '\'' +
                ", take_phone='" + take_phone + '\'' +
                ", province_code='" + province_code + '\'' +
                ", province_name='" + province_name + '\'' +
                ", city_code='" + city_code + '\'' +
                ", city_name='" + city_name + '\'' +
                ", area_code='" + area_code + '\'' +
                ", area_name='" + area_name + '\'' +
                ", addr_detail='" + addr_detail + '\'' +
                ", defaultFlag='" + defaultFlag + '\'' +
                '}';
    }
}
