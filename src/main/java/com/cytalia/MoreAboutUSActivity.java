/*
 * Shows the app name followed by " V" and the package's versionName, and closes when the back
 * button is tapped.
 */
package com.cytalia;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvonex.stopguide.drivertest.R;

/**
 * 关于我们：应用名称和当前版本（“更多”页的 callme_btn 打开）。
 */
public class MoreAboutUSActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us_activity);
		String version = "";
		// If the package lookup fails, version stays empty and the title ends in " V".
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.name)).setText(getString(R.string.app_name) + " V" + version);
		findViewById(R.id.about_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
