/*
 * Serializable record of one postage claim: id, express waybill number and image, submission time,
 * reason, amount, status, review time, an editability value and an admin remark. Four constructors
 * fill growing subsets of these fields. Getters and setters then read or replace any field. Every
 * value, including money and times, is a String, so formatting and arithmetic are left to callers.
 */
package com.telvaren.Model.entity;

import java.io.Serializable;

/**
 * 邮费类
 */

public class Postage implements Serializable {
    private String id;
    private String express_numbers;
    private String express_img;
    private String addtime;
    private String remarks;
    /**
     * The amount is stored as text, so a value such as "12.50" is kept exactly as received, with
     * no rounding or validation.
     */
    private String postage_money;
    private String status;
    private String check_time;
    private String can_upd;
    private String remarks_admin;
    //id:ID,express_numbers:快递面单号,express_img:快递面单图,addtime:提交时间,remarks:申请理由
    public Postage(String id, String express_numbers, String express_img, String addtime, String remarks, String postage_money) {
        this.id = id;
        this.express_numbers = express_numbers;
        this.express_img = express_img;
        this.addtime = addtime;
        this.remarks = remarks;
        this.postage_money = postage_money;
    }

    /**
     * The six-argument form plus status; the review fields stay null.
     */
    public Postage(String id, String express_numbers, String express_img, String addtime, String remarks, String postage_money, String status) {
        this.id = id;
        this.express_numbers = express_numbers;
        this.express_img = express_img;
        this.addtime = addtime;
        this.remarks = remarks;
        this.postage_money = postage_money;
        this.status = status;
    }

    /**
     * Nine-argument form: adds the review fields but not status. Its order differs from the
     * shorter forms because check_time comes before remarks. Both are Strings, so a call copied
     * between forms must be reordered or the two values are silently swapped.
     */
    public Postage(String id, String express_numbers, String express_img, String addtime, String check_time, String remarks, String postage_money, String can_upd, String remarks_admin) {
        this.id = id;
        this.express_numbers = express_numbers;
        this.express_img = express_img;
        this.addtime = addtime;
        this.check_time = check_time;
        this.remarks = remarks;
        this.postage_money = postage_money;
        this.can_upd = can_upd;
        this.remarks_admin = remarks_admin;
    }

    /**
     * The nine-argument order with status appended last, which fills every field.
     */
    public Postage(String id, String express_numbers, String express_img, String addtime, String check_time, String remarks, String postage_money, String can_upd, String remarks_admin, String status) {
        this.id = id;
        this.express_numbers = express_numbers;
        this.express_img = express_img;
        this.addtime = addtime;
        this.check_time = check_time;
        this.remarks = remarks;
        this.postage_money = postage_money;
        this.can_upd = can_upd;
        this.remarks_admin = remarks_admin;
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public String getCheck_time() {
        return check_time;
    }

    /**
     * Returns the raw String; no boolean meaning is applied to it here.
     */
    public String getCan_upd() {
        return can_upd;
    }

    public String getRemarks_admin() {
        return remarks_admin;
    }

    public String getPostage_money() {
        return postage_money;
    }

    public String getId() {
        return id;
    }

    public String getExpress_numbers() {
        return express_numbers;
    }

    public String getExpress_img() {
        return express_img;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setExpress_numbers(String express_numbers) {
        this.express_numbers = express_numbers;
    }

    public void setPostage_money(String postage_money) {
        this.postage_money = postage_money;
    }

    public void setExpress_img(String express_img) {
        this.express_img = express_img;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setCheck_time(String check_time) {
        this.check_time = check_time;
    }

    public void setCan_upd(String can_upd) {
        this.can_upd = can_upd;
    }

    public void setRemarks_admin(String remarks_admin) {
        this.remarks_admin = remarks_admin;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
