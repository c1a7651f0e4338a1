/*
 * Shows the signed-in user's payment records for the last 30 days as soon as the screen opens.
 * onCreate reads the phone number saved under "phone" in the "USER" preferences and wires the
 * views. It then calls getDate, which builds a yyyy/MM/dd date window and passes it to
 * initRegisterDataNew for a POST to the history endpoint. The response callback shows an
 * empty-result image, fills the list through HistoryAdapter, or reveals a failure layout whose
 * button reruns getDate. The list and the item-click handler share myhistoryinfo, so a tapped row
 * opens PaysrcInfoActivity with that record's order number, while the other button opens
 * PayRecActivity for a custom date range.
 */
package com.cytalia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.norlatra.adapters.HistoryAdapter;
import com.norlatra.stopguide.until.NetWorkUntils;
import com.norlatra.stopguide.view.PaysrcInfoActivity;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Function:我的订单	
 */
public class MyPayRecActivity extends Activity {

	private Button payrec_back_btn,about_jiaofei_btn,load_failure_im;//关于缴费
	private ListView my_order_listview;
	private LoadingDialog dialog;
	
	
	/** 用于存储手机号  */
	private String phone;
	/** 用于存储查询的开始时间  */
	private String starttime;
	/** 用于存储查询的结束时间  */
	private String endtime;
	private ImageView paysrc_tishi_img;
	private LinearLayout load_failure_layout;
	
	private HistoryAdapter historyAdapter;
	private List<HistoryInfo> myhistoryinfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_payrec_list);
		// Falls back to an empty string when no phone is stored, and the request below is still
		// sent with that value.
		phone = getSharedPreferences("USER", MODE_PRIVATE).getString("phone", "");
		initView();
		addListener();
		// The connectivity check only shows a warning; getDate runs either way.
		if(!NetWorkUntils.isNetworkConnected(getApplicationContext())){
			Toast.makeText(getApplicationContext(), "网络未连接，请先打开网络连接", Toast.LENGTH_SHORT).show();
		}
		getDate();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}

	
	
	/** 
	  * Function:默认查询近30天的缴费记录
	  */
	private void  getDate(){
		Calendar c = Calendar.getInstance();
		long endDate = c.getTimeInMillis();//获取默认结束时间
		// 一个月的毫秒数
		long monthMilisecond = 30L * 24 * 60 * 60 * 1000;
		// 一个月前的毫秒数
		long startDate = endDate - monthMilisecond;//获取默认查询开始时间
		
		// The L suffix above keeps 30*24*60*60*1000 = 2,592,000,000 in long arithmetic, a value
		// larger than Integer.MAX_VALUE. The pattern matches the year/MM/dd strings PayRecActivity
		// builds for its own queries.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
		
		String startfirejf = formatter.format(startDate);
		String endfirejf = formatter.format(endDate);
		
		// Both ends are formatted to day precision only, so the server receives whole dates: the
		// day 30×24 hours back and today.
		initRegisterDataNew(WeiboConstants.ZFurl + "gethistoryInfosNew.do", startfirejf, endfirejf);
	}	
	/** 
	 * Function:初始化view
	 */
	private void initView() {
		payrec_back_btn = (Button) findViewById(R.id.payrec_back_btn);
		about_jiaofei_btn = (Button) findViewById(R.id.about_jiaofei_btn);
		my_order_listview = (ListView) findViewById(R.id.my_order_listview);
		paysrc_tishi_img = (ImageView) findViewById(R.id.paysrc_tishi_img);
		load_failure_layout = (LinearLayout) findViewById(R.id.load_failure_layout);
		load_failure_im = (Button) findViewById(R.id.load_failure_im);
		// The failure layout starts hidden; only onFailure shows it and only onSuccess hides it
		// again.
		load_failure_layout.setVisibility(View.GONE);
	}
	

	/** 
	 * Function:添加监听
	 */
	private void addListener() {  
		payrec_back_btn.setOnClickListener(clisk);
		about_jiaofei_btn.setOnClickListener(clisk);
		my_order_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getApplicationContext(),PaysrcInfoActivity.class);
				// myhistoryinfo is set only in onSuccess, together with the adapter, so the
				// position indexes the same list the row was drawn from.
				intent.putExtra("orderid", myhistoryinfo.get(position).getPayOrderNo());
				startActivity(intent);
			}
		});
	}
	
	
	/** 
	 * Function:监听处理事件
	 */
	private View.OnClickListener clisk = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.payrec_back_btn://返回
				finish();
				break;
			case R.id.about_jiaofei_btn://按日期查询缴费记录
				startActivity(new Intent(getApplicationContext(),PayRecActivity.class));
				break;
			}
		}
	};

	/** 
	 * Function:查询历史记录
	 */
	private void initRegisterDataNew( String url, final String startDay, final String endDay) {

		// A new LoadingDialog is created for each request, and the callbacks dismiss whichever one
		// this field holds.
		dialog = new LoadingDialog(MyPayRecActivity.this);
		dialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("phone", phone);
		requestParams.addBodyParameter("startTime", startDay);
		requestParams.addBodyParameter("endTime", endDay);
		// Cache expiry of one minute (60,000 ms) for this HttpUtils instance.
		httpUtils.configCurrentHttpCacheExpiry(1000 * 60);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
			private int price = 0;
			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				// The retry listener is set again on every failure; pressing it recomputes the
				// 30-day window from the current time and resends.
				load_failure_layout.setVisibility(View.VISIBLE);
				load_failure_im.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						getDate();
					}
				});
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				load_failure_layout.setVisibility(View.GONE);
				String result = responseInfo.result;
				if(WeiboConstants.DEBUG)Log.e("wop", "缴费记录 = " + result);
				
				try {
					Gson gson = new Gson();
					BillCode info = gson.fromJson(result, BillCode.class);
					// With result "0", rescode "0" switches to the hint image and any other
					// rescode shows the list; any other result only shows a toast.
					if (info.getResult().equals("0")) {
							if(info.getRescode().equals("0")){
								 my_order_listview.setVisibility(View.GONE);
								 paysrc_tishi_img.setVisibility(View.VISIBLE);
							}else{//有数据的情况下
								my_order_listview.setVisibility(View.VISIBLE);
								paysrc_tishi_img.setVisibility(View.GONE);
								
								myhistoryinfo = info.getInfo();
								historyAdapter = new HistoryAdapter(myhistoryinfo,getApplicationContext());
								my_order_listview.setAdapter(historyAdapter);
							}
						} else {
							Toast.makeText(getApplicationContext(), "服务器异常", Toast.LENGTH_SHORT).show();
						}
					
				} catch (Exception e) {
					Log.e("捕获", "");
					// Parse errors or a missing field in the response end here and are routed to
					// onFailure, so the user sees the same retry layout as for a network error.
					onFailure(null, e.getMessage());
				}

			}
		});

	}	
	
	
	
	
}
