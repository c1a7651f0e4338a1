/*
 * Shows a parking order's details passed in by the caller's Intent and, when the pay button is
 * pressed, asks the server for a WeChat prepayment and hands the result to the WeChat SDK.
 * onCreate reads the extras into string fields. setView binds them to the layout and wires the two
 * buttons, and the pay button creates a fresh PayReq before calling payRegisterData. That request
 * converts the fee to fen, posts it, and on success parses the XML reply into payentitymap.
 * genPayReq then copies that map into the PayReq, sends it and closes the screen.
 */
package com.norlatra.stopguide.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlatra.stopguide.until.PayXmlParse;
import com.norlatra.stopguide.widget.LoadingDialog;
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

import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

	public class PayInfoActivity extends Activity {
		private TextView pay_parkname, 
		pay_username, 
		pay_phone, 
		pay_money, 
		pay_address,
		pay_infotime, 
		pay_infotime1, 
		pay_infotime2, 
		pay_infotime3, 
		pay_infotime4; 

		/**
		 * Intent extras are copied once in onCreate. fee is a decimal yuan amount as text; it is
		 * shown as is and later converted to fen for the server.
		 */
		private String xqname,username,linkphone,addr,orderid,spaceid,fee;
							
		private LoadingDialog dialog;

		private LinearLayout time_pay_layout1, time_pay_layout2,
				time_pay_layout3, time_pay_layout4;
		private Button payinfo_reback_btn, parkrenalt_pay_btn;
		/**
		 * Set to the latest created instance in onCreate and not cleared here, so other classes
		 * can reach the screen through it.
		 */
		public static PayInfoActivity instance = null;

		private String Price, money, lettime;
		private static final String TAG = "MicroMsg.SDKSample.PayActivity";
		// IWXAPI 是第三方app和微信通信的openapi接口
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

		/**
		 * Filled from the server reply in onSuccess and read by genPayReq, so genPayReq must only
		 * run after a successful parse.
		 */
		Map<String, String> payentitymap;
		StringBuffer sb;
		/**
		 * Created anew on each pay click before the request goes out; genPayReq fills it from the
		 * reply.
		 */
		PayReq req;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.payinfoactivity);
			instance = this;
			orderid = getIntent().getStringExtra("orderid");
			spaceid = getIntent().getStringExtra("spaceid");
			fee = getIntent().getStringExtra("price");
			System.out.println("fee ---  "+fee);
			xqname = getIntent().getStringExtra("name");
			lettime = getIntent().getStringExtra("lettime");
			System.out.println("time6 -  "+lettime);
			username = getIntent().getStringExtra("username");	
			linkphone = getIntent().getStringExtra("linkphone");
			addr = getIntent().getStringExtra("addr");
			sb = new StringBuffer();		
			setView();
		}

		private void setView() {
			pay_parkname = (TextView) findViewById(R.id.pay_parkname);
			pay_parkname.setText(xqname);
			pay_username = (TextView) findViewById(R.id.pay_username);
			pay_username.setText(username);
			pay_phone = (TextView) findViewById(R.id.pay_phone);
			pay_phone.setText(linkphone);
			pay_money = (TextView) findViewById(R.id.pay_money);
			// fee is shown as received with the yuan sign appended, e.g. "12.5" shows "12.5 元".
			pay_money.setText(fee+" 元");
			pay_address = (TextView) findViewById(R.id.pay_address);
			pay_address.setText(addr);
			pay_infotime = (TextView) findViewById(R.id.pay_infotime);
			pay_infotime.setText(lettime);
			pay_infotime1 = (TextView) findViewById(R.id.pay_infotime1);
			pay_infotime2 = (TextView) findViewById(R.id.pay_infotime2);
			pay_infotime3 = (TextView) findViewById(R.id.pay_infotime3);
			pay_infotime4 = (TextView) findViewById(R.id.pay_infotime4);
			time_pay_layout1 = (LinearLayout) findViewById(R.id.time_pay_layout1);
			time_pay_layout2 = (LinearLayout) findViewById(R.id.time_pay_layout2);
			time_pay_layout3 = (LinearLayout) findViewById(R.id.time_pay_layout3);
			time_pay_layout4 = (LinearLayout) findViewById(R.id.time_pay_layout4);
			payinfo_reback_btn = (Button) findViewById(R.id.payinfo_reback_btn);
			payinfo_reback_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

			parkrenalt_pay_btn = (Button) findViewById(R.id.parkrenalt_pay_btn);
			parkrenalt_pay_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					req = new PayReq();
					payRegisterData(WeiboConstants.urladdr+"zuwxpayReq.do",orderid,fee,spaceid);
				}

			});
		}
		
		/**
		 * Posts the order id, fee, space id and user phone, and shows a loading dialog that the
		 * callback dismisses on either outcome.
		 */
		private void payRegisterData(String url, String orderid, String fee, String spaceid) {
			dialog = new LoadingDialog(this);
			dialog.show();
			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("orderid", orderid);
			// fee must parse as a number; a null or non-numeric extra throws NumberFormatException
			// here, after the dialog is already showing.
			double numfee = Double.parseDouble(fee)*100;
			// Rounded to the nearest fen, e.g. "12.5" gives 1250.0 and sends "1250", and "4.35"
			// (434.99999999999994) sends "435".
			String fees = String.valueOf((int) Math.round(numfee));
			requestParams.addBodyParameter("fee",fees);
			requestParams.addBodyParameter("spaceid", spaceid);
			requestParams.addBodyParameter("userid",WeiboConstants.usertel);
			// Sets the xUtils cache expiry for this request to 60000 ms, one minute.
			httpUtils.configCurrentHttpCacheExpiry(1000 * 60);
			httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							// A network failure only closes the dialog; the user gets no message
							// and can press pay again.
							dialog.dismiss();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							dialog.dismiss();
							try {
								String xml = arg0.result;
								System.out.println("xml -- "+xml);
								payentitymap = PayXmlParse.parser(xml);
								// An empty map, such as one parsed from a reply with no fields, is
								// only logged.
								if(payentitymap.size() != 0){
									if (payentitymap.get("return_code").equals("SUCCESS")) {
										// Records in shared static state that this payment flow
										// came from this screen; PaymentAutoActivity sets the same
										// field to "2".
										WeiboConstants.paytag = "1";
										genPayReq();
									}else if(payentitymap.get("return_code").equals("FAIL")){
										Toast.makeText(PayInfoActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
									}
								}else{
									Log.i("err", "null");
								}
								
							} catch (XmlPullParserException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}

						}
					});
		}

		private void genPayReq() {
			
			req.appId = payentitymap.get("appid");
			req.partnerId = payentitymap.get("partnerid");
			req.prepayId = payentitymap.get("prepayid");
			
			// The prepay id is also kept in a static field, so it outlives this activity, which
			// finishes right after sending.
			WeiboConstants.prepayid = payentitymap.get("prepayid").toString();
			
			req.packageValue = payentitymap.get("package");
			req.nonceStr = payentitymap.get("noncestr");
			req.timeStamp = payentitymap.get("timestamp");
			req.sign = payentitymap.get("sign");
			// The API object is registered with an app id before the request is sent.
			msgApi.registerApp("YOUR_WECHAT_APP_ID");
			msgApi.sendReq(req);
			sb.append("sign\n" + req.sign + "\n\n");
			// The screen closes right after the request is handed to WeChat; nothing here waits
			// for the payment outcome.
			finish();
		}
		
		/**
		 * 友盟统计 页面启动统计*
		 */
		@Override
		protected void onResume() {
			super.onResume();
			MobclickAgent.onResume(this); // 统计时长
		}

		/** 友盟统计 页面销毁统计* */
		@Override
		protected void onPause() {
			super.onPause();
			MobclickAgent.onPause(this); // 统计时长
		}

	}
