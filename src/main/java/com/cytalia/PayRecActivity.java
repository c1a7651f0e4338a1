/*
 * Lets the user pick a start and end date and fetch the payment records for that range. Each
 * picker callback zero-pads month and day into a year/MM/dd string, stores it in startdate or
 * enddate and echoes it in the matching TextView. The end date can only be picked after a start
 * date and is rejected if earlier. The query button requires both values and posts them with the
 * stored phone number to the history endpoint MyPayRecActivity also uses. A successful response
 * fills the list or shows the empty-result image, and tapping a row opens PaysrcInfoActivity with
 * that record's order number.
 */
package com.cytalia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlatra.adapters.HistoryAdapter;
import com.norlatra.stopguide.until.DateUtils;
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
import com.xia.ui.component.MyDateTimePickerDialog;
import com.ralvonex.stopguide.drivertest.R;

import java.util.List;

/** 
 * Function:缴费记录	
 */
public class PayRecActivity extends Activity {

	/** 用于显示开始日期  */
	private TextView payrec_startdata;
	/** 用于显示结束日期  */
	private TextView payrec_enddata;
	/** 用于查询缴费记录  */
	private TextView check_payrec_btn;
	/** 返回  */
	private Button payrec_back_btn;
	
	private ListView payrec_list;
	
	private LoadingDialog dialog;
	
	private HistoryAdapter historyAdapter;
	private List<HistoryInfo> myhistoryinfo;
	
