/*
 * Park image entry. MapContorl downloads only entries whose flag is "1".
 */
package com.norlatra.daohang.until;

public class ParkImg {
	
	public String url;
	public String flag;
}
