/*
 * onCreate loads payment parameters from configuration.do and wires up the amount buttons and the
 * text field, both of which write money. The pay button checks money and opens a dialog for
 * choosing the payment method. createOrder posts the order from a worker thread and, on SUCCESS,
 * stores prepayid and starts the chosen payment. Alipay results come back from PayTask, and bank
 * results come back through onActivityResult. Both are confirmed with queryResult before
 * showResult opens ZFBPayEntryActivity. Worker threads do all view work by posting to handler.
 */
package com.cytalia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.menu.WeiboConstants;
import com.norlatra.stopguide.entity.PayRelatedParametersEntivity;
import com.norlatra.stopguide.unionpay.GetTnTask;
import com.norlatra.stopguide.until.AbsClient;
import com.norlatra.stopguide.until.AccountInfoXml;
import com.norlatra.stopguide.until.PayResult;
import com.norlatra.stopguide.until.PayXmlParse;
import com.norlatra.stopguide.until.RechargeUtils;
import com.norlatra.stopguide.until.SignUtils;
import com.norlatra.stopguide.widget.LoadingDialog;
import com.ralvonex.stopguide.drivertest.R;
import com.ralvonex.stopguide.drivertest.wxapi.ZFBPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Map;

/**
 * 余额充值: 选择或输入金额 (元), 选择支付方式 (支付宝, 微信, 银联, 建行)。
 * 先向服务器下充值单 (wxpayReq.do, 返回预支付单号), 再交给支付控件; 结果在 WXPayEntryActivity /
 * ZFBPayEntryActivity 显示 (paytag "0" = 充值)。余额只在服务器确认到账后变化。
 */
public class TopActivity extends Activity {

	private Button top_back_btn, top_pay_btn;
	private TextView user_balaune, top_tishi;
	private EditText top_edittext;
	/** 30, 50, 100, 300 元 */
	private Button[] moneyBtns;
	/**
	 * Kept in step with moneyBtns, so button i charges moneys[i] yuan.
	 */
	private final int[] moneys = { 30, 50, 100, 300 };
	/** 选中的金额 (元), "" 表示未选 */
	private String money = "";

