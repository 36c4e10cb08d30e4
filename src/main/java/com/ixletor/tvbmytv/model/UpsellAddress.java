/*
 * Serializable address record of plain string parts such as flat, floor, block and street; kind
 * starts as "home".
 */
package com.ixletor.tvbmytv.model;

import java.io.Serializable;

public class UpsellAddress implements Serializable{
	public String kind = "home";
	public String country;
    public String territory;
	public String block;
	public String block_key;
	public String flat;
	public String flat_key;
	public String floor;
	public String building;
	public String lot;
	public String estate;
	public String street;
	public String street_number;
	public String district;
}
