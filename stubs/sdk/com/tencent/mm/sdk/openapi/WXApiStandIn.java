/* Stand-in for the WeChat app behind the open SDK (billing; served by no registry). It answers as an
 * installed WeChat that never completes a payment: each PayReq leads to an unpaid answer (errCode -2,
 * type 5), delivered as WeChat does, by starting <app package>.wxapi.WXPayEntryActivity with the answer in
 * the intent extras; handleIntent reads it back and calls onResp. Shares just return true.
 * TEST HOOK: payNextAsPaid() makes the NEXT payment answer paid (errCode 0). Only tests call it. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.concurrent.atomic.AtomicBoolean;

public class WXApiStandIn implements IWXAPI {

	static final String EXTRA_TYPE = "wxapi_standin_type";
	static final String EXTRA_ERR_CODE = "wxapi_standin_errCode";

	private static final AtomicBoolean nextPaid = new AtomicBoolean();

	/** TEST HOOK: the next PayReq is answered paid (errCode 0) instead of unpaid (-2). */
	public static void payNextAsPaid() {
		nextPaid.set(true);
	}

	private final Context context;
	private String appId;

	WXApiStandIn(Context context, String appId) {
		this.context = context; // an activity's field initialiser passes it before it is attached
		this.appId = appId;
	}

	@Override
	public boolean registerApp(String appId) {
		this.appId = appId;
		return true;
	}

	@Override
	public boolean isWXAppInstalled() {
		return true;
	}

	@Override
	public boolean isWXAppSupportAPI() {
		return true;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		if (req instanceof SendMessageToWX.Req) {
			Log.i("WXApiStandIn", "share to scene " + ((SendMessageToWX.Req) req).scene);
			return true;
		}
		if (!(req instanceof PayReq)) {
			return false;
		}
		final int errCode = nextPaid.getAndSet(false) ? 0 : -2;
		Log.i("WXApiStandIn", "pay " + ((PayReq) req).prepayId + " (app " + appId + ") -> errCode " + errCode);
		final Context context = this.context.getApplicationContext() != null ? this.context.getApplicationContext() : this.context;
		final String pkg = context.getPackageName();
		new Handler(Looper.getMainLooper()).post(() -> {
			Intent answer = new Intent();
			answer.setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity");
			answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			answer.putExtra(EXTRA_TYPE, 5);
			answer.putExtra(EXTRA_ERR_CODE, errCode);
			context.startActivity(answer);
		});
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != 5) {
			return false;
		}
		PayResp resp = new PayResp();
		resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -2);
		handler.onResp(resp);
		return true;
	}
}
