/*
 * Serializable record of one product entry within an activity: product type fields, virtual and
 * real product ids, recharge attributes, name, outgoing quantity with its units, a specification
 * and an integer tag. A single constructor fills every field, getters and setters expose each one,
 * and toString builds a debugging text from them. Quantities mix types: out_numbers is an int
 * while transition_numbers stays a String. Any conversion between the outgoing unit and the
 * smallest retail unit therefore happens outside this class.
 */
package com.telvaren.Model.entity;

import java.io.Serializable;

/**
 * 我的活动实体
 */

public class MyActivitys implements Serializable {
    private String activity_product_type;//产品充值类型
    private String base_type;//产品基本类型
    private String virtual_product_id;
    private String real_product_id;//参与商品ID
    private String attributes;//充值的类型
    private String attributes_desc;//充值的属性
    private String product_name;//充值的名称
    /**
     * The constructor always assigns this field, so a value of 0 means the caller passed 0.
     */
    private int  out_numbers;//出货的数量
    /**
     * Kept as text, so combining it with out_numbers requires the caller to parse it first.
     */
    private String transition_numbers;//换算的数量
    private String sunit;//最小零售的单位
    private String out_unit;//出货单位
    private String specification_desc;//充值的规格
    /**
     * Integer tag carried by the constructor, getter and setter. toString leaves it out, so
     * objects that differ only in type print the same.
     */
    private int type; //标签

    /**
     * Takes all thirteen values by position. Many neighbouring parameters are Strings, so swapped
     * arguments still compile without error.
     */
    public MyActivitys(String activity_product_type, String base_type, String virtual_product_id, String real_product_id, String attributes, String attributes_desc, String product_name, int out_numbers, String transition_numbers, String sunit, String out_unit, String specification_desc, int type) {
        this.activity_product_type = activity_product_type;
        this.base_type = base_type;
        this.virtual_product_id = virtual_product_id;
        this.real_product_id = real_product_id;
        this.attributes = attributes;
        this.attributes_desc = attributes_desc;
        this.product_name = product_name;
        this.out_numbers = out_numbers;
        this.transition_numbers = transition_numbers;
        this.sunit = sunit;
        this.out_unit = out_unit;
        this.specification_desc = specification_desc;
        this.type = type;
    }

    public String getActivity_product_type() {
        return activity_product_type;
    }

    public void setActivity_product_type(String activity_product_type) {
        this.activity_product_type = activity_product_type;
    }

    public String getBase_type() {
        return base_type;
    }

    public void setBase_type(String base_type) {
        this.base_type = base_type;
    }

    public String getVirtual_product_id() {
        return virtual_product_id;
    }

    public void setVirtual_product_id(String virtual_product_id) {
        this.virtual_product_id = virtual_product_id;
    }

    public String getReal_product_id() {
        return real_product_id;
    }

    public void setReal_product_id(String real_product_id) {
        this.real_product_id = real_product_id;
    }

    public String getAttributes() {
        return attributes;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    public String getAttributes_desc() {
        return attributes_desc;
    }

    public void setAttributes_desc(String attributes_desc) {
        this.attributes_desc = attributes_desc;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public int getOut_numbers() {
        return out_numbers;
    }

    public void setOut_numbers(int out_numbers) {
        this.out_numbers = out_numbers;
    }

    public String getTransition_numbers() {
        return transition_numbers;
    }

    public void setTransition_numbers(String transition_numbers) {
        this.transition_numbers = transition_numbers;
    }

    public String getSunit() {
        return sunit;
    }

    public void setSunit(String sunit) {
        this.sunit = sunit;
    }

    public String getOut_unit() {
        return out_unit;
    }

    public void setOut_unit(String out_unit) {
        this.out_unit = out_unit;
    }

    public String getSpecification_desc() {
        return specification_desc;
    }

    public void setSpecification_desc(String specification_desc) {
        this.specification_desc = specification_desc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Concatenates the fields in declaration order, putting String values in single quotes and
        // leaving out_numbers bare. A null field prints as the word null. For example,
        // product_name null and out_numbers 3 give product_name='null', out_numbers=3.
        return "MyActivitys{" +
                "activity_product_type='" + activity_product_type + '\'' +
                ", base_type='" + base_type + '\'' +
                ", virtual_product_id='" + virtual_product_id + '\'' +
                ", real_product_id='" + real_product_id + '\'' +
                ", attributes='" + attributes + '\'' +
                ", attributes_desc='" + attributes_desc + '\'' +
                ", product_name='" + product_name + '\'' +
                ", out_numbers=" + out_numbers +
                ", transition_numbers='" + transition_numbers + '\'' +
                ", sunit='" + sunit + '\'' +
                ", out_unit='" + out_unit + '\'' +
                ", specification_desc='" + specification_desc + '\'' +
                '}';
    }
}
