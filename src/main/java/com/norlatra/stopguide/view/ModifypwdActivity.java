/*
 * Lets a user set a new password: two fields are checked on the UI thread, then a background
 * thread sends the phone number, the verification code and the new password to the server and
 * reports the reply as a toast. The phone number and code come from a MidifyPwd object carried in
 * the launching Intent. On success it closes both itself and the ForgotpsdActivity instance it
 * reaches through that class's static field.
 */
package com.norlatra.stopguide.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralvonex.stopguide.drivertest.R;
import com.norlatra.stopguide.entity.ActivityApplication;
import com.norlatra.stopguide.entity.MidifyPwd;
import com.norlatra.stopguide.until.AbsClient;
import com.norlatra.stopguide.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public class ModifypwdActivity extends Activity {

	private EditText et_newpwd1,et_newpwd2;
	private Button btn_modify_submit,modify_reback_btn;
	/**
	 * Shown while the background request runs; each reply branch dismisses it before posting its
	 * toast.
	 */
	private LoadingDialog myDialog; //提示等待界面
	
	 /**
	  * Created with the activity on the main thread, so Runnables the worker thread posts to it
	  * run on the UI thread; the toasts and finish() calls depend on that, since widgets may only
	  * be touched there.
	  */
	 private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			};
		};
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_modifypwd);
		
		// Registers this screen in the app-wide activity list held by ActivityApplication.
		ActivityApplication.getInstance().addActivity(this);
		myDialog = new LoadingDialog(this);
		
		// setViews must run before setListener, which calls methods on the buttons it looks up.
		setViews();
		setListener();

	}
	
	private void setViews(){
		
		et_newpwd1 = (EditText) findViewById(R.id.et_newpwd1);
		et_newpwd2 = (EditText) findViewById(R.id.et_newpwd2);
		btn_modify_submit = (Button) findViewById(R.id.btn_modify_submit);
		modify_reback_btn = (Button) findViewById(R.id.modify_reback_btn);
	}
	
	private void setListener(){
		
		btn_modify_submit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				moti();
			}
		});
		
		modify_reback_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	// 修改密码
		protected void moti() {
			
			// Checks run in order and stop at the first failure: empty new password, empty
			// confirmation, fewer than six characters, then mismatch. Example: "abc12" typed twice
			// fails the length check, so its toast shows and the mismatch check is never reached.
			final String pwd1 = et_newpwd1.getText().toString();
			final String pwd2 = et_newpwd2.getText().toString();
			
			if(pwd1.equals("")){
				tiShi("密码不能为空");
			}
			else if (pwd2.equals("")){
				tiShi("确认密码不能为空");
			}
			else if(!validatePwd(pwd1)){
				tiShi("密码必须6位以上");
			}
			else if(!pwd1.equals(pwd2)){
				tiShi("两次输入密码不一致,请重新输入");
			}
			else{
				
				myDialog.setLoadingMessage("正在修改密码....");
				myDialog.show();
				// The request runs off the UI thread because AbsClient.findPwd is called directly
				// here and returns the server's reply as a string.
				new Thread(){
					@Override
					public void run() {
						
						super.run();
						
						try {
							
							// 跳转接口传入参数
							Intent intent = getIntent();
							// The extra key must match the one the launching activity used; if the
							// extra is absent midifyPwd is null, the next line throws, and the
							// catch below reports a network error.
							MidifyPwd midifyPwd = (MidifyPwd) intent.getSerializableExtra("com.norlatra.stopguide.entity");
							
							String tel = midifyPwd.getTel();
							String yzm = midifyPwd.getYzm();
							
							AbsClient client = new AbsClient();
							// pwd2 is sent, which equals pwd1 once validation has passed.
							String resuil = client.findPwd(tel, pwd2,yzm);
							
							// Reply codes map to toasts: RESULT_OK closes the screens, RESULT_NO_1
							// means no account for the phone number, RESULT_NO_2 means a network
							// error, and any other reply is reported as a wrong verification code.
							// A null reply throws here and lands in the catch.
							if (resuil.equals("RESULT_OK")) {

								if (myDialog.isShowing())
									myDialog.dismiss();

								// Both screens of the flow are closed from the UI thread, the
								// earlier one through its static instance and then this one.
								handler.post(new Runnable() {

									@Override
									public void run() {
										
										// 提示修改成功
										Toast.makeText(ModifypwdActivity.this,"修改密码成功",Toast.LENGTH_SHORT).show();
										
										//关闭活动
										ForgotpsdActivity.instance.finish();
										ModifypwdActivity.this.finish();
										
									}
								});
							}

							else if (resuil.equals("RESULT_NO_1")) {
								
								if(myDialog.isShowing())
								myDialog.dismiss();
								
								handler.post(new Runnable() {
									
									@Override
									public void run() {
										
										//提示用户不存在
										Toast.makeText(ModifypwdActivity.this, "修改失败，用户(手机号)不存在",Toast.LENGTH_SHORT).show();
									}
								});
							}
							
							else if (resuil.equals("RESULT_NO_2")) {
								
								if(myDialog.isShowing())
								myDialog.dismiss();
								
								handler.post(new Runnable() {
									
									@Override
									public void run() {
										
										//提示网络错误
										Toast.makeText(ModifypwdActivity.this, "修改失败，网络错误",Toast.LENGTH_SHORT).show();
									}
								});
							}	
							
							else {

								if (myDialog.isShowing())
									myDialog.dismiss();

								handler.post(new Runnable() {

									@Override
									public void run() {
										
											//提示输入的验证码错误
											Toast.makeText(ModifypwdActivity.this,"修改失败,输入的验证码错误",Toast.LENGTH_SHORT).show();
										
									}
								});

							}
						} catch (Exception e) {
							// Any exception thrown above closes the dialog and is told as a
							// failed change.
							e.printStackTrace();

							if (myDialog.isShowing())
								myDialog.dismiss();

							handler.post(new Runnable() {

								@Override
								public void run() {
									
									//提示网络错误
									Toast.makeText(ModifypwdActivity.this, "修改失败，网络错误",Toast.LENGTH_SHORT).show();
								}
							});
						}

					}
				}.start();			

			}
		}
	
	
	/**
	 * Short toast helper used for the validation messages.
	 */
	private void tiShi(String s){
		Toast.makeText(ModifypwdActivity.this, s, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 检验6位以上密码
	 * 
	 * @param pwd
	 * @return
	 */
	private boolean validatePwd(String pwd) {

		// matches() requires the whole string to match, so any six or more characters other than
		// line breaks pass; "12345" fails, "123456" passes.
		return pwd.matches(".{6,}");

	}


	/***************************Umeng**************************************************/	
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking; each onResume call is paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	

}
