/*
 * Starts a WeChat payment for the user's current parking bill. Tapping the WeChat row creates a
 * fresh PayReq, and TopPay posts to getSpaceList.do. Only when that returns result "0" does
 * getBill read the phone and car number from the "USER" preferences and fetch the bill from ZFurl.
 * If a bill exists, weixinPay requests a prepay order with the full and discounted fees and copies
 * the returned fields into req before handing it to the WeChat API. Each step replaces the dialog
 * field with a new LoadingDialog, and its callbacks dismiss the one that step showed.
 */
package com.norlatra.stopguide.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norlatra.stopguide.entity.CarOrder;
import com.norlatra.stopguide.entity.CodeInfoList;
import com.norlatra.stopguide.entity.ParkOrder;
import com.norlatra.stopguide.entity.WXPayEntivity;
import com.norlatra.stopguide.widget.LoadingDialog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.menu.WeiboConstants;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.ralvonex.stopguide.drivertest.R;

/*停车场支付*/
public class ZFParkPayActivity extends Activity {
	
	private LinearLayout park_weixin_pay,park_zhifubao_pay;/*微信，支付宝*/
	private Button parkpay_back_btn;
	
	private IWXAPI msgApi; // 微信获取实例化
	/**
	 * Created on each WeChat tap and filled in weixinPay's callback, so it must exist before that
	 * callback runs.
	 */
	private PayReq req;
	/**
	 * Collects the sign of each request sent to WeChat, one block per successful prepay.
	 */
	private StringBuffer sb;
	
	private LoadingDialog dialog;/*等待提示框*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.park_pay);
		
		// Created without an app id; the id comes from the prepay response and is registered in
		// weixinPay.
		msgApi = WXAPIFactory.createWXAPI(this, null);
		sb= new StringBuffer();
		// 没有要关闭的支付界面: 结果页只关闭自己
		WeiboConstants.paytag = "";
		initView();
		addListener();
	}
	private void initView() {
		park_weixin_pay  = (LinearLayout) findViewById(R.id.park_weixin_pay);//微信
		park_zhifubao_pay = (LinearLayout) findViewById(R.id.park_zhifubao_pay);//支付宝
		parkpay_back_btn  = (Button) findViewById(R.id.parkpay_back_btn);//返回
		
	}
	
	private void addListener() {
		parkpay_back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		//微信
		park_weixin_pay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new request per tap, so each attempt starts from an empty PayReq.
				req = new PayReq();
				TopPay();//调取微信接口
			}
		});
	}
	/*调取微信支付*/
	private void TopPay() {
		dialog = new LoadingDialog(ZFParkPayActivity.this);
		dialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user", WeiboConstants.usertel);
		httpUtils.configCurrentHttpCacheExpiry(1000 * 60);
		httpUtils.send(HttpRequest.HttpMethod.POST, WeiboConstants.urladdr +"getSpaceList.do", params, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String str = responseInfo.result;
				System.out.println("str---  "+str);
				Gson gson = new Gson();
				CodeInfoList codeList = gson.fromJson(str, CodeInfoList.class);
				
				// Only the result code is checked; "0" moves on to the bill lookup.
				if (codeList.getResult().equals("0")) {
					dialog.dismiss();
					Toast.makeText(getApplicationContext(), "调微信支付",Toast.LENGTH_SHORT).show();
					getBill();
				} else {
					dialog.dismiss();
					Toast.makeText(getApplicationContext(), "服务器异常", Toast.LENGTH_SHORT).show();
				}

			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
			}
		});
	}
	/** 我的车当前的停车账单 (getBillingInfoNew.do), 有账单则向服务器下微信预支付单 */
	private void getBill() {
		SharedPreferences sp = getSharedPreferences("USER", MODE_PRIVATE);
		final String phone = sp.getString("phone", "");
		dialog = new LoadingDialog(ZFParkPayActivity.this);
		dialog.show();
		RequestParams params = new RequestParams();
		// Both the car number and the phone default to "" when they are not stored.
		params.addBodyParameter("carId", sp.getString("carno", ""));
		params.addBodyParameter("phone", phone);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, WeiboConstants.ZFurl + "getBillingInfoNew.do", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				ParkOrder parkOrder = new Gson().fromJson(responseInfo.result, ParkOrder.class);
				// Three cases: a non-zero result shows the server's errmsg, rescode "0" means no
				// parking bill, and anything else pays the first order.
				if (!parkOrder.getResult().equals("0")) {
					Toast.makeText(getApplicationContext(), parkOrder.getErrmsg(), Toast.LENGTH_SHORT).show();
				} else if (parkOrder.getRescode().equals("0")) {
					Toast.makeText(getApplicationContext(), "您好像还没停车!", Toast.LENGTH_SHORT).show();
				} else {
					// Only the first entry of the info list is paid.
					CarOrder order = parkOrder.getInfo().get(0);
					String discount = parkOrder.getDiscount();
					int fee = Integer.parseInt(order.getPay_should_pay());
					// A null discount or "1.0" keeps the full fee; otherwise the fee is multiplied
					// and truncated. For example, 1000 at "0.8" gives 800, and 999 at "0.85" gives
					// 849.15, truncated to 849.
					int payfee = discount == null || discount.equals("1.0") ? fee : (int) (fee * Float.parseFloat(discount));
					weixinPay(order, phone, fee, payfee, discount);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
			}
		});
	}

	/** 政府服务器微信预支付 (zfwxpayReqNew.do), 成功后调起微信, 结果回到 WXPayEntryActivity */
	private void weixinPay(CarOrder order, String phone, int fee, int payfee, String discount) {
		dialog = new LoadingDialog(ZFParkPayActivity.this);
		dialog.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("carId", order.getCar_license());
		// Both the full fee and the discounted payfee are sent, with the discount string, which
		// may be null.
		params.addBodyParameter("fee", String.valueOf(fee));
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("orderid", order.getPay_hostls());
		params.addBodyParameter("payflag", order.getPay_flag());
		params.addBodyParameter("payphone", order.getPlm_phone());
		params.addBodyParameter("parkname", order.getPark_name());
		params.addBodyParameter("payfee", String.valueOf(payfee));
		params.addBodyParameter("discount", discount);
		params.addBodyParameter("park_id", order.getPark_id());
		new HttpUtils().send(HttpRequest.HttpMethod.POST, WeiboConstants.ZFurl + "zfwxpayReqNew.do", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				WXPayEntivity info = new Gson().fromJson(responseInfo.result, WXPayEntivity.class);
				if (!info.getResult().equals("0")) {
					Toast.makeText(getApplicationContext(), "失败：预支付请求失败", Toast.LENGTH_SHORT).show();
					return;
				}
				req.appId = info.getAppid();
				req.partnerId = info.getPartnerid();
				req.prepayId = info.getPrepayid();
				req.packageValue = info.getPackageval();
				req.nonceStr = info.getNoncestr();
				req.timeStamp = info.getTimestamp();
				req.sign = info.getSign();
				// The app id from the server is registered just before sendReq, since the API was
				// created without one.
				msgApi.registerApp(req.appId);
				msgApi.sendReq(req);
				sb.append("sign\n" + req.sign + "\n\n");
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

}
