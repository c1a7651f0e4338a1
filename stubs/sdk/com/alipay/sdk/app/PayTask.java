/* Stand-in for the Alipay SDK's PayTask (billing; served by no registry): no payment is ever made, every
 * pay() answers unpaid (resultStatus 6001, user cancelled), unless a test called AlipayStandIn.payNextAsPaid(). */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		String status = AlipayStandIn.takeNextPaid() ? "9000" : "6001";
		Log.i("PayTask", "pay " + orderInfo + " -> " + status);
		return "resultStatus={" + status + "};memo={};result={}";
	}
}