	private String phone;
	private IWXAPI msgApi;
	private LoadingDialog dialog;
	private Dialog payDialog;
	/**
	 * Handler on the main looper. Worker threads post every view update and every dialog dismissal
	 * through it.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Stays null until configuration.do answers successfully. While it or its info is missing,
	 * aliPay stops with an error toast.
	 */
	private PayRelatedParametersEntivity mPayRelatedParametersEntivity = null;
	/** 充值单号 (预支付单号) */
	private String prepayid = "";
	private String fee = "";// 充值金额, 单位分
	private String bankid = "";// 999 银联, 105 建行
	private GetTnTask getTnTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.top_activity);
		// 支付结果界面据此显示 "充值成功/失败/取消"
		WeiboConstants.paytag = "0";
		// The phone number is read once here, and every server call on this screen uses it.
		SharedPreferences sp = getSharedPreferences("USER", MODE_PRIVATE);
		phone = sp.getString("phone", "");
		// Created with a null app id. weixinPay registers the id from the order just before
		// sending.
		msgApi = WXAPIFactory.createWXAPI(this, null);

		top_back_btn = (Button) findViewById(R.id.top_back_btn);
		top_pay_btn = (Button) findViewById(R.id.top_pay_btn);
		user_balaune = (TextView) findViewById(R.id.user_balaune);
		top_tishi = (TextView) findViewById(R.id.top_tishi);
		top_edittext = (EditText) findViewById(R.id.top_edittext);
		moneyBtns = new Button[] { (Button) findViewById(R.id.three_ten_btn),
				(Button) findViewById(R.id.five_ten_btn),
				(Button) findViewById(R.id.one_hundred_btn),
				(Button) findViewById(R.id.three_hundred_btn) };

		top_back_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		for (int i = 0; i < moneyBtns.length; i++) {
			final int index = i;
			moneyBtns[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clearing the text first makes afterTextChanged reset money to "", and
					// selectMoney then sets money from the button. In the reverse order, the clear
					// would wipe out the chosen amount.
					top_edittext.setText("");
					selectMoney(index);
				}
			});
		}
		// 输入金额时取消按钮的选择
		top_edittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Typing deselects every button and takes the trimmed text as money. Non-digit
				// text is stored anyway, but the pay button rejects it.
				if (s.length() > 0) {
					selectMoney(-1);
					money = s.toString().trim();
					showBonus();
				} else {
					money = "";
					top_tishi.setText("");
				}
			}
		});
		top_pay_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rejects an empty, non-digit or zero amount. isDigitsOnly is checked before
				// parseInt, so text such as "12a" never reaches parseInt.
				if (TextUtils.isEmpty(money) || !TextUtils.isDigitsOnly(money) || Integer.parseInt(money) <= 0) {
					Toast.makeText(TopActivity.this, "请选择或输入充值金额", Toast.LENGTH_SHORT).show();
					return;
				}
				showPayDialog();
			}
		});
		// Fetched once when the activity is created. The result is read only when Alipay is
		// chosen.
		getPayRelatedParameters(WeiboConstants.ZFurl + "configuration.do");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// 每次回到本界面刷新余额
		getBalance();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/** 选中第 index 个金额按钮, -1 全不选 */
	private void selectMoney(int index) {
		for (int i = 0; i < moneyBtns.length; i++) {
			// 背景 select_top_xx 按选中状态显示
			moneyBtns[i].setSelected(i == index);
		}
		if (index >= 0) {
			money = String.valueOf(moneys[index]);
			showBonus();
		}
	}

	/** 按充值金额显示赠送金额 */
	private void showBonus() {
		// Runs only for digit strings shorter than nine characters, so for longer or non-digit
		// input the bonus line keeps its previous text.
		if (TextUtils.isDigitsOnly(money) && money.length() < 9) {
			top_tishi.setText("充" + money + "元，送" + new RechargeUtils().Recharge(money) + "元");
		}
	}

	/** 余额 (getAccountInfo.do, 单位分) */
	private void getBalance() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The network call runs off the main thread. Any exception is only logged, and
					// the balance shown before stays.
					final Map<String, String> info = AccountInfoXml.parser(new AbsClient().getAccountInfo(phone));
					if (info != null && "RESULT_OK".equals(info.get("result"))) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								// The server amount is in fen: for example, 12345 shows as
								// 123.45元.
								int fen = Integer.parseInt(info.get("money"));
								user_balaune.setText(new DecimalFormat("0.00").format(fen / 100.0) + "元");
							}
						});
					}
				} catch (Exception e) {
					Log.e("TopActivity", "余额 " + e);
				}
			}
		}).start();
	}

	/** 支付宝账号等参数 (与订单支付相同) */
	private void getPayRelatedParameters(String url) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "APP");
		// Sets the cache expiry for this HttpUtils instance to one minute.
		http.configCurrentHttpCacheExpiry(1000 * 60);
		http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				mPayRelatedParametersEntivity = new Gson().fromJson(responseInfo.result,
						PayRelatedParametersEntivity.class);
			}
		});
	}

	/** 支付方式选择框 */
	private void showPayDialog() {
		// The bonus is in yuan, from RechargeUtils, and is shown next to the amount.
		int added = new RechargeUtils().Recharge(money);
		View view = LayoutInflater.from(this).inflate(R.layout.top_pay_dialog, null);
		((TextView) view.findViewById(R.id.top_text)).setText(money + "元");
		((TextView) view.findViewById(R.id.song_text)).setText(added + "元");
		payDialog = new Dialog(this, R.style.dialog);
		payDialog.setContentView(view);
		payDialog.setCancelable(true);
		// One listener serves all four rows. The clicked row's id picks the method in createOrder,
		// so these ids must match the checks made there.
		OnClickListener choose = new OnClickListener() {
			@Override
			public void onClick(View v) {
				payDialog.dismiss();
				createOrder(v.getId());
			}
		};
		view.findViewById(R.id.zhifubao_top_layout).setOnClickListener(choose);
		view.findViewById(R.id.weichat_top_layout).setOnClickListener(choose);
		view.findViewById(R.id.yinLin_top_layout).setOnClickListener(choose);
		view.findViewById(R.id.ccb_top_layout).setOnClickListener(choose);
		payDialog.show();
	}

	/** 下充值单 (金额和赠送金额单位分), 成功后按所选方式支付 */
	private void createOrder(final int way) {
		// Converts yuan to fen: for example, money "50" gives fee "5000". The bonus is converted
		// the same way.
		fee = String.valueOf(Integer.parseInt(money) * 100);
		final String added = String.valueOf(new RechargeUtils().Recharge(money) * 100);
		dialog = new LoadingDialog(this);
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> map = null;
				try {
					// Any exception leaves map null, which is then reported on the main thread as
					// a failed order.
					map = PayXmlParse.parser(new AbsClient().wxpayReq(phone, fee, added));
				} catch (Exception e) {
					Log.e("TopActivity", "充值下单 " + e);
				}
				final Map<String, String> order = map;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The loading dialog is dismissed before any branch, so it is closed
						// whether the order fails or succeeds.
						dialog.dismiss();
						if (order == null || !"SUCCESS".equals(order.get("return_code"))) {
							Toast.makeText(TopActivity.this, "充值下单失败，请稍后再试", Toast.LENGTH_SHORT).show();
							return;
						}
						prepayid = order.get("prepayid");
						// Also copied to WeiboConstants.prepayid. The field copy is used by the
						// Alipay, bank and query steps that follow.
						WeiboConstants.prepayid = prepayid;
						// An id other than the four dialog rows starts no payment.
						if (way == R.id.weichat_top_layout) {
							weixinPay(order);
						} else if (way == R.id.zhifubao_top_layout) {
							aliPay();
						} else if (way == R.id.yinLin_top_layout) {
							bankPay("999");
						} else if (way == R.id.ccb_top_layout) {
							bankPay("105");
						}
					}
				});
			}
		}).start();
	}

	/** 微信: 结果回到 WXPayEntryActivity */
	private void weixinPay(Map<String, String> order) {
		PayReq req = new PayReq();
		req.appId = order.get("appid");
		req.partnerId = order.get("partnerid");
		req.prepayId = order.get("prepayid");
		req.packageValue = order.get("package");
		req.nonceStr = order.get("noncestr");
		req.timeStamp = order.get("timestamp");
		req.sign = order.get("sign");
		msgApi.registerApp(req.appId);
		msgApi.sendReq(req);
	}

	/** 支付宝: 在线程中调用 PayTask, 结果在主线程处理 */
	private void aliPay() {
		String partner = "", seller = "", rsaPrivate = "";
		if (mPayRelatedParametersEntivity != null && mPayRelatedParametersEntivity.getInfo() != null) {
			for (PayRelatedParametersEntivity.ParametersInfoEntry entry : mPayRelatedParametersEntivity.getInfo()) {
				// The entry with uid "109" supplies the partner, seller and signing key. If
				// several entries match, the last one wins.
				if ("109".equals(entry.getUid())) {
					partner = entry.getAppid();
					seller = entry.getMch_id();
					rsaPrivate = entry.getApi_key();
				}
			}
		}
		if (TextUtils.isEmpty(partner) || TextUtils.isEmpty(rsaPrivate)) {
			Toast.makeText(this, "支付宝参数获取失败，请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		// out_trade_no is the server's prepayid, and total_fee is money in yuan, not fee in fen.
		// For example, money "50" sends total_fee="50".
		String orderInfo = "partner=\"" + partner + "\"&seller_id=\"" + seller + "\"&out_trade_no=\"" + prepayid
				+ "\"&subject=\"余额充值\"&body=\"余额充值\"&total_fee=\"" + money
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
		// The signature is URL-encoded before it is appended. If encoding throws, the unencoded
		// signature is used.
		String sign = SignUtils.sign(orderInfo, rsaPrivate);
		try {
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (Exception e) {
		}
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
		new Thread(new Runnable() {
			@Override
			public void run() {
				// PayTask.pay blocks, so it runs on this worker thread and only the handling of
				// its result is posted back.
				final String result = new PayTask(TopActivity.this).pay(payInfo);
				handler.post(new Runnable() {
					@Override
					public void run() {
						String status = new PayResult(result).getResultStatus();
						// Even with status 9000, payment is confirmed with the server through
						// queryResult. who is "" for Alipay.
						if (TextUtils.equals(status, "9000")) {
							queryResult("");
						} else {
							// 8000 等待确认, 其他为失败或取消
							showResult(TextUtils.equals(status, "8000") ? "2" : "-2", "");
						}
					}
				});
			}
		}).start();
	}

	/** 银联 / 建行: GetTnTask 取流水号后调起支付控件, 结果回到 onActivityResult */
	private void bankPay(String bank) {
		// Kept so that onActivityResult can tell the result screen which bank was used.
		bankid = bank;
		dialog = new LoadingDialog(this);
		dialog.setLoadingMessage("正在处理,请稍候...");
		dialog.show();
		// Receives prepayid, fee in fen, bankid and phone. The loading dialog is handed to the
		// task instead of being dismissed here.
		getTnTask = new GetTnTask(prepayid, fee, bankid, "", "1.0", "", "余额充值", phone, fee, "top", phone,
				TopActivity.this, dialog);
		getTnTask.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result without extras is ignored, and no result screen opens.
		if (data == null || data.getExtras() == null) {
			return;
		}
		// Compared ignoring case. Any value other than success, fail or cancel opens nothing.
		String str = data.getExtras().getString("pay_result", "");
		if (str.equalsIgnoreCase("success")) {
			queryResult(bankid);
		} else if (str.equalsIgnoreCase("fail")) {
			showResult("-1", bankid);
		} else if (str.equalsIgnoreCase("cancel")) {
			showResult("-2", bankid);
		}
	}

	/** 支付控件说成功后, 向服务器确认充值单是否到账 (queryPayResult.do) */
	private void queryResult(final String who) {
		dialog = new LoadingDialog(this);
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> map = null;
				try {
					// Queries by prepayid, so this must run after createOrder has stored it.
					map = PayXmlParse.parser(new AbsClient().queryPayResult(phone, prepayid));
				} catch (Exception e) {
					Log.e("TopActivity", "充值结果 " + e);
				}
				// A failed request, a thrown exception or any return_code other than SUCCESS shows
				// as "-1".
				final boolean paid = map != null && "SUCCESS".equals(map.get("return_code"));
				handler.post(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						showResult(paid ? "0" : "-1", who);
					}
				});
			}
		}).start();
	}

	/** 结果界面: zfbState 0 成功, -1 失败, -2 取消, 2 确认中; who 999 银联, 105 建行, "" 支付宝 */
	private void showResult(String zfbState, String who) {
		Intent i = new Intent(TopActivity.this, ZFBPayEntryActivity.class);
		i.putExtra("zfbState", zfbState);
		i.putExtra("who", who);
		i.putExtra("car_license", "");
		startActivity(i);
	}
}
