/*
 * Shows the signed-in user's recharge and spending records. onCreate reads the phone number saved
 * under the "USER" preferences, binds the views and wires the back button. Every onStart then
 * posts that phone number to queryPayInfo.do. The callback parses the JSON reply with Gson into
 * UserSrcData, then either fills the list through UserSrcAdapter or shows the hint image when
 * there are no records.
 */
package com.cytalia;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.norlatra.adapters.UserSrcAdapter;
import com.norlatra.stopguide.entity.UserSrcData;
import com.norlatra.stopguide.entity.UserSrcEntivity;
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

import java.util.List;

//用户充指消费流水
public class UserPaysrcActivity extends Activity {

	private Button usersrc_back_btn;
	private ImageView usersrc_tishi_img;
	private ListView user_paysrc_listview;
	private UserSrcAdapter userAdapter;
	/**
	 * Read once in onCreate and sent as the "phone" body parameter on every request, including
	 * when nothing was saved under that key.
	 */
	private String phone;
	/**
	 * Recreated on every request, so each onStart shows a new dialog that the callback dismisses
	 * on both success and failure.
	 */
	private LoadingDialog lodingdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_paysrc_list);
		SharedPreferences sp = getSharedPreferences("USER",
				MODE_PRIVATE);
		phone = sp.getString("phone", "");
		initView();
		addListener();
	}

	@Override
	protected void onStart() {
		// The query runs here rather than in onCreate, so the list is reloaded each time the
		// screen comes back to the foreground, not only when it is first created.
		super.onStart();
		String url = WeiboConstants.urladdr + "queryPayInfo.do";
		getData(url);
	}

	private void initView() {
		usersrc_back_btn = (Button) this.findViewById(R.id.usersrc_back_btn);
		usersrc_tishi_img = (ImageView) this
				.findViewById(R.id.usersrc_tishi_img);

		user_paysrc_listview = (ListView) this
				.findViewById(R.id.user_paysrc_listview);

	}

	private void addListener() {
		usersrc_back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void getData(String url) {
		lodingdialog = new LoadingDialog(this);
		lodingdialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("phone", phone);

		// The expiry is 1000 * 60 = 60000 ms, so a repeat of the same request within a minute may
		// be answered from the HttpUtils cache.
		httpUtils.configCurrentHttpCacheExpiry(1000 * 60);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						lodingdialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						lodingdialog.dismiss();
						String json = responseInfo.result;
						System.out.println("json----------" + json);
						Gson gson = new Gson();
						UserSrcData info = gson.fromJson(json,
								UserSrcData.class);

						// An exception in these checks, for example from a null result, rescode or
						// list, ends in the catch below and leaves the views as they were.
						try {
							// 获取用户信息成功
							if (info.getResult().equals("0")) {
								// A result of "0" with any rescode other than "0" changes nothing
								// on screen.
								if (info.getRescode().equals("0")) {

									List<UserSrcEntivity> plist = info
											.getList();

									// 如果不等于0表示有数据
									if (plist.size() > 0) {

										// Only a non-empty list hides the hint image and shows the
										// list; a new adapter replaces the old one on each load.
										usersrc_tishi_img
												.setVisibility(View.GONE);
										user_paysrc_listview
												.setVisibility(View.VISIBLE);
										userAdapter = new UserSrcAdapter(plist,
												UserPaysrcActivity.this
														.getApplicationContext());

										user_paysrc_listview
												.setAdapter(userAdapter);

									} else {
										// With an empty list the hint image is shown in place of
										// the list.
										usersrc_tishi_img
												.setVisibility(View.VISIBLE);
										user_paysrc_listview
												.setVisibility(View.GONE);
									}
								}
							} else {
								// Only result "1" with rescode "1" or "-1" shows a toast; any
								// other combination is ignored without a message.
								if (info.getResult().equals("1")) {
									if (info.getRescode().equals("1")) {
										Toast.makeText(
												getApplicationContext(),
												"系统异常，请稍后再试",
												Toast.LENGTH_SHORT).show();
									} else if (info.getRescode().equals("-1")) {
										Toast.makeText(
												getApplicationContext(),
												"服务异常，请稍后再试",
												Toast.LENGTH_SHORT).show();
									}
								}
							}
						} catch (Exception e) {
							Log.e("捕获", "");
						}

					}
				});

	}

}
