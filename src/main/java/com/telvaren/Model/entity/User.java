/*
 * A mutable holder for one user's account and profile data. Every value is passed into the single
 * constructor and then read or replaced through a getter and setter for each field. Nothing here
 * validates, parses or converts a value: flags, times and limits are kept exactly as given, mostly
 * as strings.
 */
package com.telvaren.Model.entity;

public class User {

    private String uid;          //用户唯一标识
    /**
     * Kept as a String, while the related is_old_checked is an int, so callers test the two flags
     * in different ways.
     */
    private String is_old;   //旧粉换新粉开启
    private String wei_xin;   //微信号
    private String grade_status;   //是否为当日升级的等级
    private String real_name;            //真名
    private String certificate;     //身份证号码
    private String grade_id;    //等级id
    private String grade_name;    //等级name
    private String recharge_rebate_first;
    /**
     * Stored as raw text with no date parsing, so any comparison against the current time has to
     * be done by the caller.
     */
    private String overdue_time;    //过期时间
    /**
     * An int flag that defaults to 0 only if a caller sets it that way; the constructor always
     * overwrites it.
     */
    private int is_pay_pwd;   //是否有支付密码
    private String register_phone;    //注册手机号码
    private String raddress_detail;    //详细地址
    private String app_head_url;
    private String qq;
    private String email;
    private int is_old_checked;
    /**
     * An int, so the balance holds whole units only and can't store a fractional amount.
     */
    private int coin_money;//聚币余额
    private String good_limit;
    private String update_jumi_limit;

    /**
     * The only constructor, taking all 21 values positionally. Many adjacent parameters are
     * Strings, so passing two of them in swapped order still compiles and silently stores each in
     * the wrong field. recharge_sconfine comes last, matching where its field is declared.
     */
    public User(String uid, String is_old, String wei_xin, String grade_status, String real_name, String certificate, String grade_id, String grade_name, String recharge_rebate_first, String overdue_time, int is_pay_pwd, String register_phone, String raddress_detail, String app_head_url, String qq, String email, int is_old_checked, int coin_money, String good_limit, String update_jumi_limit, int recharge_sconfine) {
        this.uid = uid;
        this.is_old = is_old;
        this.wei_xin = wei_xin;
        this.grade_status = grade_status;
        this.real_name = real_name;
        this.certificate = certificate;
        this.grade_id = grade_id;
        this.grade_name = grade_name;
        this.recharge_rebate_first = recharge_rebate_first;
        this.overdue_time = overdue_time;
        this.is_pay_pwd = is_pay_pwd;
        this.register_phone = register_phone;
        this.raddress_detail = raddress_detail;
        this.app_head_url = app_head_url;
        this.qq = qq;
        this.email = email;
        this.is_old_checked = is_old_checked;
        this.coin_money = coin_money;
        this.good_limit = good_limit;
        this.update_jumi_limit = update_jumi_limit;
        // The field is declared at the end of the class, after the accessors. Java allows this
        // because instance fields are in scope throughout the class body.
        this.recharge_sconfine = recharge_sconfine;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIs_old() {
        return is_old;
    }

    public void setIs_old(String is_old) {
        this.is_old = is_old;
    }

    public String getWei_xin() {
        return wei_xin;
    }

    public void setWei_xin(String wei_xin) {
        this.wei_xin = wei_xin;
    }

    public String getGrade_status() {
        return grade_status;
    }

    public void setGrade_status(String grade_status) {
        this.grade_status = grade_status;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public String getRecharge_rebate_first() {
        return recharge_rebate_first;
    }

    public void setRecharge_rebate_first(String recharge_rebate_first) {
        this.recharge_rebate_first = recharge_rebate_first;
    }

    public String getOverdue_time() {
        return overdue_time;
    }

    public void setOverdue_time(String overdue_time) {
        this.overdue_time = overdue_time;
    }

    public int getIs_pay_pwd() {
        return is_pay_pwd;
    }

    public void setIs_pay_pwd(int is_pay_pwd) {
        this.is_pay_pwd = is_pay_pwd;
    }

    public String getRegister_phone() {
        return register_phone;
    }

    public void setRegister_phone(String register_phone) {
        this.register_phone = register_phone;
    }

    public String getRaddress_detail() {
        return raddress_detail;
    }

    public void setRaddress_detail(String raddress_detail) {
        this.raddress_detail = raddress_detail;
    }

    public String getApp_head_url() {
        return app_head_url;
    }

    public void setApp_head_url(String app_head_url) {
        this.app_head_url = app_head_url;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getIs_old_checked() {
        return is_old_checked;
    }

    public void setIs_old_checked(int is_old_checked) {
        this.is_old_checked = is_old_checked;
    }

    public int getCoin_money() {
        return coin_money;
    }

    public void setCoin_money(int coin_money) {
        this.coin_money = coin_money;
    }

    public String getGood_limit() {
        return good_limit;
    }

    public void setGood_limit(String good_limit) {
        this.good_limit = good_limit;
    }

    public String getUpdate_jumi_limit() {
        return update_jumi_limit;
    }

    public void setUpdate_jumi_limit(String update_jumi_limit) {
        this.update_jumi_limit = update_jumi_limit;
    }

    public int getRecharge_sconfine() {
        return recharge_sconfine;
    }

    public void setRecharge_sconfine(int recharge_sconfine) {
        this.recharge_sconfine = recharge_sconfine;
    }

    /**
     * Declared after all the methods but still set by the constructor; moving it does not change
     * behaviour.
     */
    private int recharge_sconfine;
}