	/** 用于存储手机号  */
	private String phone;
	/** 用于存储查询的开始时间  */
	private String starttime;
	/** 用于存储查询的结束时间  */
	private String endtime;
	private ImageView payrec_tishi_img;
	/**
	 * Empty until a date is picked; the query button tests these strings, not the TextViews.
	 */
	private String startdate = "";//查询开始日期
	private String enddate = "";//查询结束日期
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_rec_find);
		
		// Empty string when no phone is saved; it is sent as is.
		phone = getSharedPreferences("USER", MODE_PRIVATE).getString("phone", "");
		initView();
		addListener();
		
	}
	@Override
	protected void onStart() {
		super.onStart();
	}	

	
	
	/** 
	 * Function:初始化view
	 */
	private void initView() {
		payrec_startdata = (TextView) findViewById(R.id.payrec_startdata);
		payrec_enddata = (TextView) findViewById(R.id.payrec_enddata);
		check_payrec_btn = (TextView) findViewById(R.id.check_payrec_btn);
		payrec_back_btn = (Button) findViewById(R.id.payrec_back_btn);
		payrec_list = (ListView) findViewById(R.id.payrec_list);
		payrec_tishi_img = (ImageView) findViewById(R.id.payrec_tishi_img);
	}

	/** 
	 * Function:添加监听
	 */
	private void addListener() {
		payrec_startdata.setOnClickListener(click);
		payrec_enddata.setOnClickListener(click);
		check_payrec_btn.setOnClickListener(click);
		payrec_back_btn.setOnClickListener(click);
		
		payrec_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getApplicationContext(),PaysrcInfoActivity.class);
				// myhistoryinfo and the adapter are replaced together in onSuccess, so the
				// position indexes the same list the row was drawn from.
				intent.putExtra("orderid", myhistoryinfo.get(position).getPayOrderNo());
				startActivity(intent);
			}
		});
		
		
	}
	
	
	/** 
	 * Function:监听处理事件
	 */
	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.payrec_back_btn:
				finish();
				break;
			case R.id.check_payrec_btn://查询缴费记录
				// Both dates must be set; the order was already checked when the end date was
				// picked, and the strings are sent unchanged as startTime and endTime.
				if( ! TextUtils.isEmpty(startdate) && ! TextUtils.isEmpty(enddate)){
					initRegisterData( WeiboConstants.ZFurl + "gethistoryInfosNew.do", startdate, enddate);
				}else{
					Toast.makeText(getApplicationContext(), "请选择查询日期段", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.payrec_startdata:
				MyDateTimePickerDialog dialog = new MyDateTimePickerDialog(PayRecActivity.this, new MyDateTimePickerDialog.OnDateTimeSetListener() {
					@Override
					public void onDateTimeSet(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute) {
						String month;
						String day;
						// Padding keeps a fixed width: monthOfYear 3 and dayOfMonth 7 give "03"
						// and "07", so the start date reads year/03/07. The month is used exactly
						// as the picker reports it.
						if(monthOfYear<10){//补0
							month = "0" + monthOfYear;
						}else{
							month = monthOfYear + "";
						}
						if(dayOfMonth<10){//补0
							day = "0" + dayOfMonth;
						}else{
							day = dayOfMonth + "";
						}
						startdate = year + "/" + month + "/" + day;
						payrec_startdata.setText(startdate);
					}
				});
				dialog.show();
				break;
			case R.id.payrec_enddata:
				// Checks the TextView rather than startdate; both are set together in the start
				// picker.
				if( ! TextUtils.isEmpty(payrec_startdata.getText().toString())){
					MyDateTimePickerDialog dialog2 = new MyDateTimePickerDialog(PayRecActivity.this, new MyDateTimePickerDialog.OnDateTimeSetListener() {
						@Override
						public void onDateTimeSet(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute) {
							String month;
							String day;
							if(monthOfYear<10){//补0
								 month = "0" + monthOfYear;
							}else{
								 month = monthOfYear + "";
							}
							if(dayOfMonth<10){//补0
								day = "0" + dayOfMonth;
							}else{
								day = dayOfMonth + "";
							}
							String selected = year + "/" + month + "/" + day;
							// Both strings go through DateUtils.getDate5 and the resulting longs
							// are compared; equal values pass, so start and end on the same day
							// are accepted.
							long statetime = DateUtils.getDate5(startdate);
							long endtime = DateUtils.getDate5(selected);
							if( endtime >= statetime){
								enddate = selected;
								payrec_enddata.setText(enddate);
							}else{
								// A rejected pick leaves any earlier enddate and its text
								// unchanged.
								Toast.makeText(getApplicationContext(), "结束日期不能早于开始日期", Toast.LENGTH_SHORT).show();
							}
						}
					});
					dialog2.show();
				}else{
					Toast.makeText(getApplicationContext(), "请选择开始日期", Toast.LENGTH_SHORT).show();
				}
				break;

			}
		}
	};
	
	
	
	/** 
	 * Function:查询历史记录
	 */
	private void initRegisterData( String url, final String startDay, final String endDay) {

		dialog = new LoadingDialog(PayRecActivity.this);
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
				// On failure only the loading dialog is closed; the list and the hint image keep
				// their previous state.
				dialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				String result = responseInfo.result;
				if(WeiboConstants.DEBUG)Log.e("wop", "选日期缴费记录 = " + result);
				
				try {
					Gson gson = new Gson();
					BillCode info = gson.fromJson(result, BillCode.class);
					if (info.getResult().equals("0")) {
							// Same decoding as MyPayRecActivity: with result "0", rescode "0"
							// shows the hint image and any other value shows the list; any other
							// result shows a toast.
							if(info.getRescode().equals("0")){
								payrec_list.setVisibility(View.GONE);
								payrec_tishi_img.setVisibility(View.VISIBLE);
							}else{//有数据的情况下
								payrec_list.setVisibility(View.VISIBLE);
								payrec_tishi_img.setVisibility(View.GONE);
								
								myhistoryinfo = info.getInfo();
								historyAdapter = new HistoryAdapter(myhistoryinfo,getApplicationContext());
								payrec_list.setAdapter(historyAdapter);
							}
						} else {
							Toast.makeText(getApplicationContext(), "服务器异常", Toast.LENGTH_SHORT).show();
						}
					
				} catch (Exception e) {
					Log.e("捕获", "");
					// Parse errors or a missing field end here and show the same toast as a
					// non-"0" result.
					Toast.makeText(getApplicationContext(), "服务器异常", Toast.LENGTH_SHORT).show();
				}

			}
		});

	}	
	
}
