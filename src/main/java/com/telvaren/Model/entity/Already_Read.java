package com.telvaren.Model.entity;

/**
 * 已读类
 */

public class Already_Read {
}
