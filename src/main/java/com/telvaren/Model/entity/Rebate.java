/*
 * Holds one rebate or coin-change record as plain strings, so that a list or detail view can read
 * it back through getters; the object can be written with Java serialization. The constructor
 * fills the coin, reason, time, order, product, quantity, unit, type and sign fields. The three
 * rebate-summary fields are set only through their setters. No value is parsed or checked here, so
 * amounts and times stay in whatever text form the caller supplies.
 */
package com.telvaren.Model.entity;

import java.io.Serializable;

public class Rebate implements Serializable {
    /**
     * These three fields are not constructor arguments, so on a new instance they stay null until
     * setTotal_rebate_icons, setAdd_rebate_time or setCreate_rebate_time is called.
     */
    private String total_rebate_icons;
    private String add_rebate_time;
    private String create_rebate_time;
    /**
     * Coin amounts are kept as text, so a caller that needs arithmetic must parse them and handle
     * a null or non-numeric value itself.
     */
    private String origin_coin;
    private String change_coin;
    private String change_reason;
    private String add_time;
    private String order_code;
    private String rebate_name;
    private String product_name;
    private String numbers;
    private String out_unit;
    private String type_name;
    private String sign;

    /**
     * Arguments are stored in the order given, with no null or format checks. All eleven are
     * String, so swapping two positions still compiles, and callers must match this exact
     * sequence.
     */
    public Rebate(String origin_coin, String change_coin, String change_reason, String add_time, String order_code, String rebate_name, String product_name, String numbers, String out_unit, String type_name, String sign) {
        this.origin_coin = origin_coin;
        this.change_coin = change_coin;
        this.change_reason = change_reason;
        this.add_time = add_time;
        this.order_code = order_code;
        this.rebate_name = rebate_name;
        this.product_name = product_name;
        this.numbers = numbers;
        this.out_unit = out_unit;
        this.type_name = type_name;
        this.sign = sign;
    }

    public String getOrigin_coin() {
        return origin_coin;
    }

    public void setOrigin_coin(String origin_coin) {
        this.origin_coin = origin_coin;
    }

    public String getChange_coin() {
        return change_coin;
    }

    public void setChange_coin(String change_coin) {
        this.change_coin = change_coin;
    }

    public String getChange_reason() {
        return change_reason;
    }

    public void setChange_reason(String change_reason) {
        this.change_reason = change_reason;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public String getRebate_name() {
        return rebate_name;
    }

    public void setRebate_name(String rebate_name) {
        this.rebate_name = rebate_name;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getNumbers() {
        return numbers;
    }

    public void setNumbers(String numbers) {
        this.numbers = numbers;
    }

    public String getOut_unit() {
        return out_unit;
    }

    public void setOut_unit(String out_unit) {
        this.out_unit = out_unit;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Returns null unless the setter has run, because the constructor never assigns this field.
     */
    public String getTotal_rebate_icons() {
        return total_rebate_icons;
    }

    public void setTotal_rebate_icons(String total_rebate_icons) {
        this.total_rebate_icons = total_rebate_icons;
    }

    public String getAdd_rebate_time() {
        return add_rebate_time;
    }

    public void setAdd_rebate_time(String add_rebate_time) {
        this.add_rebate_time = add_rebate_time;
    }

    public String getCreate_rebate_time() {
        return create_rebate_time;
    }

    public void setCreate_rebate_time(String create_rebate_time) {
        this.create_rebate_time = create_rebate_time;
    }
}
