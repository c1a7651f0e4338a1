/*
 * Requests a UnionPay transaction number from the server on a background thread, then starts the
 * UnionPay payment control on the UI thread. The constructor stores every order value.
 * doInBackground posts them as a form and pulls tn out of the JSON reply. onPostExecute or
 * onCancelled then closes the loading dialog the caller passed in. Any failure ends as a null
 * result, which produces one generic toast.
 */
package com.norlatra.stopguide.unionpay;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.norlatra.stopguide.widget.LoadingDialog;
import com.menu.WeiboConstants;
import com.unionpay.UPPayAssistEx;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 银联和建行支付第二步: 在后台向服务器申请交易流水号 (tn), 拿到后调起银联支付控件。
 * 支付控件的结果回到调用界面的 onActivityResult, 附加数据 "pay_result" = success / fail / cancel
 */
public class GetTnTask extends AsyncTask<Void, Void, String> {

	/** 银联控件的环境: "00" 正式, "01" 测试 */
	private static final String MODE = "00";

	/**
	 * Raw order values; any of them may be null, and enc sends a null as an empty parameter.
	 */
	private String payno, payfee, bankid, parkId, discount, carLicense, parkname, phone, fee, payflag, payphone;
	private Activity activity;
	/**
	 * Shown by the caller before execute. This task only dismisses it, on completion or on cancel,
	 * so it must not be null.
	 */
	private LoadingDialog dialog;

	public GetTnTask(String payno, String payfee, String bankid, String parkId, String discount,
			String carLicense, String parkname, String phone, String fee, String payflag,
			String payphone, Activity activity, LoadingDialog dialog) {
		this.payno = payno;
		this.payfee = payfee;
		this.bankid = bankid;
		this.parkId = parkId;
		this.discount = discount;
		this.carLicense = carLicense;
		this.parkname = parkname;
		this.phone = phone;
		this.fee = fee;
		this.payflag = payflag;
		this.payphone = payphone;
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	protected String doInBackground(Void... params) {
		HttpURLConnection conn = null;
		try {
			// Two form keys differ from the field names: parkId goes out as park_id and carLicense
			// as carId.
			String body = "payno=" + enc(payno) + "&payfee=" + enc(payfee) + "&bankid=" + enc(bankid)
					+ "&park_id=" + enc(parkId) + "&discount=" + enc(discount) + "&carId=" + enc(carLicense)
					+ "&parkname=" + enc(parkname) + "&phone=" + enc(phone) + "&fee=" + enc(fee)
					+ "&payflag=" + enc(payflag) + "&payphone=" + enc(payphone);
			conn = (HttpURLConnection) new URL(WeiboConstants.ZFurl + "ylpayReq.do").openConnection();
			// Both limits are 15 seconds. A timeout throws, is caught below and ends as a null
			// result.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			OutputStream os = conn.getOutputStream();
			os.write(body.getBytes("UTF-8"));
			os.close();
			// getInputStream throws on an HTTP error status, which also ends in null. Otherwise
			// the whole body is buffered before parsing.
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			is.close();
			String str = out.toString("UTF-8");
			if (WeiboConstants.DEBUG) {
				Log.e("wop", "银联支付和建行支付 第二步： 获取流水号 = " + str);
			}
			JSONObject json = new JSONObject(str);
			// Only result "0" yields a tn. optString returns null when tn is missing, and
			// onPostExecute treats that like an empty tn.
			if ("0".equals(json.optString("result"))) {
				return json.optString("tn", null);
			}
		} catch (Exception e) {
			Log.e("GetTnTask", "" + e);
		} finally {
			if (conn != null) {
				// Runs on every path, including after exceptions.
				conn.disconnect();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(String tn) {
		// Runs on the UI thread; the dialog closes before either the toast or the payment control
		// appears.
		dialog.dismiss();
		if (tn == null || tn.length() == 0) {
			Toast.makeText(activity, "获取交易流水号失败，请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		// 第三步: 调起支付控件, 结果回到 activity.onActivityResult
		UPPayAssistEx.startPay(activity, null, null, tn, MODE);
	}

	@Override
	protected void onCancelled() {
		dialog.dismiss();
	}

	/**
	 * URL-encodes as UTF-8, so "a b&c" becomes "a+b%26c" and a value cannot split into extra form
	 * fields.
	 */
	private static String enc(String s) throws Exception {
		return URLEncoder.encode(s == null ? "" : s, "UTF-8");
	}
}
