/*
 * Loads the signed-in user's current parking bill from the server, shows it with any discount
 * applied, and forwards the amounts to OrderPayActivity when the pay button is pressed. onCreate
 * reads the user's phone, car id and pay flag from the "USER" preferences, binds the views and
 * wires the buttons. onStart then posts carId and phone to getBillingInfoNew.do each time the
 * screen becomes visible, so returning from the payment screen reloads the bill. The success
 * callback parses the JSON into ParkOrder and fills the fields that the pay button later copies
 * into the Intent. When there is no parking or the server reports a known error, it shows a dialog
 * that closes the screen.
 */
package com.norlatra.stopguide.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlatra.stopguide.entity.CarOrder;
import com.norlatra.stopguide.entity.ParkOrder;
import com.norlatra.stopguide.until.CartextUtils;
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
import com.umeng.analytics.MobclickAgent;
import com.ralvonex.stopguide.drivertest.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 自动缴费页面
 * 
 */
public class PaymentAutoActivity extends Activity {

	// 停车信息
	private TextView carnum_text, management, stop_time, out_time,
			amount_pay, amount_pay_all, order_id, parkName, spaces_id;

	private TextView favorable_pay; // 优惠金额

	private Button payorder_reback_btn, payorder_btn; // 后退

	/**
	 * Holds the latest instance, set in onCreate and not cleared here.
	 */
	public static PaymentAutoActivity payorderactivity = null;

	private SharedPreferences sp; // 获取SharedPreferencces得一些基本信息

	/**
	 * phone, batchNo, hostNo, carId and payflag come from preferences with "" as default; payflag
	 * is replaced by the first order's value once the bill loads.
	 */
	private String phone, batchNo, hostNo, carId, payflag, park_id; // 用户电话

	/**
	 * Amount due in fen after discount; it stays 0 until a bill loads, so pressing pay earlier
	 * sends "0".
	 */
	private int pay_should_pay = 0; // 实付金额
	
	/**
	 * Discount factor as text, where "1.0" means none. It is overwritten by the server value,
	 * which may be null.
	 */
	private String discount="1.0";
	
	private String plmPhone,fee,pay_all_pay;
	
	/**
	 * Parking-lot marker passed on as the "from" extra; it is replaced by the server's value when
	 * a bill loads.
	 */
	private String from = "1";
	
	private LinearLayout load_failure_layout;
	
	private String orderTag,car_license;
	
	private Button load_failure_im;

