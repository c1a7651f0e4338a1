/*
 * Shows the user's withdrawal records from the server, totals them by state and lets the user
 * confirm pending ones. onCreate builds the views and posts to getMoneyLog.do. The success
 * callback parses the JSON into a TiXianDataList and stores its list in mybilllist, which the
 * item-click listener later reads by position. Confirming a pending record posts its id to
 * affirmPayed.do, and on success the log is reloaded so the list and totals refresh. One shared
 * LoadingDialog is shown before each request and dismissed in both callbacks.
 */
package com.norlatra.stopguide.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlatra.adapters.TiXianAdapter;
import com.norlatra.stopguide.entity.TiXianDataList;
import com.norlatra.stopguide.entity.TiXianInfo;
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
import java.util.List;

public class TiXianActivity extends Activity {
	private Button tixian_reback_btn;
	/**
	 * Set only on a successful load; the click listener indexes it by list position, so it must be
	 * the same list the adapter shows.
	 */
	private List<TiXianInfo> mybilllist;
	private TiXianAdapter adapter;
	private LoadingDialog dialog;
	private TextView totalPrice;// 已提现金额
	private ListView listView_tixian;// 提现记录展示
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tixian);
		initView();
		// The request identifies the user by WeiboConstants.usertel, sent as "userid".
		loadMoneyLog(WeiboConstants.urladdr + "getMoneyLog.do");
	}	 
	private void initView() {
		dialog = new LoadingDialog(this);
		tixian_reback_btn = (Button) findViewById(R.id.tixian_reback_btn);
		totalPrice = (TextView) findViewById(R.id.totalPrice);
		listView_tixian = (ListView) findViewById(R.id.listView_tixian);
		tixian_reback_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void loadMoneyLog(String url) {
		dialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", WeiboConstants.usertel);
		// Cache expiry is 1000 * 60 ms, one minute.
		httpUtils.configCurrentHttpCacheExpiry(1000 * 60);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.dismiss();
						String str = responseInfo.result;
						System.out.println("返回值-----------         "+str);
						Gson gson = new Gson();
						TiXianDataList myDataList = gson.fromJson(str, TiXianDataList.class);
						// Result "0" means success; any other value shows a toast and leaves the
						// list and totals as they were.
						if (myDataList.getResult().equals("0")) {
							mybilllist = myDataList.getList();
							adapter = new TiXianAdapter(mybilllist,
									TiXianActivity.this);
							// Entries in state "0" are pending; every other state counts as withdrawn.
							int withdrawn = 0;
							int pending = 0;
							for (int i = 0; i < mybilllist.size(); i++) {
								if("0".equals(mybilllist.get(i).getState())){
									  // Fees are summed as int cents, and Integer.parseInt throws
									  // NumberFormatException on a non-numeric fee.
									  pending += Integer.parseInt(mybilllist.get(i).getFee());
								}else{
									 withdrawn += Integer.parseInt(mybilllist.get(i).getFee());	
								}
							}
							// Converts cents to yuan: withdrawn 12345 becomes 123.45f and is
							// formatted as "123.45"; pending 5 gives "0.05".
							float withdrawnYuan =(float)Double.parseDouble(String.valueOf(withdrawn))/100f;
							float pendingYuan =(float)Double.parseDouble(String.valueOf(pending))/100f;
							DecimalFormat df = new DecimalFormat("0.00");
							String withdrawnText = df.format(withdrawnYuan);
							String pendingText = df.format(pendingYuan);
							listView_tixian.setAdapter(adapter);
							totalPrice.setText("本月已提现 "+withdrawnText+" 元，待处理"+pendingText+" 元");
							// The listener is attached only after mybilllist is set, so a click
							// can't reach the list before data arrives.
							listView_tixian.setOnItemClickListener(listener);
						} else {
							Toast.makeText(getApplicationContext(), "服务器异常", Toast.LENGTH_SHORT).show();
						}
					}
				});

	}
	/**
	 * A pending record (state "0") opens a confirm dialog; any other state only shows a toast.
	 */
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			if("0".equals(mybilllist.get(position).getState())){ 
			 android.app.AlertDialog.Builder dialogs = new android.app.AlertDialog.Builder(TiXianActivity.this);
			 // Not cancelable, so the back key can't close it; the user must pick a button.
			 dialogs.setCancelable(false);
			 dialogs.setTitle("提现确认");
			 dialogs.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			   @Override
			   public void onClick(DialogInterface dialog, int which) {
					// position is final so the inner listener can capture it and send that
					// record's id.
					affirmPayed(WeiboConstants.urladdr + "affirmPayed.do",mybilllist.get(position).getId());
			   }
			 });
			 dialogs.setNegativeButton("取消",new DialogInterface.OnClickListener() {
							 @Override
							 public void onClick(DialogInterface dialog, int which) {
							  dialog.dismiss();
							 }
			  });
			 dialogs.show();
			}else{
				Toast.makeText(getApplicationContext(), "已提现", Toast.LENGTH_SHORT).show();
			}
		} 
	};
	/*Affirm*/
	private void affirmPayed(String url, String recordId) {
		dialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", recordId);
		httpUtils.configCurrentHttpCacheExpiry(1000 * 60);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.dismiss();
						String str = responseInfo.result;
						System.out.println("返回值-----------         "+str);
						Gson gson = new Gson();
						TiXianDataList myDataList = gson.fromJson(str, TiXianDataList.class);
						if (myDataList.getResult().equals("0")) {
						   Toast.makeText(getApplicationContext(), "确认成功", Toast.LENGTH_SHORT).show();
		                   // Reloads the log so the confirmed record's state and the totals are
		                   // refreshed from the server.
		                   loadMoneyLog(WeiboConstants.urladdr + "getMoneyLog.do");
						} else {
							Toast.makeText(getApplicationContext(), "服务器异常", Toast.LENGTH_SHORT).show();
						}
					}
				});

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking; each onResume call is paired with the onPause call below.
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

}
