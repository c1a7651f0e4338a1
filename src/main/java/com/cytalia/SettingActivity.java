/*
 * Serves as the settings screen: it routes taps on its rows to other screens, logs the user out,
 * and lets a few listed user ids submit a parking-space audit to the server. initView reads the
 * logged-in phone from WeiboConstants.usertel once, so later changes to that value do not reach
 * this screen until it is created again. The profile, payment-password and withdrawal rows open
 * their screens only when that snapshot is non-empty. The audit row opens a dialog whose input
 * goes to initRegisterData1, which posts it and reports the parsed reply in a toast.
 */
package com.cytalia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.norlatra.stopguide.entity.CodeInfo;
import com.norlatra.stopguide.view.TiXianActivity;
import com.norlatra.stopguide.view.UserInfoSettingActivity;
import com.norlatra.stopguide.widget.LoadingDialog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.menu.WeiboConstants;
import com.umeng.analytics.MobclickAgent;
import com.ralvonex.stopguide.drivertest.R;

public class SettingActivity extends Activity {
	private LinearLayout useraccount_layout, userdatum_layout;//账户设置、账户资料设置
	private Button set_reback_btn;// 返回
	/**
	 * Snapshot of WeiboConstants.usertel from initView; every login check in the click listener
	 * tests this copy, not the live value.
	 */
	private String islogin;
	/**
	 * Recreated for each audit request and closed by whichever network callback runs.
	 */
	private LoadingDialog dialog;
	private LinearLayout login_reback_layout;
	private LinearLayout shenhe_layout,tixian_layout,zhuxiao_layout;// 审核、提现、注销
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initView();
	}
	private void initView(){
		islogin = WeiboConstants.usertel;//未登录时为空
		set_reback_btn = (Button) findViewById(R.id.set_reback_btn);
		userdatum_layout = (LinearLayout) findViewById(R.id.userdatum_layout);
		useraccount_layout = (LinearLayout) findViewById(R.id.useraccount_layout);
		shenhe_layout = (LinearLayout) findViewById(R.id.shenhe_layout);
		tixian_layout = (LinearLayout) findViewById(R.id.tixian_layout);
		zhuxiao_layout = (LinearLayout) findViewById(R.id.zhuxiao_layout);
		set_reback_btn.setOnClickListener(clickListener);
		userdatum_layout.setOnClickListener(clickListener);
		useraccount_layout.setOnClickListener(clickListener);
		zhuxiao_layout.setOnClickListener(clickListener);
		String userid = WeiboConstants.usertel;
		// The audit and withdrawal rows are made visible and get a listener only for these three
		// exact user ids; for anyone else this block is skipped.
		if("13800000001".equals(userid) || "13800000002".equals(userid) || "13800000003".equals(userid)){
			shenhe_layout.setVisibility(View.VISIBLE);
			tixian_layout.setVisibility(View.VISIBLE);
			shenhe_layout.setOnClickListener(clickListener);
			tixian_layout.setOnClickListener(clickListener);
		}
		
	}
	/**
	 * One listener shared by every row, dispatching on the view id; ids without a case fall to
	 * default and do nothing.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		// Holds the input field of the most recently built audit dialog, so the positive button
		// reads the text from that dialog.
		private EditText spaceid_et;
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.set_reback_btn:
				finish();
				break;
			case R.id.userdatum_layout://个人资料
				if (TextUtils.isEmpty(islogin)) {
					Toast.makeText(getApplicationContext(), "您还没有登录，请登录",Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(getApplicationContext(),
							UserInfoSettingActivity.class);
					startActivity(intent);
				}
				break;//交易密码
			case R.id.useraccount_layout: 
				if (TextUtils.isEmpty(islogin)) {
					Toast.makeText(getApplicationContext(), "您还没有登录，请登录",Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(getApplicationContext(),
							TransactionPwdActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.zhuxiao_layout:
				// Logout stops push delivery first, then overwrites the stored user fields in the
				// "USER" preferences with empty strings, false, or -100 for money.
				JPushInterface.stopPush(getApplicationContext());
				SharedPreferences sp = SettingActivity.this.getSharedPreferences("USER", MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("phone", "");
				editor.putString("PASSWORD", "");
				editor.putBoolean("login_state", false);
				editor.putString("username", "");
				editor.putString("carno", "");
				editor.putString("carno", "");
				editor.putString("state", "");
				editor.putInt("money", -100);
				// commit writes synchronously, so the cleared values are on disk before the screen
				// closes.
				editor.commit();
				// Clearing the shared constant makes other screens that read usertel treat the
				// user as logged out.
				WeiboConstants.usertel = "";
				finish();
				break;
			case R.id.shenhe_layout:
				AlertDialog.Builder dialogs = new AlertDialog.Builder(SettingActivity.this);
				View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_tixian, null);
				spaceid_et = (EditText) view.findViewById(R.id.tixian_money);
				dialogs.setView(view);
				// With cancel disabled, the back key cannot close the dialog; only the two buttons
				// can.
				dialogs.setCancelable(false);
				dialogs.setTitle("车位审核");
				dialogs.setMessage("请输入需要审核的车位号");
				dialogs.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					private String spaceid;
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The trimmed text is sent as-is; an empty field still triggers a request
						// with an empty id.
						spaceid = spaceid_et.getText().toString().trim();
						initRegisterData1(WeiboConstants.urladdr+"spaceAuditing.do", spaceid);
					}
				});
				dialogs.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialogs.show();
				break;
			
			case R.id.tixian_layout:
				if (TextUtils.isEmpty(islogin)) {
					Toast.makeText(getApplicationContext(), "您还没有登录，请登录",Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(getApplicationContext(),
							TiXianActivity.class);
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Posts the space id plus the current user id, showing a loading dialog until the request
	 * finishes.
	 */
	private void initRegisterData1(String url,String spaceid) {
		dialog = new LoadingDialog(SettingActivity.this);
		dialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("id", spaceid);
		// usertel is read when the request is built, not from the islogin snapshot.
		requestParams.addBodyParameter("userid", WeiboConstants.usertel);
		// 1000*60 = 60000 ms, so xUtils keeps cached responses for this request for one minute.
		httpUtils.configCurrentHttpCacheExpiry(1000*60);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
				// A network failure only closes the loading dialog; the user gets no message.
				dialog.dismiss();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				String str = responseInfo.result;
				System.out.println("返回值-----------         "+str);
				Gson gson = new Gson();
				// Any exception while parsing the JSON or reading its result lands in the catch
				// and shows the same server-error toast as a non-zero result.
				try {
					CodeInfo codeInfo = gson.fromJson(str, CodeInfo.class);
					// Only a result of exactly "0" counts as success; for example "1" or "" shows
					// the server-error toast.
					if(codeInfo.getResult().equals("0")){
						Toast.makeText(getApplicationContext(), "审核成功", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(getApplicationContext(), "服务器异常", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "服务器异常", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}
	
	/**
	 * The paired onResume/onPause calls let the analytics agent time how long this screen is in
	 * the foreground.
	 */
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
