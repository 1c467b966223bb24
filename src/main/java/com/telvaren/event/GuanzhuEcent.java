/*
 * Holds two string ids, lectureId and followId, assigned in constructor order.
 */
package com.telvaren.event;

/**
 * 关注
 */
public class GuanzhuEcent {
    public String lectureId;
    public String followId;
    public GuanzhuEcent(String lectureId,String followId) {
        this.lectureId=lectureId;
        this.followId=followId;
    }
}
