/*
 * Pairs an area id and name with the id of the city it belongs to. The fields are public, so they
 * can be read or written directly as well as through the getters and setters.
 */
package com.telvaren.Model.entity;

/**
 * 区域
 */

public class Area {
    /**
     * Id : 区域编号
     * Area_name : 区域名
     * City_Id : 所属城市编号
     */

    public int Id;
    public String Area_name;
    public int City_Id;

    public Area() {
    }

    public Area(int id, String areaName, int cityId) {
        Id = id;
        Area_name = areaName;
        City_Id = cityId;
    }

    public int getId() {
        return Id;
    }

    public String getArea_name() {
        return Area_name;
    }

    public int getCity_Id() {
        return City_Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setArea_name(String areaName) {
        Area_name = areaName;
    }

    public void setCity_Id(int cityId) {
        City_Id = cityId;
    }
}
