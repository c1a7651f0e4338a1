/*
 * Lets the user add or change a six-character payment password. onCreate loads the user's phone
 * and password state from the "USER" preferences. onStart then picks add mode (tag "0") or change
 * mode (tag "1") and relabels the screen to match. The save button checks the inputs locally and
 * hashes them with MD5. It then calls initRegisterData to add a password or updatePayPwdData to
 * change one. Both post to the server and close the screen on a "0" result. After a successful
 * add, the password state is saved as "1", so the next visit opens in change mode.
 */
package com.cytalia;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norlatra.stopguide.entity.CodeInfo;
import com.norlatra.stopguide.until.MD5Util;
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

/**
 * 账户交易密码设置界面
 *
 */
public class TransactionPwdActivity extends Activity {
	private Button tran_reback_btn,but_save;
	private EditText password1,password2,old_passowrd;
	/**
	 * "0" selects the add path and "1" the change path in the save handler; onStart sets it from
	 * pwdstate.
	 */
	private String tag = "0";
	private TextView tran_title;
	private String phone;//用户手机号
	private String oldpwd; // 旧密码原始值
	private String pwdstate;//密码实际状态
	private LoadingDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transaction_pwd);
		
		// These prefs are read only here, so pwdstate reflects the stored value at creation time.
		SharedPreferences sp = TransactionPwdActivity.this.getSharedPreferences("USER", MODE_PRIVATE);
		phone = sp.getString("phone", "");
		oldpwd = sp.getString("pwd", "");
		pwdstate = sp.getString("pwdstate", "");
		initView();
	}
	/**
	 * 初始化界面
	 */
	@Override
	protected void onStart() {
		// If pwdstate is neither "0" nor "1" (for example the empty default), tag keeps its
		// initial "0", so save follows the add path while the title, button text and old-password
		// visibility keep their layout state.
		super.onStart();
		
		//根据交易密码是否存在切换添加或修改界面
		if(pwdstate.equals("0")){
			tag = "0";
			old_passowrd.setVisibility(View.GONE);
			but_save.setText("添加");
			tran_title.setText("添加支付密码");
		}else if(pwdstate.equals("1")){
			tag = "1";
			old_passowrd.setVisibility(View.VISIBLE);
			but_save.setText("修改");
			tran_title.setText("修改支付密码");
		}
	}
	/**
	 * Must run before onStart, which touches old_passowrd, but_save and tran_title; onCreate
	 * calling it first guarantees that.
	 */
	private void initView(){
		tran_title = (TextView)findViewById(R.id.tran_title);
		
		tran_reback_btn = (Button) findViewById(R.id.tran_reback_btn);
		tran_reback_btn.setOnClickListener(click);
		
		password1 = (EditText) findViewById(R.id.password1);
		password2 = (EditText) findViewById(R.id.password2);
		old_passowrd = (EditText) findViewById(R.id.old_passowrd);
		but_save = (Button) findViewById(R.id.but_save);
		but_save.setOnClickListener(click);
	}
	private View.OnClickListener click = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tran_reback_btn:
				finish();
				break;
			case R.id.but_save:
				// All three inputs are trimmed, so surrounding spaces do not count toward the
				// six-character check.
				String password00 = password1.getText().toString().trim();
				String password01 = password2.getText().toString().trim();
				String oldpass = old_passowrd.getText().toString().trim();
				if(tag.equals("1")){ // 修改支付密码 --- 旧密码参与接口调用
					// In change mode an empty old password stops here, before the new passwords
					// are checked.
					if(TextUtils.isEmpty(oldpass)){
						Toast.makeText(getApplicationContext(), "请输入旧密码", Toast.LENGTH_SHORT).show();
					}else{
						// Only the length is tested: "123456" in both fields passes, while "12345"
						// shows the length toast.
						if((password00.length()==6) && (password01.length()==6)){
							if(password00.equals(password01)){
								// md5 加密
								String pwd = MD5Util.md5Hex(password01);
								// Both new and old values are hashed before sending, so only
								// digests go into the request; this local oldpwd shadows the field
								// of the same name.
								String oldpwd = MD5Util.md5Hex(oldpass);
								updatePayPwdData(WeiboConstants.urladdr+"updatePayPwd.do",pwd,oldpwd);
							}else{
								Toast.makeText(getApplicationContext(), "两次输入密码不一致", Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(getApplicationContext(), "交易密码必须是6位数字", Toast.LENGTH_SHORT).show();
						}
					}
				} else { // 支付密码状态处于空时，添加交易密码 --- 旧密码不参与接口调用
					if(tag.equals("0")){ // 第一次添加账户支付密码
						if((password00.length()==6) && (password01.length()==6)){
							if(password00.equals(password01)){
								// md5 加密
								String pwd = MD5Util.md5Hex(password01);
								// The add endpoint receives only the new digest; the old-password
								// field is ignored in this mode.
								initRegisterData(WeiboConstants.urladdr+"setPayPwd.do",pwd);
							}else{
								Toast.makeText(getApplicationContext(), "两次输入密码不一致", Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(getApplicationContext(), "交易密码必须是6位数字", Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;

			default:
				break;
			}
		}
	};
	/**
	 * 账户交易密码添加
	 * @param url
	 */
	private void initRegisterData(String url,String pwd){
		dialog = new LoadingDialog(TransactionPwdActivity.this);
		dialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("userid", phone);
		requestParams.addBodyParameter("pwd",pwd);
		httpUtils.configCurrentHttpCacheExpiry(1000*60);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
				// A network failure only hides the loading dialog, leaving the inputs for another
				// try.
				dialog.dismiss();
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				String str = responseInfo.result;
				if(WeiboConstants.DEBUG){
					Log.e("wop", "账户支付密码设置  = " + str);
				}
				Gson gson = new Gson();
				CodeInfo codeInfo = gson.fromJson(str, CodeInfo.class);
				if(codeInfo.getResult().equals("0")){
					SharedPreferences sp = TransactionPwdActivity.this.getSharedPreferences("USER", MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					// Storing "1" makes the next launch of this screen open in change mode.
					editor.putString("pwdstate", "1");
					editor.commit();
					finish();
				}else{
					Toast.makeText(getApplicationContext(), "密码添加失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * 账户交易密码更改
	 * @param url
	 */
	private void updatePayPwdData(String url,String pwd,String oldpwd){
		dialog = new LoadingDialog(TransactionPwdActivity.this);
		dialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("userid", phone);
		requestParams.addBodyParameter("pwd",pwd);
		requestParams.addBodyParameter("oldpwd",oldpwd);
		httpUtils.configCurrentHttpCacheExpiry(1000*60);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
				dialog.dismiss();
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				String str = responseInfo.result;
				if(WeiboConstants.DEBUG){
					Log.e("wop", "修改支付密码  = " + str);
				}
				Gson gson = new Gson();
				CodeInfo codeInfo = gson.fromJson(str, CodeInfo.class);
				// Result "0" shows a success toast and closes; result "1" picks its message from
				// rescode 1, 2 or 3.
				if(codeInfo.getResult().equals("0")){
					Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
					finish();
				}else if(codeInfo.getResult().equals("1")){
					if(codeInfo.getRescode().equals("1")){
						Toast.makeText(getApplicationContext(), "修改失败，请输入密码", Toast.LENGTH_SHORT).show();
					}else if(codeInfo.getRescode().equals("2")){
						Toast.makeText(getApplicationContext(), "修改失败，服务异常", Toast.LENGTH_SHORT).show();
					}else if(codeInfo.getRescode().equals("3")){
						Toast.makeText(getApplicationContext(), "修改失败，旧密码错误", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
	/**
	 * Paired with onPause so the analytics agent can record the time spent on this screen.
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
