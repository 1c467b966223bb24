/*
 * A serializable record for one warehouse stock entry: product link, name, quantities, unit,
 * packaging, image, base type, postage, weight and an out flag. It can be built empty and filled
 * through setters, or filled all at once by the 13-argument constructor. toString reports only
 * part of the state.
 */
package com.telvaren.Model.entity;

import java.io.Serializable;

/**
 * Serializable, so instances can travel in Intent extras or Bundles. Every field is an int or a
 * String, so any field added later must also be serializable.
 */
public class Warehouse implements Serializable {
    private int id;
    private String Name;
    private int Product_id;
    private String attributes_desc;
    /**
     * snumbers and uncheck_numbers are plain ints with no range checks, so negative counts are
     * accepted.
     */
    private int snumbers;
    private String out_unit;
    private String specification_desc;//包装规格
    private String list_img;
    private int uncheck_numbers;
    private String Base_Type;

    /**
     * Leaves every int at 0 and every String at null until the setters are called.
     */
    public Warehouse() {
    }


    /**
     * Parameter order follows the field list and then isPostage, weight and is_can_out, whose
     * fields are declared further down the class.
     */
    public Warehouse(int id, String name, int product_id, String attributes_desc, int snumbers, String out_unit, String specification_desc, String list_img, int uncheck_numbers, String base_Type, String isPostage, String weight, String is_can_out) {
        this.id = id;
        // The capitalised fields are assigned without this. because their lowercase parameters
        // don't shadow them. A parameter renamed to match a field exactly would need this. added.
        Name = name;
        Product_id = product_id;
        this.attributes_desc = attributes_desc;
        this.snumbers = snumbers;
        this.out_unit = out_unit;
        this.specification_desc = specification_desc;
        this.list_img = list_img;
        this.uncheck_numbers = uncheck_numbers;
        Base_Type = base_Type;
        this.isPostage = isPostage;
        this.weight = weight;
        this.is_can_out = is_can_out;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setProduct_id(int product_id) {
        Product_id = product_id;
    }

    public void setAttributes_desc(String attributes_desc) {
        this.attributes_desc = attributes_desc;
    }

    public void setSnumbers(int snumbers) {
        this.snumbers = snumbers;
    }

    public void setOut_unit(String out_unit) {
        this.out_unit = out_unit;
    }

    public void setSpecification_desc(String specification_desc) {
        this.specification_desc = specification_desc;
    }

    public void setList_img(String list_img) {
        this.list_img = list_img;
    }

    public void setUncheck_numbers(int uncheck_numbers) {
        this.uncheck_numbers = uncheck_numbers;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return Name;
    }

    public int getProduct_id() {
        return Product_id;
    }

    public String getAttributes_desc() {
        return attributes_desc;
    }

    public int getSnumbers() {
        return snumbers;
    }

    public String getOut_unit() {
        return out_unit;
    }

    public String getSpecification_desc() {
        return specification_desc;
    }

    public String getList_img() {
        return list_img;
    }

    public int getUncheck_numbers() {
        return uncheck_numbers;
    }


    public String getBase_Type() {
        return Base_Type;
    }

    public void setBase_Type(String base_Type) {
        Base_Type = base_Type;
    }

    /**
     * Declared after the accessors, but still part of the serialized state and still set by the
     * full constructor.
     */
    private String isPostage;
    private String weight;
    private String is_can_out;

    public String getIsPostage() {
        return isPostage;
    }

    public String getWeight() {
        return weight;
    }

    public String getIs_can_out() {
        return is_can_out;
    }

    public void setIsPostage(String isPostage) {
        this.isPostage = isPostage;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setIs_can_out(String is_can_out) {
        this.is_can_out = is_can_out;
    }

    @Override
    public String toString() {
        // Covers only the first ten fields; isPostage, weight and is_can_out never appear in the
        // output.
        return "Warehouse{" +
                "id=" + id +
                ", Name='" + Name + '\'' +
                ", Product_id=" + Product_id +
                ", attributes_desc='" + attributes_desc + '\'' +
                ", snumbers=" + snumbers +
                ", out_unit='" + out_unit + '\'' +
                ", specification_desc='" + specification_desc + '\'' +
                ", list_img='" + list_img + '\'' +
                ", uncheck_numbers=" + uncheck_numbers +
                ", Base_Type='" + Base_Type + '\'' +
                '}';
    }

    ;
}
