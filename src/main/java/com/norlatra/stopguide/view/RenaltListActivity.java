/*
 * Lists the current user's parking orders and sends a tap to the screen that matches that order's
 * status. onStart posts the user's phone to the order-list endpoint through initRegisterData, so
 * the list reloads each time the activity becomes visible, including when the user returns from a
 * detail screen. Pulling the list down runs refreshList against the same endpoint. Both calls
 * replace parkrenaldata and build a new RenaltListAdapter over it. The click listener reads
 * parkrenaldata by position, so the row that was tapped and the data read for it come from the
 * same load.
 */
package com.norlatra.stopguide.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlatra.adapters.RenaltListAdapter;
import com.norlatra.daohang.NorlaTraAPP;
import com.norlatra.stopguide.entity.RenalEntity;
import com.norlatra.stopguide.entity.RenaltList;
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

/**
 * 我预订的车位界面
 * 
 */
public class RenaltListActivity extends Activity {

	private Button renalt_list_back_btn;
	private ListView renalt_listview;
	private RenaltListAdapter adapter;
	private LoadingDialog dialog;// 加载框
	/**
	 * Replaced on every successful load; the click listener indexes it by list position.
	 */
	private List<RenalEntity> parkrenaldata;// 数据源
	private TextView renalt_title;
	private TextView renalpark_text;
	private RefreshableView refreshableView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.renalt_list_activity);
		// Only wires up views and listeners; the data is fetched from onStart.
		setView();
	}

	private void getData() {
		initRegisterData(WeiboConstants.urladdr + "getParkOrderList.do");
	}

	private void setView() {
		renalpark_text=(TextView) findViewById(R.id.renalpark_text);
		renalt_title = (TextView) findViewById(R.id.renalt_title);
		renalt_list_back_btn = (Button) findViewById(R.id.renalt_list_back_btn);
		refreshableView = (RefreshableView) findViewById(R.id.refreshable_view);
		renalt_list_back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		renalt_listview = (ListView) findViewById(R.id.renalt_listview);
		renalt_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 根据订单状态跳转到对应界面
				if (parkrenaldata.get(position).getStatus().equals("2")) {
					// Status "2" opens the finished-order screen with the order id and the space
					// id that its comment request needs.
					Intent intent = new Intent(RenaltListActivity.this,
							RenaltEndInfoActivity.class);
					intent.putExtra("id", parkrenaldata.get(position).getId());
					intent.putExtra("spaceid", parkrenaldata.get(position)
							.getSpaceid());
					startActivity(intent);
				} else if (parkrenaldata.get(position).getStatus().equals("1")) {
					// When a current location is known, its longitude and latitude are forwarded;
					// otherwise fixed coordinates are sent and a toast tells the user to allow
					// location.
					if (((NorlaTraAPP) getApplication()).nowLatlag!=null) {// 开启定位
						Intent intent = new Intent(RenaltListActivity.this,
								ParkRenaltInfoIncActivity.class);
						intent.putExtra("state", parkrenaldata.get(position)
								.getStatus());
						intent.putExtra("id", parkrenaldata.get(position)
								.getId());
						intent.putExtra("lng", ((NorlaTraAPP) getApplication()).nowLatlag.longitude);
						intent.putExtra("lat", ((NorlaTraAPP) getApplication()).nowLatlag.latitude);
						startActivity(intent);
					} else {// 关闭定位
						Intent intent = new Intent(RenaltListActivity.this,
								ParkRenaltInfoIncActivity.class);
						intent.putExtra("state", parkrenaldata.get(position)
								.getStatus());
						intent.putExtra("id", parkrenaldata.get(position)
								.getId());
						intent.putExtra("lng", 108.900328d);
						intent.putExtra("lat", 34.241070d);
						startActivity(intent);
						Toast.makeText(
								getApplicationContext(),
								"请到设置-应用管理中-允许定位",
								Toast.LENGTH_SHORT).show();
					}
				} else if (parkrenaldata.get(position).getStatus().equals("0")) {
					// Status "0" also passes the order's tag, while statuses "-1" and "-2" pass
					// only state and id; any other status does nothing on tap.
					Intent intent = new Intent(RenaltListActivity.this,
							ParkRenaltInfoIncActivity.class);
					intent.putExtra("state", parkrenaldata.get(position)
							.getStatus());
					intent.putExtra("id", parkrenaldata.get(position).getId());
					String tagstr=parkrenaldata.get(position)
							.getTag();
					intent.putExtra("tag", tagstr);
					startActivity(intent);
				} else if (parkrenaldata.get(position).getStatus().equals("-1") || parkrenaldata.get(position).getStatus().equals("-2")) {
					Intent intent = new Intent(RenaltListActivity.this,
							ParkRenaltInfoIncActivity.class);
					intent.putExtra("state", parkrenaldata.get(position)
							.getStatus());
					intent.putExtra("id", parkrenaldata.get(position).getId());
					startActivity(intent);
				}
			}
		});
		refreshableView.setOnRefreshListener(
				new RefreshableView.PullToRefreshListener() {
					@Override
					public void onRefresh() {
						refreshList(WeiboConstants.urladdr + "getParkOrderList.do");
					}
				}, 0);
	}

	@Override
	protected void onStart() {
		// Loading here rather than in onCreate refreshes the list each time the activity comes
		// back to the foreground.
		getData();
		super.onStart();
	}

	/**
	 * Foreground load behind a loading dialog. Parsing sits inside try, so a malformed body or a
	 * missing field shows the same server-error toast as a result other than "0".
	 */
	private void initRegisterData(String url) {
		this.dialog = new LoadingDialog(RenaltListActivity.this);
		dialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("user", WeiboConstants.usertel);// 用户名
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
						try {
							RenaltList orderList = gson.fromJson(json,
									RenaltList.class);
							if (orderList.getResult().equals("0")) {// 获取数据成功
								parkrenaldata = orderList.getList();
								// A non-empty list hides the empty text and shows the list with a
								// fresh adapter built over the new data.
								if (parkrenaldata.size() > 0) {
									renalt_title.setText("我的订单");
									renalpark_text.setVisibility(View.GONE);
									renalt_listview.setVisibility(View.VISIBLE);
									adapter = new RenaltListAdapter(
											getApplicationContext(), parkrenaldata);
									renalt_listview.setAdapter(adapter);
								} else {
									// With an empty result the title changes and the rows of an earlier
									// load are taken away.
									renalt_title.setText("您还没有租车");
									renalt_listview.setAdapter(null);
								}
							} else {
								Toast.makeText(getApplicationContext(),
										"服务器异常，获取数据失败", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(),
									"服务器异常，获取数据失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	/**
	 * Pull-to-refresh path: no loading dialog, and a failed request is silent. An empty result
	 * toggles the empty-text view instead of the title.
	 */
	private void refreshList(String url) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("user", WeiboConstants.usertel);// 用户名
		httpUtils.configCurrentHttpCacheExpiry(60 * 1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						refreshableView.finishRefreshing();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String json = arg0.result;
						 System.out.println("返回值-----------         "+json);
						Gson gson = new Gson();
						try {
							RenaltList orderList = gson.fromJson(json,
									RenaltList.class);
							if (orderList.getResult().equals("0")) {// 获取数据成功
								parkrenaldata = orderList.getList();
								// finishRefreshing is called on every path, failure included, so
								// the pull header is always released.
								refreshableView.finishRefreshing();
								if (parkrenaldata.size() > 0) {
									renalpark_text.setVisibility(View.GONE);
									renalt_listview.setVisibility(View.VISIBLE);
									adapter = new RenaltListAdapter(
											getApplicationContext(), parkrenaldata);
									renalt_listview.setAdapter(adapter);
								} else {
									renalpark_text.setVisibility(View.VISIBLE);
									renalt_listview.setVisibility(View.GONE);
								}
							} else {
								refreshableView.finishRefreshing();
								Toast.makeText(getApplicationContext(),
										"服务器异常，获取数据失败", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							refreshableView.finishRefreshing();
							Toast.makeText(getApplicationContext(),
									"服务器异常，获取数据失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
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
