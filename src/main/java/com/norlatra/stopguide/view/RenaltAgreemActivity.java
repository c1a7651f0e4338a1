/*
 * Shows a parking-space rental agreement in a WebView and lets the user go on to payment only
 * after ticking the agreement box and holding a balance of at least minBalance. onCreate reads the
 * rental details from the intent extras, starts getData, whose reply comes back through handler
 * into money, then wires the views in setView. Pressing agree either posts a new order when no
 * spaceid was passed and forwards the server's reply to PayChooseActivity, or opens
 * PayChooseActivity directly with the values it was given. startNavigator and launchNavigator hand
 * the points lnglat and userlnglat to Baidu navigation.
 */
package com.norlatra.stopguide.view;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import application.BaseApplication;

import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.norlatra.daohang.BNavigatorActivity;
import com.norlatra.daohang.NorlaTraAPP;
import com.norlatra.stopguide.entity.AddRenaltEntity;
import com.norlatra.stopguide.until.AbsClient;
import com.norlatra.stopguide.until.AccountInfoXml;
import com.norlatra.stopguide.until.DateUtils;
import com.norlatra.stopguide.until.DiaLog;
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
import com.cytalia.TopActivity;
import com.ralvonex.stopguide.drivertest.R;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 停车位租用协议内容页面
 *
 */
public class RenaltAgreemActivity extends Activity {
	
	private Button renalt_collect_btn,renalt_agree_btn;
	private WebView renalt_web_agreement;
	private CheckBox renalt_agree_checkBox;
	private LoadingDialog dialog;
	private String id,time;//车位ID，时间
	private String name,username,linkphone,addr,spaceid,price,tag;
	private long stoptime;
	/**
	 * Stays 0 until a RESULT_OK reply sets it, so pressing agree before the balance arrives is
	 * treated as a low balance.
	 */
	private int money;
	/**
	 * Least value money must reach for agree to go on; below it the user gets a toast and is sent
	 * to TopActivity.
	 */
	private int minBalance = 20000;
	/**
	 * Mirrors the agreement checkbox; starts false, so agree is refused until the box is ticked.
	 */
	private boolean state;//选择标识
	private LatLng lnglat,userlnglat;
	
