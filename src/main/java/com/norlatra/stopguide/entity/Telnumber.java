/*
 * Process-wide static slots read and written from anywhere: user phone, plate, entry time,
 * expected exit, park names, keys, an EntryList and a leaveAffirm. Values live for the whole
 * process until overwritten, starting as null, or zero for the numeric ones.
 */
package com.norlatra.stopguide.entity;

public class Telnumber {
	public static String tel;				//用户手机号
	public static String word;
	public static String name;				//停车场名称
	public static String parkName;			//停车场名称
	public static String key;
	public static String KEY_NUM;
	public static String command;
	public static String id;
	public static String id2;
	public static int keykey;
	public static String carNum;  	//车牌号
	public static long timemiller;
    public static String num;
    public static String sp_item;
	public static String time;	//进入停车时间
	public static String exit;	//预计出口
	public static EntryList list2;
	public static leaveAffirm affirm;
}
