/*
 * Payment screen for a parked car, where the user enters a plate as a prefix (prvice_tx) plus the
 * rest (carnum_edittext). The first press of the pay button posts the plate to shareUserInfo.do.
 * On success it saves the prefix and remainder into the "USER" preferences and chains to
 * getOrderInfoNew.do, which fills the order views, computes the discounted amount and switches tag
 * to "1". A later press then opens OrderPayActivity, passing the fields those callbacks stored.
 * Every response shares state through the instance fields, so the button only carries a complete
 * order after getOrderInfoNew has succeeded.
 */
package com.norlatra.stopguide.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlatra.stopguide.entity.CarOrder;
import com.norlatra.stopguide.entity.ParkOrder;
import com.norlatra.stopguide.until.AllCapTransformationMethod;
import com.norlatra.stopguide.until.DateUtils;
import com.norlatra.stopguide.until.NetWorkUntils;
import com.norlatra.stopguide.widget.LoadingDialog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.menu.WeiboConstants;
import com.umeng.analytics.MobclickAgent;
import com.ralvonex.stopguide.drivertest.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 收费的细节
 */
public class PaymentActivity extends Activity {
	/** 缴费按钮 */
	private Button payment_btn;
	private Button payment_reback_btn;
	
	/**
	 * Points at the most recently created instance, assigned in onCreate; nothing in this class
	 * resets it.
	 */
	public static PaymentActivity paymentactivity=null;
	/**
	 * Button mode: "0" makes the pay button register the plate and look up the order, and "1" (set
	 * once an order is shown) makes it launch OrderPayActivity.
	 */
	private String tag = "0";
	/** 停车的车牌 */
	private EditText carnum_edittext;
	/** 修改车牌号码 */
	private TextView changeCarNumber;
	/** 车牌的归属地 */
	private TextView prvice_tx;

	/** 需要加载的信息的框 */
	private LinearLayout layout_order_info;
	/** 管理费的细节 */
	private LinearLayout jiaofei_des_layout;

	private SharedPreferences sp;
	private LoadingDialog dialog;

	/** 订单的号码 */
	private TextView order_id;
	/** 车停的地址 */
	private TextView park_address;
	/** 停车的时间,离开的时间 */
	private TextView stop_time, out_time;
	/** 停车的时长 */
	private TextView stop_long_time;
	/** 原应付的钱及优惠的钱 */
	private TextView amount_pay_all;
	/** 折扣后应付的钱 */
	private TextView amount_pay;
	/** 收费说明 */
	private TextView management;
	private String car;
	private String phone;
	private String carnumStr;
	private String pay_hostls;
	private String car_license;
	private String pay_all_pay;
	private String pay_flag;
	private String plm_phone;
	/**
	 * Sent as the "from" extra; keeps "1" until an order response supplies the server's value.
	 */
	private String from = "1";
	
	private String usermoney;
	
	private String fee;
	
	/**
	 * Prefix last read from the "USER" preferences, in onCreate and again in onResume after the
	 * picker.
	 */
	private String provinceStr;
	/** Set while the prefix picker opened from this screen is in front. */
	private boolean pickingProvince;
	
	// 停车场id
	private String park_id;
	/**
	 * Amount to pay in hundredths of a yuan after the discount, sent as the "payfee" extra; it
	 * stays 0 until getOrderInfoNew has loaded an order.
	 */
	private int pay_should_pay = 0;

	// 折扣
	private String discount = "1.0";
	