	private LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_order);
		payorderactivity = this;
		// Records in shared static state that payment starts from this screen; PayInfoActivity
		// sets "1" instead.
		WeiboConstants.paytag = "2";
		sp = getSharedPreferences("USER", MODE_PRIVATE);
		phone = sp.getString("phone", "");
		batchNo = sp.getString("batchNo", "");
		hostNo = sp.getString("hostNo", "");
		carId = sp.getString("carno", "");
		payflag = sp.getString("payFlag", "");
		System.out.println(batchNo + "," + hostNo);
		dialog=new LoadingDialog(this);
		// 初始化
		initView();

		// 控件的点击监听事件
		addListener();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 数据请求
		getOrderInfoNew(WeiboConstants.ZFurl+"getBillingInfoNew.do");
	}

	/**
	 * 初始化
	 */
	private void initView() {

		payorder_reback_btn = (Button) findViewById(R.id.payorder_reback_btn);
		payorder_btn = (Button) findViewById(R.id.payorder_btn);

		// 停车信息
		carnum_text = (TextView) findViewById(R.id.carnum_text); // 车牌号
		management = (TextView) findViewById(R.id.management); // 管理费
		order_id = (TextView) findViewById(R.id.order_id); // 订单号

		parkName = (TextView) findViewById(R.id.parkName); // 停车位
		stop_time = (TextView) findViewById(R.id.stop_time); // 停车时间
		out_time = (TextView) findViewById(R.id.out_time); // 出场时间
		amount_pay = (TextView) findViewById(R.id.amount_pay); // 应付金额
		amount_pay_all = (TextView) findViewById(R.id.amount_pay_all); // 应付总金额
		favorable_pay = (TextView) findViewById(R.id.favorable_pay); // 优惠金额
		spaces_id = (TextView) findViewById(R.id.spaces_id); // 车位号
		
		load_failure_layout = (LinearLayout) findViewById(R.id.load_failure_layout);
		load_failure_im = (Button) findViewById(R.id.load_failure_im);
		// The failure panel stays hidden until a request fails; onSuccess hides it again.
		load_failure_layout.setVisibility(View.GONE);
	}

	/**
	 * 控件的监听时间
	 */
	private void addListener() {

		// 后退按钮点击
		payorder_reback_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 缴费按钮点击
		payorder_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fields read here are null or defaults until getOrderInfoNew succeeds. A
				// failure while building or starting the Intent is only logged.
				try {
					orderTag = "0";
					Intent intent = new Intent(PaymentAutoActivity.this,
							OrderPayActivity.class);
					// fee is the full amount in fen before discount, while payfee below is the
					// discounted amount.
					intent.putExtra("fee", fee);
					intent.putExtra("payflag", payflag);
					intent.putExtra("phone", phone);
					intent.putExtra("park_id", park_id);
					intent.putExtra("payfee", pay_should_pay+"");
					intent.putExtra("discount", discount);
					intent.putExtra("payphone", plmPhone);
					intent.putExtra("orderid",order_id.getText().toString().trim());
					intent.putExtra("pay_hostls", pay_hostls);
					intent.putExtra("parkname", parkName.getText().toString());
					intent.putExtra("userMoney", usermoney);
					intent.putExtra("orderTag", orderTag);
					intent.putExtra("from",from);
					intent.putExtra("car_license",car_license);
					startActivity(intent);
				} catch (Exception e) {
					Log.e("捕获支付异常", ""+e);
				}

			}
		});
	}

	/**
	 * Both are set only from a successful bill reply; until then the pay button sends null for
	 * them.
	 */
	private String usermoney,pay_hostls;

	/**
	 * 网络请求获取订单信息，带优惠
	 */
	private void getOrderInfoNew(String urlAddress) {
		// A new dialog replaces the one made in onCreate, so each call, including a retry, shows
		// and dismisses its own.
		dialog = new LoadingDialog(this);
		dialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("carId", carId);
		requestParams.addBodyParameter("phone", phone);
		httpUtils.configCurrentHttpCacheExpiry(1000 * 60);
		httpUtils.send(HttpRequest.HttpMethod.POST, urlAddress, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dialog.dismiss();
						load_failure_layout.setVisibility(View.VISIBLE);
						// The retry button calls this method again with the same endpoint, built
						// on the base address in WeiboConstants.ZFurl.
						load_failure_im.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								getOrderInfoNew(WeiboConstants.ZFurl+"getBillingInfoNew.do") ;
							}
						});

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						dialog.dismiss();
						load_failure_layout.setVisibility(View.GONE);
						String orderStr = arg0.result;
						if (WeiboConstants.DEBUG) {
							Log.e("wop", "获取订单信息，带优惠 orderStr = " + orderStr);
						}

						Gson gson = new Gson(); // 创建Gson对象
						
						try {
							ParkOrder parkOrder = gson.fromJson(orderStr,ParkOrder.class); // 解析成实体对象
							
							// Read before the result check, so every reply path updates discount,
							// possibly to null.
							discount = parkOrder.getDiscount();
							
							ArrayList<CarOrder> order = new ArrayList<CarOrder>();
							
							// result "0" with rescode "0" means the user has no parked car; any
							// other rescode under result "0" is a bill to show.
							if(parkOrder.getResult().equals("0")){
								if(parkOrder.getRescode().equals("0")){
									AlertDialog.Builder dialogs = new AlertDialog.Builder(PaymentAutoActivity.this);
									dialogs.setCancelable(false);
									dialogs.setTitle("停车信息");
									dialogs.setMessage("您好像还没停车!");
									dialogs.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											finish();
												
										}
									});
									dialogs.show();
								}else{
									// Only the first order is shown. An empty list throws here,
									// and the catch below says so.
									order = parkOrder.getInfo(); // 获取当前订单的数据
									usermoney = parkOrder.getUserMoney();
									carnum_text.setText(CartextUtils.CarText(order.get(0).getCar_license())); // 车牌号
									// The pay_hostls number serves as the order id shown on screen
									// and read back by the pay button.
									pay_hostls = String.valueOf(order.get(0).getPay_hostls());
									order_id.setText(pay_hostls); // 订单号
									parkName.setText(order.get(0).getPark_name()); // 停车场
									
									String fee_depict = order.get(0).getFee_depict();							
									
									if ((fee_depict != null) && (!fee_depict.equals(""))) { // 获取管理费
										management.setText(fee_depict);
									}
									
									// Taken from the top-level reply, not from the order entry.
									from = parkOrder.getFrom(); // 获取停车场标示					
									
									stop_time.setText(DateUtils.DateTime(order.get(0).getArrive_time())); // 停车时间
									out_time.setText(DateUtils.DateTime(order.get(0).getDepark_time())); // 预计出场时间
									payflag = order.get(0).getPay_flag();
									plmPhone = order.get(0).getPlm_phone();
									car_license = order.get(0).getCar_license();
									
									park_id = order.get(0).getPark_id();
									spaces_id.setText(String.valueOf(order.get(0).getSeat_no()));
									// Amounts from the server are whole fen as text; an empty or
									// null value counts as zero.
									pay_all_pay = order.get(0).getPay_should_pay(); // 应交费用
									if(TextUtils.isEmpty(pay_all_pay)){
										pay_all_pay="0";
									}									
									// Integer division drops the fen, e.g. "1250" shows "12元";
									// each branch below replaces this text with two decimals.
									amount_pay.setText(String.valueOf((Integer.parseInt(pay_all_pay)/100)) + "元");
									fee = pay_all_pay;
									DecimalFormat df = new DecimalFormat("0.00");
									
									if (discount!=null) {
										
										// The check is an exact string match, so a discount of "1"
										// takes this branch; the factor 1 then gives the same
										// amounts with a zero saving.
										if(!discount.equals("1.0")){ //判断是否享有优惠 ， 参数存在discount变量中
										
											Double total = Double.parseDouble(pay_all_pay)/100;
											amount_pay_all.setText(String.valueOf(df.format(total)) +"元");
											// The result is truncated toward zero in fen. For
											// example, "1000" with discount "0.8" gives 800, so
											// the screen shows 10.00元 total, 8.00元 due and 2.00元
											// off.
											pay_should_pay = (int)(Integer.valueOf(pay_all_pay)*Float.parseFloat(discount));
											double pay_should_payValue = (pay_should_pay/100f);										
											amount_pay.setText(String.valueOf(df.format(pay_should_payValue)) +"元");
											// The saving is the difference of the two shown
											// amounts, not computed from the factor directly.
											double youhui = total - pay_should_payValue;
											favorable_pay.setText(String.valueOf(df.format(youhui))+"元");	
											
										}else{
											Double total = Double.parseDouble(pay_all_pay)/100;
											amount_pay_all.setText(String.valueOf(df.format(total)) +"元");
											pay_should_pay = Integer.valueOf(pay_all_pay);
											double pay_should_payValue = (pay_should_pay/100f);										
											amount_pay.setText(String.valueOf(df.format(pay_should_payValue)) +"元");
											favorable_pay.setText("0.00"+"元");										
										}
									}else{
										// With no discount from the server the full amount is due,
										// as in the "1.0" branch.
										Double total = Double.parseDouble(pay_all_pay)/100;
										amount_pay_all.setText(String.valueOf(df.format(total)) +"元");
										pay_should_pay = Integer.valueOf(pay_all_pay);
										double pay_should_payValue = (pay_should_pay/100f);										
										amount_pay.setText(String.valueOf(df.format(pay_should_payValue)) +"元");
										favorable_pay.setText("0.00"+"元");
									}									
								}
							}else {
								// These three codes carry a server message, shown in a dialog that
								// closes the screen; any other code only shows a toast.
								if(parkOrder.getRescode().equals("-2") || parkOrder.getRescode().equals("-4") || parkOrder.getRescode().equals("-5")){
									String errmsg = parkOrder.getErrmsg();
										AlertDialog.Builder dialogs = new AlertDialog.Builder(PaymentAutoActivity.this);
										dialogs.setCancelable(false);
										dialogs.setTitle("停车信息");
										dialogs.setMessage(errmsg);
										dialogs.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												finish();
													
											}
										});
										dialogs.show();									
								}else{
									Toast.makeText(getApplicationContext(), "服务器异常", Toast.LENGTH_SHORT).show();
								}
								
							}				
						} catch (Exception e) {
							// An empty or malformed answer, a missing field or an empty order list.
							Log.e("捕获异常", e+"");
							Toast.makeText(getApplicationContext(), "服务器异常", Toast.LENGTH_SHORT).show();
						}
						
					}

				});
	}	
	
	/**
	 * Each onResume must be matched by the onPause call below for Umeng to time the page.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
