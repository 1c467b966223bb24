/*
 * Describes one cart line: two ids, a selection flag, the Lose flag, image, name, quantity, unit
 * price, line total, unit, specification, quantity bounds, a type code, and attribute and upgrade
 * text. The full constructor fills everything except the line total, which stays null until
 * setAmount is called, so whatever code computes it must set it explicitly. Quantity and total are
 * strings while the bounds are ints, so comparing a count against Max or Min needs parsing first.
 */
package com.telvaren.Model.entity;

import java.io.Serializable;

public class ShoppingCar implements Serializable {
    private int id;
    private int stock_id;
    /**
     * checked, Lose and Price use wrapper types and can be null, for instance after the empty
     * constructor. Unboxing a null into boolean or double throws NullPointerException.
     */
    private Boolean checked;
    private Boolean Lose;  //失效条款
    private String Img;
    private String Name;
    private String Count; //数量
    private Double Price;
    private String Amount;  //合计
    private String out_unit;  //单位
    private String Specification;  //规格
    /**
     * With the empty constructor both bounds read 0 until setMax and setMin run.
     */
    private int Max;  //最大
    private int Min;  //最小
    private int type;
    private String attributes;
    /**
     * The upgrade fields have getters and setters, but they appear neither in toString nor in any
     * calculation here.
     */
    private String upgrade_number;
    private String upgrade_is;

    public void setUpgrade_is(String upgrade_is) {
        this.upgrade_is = upgrade_is;
    }

    public void setUpgrade_number(String upgrade_number) {
        this.upgrade_number = upgrade_number;
    }

    public String getUpgrade_is() {
        return upgrade_is;
    }

    public String getUpgrade_number() {
        return upgrade_number;
    }

    public ShoppingCar() {
    }

    /**
     * Arguments are stored positionally with no checks. upgrade_is comes before upgrade_number in
     * this list, the reverse of their declaration order. max and min come before type, out_unit
     * and specification.
     */
    public ShoppingCar(int id, int stock_id, Boolean checked, Boolean lose, String img, String name, String count, Double price, int max, int min, int type, String out_unit, String specification, String attributes, String upgrade_is, String upgrade_number) {
        this.id = id;
        this.stock_id = stock_id;
        this.checked = checked;
        Lose = lose;
        Img = img;
        Name = name;
        Count = count;
        Price = price;
        Max = max;
        Min = min;
        this.type = type;
        this.out_unit = out_unit;
        this.Specification = specification;
        this.attributes = attributes;
        this.upgrade_is = upgrade_is;
        this.upgrade_number = upgrade_number;

    }

    public Boolean getChecked() {
        return checked;
    }

    public String getImg() {
        return Img;
    }

    public String getName() {
        return Name;
    }

    public String getCount() {
        return Count;
    }

    public Double getPrice() {
        return Price;
    }

    public String getAmount() {
        return Amount;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public void setImg(String img) {
        Img = img;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setCount(String count) {
        Count = count;
    }

    public void setPrice(Double price) {
        Price = price;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public int getMax() {
        return Max;
    }

    public int getMin() {
        return Min;
    }

    public void setMax(int max) {
        Max = max;
    }

    public void setMin(int min) {
        Min = min;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOut_unit() {
        return out_unit;
    }

    public void setOut_unit(String out_unit) {
        this.out_unit = out_unit;
    }

    public String getSpecification() {
        return Specification;
    }

    public void setSpecification(String specification) {
        Specification = specification;
    }

    public Boolean getLose() {
        return Lose;
    }

    public void setLose(Boolean lose) {
        Lose = lose;
    }

    public int getStock_id() {
        return stock_id;
    }

    public void setStock_id(int stock_id) {
        this.stock_id = stock_id;
    }

    public String getAttributes() {
        return attributes;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    @Override
    public String toString() {
        // The string form lists stock_id before id and omits attributes and both upgrade fields.
        // It cannot, by itself, tell apart two lines that differ only in those fields.
        return "ShoppingCar{" +
                "stock_id=" + stock_id +
                ", id=" + id +
                ", checked=" + checked +
                ", Lose=" + Lose +
                ", Img='" + Img + '\'' +
                ", Name='" + Name + '\'' +
                ", Count='" + Count + '\'' +
                ", Price=" + Price +
                ", Amount='" + Amount + '\'' +
                ", out_unit='" + out_unit + '\'' +
                ", Specification='" + Specification + '\'' +
                ", Max=" + Max +
                ", Min=" + Min +
                ", type=" + type +
                '}';
    }
}
