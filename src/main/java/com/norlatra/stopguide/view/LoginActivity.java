/*
 * Signs a driver in. denglu checks the two fields and connectivity, then runs AbsClient.login on a
 * background thread and posts the parsed UserLogin1, or a status code, to the main-thread handler.
 * On a result of "OK" the handler copies the account data into the "USER" preferences and into
 * static holders in WeiboConstants and Telnumber. It then registers the JPush alias and
 * registration ID, closes LoginSelectActivity and opens MapMainActivity; any other result shows a
 * message chosen by the reason code. The typed phone and password are saved in onStop and refilled
 * in onCreate.
 */
package com.norlatra.stopguide.view;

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
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ralvonex.stopguide.drivertest.R;
import com.norlatra.daohang.MapMainActivity;
import com.norlatra.stopguide.entity.ActivityApplication;
import com.norlatra.stopguide.entity.CodeInfo;
import com.norlatra.stopguide.entity.Telnumber;
import com.norlatra.stopguide.entity.UserLogin1;
import com.norlatra.stopguide.until.AbsClient;
import com.norlatra.stopguide.until.NetWorkUntils;
import com.norlatra.stopguide.until.UserLogin;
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

import java.util.Set;
import java.util.Timer;

public class LoginActivity extends Activity
{
	/**
	 * Shown just before the login thread starts; every handler message and the worker's exception
	 * path dismiss it.
	 */
	private LoadingDialog dialog;

	private EditText field_name;
	private EditText filed_pass;
	private SharedPreferences sp;
	private Timer timer;
	private static final int TIME_LIMIT = 8000; // 超时时间
	private static final int TIME_OUT = 1;
	/**
	 * Holds the worker of the latest attempt so the TIME_OUT branch can interrupt it; each call to
	 * denglu replaces it.
	 */
	private Thread thread;
	private Button login_reback_btn;
	public static LoginActivity mLoginActivity = null;

	/**
	 * Derived in the handler from the registered plate and then persisted as "province" and "car".
	 */
	private String provinceStr, car;
	private TextView tv_forgotpwd;
	/**
	 * Created during construction on the main thread, so handleMessage runs there. Codes are 0 for
	 * a parsed reply, TIME_OUT for an empty reply and 2 for an unparsable one.
	 */
	private Handler handler = new Handler()
	{

		public void handleMessage(Message msg)
		{
			// Dismissing before the switch means every code, including unknown ones, closes the
			// waiting dialog.
			dialog.dismiss();// 关闭网络等待框
			switch (msg.what)
			{
			case 0:
				// 判断是否登录成功，对用户名和密码的认证过程
				UserLogin1 login1 = (UserLogin1) msg.obj;
				// Messages with code 0 always carry a non-null result, because denglu routes a
				// null object or null result to code 2.
				if (login1.getResult().equals("OK"))
				{

					// 保存余额和保证金
					WeiboConstants.user_money = login1.getMoney();
					WeiboConstants.bail = login1.getBail();
					// 进行跳转
					String name = field_name.getText().toString().trim();
					Telnumber.tel = field_name.getText().toString().trim();
					String pass = filed_pass.getText().toString().trim();
					String state = login1.getState();
					String carno = login1.getRegcarno();

					// 服务器以 "null" 表示没有车：没有车时保留已存的省份简称
					boolean hasCar = carno != null && carno.length() >= 2 && !"null".equals(carno);
					// Example: a carno of "XY1234" gives provinceStr "XY" and car "1234". With
					// null, "null" or a one-character value, the saved province is kept (or "" on
					// a first login) and car becomes "".
					provinceStr = hasCar ? carno.substring(0, 2) : sp.getString("province", "");
					car = hasCar ? carno.substring(2, carno.length()) : "";
					SharedPreferences.Editor editor = sp.edit();
					// 保存车牌号登信息
					editor.putString("carno", carno);
					editor.putString("username", login1.getName());
					editor.putString("province", provinceStr);
					editor.putString("cartype", login1.getCartype());
					editor.putString("orderTag", "0");
					editor.putString("car", car);
					editor.putString("state", state);
					editor.putInt("money", login1.getMoney());
					editor.putString("photo", login1.getPhoto());
					editor.putString("pwdstate", login1.getPwdstate());
					WeiboConstants.regcarno = login1.getRegcarno();
					editor.putString("moneymin", login1.getMoneymin());

					editor.putBoolean("login_state", true);

					// commit writes synchronously, so the values are on disk before
					// MapMainActivity starts and reads them.
					editor.commit();
					// 获取手机极光推送的设备ID
					String rid = JPushInterface.getRegistrationID(LoginActivity.this);
					// The callback ignores the outcome, so a failed alias binding has no visible
					// effect.
					JPushInterface.setAlias(getApplicationContext(), name, new TagAliasCallback()
					{

						@Override
						public void gotResult(int responseCode, String alias, Set<String> tags)
						{

						}
					});

					if (!TextUtils.isEmpty(rid))
					{
						String PUSH_URL = WeiboConstants.urladdr + "savePushid.do";
						initRegisterData(PUSH_URL, rid, name);

					}
					// 将用户名存储到工具类中
					WeiboConstants.usertel = field_name.getText().toString();
					// Telnumber.carNum is assigned here and again after setResult. With a null or
					// empty carnum its final value is "1"; otherwise it is the server's carnum
					// both times.
					if (login1.getCarnum() == null || login1.getCarnum().equals(""))
					{
						Telnumber.carNum = "0";
					}
					else
					{
						Telnumber.carNum = login1.getCarnum();
					}
					Intent data = new Intent();
					// Reports code 200 to a caller that started this screen for a result; the
					// activity itself is not finished here.
					setResult(200, data);
					if (login1.getCarnum() == null || login1.getCarnum().equals(""))
					{
						Telnumber.carNum = "1";
					}
					else
					{
						Telnumber.carNum = login1.getCarnum();
					}
					// Closes the selection screen if its static reference is still set, so back
					// navigation from the map skips it.
					if (LoginSelectActivity.mLoginSelectActivity != null)
						LoginSelectActivity.mLoginSelectActivity.finish();
					startActivity(new Intent(LoginActivity.this, MapMainActivity.class));
				}
				else
				{
					String reason = login1.getReason();
					// Reason "1" selects the first message; any other reason selects the second.
					if (reason.equals("1"))
					{
						tiShi("\u7528\u6237\u4e0d\u5b58\u5728,\u8bf7\u6ce8\u518c\u540e\u767b\u9646");
					}
					else
					{
						tiShi("\u5bc6\u7801\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165\u5bc6\u7801");
					}
				}
				break;
			case TIME_OUT:
				// Reached when the worker gets an empty reply or sendTimeOutMsg posts; by then the
				// worker has usually returned, so the interrupt mostly has no effect.
				thread.interrupt();
				tiShi("\u65e0\u6cd5\u8fde\u63a5\u670d\u52a1\u5668\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5...");
				break;
			case 2:
				tiShi("\u670d\u52a1\u5668\u5f02\u5e38\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5");
				break;
			default:
				break;
			}

		}

	};

