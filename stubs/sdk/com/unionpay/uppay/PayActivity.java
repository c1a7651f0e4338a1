/* Stand-in for the UnionPay payment plugin screen (billing, used for UnionPay and CCB; served by no registry):
 * no payment is ever made, it answers at once with extra "pay_result" = "cancel" (the user backed out),
 * unless a test called com.unionpay.UPPayStandIn.payNextAsPaid(), then "success". */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.unionpay.UPPayStandIn;

public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String answer = UPPayStandIn.takeNextPaid() ? "success" : "cancel";
		Log.i("UPPay", "pay tn " + getIntent().getStringExtra("tn") + " -> " + answer);
		Intent data = new Intent();
		data.putExtra("pay_result", answer);
		setResult(RESULT_OK, data);
		finish();
	}
}
