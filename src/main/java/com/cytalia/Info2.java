/*
 * Holds only static fields. num starts as null and the doubles start at 0.0 until something writes
 * them.
 */
package com.cytalia;

/**
 * 收藏列表共用的静态值：进入收藏页时的停车场编号和最近一次定位（导航起点）。
 */
public class Info2 {
	public static String num;		//停车场编号
	public static double weidu;		//纬度
	public static double jingdu;	//经度
}
