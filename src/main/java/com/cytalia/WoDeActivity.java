/*
 * On every start, onStart re-reads the USER preferences. With no phone stored, it opens login and
 * finishes. Otherwise it fills in the name, plate and avatar from the stored values, shows the
 * stored balance, then fetches a fresh one. getBalance parses getAccountInfo.do on a worker thread
 * and posts to the main looper, where the value is saved back to the preferences and to
 * WeiboConstants.user_money. One click listener serves thirteen views and uses the view id to
 * start the matching screen.
 */
package com.cytalia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.menu.WeiboConstants;
import com.norlatra.stopguide.until.AbsClient;
import com.norlatra.stopguide.until.AccountInfoXml;
import com.norlatra.stopguide.until.CartextUtils;
import com.norlatra.stopguide.view.LoginActivity;
import com.norlatra.stopguide.view.MsgListActivity;
import com.norlatra.stopguide.view.ParkRenaltActivity;
import com.norlatra.stopguide.view.RenaltListActivity;
import com.norlatra.stopguide.view.TiXianActivity;
import com.norlatra.stopguide.view.UserInfoSettingActivity;
import com.norlatra.stopguide.widget.CircleTransform;
import com.norlatra.stopguide.widget.RiseNumberTextView;
import com.ralvonex.stopguide.drivertest.R;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * “我的”：头像、姓名、车牌和余额，以及钱包明细、缴费记录、收支账单、我的出租车位、我的预订、
 * 我的消息、提现、设置和更多的入口。没有登录时先去登录。
 * 余额先显示登录时保存的值，再向服务器（getAccountInfo.do）取最新值，数字滚动显示。
 */
public class WoDeActivity extends Activity {
	private ImageView iv_face;
	private TextView username, user_car_num;
	private RiseNumberTextView user_balaune;
	private SharedPreferences sp;
	/**
	 * Refreshed in each onStart, so getBalance always uses the current login.
	 */
	private String phone;
	private Handler handler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wo_de);
		sp = getSharedPreferences("USER", Context.MODE_PRIVATE);
		iv_face = (ImageView) findViewById(R.id.iv_face);
		username = (TextView) findViewById(R.id.username);
		user_car_num = (TextView) findViewById(R.id.user_car_num);
		user_balaune = (RiseNumberTextView) findViewById(R.id.user_balaune);
		// Each id must exist in activity_wo_de, because the listener is set on findViewById's
		// result without a null check.
		int[] ids = { R.id.wode_back_btn, R.id.iv_set, R.id.iv_face, R.id.user_balaune, R.id.user_tixian,
				R.id.my_wallet_list, R.id.my_payrec_list, R.id.accounts_layout, R.id.my_parkrenalt,
				R.id.my_renlatlist, R.id.tv_mycollect, R.id.my_message_ly, R.id.about_btn };
		for (int id : ids) {
			findViewById(id).setOnClickListener(click);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Checked on every start, not just once, so login changes made while this screen was in
		// the background take effect.
		phone = sp.getString("phone", "");
		if (TextUtils.isEmpty(phone)) {
			// 未登录（或刚退出登录）
			startActivity(new Intent(this, LoginActivity.class));
			// finish() keeps this screen from staying behind the login screen, and return skips
			// the view setup.
			finish();
			return;
		}
		username.setText(sp.getString("username", ""));
		String carno = sp.getString("carno", "");
		user_car_num.setText("null".equals(carno) ? "" : CartextUtils.CarText(carno)); // 服务器以 "null" 表示没有车
		String photo = sp.getString("photo", "");
		if (!TextUtils.isEmpty(photo) && !"null".equals(photo)) {
			// Picasso loads the URL asynchronously and crops the image round with CircleTransform.
			// If the load fails, user_avatar is shown.
			Picasso.with(this).load(photo).transform(new CircleTransform()).error(R.drawable.user_avatar).into(iv_face);
		} else {
			iv_face.setImageResource(R.drawable.user_avatar);
		}
		// The stored balance in fen is shown first, so the screen has a value while getBalance
		// runs.
		showBalance(sp.getInt("money", 0));
		getBalance();
	}

	private void showBalance(int fen) {
		// Converts fen to yuan as a float: for example, 12345 gives 123.45.
		user_balaune.withNumber(fen / 100f).setDuration(800).start();
	}

	/** 取最新余额（分），存回 USER 的 money */
	private void getBalance() {
		new Thread() {
			@Override
			public void run() {
				try {
					// Runs off the main thread. Exceptions, including a money value that does not
					// parse, are printed, and the stored balance stays on screen.
					Map<String, String> map = AccountInfoXml.parser(new AbsClient().getAccountInfo(phone));
					if (map != null && "RESULT_OK".equals(map.get("result"))) {
						final int money = Integer.parseInt(map.get("money"));
						handler.post(new Runnable() {
							@Override
							public void run() {
								// Saved before it is displayed, so the next onStart shows this
								// value first. commit writes synchronously on the main thread.
								sp.edit().putInt("money", money).commit();
								WeiboConstants.user_money = money;
								showBalance(money);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Field initializers run when the instance is built, before onCreate, so this listener already
	 * exists when onCreate assigns it to the views.
	 */
	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.wode_back_btn:
				finish();
				break;
			case R.id.iv_set:// 设置
				startActivity(new Intent(WoDeActivity.this, SettingActivity.class));
				break;
			case R.id.iv_face:// 个人资料
				startActivity(new Intent(WoDeActivity.this, UserInfoSettingActivity.class));
				break;
			case R.id.user_balaune:// 充值
				startActivity(new Intent(WoDeActivity.this, TopActivity.class));
				break;
			case R.id.user_tixian:// 提现记录
				startActivity(new Intent(WoDeActivity.this, TiXianActivity.class));
				break;
			case R.id.my_wallet_list:// 钱包：余额明细
				startActivity(new Intent(WoDeActivity.this, UserPaysrcActivity.class));
				break;
			case R.id.my_payrec_list:// 缴费记录
				startActivity(new Intent(WoDeActivity.this, MyPayRecActivity.class));
				break;
			case R.id.accounts_layout:// 收支账单
				startActivity(new Intent(WoDeActivity.this, MyBillActivity.class));
				break;
			case R.id.my_parkrenalt:// 我的出租车位
				startActivity(new Intent(WoDeActivity.this, ParkRenaltActivity.class));
				break;
			case R.id.my_renlatlist:// 我的预订
				startActivity(new Intent(WoDeActivity.this, RenaltListActivity.class));
				break;
			case R.id.tv_mycollect:// 我的收藏（"0"：不定位到某个车场）
				startActivity(new Intent(WoDeActivity.this, CollectParkActivity.class).putExtra("parkno", "0"));
				break;
			case R.id.my_message_ly:// 我的消息
				startActivity(new Intent(WoDeActivity.this, MsgListActivity.class));
				break;
			case R.id.about_btn:// 更多
				startActivity(new Intent(WoDeActivity.this, MoreAboutActivity.class));
				break;
			default:
				break;
			}
		}
	};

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
