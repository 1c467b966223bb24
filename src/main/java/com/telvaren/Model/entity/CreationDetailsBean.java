/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.telvaren.Model.entity;

public class CreationDetailsBean {
}
