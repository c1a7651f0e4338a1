/*
 * Shows a screen of 31 selection buttons plus a back button and turns a tap into a hand-off to
 * LetterActivity. onCreate inflates the layout, initView looks up every button by id, and
 * addListener attaches handlers, so the lookups must come before the handlers are attached. All 31
 * selection buttons share one listener, which maps the tapped view id to a one-character string,
 * sends it as the "province" extra, starts LetterActivity and closes this screen. The resume and
 * pause hooks report to the Umeng analytics agent.
 */
package com.norlatra.stopguide.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norlatra.stopguide.widget.LetterActivity;
import com.umeng.analytics.MobclickAgent;
import com.ralvonex.stopguide.drivertest.R;

/**
 * Holds no state beyond the view references and the last built intent, so recreating the activity
 * just repeats the same setup.
 */
public class ProvinceActivity extends Activity {
	/**
	 * Each of these button fields is assigned once in initView and then only used to attach the
	 * shared click listener.
	 */
	private Button jing;
	private Button hu;
	private Button yue;
	private Button chuan;
	private Button jin;
	private Button yvv;
	private Button su;
	private Button zhe;
	private Button ji;
	private Button xiang;
	private Button ee;
	private Button yv;
	private Button jinn;
	private Button qiong;
	private Button gui;
	private Button jii;
	private Button liao;
	private Button lu;
	private Button hei;
	private Button gan;
	private Button min;
	private Button wan;
	private Button qing;
	private Button gann;
	private Button shan;
	private Button zang;
	private Button yun;
	private Button guii;
	private Button meng;
	private Button xin;
	private Button ning;
	/**
	 * Shared by every case of the click listener and rebuilt on each tap, so it only ever holds
	 * the most recent intent.
	 */
	private Intent intent;
	/**
	 * Closes this screen without starting LetterActivity.
	 */
	private Button province_reback_btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The superclass call must run before the content view is set, as the Activity lifecycle
		// requires.
		super.onCreate(savedInstanceState);
		// The layout must be inflated here, before initView, because findViewById only searches
		// the current content view and would otherwise return null for every id.
		setContentView(R.layout.province_activity);
		initView();
		// Runs after initView because it calls setOnClickListener on the fields that initView
		// fills in; a null field here would throw a NullPointerException.
		addListener();
	}

	/**
	 * Binds each field to the view with the matching id in province_activity; if an id were
	 * missing from that layout the field would stay null and fail later in addListener.
	 */
	private void initView() {
		jing = (Button) this.findViewById(R.id.jing);
		hu = (Button) this.findViewById(R.id.hu);
		yue = (Button) this.findViewById(R.id.yue);
		chuan = (Button) this.findViewById(R.id.chuan);
		jin = (Button) this.findViewById(R.id.jin);
		yvv = (Button) this.findViewById(R.id.yvv);
		su = (Button) this.findViewById(R.id.su);
		zhe = (Button) this.findViewById(R.id.zhe);
		ji = (Button) this.findViewById(R.id.ji);
		xiang = (Button) this.findViewById(R.id.xiang);
		ee = (Button) this.findViewById(R.id.ee);
		yv = (Button) this.findViewById(R.id.yv);
		jinn = (Button) this.findViewById(R.id.jinn);
		qiong = (Button) this.findViewById(R.id.qiong);
		gui = (Button) this.findViewById(R.id.gui);
		jii = (Button) this.findViewById(R.id.jii);
		liao = (Button) this.findViewById(R.id.liao);
		lu = (Button) this.findViewById(R.id.lu);
		hei = (Button) this.findViewById(R.id.hei);
		gan = (Button) this.findViewById(R.id.gan);
		min = (Button) this.findViewById(R.id.min);
		wan = (Button) this.findViewById(R.id.wan);
		qing = (Button) this.findViewById(R.id.qing);
		gann = (Button) this.findViewById(R.id.gann);
		shan = (Button) this.findViewById(R.id.shan);
		zang = (Button) this.findViewById(R.id.zang);
		yun = (Button) this.findViewById(R.id.yun);
		guii = (Button) this.findViewById(R.id.guii);
		meng = (Button) this.findViewById(R.id.meng);
		xin = (Button) this.findViewById(R.id.xin);
		ning = (Button) this.findViewById(R.id.ning);
		province_reback_btn = (Button) this.findViewById(R.id.province_reback_btn);
	}

	/**
	 * Gives the back button its own listener and routes all 31 selection buttons through the one
	 * shared click listener.
	 */
	private void addListener() {
		province_reback_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Finishing simply pops this activity, returning to whatever screen launched it.
				finish();
			}
		});
		// Sharing one listener works because it tells the buttons apart by view id rather than by
		// which field was tapped.
		jing.setOnClickListener(click);
		hu.setOnClickListener(click);
		yue.setOnClickListener(click);
		chuan.setOnClickListener(click);
		jin.setOnClickListener(click);
		yvv.setOnClickListener(click);
		su.setOnClickListener(click);
		zhe.setOnClickListener(click);
		ji.setOnClickListener(click);
		xiang.setOnClickListener(click);
		ee.setOnClickListener(click);
		yv.setOnClickListener(click);
		jinn.setOnClickListener(click);
		qiong.setOnClickListener(click);
		gui.setOnClickListener(click);
		jii.setOnClickListener(click);
		liao.setOnClickListener(click);
		lu.setOnClickListener(click);
		hei.setOnClickListener(click);
		gan.setOnClickListener(click);
		min.setOnClickListener(click);
		wan.setOnClickListener(click);
		qing.setOnClickListener(click);
		gann.setOnClickListener(click);
		shan.setOnClickListener(click);
		zang.setOnClickListener(click);
		yun.setOnClickListener(click);
		guii.setOnClickListener(click);
		meng.setOnClickListener(click);
		xin.setOnClickListener(click);
		ning.setOnClickListener(click);
	}

	/**
	 * Created as a field initializer during construction, so it already exists when addListener
	 * runs from onCreate.
	 */
	private View.OnClickListener click = new View.OnClickListener() {

		public void onClick(View v) {
			// Each case builds the same kind of intent and differs only in the character stored
			// under the "province" key; for example a tap on the view with id hu sends "沪", and a
			// tap on ning sends "宁".
			switch (v.getId()) {
			case R.id.jing:
				// Uses the application context as the intent's context; the explicit class target
				// means only LetterActivity can receive it.
				intent = new Intent(getApplicationContext(),
						LetterActivity.class);
				// The key "province" is what the receiving activity must read; renaming it here
				// would silently leave the extra unread there.
				intent.putExtra("province", "京");
				startActivity(intent);
				// Finishing right after starting LetterActivity drops this screen from the back
				// stack, so pressing back from LetterActivity does not return here.
				finish();
				break;
			case R.id.hu:
				intent = new Intent(getApplicationContext(),
						LetterActivity.class);
				intent.putExtra("province", "沪");
				startActivity(intent);
				finish();
				break;
			case R.id.yue:
				intent = new Intent(getApplicationContext(),
						LetterActivity.class);
				intent.putExtra("province", "粤");
				startActivity(intent);
				finish();
				break;
			case R.id.chuan:
				intent = new Intent(getApplicationContext(),
						LetterActivity.class);
				intent.putExtra("province", "川");
				startActivity(intent);
				finish();
				break;
			case R.id.jin:
				intent = new Intent(getApplicationContext(),
						LetterActivity.class);
				intent.putExtra("province", "津");
				startActivity(intent);
				finish();
				break;
			case R.id.yvv:
				intent = new Intent(getApplicationContext(),
						LetterActivity.class);
				intent.putExtra("province", "渝");
				startActivity(intent);
				finish();
				break;
			case R.id.su:
				intent = new Intent(getApplicationContext(),
						LetterActivity.class);
				intent.putExtra("province", "苏");
				startActivity(intent);
				finish();
				break;
			case R.id.zhe:
				intent = new Intent(getApplicationContext(),
						LetterActivity.class);
				intent.putExtra("province", "浙");
				startActivity(intent);
				finish();
				break;
			case R.id.ji:
				intent = new Intent(getApplicationContext(),
						LetterActivity.class);
				intent.putExtra("province", "冀");
				startActivity(intent);
				finish();
				break;
			case R.id.xiang:
				intent = new Intent(getApplicationContext(),
						LetterActivity.class);
				intent.putExtra("province", "湘");
				startActivity(intent);
				finish();
				break;
			case R.id.ee:
				intent = new Intent(getApplicationContext(),
						LetterActivity.class);
				intent.putExtra("province", "鄂");
				startActivity(intent);
				finish();
				break;
			case R.id.yv:
				intent = new Intent(getApplicationContext(),
						LetterActivity.class);
				intent.putExtra("province", "豫");
				startActivity(intent);
				finish();
				break;
			case R.id.jinn:
				intent = new Intent(getApplicationContext(),
						LetterActivity.class);
				intent.putExtra("province", "晋");
				startActivity(intent);
				finish();
				break;
			case R.id.qiong:
				intent = new Intent(getApplicationContext(),
						LetterActivity.class);
				intent.putExtra("province", "琼");
				startActivity(intent);
				finish();
				break;
			case R.id.gui:
				intent = new Intent(getApplicationContext(),
						LetterActivity.class);
				intent.putExtra("province", "桂");
				startActivity(intent);
				finish();
				break;
			case R.id.jii:
				intent = new Intent(getApplicationContext(),
						LetterActivity.class);
				intent.putExtra("province", "吉");
				startActivity(intent);
				finish();
				break;
			case R.id.liao:
				intent = new Intent(getApplicationContext(),
						LetterActivity.class);
				intent.putExtra("province", "辽");
				startActivity(intent);
				finish();
				break;
			case R.id.lu:
				intent = new Intent(getApplicationContext(),
						LetterActivity.class);
				intent.putExtra("province", "鲁");
				startActivity(intent);
				finish();
				break;
			case R.id.hei:
				intent = new Intent(getApplicationContext(),
						LetterActivity.class);
				intent.putExtra("province", "黑");
				startActivity(intent);
				finish();
				break;
			case R.id.gan:
				intent = new Intent(getApplicationContext(),
						LetterActivity.class);
				intent.putExtra("province", "赣");
				startActivity(intent);
				finish();
				break;
			case R.id.min:
				intent = new Intent(getApplicationContext(),
						LetterActivity.class);
				intent.putExtra("province", "闽");
				startActivity(intent);
				finish();
				break;
			case R.id.wan:
				intent = new Intent(getApplicationContext(),
						LetterActivity.class);
				intent.putExtra("province", "皖");
				startActivity(intent);
				finish();
				break;
			case R.id.qing:
				intent = new Intent(getApplicationContext(),
						LetterActivity.class);
				intent.putExtra("province", "青");
				startActivity(intent);
				finish();
				break;
			case R.id.gann:
				intent = new Intent(getApplicationContext(),
						LetterActivity.class);
				intent.putExtra("province", "甘");
				startActivity(intent);
				finish();
				break;
			case R.id.shan:
				intent = new Intent(getApplicationContext(),
						LetterActivity.class);
				intent.putExtra("province", "陕");
				startActivity(intent);
				finish();
				break;
			case R.id.zang:
				intent = new Intent(getApplicationContext(),
						LetterActivity.class);
				intent.putExtra("province", "藏");
				startActivity(intent);
				finish();
				break;
			case R.id.yun:
				intent = new Intent(getApplicationContext(),
						LetterActivity.class);
				intent.putExtra("province", "云");
				startActivity(intent);
				finish();
				break;
			case R.id.guii:
				intent = new Intent(getApplicationContext(),
						LetterActivity.class);
				intent.putExtra("province", "贵");
				startActivity(intent);
				finish();
				break;
			case R.id.meng:
				intent = new Intent(getApplicationContext(),
						LetterActivity.class);
				intent.putExtra("province", "蒙");
				startActivity(intent);
				finish();
				break;
			case R.id.xin:
				intent = new Intent(getApplicationContext(),
						LetterActivity.class);
				intent.putExtra("province", "新");
				startActivity(intent);
				finish();
				break;
			case R.id.ning:
				intent = new Intent(getApplicationContext(),
						LetterActivity.class);
				intent.putExtra("province", "宁");
				startActivity(intent);
				finish();
				break;
			// Any other id, including the back button that has its own listener, falls through
			// here and does nothing.
			default:
				break;
			}
		}
	};
	/**
	 * Calls the superclass first, then tells the Umeng agent the page is active so its session
	 * timing can start.
	 */
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}
	/**
	 * Paired with onResume; without this call the agent would not record the page leaving the
	 * foreground.
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
