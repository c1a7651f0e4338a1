/*
 * Maps an integer amount to one of up to five money strings by range tiers kept in static fields,
 * so every caller shares one table. setMoney must run first. It copies the range and money text of
 * the first five list entries into the tier fields, and getData parses each "low~high" range into
 * its two bounds. getMoney then tests the tiers in order against those bounds and returns the
 * money string of the matching tier.
 */
package com.norlatra.stopguide.until;

import com.norlatra.stopguide.entity.MoneyEntivity;

import java.util.List;

public class MoneyUtils {
	private static int lowerBound0;
	private static int upperBound0;
	private static int lowerBound1;
	private static int upperBound1;
	private static int lowerBound2;
	private static int upperBound2;
	private static int lowerBound3;
	private static int upperBound3;
	private static int lowerBound4;
	private static int upperBound4;
	//money
	private static String money1;
	private static String money2;
	private static String money3;
	private static String money4;
	private static String money5;
	//金额区间
	private static String range1;
	private static String range2;
	private static String range3;
	private static String range4;
	private static String range5;
	public static void setMoney(List<MoneyEntivity> moneylist){
	//根据不同的金额匹配不同的money
	for(int i=0;i<moneylist.size();i++){
		// Entries past index 4 are ignored. Tiers the list does not reach keep the values of an
		// earlier call, which start as null money and 0 bounds.
		if(i==0){
			range1=moneylist.get(i).getRange();
			money1=moneylist.get(i).getMoney();
			getData(range1, i);
		}else if(i==1){
			range2=moneylist.get(i).getRange();
			money2=moneylist.get(i).getMoney();
			getData(range2, i);
		}else if(i==2){
			range3=moneylist.get(i).getRange();
			money3=moneylist.get(i).getMoney();
			getData(range3, i);
		}else if(i==3){
			range4=moneylist.get(i).getRange();
			money4=moneylist.get(i).getMoney();
			getData(range4, i);
		}else if(i==4){
			range5=moneylist.get(i).getRange();
			money5=moneylist.get(i).getMoney();
			getData(range5, i);
		}
	}
		
	}
	/**
	 * The range must be two integers joined by "~". Text without "~" throws
	 * ArrayIndexOutOfBoundsException, and a part that is not a number throws
	 * NumberFormatException. An index outside 0 to 4 changes nothing.
	 */
	public static void getData(String range0,int index){
		
		        if(index==0){
		        	lowerBound0 =Integer.parseInt  (range0.split("~")[0]);
		        	upperBound0= Integer.parseInt  (range0.split("~")[1]);
					
				}else if(index==1){
					lowerBound1 =Integer.parseInt (range0.split("~")[0]);
					upperBound1= Integer.parseInt (range0.split("~")[1]);
				}else if(index==2){
					lowerBound2 =Integer.parseInt (range0.split("~")[0]);
					upperBound2= Integer.parseInt  (range0.split("~")[1]);
				}else if(index==3){
					lowerBound3 =Integer.parseInt(range0.split("~")[0]);
					upperBound3= Integer.parseInt  (range0.split("~")[1]);
				}else if(index==4){
					lowerBound4 =Integer.parseInt(range0.split("~")[0]);
					upperBound4= Integer.parseInt (range0.split("~")[1]);
				}
		
	}
	
	
	/**
	 * amount must parse as an int. The tiers are tried in order and the first match wins. The
	 * last tier has no upper limit, and a value that matches no tier gets money1. Before any
	 * setMoney call all bounds are 0, so any value of 0 or more returns money5.
	 */
	public static String getMoney(String amount) {
		String moneyValue ="";
		// Tier 0 excludes both of its bounds, while tiers 1 to 3 include their lower bound. Take
		// the ranges 0~10, 10~20, 20~50, 50~100 and 100~200. Then 10 fails tier 0 because 10<10 is
		// false, and it gets money2. 150 passes only the last test and gets money5. 0 fails every
		// test and falls through to money1.
		int money=Integer.parseInt(amount);
		//金额范围区间的判断
		if (money<upperBound0&&money>lowerBound0) {
			moneyValue=money1;
		}else if(money< upperBound1 && money>=lowerBound1){
			
			moneyValue =money2;
		}else if(money< upperBound2 && money>=lowerBound2 ){
			
			moneyValue =money3;
		}else if(money< upperBound3 && money>=lowerBound3){
			
			moneyValue =money4;
		}else if(money>=lowerBound4){
			
			moneyValue =money5;
		}else {
			
			moneyValue =money1;
		}
		
		
		return moneyValue;
	}
	
	
	
}
