/*
 * Second set of static slots with the same names and types as Telnumber minus list2 and affirm;
 * writing one class's field never changes the other's.
 */
package com.norlatra.stopguide.entity;

public class Telnumber1 {
	public static String tel;
	public static String word;
	public static String name;
	public static String parkName;
	public static String key;
	public static String KEY_NUM;
	public static String command;
	public static String id;
	public static String id2;
	public static int keykey;
	public static String carNum;
	public static long timemiller;
    public static String num;
    public static String sp_item;
	public static String time;
	public static String exit;
}
