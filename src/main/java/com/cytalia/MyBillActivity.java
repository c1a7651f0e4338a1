package com.cytalia;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlatra.adapters.MyBillAdapter;
import com.norlatra.stopguide.entity.MyBillDataInfo;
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

public class MyBillActivity extends Activity {
	private Button bill_reback_btn;
	private Button myincome;
	private Button myexpend;
	private ListView my_income_listview;
	private ListView my_expend_listview;
	private TextView tatolPrice;
	private LoadingDialog dialog;
	private String phone;
	private ImageView tishi_img;
	private List<HistoryInfo> myhistoryinfo ;
	private List<MyBillDataInfo> mybilllist;
	private MyBillAdapter myBillAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_bill_list);
		SharedPreferences sharedPreferences = getSharedPreferences("USER",
				Context.MODE_PRIVATE);
		phone = sharedPreferences.getString("phone", "");
		init();
	}

	private void init() {
		bill_reback_btn = (Button) findViewById(R.id.bill_reback_btn);
		myincome = (Button)findViewById(R.id.myincome);
		myexpend = (Button)findViewById(R.id.myexpend);
		my_income_listview = (ListView)findViewById(R.id.my_income_listview);
		my_expend_listview = (ListView)findViewById(R.id.my_expend_listview);
		tatolPrice = (TextView) findViewById(R.id.tatolPrice);
		tishi_img = (ImageView) findViewById(R.id.tishi_img);
		myincome.setOnClickListener(click);
		myexpend.setOnClickListener(click);
		bill_reback_btn.setOnClickListener(click);
		
		my_income_listview.setVisibility(View.VISIBLE);
		my_expend_listview.setVisibility(View.GONE);
		myincome.setTextColor(Color.parseColor("#ffffff"));
		myincome.setBackgroundColor(0xff00cc74);
		myexpend.setTextColor(Color.parseColor("#00cc74"));
		myexpend.setBackgroundColor(Color.WHITE);
		
		initRegisterData1(WeiboConstants.urladdr +"getIncomeList.do",1);
	}
	private View.OnClickListener click = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bill_reback_btn:
				finish();
				break;
			case R.id.myincome:
				my_income_listview.setVisibility(View.VISIBLE);
				my_expend_listview.setVisibility(View.GONE);
				myincome.setTextColor(Color.parseColor("#ffffff"));
				myincome.setBackgroundColor(0xff00cc74);
				myexpend.setTextColor(Color.parseColor("#00cc74"));
				myexpend.setBackgroundColor(Color.WHITE);
				initRegisterData1(WeiboConstants.urladdr +"getIncomeList.do",1);
				break;
			case R.id.myexpend:
				my_income_listview.setVisibility(View.GONE);
				my_expend_listview.setVisibility(View.VISIBLE);
				myincome.setTextColor(Color.parseColor("#00cc74"));
				myincome.setBackgroundColor(Color.WHITE);
				myexpend.setTextColor(Color.parseColor("#ffffff"));
				myexpend.setBackgroundColor(0xff00cc74);
				initRegisterData1(WeiboConstants.urladdr +"getPayList.do",2);
				break;
			default:
				break;
			}
		}
	};
	private void initRegisterData1(String urls,final int iswhere) {
		dialog = new LoadingDialog(this);
		dialog.show();
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", phone);
		// 设置当前请求的缓存时间
		utils.configCurrentHttpCacheExpiry(1000 * 60);

		utils.send(HttpRequest.HttpMethod.POST, urls, params, new RequestCallBack<String>() {
			private int price=0;
			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				String result = responseInfo.result;
				System.out.println("返回值-----------         " + result);
				Gson gson = new Gson();
				BillCode billCode = gson.fromJson(result, BillCode.class);
				try {
					if(billCode.getResult().equals("0")){
						mybilllist =  billCode.getList();
						if(mybilllist.size()>0){
							(iswhere == 1 ? my_income_listview : my_expend_listview).setVisibility(View.VISIBLE);
							tishi_img.setVisibility(View.GONE);
							myBillAdapter = new MyBillAdapter(mybilllist,MyBillActivity.this);
							for(int i=0;i<mybilllist.size();i++){
								price += Integer.parseInt(mybilllist.get(i).getTotal());
							}
							float tatolprice = price/100f;
							DecimalFormat df = new DecimalFormat("0.00");   
							String d1=df.format(tatolprice);   
							if(iswhere==1){
								my_income_listview.setAdapter(myBillAdapter);
								tatolPrice.setText("您累计收入 "+d1+" 元");
							}else{
								my_expend_listview.setAdapter(myBillAdapter);
								tatolPrice.setText("您累计支出 "+d1+" 元");
							}
						}else{
							(iswhere == 1 ? my_income_listview : my_expend_listview).setVisibility(View.GONE);
							tishi_img.setVisibility(View.VISIBLE);
						}
					}else{
						Toast.makeText(getApplicationContext(), "服务器异常", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Log.e("捕获", "");
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
