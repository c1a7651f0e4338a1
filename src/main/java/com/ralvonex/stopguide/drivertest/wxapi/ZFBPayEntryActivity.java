/*
 * Shows the outcome of a payment made outside WeChat, decided entirely in onCreate from the
 * launching intent. The "who" extra picks the title and icon. The "zfbState" extra picks the
 * result text, worded as a recharge when WeiboConstants.paytag is "0" and as a payment otherwise.
 * A successful payment also updates the "Tag" preference and queries wxPayInfo.do. The two buttons
 * and the back key use paytag to finish earlier payment screens by the same rules as
 * WXPayEntryActivity.
 */
package com.ralvonex.stopguide.drivertest.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlatra.stopguide.entity.WXPayInfo;
import com.norlatra.stopguide.view.OrderPayActivity;
import com.norlatra.stopguide.view.PayInfoActivity;
import com.norlatra.stopguide.view.PaymentActivity;
import com.norlatra.stopguide.view.PaymentAutoActivity;
import com.norlatra.stopguide.view.ShakeActivity;
import com.norlatra.stopguide.widget.LoadingDialog;
import com.norlatra.stopguide.widget.PayDoneSendBalanceActivity;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.menu.WeiboConstants;
import com.ralvonex.stopguide.drivertest.R;

public class ZFBPayEntryActivity extends Activity{

