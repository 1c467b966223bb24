/*
 * Holds an id with a check flag that starts false and a focus flag that starts true. The fields
 * are public, so callers can change them directly or through the accessors, with the same effect.
 */
package com.telvaren.Model.entity;

public class TestBean {
    public String id;
    public boolean isCheck = false;
    public boolean isfoucs = true;

    public TestBean(String id) {
        this.id = id;
    }
    public boolean isIsfoucs() {
        return isfoucs;
    }

    public void setIsfoucs(boolean isfoucs) {
        this.isfoucs = isfoucs;
    }
    public void setId(String id) {
        this.id = id;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getId() {
        return id;
    }

    public boolean isCheck() {
        return isCheck;
    }
}
