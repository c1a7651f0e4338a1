/*
 * Runs the payment screen for one parking order: it reads amounts, order ids and user settings
 * from the launching Intent and the "USER" preferences, fetches payment account parameters from
 * the server, then lets the user pay by WeChat, Alipay, a bank flow run by GetTnTask, or account
 * balance. The from extra picks the backend: "1" posts to WeiboConstants.ZFurl endpoints, "2" to
 * the parksvc host, and it also picks which uid entry supplies app ids and keys. Every request is
 * an xUtils call whose callback dismisses the shared dialog field and parses the JSON with Gson.
 * Outcomes end either in ZFBPayEntryActivity, which gets a zfbState code, or in wxPayInfo, which
 * closes the order screens. Fields such as req, APP_ID, PARTNER and recharge are filled by one
 * step and read by a later one, so the click handlers must run before the methods they lead to.
 */
package com.norlatra.stopguide.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.norlatra.password.view.DialogWidget;
import com.norlatra.password.view.PayPasswordView;
import com.norlatra.password.view.PayPasswordView.OnPayListener;
import com.norlatra.stopguide.entity.CodeInfo;
import com.norlatra.stopguide.entity.LJCheckPwdMinEntivity;
import com.norlatra.stopguide.entity.LJbalancePayEntivity;
import com.norlatra.stopguide.entity.PayRelatedParametersEntivity;
import com.norlatra.stopguide.entity.WXPayEntivity;
import com.norlatra.stopguide.entity.WXPayInfo;
import com.norlatra.stopguide.entity.ZFBPayResult;
import com.norlatra.stopguide.entity.ZfbLJOrderEntivity;
import com.norlatra.stopguide.entity.ZfbOrderEntivity;
import com.norlatra.stopguide.unionpay.GetTnTask;
import com.norlatra.stopguide.until.MD5Util;
import com.norlatra.stopguide.until.NetWorkUntils;
import com.norlatra.stopguide.until.PayResult;
import com.norlatra.stopguide.until.SignUtils;
import com.norlatra.stopguide.widget.LoadingDialog;
import com.norlatra.stopguide.widget.PayDoneSendBalanceActivity;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.menu.WeiboConstants;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.cytalia.TopActivity;
import com.cytalia.TransactionPwdActivity;
import com.ralvonex.stopguide.drivertest.R;
import com.ralvonex.stopguide.drivertest.wxapi.ZFBPayEntryActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 二、订单支付界面
 * 
 */

public class OrderPayActivity extends Activity {

	/**
	 * Loading dialog used only by the bank flow; it is handed to GetTnTask, and cancelling it
	 * cancels that task.
	 */
	private LoadingDialog lodingdialog;
	/**
	 * Set to the current instance in onCreate and used as the Toast context in initRegisterData.
	 */
	public static OrderPayActivity orderpayactivity = null;
	private Button orderpay_back_btn = null;
	private LinearLayout weixin_orderpay_ly = null;
	private LinearLayout zhifubao_orderpay_ly = null;
	private LinearLayout balance_pay_ly = null;//银联支付
	private LinearLayout balance_pay_ccb = null;//建设银行直连支付
	private LinearLayout user_pay_layout = null;//余额支付
	private TextView usermeny_tishi = null;
	private TextView pay_txt_yecz = null;
	/**
	 * Created in onCreate without an app id; genPayReq registers APP_ID on it just before sending
	 * the request.
	 */
	private IWXAPI msgApi;// 微信
	/**
	 * Recreated on each WeChat click; genPayReq only appends the signature to it for the debug
	 * log.
	 */
	private StringBuffer sb;
	/**
	 * Created by the WeChat click before the prepay request; genPayReq fills its fields from
	 * payReply.
	 */
	private PayReq req;
	/**
	 * Shared by the WeChat prepay, balance-with-password and no-password replies, so it holds
	 * whichever response arrived last.
	 */
	private WXPayEntivity payReply = null;
	private TextView pay_num_text = null;
	// 定义canshu
	private String park_id = "";
	/**
	 * Order id from the "orderid" extra; sent as orderid or payNo to most endpoints.
	 */
	private String payno = "";// 支付流水号
	private String discount = "";// 折扣参数
	/**
	 * Amount in cents: it is parsed as an int and divided by 100 for display, so "1250" shows as
	 * 12.50.
	 */
	private String payfee = "";// 支付金额
	private String fee = "";//交易总额
	private String phone = "";// 车主手机号
	private String car_license = "";// 车牌号
	/**
	 * Kept at this default unless the "payphone" extra is exactly 11 characters long.
	 */
	private String payphone = "11111111111";// 绑定支付号码
	private String payflag = "";// 支付来源
	private String parkname = "";// 停车场名称
	/**
	 * Used as the Alipay out_trade_no and as the key when asking either backend whether the Alipay
	 * order was paid.
	 */
	private String pay_hostls = "";// 阿里支付 流水号
	/**
	 * Balance parsed as an int in onStart and compared with payfee.
	 */
	private String usermoney = "";//用户余额
	private DialogWidget mDialogWidget = null;//密码框
	/**
	 * Amount in cents shown in the password dialog and sent as fee; set from getPayShould on the
	 * "1" route and from payfee on the "2" route.
	 */
	private String recharge = "";
	/**
	 * Payment id returned by RechargeDetaNew and sent back by initRegisterData with the password.
	 */
	private String payid = "";//订单号
	private SharedPreferences mSharedPreferences;// 获取保存车牌号。 汽车状态
	private String from = "";// 订单来源
	private String orderTag = "";// 哪个界面过来的
	/**
	 * Threshold in cents for paying without a password; compared with payfee on the "1" balance
	 * route.
	 */
	private String mianmi = "";//是否免密
	/**
	 * "1" means a payment password exists and "0" means it does not; re-read from preferences on
	 * every balance click.
	 */
	private String pwdstate = "";//是否设置了密码
	
