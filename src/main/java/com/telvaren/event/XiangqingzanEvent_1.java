/*
 * Same shape as XiangqignzanEvent, with string num and id, kept as a distinct type.
 */
package com.telvaren.event;

/**
 * 点赞数
 */
public class XiangqingzanEvent_1 {
    public String num;
    public String id;
    public XiangqingzanEvent_1(String num, String id) {
        this.num=num;
        this.id=id;
    }
}
