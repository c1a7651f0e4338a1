/* Stand-in for the Alipay SDK's PayTask (billing; served by no registry): no payment is ever made, every
 * pay() answers unpaid (resultStatus 6001, user cancelled). */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		Log.i("PayTask", "pay " + orderInfo + " -> 6001");
		// Returns at once, where the real pay() blocks while Alipay's payment page is open.
		return "resultStatus={6001};memo={};result={}";
	}
}