	private String orderTag;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment);
		paymentactivity = this;
		initView();
		addlistener();
		WeiboConstants.paytag = "3";
		
		// Restores the last saved plate, with three cases: no saved prefix gives the default "陕A"
		// and an empty field; the stored pair "nu"/"ll" is treated the same way; otherwise the
		// saved prefix is shown, and the saved remainder only when it has exactly 5 characters.
		sp = getSharedPreferences("USER", MODE_PRIVATE);
		car = sp.getString("car", "");
		phone = sp.getString("phone", "");
		provinceStr = sp.getString("province", "");
		if(TextUtils.isEmpty(provinceStr)) {
			prvice_tx.setText("陕A");
			carnum_edittext.setText("");
		} else if(provinceStr.equals("nu") && car.equals("ll")){
			prvice_tx.setText("陕A");
			carnum_edittext.setText("");
		} else {
			if (car.length() != 5) {
				prvice_tx.setText(provinceStr);
				carnum_edittext.setText("");
			} else {
				prvice_tx.setText(provinceStr);
				carnum_edittext.setText(car);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 初始化各种控件的初始化
	 */
	private void initView() {
		jiaofei_des_layout = (LinearLayout) findViewById(R.id.jiaofei_des_layout);

		carnum_edittext = (EditText) findViewById(R.id.carnum_edittext);
		payment_btn = (Button) findViewById(R.id.payment_btn);
		payment_reback_btn = (Button)findViewById(R.id.payment_reback_btn);
		prvice_tx = (TextView) findViewById(R.id.prvice_tx);
		changeCarNumber = (TextView) findViewById(R.id.changeCarNumber);

		order_id = (TextView) findViewById(R.id.order_id);

		park_address = (TextView) findViewById(R.id.park_address);
		stop_long_time = (TextView) findViewById(R.id.stop_long_time);

		park_address.setText("");

		stop_time = (TextView) findViewById(R.id.stop_time);
		out_time = (TextView) findViewById(R.id.out_time);

		amount_pay_all = (TextView) findViewById(R.id.amount_pay_all);

		amount_pay = (TextView) findViewById(R.id.amount_pay);

		management = (TextView) findViewById(R.id.management);

		layout_order_info = (LinearLayout) findViewById(R.id.layout_order_info);

		// A transformation method changes only how the text is displayed, not the text itself,
		// which is why the click handler still upper-cases the entry itself.
		carnum_edittext
				.setTransformationMethod(new AllCapTransformationMethod());

	}

	/**
	 * 添加监听事件 联网的判断 网络没有连接 缴费的button
	 */
	private void addlistener() {
		payment_reback_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hides the soft keyboard before closing so it does not stay over the previous
				// screen.
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(carnum_edittext.getWindowToken(), 0);
				finish();
			}
		});
		
		// 跳转到我的车辆来修改车辆
		changeCarNumber.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PaymentActivity.this,
						MoreCarActivity.class);
				intent.putExtra("select", true);
				// Request code 1 must match the check in onActivityResult, which also requires
				// result code 1.
				startActivityForResult(intent, 1);// carnumber
			}
		});

		payment_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!NetWorkUntils.isNetworkConnected(PaymentActivity.this)) {
					Toast.makeText(PaymentActivity.this, "网络未连接，请先打开网络连接", Toast.LENGTH_SHORT).show();
				} else {
					String carnum = carnum_edittext.getText().toString();
					// The plate is the displayed prefix plus the upper-cased entry, and it must
					// total 7 characters, e.g. "陕A" + "12345" → "陕A12345".
					carnumStr = prvice_tx.getText().toString()
							+ carnum.toUpperCase();
					
					if (!TextUtils.isEmpty(carnumStr) ) {
						if(carnumStr.length() != 7) {
							Toast.makeText(PaymentActivity.this, "请输入正确车牌格式", Toast.LENGTH_SHORT).show();
							return ;
						}
						// In mode "0" the press only starts the lookup chain; the order data
						// needed for the extras below exists only after getOrderInfoNew has
						// switched tag to "1".
						if (tag.equals("0")) {
							addUsercarNum(WeiboConstants.ZFurl + "shareUserInfo.do");
						} else if (tag.equals("1")) {
							// The only place orderTag gets a value, so OrderPayActivity always
							// receives "1" from this screen.
							orderTag = "1";
							Intent intent = new Intent(PaymentActivity.this,
									OrderPayActivity.class);
							intent.putExtra("fee", fee);
							intent.putExtra("carId", carnumStr);
							// Sent as text in hundredths of a yuan, e.g. 1240 for 12.40元.
							intent.putExtra("payfee", pay_should_pay + "");
							intent.putExtra("park_id", park_id);
							intent.putExtra("discount", discount);
							intent.putExtra("payflag", pay_flag);
							intent.putExtra("phone", phone);
							intent.putExtra("payphone", plm_phone);
							intent.putExtra("orderid", order_id.getText()
									.toString().trim());
							intent.putExtra("pay_hostls", pay_hostls);
							intent.putExtra("from", from);
							intent.putExtra("parkname", park_address.getText()
									.toString());
							intent.putExtra("userMoney", usermoney);
							intent.putExtra("car_license", car_license);
							intent.putExtra("orderTag", orderTag);
							
							
							PaymentActivity.this.startActivity(intent);

						}
					} else {
						Toast.makeText(PaymentActivity.this, "请输入正确车牌格式", Toast.LENGTH_SHORT).show();
					}
				}
			}

		});
		// 选择车牌归属地的点击事件
		prvice_tx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到选择省份的界面
				carnum_edittext.setText("");
				// Clearing the entry and raising this flag makes onResume reload the prefix chosen
				// in the picker.
				pickingProvince = true;
				startActivity(new Intent(PaymentActivity.this,
						ProvinceActivity.class));
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Accepts only a 7-character plate and splits it at index 2, e.g. "陕A12345" → prefix "陕A",
		// entry "12345"; anything else leaves the fields unchanged.
		if(requestCode ==1 && resultCode == 1) {
			final String carnumber = data.getStringExtra("carnumber");
			if(!TextUtils.isEmpty(carnumber) && carnumber.length()==7) {
				prvice_tx.setText(carnumber.substring(0,2));
				carnum_edittext.setText(carnumber.substring(2,7));
			}
		}
	}
	
	/**
	 * 永久分享到用户信息中去
	 */
	private void addUsercarNum(String url) {
		// Posts carId, carType "01" and phone with a 60-second cache expiry (1000 × 60 ms); the
		// dialog is dismissed in both callbacks.
		dialog = new LoadingDialog(this);
		dialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("carId", carnumStr);
		requestParams.addBodyParameter("carType", "01");
		requestParams.addBodyParameter("phone", phone);

		httpUtils.configCurrentHttpCacheExpiry(1000 * 60);
		httpUtils.send(HttpMethod.POST, url, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A network failure only closes the loading dialog; no message is shown.
						dialog.dismiss();
						
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						
						dialog.dismiss();
						
						String orderStr = responseInfo.result;
						
						Gson gson = new Gson();
	
						try {
							ParkOrder parkOrder = gson.fromJson(orderStr,
									ParkOrder.class);
							// Only result "0" with rescode "0" saves the plate and chains to
							// getOrderInfoNew; result "0" with any other rescode does nothing
							// further.
							if (parkOrder.getResult().equals("0")) {
								if (parkOrder.getRescode().equals("0")) {
									// 用户信息保存到手机中
									SharedPreferences.Editor editor = getSharedPreferences("USER",MODE_PRIVATE).edit();
									// Splits at index 2, matching the 7-character check on the pay
									// button, so the stored "car" has 5 characters and onCreate
									// can refill the field from it.
									editor.putString("province", carnumStr.substring(0, 2));
									editor.putString("car", carnumStr.substring(2,carnumStr.length()));
									editor.commit();
									
									getOrderInfoNew(WeiboConstants.ZFurl + "getOrderInfoNew.do");
								}
							} else if (parkOrder.getRescode().equals("1")) {

								Toast.makeText(PaymentActivity.this, "数据错误",
										Toast.LENGTH_LONG).show();
							} else if(parkOrder.getRescode().equals("-1")) {
								Toast.makeText(PaymentActivity.this, "服务器异常",
										Toast.LENGTH_SHORT).show();
							}
						
						} catch (Exception e) {
							// Malformed JSON or a null result or rescode lands here and is logged
							// with an empty message, leaving the screen as it was.
							Log.e("捕捉异常", "");
						}
					}
				});
	}
	

	/**
	 * Same lookup as getOrderInfoNew but without the discount handling: it never sets fee,
	 * park_id, discount or pay_should_pay, and it shows the amount as whole yuan.
	 */
	private void getOrderAllData(String url) {
		dialog = new LoadingDialog(this);
		dialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("carId", carnumStr);
		requestParams.addBodyParameter("phone", phone);

		httpUtils.configCurrentHttpCacheExpiry(1000 * 60);
		httpUtils.send(HttpMethod.POST, url, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						
						dialog.dismiss();
						
						String orderStr = responseInfo.result;
						
						if (WeiboConstants.DEBUG)
							Log.e("wop", "orderStr = " + orderStr);

						Gson gson = new Gson();

						try {
							ParkOrder parkOrder = gson.fromJson(orderStr,
									ParkOrder.class);

							ArrayList<CarOrder> order = new ArrayList<CarOrder>();
						
							if (parkOrder.getResult().equals("0")) {
								// Rescode "0" means there is no unpaid order, and dismissing the
								// dialog closes the whole screen.
								if (parkOrder.getRescode().equals("0")) {
									// 没有未支付订单，弹框提示
									final Dialog alertDialog = new Dialog(PaymentActivity.this,R.style.dialog);
									LayoutInflater factory = LayoutInflater.from(PaymentActivity.this);
									final View textEntryView = factory.inflate(R.layout.pay_noinfo_dialog, null);
									alertDialog.setContentView(textEntryView);
									alertDialog.setCancelable(true);
									textEntryView.findViewById(R.id.dialog_dismiss).setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View v) {
											finish();
										}
									});
									alertDialog.show();

								} else {
									
									// Locks the plate so it cannot change while the loaded order
									// is shown.
									carnum_edittext.setFocusable(false);
									prvice_tx.setClickable(false);

									// 数据是一条订单的数据
									payment_btn.setText("支  付");
									jiaofei_des_layout.setVisibility(View.GONE);
									tag = "1";
									// Only the first order is used; an empty list throws here and
									// is caught at the end of the callback.
									order = parkOrder.getInfo();

									usermoney = parkOrder.getUserMoney();
									from = parkOrder.getFrom();

									pay_hostls = String.valueOf(order.get(0)
											.getPay_hostls());
									car_license = order.get(0).getCar_license();

									order_id.setText(pay_hostls);

									park_address.setText(order.get(0).getPark_name());
									// 停车的时间
									String stoptime = DateUtils.DateTime(order
											.get(0).getArrive_time());
									stop_time.setText(stoptime);
									// 离开的时间
									String outtime = DateUtils.DateTime(order
											.get(0).getDepark_time());
									out_time.setText(outtime);
									
									// 应该付的钱
									pay_all_pay = order.get(0).getPay_should_pay();
									if (TextUtils.isEmpty(pay_all_pay))
										pay_all_pay = "0";
									
									String fee_depict = order.get(0).getFee_depict();
									// 服务费的展示
									if(fee_depict!=null && !fee_depict.equals("")) {
										management.setText(fee_depict);
									}
									
									// Integer division drops the fraction, e.g. "1550" → "15元".
									amount_pay.setText(String.valueOf((Integer
									.valueOf(pay_all_pay)/100))+"元");

									pay_flag = order.get(0).getPay_flag();
									plm_phone = order.get(0).getPlm_phone();
									System.out.println("提交成功");
								}
							} else if (parkOrder.getRescode().equals("-2") || parkOrder.getRescode().equals("-4") || parkOrder.getRescode().equals("-5")) {
								final String errmsg = parkOrder.getErrmsg();
								
								final Dialog alertDialog = new Dialog(PaymentActivity.this,R.style.dialog);
								LayoutInflater factory = LayoutInflater.from(PaymentActivity.this);
								final View textEntryView = factory.inflate(R.layout.pay_noinfo_dialog, null);
								alertDialog.setContentView(textEntryView);
								alertDialog.setCancelable(true);
								textEntryView.findViewById(R.id.dialog_dismiss).setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										finish();
									}
								});
								alertDialog.show();
							} else {
								Toast.makeText(PaymentActivity.this, "服务器异常",
										Toast.LENGTH_SHORT).show();
							}
							
						} catch (Exception e) {
							Log.e("捕获异常", "");
						}
					}
				});

	}

	// 是否带优惠的获取钱多少的页面
	private void getOrderInfoNew(String url) {

		dialog = new LoadingDialog(this);
		dialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("carId", carnumStr);
		requestParams.addBodyParameter("phone", phone);

		httpUtils.configCurrentHttpCacheExpiry(1000 * 60);
		httpUtils.send(HttpMethod.POST, url, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						
						dialog.dismiss();
						
						String orderStr = responseInfo.result;
						if (WeiboConstants.DEBUG)
							Log.e("wop", "获取订单信息，带优惠 orderStr = " + orderStr);

						Gson gson = new Gson();
						try {
							ParkOrder parkOrder = gson.fromJson(orderStr,
									ParkOrder.class);

							ArrayList<CarOrder> order = new ArrayList<CarOrder>();
						
							// Read before the result is checked, so every parsed response
							// overwrites the field, with null if the answer has no discount.
							discount = parkOrder.getDiscount();

							if (parkOrder.getResult().equals("0")) {
								// Rescode "0" means there is no unpaid order; the dialog's button
								// closes this screen.
								if (parkOrder.getRescode().equals("0")) {
									// 没有未支付订单，弹框提示

									final Dialog alertDialog = new Dialog(
											PaymentActivity.this,
											R.style.dialog);
									LayoutInflater factory = LayoutInflater
											.from(PaymentActivity.this);
									final View textEntryView = factory.inflate(
											R.layout.pay_noinfo_dialog, null);
									alertDialog.setContentView(textEntryView);
									alertDialog.setCancelable(true);
									textEntryView.findViewById(R.id.dialog_dismiss).setOnClickListener(new OnClickListener() {
												@Override
												public void onClick(View v) {
													PaymentActivity.this.finish();
												}
											});
									alertDialog.show();

								} else {

									// Locks the plate, hides the change-plate link and reveals the
									// order panel, because the order now belongs to this plate.
									carnum_edittext.setFocusable(false);
									prvice_tx.setClickable(false);

									// 数据是一条订单的数据

									layout_order_info.setVisibility(View.VISIBLE);
									park_address.setVisibility(View.VISIBLE);
									changeCarNumber.setVisibility(View.GONE);

									payment_btn.setText("支  付");
									jiaofei_des_layout.setVisibility(View.GONE);
									// From here the pay button opens OrderPayActivity with the
									// fields filled below.
									tag = "1";
									order = parkOrder.getInfo();

									usermoney = parkOrder.getUserMoney();
									from = parkOrder.getFrom();

									pay_hostls = String
											.valueOf(order.get(0).getPay_hostls());
									car_license = order.get(0).getCar_license();

									order_id.setText(pay_hostls);

									park_address.setText(order.get(0)
											.getPark_name());
									// 停车的时间
									final String stoptime = DateUtils
											.DateTime(order.get(0).getArrive_time());
									stop_time.setText(stoptime);
									// 离开的时间
									final String outtime = DateUtils
											.DateTime(order.get(0)
													.getDepark_time());
									out_time.setText(outtime);

									// 应该付的钱
									pay_all_pay = order.get(0).getPay_should_pay();
									if (TextUtils.isEmpty(pay_all_pay)) {
										pay_all_pay = "0";
									}
								
									String fee_depict = order.get(0).getFee_depict();
									if(fee_depict!=null && !fee_depict.equals("")) {
										management.setText(fee_depict);
									}
									// Interim whole-yuan text; both branches below overwrite it
									// with two decimals.
									amount_pay.setText(String.valueOf((Integer
											.valueOf(pay_all_pay) / 100))
											+ "元");
								
									pay_flag = order.get(0).getPay_flag();
									plm_phone = order.get(0).getPlm_phone();
									System.out.println("提交成功");
									// fee keeps the undiscounted amount in hundredths of a yuan,
									// and pay_should_pay gets the discounted one.
									fee = pay_all_pay;
								
									// 停车场的id
									park_id = order.get(0).getPark_id();
								
									// 折扣的优惠
								
									DecimalFormat df=new DecimalFormat("0.00");  
										// Example with pay_all_pay "1550" and discount "0.8": the
										// total is 15.50, (int)(1550 × 0.8f) = 1240, so the amount
										// shows "12.40元" and the total line shows "15.50元(3.10元)".
										// The int cast truncates any fraction of a hundredth.
										if (discount!=null && !discount.equals("1.0")) {
											double totalYuan = Double
													.parseDouble(pay_all_pay) / 100;

										// 优惠后应付
										pay_should_pay = (int) (Integer
												.valueOf(pay_all_pay) * Float.parseFloat(discount));
										double payYuan = pay_should_pay / 100F;
										// 设置应付
										amount_pay.setText(
												df.format(payYuan)+ "元");

										double savedYuan = totalYuan
												- payYuan;
										amount_pay_all.setText( df.format(totalYuan) + "元("
												+ df.format(savedYuan)
												+ "元)");
									} else {
										// Without a discount the full amount is payable, and the
										// saving is shown as a literal "(0元)".
										double totalYuan = Double.parseDouble(pay_all_pay) / 100;
										// 设置应付
										pay_should_pay = Integer.valueOf(pay_all_pay);
									
										double payYuan = pay_should_pay / 100F;
									
										amount_pay.setText( df.format(payYuan) + "元");

										amount_pay_all.setText(df.format(totalYuan)+ "元(0元)");
									}
									// 计算时间
									try {
										// Works from the displayed texts, so it only gives a
										// result when DateUtils.DateTime output matches this
										// pattern; otherwise the empty catch leaves the duration
										// text as it was.
										DateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm");
										Date d1 = dfs.parse(outtime);
										Date d2 = dfs.parse(stoptime);
										// Example with 26 h 5 min between the times: days 1, hours
										// 2, minutes 5 → "1天2时5分"; 93 min → "1时33分"; 40 min →
										// "40分钟".
										long diff = d1.getTime() - d2.getTime();
										long days = diff / (1000 * 60 * 60 * 24);
										long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
										long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);

										if (days < 1) {
											if(hours < 1) {
												stop_long_time.setText(minutes + "分钟");
											} else {
												stop_long_time.setText(hours + "时"
														+ minutes + "分");
											}
										} else {
											stop_long_time.setText(days + "天"
													+ hours + "时" + minutes + "分");
										}

									} catch (Exception e) {
									}

								}
							} else if (parkOrder.getRescode().equals("-2") || parkOrder.getRescode().equals("-4") || parkOrder.getRescode().equals("-5")) {
								final String errmsg = parkOrder.getErrmsg();
							
								final Dialog alertDialog = new Dialog(PaymentActivity.this,R.style.dialog);
								LayoutInflater factory = LayoutInflater.from(PaymentActivity.this);
								final View textEntryView = factory.inflate(R.layout.pay_noinfo_dialog, null);
								alertDialog.setContentView(textEntryView);
								alertDialog.setCancelable(true);
								textEntryView.findViewById(R.id.dialog_dismiss).setOnClickListener(new OnClickListener() {
								
									@Override
									public void onClick(View v) {
										PaymentActivity.this.finish();
									}
								});
								alertDialog.show();
							} else {
								Toast.makeText(PaymentActivity.this, "服务器异常",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							// An empty or malformed answer, a missing field or an empty order list.
							Toast.makeText(PaymentActivity.this, "服务器异常",
									Toast.LENGTH_SHORT).show();
						}
					}
				});

	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// 从 ProvinceActivity / LetterActivity 回来时显示新选的车牌归属地
		if (pickingProvince) {
			pickingProvince = false;
			provinceStr = sp.getString("province", "");
			prvice_tx.setText(provinceStr);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume so Umeng can time the session for this screen.
		MobclickAgent.onPause(this);
	}

}
