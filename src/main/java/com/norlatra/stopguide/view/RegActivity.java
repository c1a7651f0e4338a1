/*
 * Drives phone-number registration: the user requests a verification code, fills in two passwords
 * and the code, then submits. Both network calls run on plain background threads through AbsClient
 * and report back through the shared handler, with what 0 carrying the code-send reply and what 1
 * the register reply. On success the phone and password are written to the USER preferences, and
 * wxPayInfo posts a follow-up request whose reply decides whether a red-bag dialog appears before
 * moving on to AgreementActivity. A 60-second TimeCount locks the code button after each request.
 */
package com.norlatra.stopguide.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norlatra.stopguide.entity.ActivityApplication;
import com.norlatra.stopguide.entity.WXPayInfo;
import com.norlatra.stopguide.until.AbsClient;
import com.norlatra.stopguide.until.NetWorkUntils;
import com.norlatra.stopguide.until.ValidCheckUtil;
import com.norlatra.stopguide.widget.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.menu.LoginSelectActivity;
import com.menu.WeiboConstants;
import com.umeng.analytics.MobclickAgent;
import com.cytalia.AgreementActivity;
import com.cytalia.OpenRedBagDialog;
import com.ralvonex.stopguide.drivertest.R;

public class RegActivity extends Activity {

