/*
 * Formats a car number by putting a middle dot after its first two characters when it is exactly
 * seven long; any other input is returned unchanged.
 */
package com.norlatra.stopguide.until;

import android.text.TextUtils;

public class CartextUtils {
	public static String CarText(String car){
		String car2;
		if(!TextUtils.isEmpty(car) && car.length()==7){
			car2= car.substring(0, 2) +"·"+car.substring(2,car.length());
		}else {
			car2 = car;
		}
		
		
		return car2;
	}
}
