/*
 * Loads and shows the details of one paid parking order. onCreate reads the "orderid" extra, binds
 * the views, attaches one shared click listener and then posts the order number to the server. The
 * success callback fills every view from the first record of the reply, dividing money amounts by
 * 100 and formatting them to two decimals. The two dial buttons read the phone text that this
 * callback writes, so before a reply arrives they act on whatever text the layout holds.
 */
package com.norlatra.stopguide.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlatra.stopguide.entity.PaySrcInfoEntivity;
import com.norlatra.stopguide.entity.PaysrcInfo;
import com.norlatra.stopguide.until.DateUtils;
import com.norlatra.stopguide.widget.LoadingDialog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.menu.WeiboConstants;
import com.ralvonex.stopguide.drivertest.R;

import java.text.DecimalFormat;
import java.util.List;

public class PaysrcInfoActivity extends Activity {
	private Button payrecinfo_back_btn;
	private TextView paysrc_parknam;
	private TextView paysrc_carid;
	private TextView paysrc_money;
	private TextView paysrc_duration;
	private TextView paysrc_stoptime;
	private TextView paysrc_outtime;
	private TextView paysrc_paytype;
	private TextView paysrc_toll;
	private TextView paysrc_tollid;
	private TextView paysrc_tollphone;
	private TextView paysrc_tollstandard;
	private TextView com_phone;
	private TextView paysrc_mangerunit;//管理单位
	private TextView real_pay_money;
	private TextView payfavorable_money;
	private ImageView tollphone_btn;
	private ImageView caomphone_btn;
	/**
	 * Reused by both dial cases in the click listener and replaced on each tap.
	 */
	private Intent intent;
	/**
	 * Created and shown in getData and dismissed in both network callbacks.
	 */
	private LoadingDialog dialog;
	