	/**
	 * setViews must run before setListener and readSavedInfo, which dereference the views; sp and
	 * dialog must exist before any handler message arrives.
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 去除界面标题：
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 引用布局
		this.setContentView(R.layout.activity_login);
		mLoginActivity = this;
		ActivityApplication.getInstance().addActivity(this);
		JPushInterface.init(this);

		dialog = new LoadingDialog(LoginActivity.this);
		sp = this.getSharedPreferences("USER", Context.MODE_PRIVATE);
		// 设置监听(点击按钮会执行相对应的逻辑)
		setViews();
		setListener();

		// 填入保存的用户登录信息
		readSavedInfo();
	

	}

	/** 读取保存的用户名和密码并填入输入框 */
	private void readSavedInfo()
	{
		// These keys are the ones onStop writes, so the fields show whatever was typed when the
		// screen last stopped.
		String phone = sp.getString("phone", "");
		String password = sp.getString("PASSWORD", "");
		field_name.setText(phone);
		filed_pass.setText(password);

	}



	// 初始化控件
	private void setViews()
	{

		field_name = (EditText) findViewById(R.id.et_usertel);
		filed_pass = (EditText) findViewById(R.id.et_userpwd);
		tv_forgotpwd = (TextView) findViewById(R.id.forget_passwd);
		login_reback_btn = (Button) findViewById(R.id.login_reback_btn);

	}

