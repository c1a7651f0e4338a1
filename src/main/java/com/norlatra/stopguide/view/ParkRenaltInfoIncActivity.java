/*
 * Shows one parking-space rental order that is not yet complete and lets the user act on it
 * according to its state. onCreate takes the order id, the state and the user's coordinates from
 * the launching Intent and wires the buttons in initView. It then posts the id to
 * getParkOrderDetail.do; the JSON reply fills orderDetail, the destination point, the image URL
 * list and the scan mode, and setView renders them. State "1" offers Baidu navigation plus enter
 * and leave scan requests. State "0" offers payment after a balance check that runs on a worker
 * thread and reports back through handler. Every request reuses the shared dialog field for its
 * loading indicator.
 */
package com.norlatra.stopguide.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import application.BaseApplication;

import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.norlatra.daohang.BNavigatorActivity;
import com.norlatra.daohang.NorlaTraAPP;
import com.norlatra.stopguide.entity.CodeInfo;
import com.norlatra.stopguide.entity.ImageUrl;
import com.norlatra.stopguide.entity.RenaltEndEntity;
import com.norlatra.stopguide.entity.ScanEntity;
import com.norlatra.stopguide.until.AbsClient;
import com.norlatra.stopguide.until.AccountInfoXml;
import com.norlatra.stopguide.widget.LoadingDialog;
import com.norlatra.stopguide.widget.MyGridView;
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

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class ParkRenaltInfoIncActivity extends Activity {

	/**
	 * setView fills these from orderDetail. The money view holds the formatted price followed by "
	 * 元", and handler later splits that suffix off again.
	 */
	private TextView parkrenalt_inc_parkname, parkrenalt_inc_username,
			parkrenalt_inc_phone, parkrenalt_inc_address, parkrenalt_inc_des,
			parkrenalt_inc_money, parkrenalt_inc_infotime;
	private Button parkrenalt_inc_back_btn, application_btn;
	private Button parkrenalt_daohang_btn, renalt_inc_del_btn;
	private Dialog dialog;
	/**
	 * id is the order id from the Intent; it is posted to the detail and cancel endpoints and
	 * passed on as "orderid" for payment. initView reads state to decide which actions to wire.
	 */
	private String id, state;

	private String tag;
	private RenaltEndEntity orderDetail;
	/**
	 * The user's starting position from the Intent; each value is 0 when its extra is missing.
	 */
	double lat, lng;
	/**
	 * Image URLs appended by each successful detail reply. The grid adapter and ImagePageActivity
	 * both read this list.
	 */
	private ArrayList<String> strurl;
	private ArrayList<ImageUrl> imglist;
	private GridImageAdapter adapter;
	private MyGridView parkrenaltinfo_gridview;
	/**
	 * userlnglat is the navigation start and lnglat the order's location. lnglat stays null until
	 * a detail reply succeeds.
	 */
	private LatLng userlnglat, lnglat;
	private TextView date_info, time_info;
	private RelativeLayout time_inc_info;
	private LinearLayout week_inc_info, scan_ll;
	private RelativeLayout btn_rl;
	private TextView monday, tuesday, wedesday, thursday, friday, saturday,
			sunday;
	private String spaceid;
	/**
	 * Returned by the detail reply and sent as "number" in the enter and leave scan requests.
	 */
	private String xqnumber;
	
	private int money;
	/**
	 * handler compares the account balance with this value; payment opens only when money is at
	 * least payThreshold.
	 */
	private int payThreshold=20000;

	/**
	 * "0" until a detail reply sets it. "1" makes the application button send a leave request
	 * (outScan.do, type "1"), "-1" an enter request (enterScan.do, type "0"), and any other value
	 * makes the click do nothing.
	 */
	private String scantag="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parkrenaltinfo_incomplete);
		strurl = new ArrayList<String>();
		// initView calls state.equals, so the Intent must carry "state" or startup fails.
		state = getIntent().getStringExtra("state");
		id = getIntent().getStringExtra("id");
		Toast.makeText(getApplicationContext(), id, Toast.LENGTH_SHORT).show();
		System.out.println(id);
		lng = getIntent().getDoubleExtra("lng", 0);
		lat = getIntent().getDoubleExtra("lat", 0);
		tag = getIntent().getStringExtra("tag");
		userlnglat = new LatLng(lat, lng);
		initView();
		// Sent after initView because the reply's callback writes into the views found there.
		initRegisterData(WeiboConstants.urladdr + "getParkOrderDetail.do", id);

		BaseApplication.arraylist.add(this);
	}

	private void initView() {
		parkrenalt_inc_parkname = (TextView) findViewById(R.id.parkrenalt_inc_parkname);
		parkrenalt_inc_username = (TextView) findViewById(R.id.parkrenalt_inc_username);
		parkrenalt_inc_phone = (TextView) findViewById(R.id.parkrenalt_inc_phone);
		parkrenalt_inc_money = (TextView) findViewById(R.id.parkrenalt_inc_money);
		parkrenalt_inc_address = (TextView) findViewById(R.id.parkrenalt_inc_address);
		parkrenalt_inc_des = (TextView) findViewById(R.id.parkrenalt_inc_des);
		parkrenalt_inc_back_btn = (Button) findViewById(R.id.parkrenalt_inc_back_btn);
		application_btn = (Button) findViewById(R.id.application_btn);
		scan_ll = (LinearLayout) findViewById(R.id.scan_ll);
		btn_rl = (RelativeLayout) findViewById(R.id.btn_rl);

		// 结束时间
		date_info = (TextView) findViewById(R.id.date_info);
		time_info = (TextView) findViewById(R.id.time_info);
		time_inc_info = (RelativeLayout) findViewById(R.id.time_inc_info);
		week_inc_info = (LinearLayout) findViewById(R.id.week_inc_info);
		monday = (TextView) findViewById(R.id.monday);
		tuesday = (TextView) findViewById(R.id.tuesday);
		wedesday = (TextView) findViewById(R.id.wedesday);
		thursday = (TextView) findViewById(R.id.thursday);
		friday = (TextView) findViewById(R.id.friday);
		saturday = (TextView) findViewById(R.id.saturday);
		sunday = (TextView) findViewById(R.id.sunday);

		parkrenalt_inc_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		parkrenalt_daohang_btn = (Button) findViewById(R.id.parkrenalt_daohang_btn);
		// "1" wires navigation and scanning, "0" wires payment, and "-1" or "-2" hide both action
		// buttons further down. Any other value leaves the main button with its layout text and no
		// listener.
		if (state.equals("1")) {
			parkrenalt_daohang_btn.setText("开始导航");
			parkrenalt_daohang_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startNavigator();
				}
			});
			application_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// scantag comes from the detail reply. Before that reply, or when isstart is
					// "0", a click sends nothing.
					if (scantag.equals("-1")) {
						initRegisterData(WeiboConstants.urladdr + "enterScan.do",xqnumber,"0");
					}else if (scantag.equals("1")) {
						initRegisterData(WeiboConstants.urladdr + "outScan.do",xqnumber,"1");
					}
				}
			});
		} else if (state.equals("0")) {
			parkrenalt_daohang_btn.setText("立即支付");
			parkrenalt_daohang_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						getData();
				}
			});
		}
		renalt_inc_del_btn = (Button) findViewById(R.id.renalt_inc_del_btn);
		renalt_inc_del_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cancel button is wired for every state; only "-1" and "-2" hide it below.
				cancelOrder(
						WeiboConstants.urladdr + "delParkOrder.do", id);
			}
		});
		// Runs after the listeners are set, so for these states the buttons stay wired but hidden.
		if (state.equals("-1") || state.equals("-2")) {
			parkrenalt_daohang_btn.setVisibility(View.GONE);
			renalt_inc_del_btn.setVisibility(View.GONE);
		}

		parkrenaltinfo_gridview = (MyGridView) findViewById(R.id.parkrenaltinfo_gridview);

		// 预览图片
		parkrenaltinfo_gridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The "id" extra here carries the clicked grid position so the pager opens
						// at that image. The listener's id parameter hides the order id field
						// inside this block.
						Intent intent = new Intent(
								ParkRenaltInfoIncActivity.this,
								ImagePageActivity.class);
						intent.putExtra("URLs", strurl);
						intent.putExtra("id", position);
						startActivity(intent);
					}
				});
	}

	/**
	 * Fetches the order detail. Each request creates a new LoadingDialog in the shared dialog
	 * field, so each callback dismisses the latest one.
	 */
	private void initRegisterData(String url, String id) {
		dialog = new LoadingDialog(this);
		dialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("id", id);
		httpUtils.configCurrentHttpCacheExpiry(60000L);
		httpUtils.send(HttpRequest.HttpMethod.POST, url,
				requestParams, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error,
							String msg) {
						// A network failure only closes the dialog; the user sees no message.
						dialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.dismiss();
						String str = responseInfo.result;
						System.out.println("返回值-----------         " + str);
						Gson gson = new Gson();
						try {
							orderDetail = gson.fromJson(str,
									RenaltEndEntity.class);

							// Result "0" means success. Coordinates arrive as strings; a value
							// that is not numeric throws, and the catch below shows the same
							// failure toast.
							if (orderDetail.getResult().equals("0")) {
								double latitude = Double.parseDouble(orderDetail
										.getLat());
								double longitude = Double.parseDouble(orderDetail
										.getLng());
								String isstart=orderDetail.getIsstart();
								// "0" hides the scan area. "1" means the car is parked, so the
								// action buttons become invisible and the scan button offers
								// leaving. "-1" offers entering. Any other value leaves scan_ll
								// and scantag as they were.
								if (isstart.equals("0")) {
									scan_ll.setVisibility(View.GONE);
								}else if (isstart.equals("1")) {
									scantag="1";
									btn_rl.setVisibility(View.INVISIBLE);
									scan_ll.setVisibility(View.VISIBLE);
									application_btn.setText("申请离场");
								}else if (isstart.equals("-1")) {
									scantag="-1";
									scan_ll.setVisibility(View.VISIBLE);
									application_btn.setText("申请进场");
								}
								xqnumber=orderDetail.getXqnumber();
								System.out.println(latitude + "," + longitude);
								lnglat = new LatLng(latitude, longitude);
								imglist = orderDetail.getImglist();
								spaceid = orderDetail.getSpaceid();
									// Appends to the existing list. A null imglist throws here,
									// the catch shows the failure toast, and setView is skipped.
									for (int i = 0; i < imglist.size(); i++) {
										strurl.add(imglist.get(i).getUrl());
									}
									// Called inside the try, so a parse error in setView also ends
									// in the failure toast.
									setView();
							} else {
								Toast.makeText(getApplicationContext(), "获取数据失败",Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(), "获取数据失败",Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Runs only after a successful detail response, because it reads orderDetail.
	 */
	protected void setView() {

		String time = orderDetail.getLettime();

		parkrenalt_inc_parkname.setText(orderDetail.getSpacename());
		parkrenalt_inc_username.setText(orderDetail.getLinkman());
		parkrenalt_inc_phone.setText(orderDetail.getLinkphone());
		String price = orderDetail.getPrice();
		// The price string is read in hundredths. For example "1550" becomes 15.5 and is shown as
		// "15.50 元".
		float allprice = (float) Double.parseDouble(price) / 100;
		DecimalFormat df = new DecimalFormat("0.00");
		String priceStr = df.format(allprice);
		parkrenalt_inc_money.setText(priceStr + " 元");
		parkrenalt_inc_address.setText(orderDetail.getAddr());

		// 判断时间租赁 判断租赁类型
		if (orderDetail.getMode().equals("0")) {

			date_info.setText(orderDetail.getLettime());
			time_inc_info.setVisibility(View.GONE);
			week_inc_info.setVisibility(View.GONE);

		} else if (orderDetail.getMode().equals("1")) {
			String lettime = orderDetail.getLettime();
			String date = lettime.split(",")[0];
			String weekstr = lettime.split(",")[1];
			String time1 = lettime.split(",")[2];
			date_info.setText(date);
			time_info.setText(time1);
			for (char ch : weekstr.toCharArray()) {
				setweek(ch);
			}
		} else if (orderDetail.getMode().equals("2")) {
			String lettime = orderDetail.getLettime();
			String date = lettime.split(",")[0];
			String time1 = lettime.split(",")[1];
			date_info.setText(date);
			time_info.setText(time1);

		}

		// The adapter is built once over strurl. Later calls only notify it, because it keeps
		// reading the same list.
		if (adapter == null) {
			adapter = new GridImageAdapter(getApplicationContext(), strurl);
			parkrenaltinfo_gridview.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	// 根据得到的时间具体到星期几
	private void setweek(char ch) {
		// Digits "1" to "7" highlight Monday to Sunday, and other characters are ignored. A
		// repeated digit just applies the same colors again.
		String str = String.valueOf(ch);
		if (str.equals("1")) {
			monday.setBackgroundColor(0xFF52B1DD);
			monday.setTextColor(Color.parseColor("#ffffff"));
		} else if (str.equals("2")) {
			tuesday.setBackgroundColor(0xFF52B1DD);
			tuesday.setTextColor(Color.parseColor("#ffffff"));
		} else if (str.equals("3")) {
			wedesday.setBackgroundColor(0xFF52B1DD);
			wedesday.setTextColor(Color.parseColor("#ffffff"));
		} else if (str.equals("4")) {
			thursday.setBackgroundColor(0xFF52B1DD);
			thursday.setTextColor(Color.parseColor("#ffffff"));
		} else if (str.equals("5")) {
			friday.setBackgroundColor(0xFF52B1DD);
			friday.setTextColor(Color.parseColor("#ffffff"));
		} else if (str.equals("6")) {
			saturday.setBackgroundColor(0xFF52B1DD);
			saturday.setTextColor(Color.parseColor("#ffffff"));
		} else if (str.equals("7")) {
			sunday.setBackgroundColor(0xFF52B1DD);
			sunday.setTextColor(Color.parseColor("#ffffff"));
		}
	}

	/**
	 * Cancels the order. Unlike the detail request, this endpoint takes the id under "orderid".
	 * Success closes the screen. Only rescodes 1 to 5 and an empty or malformed reply get a
	 * message; any other failure shows nothing.
	 */
	private void cancelOrder(String url, String id) {
		dialog = new LoadingDialog(this);
		dialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("orderid", id);
		httpUtils.configCurrentHttpCacheExpiry(60000L);
		httpUtils.send(HttpRequest.HttpMethod.POST, url,
				requestParams, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error,
							String msg) {
						// As with the detail request, a network failure only closes the dialog.
						dialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.dismiss();
						String str = responseInfo.result;
						System.out.println("返回值-----------         " + str);
						Gson gson = new Gson();
						try {
							CodeInfo codeInfo = gson.fromJson(str,
									CodeInfo.class);

							if (codeInfo.getResult().equals("0")) {
								Toast.makeText(getApplicationContext(), "取消订单成功",
										0).show();
								finish();
							} else {
								// The codes mean, in order: the order is already complete, it is
								// already cancelled, a database error, it was booked more than 24
								// hours ago, or it has already started.
								if (codeInfo.getRescode().equals("1")) {
									Toast.makeText(getApplicationContext(),
											"该订单已经完成不能取消", Toast.LENGTH_SHORT).show();
								} else if (codeInfo.getRescode().equals("2")) {
									Toast.makeText(getApplicationContext(),
											"该订单已经取消", Toast.LENGTH_SHORT).show();
								} else if (codeInfo.getRescode().equals("3")) {
									Toast.makeText(getApplicationContext(),
											"数据库操作异常", Toast.LENGTH_SHORT).show();
								} else if (codeInfo.getRescode().equals("4")) {
									Toast.makeText(getApplicationContext(),
											"已预订超过24小时，不能取消", Toast.LENGTH_SHORT).show();
								} else if (codeInfo.getRescode().equals("5")) {
									Toast.makeText(getApplicationContext(),
											"订单已经开始，无法取消", Toast.LENGTH_SHORT).show();
								}
							}
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(), "获取数据失败",Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Saves the user's position on the NorlaTraAPP application object as nowLatlag, then routes
	 * from userlnglat to lnglat. It needs a successful detail reply first, because only that reply
	 * sets lnglat.
	 */
	public void startNavigator() {

		((NorlaTraAPP) getApplication()).nowLatlag = new LatLng(userlnglat.latitude,userlnglat.longitude);
		launchNavigator(userlnglat, lnglat, true);

	}

	private void launchNavigator(LatLng start, final LatLng end,
			boolean isgps) {
		System.out.println("1111111111   " + start.longitude + ","
				+ start.latitude);
		// Both points are built as BD09_MC coordinates, and BNaviPoint takes longitude before
		// latitude.
		BNaviPoint startPoint = new BNaviPoint(start.longitude, start.latitude,
				"", BNaviPoint.CoordinateType.BD09_MC);
		BNaviPoint endPoint = new BNaviPoint(end.longitude, end.latitude, "",
				BNaviPoint.CoordinateType.BD09_MC);
		System.out.println("22222222   " + end.longitude + "," + end.latitude);
		// When the SDK is ready, onJumpToNavigator passes its config bundle and the destination to
		// BNavigatorActivity with request code 10. onJumpToDownloader does nothing.
		BaiduNaviManager.getInstance().launchNavigator(this, startPoint,
				endPoint, 2, isgps,
				1,
				new BaiduNaviManager.OnStartNavigationListener() {

					@Override
					public void onJumpToNavigator(Bundle configParams) {
						Intent intent = new Intent(
								ParkRenaltInfoIncActivity.this,
								BNavigatorActivity.class);
						intent.putExtras(configParams);
						intent.putExtra("lat", end.latitude);
						intent.putExtra("lng", end.longitude);
						startActivityForResult(intent, 10);
					}

					@Override
					public void onJumpToDownloader() {
					}
				});
	}
	
	/**
	 * The account query runs on a worker thread because it does network I/O. Its parsed map goes
	 * to the handler with what = 1. If an exception occurs it is printed and the handler gets no
	 * map.
	 */
	private void getData() {
		// Shows the dialog left by the last request; handler dismisses it when the result arrives.
		dialog.show();
		new Thread() {
			public void run() {
				AbsClient client = new AbsClient();
				try {
					// The balance is looked up by the user's phone number, WeiboConstants.usertel.
					String strxml = client
							.getAccountInfo(WeiboConstants.usertel);
					System.out.println(" -- " + strxml);
					Map<String, String> map = AccountInfoXml.parser(strxml);
					Message message = new Message();
					message.what = 1;
					message.obj = map;
					handler.sendMessage(message);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					// Every error sends what = 1 with no obj, so handler sees a null map and shows
					// the failure toast.
					handler.sendEmptyMessage(1);
				} catch (XmlPullParserException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
			}
		}.start();
	}
	
	/**
	 * A Handler created without a Looper binds to the constructing thread's Looper, here the UI
	 * thread. That lets handleMessage update views and close the dialog.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				dialog.dismiss();
				Map<String, String> strmap = (Map<String, String>) msg.obj;
				// Only "RESULT_OK" is acted on; a failed lookup (no map) or any other result only
				// says so.
				if (strmap != null && "RESULT_OK".equals(strmap.get("result"))) {
					money = Integer.parseInt(strmap.get("money"));
					// For example, a balance of 20000 opens PayChooseActivity, while 19999 shows
					// the insufficient-balance toast.
					if (money >= payThreshold) {
						Intent intent=new Intent(getApplicationContext(),PayChooseActivity.class);
						// Splitting "15.50 元" on the space sends "15.50" as allprice. lettime is
						// whatever setView put in date_info, which is the whole string for mode
						// "0".
						String allprice=parkrenalt_inc_money.getText().toString();
						intent.putExtra("lettime", date_info.getText().toString());
						intent.putExtra("allprice", allprice.split(" ")[0]);
						intent.putExtra("spaceid",spaceid);
						intent.putExtra("orderid", id);
						intent.putExtra("name", parkrenalt_inc_parkname.getText().toString());
						intent.putExtra("username",parkrenalt_inc_username.getText().toString());
						intent.putExtra("linkphone",parkrenalt_inc_phone.getText().toString());
						intent.putExtra("addr",parkrenalt_inc_address.getText().toString());
						startActivity(intent);
					}else {
						Toast.makeText(getApplicationContext(), "您的余额不足",Toast.LENGTH_LONG).show();
					}

				} else {
					Toast.makeText(getApplicationContext(), "获取数据失败",Toast.LENGTH_SHORT).show();
				}

				break;

			default:
				break;
			}

		}
	};
	
	/**
	 * Sends an enter ("0") or leave ("1") scan for the user and the number from the detail reply.
	 * The button picks the endpoint that matches type.
	 */
	private void initRegisterData(String url, String number,final String type) {
		dialog = new LoadingDialog(this);
		dialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("userid", WeiboConstants.usertel);
		requestParams.addBodyParameter("number", number);
		requestParams.addBodyParameter("type", type);

		httpUtils.configCurrentHttpCacheExpiry(60000L);
		httpUtils.send(HttpRequest.HttpMethod.POST, url,
				requestParams, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error,
							String msg) {
						dialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.dismiss();
						String str = responseInfo.result;
						System.out.println("返回值-----------         " + str);
						Gson gson = new Gson();
						try {
							ScanEntity scanResult = gson.fromJson(str,ScanEntity.class);
							// type picks which message set applies; result "0" is success.
							// Rescodes not listed below show nothing.
							if (type.equals("0")) {
								if (scanResult.getResult().equals("0")) {
									Toast.makeText(getApplicationContext(), "停车成功，即将开始计时", Toast.LENGTH_SHORT).show();
								} else {
									if (scanResult.getRescode().equals("1")) {
										Toast.makeText(getApplicationContext(), "您没有在该小区租用车位", Toast.LENGTH_SHORT)
												.show();
									} else if (scanResult.getRescode().equals("2")) {
										Toast.makeText(getApplicationContext(),"您在该小区已租用车位，请勿重复", Toast.LENGTH_SHORT).show();
									} else if (scanResult.getRescode().equals("3")) {
										Toast.makeText(getApplicationContext(), "服务器异常，请稍候再试", Toast.LENGTH_SHORT)
												.show();
									} else if (scanResult.getRescode().equals("-1")) {
										Toast.makeText(getApplicationContext(), "您没有正确离场，请先进行离场操作", Toast.LENGTH_SHORT)
												.show();
									}else if (scanResult.getRescode().equals("-2")) {
										Toast.makeText(getApplicationContext(), "您扫描了错误的二维码", Toast.LENGTH_SHORT)
												.show();
									}
								}
							}else if (type.equals("1")) {
								// A successful enter or leave only shows a toast. scantag and the
								// button text stay as the detail reply set them, so a later click
								// sends the same request type.
								if (scanResult.getResult().equals("0")) {
									Toast.makeText(getApplicationContext(), "本次停车结束", Toast.LENGTH_SHORT).show();
								} else {
									if (scanResult.getRescode().equals("1")) {
										Toast.makeText(getApplicationContext(), "没有您的停车记录", Toast.LENGTH_SHORT)
												.show();
									} else if (scanResult.getRescode().equals("2")) {
										Toast.makeText(getApplicationContext(),"停车记录异常", Toast.LENGTH_SHORT).show();
									} else if (scanResult.getRescode().equals("3")) {
										Toast.makeText(getApplicationContext(), "服务器异常，请稍候再试", Toast.LENGTH_SHORT)
												.show();
									} else if (scanResult.getRescode().equals("-1")) {
										Toast.makeText(getApplicationContext(), "您没有正确离场，请先进行离场操作", Toast.LENGTH_SHORT)
												.show();
									}else if (scanResult.getRescode().equals("-2")) {
										Toast.makeText(getApplicationContext(), "您扫描了错误的二维码", Toast.LENGTH_SHORT)
												.show();
									}
								}
							
							}
						} catch (Exception e) {
							// A reply that cannot be parsed, or that lacks result or rescode,
							// lands here and shows the server-error toast.
							Toast.makeText(getApplicationContext(), "服务器异常，请稍候再试", Toast.LENGTH_SHORT).show();
						}

					}

				});

	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reports the resume to the MobclickAgent analytics session; it is paired with onPause
		// below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
