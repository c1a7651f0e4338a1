/*
 * Mutable holder for one parking space, filled by ReadXML.getSpacekList with its price already
 * divided by 100.
 */
package com.norlatra.daohang.until;

import com.baidu.mapapi.map.Marker;

public class SpaceBean {
	public int select = 0;
	public int index;
	public double lat;
	public double lng;
	public float price;
	public String name;
	public double distance;
	public Marker marker;
	public String id;
	public String number;
	public String state;
	public String strTime;
	public String addr;
}
