/*
 * Plain city record holding an integer id, a name and the id of the province it belongs to. The
 * fields are public, so the getters and setters are optional ways to reach them.
 */
package com.telvaren.Model.entity;

/**
 * 城市基类
 */

public class City {
    public int Id;
    public String City_name;
    /**
     * Refers to Province.Id. Nothing here checks that such a province exists.
     */
    public int Province_Id;

    public City(){}
    public City(int id, String city_name, int province_Id) {
        Id = id;
        City_name = city_name;
        Province_Id = province_Id;
    }

    public int getId() {
        return Id;
    }

    public String getCity_name() {
        return City_name;
    }

    public int getProvince_Id() {
        return Province_Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setCity_name(String city_name) {
        City_name = city_name;
    }

    public void setProvince_Id(int province_Id) {
        Province_Id = province_Id;
    }
}
