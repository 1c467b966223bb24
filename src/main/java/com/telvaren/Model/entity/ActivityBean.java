/*
 * Carries one activity record as plain text fields plus a list of nested TitleImgBean items, each
 * pairing a goods id with an image value. Objects are filled through the implicit no-argument
 * constructor and the setters, so every field stays null until it is set. Counts, amounts, times
 * and the participation flag are all strings, so any arithmetic or comparison must parse them
 * first. Unlike several sibling entities, neither this class nor its nested type implements
 * Serializable.
 */
package com.telvaren.Model.entity;

import java.util.List;

public class ActivityBean {

    /**
     * activityId : 活动id
     * activityType : 活动类型
     * startTime : 活动开始时间
     * endTime : 活动结束时间
     * reference_money : 参考金额
     * title : 活动标题
     * titleImg : 标题图片 ：图片和关联的商品id
     * goodId : 商品id
     * goodImg : 图片地址
     * shouldAchievement : 应达成份额
     * userGoodNum : 个人商品数量
     * teamGoodNum : 团队商品
     * allGoodNum : 全部商品数
     * detailImg : 详情图片
     * hasActivity : 是否参与活动
     * equityAll : 累计份额
     */

    private String activityId;
    private String activityType;
    private String startTime;
    private String endTime;
    /**
     * reference_money keeps its underscore form while the other fields here are camelCase, so code
     * that maps these properties by name must use the names exactly as written.
     */
    private String reference_money;
    private String title;
    private String shouldAchievement;
    private String userGoodNum;
    private String teamGoodNum;
    private String allGoodNum;
    private String detailImg;
    /**
     * hasActivity is a string rather than a boolean, so a participation check must compare its
     * text, and nothing here defines which values mean yes or no.
     */
    private String hasActivity;

    /**
     * The equityAll accessors come before the field they use; Java allows this, because the order
     * of members inside a class does not limit what methods can access.
     */
    public String getEquityAll() {
        return equityAll;
    }

    public void setEquityAll(String equityAll) {
        this.equityAll = equityAll;
    }

    private String equityAll;
    private String type;
    /**
     * titleImg stays null until setTitleImg is called, and getTitleImg returns the very list
     * reference that was stored, so changes a caller makes to that list are seen through this
     * object.
     */
    private List<TitleImgBean> titleImg;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getDetailImg() {
        return detailImg;
    }

    public void setDetailImg(String detailImg) {
        this.detailImg = detailImg;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getReference_money() {
        return reference_money;
    }

    public void setReference_money(String reference_money) {
        this.reference_money = reference_money;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getShouldAchievement() {
        return shouldAchievement;
    }

    public void setShouldAchievement(String shouldAchievement) {
        this.shouldAchievement = shouldAchievement;
    }

    public String getUserGoodNum() {
        return userGoodNum;
    }

    public void setUserGoodNum(String userGoodNum) {
        this.userGoodNum = userGoodNum;
    }

    public String getTeamGoodNum() {
        return teamGoodNum;
    }

    public void setTeamGoodNum(String teamGoodNum) {
        this.teamGoodNum = teamGoodNum;
    }

    public String getAllGoodNum() {
        return allGoodNum;
    }

    public void setAllGoodNum(String allGoodNum) {
        this.allGoodNum = allGoodNum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHasActivity() {
        return hasActivity;
    }

    public void setHasActivity(String hasActivity) {
        this.hasActivity = hasActivity;
    }

    public List<TitleImgBean> getTitleImg() {
        return titleImg;
    }

    public void setTitleImg(List<TitleImgBean> titleImg) {
        this.titleImg = titleImg;
    }

    /**
     * Because it is static, TitleImgBean holds no reference to an enclosing ActivityBean and can
     * be created on its own.
     */
    public static class TitleImgBean {
        private String goodId;
        private String goodImg;

        public String getGoodId() {
            return goodId;
        }

        public void setGoodId(String goodId) {
            this.goodId = goodId;
        }

        public String getGoodImg() {
            return goodImg;
        }

        public void setGoodImg(String goodImg) {
            this.goodImg = goodImg;
        }
    }
}