	/**
	 * Null until configuration.do answers; WeChat and Alipay clicks do nothing while it is null or
	 * its result/rescode are not "0"/"1".
	 */
	private PayRelatedParametersEntivity mPayRelatedParametersEntivity = null;
	/**
	 * PARTNER, SELLER and RSA_PRIVATE are copied from a uid entry on each Alipay click and stay
	 * empty until then, which makes pay() show its warning dialog.
	 */
	private String PARTNER = "";
	private String SELLER = "";
	private String RSA_PRIVATE = "";//商户私钥
	/**
	 * Filled on the WeChat click from the uid entry chosen by from; read when registering the
	 * WeChat API.
	 */
	private String APP_ID = "";
	/**
	 * Result code passed to ZFBPayEntryActivity: "0" success, "-1" failure, "-2" failure or
	 * cancel, "2" still pending.
	 */
	private String zfbState = "";//状态
	/**
	 * "999" or "105", set by the two bank clicks; passed to GetTnTask and as the "who" extra on
	 * the result screen.
	 */
	private String bankid = "";//银联或者建设 银行
	/**
	 * Shared loading dialog; each request replaces it with a new one, and callbacks dismiss
	 * whatever instance is current when they run.
	 */
	private LoadingDialog dialog;
	private GetTnTask getTnTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_pay);
		orderpayactivity = this;

		// The app id is not known yet, because it arrives later in the configuration reply.
		msgApi = WXAPIFactory.createWXAPI(this, null);
		lodingdialog = new LoadingDialog(this);
		// The same "USER" file supplies phone, threshold and password state here and stores
		// car_license, carno and Tag later.
		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
		phone = mSharedPreferences.getString("phone", "");
		mianmi = mSharedPreferences.getString("moneymin", "");
		pwdstate = mSharedPreferences.getString("pwdstate", "");

		fee = getIntent().getStringExtra("fee");// 交易总额
		payfee = getIntent().getStringExtra("payfee");// 支付金额
		discount = getIntent().getStringExtra("discount");// 折扣参数
		park_id = getIntent().getStringExtra("park_id");// 停车场id
		payno = getIntent().getStringExtra("orderid");// 支付流水号id
		from = getIntent().getStringExtra("from");// 订单来源
		if (WeiboConstants.DEBUG) {
			Log.e("wop", " from = " + from);
		}
		car_license = getIntent().getStringExtra("car_license");
		payflag = getIntent().getStringExtra("payflag");// 支付来源
		usermoney = getIntent().getStringExtra("userMoney");//用户余额
		orderTag = getIntent().getStringExtra("orderTag");//哪个界面过来的
		// Only a value of exactly 11 characters replaces the default; a 10-character value leaves
		// "11111111111".
		if (getIntent().getStringExtra("payphone").length() == 11) {
			payphone = getIntent().getStringExtra("payphone");// 绑定支付号码
		} else {
			payphone = "11111111111";
		}

		parkname = getIntent().getStringExtra("parkname");// 停车场名称
		pay_hostls = getIntent().getStringExtra("pay_hostls");

		orderpay_back_btn = (Button) findViewById(R.id.orderpay_back_btn);
		weixin_orderpay_ly = (LinearLayout) findViewById(R.id.weixin_orderpay_ly);
		zhifubao_orderpay_ly = (LinearLayout) findViewById(R.id.zhifubao_orderpay_ly);
		balance_pay_ly = (LinearLayout) findViewById(R.id.balance_pay_ly);
		balance_pay_ccb = (LinearLayout) findViewById(R.id.balance_pay_ccb);
		user_pay_layout = (LinearLayout) findViewById(R.id.user_pay_layout);
		usermeny_tishi = (TextView) findViewById(R.id.usermeny_tishi);
		pay_txt_yecz = (TextView) findViewById(R.id.pay_txt_yecz);
		pay_txt_yecz.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 设置下划线
		pay_txt_yecz.getPaint().setAntiAlias(true);// 去掉锯齿
		pay_num_text = (TextView) findViewById(R.id.pay_num_text);
		DecimalFormat df = new DecimalFormat("0.00");
		// Converts cents to a two-decimal amount, for example "1250" gives 12.5 and is shown as
		// "12.50", and "5" shows as "0.05".
		pay_num_text.setText(df.format(Integer.parseInt(payfee)/100.0f));

		weixin_orderpay_ly.setOnClickListener(click);
		zhifubao_orderpay_ly.setOnClickListener(click);
		orderpay_back_btn.setOnClickListener(click);
		balance_pay_ly.setOnClickListener(click);
		balance_pay_ccb.setOnClickListener(click);
		user_pay_layout.setOnClickListener(click);
		pay_txt_yecz.setOnClickListener(click);
		
		//来吉订单不走银联和建设
		if (from.equals("2")) {
			balance_pay_ly.setVisibility(View.GONE);
			balance_pay_ccb.setVisibility(View.GONE);
		}

		// 获取支付相关账号
		if (!NetWorkUntils.isNetworkConnected(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), "网络未连接，请先打开网络连接",
					Toast.LENGTH_SHORT).show();
		} else {
			getPayRelatedParameters(WeiboConstants.ZFurl
					+ "configuration.do");
		}
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		//判断余额如果少于支付金额 不让点击余额支付按钮
		if (Integer.parseInt(usermoney) <= Float.parseFloat(payfee)) {
			user_pay_layout.setClickable(false);
			usermeny_tishi.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * 获取支付相关参数(appid, mch_id等)
	 */
	private void getPayRelatedParameters(String urls) {
		// Shows a fresh loading dialog stored in the shared field; both callbacks dismiss it.
		dialog = new LoadingDialog(this);
		dialog.show();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// The server identifies the caller by flag=APP and answers with a list of payment entries
		// keyed by uid.
		params.addBodyParameter("flag", "APP");
		// xUtils cache expiry for this HttpUtils, 1000 * 60 = 60000 ms.
		http.configCurrentHttpCacheExpiry(1000 * 60);
		http.send(HttpMethod.POST, urls, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				String str = responseInfo.result;
				if (WeiboConstants.DEBUG) {
					// 返回内容含商户私钥，不写入日志
					Log.e("wop", "获取支付相关账号参数");
				}
				Gson gs = new Gson();
				// On failure the field stays null, which keeps the WeChat and Alipay clicks from
				// doing anything.
				mPayRelatedParametersEntivity = gs.fromJson(str,
						PayRelatedParametersEntivity.class);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking needs matching onResume and onPause calls on every activity.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 检查是否安装微信客户端
	 */
	private boolean isWXAppInstalledAndSupported() {
		// Uses its own API instance registered with the APP_ID chosen by the click, so it must run
		// after that click has set APP_ID.
		IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp(APP_ID);

		// Both checks must pass: WeChat installed and supporting the pay API.
		return msgApi.isWXAppInstalled()
				&& msgApi.isWXAppSupportAPI();
	}
	
	/**
	 * 政服务器微信支付
	 */
	private void WeiXinPayDetaNew(String urls) {
		dialog = new LoadingDialog(this);
		dialog.show();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// The "1" backend gets both the total (fee) and the amount to pay (payfee) along with
		// discount and park_id.
		params.addBodyParameter("carId", car_license);// 车牌号
		params.addBodyParameter("fee", fee);// 交易总额
		params.addBodyParameter("phone", phone);// 车主手机号
		params.addBodyParameter("orderid", payno);// 流水号
		params.addBodyParameter("payflag", payflag);// 微信来源
		params.addBodyParameter("payphone", payphone);// 绑定支付号码
		params.addBodyParameter("parkname", parkname);// 停车场名称
		params.addBodyParameter("payfee", payfee);// 支付金额
		params.addBodyParameter("discount", discount);// 折扣参数
		params.addBodyParameter("park_id", park_id);// 停车场id
		http.configCurrentHttpCacheExpiry(1000 * 60);
		http.send(HttpMethod.POST, urls, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				String str = responseInfo.result;
				if (WeiboConstants.DEBUG) {
					Log.e("wop", "政府微信支付 1，预支付请求 = " + str);
				}
				Gson gs = new Gson();
				payReply = gs.fromJson(str, WXPayEntivity.class);
				try {
					// Result "0" means the prepay order was created and payReply carries the
					// fields genPayReq needs.
					if (payReply.getResult().equals("0")) {

						boolean wxtype = isWXAppInstalledAndSupported();
						if (wxtype) {
							// 保存车牌号
							Editor PrefsFileEdit = mSharedPreferences.edit();
							PrefsFileEdit.putString("car_license", car_license);
							PrefsFileEdit.commit();

							genPayReq();
						} else {
							Toast.makeText(getApplicationContext(), "你还没有安装微信",
									Toast.LENGTH_SHORT).show();
						}

					} else if (payReply.getResult().equals("1")) {
						// Only rescodes 1, 2, -1 and 4 produce a message; any other rescode with
						// result "1" shows nothing.
						if (payReply.getRescode().equals("1")) {
							Toast.makeText(getApplicationContext(), "失败;参数为空",
									Toast.LENGTH_SHORT).show();
						} else if (payReply.getRescode().equals("2")) {
							Toast.makeText(getApplicationContext(), "失败：预支付请求失败",
									Toast.LENGTH_SHORT).show();
						} else if (payReply.getRescode().equals("-1")) {
							Toast.makeText(getApplicationContext(), "失败：数据库异常",
									Toast.LENGTH_SHORT).show();
						} else if (payReply.getRescode().equals("4")) {
							Toast.makeText(getApplicationContext(), "失败：折扣异常",
									Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					Log.e("捕获", "");
				}
			}
		});
	}
	
	/**
	 * 来吉服务器微信支付
	 */
	private void WeiXinPayDetaLJ(String urls) {
		dialog = new LoadingDialog(this);
		dialog.show();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("phone", phone);//车主手机号
		params.addBodyParameter("carId", car_license);// 车牌号
		// Unlike the "1" request, this sends payfee as fee, a fixed payflag of "ljapp", and no
		// discount or park_id.
		params.addBodyParameter("fee", payfee);// 交易金额
		params.addBodyParameter("orderid", payno);// 流水号
		params.addBodyParameter("payflag", "ljapp");// 微信来源
		params.addBodyParameter("payphone", payphone);// 绑定支付号码
		params.addBodyParameter("parkname", parkname);// 停车场名称
		http.configCurrentHttpCacheExpiry(1000 * 60);
		http.send(HttpMethod.POST, urls, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				String str = responseInfo.result;
				if (WeiboConstants.DEBUG) {
					Log.e("wop", "来吉微信支付 1，预支付请求 = " + str);
				}
				Gson gs = new Gson();
				payReply = gs.fromJson(str, WXPayEntivity.class);
				try {
					if (payReply.getResult().equals("0")) {

						boolean wxtype = isWXAppInstalledAndSupported();
						if (wxtype) {
							// 保存车牌号
							Editor PrefsFileEdit = mSharedPreferences.edit();
							PrefsFileEdit.putString("car_license", car_license);
							PrefsFileEdit.commit();

							genPayReq();
						} else {
							Toast.makeText(getApplicationContext(), "你还没有安装微信",
									Toast.LENGTH_SHORT).show();
						}

					} else if (payReply.getResult().equals("1")) {
						if (payReply.getRescode().equals("1")) {
							Toast.makeText(getApplicationContext(), "失败;参数为空",
									Toast.LENGTH_SHORT).show();
						} else if (payReply.getRescode().equals("2")) {
							Toast.makeText(getApplicationContext(), "失败：预支付请求失败",
									Toast.LENGTH_SHORT).show();
						} else if (payReply.getRescode().equals("-1")) {
							Toast.makeText(getApplicationContext(), "失败：数据库异常",
									Toast.LENGTH_SHORT).show();
						} 
					}
				} catch (Exception e) {
					Log.e("捕获", "");
				}
			}
		});
	}

	/**
	 * 微信支付
	 */
	private void genPayReq() {
		// Copies the server-signed prepay fields into req, which the WeChat click created; the
		// sign comes from the server and is not computed here.
		req.appId = payReply.getAppid();
		req.partnerId = payReply.getPartnerid();
		req.prepayId = payReply.getPrepayid();
		req.packageValue = payReply.getPackageval();
		req.nonceStr = payReply.getNoncestr();
		req.timeStamp = payReply.getTimestamp();
		req.sign = payReply.getSign();
		// Registers with the same APP_ID the server used for the prepay order before sending the
		// request.
		msgApi.registerApp(APP_ID);
		msgApi.sendReq(req);

		// Used only to build the debug log text; the payment result is not handled in this class.
		sb.append("sign\n" + req.sign + "\n\n");
		if (WeiboConstants.DEBUG) {
			Log.e("wop", "微信支付 2，支付请求 = " + sb.toString());
		}
	}

	/**
	 * 点击button
	 */
	private OnClickListener click = new OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.orderpay_back_btn:
				// 返回
				OrderPayActivity.this.finish();
				break;
			case R.id.pay_txt_yecz:
				// Opens the top-up screen; the balance check in onStart runs again when the user
				// comes back.
				startActivity(new Intent(OrderPayActivity.this, TopActivity.class));
				break;
			case R.id.user_pay_layout:
				//余额
				if (!NetWorkUntils.isNetworkConnected(getApplicationContext())) {
					Toast.makeText(getApplicationContext(), "网络未连接，请先打开网络连接",
							Toast.LENGTH_SHORT).show();
				} else {
					//调用支付密码接口
					pwdstate = mSharedPreferences.getString("pwdstate", "");// 密码
					if (from.equals("1")) {
						if (pwdstate.equals("1")) {
							// With a threshold of "2000" and payfee "1500", 2000 >= 1500, so
							// payment goes through payOrderNew.do without a password; at "1000" it
							// goes through yueNew.do and the password dialog.
							if (Integer.parseInt(mianmi) >= Integer.parseInt(payfee)) {
								//免密的直接支付，不用另外走获取密码
								MoneyMianDetaNew(WeiboConstants.ZFurl+"payOrderNew.do");
							} else {
								RechargeDetaNew(WeiboConstants.ZFurl+"yueNew.do");
							}
						} else if (pwdstate.equals("0")) {
							Toast.makeText(getApplicationContext(), "请设置账户密码", Toast.LENGTH_SHORT).show();
							startActivity(new Intent(OrderPayActivity.this, TransactionPwdActivity.class));
						}
					} else if (from.equals("2")) {
						//来吉服务器
						if (pwdstate.equals("1")) {
							// The "2" backend decides whether a password is needed, so typeid "01"
							// is sent with an empty password.
							CheckPwdMin("01", phone, payno, payfee, "");//来吉订单走来吉余额支付
						} else if (pwdstate.equals("0")) {
							Toast.makeText(getApplicationContext(), "请设置账户密码", Toast.LENGTH_SHORT).show();
							startActivity(new Intent(OrderPayActivity.this, TransactionPwdActivity.class));
						}
					}
				}
				break;
			case R.id.weixin_orderpay_ly:
				// 微信
				if (!NetWorkUntils.isNetworkConnected(getApplicationContext())) {
					Toast.makeText(getApplicationContext(), "网络未连接，请先打开网络连接",
							Toast.LENGTH_SHORT).show();
				} else {
					// Requires the configuration reply to be present with result "0" and rescode
					// "1".
					if (mPayRelatedParametersEntivity != null
							&& mPayRelatedParametersEntivity.getResult().equals(
									"0")
							&& mPayRelatedParametersEntivity.getRescode().equals(
									"1")) {
						// A fresh request and log buffer for every WeChat attempt.
						req = new PayReq();
						sb = new StringBuffer();
						if (from.equals("1")) {
							//调用政府的微信支付
							List<PayRelatedParametersEntivity.ParametersInfoEntry> infolist = mPayRelatedParametersEntivity
									.getInfo();
							// Takes the app id from the entry with uid "101"; if several match,
							// the last one wins, and if none matches APP_ID stays as it was.
							for (PayRelatedParametersEntivity.ParametersInfoEntry mParametersInfoEntry : infolist) {
								String uid = mParametersInfoEntry.getUid();
								if (uid != null && uid.equals("101")) {
									APP_ID = mParametersInfoEntry.getAppid();
								}
							}
							WeiXinPayDetaNew(WeiboConstants.ZFurl+"zfwxpayReqNew.do");
						} else if (from.equals("2")) {
							//调用来吉的微信支付
							List<PayRelatedParametersEntivity.ParametersInfoEntry> infolist = mPayRelatedParametersEntivity
									.getInfo();
							for (PayRelatedParametersEntivity.ParametersInfoEntry mParametersInfoEntry : infolist) {
								String uid = mParametersInfoEntry.getUid();
								// The "2" backend uses the entry with uid "103" instead.
								if (uid != null && uid.equals("103")) {
									APP_ID = mParametersInfoEntry.getAppid();
								}
							}
							//来吉微信统一下单
							WeiXinPayDetaLJ(WeiboConstants.ZFurl+"ljwxpayReq.do");
						}
					}
				}
				break;
			case R.id.zhifubao_orderpay_ly:
				// 支付宝
				if (!NetWorkUntils.isNetworkConnected(getApplicationContext())) {
					Toast.makeText(getApplicationContext(), "网络未连接，请先打开网络连接",
							Toast.LENGTH_SHORT).show();
				} else {
					if (mPayRelatedParametersEntivity != null
							&& mPayRelatedParametersEntivity.getResult().equals(
									"0")
							&& mPayRelatedParametersEntivity.getRescode().equals(
									"1")) {
						if (from.equals("1")) {
							//政府支付宝
							List<PayRelatedParametersEntivity.ParametersInfoEntry> infolist = mPayRelatedParametersEntivity
									.getInfo();
							for (PayRelatedParametersEntivity.ParametersInfoEntry mParametersInfoEntry : infolist) {
								String uid = mParametersInfoEntry.getUid();
								// The uid "109" entry maps appid to PARTNER, mch_id to SELLER and
								// api_key to RSA_PRIVATE, the three values pay() signs with.
								if (uid != null && uid.equals("109")) {
									PARTNER = mParametersInfoEntry.getAppid();
									SELLER = mParametersInfoEntry.getMch_id();
									RSA_PRIVATE = mParametersInfoEntry.getApi_key();
								}
							}
						} else if (from.equals("2")) {
							//来吉支付宝
							List<PayRelatedParametersEntivity.ParametersInfoEntry> infolist = mPayRelatedParametersEntivity
									.getInfo();
							for (PayRelatedParametersEntivity.ParametersInfoEntry mParametersInfoEntry : infolist) {
								String uid = mParametersInfoEntry.getUid();
								// The "2" backend uses the entry with uid "104" for the same three
								// values.
								if (uid != null && uid.equals("104")) {
									PARTNER = mParametersInfoEntry.getAppid();
									SELLER = mParametersInfoEntry.getMch_id();
									RSA_PRIVATE = mParametersInfoEntry.getApi_key();
								}
							}
						}

						// If no entry matched, the keys stay empty and pay() stops at its warning
						// dialog.
						pay();
					}
				}
				break;
			case R.id.balance_pay_ly:
				// 使用银联
				bankid = "999";
				yinLinPay(bankid);
				break;
			case R.id.balance_pay_ccb:
				// 建行
				bankid = "105";//建设
				yinLinPay(bankid);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * what codes for the handler; SDK_PAY_FLAG carries the Alipay result string from the pay
	 * thread.
	 */
	private static final int SDK_PAY_FLAG = 3;
	private static final int SDK_CHECK_FLAG = 4;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// PayResult parses the raw SDK string to get resultStatus.
				PayResult payResult = new PayResult((String) msg.obj);
				if (WeiboConstants.DEBUG) {
					Log.e("wop", "payResult = " + msg.obj);
				}

				// 返回码
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					
					// A "9000" from the SDK is checked again with the backend that owns the order
					// before success is shown.
					if (from.equals("1")) {
						//走政府的服务器 ---> 政府的服务器调用阿里去判断订单
						getZFBOrderDeta(WeiboConstants.ZFurl
								+ "zfbresult.do");
					} else if (from.equals("2")) {
						//来吉服务器  ---->来吉的服务器去调用阿里 判断订单
						getLJZFBOrderDeta("http://www.parkpay.example:9080/parksvc/wbRequest/LjZfbReturnUrl.aspx?");
					}
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						// The non-"9000" path goes straight to the result screen with an empty
						// "who" and without car_license.
						zfbState = "2";
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						zfbState = "-2";
					}
					
					Intent i = new Intent(getApplicationContext(),
							ZFBPayEntryActivity.class);
					i.putExtra("zfbState", zfbState);
					i.putExtra("who", "");
					startActivity(i);
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(OrderPayActivity.this,
						"检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			case 5:
				// Sent by getYLOrderDeta 2000 ms after a bank "success"; it uses
				// WeiboConstants.usertel instead of the phone field.
				String urls = "http://www.parkpay.example/ZhengfuSvr/ylqueryPayResult.do";
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("phone", WeiboConstants.usertel);
				params.addBodyParameter("payNo", payno);
				httpUtils.configCurrentHttpCacheExpiry(1000 * 60);
				httpUtils.send(HttpRequest.HttpMethod.POST, urls, params,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								// Dismisses the dialog getYLOrderDeta created before posting this
								// message.
								dialog.dismiss();
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								dialog.dismiss();
								String str = responseInfo.result;
								if (WeiboConstants.DEBUG) {
									Log.e("wop", "银联支付和建行支付 第四步：  去服务器判断商品是否真的交易成功  = " + str);
								}
								
								Gson gs = new Gson();
								ZFBPayResult mZFBPayResult = gs.fromJson(str, ZFBPayResult.class);
								try {
									if (mZFBPayResult.getResult().equals("0")) {
										// Rescode "0" or "2" with result "0" counts as paid; any
										// other rescode is reported with its code.
										if (mZFBPayResult.getRescode().equals("0")) {
											zfbState = "0";//成功
										} else if (mZFBPayResult.getRescode().equals("2")) {
											zfbState = "0";//成功
										} else {
											zfbState = "-1";//失败
											Toast.makeText(getApplicationContext(), "支付:"+mZFBPayResult.getRescode(), Toast.LENGTH_SHORT).show();
										}
									} else if (mZFBPayResult.getResult().equals("1")) {
										zfbState = "-1";//失败
										Toast.makeText(getApplicationContext(), "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
									}
									
									// "who" carries bankid so the result screen knows which bank
									// flow finished.
									Intent iz = new Intent(getApplicationContext(), ZFBPayEntryActivity.class);
									iz.putExtra("zfbState", zfbState);
									iz.putExtra("who", bankid);
									iz.putExtra("car_license", car_license);
									startActivity(iz);
								} catch (Exception e) {
									Log.e("捕获", "");
								}

							}
						});
				break;
			default:
				break;
			}
		};
	};

	/**
	 * call alipay sdk pay. 调用SDK支付
	 * 
	 */
	private void pay() {
		// All three Alipay values must be non-empty; otherwise a warning dialog with a no-op
		// button is shown and nothing is sent.
		if (TextUtils.isEmpty(PARTNER) || TextUtils.isEmpty(RSA_PRIVATE)
				|| TextUtils.isEmpty(SELLER)) {
			new AlertDialog.Builder(this)
					.setTitle("警告")
					.setMessage("需要配置PARTNER | RSA_PRIVATE| SELLER")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialoginterface, int i) {
								}
							}).show();
			return;
		}

		// Price is cents divided by 100 as a float string: "1250" gives "12.5" and "1200" gives
		// "12.0".
		String orderInfo = getOrderInfo("畅行停车(车牌缴费)订单编号："+pay_hostls,
				"停车费",
				String.valueOf(Integer.parseInt(payfee)/100.0f));

		// 对订单做RSA 签名
		String sign = sign(orderInfo);
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign
				+ "\"&" + getSignType();

		if (WeiboConstants.DEBUG) {
			Log.e("wop", "getOrderInfo = " +  orderInfo);
		}
		// PayTask.pay blocks until the user finishes, so it runs on its own thread and posts the
		// result to handler as SDK_PAY_FLAG.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(OrderPayActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	public String getOrderInfo(String subject, String body, String price) {

		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";
		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";
		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + pay_hostls + "\"";
		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";
		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		if (from.equals("1")) {
			// The notify URL follows the backend; when from is neither "1" nor "2" no notify_url
			// is added.
			orderInfo += "&notify_url=" + "\""
					+ "http://www.parkpay.example/ZhengfuSvr/newzfbpayNotify.do?"
					+ "\"";
		} else if (from.equals("2")) {
			orderInfo += "&notify_url=" + "\""
					+ "http://www.parkpay.example:9080/parksvc/wbRequest/LjZfbResult.aspx?"
					+ "\"";
		}

		// 接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";
		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		// 默认30分钟，一旦超时，该笔交易就会自动被关闭。
		// 取值范围：1m～15d。
		// m-分钟，h-小时，d-天，1c-当天（无论交易何时创建，都在0点关闭）。
		// 该参数数值不接受小数点，如1.5h，可转换为90m。
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径，可空
		orderInfo += "&return_url=\"m.alipay.com\"";

		return orderInfo;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String content) {
		// Signs with the RSA_PRIVATE copied on the Alipay click.
		return SignUtils.sign(content, RSA_PRIVATE);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		// Appended after the signature in pay(); it names the signing algorithm to Alipay.
		return "sign_type=\"RSA\"";
	}
	
	/**
	 * 像政府服务器查询订单支付
	 */
	private void getZFBOrderDeta(String urls) {
		dialog = new LoadingDialog(this);
		dialog.show();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// The "1" backend is queried by payNo, while the "2" backend takes the same value as
		// orderid.
		params.addBodyParameter("payNo", pay_hostls);//订单号
		params.addBodyParameter("phone", phone);// 车主手机号
		http.configCurrentHttpCacheExpiry(1000 * 60);
		http.send(HttpMethod.POST, urls, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				String str = responseInfo.result;
				if (WeiboConstants.DEBUG) {
					Log.e("wop", "getZFBOrderDeta = " + str);
				} 
				Gson gs = new Gson();
				ZfbOrderEntivity zfbOrder = gs.fromJson(str, ZfbOrderEntivity.class);
				// Result "0" with rescode "0" or "2" is success; everything else, including a
				// non-"0" result, becomes "-1".
				if (zfbOrder.getResult().equals("0")) {
					if (zfbOrder.getRescode().equals("0")) {
						zfbState = "0";//成功
					} else if (zfbOrder.getRescode().equals("2")) {
						zfbState = "0";//成功
					} else {
						zfbState = "-1";//失败
					}
				} else {
					zfbState = "-1";//失败
				}
				// The result screen opens for both success and failure; on a network failure only
				// the dialog closes and the user stays here.
				Intent j = new Intent(getApplicationContext(), ZFBPayEntryActivity.class);
				j.putExtra("zfbState", zfbState);
				j.putExtra("car_license", car_license);
				j.putExtra("who", "");
				startActivity(j);
				
			}
		});
	}
	
	/**
	 * 像来吉服务器查询阿里支付是否订单支付
	 */
	private void getLJZFBOrderDeta(String urls) {
		dialog = new LoadingDialog(this);
		dialog.show();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("orderid", pay_hostls);//订单号
		params.addBodyParameter("phone", phone);// 车主手机号
		http.configCurrentHttpCacheExpiry(1000 * 60);
		// The URL ends with "?", but the parameters go in the POST body.
		http.send(HttpMethod.POST, urls, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				String str = responseInfo.result;
				if (WeiboConstants.DEBUG) {
					Log.e("wop", "getLJZFBOrderDeta= " + str);
				} 
				Gson gs = new Gson();
				ZfbLJOrderEntivity zfbOrder = gs.fromJson(str, ZfbLJOrderEntivity.class);
				// Only the exact string "TRUE" counts as paid.
				if (zfbOrder.getResult().equals("TRUE")) {
					zfbState = "0";//成功
				} else {
					zfbState = "-1";//失败
				}
				Intent j = new Intent(getApplicationContext(), ZFBPayEntryActivity.class);
				j.putExtra("zfbState", zfbState);
				j.putExtra("car_license", car_license);
				j.putExtra("who", "");
				startActivity(j);
				
			}
		});
	}
	
	
	/**
	 * 政服务器余额支付
	 */
	private void RechargeDetaNew(String urls) {
		dialog = new LoadingDialog(this);
		dialog.show();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("carId", car_license);// 车牌号
		params.addBodyParameter("parkname", parkname);// 停车场名称
		params.addBodyParameter("phone", phone);// 车主手机号
		params.addBodyParameter("fee", fee);// 交易总额
		params.addBodyParameter("orderid", payno);// 流水号
		params.addBodyParameter("payflag", payflag);// 微信来源
		params.addBodyParameter("payphone", payphone);// 支付号码
		params.addBodyParameter("payfee", payfee);// 支付金额
		params.addBodyParameter("discount", discount);// 折扣参数
		params.addBodyParameter("park_id", park_id);// 停车场id
		http.configCurrentHttpCacheExpiry(1000 * 60);
		http.send(HttpMethod.POST, urls, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				String str = responseInfo.result;
				if (WeiboConstants.DEBUG) {
					Log.e("wop", "余额支付 2，密码支付 = " + str);
				}
				Gson gs = new Gson();
				payReply = gs.fromJson(str, WXPayEntivity.class);
				try {
					if (payReply.getResult().equals("0")) {
						// recharge and payid must be set before the dialog is built, because
						// getDecorViewDialog and initRegisterData read them.
						recharge = payReply.getPayShould();
						payid = payReply.getPayId();
						// Closes any earlier password dialog so only one stays open.
						if (mDialogWidget != null) {
							mDialogWidget.dismiss();
							mDialogWidget = null;
						}
						mDialogWidget = new DialogWidget(OrderPayActivity.this, getDecorViewDialog());
						mDialogWidget.show();

					} else if (payReply.getResult().equals("1")) {
						if (payReply.getRescode().equals("1")) {
							Toast.makeText(getApplicationContext(), "失败;参数为空",
									Toast.LENGTH_SHORT).show();
						} else if (payReply.getRescode().equals("2")) {
							Toast.makeText(getApplicationContext(), "失败：预支付请求失败",
									Toast.LENGTH_SHORT).show();
						} else if (payReply.getRescode().equals("-1")) {
							Toast.makeText(getApplicationContext(), "失败：数据库异常",
									Toast.LENGTH_SHORT).show();
						} 
					}
				} catch (Exception e) {
					Log.e("捕获", "");
				}
			}
		});
	}

	/**
	 * 政府服务器免密支付
	 * 
	 */
	private void MoneyMianDetaNew(String urls) {
		dialog = new LoadingDialog(this);
		dialog.show();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("parkname", parkname);// 停车场名称 
		params.addBodyParameter("phone", phone);// 车主手机号
		params.addBodyParameter("fee", fee);// 交易总额
		params.addBodyParameter("orderid", payno);// 流水号
		params.addBodyParameter("payflag", payflag);// 支付来源
		params.addBodyParameter("payphone", payphone);// 支付号码
		params.addBodyParameter("payfee", payfee);// 支付金额
		params.addBodyParameter("parkname", parkname);// 停车场名称
		params.addBodyParameter("discount", discount);// 折扣参数
		params.addBodyParameter("park_id", park_id);// 停车场id
		http.configCurrentHttpCacheExpiry(1000 * 60);
		http.send(HttpMethod.POST, urls, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				String str = responseInfo.result;
				if (WeiboConstants.DEBUG) {
					Log.e("wop", "余额支付 1，免密支付  = " + str);
				}

				Gson gs = new Gson();
				payReply = gs.fromJson(str, WXPayEntivity.class);
				try {
					if (payReply.getResult().equals("0")) {
						// Only rescode "0" counts as paid; result "0" with any other rescode shows
						// nothing.
						if (payReply.getRescode().equals("0")) {
							String getcrad = mSharedPreferences.getString("carno", "");
							// The Tag flag is set only when the payment was for the plate stored
							// as carno.
							if (getcrad.equals(car_license)) {
								Editor PrefsFileEdit = mSharedPreferences.edit();
								PrefsFileEdit.putString("Tag", "1");
								PrefsFileEdit.commit();
							}
							wxPayInfo("090", phone);
						}
					} else if (payReply.getResult().equals("1")) {
						if (payReply.getRescode().equals("1")) {
							Toast.makeText(getApplicationContext(), "支付失败;请更换支付方式",
									Toast.LENGTH_SHORT).show();
						} else if (payReply.getRescode().equals("2")) {
							// Rescode "2" shows the server's own error text.
							String errorstr = payReply.getErrmsg();
							Toast.makeText(getApplicationContext(), errorstr,
									Toast.LENGTH_SHORT).show();
						} else if (payReply.getRescode().equals("-1")) {
							
							Toast.makeText(getApplicationContext(), "支付失败：服务异常",
									Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					Log.e("捕获", "");
				}
			}
		});

	}

	/**
	 * 检测小额免密支付
	 * @param typeid
	 * @param phone
	 * @param orderid
	 * @param payfee
	 */
	private void CheckPwdMin(String typeid, String phone,String orderid, String payfee, String pwd) {
		String url = "http://www.parkpay.example:9080/parksvc/ParkApp.asmx/CheckPwdMin";//来吉余额支付
		RequestParams params = new RequestParams();
		params.addBodyParameter("typeid", typeid);
		// openid is a fixed placeholder here and in wxPayInfo.
		params.addBodyParameter("openid", "xx");
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("paypwd", pwd);
		params.addBodyParameter("orderid", orderid);
		params.addBodyParameter("payfee", payfee);
		dialog = new LoadingDialog(this);
		dialog.show();
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(1000 * 60);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dialog.dismiss();
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						dialog.dismiss();
						String result = responseInfo.result;
						if (WeiboConstants.DEBUG) {
							Log.e("wop", "來吉余额支付 ，检测小额免密状态= " + result);
						}

						Gson gs = new Gson();
						LJCheckPwdMinEntivity pwdCheck = gs.fromJson(result, LJCheckPwdMinEntivity.class);
						//获取支付金额
						recharge = payfee;
						if (typeid.equals("01")) {
							//走来吉余额支付 ---》 来吉服务器去检查小额免密数据
							if (pwdCheck.getResult().equals("TRUE") && pwdCheck.getResult_code().equals("1001")) {
								// 走来吉服务器 有密支付
								if (mDialogWidget != null) {
									mDialogWidget.dismiss();
									mDialogWidget = null;
								}
								mDialogWidget = new DialogWidget(OrderPayActivity.this, getLJDecorViewDialog());
								mDialogWidget.show();
							} else if (pwdCheck.getResult().equals("TRUE") && pwdCheck.getResult_code().equals("1002")) {
								// 免密，直接调用来吉余额支付
								MoneyLaijIDeta("http://www.parkpay.example:9080/parksvc/ParkApp.asmx/Request_Service_parking_payment_resultZF?");
							}  else if (pwdCheck.getResult().equals("FALSE") && pwdCheck.getResult_code().equals("1004")) {
								// 支付失败
								Toast.makeText(getApplicationContext(), "支付失败; "+pwdCheck.getResult_code(), Toast.LENGTH_SHORT).show();
							} else if (pwdCheck.getResult().equals("FALSE") && pwdCheck.getResult_code().equals("1003")) {
								//无法支付
								Toast.makeText(getApplicationContext(), "支付失败;"+pwdCheck.getResult_code(), Toast.LENGTH_SHORT).show();
							}
						} else if (typeid.equals("03")) {
							//走来吉余额支付有密码
							mDialogWidget.dismiss();
							mDialogWidget = null;
							// In this phase "1001" means the password was accepted, so the payment
							// request follows.
							if (pwdCheck.getResult().equals("TRUE") && pwdCheck.getResult_code().equals("1001")) {
								// 调用来吉余额支付
								MoneyLaijIDeta("http://www.parkpay.example:9080/parksvc/ParkApp.asmx/Request_Service_parking_payment_resultZF?");
							} else if (pwdCheck.getResult().equals("TRUE") && pwdCheck.getResult_code().equals("1008")) {
								Toast.makeText(getApplicationContext(), "支付失败; "+pwdCheck.getResult_explain(), Toast.LENGTH_SHORT).show();
							} else if (pwdCheck.getResult().equals("TRUE") && pwdCheck.getResult_code().equals("1006")) {
								Toast.makeText(getApplicationContext(), "支付失败; "+pwdCheck.getResult_explain(), Toast.LENGTH_SHORT).show();
							} else if (pwdCheck.getResult().equals("FALSE") && pwdCheck.getResult_code().equals("1004")) {
								// 支付失败
								Toast.makeText(getApplicationContext(), "支付失败;"+pwdCheck.getResult_code(), Toast.LENGTH_SHORT).show();
							} else if (pwdCheck.getResult().equals("FALSE") && pwdCheck.getResult_code().equals("1003")) {
								//无法支付
								Toast.makeText(getApplicationContext(), "支付失败;"+pwdCheck.getResult_code(), Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
	}
	
	/**
	 * 调来吉余额支付
	 * @param url
	 */
	@SuppressLint("SimpleDateFormat")
	private void MoneyLaijIDeta(String url) {
		dialog = new LoadingDialog(this);
		dialog.show();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("orderid", payno);// 订单号
		// pay_time is the device's local time in "yyyy-MM-dd HH:mm:ss".
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		params.addBodyParameter("pay_time", str);// 支付时间
		// The amount goes in cents as payvalue.
		params.addBodyParameter("payvalue", payfee);// 支付价格
		http.configCurrentHttpCacheExpiry(1000 * 60);
		http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				String str = responseInfo.result;
				if (WeiboConstants.DEBUG) {
					Log.e("wop", "來吉余额支付 ，来吉订单余额支付= " + str);
				}
				Gson gs = new Gson();
				LJbalancePayEntivity balancePay = gs.fromJson(str, LJbalancePayEntivity.class);
				try {
					if (balancePay.getResult().equals("TRUE")) {
						// Only "TRUE" with "1001" counts as paid; the other TRUE codes map to
						// their own messages.
						if (balancePay.getResult_code().equals("1001")) {
							//支付成功
							String getcrad = mSharedPreferences.getString("carno", "");
							if (getcrad.equals(car_license)) {
								Editor PrefsFileEdit = mSharedPreferences.edit();
								PrefsFileEdit.putString("Tag", "1");
								PrefsFileEdit.commit();
							}
							Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();

							// 回到自动支付界面后finish
							if (orderTag.equals("0")) {
								PaymentAutoActivity.payorderactivity.finish();
							} else if (orderTag.equals("1")) {
								PaymentActivity.paymentactivity.finish();
							}
							// The follow-up bonus query also closes this screen when it answers.
							wxPayInfo("090", phone);
							
						} else if (balancePay.getResult_code().equals("1002")) {
							Toast.makeText(getApplicationContext(), "支付失败;查询无数据",
									Toast.LENGTH_SHORT).show();
						} else if (balancePay.getResult_code().equals("1003")) {
							Toast.makeText(getApplicationContext(), "支付失败;代码异常",
									Toast.LENGTH_SHORT).show();
						} else if (balancePay.getResult_code().equals("1004")) {
							Toast.makeText(getApplicationContext(), "支付失败;数据库异常",
									Toast.LENGTH_SHORT).show();
						}
					} else if (balancePay.getResult().equals("FALSE")) {
						Toast.makeText(getApplicationContext(), "支付失败;请更换支付方式",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Log.e("捕获", "");
				}
			}
		});

	}
	
	/**
	 * 
	 * 创建显示支付密码的布局视图
	 */
	protected View getDecorViewDialog() {
		// Shows recharge in yuan, so "1250" appears as "12.5"; the entered password is hashed
		// before it leaves the dialog.
		View view = PayPasswordView.getInstance(String.valueOf(Integer.parseInt(recharge)/100.0f), this, new OnPayListener() {

			@Override
			public void onSurePay(String password) {
				// 获取Md5摘要信息
				String md5pwd = MD5Util.md5Hex(password);
				// Sends the payId saved by RechargeDetaNew along with the MD5 hex of the password.
				initRegisterData(WeiboConstants.ZFurl + "yueresultNew.do", payid, md5pwd);
			}

			@Override
			public void onCancelPay() {
				// Cancelling clears the widget so the next attempt builds a new one.
				mDialogWidget.dismiss();
				mDialogWidget = null;
				Toast.makeText(getApplicationContext(), "支付取消",Toast.LENGTH_SHORT).show();
			}
		}, "请输入支付密码").getView();
		return view;
	}
	
	/**
	 * 
	 * 创建显示支付密码的布局视图
	 */
	protected View getLJDecorViewDialog() {
		View view = PayPasswordView.getInstance(String.valueOf(Integer.parseInt(recharge)/100.0f), this, new OnPayListener() {

			@Override
			public void onSurePay(String password) {
				// 获取Md5摘要信息
				String md5pwd = MD5Util.md5Hex(password);
				// Sends the hashed password as phase "03" of CheckPwdMin.
				CheckPwdMin("03", phone, payno, payfee, md5pwd);//来吉余额支付有密码
			}

			@Override
			public void onCancelPay() {
				mDialogWidget.dismiss();
				mDialogWidget = null;
				Toast.makeText(getApplicationContext(), "支付取消",Toast.LENGTH_SHORT).show();
			}
		}, "请输入支付密码").getView();
		return view;
	}

	/**
	 * 
	 * 余额密码支付结果校验
	 */
	private void initRegisterData(String urlpath, String payId, String pwd) {

		// Reuses the dialog from RechargeDetaNew instead of creating one, so that request must
		// have run first.
		dialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("payId", payId);// 订单号
		// Fee is in cents, as the parameter comment says; it is the payShould value from
		// RechargeDetaNew.
		params.addBodyParameter("fee", recharge);// 费用，单位分
		params.addBodyParameter("payWord", pwd);// 密码支付传此参数
		httpUtils.configCurrentHttpCacheExpiry(1000 * 60);
		httpUtils.send(HttpMethod.POST, urlpath, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.dismiss();
						String str = responseInfo.result;
						if (WeiboConstants.DEBUG) {
							Log.e("wop", "余额支付 3，密码支付 结果校验= " + str);
						}
						Gson gs = new Gson();
						CodeInfo codeInfo = gs.fromJson(str, CodeInfo.class);
						
						try {
							// Result "0" is success; the password dialog is closed on both
							// outcomes before the user sees a message.
							if (codeInfo.getResult().equals("0")) {
								String getcrad = mSharedPreferences.getString("carno", "");
								if (getcrad.equals(car_license)) {
									Editor PrefsFileEdit = mSharedPreferences.edit();
									PrefsFileEdit.putString("Tag", "1");
									PrefsFileEdit.commit();
								}
								
								mDialogWidget.dismiss();
								mDialogWidget = null;
								
								wxPayInfo("090", phone);
								
							} else {
								mDialogWidget.dismiss();
								mDialogWidget = null;
								String errStr;
								// Rescode "-2" means a wrong password and "-4" an order already
								// handled; "2" shows the server's own text.
								if ("1".equals(codeInfo.getRescode())) {
									Toast.makeText(orderpayactivity, "请求失败",Toast.LENGTH_SHORT).show();
								} else if ("-1".equals(codeInfo.getRescode())) {
									Toast.makeText(orderpayactivity, "服务异常",Toast.LENGTH_SHORT).show();
								} else if ("2".equals(codeInfo.getRescode())) {
									errStr = codeInfo.getErrmsg();
									Toast.makeText(orderpayactivity, errStr,Toast.LENGTH_SHORT).show();
								} else if ("-2".equals(codeInfo.getRescode())) {
									Toast.makeText(orderpayactivity, "支付密码错误",Toast.LENGTH_SHORT).show();
								} else if ("-4".equals(codeInfo.getRescode())) {
									Toast.makeText(orderpayactivity, "失败：此单号已处理",Toast.LENGTH_SHORT).show();
								}
							}
						} catch (Exception e) {
							Log.e("捕获", "");
						}
					}
				});

	}
	
    /**
     * 支付成功后查询是否送余额
     */
	private void wxPayInfo(String typeid, String phone) {
		// GET with values built into the query string; typeid "090" is passed by every caller in
		// this class, and the other fixed fields are placeholders.
		String url = "http://www.parkpay.example/scansvr/wxPayInfo.do"+"?typeid="+typeid+"&openid=xx"+"&phone="+phone+"&paypwd=xxx"+"&moneymin=xxx"+"&smscode=xx";
		dialog = new LoadingDialog(this);
		dialog.show();
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(1000 * 60);
		httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dialog.dismiss();
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						dialog.dismiss();
						String resuil = responseInfo.result;
						if (WeiboConstants.DEBUG) {
							Log.e("wop", "余额支付 ，支付成功是否送余额 = " + resuil);
						}
						Gson gs = new Gson();
						WXPayInfo info = gs.fromJson(resuil, WXPayInfo.class);
						// Any successful response shows the success toast; the bonus fields only
						// choose which extra screen opens.
						Toast.makeText(OrderPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
						
						// 回到自动支付界面后finish
						if (orderTag.equals("0")) {
							PaymentAutoActivity.payorderactivity.finish();
						} else if (orderTag.equals("1")) {
							PaymentActivity.paymentactivity.finish();
						}

						// MoneyType "1002" opens ShakeActivity and "1001" opens the bonus-balance
						// screen, both only with result "TRUE" and code "1001".
						if (info.getResult().equals("TRUE") && info.getResult_code().equals("1001") && info.getMoneyType().equals("1002")) {
							Intent intent = new Intent(OrderPayActivity.this,ShakeActivity.class);
							startActivity(intent);
						}
						// 支付后赠送余额
						if (info.getResult().equals("TRUE") && info.getResult_code().equals("1001") && info.getMoneyType().equals("1001")) {
							PayDoneSendBalanceActivity.start(OrderPayActivity.this, info);
						}
						// This screen closes after the reply; on a network failure only the dialog
						// closes and the user stays here.
						OrderPayActivity.this.finish();
					}
				});
	}
	
	/**
	 * 银联支付
	 */
	private void yinLinPay(String bankid) {
		// The loading dialog doubles as the cancel control: cancelling it cancels getTnTask.
		lodingdialog.setLoadingMessage("正在处理,请稍候...");
		lodingdialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				getTnTask.cancel(true);
			}
		});
		lodingdialog.show();
		if (WeiboConstants.DEBUG) {
			Log.e("wop", "银联支付和建行支付第一步： 先从后台异步获取流水号");
		}
		// 银联和建行支付
		getTnTask = new GetTnTask(payno, payfee, bankid, park_id, discount,
				car_license, parkname, phone, fee, payflag, payphone,
				OrderPayActivity.this, lodingdialog);
		getTnTask.execute();
	}
	
	/**
	 * 
	 * 根据银联支付的结果跳转到相对应界面
	 *  
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results without data are ignored; requestCode is not checked, so any result carrying
		// pay_result is handled as a bank result.
		if (data == null) {
			return;
		}
		String msg = "";
		// 银联支付和建行支付
		String str = data.getExtras().getString("pay_result");
		if (WeiboConstants.DEBUG) {
			Log.e("wop", "银联支付和建行支付 第三步： 处理返回结果  = " + msg + "  str = " + str);
		}
		// Success is not trusted as is: getYLOrderDeta asks the server after a delay.
		if (str.equalsIgnoreCase("success")) {
			//成功
			getYLOrderDeta();
		} else if (str.equalsIgnoreCase("fail")) {
			zfbState = "-1";//失败
			Intent i = new Intent(getApplicationContext(), ZFBPayEntryActivity.class);
			i.putExtra("zfbState", zfbState);
			i.putExtra("who", bankid);
			i.putExtra("car_license", car_license);
			startActivity(i);
			
		} else if (str.equalsIgnoreCase("cancel")) {
			// Cancel maps to "-2", the same code the Alipay path uses for failure or cancel.
			zfbState = "-2";//取消
			Intent j = new Intent(getApplicationContext(), ZFBPayEntryActivity.class);
			j.putExtra("zfbState", zfbState);
			j.putExtra("who", bankid);
			j.putExtra("car_license", car_license);
			startActivity(j);
		}
	}
	
	/**
	 * 去服务器判断商品是否真的交易成功
	 */
	private void getYLOrderDeta() {
		dialog = new LoadingDialog(this);
		dialog.show();
		// Waits 2000 ms, then handler case 5 asks the server whether the bank payment went through
		// and dismisses this dialog.
		handler.sendEmptyMessageDelayed(5, 2000);
	}

}