	private void setListener()
	{

		// 跳转到找回密码页面
		tv_forgotpwd.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
			
				Intent intent = new Intent(LoginActivity.this, ForgotpsdActivity.class);
				startActivity(intent);
			}
		});
		login_reback_btn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);// 隐藏输入法
				imm.hideSoftInputFromWindow(filed_pass.getWindowToken(), 0);
				finish();
			}
		});

	}

	// 登录方法：
	public void denglu(View v)
	{

		// The values sent are trimmed, but the emptiness checks below use the untrimmed text.
		// Input made only of spaces therefore passes the checks and is sent as an empty string.
		final String names = field_name.getText().toString().trim();
		final String password = filed_pass.getText().toString().trim();

		Telnumber.tel = field_name.getText().toString().trim();
		if (field_name.getText().toString().equals(""))
		{
			Toast.makeText(LoginActivity.this, "\u8bf7\u8f93\u5165\u7528\u6237\u540d", Toast.LENGTH_SHORT).show();
		}
		else if (filed_pass.getText().toString().equals(""))
		{
			Toast.makeText(LoginActivity.this, "\u8bf7\u8f93\u5165\u5bc6\u7801", Toast.LENGTH_SHORT).show();
		}
		else
		{
			// 判断网络情况
			boolean network = NetWorkUntils.isNetworkConnected(LoginActivity.this);
			// When offline the method returns without any message; showNoNetWorkDlg is not called
			// from here.
			if (network)
			{
				dialog.show();
				thread = new Thread()
				{
					public void run()
					{
						try
						{
							AbsClient client = new AbsClient();
							// 调用登陆族接口， 传递两个参数，用户名，密码，
							String resuil = client.login(names, password);
							System.out.println("Login---->" + resuil);
							
							// A null or empty reply is treated as a connection failure and
							// reported with the TIME_OUT code.
							if (TextUtils.isEmpty(resuil))
							{
								Message message = new Message();
								message.what = TIME_OUT;
								handler.sendMessage(message);
							}
							else
							{
								UserLogin1 ret = UserLogin.parser(resuil);
								// 无法解析的回复按服务器异常处理
								Message message = Message.obtain(handler, ret == null || ret.getResult() == null ? 2 : 0, ret);
								handler.sendMessage(message);

							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
							// Toast 只能在主线程显示
							runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									// This path bypasses the handler, so it must dismiss the
									// dialog itself.
									dialog.dismiss();
									tiShi("\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d");
								}
							});
						}
					};
				};
				thread.start();
			}

		}
	}

	/**
	 * Posts the same TIME_OUT message the worker sends on an empty reply.
	 */
	protected void sendTimeOutMsg()
	{
		Message timeOutMsg = new Message();
		timeOutMsg.what = TIME_OUT;
		handler.sendMessage(timeOutMsg);
	}

	@Override
	protected void onStop()
	{
		// Runs on every stop, so the current field text, even if empty, overwrites the saved phone
		// and password.
		super.onStop();
		// 保存输入的用户名和密码
		sp.edit().putString("phone", field_name.getText().toString()).putString("PASSWORD", filed_pass.getText().toString()).commit();


	}

	private void tiShi(String str)
	{
		Toast.makeText(LoginActivity.this, str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 无网络对话框
	 */
	public static void showNoNetWorkDlg(final Context context)
	{
		// Static and driven only by the given context, so any screen can show it.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.tips_icon).setTitle("\u7f51\u7edc\u8bbe\u7f6e").setMessage("\u5f53\u524d\u65e0\u7f51\u7edc")
				.setPositiveButton("\u8bbe\u7f6e", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						int sdkVersion = Build.VERSION.SDK_INT;
						Intent intent = null;
						// Above API 10 the public wireless-settings action is used; older versions
						// address the settings class by name.
						if (sdkVersion > Build.VERSION_CODES.GINGERBREAD_MR1)
						{
							intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
						}
						else
						{
							intent = new Intent();
							intent.setClassName("com.android.settings",
									"com.android.settings.WirelessSettings");
						}
						context.startActivity(intent);
					}
				}).setNegativeButton("\u77e5\u9053\u4e86", null).show();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	/*
	 * 向后台提交极光推送的设备ID
	 */
	private void initRegisterData(String url, String devid, String userid)
	{

		// Posts the push ID as form fields devid, userid and verflag "0"; the caller only invokes
		// it with a non-empty ID.
		HttpUtils httpUtils = new HttpUtils();
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("devid", devid);
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("verflag", "0");
		
		// Cached responses from this HttpUtils instance expire after 1000 * 60 ms, one minute.
		httpUtils.configCurrentHttpCacheExpiry(1000 * 60);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>()
		{
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				String result = responseInfo.result;
				Gson gson = new Gson();
				CodeInfo codeInfo = null;
				try
				{
					// Malformed JSON leaves codeInfo null, which falls through to the error toast.
					codeInfo = gson.fromJson(result, CodeInfo.class);
				}
				catch (JsonSyntaxException e)
				{
					e.printStackTrace();
				}
				// Only a result of "0" counts as success, and only then is JPush resumed.
				if (codeInfo != null && "0".equals(codeInfo.getResult()))
				{
					
					JPushInterface.resumePush(getApplicationContext());
					System.out.println("\u63d0\u4ea4\u6210\u529f");
				}
				else
				{
					Toast.makeText(getApplicationContext(), "\u670d\u52a1\u5668\u5f02\u5e38", Toast.LENGTH_SHORT).show();

				}
			}

			// Network failures are ignored; the login flow does not wait for this request.
			@Override
			public void onFailure(HttpException e, String msg)
			{
			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Paired with the call in onPause so the analytics library can time the session on this
		// screen.
		MobclickAgent.onResume(this);
		
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