	/**
	 * Created as a field of the activity, so its messages are handled on the main thread, where it
	 * can show toasts. getData posts what=1 to it on success and on failure alike.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// Closes the wait dialog opened by getData for every message, so it also closes when
			// the lookup failed.
			DiaLog.exitWaitProgress();
			switch (msg.what){
			case 1:
				Map<String, String> strmap = (Map<String, String>)msg.obj;
				// money is updated only when the reply's result is exactly "RESULT_OK". Any other
				// result leaves the previous value; a failed lookup (no map) says so.
				if(strmap == null){
					Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
				}else if("RESULT_OK".equals(strmap.get("result"))){
					money = Integer.parseInt(strmap.get("money"));
				}
				break;
			}
		};
	};
	
	private String titlePriceStr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.renaltagreemactivity);
		
		getSharedPreferences("USER", MODE_PRIVATE);
		
		// time is later cut at fixed positions: characters 0-16 give the start, 0-10 the day and
		// 17-22 the end, so it must be shaped like "yyyy-MM-dd HH:mm-HH:mm", 22 characters or
		// more.
		id = getIntent().getStringExtra("ID");
		System.out.println("车位ID--  " + id);
		time = getIntent().getStringExtra("time");
		System.out.println("time2 -- " + time);
		tag =getIntent().getStringExtra("tag");
		name = getIntent().getStringExtra("name");
		username = getIntent().getStringExtra("username");
		linkphone = getIntent().getStringExtra("linkphone");
		addr = getIntent().getStringExtra("addr");
		spaceid = getIntent().getStringExtra("spaceid");
		price = getIntent().getStringExtra("price");
		
		// Starts the balance lookup before the views exist; money is read only when agree is
		// pressed, so the reply may arrive at any time.
		getData();
		
		
		setView();
		// Adds this activity to the application-wide list held by BaseApplication.
		BaseApplication.arraylist.add(this);
		
		
	}
	
	private void setView(){
		renalt_collect_btn = (Button) findViewById(R.id.renalt_collect_btn);
		renalt_collect_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		renalt_web_agreement = (WebView) findViewById(R.id.renalt_web_agreement);
		initWebView("file:///android_asset/index.html");
		
		renalt_agree_checkBox = (CheckBox) findViewById(R.id.renalt_agree_checkBox);
		renalt_agree_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				state = isChecked;
				
			}
		});
		
		renalt_agree_btn = (Button) findViewById(R.id.renalt_agree_btn);
		renalt_agree_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: agreement first, then balance, then whether an order
				// already exists.
				if(state == true){
					if(money >= minBalance){
							
						// An empty or missing spaceid means no order yet, so one is created on the
						// server; otherwise the ID extra is passed on as the order id.
						if(TextUtils.isEmpty(spaceid)){
							initRegisterData(WeiboConstants.urladdr + "addParkOrder.do");
						}else{
							Intent intent = new Intent( getApplicationContext(), PayChooseActivity.class);
							
							String statetime = time.substring(0,16);
							String data = time.substring(0,10);
							// The end time is built from the same day as the start, so both parse
							// with the same pattern in DateUtils.getDate2.
							String endtime = data +" "+time.substring(17,22);
							long statedate = DateUtils.getDate2(statetime);
							long enddate = DateUtils.getDate2(endtime);
							
						
							
							// Whole hours only, by integer division: 09:00 to 11:30 is 9000000 ms,
							// /1000/3600 gives 2.
							intent.putExtra("lettime", (enddate-statedate)/1000/3600+"");
							// Passes the price extra unchanged, while the server branch works out
							// a formatted total instead.
							intent.putExtra("allprice", price);
							intent.putExtra("spaceid", spaceid);
							intent.putExtra("orderid", id);
							intent.putExtra("name", name);
							intent.putExtra("username", username);
							intent.putExtra("linkphone", linkphone);
							intent.putExtra("addr", addr);
							
							startActivity(intent);
						}
						
					}else{
						Toast.makeText( getApplicationContext(),
									"您的账户余额不足，请充值", Toast.LENGTH_LONG).show();
						
						Intent intent = new Intent(getApplicationContext(), TopActivity.class);
						startActivity(intent);
					}
				}else{
					Toast.makeText( getApplicationContext(),
							"您是否同意我们的用户协议", Toast.LENGTH_LONG).show();
				}
				
				
			}
		});
		
	}
	/**
	 * Turns on JavaScript, DOM storage and the app cache, and reads pages without a declared
	 * charset as gb2312, for the bundled agreement page.
	 */
	private void initWebView(String url){

		WebSettings webSettings = renalt_web_agreement.getSettings();
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDefaultTextEncodingName("gb2312");

		renalt_web_agreement.loadUrl(url);
		renalt_web_agreement.setWebViewClient(new MyWebViewClient());
	}
	/**
	 * 内部类，webViewClient弄成继承于WebViewClient类的类
	 */
	private class MyWebViewClient extends WebViewClient {
        /** 
         * 在当前WebView中加载链接
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Opens every followed link in this same WebView; returning true stops the system from
            // handling it too.
            view.loadUrl(url);
            return true;
        }
        /**
         * 证书无效时取消加载
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error stops the load instead of continuing.
            handler.cancel();
        }
        
	}
	/**
	 * Posts the ID extra as spaceid, the user's phone as userid, the raw time string and tag; the
	 * loading dialog stays up until either callback dismisses it.
	 */
	private void initRegisterData(String url) {
		
		dialog = new LoadingDialog(RenaltAgreemActivity.this);
		dialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("spaceid", id);
		requestParams.addBodyParameter("userid", WeiboConstants.usertel);
		requestParams.addBodyParameter("lettime", time);
		requestParams.addBodyParameter("tag", tag);
		
		// Cached responses for this client expire after 60 seconds.
		httpUtils.configCurrentHttpCacheExpiry(1000 * 60);

		httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A failed request only closes the dialog; the user sees no message.
						dialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						dialog.dismiss();
						String str = arg0.result;
						System.out.println("返回值-----------         " + str);
						Gson gson = new Gson();

						try {
							AddRenaltEntity codeInfo = gson.fromJson(str, AddRenaltEntity.class);
							// Success is judged by result equal to "0"; the failure codes below
							// are read from rescode instead. Codes other than 1, 2 and 3 show
							// nothing.
							if (codeInfo.getResult().equals("0")) {
								Toast.makeText(getApplicationContext(),
										"租车位成功", Toast.LENGTH_SHORT).show();
							
							
								System.out.println("订单号--- " + codeInfo.getOrderid());
								Intent intent = new Intent(getApplicationContext(), PayChooseActivity.class);
							
							
								String price = codeInfo.getPrice();
								String statetime = codeInfo.getLettime().substring(0,16);
								String data = codeInfo.getLettime().substring(0,10);
								String endtime = data +" "+codeInfo.getLettime().substring(17,22);
								long statedate = DateUtils.getDate2(statetime);
								long enddate = DateUtils.getDate2(endtime);
								// Hours between start and end, truncated the same way as in the
								// click handler.
								long stoptime = (enddate-statedate)/1000/3600;//小时
							
								// Total is hours times the per-hour price, then divided by 100 and
								// shown with two decimals: 3 hours at "500" gives 1500, then
								// 15.00.
								String money = (stoptime * Integer.parseInt(price)) +"";
							
								float allprice = (float) Double.parseDouble(money)/100;
								DecimalFormat df = new DecimalFormat("0.00");
							
								titlePriceStr = df.format(allprice);
							
								System.out.println("time3 -- " + stoptime);
							
								intent.putExtra("lettime", stoptime+"");
								intent.putExtra("spaceid", codeInfo.getSpaceid());
								intent.putExtra("orderid", codeInfo.getOrderid());
								intent.putExtra("allprice", titlePriceStr);
								intent.putExtra("name", name);
								intent.putExtra("username", codeInfo.getLinkman());
								intent.putExtra("linkphone", linkphone);
								intent.putExtra("addr", addr);
								startActivity(intent);
								// Closes this page so going back from payment skips the agreement.
								finish();
							} else if (codeInfo.getRescode().equals("1")) {
								Toast.makeText(getApplicationContext(),
										"租车位失败", Toast.LENGTH_SHORT).show();
							} else if (codeInfo.getRescode().equals("2")) {
								Toast.makeText(getApplicationContext(),
										"请勿在同一小区重复租用车位",
										Toast.LENGTH_SHORT).show();
							}else if (codeInfo.getRescode().equals("3")) {
								Toast.makeText(getApplicationContext(),
										"数据库异常",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(),
									"租车位失败", Toast.LENGTH_SHORT).show();
						}
					}

				});

	}
	
	
	
	/**
	 * 发起导航。
	 */
	public void startNavigator() {
		
		((NorlaTraAPP) getApplication()).endPoint=new LatLng(userlnglat.latitude,userlnglat.longitude);
		
		// Stores userlnglat as the application's end point, then navigates from lnglat to
		// userlnglat.
		launchNavigator(lnglat, userlnglat, true);
		
	}
	/**
	 * Both points are built with longitude first and the BD09_MC coordinate type; the names passed
	 * are empty strings.
	 */
	private void launchNavigator(LatLng start, final LatLng end,  boolean requsetPermission) {
		BNaviPoint startPoint = new BNaviPoint(start.longitude, start.latitude, "",
				BNaviPoint.CoordinateType.BD09_MC);
		BNaviPoint endPoint = new BNaviPoint(end.longitude, end.latitude, "",
				BNaviPoint.CoordinateType.BD09_MC);
		//这里用到了百度导航工具类。
		
		BaiduNaviManager.getInstance().launchNavigator(this, startPoint, endPoint, 
				2, requsetPermission, 1,
				new BaiduNaviManager.OnStartNavigationListener() {
					@Override
					public void onJumpToNavigator(android.os.Bundle configParams) {
						Intent intent = new Intent(RenaltAgreemActivity.this,
								BNavigatorActivity.class);
						intent.putExtras(configParams);
						intent.putExtra("lat", end.latitude);
						intent.putExtra("lng", end.longitude);
						// The navigation screen gets the Baidu configuration plus the
						// destination's lat and lng, and is started with request code 10.
						startActivityForResult(intent, 10);
						
					}
					
					@Override
					public void onJumpToDownloader() {
					}
				});
	}
	/**
	 * Runs the account lookup and XML parsing off the main thread. Every path sends what=1, the
	 * parsed map on success or no object on any exception, so the handler always runs and closes
	 * the progress dialog.
	 */
	private void getData() {
		DiaLog.showWaitProgress(RenaltAgreemActivity.this);
		
		new Thread(){
			public void run() {
				
				
				try {
					AbsClient client = new AbsClient();
					String strxml = client.getAccountInfo(WeiboConstants.usertel);
					System.out.println(" -- " + strxml);
					Map<String,String> map = AccountInfoXml.parser(strxml);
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
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics sessions are paired: onResume starts tracking this page and onPause ends it.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	

}
