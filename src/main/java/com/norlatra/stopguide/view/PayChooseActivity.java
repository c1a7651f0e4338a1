package com.norlatra.stopguide.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlatra.stopguide.entity.CodeInfo;
import com.norlatra.stopguide.widget.LoadingDialog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.menu.WeiboConstants;
import com.umeng.analytics.MobclickAgent;
import com.ralvonex.stopguide.drivertest.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 选择租用车位的支付方式: 微信支付 (PayInfoActivity) 或账户余额支付。
 * 付款前先看租用协议 (RenaltAgreemActivity); 同意后协议界面重新打开本界面
 * (清单里为 singleTask, 所以回到这里的 onNewIntent), 再继续选定的支付方式。
 * 调用者传入的 "allprice" (元) 以 "price" 交给 PayInfoActivity 和协议界面。
 */
public class PayChooseActivity extends Activity {
	private static final String PAY_WEIXIN = "weixin";
	private static final String PAY_BALANCE = "balance";

	private String lettime, allprice, spaceid, orderid, name, username, linkphone, addr;
	private String payWay; // 等待协议同意后继续的支付方式
	private boolean agreed;
	private LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paychooseactivity);
		Intent intent = getIntent();
		lettime = intent.getStringExtra("lettime");
		allprice = intent.getStringExtra("allprice");
		spaceid = intent.getStringExtra("spaceid");
		orderid = intent.getStringExtra("orderid");
		name = intent.getStringExtra("name");
		username = intent.getStringExtra("username");
		linkphone = intent.getStringExtra("linkphone");
		addr = intent.getStringExtra("addr");

		((TextView) findViewById(R.id.renalt_parkname)).setText(name);
		((TextView) findViewById(R.id.renalt_username)).setText(username);
		((TextView) findViewById(R.id.renalt_phone)).setText(linkphone);
		((TextView) findViewById(R.id.renalt_price)).setText(allprice + " 元");
		((TextView) findViewById(R.id.renalt_address)).setText(addr);
		((TextView) findViewById(R.id.renalt_infotime)).setText(lettime);

		((Button) findViewById(R.id.choosepay_back_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((LinearLayout) findViewById(R.id.weixin_pay_ly)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choose(PAY_WEIXIN);
			}
		});
		((LinearLayout) findViewById(R.id.zhanghuyee)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choose(PAY_BALANCE);
			}
		});
	}

	private void choose(String way) {
		payWay = way;
		if (agreed) {
			pay();
			return;
		}
		// 租用协议: 车位ID 为订单号; 协议按 "yyyy-MM-dd HH:mm~HH:mm" 读租用时段,
		// 这里给出租期第一天的整天
		Intent intent = new Intent(this, RenaltAgreemActivity.class);
		intent.putExtra("ID", orderid);
		intent.putExtra("spaceid", spaceid);
		intent.putExtra("price", allprice);
		intent.putExtra("time", firstDay() + " 00:00~24:00");
		intent.putExtra("name", name);
		intent.putExtra("username", username);
		intent.putExtra("linkphone", linkphone);
		intent.putExtra("addr", addr);
		startActivity(intent);
	}

	/** 同意协议后由协议界面打开 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		if (orderid != null && orderid.equals(intent.getStringExtra("orderid")) && payWay != null) {
			agreed = true;
			pay();
		}
	}

	private String firstDay() {
		if (lettime != null && lettime.length() >= 10) {
			return lettime.substring(0, 10);
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	private void pay() {
		if (PAY_WEIXIN.equals(payWay)) {
			Intent intent = new Intent(this, PayInfoActivity.class);
			intent.putExtra("orderid", orderid);
			intent.putExtra("spaceid", spaceid);
			intent.putExtra("price", allprice);
			intent.putExtra("name", name);
			intent.putExtra("lettime", lettime);
			intent.putExtra("username", username);
			intent.putExtra("linkphone", linkphone);
			intent.putExtra("addr", addr);
			startActivity(intent);
			finish();
		} else {
			payByBalance();
		}
	}

	/** 账户余额支付; fee 为分 */
	private void payByBalance() {
		if (TextUtils.isEmpty(allprice)) {
			return;
		}
		dialog = new LoadingDialog(this);
		dialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("orderid", orderid);
		params.addBodyParameter("fee", String.valueOf(Math.round(Double.parseDouble(allprice) * 100)));
		params.addBodyParameter("spaceid", spaceid);
		params.addBodyParameter("userid", WeiboConstants.usertel);
		httpUtils.send(HttpRequest.HttpMethod.POST, WeiboConstants.urladdr + "zuyuePay.do", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException e, String msg) {
						dialog.dismiss();
						Toast.makeText(getApplicationContext(), "网络异常，请稍候再试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.dismiss();
						CodeInfo info = new Gson().fromJson(responseInfo.result, CodeInfo.class);
						if ("0".equals(info.getResult())) {
							Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
							finish();
						} else if ("1".equals(info.getRescode())) {
							Toast.makeText(getApplicationContext(), "您的账户余额不足，请充值", Toast.LENGTH_LONG).show();
						} else if ("2".equals(info.getRescode())) {
							Toast.makeText(getApplicationContext(), "该订单已支付或已取消", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
						}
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
