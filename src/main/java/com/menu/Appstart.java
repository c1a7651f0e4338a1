/*
 * Splash screen that shows a one-shot welcome GIF full screen and then decides where the user goes
 * next. getData reads the saved "USER" preferences. With no saved login it opens the login-choice
 * screen after six seconds. With a saved login but no phone or password it opens the main map
 * after six seconds. Otherwise denglu runs the login on a background thread, which posts its
 * outcome to handler on the main thread. The handler stores the returned profile and registers the
 * push id before opening the main map; isclose stops a late message from starting a screen after
 * this activity is destroyed.
 */
package com.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.norlatra.daohang.MapMainActivity;
import com.norlatra.stopguide.entity.ActivityApplication;
import com.norlatra.stopguide.entity.CodeInfo;
import com.norlatra.stopguide.entity.UserLogin1;
import com.norlatra.stopguide.until.AbsClient;
import com.norlatra.stopguide.until.NetWorkUntils;
import com.norlatra.stopguide.until.UserLogin;
import com.norlatra.stopguide.widget.GifView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.ralvonex.stopguide.drivertest.R;

public class Appstart extends Activity {
	/**
	 * Set to the most recently created instance in onCreate and not cleared in onDestroy.
	 */
	public static Appstart mAppstart;
	private Thread thread;
	/**
	 * Holds the saved phone number read in getData, which is reused as the userid when the push id
	 * is registered.
	 */
	private String userphone = "";
	private SharedPreferences sp;
	private static final int LOGIN_BACK = 0;
	private static final int LOGIN_SUCCEE = 1;
	private static final int SELECT_LOGIN = 2;
	/**
	 * Set only in onDestroy. Delayed messages stay queued after the activity is destroyed, so this
	 * flag is what stops them from opening screens.
	 */
	private boolean isclose = false;// handle是否关闭
	/**
	 * Created as a field, so the handler is bound to the main thread's looper and handleMessage
	 * runs there even when the login thread posts to it.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOGIN_SUCCEE:
				if (!isclose) {
					// Unlike SELECT_LOGIN, this path does not finish the splash.
					startActivity(new Intent(Appstart.this,
							MapMainActivity.class));
				}
				break;
			case SELECT_LOGIN:
				if (!isclose) {
					startActivity(new Intent(Appstart.this,
							LoginSelectActivity.class));
					finish();
				}
				break;

			case LOGIN_BACK: // 登录返回
				UserLogin1 loginList = (UserLogin1) msg.obj;
				// Only an "OK" result saves the profile. "NO" or any other result still goes
				// straight to the main map without touching the preferences, so login_state keeps
				// its previous value.
				if (loginList != null && loginList.getResult().equals("OK")) {
					WeiboConstants.user_money = loginList.getMoney();
					WeiboConstants.bail = loginList.getBail();
					String state = loginList.getState();
					String carnu = loginList.getRegcarno();
					// An empty, short or "null" plate means no car: the saved plate prefix is kept.
					String provincestr = carnu == null || carnu.length() < 2 || "null".equals(carnu)
							? sp.getString("province", "") : carnu.substring(0, 2);
					// commit writes synchronously on the main thread. login_state is set to true
					// again, so the next launch also tries a silent login.
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("carno", carnu);
					editor.putString("username", loginList.getName());
					editor.putString("province", provincestr);
					editor.putString("cartype", loginList.getCartype());
					editor.putString("orderTag", "0");
					editor.putString("state", state);
					editor.putInt("money", loginList.getMoney());
					editor.putString("photo", loginList.getPhoto());
					editor.putString("pwdstate", loginList.getPwdstate());
					editor.putString("moneymin", loginList.getMoneymin());
					editor.putBoolean("login_state", true);
					editor.commit();
					WeiboConstants.regcarno = loginList.getRegcarno();
					String devID = JPushInterface.getRegistrationID(Appstart.this);
					System.out.println("静默登录---->");
					if (WeiboConstants.DEBUG) {
						Log.e("wop", "Appstart: 静默登录  ");
					}
					// With no push registration id, registration is skipped and the main map opens
					// at once; otherwise initRegisterData posts LOGIN_SUCCEE when it finishes.
					if (!TextUtils.isEmpty(devID)) {
						initRegisterData(WeiboConstants.urladdr
								+ "savePushid.do", devID, userphone);
					} else {
						handler.sendEmptyMessage(LOGIN_SUCCEE);// 进入主界面
					}
				} else if (loginList != null && loginList.getResult().equals("NO")) {
					if (WeiboConstants.DEBUG) {
						Log.e("wop", "Appstart: NO 静默登录  ");
					}
					handler.sendEmptyMessage(LOGIN_SUCCEE);// 进入主界面
				} else {
					if (WeiboConstants.DEBUG) {
						Log.e("wop", "Appstart: other 静默登录  ");
					}
					handler.sendEmptyMessage(LOGIN_SUCCEE);// 进入主界面
				}
				break;

			default:
				break;
			}
		}
	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mAppstart = this;
		ActivityApplication.getInstance().addActivity(this);
		TelephonyManager mTm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		WeiboConstants.Imei = mTm.getDeviceId();
		sp = this.getSharedPreferences("USER", Context.MODE_PRIVATE);
		GifView gib = new GifView(getApplicationContext());
		 gib.setMovieResource(R.drawable.welcome);  //GIF动画
		gib.setOne(true);
		setContentView(gib);
		// Must run after sp is assigned above, because every branch of getData reads the
		// preferences.
		getData();
	}

	private void getData() {
		userphone = sp.getString("phone", "");
		String possword = sp.getString("PASSWORD", "");
		if (sp.getBoolean("login_state", false)) {// 已经登录 静默登录
			if (TextUtils.isEmpty(userphone)) {
				if (WeiboConstants.DEBUG) {
					Log.e("wop", "Appstart: phone is Empty ");
				}
				// The 6000 ms delay keeps the splash on screen. Only the network login path skips
				// it, opening the next screen as soon as the server answers.
				handler.sendEmptyMessageDelayed(LOGIN_SUCCEE, 6000);
			} else {
				WeiboConstants.usertel = userphone;
				if (TextUtils.isEmpty(possword)) {
					if (WeiboConstants.DEBUG) {
						Log.e("wop", "Appstart: possword is Empty ");
					}
					handler.sendEmptyMessageDelayed(LOGIN_SUCCEE, 6000);
				} else {
					denglu(userphone, possword);
				}
			}
		} else {// 没有登录 选择登陆界面
			handler.sendEmptyMessageDelayed(SELECT_LOGIN, 6000);
		}
	}

	public static void showNoNetWorkDlg(final Context context) {
		// The "设置" button opens wireless settings through the intent chosen below; "知道了" has no
		// listener and only dismisses the dialog.
		new AlertDialog.Builder(context).setIcon(R.drawable.tips_icon)
				.setTitle("网络设置").setMessage("当前无网络")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = null;
						// 判断手机系统的版本 即API大于10 就是3.0或以上版本
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
							intent = new Intent(
									android.provider.Settings.ACTION_WIRELESS_SETTINGS);
						} else {
							intent = new Intent();
							intent.setClassName("com.android.settings",
									"com.android.settings.WirelessSettings");
						}
						context.startActivity(intent);
					}
				}).setNegativeButton("知道了", null).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isclose = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each library's onResume here is matched by its onPause below, because both expect paired
		// lifecycle calls.
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	}

	private void initRegisterData(String url, String registerId,
			final String userid) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("devid", registerId);// 设备极光ID
		params.addBodyParameter("userid", userid);
		// Caches this client's responses for 60 seconds (1000 * 60 ms).
		httpUtils.configCurrentHttpCacheExpiry(1000 * 60);
		// Both callbacks end with LOGIN_SUCCEE, so the main map opens whether the push id upload
		// succeeds, fails or returns an error result.
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error,
							String msg) {
						handler.sendEmptyMessage(LOGIN_SUCCEE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String data = responseInfo.result;
						Gson gson = new Gson();
						CodeInfo codeInfo = null;
						try {
							codeInfo = gson.fromJson(data, CodeInfo.class);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						// An empty or malformed answer is told as a push service failure.
						if (codeInfo != null && "0".equals(codeInfo.getResult())) {
							JPushInterface
									.resumePush(getApplicationContext());
							System.out.println("提交成功");
							handler.sendEmptyMessage(LOGIN_SUCCEE);
						} else {
							Toast.makeText(getApplicationContext(), "推送服务异常",
									Toast.LENGTH_SHORT).show();
							handler.sendEmptyMessage(LOGIN_SUCCEE);
						}
					}
				});
	}

	// 登陆方法 静默登录
	protected void denglu(final String names, final String password) {
		// When offline, no login is attempted and the main map opens after the usual six seconds.
		if (!NetWorkUntils.isNetworkConnected(Appstart.this)) {
			if (WeiboConstants.DEBUG) {
				Log.e("wop", "Appstart: NetWork is Empty ");
			}
			handler.sendEmptyMessageDelayed(LOGIN_SUCCEE, 6000);
		} else {
			thread = new Thread() {
				@Override
				public void run() {
					try {
						AbsClient client = new AbsClient();
						String resuil = client.login(names, password);
						// An empty reply or any exception still leads to the main map. Only a
						// non-empty reply is parsed and handed to the LOGIN_BACK branch, which
						// also handles a null parse result.
						if (TextUtils.isEmpty(resuil)) {
							if (WeiboConstants.DEBUG) {
								Log.e("wop", "Appstart: login back is Empty ");
							}
							handler.sendEmptyMessage(LOGIN_SUCCEE);
						} else {
							UserLogin1 loginList = UserLogin.parser(resuil);
							// Message.obtain sets handler as the target, so sendMessage delivers
							// the result to the main thread, where preferences are written and
							// activities are started.
							Message message = Message.obtain(handler, LOGIN_BACK,
									loginList);
							handler.sendMessage(message);
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (WeiboConstants.DEBUG) {
							Log.e("wop", "Appstart: login Exception");
						}
						handler.sendEmptyMessage(LOGIN_SUCCEE);
					}

				}
			};
			thread.start();
		}
	}

}
