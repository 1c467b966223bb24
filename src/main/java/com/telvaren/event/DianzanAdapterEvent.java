/*
 * Mind the constructor's argument order: id comes first, then num, the reverse of most other
 * events here.
 */
package com.telvaren.event;

/**
 * 点赞数量
 */
public class DianzanAdapterEvent {
    public String num;
    public String id;
    public DianzanAdapterEvent(String id,String num) {
        this.num=num;
        this.id=id;
    }
}
