/*
 * Shows the balance bonus granted after a payment. start() formats the bonus and puts it, with the
 * rule and condition texts, into the Intent. onCreate reads the extras back and shows the bonus
 * and the rules. The back key closes the screen, and the menu key is swallowed.
 */
package com.norlatra.stopguide.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norlatra.stopguide.entity.WXPayInfo;
import com.ralvonex.stopguide.drivertest.R;

public class PayDoneSendBalanceActivity extends Activity {

	/**
	 * These "" defaults are replaced in onCreate by the extras, which are null when an extra
	 * wasn't passed.
	 */
	private String bonus = "";
	private String activity_rules = "";
	private String service_conditions = "";
	private ImageButton dialog_close;
	private TextView dialog_text, dialog_title_text;
	private Context mContext;

	/**
	 * 支付成功后服务器赠送余额 (wxPayInfo 090 返回 TRUE, 1001, MoneyType 1001) 时打开:
	 * 赠送金额 MoneyValue (分), 活动规则 MoneyRules, 使用条件 MoneyWhere
	 */
	public static void start(Context context, WXPayInfo info) {
		Intent intent = new Intent(context, PayDoneSendBalanceActivity.class);
		// MoneyValue is integer cents: "1050" becomes 10.5 and shows as "10.50元". A non-integer
		// value throws NumberFormatException before the activity starts.
		intent.putExtra("bonus", String.format("%.2f元", Integer.parseInt(info.getMoneyValue()) / 100.0));
		intent.putExtra("activity_rules", info.getMoneyRules());
		intent.putExtra("service_conditions", info.getMoneyWhere());
		context.startActivity(intent);
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_done_send_balance);
		mContext = this;
		// Lets the layout draw behind a translucent status bar.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		bonus = getIntent().getStringExtra("bonus");
		activity_rules = getIntent().getStringExtra("activity_rules");
		service_conditions = getIntent().getStringExtra("service_conditions");

		dialog_text = (TextView) findViewById(R.id.dialog_text);
		dialog_title_text = (TextView) findViewById(R.id.dialog_title_text);
		dialog_text.setText(bonus);
		dialog_title_text.setText(activity_rules);

		dialog_close = (ImageButton) findViewById(R.id.dialog_close);
		dialog_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes and consumes the event, menu is consumed with no action, and other keys
		// return false as not handled.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		case KeyEvent.KEYCODE_MENU:
			return true;
		}
		return false;
	}

}
