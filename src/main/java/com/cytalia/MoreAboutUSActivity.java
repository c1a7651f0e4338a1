package com.cytalia;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvonex.stopguide.drivertest.R;

/**
 * 关于我们：应用名称、当前版本和简介（“更多”页的 callme_btn 打开）。
 * R 里没有这一页的布局，界面在代码里搭建。
 */
public class MoreAboutUSActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.setPadding(24, 24, 24, 24);
		Button back = new Button(this);
		back.setText("返回");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		root.addView(back, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		TextView name = new TextView(this);
		name.setText(getString(R.string.app_name) + " V" + version);
		name.setTextSize(22);
		name.setPadding(0, 32, 0, 16);
		root.addView(name);
		TextView text = new TextView(this);
		text.setText("查找附近停车场、导航到车位入口、扫码停车与缴费、出租和预订私家车位，让停车变得简单。");
		text.setTextSize(16);
		root.addView(text);
		setContentView(root);
	}
}
