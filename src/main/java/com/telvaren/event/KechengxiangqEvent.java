/*
 * Holds two string fields, article_id and idcomment, assigned in the same order as the constructor
 * parameters.
 */
package com.telvaren.event;

/**
 *课程详细
 */
public class KechengxiangqEvent {
    public String article_id;
    public String idcomment;
    public KechengxiangqEvent(String article_id, String idcomment) {
        this.article_id=article_id;
        this.idcomment=idcomment;
    }
}
