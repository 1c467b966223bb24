/*
 * Describes an activity-center entry as a set of text attributes (ids, times, postage, currency,
 * price) plus two lists of nested beans, one of GitsBean items and one of ProductsBean items. All
 * three types take every field through a single full constructor and expose plain getters and
 * setters. None declares a no-argument constructor, so each instance must be built with all its
 * values at once. The outer class and both nested classes implement Serializable, so an Activitys
 * and its nested items can be serialized as one object graph, provided the list objects passed in
 * are serializable too.
 */
package com.telvaren.Model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 活动中心界面实体
 */

public class Activitys implements Serializable{

    /**
     * activity_id : 活动编号
     * activity_type : 活动类型
     * activity_name : 活动名称
     * owner : 所属厂商
     * start_time : 活动开始时间
     * end_time : 活动结束时间
     * normal_postage : 普通邮费
     * currency : 币种
     * product_type : 商品类型
     * activity_price : 活动价格
     * gits : 赠送商品列表
     * products : 商品列表
     */

    private String activity_id;
    private String activity_type;
    private String activity_name;
    private String owner;
    private String start_time;
    private String end_time;
    /**
     * Postage and price are strings, with the currency in its own string field. Summing or
     * comparing them needs parsing, and the class applies no format or scale.
     */
    private String normal_postage;
    private String currency;
    private String product_type;
    private String activity_price;
    private List<GitsBean> gits;
    private List<ProductsBean> products;

    /**
     * Takes twelve parameters in field order. Both lists are stored as the references passed in,
     * so later changes the caller makes to those lists show through getGits and getProducts. Any
     * argument may be null, the lists included.
     */
    public Activitys(String activity_id, String activity_type, String activity_name, String owner, String start_time, String end_time, String normal_postage, String currency, String product_type, String activity_price, List<GitsBean> gits, List<ProductsBean> products) {
        this.activity_id = activity_id;
        this.activity_type = activity_type;
        this.activity_name = activity_name;
        this.owner = owner;
        this.start_time = start_time;
        this.end_time = end_time;
        this.normal_postage = normal_postage;
        this.currency = currency;
        this.product_type = product_type;
        this.activity_price = activity_price;
        this.gits = gits;
        this.products = products;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(String activity_type) {
        this.activity_type = activity_type;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getNormal_postage() {
        return normal_postage;
    }

    public void setNormal_postage(String normal_postage) {
        this.normal_postage = normal_postage;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getActivity_price() {
        return activity_price;
    }

    public void setActivity_price(String activity_price) {
        this.activity_price = activity_price;
    }

    /**
     * Returns the stored list itself, which is null if null was passed to the constructor or
     * setter, so callers should check for null before iterating.
     */
    public List<GitsBean> getGits() {
        return gits;
    }

    public void setGits(List<GitsBean> gits) {
        this.gits = gits;
    }

    /**
     * getProducts also returns the stored reference, so adding to or removing from the result
     * changes this object's product list.
     */
    public List<ProductsBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductsBean> products) {
        this.products = products;
    }

    /**
     * GitsBean has the same five fields as ProductsBean minus activity_only_postage. The two share
     * no common supertype, so code that handles both must treat them as separate types.
     */
    public static class GitsBean implements Serializable{
        /**
         * product_name : 赠送商品名称
         * attributes_desc : 赠送商品属性描述
         * specification_desc : 赠送商品规格描述
         * out_unit : 赠送商品单位
         * out_numbers : 赠送商品数量
         */

        private String product_name;
        private String attributes_desc;
        private String specification_desc;
        private String out_unit;
        /**
         * out_numbers is a quantity kept as text, paired with out_unit for its unit; parsing is
         * left to callers.
         */
        private String out_numbers;

        public GitsBean(String product_name, String attributes_desc, String specification_desc, String out_unit, String out_numbers) {
            this.product_name = product_name;
            this.attributes_desc = attributes_desc;
            this.specification_desc = specification_desc;
            this.out_unit = out_unit;
            this.out_numbers = out_numbers;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getAttributes_desc() {
            return attributes_desc;
        }

        public void setAttributes_desc(String attributes_desc) {
            this.attributes_desc = attributes_desc;
        }

        public String getSpecification_desc() {
            return specification_desc;
        }

        public void setSpecification_desc(String specification_desc) {
            this.specification_desc = specification_desc;
        }

        public String getOut_unit() {
            return out_unit;
        }

        public void setOut_unit(String out_unit) {
            this.out_unit = out_unit;
        }

        public String getOut_numbers() {
            return out_numbers;
        }

        public void setOut_numbers(String out_numbers) {
            this.out_numbers = out_numbers;
        }
    }

    /**
     * ProductsBean has the GitsBean fields plus activity_only_postage, and being static it needs
     * no enclosing Activitys instance.
     */
    public static class ProductsBean implements Serializable{
        /**
         * product_name : 商品名称
         * attributes_desc : 商品属性描述
         * specification_desc : 商品规格描述
         * out_unit : 商品单位
         * out_numbers : 商品数量
         * activity_only_postage : 活动独占邮费
         */

        private String product_name;
        private String attributes_desc;
        private String specification_desc;
        private String out_unit;
        private String out_numbers;
        /**
         * This per-product postage value sits alongside the activity-level normal_postage on the
         * outer class, and nothing here decides which one applies.
         */
        private String activity_only_postage;

        /**
         * Takes six values in field order. As with the outer constructor, nothing is checked, so
         * nulls pass through to the getters.
         */
        public ProductsBean(String product_name, String attributes_desc, String specification_desc, String out_unit, String out_numbers, String activity_only_postage) {
            this.product_name = product_name;
            this.attributes_desc = attributes_desc;
            this.specification_desc = specification_desc;
            this.out_unit = out_unit;
            this.out_numbers = out_numbers;
            this.activity_only_postage = activity_only_postage;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getAttributes_desc() {
            return attributes_desc;
        }

        public void setAttributes_desc(String attributes_desc) {
            this.attributes_desc = attributes_desc;
        }

        public String getSpecification_desc() {
            return specification_desc;
        }

        public void setSpecification_desc(String specification_desc) {
            this.specification_desc = specification_desc;
        }

        public String getOut_unit() {
            return out_unit;
        }

        public void setOut_unit(String out_unit) {
            this.out_unit = out_unit;
        }

        public String getOut_numbers() {
            return out_numbers;
        }

        public void setOut_numbers(String out_numbers) {
            this.out_numbers = out_numbers;
        }

        public String getActivity_only_postage() {
            return activity_only_postage;
        }

        public void setActivity_only_postage(String activity_only_postage) {
            this.activity_only_postage = activity_only_postage;
        }
    }
}
