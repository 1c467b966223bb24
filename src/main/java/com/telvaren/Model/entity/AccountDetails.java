/*
 * Holds one row of an account-detail listing as six text values, set together through the
 * constructor and later read or replaced through getters and setters. There is no no-argument
 * constructor, so any code that builds one must pass all six values, and the Serializable marker
 * lets instances go through Java object serialization.
 */
package com.telvaren.Model.entity;

import java.io.Serializable;

/***
 * 账户明细查询接口返回实体
 */

public class AccountDetails implements Serializable {

    /**
     * 原值
     */
    private String origin_coin;
    /**
     * 变更
     */
    private String change_coin;
    /**
     * 标题
     */
    private String change_reason;
    /**
     *  时间
     */
    private String add_time;
    /**
     * 来源
     */
    private String type_name;

    /**
     * +-
     */
    private String sign;

    /**
     * Arguments are stored in field order without any check, so null or empty strings pass
     * straight through to the getters.
     */
    public AccountDetails(String origin_coin, String change_coin, String change_reason, String add_time, String type_name, String sign) {
        this.origin_coin = origin_coin;
        this.change_coin = change_coin;
        this.change_reason = change_reason;
        this.add_time = add_time;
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

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    /**
     * sign is stored apart from change_coin and nothing here joins the two, so code that formats
     * an amount must combine them itself.
     */
    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
