/*
 * Plain public-field record of a map point: index, count, coordinates, name.
 */
package com.norlatra.daohang.until;

public class MapPoint {
	
	public int index;
	public int count;
	public double lat;
    public double lng;
    public String name; 
}
