/*
 * Holds an id, a display name and a path, all set by the constructor and replaceable through
 * setters, with no parsing or checking of any value.
 */
package com.telvaren.Model.entity;

public class StartProduct {
    private String id;
    private String Name;
    private String path;

    public StartProduct(String id, String name, String path) {
        this.id = id;
        this.Name = name;
        this.path = path;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return Name;
    }

    public String getPath() {
        return path;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
