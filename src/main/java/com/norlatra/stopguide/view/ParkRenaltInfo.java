/*
 * Shows one rentable parking space fetched by id from the server and lets a logged-in user with a
 * car number order it. onCreate reads the intent and user preferences, then setView binds the
 * views and starts getRegisterData, which fills the screen, records the rental mode and time text,
 * and wires the rent button only when the space is rentable. A tap runs rentClick, then getData
 * fetches the account on a worker thread and posts it to the handler. If the balance check passes,
 * the handler calls initRegisterData to place the order and open the payment screen. The fields
 * mode, timeBuffer and dialog are shared by these steps.
 */
package com.norlatra.stopguide.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import application.BaseApplication;

import com.baidu.mapapi.model.LatLng;
import com.norlatra.stopguide.entity.AddRenaltEntity;
import com.norlatra.stopguide.entity.ImageUrl;
import com.norlatra.stopguide.entity.ResCodeInfoList;
import com.norlatra.stopguide.until.AbsClient;
import com.norlatra.stopguide.until.AccountInfoXml;
import com.norlatra.stopguide.until.DateUtils;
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
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class ParkRenaltInfo extends Activity {
	private ResCodeInfoList spaceDetail;
	/**
	 * The phone field holds the signed-in user's phone from the "USER" preferences. rentClick
	 * compares it with the displayed contact phone to stop users renting their own space.
	 */
	private String id, phone, state, titlePriceStr, time, mode, datetime;
	private LatLng userlnglat, lnglat;
	private TextView parkrenalt_parkname, parkrenalt_username,
			parkrenalt_phone, car_number, parkrenalt_money, parkrenalt_address,
			parkrenalt_des;
	private LinearLayout parkrenalt_back_layout;
	private Button parkrenalt_back_btn, parkrenalt_ok_btn;
	private LinearLayout TableRow800;
	private long systemTime;
	private SharedPreferences sp;
	private StringBuffer sbtime;
	private ArrayList<String> strlist;
	private MyGridView parkrenaltinfo_gridview;
	private LoadingDialog dialog;
	private ImageView img_ok, img_chuo, img_guoqi, img_ok1, img_chuo1,
			img_guoqi1, img_ok2, img_chuo2, img_guoqi2, img_ok3, img_chuo3,
			img_guoqi3, img_ok4, img_chuo4, img_guoqi4;
	private boolean timeb, timeb1, timeb2, timeb3, timeb4;
	private TextView date_info,time_info;
	private RelativeLayout time_ll_info;
	private LinearLayout week_ll_info,time_layout;
	private TextView monday,tuesday,wedesday,thursday,friday,saturday,sunday;
	private String carnum;

	private int money;

	/**
	 * Threshold for the account's "money" value. The handler only places an order when that value
	 * is at least this number.
	 */
	private int requiredBalance = 20000;
	private GridImageAdapter adapter;
	/**
	 * Holds the rental time text in the same comma-separated form the server sent. It is rebuilt
	 * on each detail load and sent as "lettime" when ordering.
	 */
	private StringBuffer timeBuffer;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parkrenaltinfo);
		// A missing phone becomes an empty string, so later equals calls on phone cannot hit null.
		sp = getSharedPreferences("USER", Activity.MODE_PRIVATE);
		phone = sp.getString("phone", "");

		systemTime = System.currentTimeMillis();

		// The space id passed in the intent is the key for both the detail request and the order
		// request.
		id = getIntent().getStringExtra("ID");
		double lng = getIntent().getDoubleExtra("lng", 0);
		double lat = getIntent().getDoubleExtra("lat", 0);

		userlnglat = new LatLng(lat, lng);

		double lngend = getIntent().getDoubleExtra("lngend", 0);
		double latend = getIntent().getDoubleExtra("latend", 0);

		lnglat = new LatLng(lngend, latend);
		setView();
		// Adds this activity to the static list kept on BaseApplication.
		BaseApplication.arraylist.add(this);
	}

	/**
	 * Binds every view before getRegisterData runs, because its callback writes into these fields.
	 */
	private void setView() {
		TableRow800 = (LinearLayout) findViewById(R.id.TableRow800);
		parkrenalt_parkname = (TextView) findViewById(R.id.parkrenalt_parkname);
		parkrenalt_username = (TextView) findViewById(R.id.parkrenalt_username);
		parkrenalt_phone = (TextView) findViewById(R.id.parkrenalt_phone);
		car_number = (TextView) findViewById(R.id.car_number);
		parkrenalt_money = (TextView) findViewById(R.id.parkrenalt_money);
		parkrenalt_address = (TextView) findViewById(R.id.parkrenalt_address);
		parkrenalt_des = (TextView) findViewById(R.id.parkrenalt_des);
		parkrenalt_back_btn = (Button) findViewById(R.id.parkrenalt_back_btn);
		img_chuo = (ImageView) findViewById(R.id.img_chuo);
		parkrenalt_back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		date_info = (TextView) findViewById(R.id.date_info);
		time_info = (TextView) findViewById(R.id.time_info);
		time_ll_info = (RelativeLayout) findViewById(R.id.time_ll_info);
		week_ll_info=(LinearLayout)findViewById(R.id.week_ll_info);
		monday=(TextView)findViewById(R.id.monday);
		tuesday=(TextView)findViewById(R.id.tuesday);
		wedesday=(TextView)findViewById(R.id.wedesday);
		thursday=(TextView)findViewById(R.id.thursday);
		friday=(TextView)findViewById(R.id.friday);
		saturday=(TextView)findViewById(R.id.saturday);
		sunday=(TextView)findViewById(R.id.sunday);
		time_layout =(LinearLayout)findViewById(R.id.time_layout);
		
		parkrenaltinfo_gridview = (MyGridView) findViewById(R.id.parkrenaltinfo_gridview);
		parkrenalt_ok_btn = (Button) findViewById(R.id.parkrenalt_ok_btn);
		getRegisterData();
	}

	/**
	 * Posts the space id to getSpaceDetail.do while a loading dialog is shown. The callback
	 * dismisses the dialog on success and on failure; a failure leaves the screen blank with no
	 * message.
	 */
	private void getRegisterData() {
		dialog = new LoadingDialog(this);
		dialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("id", this.id);
		// Sets the xUtils response cache expiry to 60000 ms for this HttpUtils instance only.
		httpUtils.configCurrentHttpCacheExpiry(60000L);
		httpUtils.send(HttpRequest.HttpMethod.POST, WeiboConstants.urladdr
				+ "getSpaceDetail.do", requestParams,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(
							HttpException error,
							String msg) {

						dialog.dismiss();
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						dialog.dismiss();
						String str = responseInfo.result;
						Gson gson = new Gson();
						try {
							spaceDetail = gson.fromJson(str,
									ResCodeInfoList.class);
							// The labels, price, address and description are filled only when
							// result is "0". The rental-time and image steps below run whatever
							// the result.
							if (spaceDetail.getResult().equals("0")) {

								// Only state "1" attaches rentClick. Every other state just
								// relabels the button, so tapping it does nothing.
								if ("0".equals(spaceDetail.getState())) {// 待审核
									parkrenalt_ok_btn
											.setText("待审核，不可租");
								} else if ("1".equals(spaceDetail.getState())) {// 可租
									parkrenalt_ok_btn.setText("我要租用");
									parkrenalt_ok_btn
											.setOnClickListener(rentClick);
								} else if ("2".equals(spaceDetail.getState())) {// 已租
									parkrenalt_ok_btn.setText("已 租 罄");
								} else {
									parkrenalt_ok_btn.setText("已过期，不可租");
								}

								parkrenalt_parkname
										.setText(spaceDetail.getName());
								parkrenalt_username
										.setText(spaceDetail.getLinkman());
								parkrenalt_phone.setText(spaceDetail
										.getLinkphone());
								car_number.setText(spaceDetail
										.getSpaceno());

								// Divides the server price by 100 and shows two decimals. For
								// example, "1250" becomes 12.5 and is shown as "12.50 元".
								float price = (float) Double
										.parseDouble(spaceDetail.getPrice()) / 100;
								DecimalFormat df = new DecimalFormat("0.00");
								String priceStr = df.format(price);
								parkrenalt_money.setText(priceStr + " 元");
								parkrenalt_address
										.setText(spaceDetail.getAddr());
								String timeStr = spaceDetail.getLettime();
								// An empty or null description hides the whole description row
								// instead of showing a blank field.
								if (TextUtils.isEmpty(spaceDetail.getDes())) {
									TableRow800.setVisibility(View.GONE);
								} else {
									parkrenalt_des.setText(spaceDetail
											.getDes());
								}
							}

							timeBuffer=new StringBuffer();
						
							// Mode "0" keeps lettime whole. Mode "1" splits it into date, weekday
							// digits and time. Mode "2" splits it into date and time. For example,
							// mode "1" with "D,135,T" shows D and T and highlights Monday,
							// Wednesday and Friday. timeBuffer is rebuilt to the same joined text,
							// and the time row appears only for modes "1" and "2".
							if (spaceDetail.getMode().equals("0")) {
								mode = "0";
								String date = spaceDetail.getLettime();
								date_info.setText(date);
								timeBuffer.append(date);
							
							} else if (spaceDetail.getMode().equals("1")) {
								mode = "1";
								String lettime = spaceDetail.getLettime();
								String date = lettime.split(",")[0];
								String weekstr = lettime.split(",")[1];
								String time = lettime.split(",")[2];
								date_info.setText(date);
								time_info.setText(time);
								// Each character of the weekday field is handed to setweek on its
								// own, so "135" marks three days.
								for (char ch : weekstr.toCharArray()) {

									setweek(ch);
								}
								week_ll_info.setVisibility(View.VISIBLE);
								time_ll_info.setVisibility(View.VISIBLE);
								timeBuffer.append(date).append(",")
								.append(weekstr).append(",").append(time);

							} else if (spaceDetail.getMode().equals("2")) {
								mode = "2";
								String lettime = spaceDetail.getLettime();
								String date = lettime.split(",")[0];
								String time = lettime.split(",")[1];
								date_info.setText(date);
								time_info.setText(time);
								time_ll_info.setVisibility(View.VISIBLE);
								timeBuffer.append(date).append(",")
								.append(time);
							
							}
						
							// Image URLs are gathered in server order and sent to the handler as
							// message 11, which builds the grid.
							List<ImageUrl> imglist = spaceDetail.getImglist();
							if (imglist.size() > 0) {

								List<String> urllists = new ArrayList<String>();
								for (int i = 0; i < imglist.size(); i++) {
									String url = imglist.get(i).getUrl();
									urllists.add(url);
								}
								Message message = new Message();
								message.what = 11;
								message.obj = urllists;
								handler.sendMessage(message);
							} else {
								// The server-error toast appears only when there are no images and
								// result is "1", or when the reply is empty or malformed.
								if(spaceDetail.getResult().equals("1")){
									Toast.makeText(getApplicationContext(), "服务器异常，请稍候", Toast.LENGTH_SHORT).show();
								}
							
							}
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(), "服务器异常，请稍候", Toast.LENGTH_SHORT).show();
						}
					}

					// Maps the digits "1" to "7" onto Monday through Sunday by filling that day's
					// label with the highlight color and white text. Any other character is
					// ignored, and a repeated digit just reapplies the same style.
					private void setweek(char ch) {
						String str=String.valueOf(ch);
						if(str.equals("1")){
							monday.setBackgroundColor(0xff52b1dd);
							monday.setTextColor(Color.WHITE);
						}else if(str.equals("2")){
							tuesday.setBackgroundColor(0xff52b1dd);
							tuesday.setTextColor(Color.WHITE);
						}else if(str.equals("3")){
							wedesday.setBackgroundColor(0xff52b1dd);
							wedesday.setTextColor(Color.WHITE);
						}else if(str.equals("4")){
							thursday.setBackgroundColor(0xff52b1dd);
							thursday.setTextColor(Color.WHITE);
						}else if(str.equals("5")){
							friday.setBackgroundColor(0xff52b1dd);
							friday.setTextColor(Color.WHITE);
						}else if(str.equals("6")){
							saturday.setBackgroundColor(0xff52b1dd);
							saturday.setTextColor(Color.WHITE);
						}else if(str.equals("7")){
							sunday.setBackgroundColor(0xff52b1dd);
							sunday.setTextColor(Color.WHITE);
						}
					}
				});
	}

	private boolean getTime(String strtime) {
		String data = strtime.substring(0, 10);
		String endtime = data + " " + strtime.substring(17, 22);
		long enddeta = DateUtils.getDate2(endtime);

		return enddeta > systemTime;

	}

	/**
	 * Attached only for state "1". It checks, in order: the user is not the owner, is logged in,
	 * and has a car number. Only then does it call getData.
	 */
	private View.OnClickListener rentClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Matches on the trimmed contact phone shown on screen, which came from the detail
			// response.
			if (phone.equals(parkrenalt_phone.getText().toString().trim())) {
				Toast.makeText(getApplicationContext(),
						"您不能租用自己发布的车位", Toast.LENGTH_SHORT).show();
			} else {
				// Reads the car number again on each tap, so a value saved in
				// UserInfoSettingActivity counts when the user comes back.
				carnum = sp.getString("carno", "");
				switch (v.getId()) {
				case R.id.parkrenalt_ok_btn:
					// An empty WeiboConstants.usertel means no login. The user is sent to
					// LoginActivity before any network call.
					if (TextUtils.isEmpty(WeiboConstants.usertel)) {
						Toast.makeText(getApplicationContext(), "请登录", Toast.LENGTH_LONG)
								.show();
						startActivity(new Intent(ParkRenaltInfo.this,
								LoginActivity.class));
					} else if (TextUtils.isEmpty(carnum)) {
						Toast.makeText(getApplicationContext(), "请完善个人信息",
								Toast.LENGTH_LONG).show();
						startActivity(new Intent(ParkRenaltInfo.this,
								UserInfoSettingActivity.class));
					} else {
						getData();
					}
					break;
				}
			}
		}

	};

	/**
	 * The account lookup runs on a worker thread and hands its parsed map to the handler with what
	 * = 1. The dialog shown here is dismissed by the handler when no order follows, else by the
	 * order request callbacks.
	 */
	private void getData() {
		dialog.show();
		new Thread() {
			@Override
			public void run() {

				try {
					AbsClient client = new AbsClient();

					String strxml = client
							.getAccountInfo(WeiboConstants.usertel);

					Map<String, String> map = AccountInfoXml.parser(strxml);

					Message message = new Message();
					message.what = 1;
					message.obj = map;

					handler.sendMessage(message);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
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
	 * Created with the activity's thread looper, so both message types change views on the UI
	 * thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// Message 1 carries the account map from getData, or null if the lookup failed.
				Map<String, String> strmap = (Map<String, String>) msg.obj;
				// A failed lookup (no map) or any result other than "RESULT_OK" ends the flow with
				// a message.
				if (strmap != null && "RESULT_OK".equals(strmap.get("result"))) {
					// Parsed as an integer from the "money" entry and compared with
					// requiredBalance. When the check passes, the dialog stays open for the order
					// request.
					money = Integer.parseInt(strmap.get("money"));
					if (money >= requiredBalance) {
						initRegisterData(WeiboConstants.urladdr
								+ "addParkOrder.do");
					} else {
						dialog.dismiss();
						Toast.makeText(getApplicationContext(), "您的余额不足", Toast.LENGTH_LONG)
								.show();
					}
				} else {
					dialog.dismiss();
					Toast.makeText(getApplicationContext(), "服务器异常，请稍候", Toast.LENGTH_SHORT).show();
				}
				break;
			case 11:

				// Kept in a field so the item click listener passes the same list to the image
				// viewer.
				strlist = (ArrayList<String>) msg.obj;

					adapter = new GridImageAdapter(ParkRenaltInfo.this
							.getApplicationContext(), strlist);
					
					parkrenaltinfo_gridview.setAdapter(adapter);
					parkrenaltinfo_gridview
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									Intent intent = new Intent(
											ParkRenaltInfo.this,
											ImagePageActivity.class);
									// The viewer receives the full URL list plus the tapped
									// position, so it can open at that image.
									intent.putExtra("URLs", strlist);
									intent.putExtra("id", position);
									startActivity(intent);
								}
							});

				break;

			}
		};
	};

	/**
	 * Posts the space id, user phone, timeBuffer text and mode recorded by the detail load. It
	 * relies on getRegisterData having succeeded, which holds because rentClick is only attached
	 * there.
	 */
	private void initRegisterData(String url) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("spaceid", id);
		requestParams.addBodyParameter("userid", WeiboConstants.usertel);
		requestParams.addBodyParameter("lettime", timeBuffer.toString());
		requestParams.addBodyParameter("mode", mode);
		httpUtils.configCurrentHttpCacheExpiry(60000L);
		// 开始数据请求
		httpUtils.send(HttpRequest.HttpMethod.POST, url,
				requestParams, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dialog.dismiss();

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.dismiss();
						String str = responseInfo.result;
						Gson gson = new Gson();

						try {
							AddRenaltEntity order = gson.fromJson(str,
									AddRenaltEntity.class);

							// On result "0", the order price is divided by 100 and formatted like
							// the detail price, for example "3000" becomes "30.00". The order and
							// screen data then go to PayChooseActivity.
							if (order.getResult().equals("0")) {
								Toast.makeText(getApplicationContext(), "租车位成功",
										Toast.LENGTH_SHORT).show();

								System.out.println("订单号--- "
										+ order.getOrderid());

								Intent intent = new Intent(getApplicationContext(),
										PayChooseActivity.class);

								String price = order.getPrice();
								float allprice = (float) Double
										.parseDouble(price) / 100;
								DecimalFormat df = new DecimalFormat("0.00");
								titlePriceStr = df.format(allprice);
								// Sends the text of date_info, which holds only the date part in
								// modes "1" and "2", not the whole timeBuffer.
								intent.putExtra("lettime",date_info.getText().toString());
								intent.putExtra("spaceid", order.getSpaceid());
								intent.putExtra("orderid",
										order.getOrderid());
								intent.putExtra("allprice", titlePriceStr);
								intent.putExtra("name", parkrenalt_parkname.getText()
										.toString());
								intent.putExtra("username",
										order.getLinkman());
								intent.putExtra("linkphone", parkrenalt_phone
										.getText().toString());
								intent.putExtra("addr", parkrenalt_address.getText().toString());
								startActivity(intent);
						
								// Closes this screen so going back from payment does not return to
								// an already-ordered space.
								finish();
							} else if (order.getRescode().equals("1")) {
								Toast.makeText(getApplicationContext(), "租车位失败",
										Toast.LENGTH_SHORT).show();
							} else if (order.getRescode().equals("2")) {
								Toast.makeText(getApplicationContext(),
										"请勿在同一小区重复租用车位", Toast.LENGTH_SHORT)
										.show();
							} else if (order.getRescode().equals("3")) {
								Toast.makeText(getApplicationContext(), "数据库异常",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(), "租车位失败",
									Toast.LENGTH_SHORT).show();
						}
					}

				});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking needs onResume and onPause called in pairs for each activity.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