	private static final String TAG = "ZFBPayEntryActivity";
	private LoadingDialog lodingdialog;
    private TextView wxpay_result_tv;
    private RelativeLayout pay_result_btn;
    private TextView pay_ok_text;
    private TextView title;
    private ImageView icon;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_zfb_result);
		title=(TextView)findViewById(R.id.title);
		icon=(ImageView)findViewById(R.id.icon);
		wxpay_result_tv=(TextView)findViewById(R.id.wxpay_result_tv);
		pay_result_btn=(RelativeLayout)findViewById(R.id.pay_result_btn);
		pay_result_btn.setOnClickListener(click);
		pay_ok_text=(TextView)findViewById(R.id.pay_ok_text);
		pay_ok_text.setOnClickListener(click);
		
		// Both "zfbState" and "who" are required, since equals is called on them directly.
		Intent intent=getIntent();
		String zfbState=intent.getStringExtra("zfbState");
		String who=intent.getStringExtra("who");
		String car_license=intent.getStringExtra("car_license");
		// "999" selects the pay_yinlian icon and "105" the pay_jianhang icon; any other value,
		// including an unexpected code, falls back to pay_zhifubao.
		if(who.equals("999")){
			title.setText("银联支付");
			icon.setImageResource(R.drawable.pay_yinlian);
		}
		else if(who.equals("105")){
			title.setText("建行支付");
			icon.setImageResource(R.drawable.pay_jianhang);
		}
		else{
			title.setText("支付宝支付");
			icon.setImageResource(R.drawable.pay_zhifubao);
		}
		// State "0" is success, "-1" failure, "-2" cancel and "2" still awaiting confirmation. Any
		// other value leaves the layout's default text.
		if(zfbState.equals("0")){//成功                          
			// A successful recharge (paytag "0") only updates the text; every other paytag runs
			// the payment steps below.
			if(WeiboConstants.paytag.equals("0")){
				wxpay_result_tv.setText("充值成功");
				}
				else{
					SharedPreferences sp=getSharedPreferences("USER", MODE_PRIVATE);
					String getcrad=sp.getString("carno", "");
					String phone=sp.getString("phone", "");
					// Here car_license comes from the intent extra while carno comes from the
					// "USER" preferences. When they match, "Tag" is stored as "1" with a
					// synchronous commit.
					if(getcrad.equals(car_license)){
						SharedPreferences.Editor editor= sp.edit();
						editor.putString("Tag", "1");
						editor.commit();
					}
					wxpay_result_tv.setText("支付成功");
					// Same lookup as after a WeChat payment: typeid "090" with the phone saved
					// under "USER".
					wxPayInfo("090", phone);
				}
			}
		else if(zfbState.equals("-1")){
			if(WeiboConstants.paytag.equals("0")){
				wxpay_result_tv.setText("充值失败");
				}
				else{
					wxpay_result_tv.setText("支付失败");
				}
		}
		else if(zfbState.equals("-2")){
			if(WeiboConstants.paytag.equals("0")){
				wxpay_result_tv.setText("充值取消");
				
			}
			else{
				wxpay_result_tv.setText("支付取消");
			}
		}
		else if(zfbState.equals("2")){//充值确认
			// State "2" changes only the text; no lookup is started until a result is confirmed.
			if(WeiboConstants.paytag.equals("0")){
				wxpay_result_tv.setText("充值结果确认中");
				
			}
			else{
				wxpay_result_tv.setText("支付结果确认中");
			}
		}
	}

	/**
	 * paytag "1", "2" and "3" each select an earlier screen to close through its static field, and
	 * any other value skips that step.
	 */
	private View.OnClickListener click=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			 switch (v.getId()) {
			case R.id.pay_result_btn:

				// Every branch of the result button ends by opening TopActivity and finishing this
				// activity.
				if(WeiboConstants.paytag.equals("1")){
					PayInfoActivity.instance.finish();
					startActivity(new Intent(ZFBPayEntryActivity.this,
							com.cytalia.TopActivity.class));
					finish();
				}
				else if(WeiboConstants.paytag.equals("2")){
					PaymentAutoActivity.payorderactivity.finish();
					startActivity(new Intent(ZFBPayEntryActivity.this,
							com.cytalia.TopActivity.class));
					finish();
				}
				else if(WeiboConstants.paytag.equals("3")){
					PaymentActivity.paymentactivity.finish();
					startActivity(new Intent(ZFBPayEntryActivity.this,
							com.cytalia.TopActivity.class));
					finish();
				}
				else{
					startActivity(new Intent(ZFBPayEntryActivity.this,
							com.cytalia.TopActivity.class));
					finish();
				}
			
				break;
				
			case R.id.pay_ok_text:

				// This path opens nothing new. For paytag "2" and "3" it also finishes
				// OrderPayActivity.orderpayactivity.
				if(WeiboConstants.paytag.equals("1")){
					PayInfoActivity.instance.finish();
					finish();
				}
				else if(WeiboConstants.paytag.equals("2")){
					PaymentAutoActivity.payorderactivity.finish();
					OrderPayActivity.orderpayactivity.finish();
					finish();
				}
				else if(WeiboConstants.paytag.equals("3")){
					PaymentActivity.paymentactivity.finish();
					OrderPayActivity.orderpayactivity.finish();
					finish();
				}
				else{
					finish();
				}
			
				break;
			default:
				break;
			}

		}
			};
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the same screens as pay_ok_text. An exception while closing them is
		// only printed, and returning false leaves the key to the default handling too.
		if (keyCode == KeyEvent.KEYCODE_BACK)//返回键
		{
			try {
				if(WeiboConstants.paytag.equals("1")){
					PayInfoActivity.instance.finish();
					finish();
				}
				else if(WeiboConstants.paytag.equals("2")){
					PaymentAutoActivity.payorderactivity.finish();
					OrderPayActivity.orderpayactivity.finish();
					finish();
				}
				else if(WeiboConstants.paytag.equals("3")){
					PaymentActivity.paymentactivity.finish();
					OrderPayActivity.orderpayactivity.finish();
					finish();
				}
				else{
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		} else if (keyCode == KeyEvent.KEYCODE_HOME)// home键
		{
			// HOME is consumed by returning true; all other keys return false.
			return true;
		} else {
			return false;
		}
	}
	 /**
	  * Used only by wxPayInfo, separate from lodingdialog.
	  */
	 private LoadingDialog dialog;
	private void wxPayInfo(String typeid,String tel) {
				 // Only typeid and the phone number vary in this query; the other parameters are
				 // fixed.
				 String url =  "http://www.pay-server.example/scansvr/wxPayInfo.do?typeid="+typeid+"&openid=xx&phone="
                         +tel+"&paypwd=xxx&moneymin=xxx&smscode=xx" ;
				 dialog = new LoadingDialog(ZFBPayEntryActivity.this);
                 dialog.show();
				 HttpUtils httpUtils = new HttpUtils();
				 // An identical lookup within 1000 * 60 = 60000 ms may be answered from the
				 // HttpUtils cache.
				 httpUtils.configCurrentHttpCacheExpiry(1000 * 60);
				 httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
							
							@Override
							public void onFailure(HttpException error, String msg) {
								dialog.dismiss();
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								dialog.dismiss();
								String resuil = responseInfo.result;
								Log.e("wop","wxPayInfo是否送余额 = "+ resuil);
								try {
									Gson gson=new Gson();
									WXPayInfo info=gson.fromJson(resuil, WXPayInfo.class);
									 // The toast appears as soon as the reply parses, whatever its
									 // fields hold.
									 Toast.makeText(ZFBPayEntryActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
									// Only result "TRUE" with result_code "1001" leads anywhere.
									// moneyType "1002" opens ShakeActivity, and "1001" passes the
									// parsed info to PayDoneSendBalanceActivity.start.
									if(info.getResult().equals("TRUE")){
										if(info.getResult_code().equals("1001")){
											if(info.getMoneyType().equals("1002")){
										
									startActivity(new Intent(ZFBPayEntryActivity.this,ShakeActivity.class));
											}
											// 支付后赠送余额
											else if(info.getMoneyType().equals("1001")){
												PayDoneSendBalanceActivity.start(ZFBPayEntryActivity.this, info);
											}
										}
									}
								} catch (Exception e) {
									// An empty or malformed answer: the payment itself is done.
									e.printStackTrace();
								}
								
								
							}
						});
	}

	
}
