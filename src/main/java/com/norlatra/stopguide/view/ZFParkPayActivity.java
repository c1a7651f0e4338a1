package com.norlatra.stopguide.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norlatra.stopguide.entity.CodeInfoList;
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
	
	/**
	 * Both payment layouts are found, but only the WeChat one gets a click listener.
	 */
	private LinearLayout park_weixin_pay,park_zhifubao_pay;/*微信，支付宝*/
	private Button parkpay_back_btn;
	
	private IWXAPI msgApi; // 微信获取实例化
	private PayReq req;
	private StringBuffer sb;
	
	private LoadingDialog dialog;/*等待提示框*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.park_pay);
		
		// The WeChat API handle is created once per activity instance.
		msgApi = WXAPIFactory.createWXAPI(this, null);
		sb= new StringBuffer();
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
				req = new PayReq();
				TopPay();//调取微信接口
			}
		});
	}
	/*调取微信支付*/
	private void TopPay() {
		// A new dialog is created on every tap and replaces the field, so callbacks dismiss the
		// latest one.
		dialog = new LoadingDialog(ZFParkPayActivity.this);
		dialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user", WeiboConstants.usertel);
		// 1000 * 60 = 60 000 ms, a one-minute cache expiry.
		httpUtils.configCurrentHttpCacheExpiry(1000 * 60);
		httpUtils.send(HttpRequest.HttpMethod.POST, WeiboConstants.urladdr +"getSpaceList.do", params, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String str = responseInfo.result;
				System.out.println("str---  "+str);
				Gson gson = new Gson();
				CodeInfoList codeList = gson.fromJson(str, CodeInfoList.class);
				
				// The dialog is dismissed on success, on a non-"0" result and on failure, so it
				// never stays up after a reply.
				if (codeList.getResult().equals("0")) {
					dialog.dismiss();
					Toast.makeText(getApplicationContext(), "调微信支付",Toast.LENGTH_SHORT).show();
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
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session calls must stay paired between onResume and onPause.
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

}
