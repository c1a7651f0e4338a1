/*
 * Returns a value for an integer amount string. Below 30 gives 0, 30 to 49 gives 10, 50 to 99
 * gives 30, 100 to 299 gives 50, and 300 or more gives 100.
 */
package com.norlatra.stopguide.until;

public class RechargeUtils {
	public  int Recharge(String money){
		int re=0;
		int moneyt=Integer.parseInt(money);
		//金额范围区间的判断
		if(moneyt>=30){
			if (moneyt>=30&&moneyt<50) {
				re=10;
			}else if (moneyt>=50&&moneyt<100) {
				re=30;
			}else if (moneyt>=100&&moneyt<300) {
				re=50;
			}else if (moneyt>=300) {
				re=100;
			}
		}
		return re;
	}

}
