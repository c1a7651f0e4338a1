/*
 * Edits the profile kept in the private "USER" preferences file. onCreate fills the form from the
 * stored values. save() validates, writes every field in one commit and closes the screen. The
 * isAgreementActivity extra decides whether closing also launches MapMainActivity.
 */
package com.norlatra.stopguide.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.norlatra.daohang.MapMainActivity;
import com.ralvonex.stopguide.drivertest.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 完善个人信息: name, plate, ID card, age and sex, kept in the USER preferences where the
 * renting screens read them. Opened after registration it goes on to the map.
 */
public class UserInfoSettingActivity extends Activity {
	private EditText et_username, et_user_carnum, et_user_card, et_user_age;
	private RadioButton rb_male, rb_female;
	private SharedPreferences sp;
	/**
	 * Read from the launching intent; false unless the extra is present and true.
	 */
	private boolean isAgreementActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_userinfo);
		isAgreementActivity = getIntent().getBooleanExtra("isAgreementActivity", false);
		sp = getSharedPreferences("USER", Context.MODE_PRIVATE);
		et_username = (EditText) findViewById(R.id.et_username);
		et_user_carnum = (EditText) findViewById(R.id.et_user_carnum);
		et_user_card = (EditText) findViewById(R.id.et_user_card);
		et_user_age = (EditText) findViewById(R.id.et_user_age);
		rb_male = (RadioButton) findViewById(R.id.rb_information_male);
		rb_female = (RadioButton) findViewById(R.id.rb_information_female);

		et_username.setText(sp.getString("username", ""));
		String carno = sp.getString("carno", "");
		et_user_carnum.setText("null".equals(carno) ? "" : carno); // 服务器以 "null" 表示没有车
		et_user_card.setText(sp.getString("card", ""));
		et_user_age.setText(sp.getString("age", ""));
		// Only "1" checks the female button. Anything else, including the missing default "0",
		// shows male.
		if ("1".equals(sp.getString("sex", "0"))) {
			rb_female.setChecked(true);
		} else {
			rb_male.setChecked(true);
		}

		findViewById(R.id.userinfo_reback_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((Button) findViewById(R.id.but_save)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {
		String name = et_username.getText().toString().trim();
		// Upper-casing stores letters in one form. The length is counted in chars, so a plate like
		// 陕A12345 is exactly 7.
		String carno = et_user_carnum.getText().toString().trim().toUpperCase();
		// Only name and plate are required; card and age may be saved empty.
		if (name.equals("") || carno.length() != 7) {
			Toast.makeText(this, "请填写姓名和7位车牌号", Toast.LENGTH_SHORT).show();
			return;
		}
		// The plate is also split for other screens: the first two characters go to "province" and
		// the remaining five to "car", so 陕A12345 becomes 陕A and 12345. commit() writes
		// synchronously, so the values are stored before this screen closes.
		sp.edit().putString("username", name).putString("carno", carno)
				.putString("province", carno.substring(0, 2)).putString("car", carno.substring(2))
				.putString("card", et_user_card.getText().toString().trim())
				.putString("age", et_user_age.getText().toString().trim())
				.putString("sex", rb_female.isChecked() ? "1" : "0").commit();
		Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
		// Only when the extra was set does saving continue to the map. Otherwise the user just
		// returns to the previous screen.
		if (isAgreementActivity) {
			startActivity(new Intent(this, MapMainActivity.class));
		}
		finish();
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
