/*
 * Serializable record of one parking lot, filled from server data. MapContorl adds distance, index
 * and color. select, isBaidu and isDu are flags where 1 means set; isDu forces red coloring.
 */
package com.norlatra.daohang.until;

import com.baidu.mapapi.map.Marker;

import java.io.Serializable;

public class ParkBean implements Serializable {
	private static final long serialVersionUID = 929650697417212213L;

	public String name, no,addr,titleStr;

	public double distance;
	
	public double lat;

	public double lng;

	public int count;

	public int total;

	/**
	 * 1 green, 2 yellow, 3 red, written by MapContorl.getColorList and used as a filter by show
	 * and show1.
	 */
	public int color;

	public int index;
	
	public float price;
	
	public int fav;
	
	public int prenum;
	
	public Marker marker;
	
	//是否被选中
	public int select = 0;
	
	//是否只能百度
	public int isBaidu = 0;
	
	public int isDu = 0;
}
