/*
 * Holds three string fields, course_img, course_video and id, each assigned from the matching
 * constructor parameter in order.
 */
package com.telvaren.event;

/**
 *  课程小节
 */
public class XiaoJieEvent {
    public String course_img;
    public String course_video;
    public String id;
    public XiaoJieEvent(String course_img, String course_video, String id) {
        this.course_img=course_img;
        this.course_video=course_video;
        this.id=id;
    }
}
