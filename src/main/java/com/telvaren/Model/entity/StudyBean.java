/*
 * Holds five text fields, uid, certificate, real_name, app_head_url and preset_play, reached only
 * through getters and setters. With no constructor declared, a new instance has all five null.
 * Values stay text, so a numeric preset_play like the sample's must be parsed by the caller.
 */
package com.telvaren.Model.entity;

public class StudyBean {
    /**
     * certificate : 初级证书
     * preset_play : 103122
     */

    private String uid;
    private String certificate;
    private String real_name;
    private String app_head_url;
    private String preset_play;

    public String getPreset_play() {
        return preset_play;
    }

    public void setPreset_play(String preset_play) {
        this.preset_play = preset_play;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getApp_head_url() {
        return app_head_url;
    }

    public void setApp_head_url(String app_head_url) {
        this.app_head_url = app_head_url;
    }
}
