/*
 * Shows a title-less screen with two buttons, one opening LoginActivity and one opening
 * RegActivity, and stays on the back stack beneath them. It publishes itself through a static
 * field and registers with ActivityApplication so that other screens can reach it later. It
 * reports each visible period to Umeng analytics.
 */
package com.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.norlatra.stopguide.entity.ActivityApplication;
import com.norlatra.stopguide.view.LoginActivity;
import com.norlatra.stopguide.view.RegActivity;
import com.ralvonex.stopguide.drivertest.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Login or register choice, opened by the splash when nobody is logged in. LoginActivity and
 * RegActivity finish it through mLoginSelectActivity once the user is in.
 */
public class LoginSelectActivity extends Activity {
	/** Set in onCreate and kept afterwards: finish() on a closed screen does nothing. */
	public static LoginSelectActivity mLoginSelectActivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, because the platform
		// rejects the request once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_select_activity);
		// Every new instance overwrites this, so the field always holds the most recently created
		// screen.
		mLoginSelectActivity = this;
		ActivityApplication.getInstance().addActivity(this);
		// 登录
		findViewById(R.id.login_iv_avatar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This screen is not finished here, so Back from the login screen returns to this
				// choice.
				startActivity(new Intent(LoginSelectActivity.this, LoginActivity.class));
			}
		});
		// 注册
		findViewById(R.id.user_reg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginSelectActivity.this, RegActivity.class));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This call is paired with MobclickAgent.onPause below, so each visible period is reported
		// as one session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
