/*
 * Bundles lists of key/value maps and several entities into one Serializable object, so a screen
 * can put them in an Intent as a single extra and the receiving screen reads back only the fields
 * it needs. Every field starts null until its setter is called.
 */
package com.telvaren.Controller;

import com.telvaren.Model.entity.AccountDetails;
import com.telvaren.Model.entity.AddressDomain;
import com.telvaren.Model.entity.OldUser;
import com.telvaren.Model.entity.Rebate;
import com.telvaren.Model.entity.Register;
import com.telvaren.Model.entity.Warehouse;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Serializable holder, so lists and entities can travel as one Intent extra.
 */
public class HasMap implements Serializable {
    /**
     * Maps with string values, for rows that hold only text.
     */
    private List<HashMap<String, String>> map;
    /**
     * Maps with Object values, for rows that mix text, numbers or other objects.
     */
    private List<HashMap<String, Object>> maps;
    /**
     * Java serialization writes every non-null field, so each value stored in these fields, and
     * the List implementation handed to the setters, must itself be Serializable, or writing the
     * extra throws NotSerializableException.
     */
    private Register register;
    private Warehouse warehouse;
    private AccountDetails details;
    private AddressDomain address;
    private OldUser oldUser;
    private Rebate rebate;

    public List<HashMap<String, String>> getMap() {
        return map;
    }

    public void setMap(List<HashMap<String, String>> map) {
        this.map = map;
    }

    public List<HashMap<String, Object>> getMaps() {
        return maps;
    }

    public void setMaps(List<HashMap<String, Object>> maps) {
        this.maps = maps;
    }

    public Register getRegister() {
        return register;
    }

    public void setRegister(Register register) {
        this.register = register;
    }

    public Warehouse getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(Warehouse warehouse) {
        this.warehouse = warehouse;
    }

    public AccountDetails getDetails() {
        return details;
    }

    public void setDetails(AccountDetails details) {
        this.details = details;
    }

    public AddressDomain getAddress() {
        return address;
    }

    public void setAddress(AddressDomain address) {
        this.address = address;
    }

    public OldUser getOldUser() {
        return oldUser;
    }

    public void setOldUser(OldUser oldUser) {
        this.oldUser = oldUser;
    }

    public Rebate getRebate() {
        return rebate;
    }

    public void setRebate(Rebate rebate) {
        this.rebate = rebate;
    }
}
