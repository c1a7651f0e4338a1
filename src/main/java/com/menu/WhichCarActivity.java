/*
 * Offers two buttons that both open the StopZxingActivity scanner, passing "0" or "1" as its
 * "type" extra, plus a back button that closes the screen. The scanner is started without waiting
 * for a result. Visible periods are reported to Umeng analytics.
 */
package com.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.ralvonex.stopguide.drivertest.R;
import com.zbar.lib.StopZxingActivity;

/**
 * 室内停车: "记录我的车位" (扫描车位码, type "0" 停车) 或 "找我的车" (扫描我所在的车位码, type "1" 找车).
 * 由首页 MainActivity1 打开 (已登录时).
 */
public class WhichCarActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.whichcar_activity);

		findViewById(R.id.whichcar_back_bt).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// 记录车位
		findViewById(R.id.whichcar_record_car_iv).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				scan("0");
			}
		});
		// 找车
		findViewById(R.id.whichcar_find_car_iv).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				scan("1");
			}
		});
	}

	/**
	 * This screen is not finished here, so Back from the scanner returns to it. The type string is
	 * passed through unchanged as the only extra.
	 */
	private void scan(String type) {
		Intent intent = new Intent(WhichCarActivity.this, StopZxingActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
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
