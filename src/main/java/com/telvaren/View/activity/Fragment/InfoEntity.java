/*
 * Carries one tab's key between a pager adapter and its fragment as a Parcelable, so it can travel
 * inside fragment arguments.
 */
package com.telvaren.View.activity.Fragment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describes one tab page. showNumber is the tab key that the page sends to the server.
 */
public class InfoEntity implements Parcelable {
    private String showNumber;

    public InfoEntity(String showNumber) {
        this.showNumber = showNumber;
    }

    /**
     * Reads fields in the same order that writeToParcel writes them. With one string this is
     * trivial, but the order must stay matched if fields are added.
     */
    protected InfoEntity(Parcel in) {
        showNumber = in.readString();
    }

    public String getShowNumber() {
        return showNumber;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(showNumber);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<InfoEntity> CREATOR = new Creator<InfoEntity>() {
        @Override
        public InfoEntity createFromParcel(Parcel in) {
            return new InfoEntity(in);
        }

        @Override
        public InfoEntity[] newArray(int size) {
            return new InfoEntity[size];
        }
    };
}
