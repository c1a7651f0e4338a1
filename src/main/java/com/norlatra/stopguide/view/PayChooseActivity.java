/*
 * Shows the rental order summary and runs a two-step flow before payment. The first tap on the
 * payment option opens the agreement screen. Later an intent arrives through onNewIntent carrying
 * the order id, and that unlocks the jump to the payment screen. Three pieces of state link these
 * calls: the extras read once in onCreate, chosen set by the tap, and agreed set only on a
 * matching id. Once payment starts this screen finishes, so each visit leads to at most one
 * payment screen.
 */
package com.norlatra.stopguide.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralvonex.stopguide.drivertest.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 选择租用车位的支付方式: 微信支付 (PayInfoActivity)。
 * 付款前先看租用协议 (RenaltAgreemActivity); 同意后协议界面重新打开本界面
 * (清单里为 singleTask, 所以回到这里的 onNewIntent), 再继续微信支付。
 * 调用者传入的 "allprice" (元) 以 "price" 交给 PayInfoActivity 和协议界面。
 */
public class PayChooseActivity extends Activity {
	/**
	 * Copied once from the launching intent and forwarded unchanged to the next screens. Each is
	 * null when the caller leaves that extra out.
	 */
	private String lettime, allprice, spaceid, orderid, name, username, linkphone, addr;
	private boolean chosen; // 选了微信支付, 等待协议同意后继续
	/**
	 * Set only in onNewIntent after a matching order id; later taps then skip the agreement.
	 */
	private boolean agreed;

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
				choose();
			}
		});
	}

	/**
	 * Marks the choice, then takes one of two paths. If the agreement was already accepted in this
	 * instance it pays at once; otherwise it opens the agreement screen and waits for onNewIntent.
	 */
	private void choose() {
		chosen = true;
		if (agreed) {
			pay();
			return;
		}
		// 租用协议: 车位ID 为订单号; 协议按 "yyyy-MM-dd HH:mm~HH:mm" 读租用时段,
		// 这里给出租期第一天的整天
		Intent intent = new Intent(this, RenaltAgreemActivity.class);
		// The order id goes out under "ID", but onNewIntent compares it with the incoming intent's
		// "orderid" extra.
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
		// Keeps getIntent() returning the newest intent for any later reads.
		setIntent(intent);
		// All three checks matter. A null orderid would make equals throw, a different id belongs
		// to another order, and without chosen an unrelated relaunch would start a payment the
		// user never picked.
		if (orderid != null && orderid.equals(intent.getStringExtra("orderid")) && chosen) {
			agreed = true;
			pay();
		}
	}

	/**
	 * Takes the first 10 characters of lettime, the length of a yyyy-MM-dd date. A null or shorter
	 * lettime falls back to today's date in the device's time zone.
	 */
	private String firstDay() {
		if (lettime != null && lettime.length() >= 10) {
			return lettime.substring(0, 10);
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	private void pay() {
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
		// Finishing removes this screen from the stack, so backing out of payment does not come
		// back here.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking must stay paired: onResume here and onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
