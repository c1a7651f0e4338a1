/*
 * Shows the signed-in user's parking spaces as fetched from the server, with links to add a space
 * or edit one. Each time the screen starts, onStart reads the stored phone from the "USER"
 * preferences. If a phone is stored, initRegisterData posts it to getSpaceList.do behind a loading
 * dialog, parses the JSON into CodeInfoList and either fills the list or sets the title.
 * Pull-to-refresh sends the same request through refreshList, keyed on WeiboConstants.usertel, and
 * stops the pull indicator on each outcome. parkrenaldata is replaced by each successful response
 * and read by position when a row is tapped.
 */
package com.norlatra.stopguide.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import application.BaseApplication;

import com.norlatra.adapters.ParkRenaltAdapter;
import com.norlatra.stopguide.entity.CodeInfoList;
import com.norlatra.stopguide.entity.ParkRenal;
import com.norlatra.stopguide.widget.LoadingDialog;
import com.norlatra.stopguide.widget.RefreshableView;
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

import java.util.List;

public class ParkRenaltActivity extends Activity {
	/**
	 * Read again in every onStart; it holds an empty string, not null, when no phone was ever
	 * stored, and the add-space click tests it.
	 */
	private String phone;

	private TextView title_text, tishi_text, logoingtishi_text;
	private Button parklist_back_btn;
	private TextView add_parkrenalt_tv;
	private LoadingDialog dialog;
	private ListView parkrental_listview;
	/**
	 * Is the list handed to the current adapter, so the item click's position indexes into it; it
	 * is replaced only when the result code is "0".
	 */
	private List<ParkRenal> parkrenaldata;
	private ParkRenaltAdapter adapter;
	private RelativeLayout login_top_layout;
	private RefreshableView refreshableView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parkrental);
		setView();
		addListener();
		BaseApplication.arraylist.add(this);
	}

	// 获取SharedPreferences的值
	@Override
	protected void onStart() {
		// onStart also runs on returning from LoginActivity or AddParkRenaltActivity, so a login
		// or an edit made there is reflected by reloading here.
		super.onStart();
		// 获取SharedPreferences存入的值
		SharedPreferences sharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		phone = sharedPreferences.getString("phone", "");
		if (TextUtils.isEmpty(phone)) {
			// Only the title changes here; the list keeps whatever adapter it had before.
			title_text.setText("您还没有登录");
		} else {
			initRegisterData();
		}

	}

	private void initRegisterData() {
		// A new dialog is made per call and dismissed on each callback path: failure, non-"0"
		// result, parse error and success.
		dialog = new LoadingDialog(this);
		dialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user", phone);
		// 设置缓存时间为1分钟，1分钟内不会再次请求
		httpUtils.configCurrentHttpCacheExpiry(1000 * 60);
		httpUtils.send(HttpRequest.HttpMethod.POST, WeiboConstants.urladdr + "getSpaceList.do", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Only the dialog closes on failure; no message is shown and the title and list
				// stay as they were.
				dialog.dismiss();
			}

			// 请求服务器成功
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				Gson gson = new Gson();
				try {
					// A null codeInfo or a null result code throws NullPointerException on the
					// next line, which the catch below turns into the same server-error toast.
					CodeInfoList codeInfo = gson.fromJson(json, CodeInfoList.class);
					// "0" is the only result accepted as success; any other code shows the toast
					// and leaves the list untouched.
					if (codeInfo.getResult().equals("0")) {
						dialog.dismiss();
						parkrenaldata = codeInfo.getList();
						// On an empty list the list view's visibility is left as it was and its rows of an
						// earlier load are taken away.
						if (parkrenaldata.size() > 0) {
							title_text.setText("我的车位");
							parkrental_listview.setVisibility(View.VISIBLE);
							// The adapter is rebuilt from the new list on each load rather than
							// updated in place.
							adapter = new ParkRenaltAdapter(getApplicationContext(), parkrenaldata);
							parkrental_listview.setAdapter(adapter);
						} else {
							title_text.setText("您还没有发布车位");
							parkrental_listview.setAdapter(null);
						}

					} else  {
						dialog.dismiss();
						Toast.makeText(getApplicationContext(), "服务器异常", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					dialog.dismiss();
					Toast.makeText(getApplicationContext(), "服务器异常", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void setView() {
		parkrental_listview = (ListView) findViewById(R.id.parkrental_listview);
		login_top_layout = (RelativeLayout) findViewById(R.id.login_top_layout);
		parklist_back_btn = (Button) findViewById(R.id.parklist_back_btn);
		add_parkrenalt_tv = (TextView) findViewById(R.id.add_parkrenalt_tv);
		refreshableView = (RefreshableView) findViewById(R.id.refreshable_view);
		title_text = (TextView) findViewById(R.id.title_text);
	}

	private void addListener() {
		parklist_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		add_parkrenalt_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(phone)) {
					Toast.makeText(getApplicationContext(), "您还没有登录", Toast.LENGTH_LONG).show();
					startActivity(new Intent(ParkRenaltActivity.this, LoginActivity.class));
				} else {
					Intent intent = new Intent(ParkRenaltActivity.this, AddParkRenaltActivity.class);
					// The add path passes "-1" as the ID, where a row click passes that row's own
					// getId().
					intent.putExtra("ID", "-1");
					startActivity(intent);
				}

			}
		});
		parkrental_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning false leaves the long press unconsumed.
				return false;

			}
		});
		parkrental_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ParkRenaltActivity.this, AddParkRenaltActivity.class);
				// Valid only while parkrenaldata is the same list the adapter shows, which both
				// load paths keep by assigning it before building the adapter.
				ParkRenal news = parkrenaldata.get(position);
				intent.putExtra("ID", news.getId());
				startActivity(intent);

			}
		});
		refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
			@Override
			public void onRefresh() {
				refreshList();
			}
		}, 0);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void refreshList() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// Sends WeiboConstants.usertel as the user, not the phone field read in onStart.
		params.addBodyParameter("user", WeiboConstants.usertel);
		// 设置缓存时间为1分钟，1分钟内不会再次请求
		httpUtils.configCurrentHttpCacheExpiry(1000 * 60);
		httpUtils.send(HttpRequest.HttpMethod.POST, WeiboConstants.urladdr + "getSpaceList.do", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// A failed refresh stops the indicator without any message.
				refreshableView.finishRefreshing();
			}

			// 请求服务器成功
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				Gson gson = new Gson();
				try {
					CodeInfoList codeInfo = gson.fromJson(json, CodeInfoList.class);
					if (codeInfo.getResult().equals("0")) {
						parkrenaldata = codeInfo.getList();
						// finishRefreshing is called on every path of this callback, so the pull
						// indicator always stops once a response is handled.
						refreshableView.finishRefreshing();

						// Login is tested only after a successful response, and against usertel;
						// when that is empty the title changes and the list is left as it was.
						if (TextUtils.isEmpty(WeiboConstants.usertel)) {
							title_text.setText("您还没有登录");
						} else {
							if (parkrenaldata.size() > 0) {
								title_text.setText("我的车位");
								parkrental_listview.setVisibility(View.VISIBLE);
								adapter = new ParkRenaltAdapter(getApplicationContext(), parkrenaldata);
								parkrental_listview.setAdapter(adapter);
							} else {
								title_text.setText("您还没有发布车位");
								parkrental_listview.setAdapter(null);
							}

						}
					} else {
						refreshableView.finishRefreshing();
						Toast.makeText(getApplicationContext(), "服务器异常", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					refreshableView.finishRefreshing();
					Toast.makeText(getApplicationContext(), "服务器异常", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/** For Analytics JarBegin */
	@Override
	protected void onResume() {
		super.onResume();
		// The Umeng session calls must be paired: onResume here and onPause below, each after the
		// matching super call.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/** For Analytics JarEnd */
}
