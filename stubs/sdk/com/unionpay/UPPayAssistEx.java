/* Stand-in for the UnionPay payment plugin's entry point (billing; served by no registry): startPay opens
 * the stand-in plugin screen com.unionpay.uppay.PayActivity for a result, as the plugin does; the answer
 * comes back to the calling activity's onActivityResult with extra "pay_result". */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {

	/** Request code of the plugin screen; callers read only the extra "pay_result". */
	public static final int REQUEST_CODE = 10;

	public static void startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		Intent intent = new Intent(activity, PayActivity.class);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
