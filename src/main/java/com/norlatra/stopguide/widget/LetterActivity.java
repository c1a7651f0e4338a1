/*
 * Lets the user tap one plate letter, appends it to the province passed in, writes the combined
 * prefix to the "USER" preferences and closes at once. Every letter button shares one click
 * listener.
 */
package com.norlatra.stopguide.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.ralvonex.stopguide.drivertest.R;

/**
 * 选择车牌字母: ProvinceActivity 传来省份简称 (extra "province", 如 "陕"), 点一个字母后把
 * 省份+字母 (如 "陕A") 存到 SharedPreferences "USER" 的 "province", 然后关闭.
 * AddMoreCarActivity 和 PaymentActivity 在 onResume / onCreate 里读回它.
 */
public class LetterActivity extends Activity {
	/** A..Z 不含 I 和 O; 字母 R 的 id 是 RR */
	private static final int[] LETTERS = { R.id.A, R.id.B, R.id.C, R.id.D, R.id.E, R.id.F, R.id.G, R.id.H,
			R.id.J, R.id.K, R.id.L, R.id.M, R.id.N, R.id.P, R.id.Q, R.id.RR, R.id.S, R.id.T, R.id.U, R.id.V,
			R.id.W, R.id.X, R.id.Y, R.id.Z };
	/**
	 * Read once in onCreate and used unchanged by every letter tap.
	 */
	private String province;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.letter_activity);
		province = getIntent().getStringExtra("province");

		findViewById(R.id.letter_reback_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Every id in LETTERS must exist in the layout, because a null from findViewById would
		// make setOnClickListener throw.
		for (int id : LETTERS) {
			findViewById(id).setOnClickListener(click);
		}
	}

	/**
	 * The letter comes from the button's label rather than its id, so the RR button yields
	 * whatever its label shows.
	 */
	private View.OnClickListener click = new View.OnClickListener() {
		public void onClick(View v) {
			String letter = ((Button) v).getText().toString();
			getSharedPreferences("USER", Context.MODE_PRIVATE).edit()
					.putString("province", province + letter).commit();
			finish();
		}
	};

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
