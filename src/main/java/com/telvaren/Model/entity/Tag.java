package com.telvaren.Model.entity;

/**
 * One choice in a tag group: a specification value or a complaint type.
 */
public class Tag {
    private int id;
    private String name;
    /**
     * Whether the tag starts out selected.
     */
    private boolean checked;

    public Tag(int id, String name, boolean checked) {
        this.id = id;
        this.name = name;
        this.checked = checked;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }
}
