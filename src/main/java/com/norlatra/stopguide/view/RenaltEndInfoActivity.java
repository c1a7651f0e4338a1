/*
 * Shows the details of a finished parking order and lets the user post a comment on it. onCreate
 * reads the order id and space id from the launching Intent, binds the views, then posts the id to
 * the order-detail endpoint. When that request returns a result of "0", the image URLs are
 * collected into strurl, and setView fills the text fields, the schedule and the image grid.
 * Tapping a grid image opens ImagePageActivity with the whole URL list and the tapped position. A
 * comment is posted together with the order id, the user's phone and the space id, and a "0"
 * result closes the screen.
 */
package com.norlatra.stopguide.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlatra.adapters.RenaltResultEntity;
import com.norlatra.stopguide.entity.ImageUrl;
import com.norlatra.stopguide.entity.RenaltEndEntity;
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

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 订单评论界面
 * 
 */
public class RenaltEndInfoActivity extends Activity {

	private TextView end_parkname, end_username, end_phone, end_money,
			end_address;
	private TextView date_info, time_info;
	/**
	 * Order id from the launching Intent; it is sent as "id" when loading the details and as
	 * "orderid" with a comment.
	 */
	private String id;
	private String spaceid;
	private ArrayList<ImageUrl> imglist;
	/**
	 * Image URLs taken from the detail response; the grid adapter shows this same list and it is
	 * handed to ImagePageActivity, so it has to be filled before setView builds the adapter.
	 */
	private ArrayList<String> strurl;
	private RelativeLayout time_end_info;
	private LinearLayout week_end_info;
	private TextView monday, tuesday, wedesday, thursday, friday, saturday,
			sunday;
	private Button endrenalt_back_btn, parkrenalt_end_btn;
	private EditText renalt_end_et;
	private MyGridView renaltendinfo_gridview;
	private GridImageAdapter adapter;
	private TextView parkrenalt_end_text;
	/**
	 * Parsed detail response, kept so that setView can read it after the network callback.
	 */
	private RenaltEndEntity orderDetail;
	private Dialog dialog;//加载框
	private String tag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.renalt_end_info);
		id = getIntent().getStringExtra("id");
		// Created before the request so the response callback has a list to append to.
		strurl=new ArrayList<String>();
		spaceid=getIntent().getStringExtra("spaceid");
		// Views are bound before the request is sent, since setView writes into them from the
		// response callback.
		initView();
		initRegistergetData(WeiboConstants.urladdr + "getParkOrderDetail.do",
				id);
	}

	private void initView() {
		end_parkname = (TextView) findViewById(R.id.end_parkname);
		end_username = (TextView) findViewById(R.id.end_username);
		end_phone = (TextView) findViewById(R.id.end_phone);
		end_money = (TextView) findViewById(R.id.end_money);
		end_address = (TextView) findViewById(R.id.end_address);
		date_info = (TextView) findViewById(R.id.date_info);
		time_info = (TextView) findViewById(R.id.time_info);
		time_end_info = (RelativeLayout) findViewById(R.id.time_end_info);
		week_end_info = (LinearLayout) findViewById(R.id.week_end_info);
		monday = (TextView) findViewById(R.id.monday);
		tuesday = (TextView) findViewById(R.id.tuesday);
		wedesday = (TextView) findViewById(R.id.wedesday);
		thursday = (TextView) findViewById(R.id.thursday);
		friday = (TextView) findViewById(R.id.friday);
		saturday = (TextView) findViewById(R.id.saturday);
		sunday = (TextView) findViewById(R.id.sunday);
		endrenalt_back_btn=(Button) findViewById(R.id.endrenalt_back_btn);
		endrenalt_back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		parkrenalt_end_btn=(Button) findViewById(R.id.parkrenalt_end_btn);
		renalt_end_et=(EditText) findViewById(R.id.renalt_end_et);
		renaltendinfo_gridview=(MyGridView) findViewById(R.id.renaltendinfo_gridview);
		renaltendinfo_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(RenaltEndInfoActivity.this,
						ImagePageActivity.class);
				// Passes the whole URL list plus the tapped grid position under "id"; positions
				// match strurl indexes.
				intent.putExtra("URLs", strurl);
				intent.putExtra("id", position);
				startActivity(intent);
			}
		});
		parkrenalt_end_text=(TextView) findViewById(R.id.parkrenalt_end_text);
		parkrenalt_end_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Empty input is rejected with a toast and nothing is sent.
				if(!TextUtils.isEmpty(renalt_end_et.getText().toString())){
					initRegisterData(WeiboConstants.urladdr + "subComment.do", renalt_end_et.getText().toString());
				}else{
					Toast.makeText(getApplicationContext(), "请输入评论内容", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	/**
	 * Posts a comment for this order. A new loading dialog is stored in the dialog field and
	 * dismissed in either callback. Only result "0" counts as success and finishes the activity;
	 * any other value keeps the screen open with the typed text still in place.
	 */
	private void initRegisterData(String url,String comment) {
		this.dialog = new LoadingDialog(RenaltEndInfoActivity.this);
		dialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("orderid", id);//order id
		requestParams.addBodyParameter("userid", WeiboConstants.usertel);// 用户id
		requestParams.addBodyParameter("comment", comment);// 评论内容
		requestParams.addBodyParameter("spaceid", spaceid);// 停车库id
		// Sets this client's cache expiry to 60 * 1000 = 60000 ms.
		httpUtils.configCurrentHttpCacheExpiry(60 * 1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, url,
				requestParams, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						dialog.dismiss();
						String json = arg0.result;
						Gson gson = new Gson();
						RenaltResultEntity commentResult = gson.fromJson(json,
								RenaltResultEntity.class);
						if (commentResult.getResult().equals("0")) {
							Toast.makeText(getApplicationContext(), "评论成功", Toast.LENGTH_SHORT).show();
							finish();
						} else {
							Toast.makeText(getApplicationContext(), "评论失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	/**
	 * Loads the order detail; the id parameter hides the field but carries the same value passed
	 * from onCreate.
	 */
	private void initRegistergetData(String url, String id) {
		this.dialog = new LoadingDialog(RenaltEndInfoActivity.this);
		dialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("id", id);
		httpUtils.configCurrentHttpCacheExpiry(60 * 1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						dialog.dismiss();
						String json = arg0.result;
						System.out.println("返回值-----------         "+json);
						Gson gson = new Gson();
						 orderDetail = gson.fromJson(json,
								RenaltEndEntity.class);
						if (orderDetail.getResult().equals("0")) {
							 imglist=orderDetail.getImglist();
							 // Each image entry adds its URL in server order, so grid position i
							 // shows strurl.get(i).
							 for(int i=0;i<imglist.size();i++){
								 strurl.add(imglist.get(i).getUrl());
							 }
							setView();
						} else {
							Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
	}

	protected void setView() {
		end_parkname.setText(orderDetail.getSpacename());
		end_username.setText(orderDetail.getUserid());
		end_phone.setText(orderDetail.getLinkphone());
		// price is divided by 100 before display; for example "1250" becomes 12.5, which the
		// "0.00" pattern formats as "12.50", shown as "12.50 元".
		float f = (float) Double.parseDouble(orderDetail.getPrice()) / 100.0F;
		DecimalFormat df = new DecimalFormat("0.00");
		String financSting = df.format(f);
		end_money.setText(financSting + " 元");
		end_address.setText(orderDetail.getAddr());
		// mode decides how lettime is laid out: "0" shows it whole in date_info and hides the time
		// and weekday rows; "1" splits it as date,weekdays,time; "2" splits it as date,time and
		// leaves the weekday row as laid out.
		if (orderDetail.getMode().equals("0")) {
			date_info.setText(orderDetail.getLettime());
			time_end_info.setVisibility(View.GONE);
			week_end_info.setVisibility(View.GONE);
		} else if (orderDetail.getMode().equals("1")) {
			String date = orderDetail.getLettime().split(",")[0];
			String weekstr = orderDetail.getLettime().split(",")[1];
			String time = orderDetail.getLettime().split(",")[2];
			date_info.setText(date);
			time_info.setText(time);
			// Each character of the weekday part is one day digit; for example "135" highlights
			// Monday, Wednesday and Friday.
			char[] mychar = weekstr.toCharArray();
			for (char myctr : mychar) {
				setweek(myctr);
			}
		} else if (orderDetail.getMode().equals("2")) {
			String date = orderDetail.getLettime().split(",")[0];
			String time = orderDetail.getLettime().split(",")[1];
			date_info.setText(date);
			time_info.setText(time);
		}
		// The adapter is created once over strurl; a later call only notifies it, because it
		// already holds that same list.
		if (this.adapter == null) {
			adapter = new GridImageAdapter(getApplicationContext(), strurl);
			renaltendinfo_gridview.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	// "1"~"7" 对应周一到周日，高亮对应的星期
	private void setweek(char mychar) {
		// Any character outside "1" to "7" leaves every day view unchanged.
		String week = String.valueOf(mychar);
		if (week.equals("1")) {
			monday.setBackgroundColor(0xff9d9c9c);
		} else if (week.equals("2")) {
			tuesday.setBackgroundColor(0xff9d9c9c);
		} else if (week.equals("3")) {
			wedesday.setBackgroundColor(0xff9d9c9c);
		} else if (week.equals("4")) {
			thursday.setBackgroundColor(0xff9d9c9c);
		} else if (week.equals("5")) {
			friday.setBackgroundColor(0xff9d9c9c);
		} else if (week.equals("6")) {
			saturday.setBackgroundColor(0xff9d9c9c);
		} else if (week.equals("7")) {
			sunday.setBackgroundColor(0xff9d9c9c);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reports session resume and pause to the Umeng analytics agent.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
