/*
 * Plain province record with an integer id and a name, referenced by City.Province_Id. The fields
 * are public, and the no-argument constructor leaves Id at 0 and the name null.
 */
package com.telvaren.Model.entity;

/**
 * 省
 */

public class Province {
    public int Id;
    public String province_name;

    public Province(){}
    public Province(int id, String province_name) {
        Id = id;
        this.province_name = province_name;
    }

    public int getId() {
        return Id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }
}
