/*
 * Carries one recharge entry: an int id plus name, time and money text and a list of picture
 * paths, and can be written with Java serialization.
 */
package com.telvaren.Model.entity;

import java.io.Serializable;
import java.util.List;

public class Recharge implements Serializable {
    private int Id;
    private String Name;
    private String Time;
    private String Money;
    private List<String> PicPath;

    /**
     * The id-only constructor leaves the name, time, money and picture list null until their
     * setters run.
     */
    public Recharge(int id){
        this.Id = id;
    }
    /**
     * The picture list is stored by reference, so later changes to the caller's list show through
     * getPicPath.
     */
    public Recharge(int id, String name, String time, String money, List<String> picPath) {
        this.Id = id;
        this.Name = name;
        this.Time = time;
        this.Money = money;
        this.PicPath = picPath;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setTime(String time) {
        Time = time;
    }

    public void setMoney(String money) {
        Money = money;
    }

    public void setPicPath(List<String> picPath) {
        PicPath = picPath;
    }

    public String getName() {
        return Name;
    }

    public String getTime() {
        return Time;
    }

    public String getMoney() {
        return Money;
    }

    public List<String> getPicPath() {
        return PicPath;
    }

    @Override
    public String toString() {
        // The string form omits PicPath and prints Money without quotes; for example new
        // Recharge(3) gives Recharge{Id=3, Name='null', Time='null', Money=null}.
        return "Recharge{" +
                "Id=" + Id +
                ", Name='" + Name + '\'' +
                ", Time='" + Time + '\'' +
                ", Money=" + Money +
                '}';
    }
}