	private Button ok;
	private EditText et_usernum;
	private EditText et_psd1;
	private EditText et_psd2;
	private EditText et_yzm;
	private TextView btn_yzm;
	private TimeCount time;
	private Context mContext;
	/**
	 * Written in yzm on the UI thread before the worker thread starts, so the worker reads that
	 * value.
	 */
	private String tel;
	/**
	 * Loading indicator shared by reg, the handler and wxPayInfo; wxPayInfo replaces it with a new
	 * instance, so later dismiss calls act on the newest one.
	 */
	private LoadingDialog dialog;
	/**
	 * Message what value posted when register returns an empty string; handleMessage has no case
	 * for it, so only its leading dismiss takes effect.
	 */
	private static final int TIME_OUT = 2;
	private AlertDialog dlog;
	private Button reg_reback_btn;
	/**
	 * Assigned only after a successful register, when the USER preferences are written.
	 */
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_reg);
		mContext = this;
		dialog = new LoadingDialog(this);
		// 60000 ms in total with a tick every 1000 ms, so the code button counts down in about
		// sixty one-second steps.
		time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
		ActivityApplication.getInstance().addActivity(this);
		// setViews must find the widgets before setListener attaches listeners to them.
		setViews();
		setData();
		setListener();
	}

	private void setViews() {
		et_usernum = (EditText) findViewById(R.id.et_usernum);
		et_psd1 = (EditText) findViewById(R.id.et_psd1);
		et_psd2 = (EditText) findViewById(R.id.et_psd2);
		et_yzm = (EditText) findViewById(R.id.et_yzm);
		btn_yzm = (TextView) findViewById(R.id.btn_yzm);
		ok = (Button) findViewById(R.id.btn_ok);
		reg_reback_btn = (Button) findViewById(R.id.reg_reback_btn);
	}

	private void setData() {

	}

	private void setListener() {
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reg();
			}
		});
		btn_yzm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				yzm();
			}
		});
		/* 密码焦点变化事件 */
		et_psd2.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus wipes the confirmation so it is always retyped; losing focus
				// compares it with the first password and colours it red on a mismatch, black on a
				// match.
				if (hasFocus) {
					et_psd2.setText("");
				} else {
					String pwd1 = et_psd1.getText().toString();
					String pwd2 = et_psd2.getText().toString();
					if (!pwd1.equals(pwd2)) {
						et_psd2.setTextColor(Color.RED);
						Toast.makeText(RegActivity.this, "两次密码不一致",
								Toast.LENGTH_LONG).show();
					} else {
						et_psd2.setTextColor(Color.BLACK);
					}
				}

			}
		});

		reg_reback_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish(); // 注册界面返回按钮
			}
		});
	}

	/** 获取验证码 **/
	protected void yzm() {
		tel = et_usernum.getText().toString();
		// The checks run in the order network, empty, format, so an offline user sees the network
		// toast even when the number is empty.
		boolean network = NetWorkUntils.isNetworkConnected(RegActivity.this);
		if (!network) {
			Toast.makeText(RegActivity.this, "无网络连接，请稍候再试...",
					Toast.LENGTH_LONG).show();
		} else {
			boolean isphone = ValidCheckUtil.isMobileNO(tel);
			if (TextUtils.isEmpty(tel)) {
				tiShi("请输入联系电话！");
			} else if ((isphone == false)) {
				tiShi("请输入正确的联系方式");
			} else {
				Toast.makeText(getApplicationContext(), "正在获取验证码，请稍后...",
						Toast.LENGTH_SHORT).show();
				// The countdown starts before the request is sent, so the button stays locked for
				// the full minute even if sending fails or throws.
				time.start();
				new Thread() {
					public void run() {
						AbsClient absClient = new AbsClient();
						try {
							String yanzheng = absClient.sendNote(tel);

							// what 0 routes the sendNote reply to the code branch of
							// handleMessage; when sendNote throws, nothing is posted.
							Message message = Message.obtain(handler, 0,
									yanzheng);
							handler.sendMessage(message);

							System.out.println("tel--->" + tel);
							Log.e("wop", "注册 验证码 yanzheng = " + yanzheng);
						} catch (Exception e) {
							e.printStackTrace();

						}
					};
				}.start();
			}
		}
	}

	/** 验证码与注册结果处理 **/
	private Handler handler = new Handler() {
		// Created as a field while the activity is built on the main thread, so messages are
		// handled on the UI thread, where toasts and dialogs may be used.
		public void handleMessage(android.os.Message msg) {
			// Every message first hides the loading dialog, whatever its what value.
			dialog.dismiss();
			switch (msg.what) {
			case 0:
				// 发送验证码执行完毕
				String res = (String) msg.obj;
				// RESULT_OK shows nothing and leaves the countdown running; any reply not listed,
				// including an empty one, is reported as a server timeout.
				if (res.equals("RESULT_NO_2")) {
					tiShi("获取验证码失败，手机号格式不正确。");
				} else if (res.equals("RESULT_NO_3")) {
					tiShi("获取验证码失败，其他错误。");
				} else if (res.equals("RESULT_OK")) {
				} else {
					tiShi("服务器超时，获取验证码失败...");
				}
				break;

			case 1:
				String str = (String) msg.obj;
				System.out.println("str------->" + str);
				// Only RESULT_OK_1000 counts as success; replies not listed, such as an empty
				// string, fall through with no message.
				if (str.equals("RESULT_OK_1000")) {
					String possword = et_psd2.getText().toString();
					String username = et_usernum.getText().toString();
					/* 保存用户的手机 */
					WeiboConstants.usertel = username;
					// Saves the confirmation password, which reg already checked equals the first,
					// together with the phone and a fixed default province; commit writes
					// synchronously before the follow-up request starts.
					sp = getSharedPreferences("USER", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("phone", username);
					editor.putString("PASSWORD", possword);
					editor.putString("province", "陕A");
					editor.commit();
					// Leaving this screen happens only inside the wxPayInfo callbacks.
					wxPayInfo("080", username);
				} else if (str.equals("RESULT_NO_1")) {
					tiShi("注册失败,用户名(手机号)已被注册");
				} else if (str.equals("RESULT_NO_2")) {
					tiShi("注册失败,没有获取验证码");
				} else if (str.equals("RESULT_NO_3")) {
					tiShi("注册失败,输入的验证码错误");
				}
				break;
			}
		}

	};

	/** 注册 **/
	protected void reg() {
		// Final so the worker thread can capture them; they are read on the UI thread before that
		// thread starts.
		final String userName = et_usernum.getText().toString();
		final String pwdo = et_psd1.getText().toString();
		final String pwdt = et_psd2.getText().toString();
		final String userYzm = et_yzm.getText().toString();
		boolean isphone = ValidCheckUtil.isMobileNO(userName);
		// Stops at the first failure: empty phone, phone format, empty first or second password,
		// empty code, mismatch, then the length rule, whose failure gives the six-character
		// message.
		if (TextUtils.isEmpty(userName)) {
			Toast.makeText(RegActivity.this, "请输入联系电话！", Toast.LENGTH_SHORT)
					.show();
		} else if (isphone == false) {
			Toast.makeText(RegActivity.this, "请输入正确的联系方式",
					Toast.LENGTH_SHORT).show();
		} else if (pwdo.equals("")) {
			tiShi("请输入密码");
		} else if (pwdt.equals("")) {
			tiShi("请再次输入密码");
		} else if (userYzm.equals("")) {
			tiShi("请输入验证码");
		} else if (!pwdo.equals(pwdt)) {
			tiShi("两次输入密码不正确 请重新输入");
		} else if (validatePwd(pwdo)) {
			boolean network = NetWorkUntils.isNetworkConnected(RegActivity.this);
			// When offline, no request is made and no message appears.
			if (network) {
				dialog.show();
				new Thread() {

					@Override
					public void run() {
						try {
							AbsClient client = new AbsClient();
							int type = 0;
							String resuil = client.register(userName, pwdo,
									userYzm, type);
							// An empty reply first posts TIME_OUT and then still posts what 1 with
							// the empty string, so the handler runs twice.
							if (resuil.equals("")) {
								Message timeOutMsg = new Message();
								timeOutMsg.what = TIME_OUT;
								handler.sendMessage(timeOutMsg);
							}
							Message message = Message
									.obtain(handler, 1, resuil);
							handler.sendMessage(message);
						} catch (Exception e) {
							// Toast 只能在主线程显示
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Dismissed here because no handler message is sent on this
									// path.
									dialog.dismiss();
									tiShi("注册失败，请联系客服");
								}
							});
						}

					}
				}.start();
			}

		} else {
			tiShi("密码不能少于六位数");
		}
	}

	/* 发送超时提醒 */
	protected void sendTimeOutMsg() {
		// Posts the same TIME_OUT message as the empty-reply path in reg.
		Message timeOutMsg = new Message();
		timeOutMsg.what = TIME_OUT;
		handler.sendMessage(timeOutMsg);
	}

	/**
	 * 产生任意位数随机码
	 * 
	 * @param length
	 *            要产生的随机数的位数
	 * @return 产生的随机数
	 */
	public static String createRandom(boolean numberFlag, int length) {
		String retStr = "";
		String strTable = "1234567890";
		int len = strTable.length();
		boolean bDone = true;
		// Repeats whole draws until at least two digits appear; every table character is a digit,
		// so with length 6 a single pass returns a string such as "480217".
		do {
			retStr = "";
			int count = 0;
			for (int i = 0; i < length; i++) {
				// Math.random is below 1, so the floor of random times 10 lies in 0..9 and stays
				// inside the table.
				double dblR = Math.random() * len;
				int intR = (int) Math.floor(dblR);
				char c = strTable.charAt(intR);
				if (('0' <= c) && (c <= '9')) {
					count++;
				}
				retStr += strTable.charAt(intR);
			}
			if (count >= 2) {
				bDone = false;
			}
		} while (bDone);

		return retStr;
	}

	/** 提醒 **/
	private void tiShi(String string) {
		Toast.makeText(RegActivity.this, string, Toast.LENGTH_SHORT).show();
	}

	/** 密码验证 **/
	private boolean validatePwd(String pwd1) {
		// Matches six or more characters without line breaks: "abc12" fails and "abc123" passes.
		return pwd1.matches(".{6,}");
	}

	/** 解除等待提醒 **/
	public void dissmissss() {
		// The guard means calling this when nothing is showing does nothing.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 等待提醒2
	 * 
	 * @param context
	 */
	public void showWaitProgress2(Context context) {
		dlog = new AlertDialog.Builder(context).create();
		dlog.show();
		// The layout is set after show because the AlertDialog installs its own content when first
		// shown, and a layout set earlier would be replaced.
		dlog.getWindow().setContentView(R.layout.service_load2);
	}

	/**
	 * Drives the code button label: onTick locks the button each second and onFinish re-enables
	 * it.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_yzm.setText("重新获取");
			btn_yzm.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_yzm.setClickable(false);
			// Integer division truncates, so 42500 ms left shows 42秒.
			btn_yzm.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public static void showNoNetWorkDlg(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.tips_icon);
		builder.setTitle("网络设置").setMessage("当前无网络")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Releases newer than API 10 use the public wireless-settings action;
						// older ones open the settings component by its explicit class name.
						Intent intent = null;
						// 判断手机系统的版本
						if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
							intent = new Intent(
									android.provider.Settings.ACTION_WIRELESS_SETTINGS);
						} else {
							intent = new Intent();
							intent.setClassName("com.android.settings",
									"com.android.settings.WirelessSettings");
						}
						// Starts from the passed context because the method is static and has no
						// activity of its own.
						context.startActivity(intent);
					}
				}).setNegativeButton("知道了", null).show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause, so the analytics session covers only the time in the foreground.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/* 送余额接口 */
	private void wxPayInfo(String typeid, String tel) {
		// All values travel in the query string; the params object stays empty although the method
		// is POST.
		String url = "http://www.parking-service.example/scansvr/wxPayInfo.do?typeid="
				+ typeid + "&openid=xx&phone=" + tel
				+ "&paypwd=xxx&moneymin=xxx&smscode=xx";
		// Replaces the shared dialog, so the handler's earlier dismiss and these callbacks act on
		// different instances.
		dialog = new LoadingDialog(this);
		dialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		httpUtils.configCurrentHttpCacheExpiry(60000);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					public void onFailure(HttpException e,
							String msg) {
						// On failure only the dialog closes and the user stays here, though the
						// phone and password are already saved.
						dialog.dismiss();
					}

					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.dismiss();
						String resuil = responseInfo.result;
						Log.e("wop", "注册 送余额 resuil = " + resuil);
						Gson gson = new Gson();
						WXPayInfo payInfo = null;
						try {
							payInfo = gson.fromJson(resuil,
									WXPayInfo.class);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						// 无法解析的回复按没有送余额处理
						if (payInfo != null
								&& "TRUE".equals(payInfo.getResult())
								&& payInfo.getResult_code().equals(
										"1001")
								&& payInfo.getMoneyType().equals("1001")) {
							// In the gift case, leaving the screen waits until the dialog's close
							// button is pressed.
							OpenRedBagDialog mOpenRedBagDialog = new OpenRedBagDialog(
									RegActivity.this, true,
									new OpenRedBagDialog.OnClickCloseListener() {

										@Override
										public void onClickClose() {
											// The login chooser is closed through its static
											// reference and this activity finishes too, so neither
											// screen remains below AgreementActivity.
											LoginSelectActivity.mLoginSelectActivity
													.finish();
											Intent intent = new Intent(
													getApplicationContext(),
													AgreementActivity.class);
											startActivity(intent);
											RegActivity.this.finish();
										}
									});
							mOpenRedBagDialog.show();
							// The window attributes are changed after show, once the window
							// exists, to stretch the dialog to full width with no decor padding.
							Window win = mOpenRedBagDialog.getWindow();
							win.getDecorView().setPadding(0, 0, 0, 0);
							WindowManager.LayoutParams lp = win.getAttributes();
							lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
							lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 设置高度
							win.setAttributes(lp);
						} else {
							LoginSelectActivity.mLoginSelectActivity.finish();
							Intent intent = new Intent(getApplicationContext(),
									AgreementActivity.class);
							startActivity(intent);
							RegActivity.this.finish();
						}
						// Shown in both branches, right after the gift dialog opens or navigation
						// starts.
						Toast.makeText(RegActivity.this, "注册成功", Toast.LENGTH_LONG).show();
					}
				});
	}

}