	/**
	 * Sent as the "payOrderNo" body parameter; getStringExtra gives null when the extra is absent.
	 */
	private String orderid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paysrc_info_activity);
		orderid=getIntent().getStringExtra("orderid");
		// Views must be bound before addListener and getData, because both the listeners and the
		// reply callback use these fields.
		initView();
		addListener();
		String url=WeiboConstants.ZFurl+"gethistoryNew.do";
		this.getData(url,orderid);
		
	}

	private void initView() {
		paysrc_parknam=(TextView)findViewById(R.id.paysrc_parknam);
		paysrc_carid=(TextView)findViewById(R.id.paysrc_carid);
		paysrc_money=(TextView)findViewById(R.id.paysrc_money);
		payfavorable_money=(TextView)findViewById(R.id.payfavorable_money);
		real_pay_money=(TextView)findViewById(R.id.real_pay_money);
		
		paysrc_duration=(TextView)findViewById(R.id.paysrc_duration);
		paysrc_stoptime=(TextView)findViewById(R.id.paysrc_stoptime);
		paysrc_outtime=(TextView)findViewById(R.id.paysrc_outtime);
		paysrc_paytype=(TextView)findViewById(R.id.paysrc_paytype);
		paysrc_toll=(TextView)findViewById(R.id.paysrc_toll);
		paysrc_tollid=(TextView)findViewById(R.id.paysrc_tollid);
		paysrc_tollphone=(TextView)findViewById(R.id.paysrc_tollphone);
		paysrc_tollstandard=(TextView)findViewById(R.id.paysrc_tollstandard);
		com_phone=(TextView)findViewById(R.id.com_phone);
		paysrc_mangerunit=(TextView)findViewById(R.id.paysrc_mangerunit);
		tollphone_btn=(ImageView)findViewById(R.id.tollphone_btn);
		caomphone_btn=(ImageView)findViewById(R.id.caomphone_btn);
		payrecinfo_back_btn=(Button)findViewById(R.id.payrecinfo_back_btn);
	}

	private void addListener() {
		tollphone_btn.setOnClickListener(click);
		caomphone_btn.setOnClickListener(click);
		payrecinfo_back_btn.setOnClickListener(click);
	}
	
	/**
	 * A field initializer runs before onCreate, so this listener already exists when addListener
	 * attaches it.
	 */
	private View.OnClickListener click=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.payrecinfo_back_btn:
				finish();
				break;
			case R.id.tollphone_btn://收费员电话
				// Dials only when the trimmed text is exactly 11 characters, so the "无"
				// placeholder written for a bad number never starts a call.
				if(paysrc_tollphone.getText().toString().trim().length()==11){
					intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+paysrc_tollphone.getText().toString()));
		            startActivity(intent);
				}
				break;
			case R.id.caomphone_btn://监管电话
				// No length check here, so an empty or unloaded number still opens the dialer.
				intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+com_phone.getText().toString()));
	            startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
	
	private void getData(String url, String orderid) {//获取支付订单详情
		dialog=new LoadingDialog(PaysrcInfoActivity.this);
		dialog.show();
		HttpUtils httpUtils=new HttpUtils();
		RequestParams requestParams=new RequestParams();
		requestParams.addBodyParameter("payOrderNo", orderid);
		
		// Sets the cache expiry to 60,000 ms, which is one minute.
		httpUtils.configCurrentHttpCacheExpiry(1000*60);
		httpUtils.send(HttpRequest.HttpMethod.POST, url,requestParams, new RequestCallBack<String>() {
			private int price = 0;

			@Override
			public void onFailure(HttpException e, String msg) {
				dialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Dismissing first closes the dialog even when the parsing below fails.
				dialog.dismiss();
				String result = responseInfo.result;
				if(WeiboConstants.DEBUG){
					Log.e("wop", "订单详情 = "+result);
				}
				// gson解析
				Gson gson = new Gson();
				// Any exception below, such as an empty or malformed answer, a null field, an empty
				// list, a short car id or a non-numeric amount, only shows the server error, and the
				// views set before it keep their new text.
				try {
					PaysrcInfo payInfo = gson.fromJson(result, PaysrcInfo.class);
					// Only a result of "0" counts as normal. Any other result shows the error
					// toast. A rescode other than "1" leaves the views untouched and shows no
					// message.
					if (payInfo.getResult().equals("0")) {// 正常返回
	
						if (payInfo.getRescode().equals("1")) {
							List<PaySrcInfoEntivity> p_List = payInfo.getInfo();
							// Only the first record of the list is read; any further records are
							// ignored.
							paysrc_parknam.setText("停车地点："+p_List.get(0).getParkName());
							String carid=p_List.get(0).getCarId();
							// Puts a dot after the first two characters, so "AB12345" is shown as
							// "AB·12345".
							paysrc_carid.setText(carid.substring(0,2)+"·"+carid.substring(2,carid.length()));
							String minute = p_List.get(0).getStopTimes();
							String duration = DateUtils.getTime(minute);
							paysrc_duration.setText(duration);
							String starttime = p_List.get(0).getArriveTime();
							String outtime = p_List.get(0).getDeparkTime();
							String stopDate = DateUtils.DateTime(starttime);
							String outDate = DateUtils.DateTime(outtime);
							paysrc_stoptime.setText(stopDate);
							paysrc_outtime.setText(outDate);
							paysrc_paytype.setText(p_List.get(0).getCardType());
							paysrc_toll.setText(p_List.get(0).getPlmName());
							paysrc_tollid.setText(p_List.get(0).getOperId());
							String tollphone=p_List.get(0).getPlmPhone();
							// A number of any other length hides the dial button and shows "无"
							// instead.
							if(tollphone.length()==11){
								paysrc_tollphone.setText(tollphone);
							}else{
								tollphone_btn.setVisibility(View.GONE);
								paysrc_tollphone.setText("无");
							}
							paysrc_tollstandard.setText(p_List.get(0).getFeeDepict());
							com_phone.setText(p_List.get(0).getMonitorTel());
							paysrc_mangerunit.setText(p_List.get(0).getManagement());
							String shouldPay = p_List.get(0).getShouldPay();//应支付
							String payfee = p_List.get(0).getPayfee();//实际支付
							String discount = p_List.get(0).getDiscount();//折扣
							DecimalFormat df = new DecimalFormat("0.00");
							// Only a null discount or the exact string "1.0" counts as no
							// discount. A value such as "1" takes the else branch, which shows the
							// real difference between the two amounts.
							if(discount==null||discount.equals("1.0")){
								double pay_should_pay =Double.parseDouble(shouldPay)/100;
								paysrc_money.setText(String.valueOf(df.format(pay_should_pay))+"元");
								double pay_real=Double.parseDouble(payfee)/100;
								real_pay_money.setText(String.valueOf(df.format(pay_real))+"元");
								payfavorable_money.setText("0.00"+"元");
							}else{
								double pay_should_pay =Double.parseDouble(shouldPay)/100;
								paysrc_money.setText(String.valueOf(df.format(pay_should_pay))+"元");
								double pay_real=Double.parseDouble(payfee)/100;
								real_pay_money.setText(String.valueOf(df.format(pay_real))+"元");
								// The saving is the amount due minus the amount paid, both already
								// in yuan. For example, shouldPay "500" and payfee "400" give 5.00
								// and 4.00, so 1.00元 is shown.
								double youhui=pay_should_pay-pay_real;
								payfavorable_money.setText(String.valueOf(df.format(youhui))+"元");
							}
								
						
						}
					}else{
						// Reached when result is not "0".
						Toast.makeText(getApplicationContext(), "服务器异常", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Log.e("捕获", "");
					Toast.makeText(getApplicationContext(), "服务器异常", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}
	
}
