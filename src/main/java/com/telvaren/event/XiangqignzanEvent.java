/*
 * Holds a string count num and a string id, assigned in constructor order.
 */
package com.telvaren.event;

/**
 *  课程评论详情---点赞数量
 */
public class XiangqignzanEvent {
    public String num;
    public String id;
    public XiangqignzanEvent(String num, String id) {
        this.num=num;
        this.id=id;
    }
}
