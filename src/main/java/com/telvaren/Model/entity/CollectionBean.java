package com.telvaren.Model.entity;

/**
 * A collected course: the TypeBean course fields plus the check mark used in edit mode.
 */
public class CollectionBean extends TypeBean {
    public boolean isCheck;

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
