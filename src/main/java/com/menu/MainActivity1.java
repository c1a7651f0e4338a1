/*
 * Home screen of a parking app: it shows cached weather and the user's current parking order,
 * sends each button tap to another screen, and checks for app updates. onCreate sets up the views
 * and listeners, registers a broadcast receiver, calls getDate, starts the update check and starts
 * the navigation engine. getDate reads the "USER" preferences and draws cached weather, then sends
 * two requests: a weather request and, if a phone is stored, a stop-info request. The weather
 * reply only writes preferences, so its values appear on the next getDate. The update thread and
 * the download thread both post to mHandler, which shows the dialogs, moves the progress bar and
 * installs the file on the main thread.
 */
package com.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BaiduNaviManager;
import com.norlatra.daohang.MapMainActivity;
import com.norlatra.daohang.until.ConnectionDetector;
import com.norlatra.daohang.until.HttpRequestUtil;
import com.norlatra.daohang.update.UpdateUtil;
import com.norlatra.daohang.update.VersionInformation;
import com.norlatra.stopguide.entity.OrderEntivity;
import com.norlatra.stopguide.entity.OrderInfo;
import com.norlatra.stopguide.entity.WeatherEntivity;
import com.norlatra.stopguide.until.CartextUtils;
import com.norlatra.stopguide.until.DateUtils;
import com.norlatra.stopguide.until.NetWorkUntils;
import com.norlatra.stopguide.view.LoginActivity;
import com.norlatra.stopguide.view.PaymentActivity;
import com.norlatra.stopguide.view.PaymentAutoActivity;
import com.norlatra.stopguide.widget.LoadingDialog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.cytalia.WoDeActivity;
import com.ralvonex.stopguide.drivertest.R;
import com.zbar.lib.StopZxingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class MainActivity1 extends Activity  {
	private RelativeLayout grenn_btn; // 绿牌停车点击
	private RelativeLayout red_btn;
	private LinearLayout img_title_ll; 
	private RelativeLayout blue_btn;
	private RelativeLayout yellow_btn;
	private LoadingDialog dialog;
	private Button main_daohang;
	private Button me_btn;
	private Button jiaofei_img;
	private Intent intent;
	/**
	 * Back-key state: 0 means no back press is pending. 1 means one press was recorded at
	 * m_currentTimeMillis, and a second press within 2000 ms exits.
	 */
	private int keyexitzt = 0;
	/**
	 * carno is reloaded from the "USER" preferences on every getDate and sent as the carId body
	 * parameter of the stop-info request.
	 */
	private String carno,info;
	private String batchNo;
	private String hostNo;
	private String rescode;
	private String carId;
	private String stopTime, parkName,temperature,city,pm25,quality;
	private SharedPreferences sp;
	private TextView carid, parkname, stoptime, getcar_text, ordertag_text,tem_text,pm25_text,uptime_text,qua_text,info_text,city_text;
	private LinearLayout order_tag,order_ll;
	private ImageView weather_img;
	/**
	 * Login marker reloaded by getDate from the "USER" preferences. An empty value sends the red,
	 * yellow and payment buttons to LoginActivity and skips the stop-info request.
	 */
	private String phone;
	/**
	 * Filled by startUpdate from the installed version code. While it is 0 the update thread
	 * returns at once without contacting the server.
	 */
	private Integer CURRENT_VERSION_CODE =0;
	private String urlPrefix = HttpRequestUtil.serverAddPrefix;
	private String orderTag; // 判断orderTag的值是否为1,如果为1是停车支付，为0是停车
	private Context context;// 上下文对象
	/* 有新版本 */
	private static final int HAS_NEW_VERSION = 0;
	/* 没有新版本 */
	private static final int NO_NEW_VERSION = 16;

	/**
	 * Appended to urlPrefix to form the address of the version descriptor that
	 * UpdateUtil.getVersion parses.
	 */
	private static final String UPDATE_Postfix = "update/updateXiAn.xml";
	/**
	 * Download message codes for mHandler. They differ from HAS_NEW_VERSION (0) and NO_NEW_VERSION
	 * (16), so one switch can route all four message kinds.
	 */
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	/* 更新库的文件名称 */
	private String fileName;
	/* 下载保存路径 */
	private String savePath;
	/* 记录进度条数量 */
	private int progress;
	/**
	 * Holds the version-check thread started by initUpdateThread. It is set back to null when a
	 * HAS_NEW_VERSION message is handled.
	 */
	private Thread updateThread;
	/**
	 * Set on the main thread from the version info before any download starts. DownloadApkThread
	 * reads it both to connect and to name the saved file.
	 */
	private String apkUrl;
	private ProgressBar mProgressBar;
	/**
	 * The progress dialog built by updateNow. The download thread dismisses it in its finally
	 * block whatever the outcome.
	 */
	private AlertDialog mDialog;
	/**
	 * Time of the last counted back press. It is only read when keyexitzt is 1, and the two are
	 * always set together.
	 */
	private Long m_currentTimeMillis;
	/* 是否取消更新 */
	private boolean isCancelUpdate = false;

 
	/**
	 * The order matters: the layout must be set before initView, and initView must run before
	 * getDate and addListener, because both read the view fields. The receiver registered here is
	 * unregistered in onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//百度导航
		setContentView(R.layout.activity_main1);

		//微信广播
		IntentFilter filter = new IntentFilter();
		// When this broadcast arrives, TestReceiveData reruns getDate, which refreshes the weather
		// and order panels.
		filter.addAction("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
		registerReceiver(TestReceiveData, filter);

		ShareSDK.initSDK(this);
		// 获取控件
		initView();
		// 获取 天气 和 反馈的订单信息
		getDate();
		// 监听
		addListener();
		// 启动更新
		startUpdate(0);
		// The engine gets the external storage root, or null if storage is not mounted. Only the
		// success callback changes state, by setting mIsEngineInitSuccess. The auth callback
		// builds a message only for a non-zero status.
		BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(),
				mNaviEngineInitListener, new LBSAuthManagerListener() {

					@Override
					public void onAuthResult(int status, String msg) {
						String str = null;
						if (status == 0) {
							
						} else {
							str = "key校验失败, " + msg;
						}
					}
				});

	}

	/**
	 * Returns the external storage root path when the state reports mounted; otherwise it returns
	 * null.
	 */
	private String getSdcardDir() {
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	/**
	 * All ten views share one listener, which dispatches by view id. This must run after initView,
	 * or the fields are still null.
	 */
	private void addListener() {
		grenn_btn.setOnClickListener(click);
		red_btn.setOnClickListener(click);
		yellow_btn.setOnClickListener(click);
		blue_btn.setOnClickListener(click);
		me_btn.setOnClickListener(click);
		main_daohang.setOnClickListener(click);
		jiaofei_img.setOnClickListener(click);
		getcar_text.setOnClickListener(click);
		order_ll.setOnClickListener(click);
		img_title_ll.setOnClickListener(click);

	}

	/**
	 * Assigns every view field that the rest of the activity reads, all from the activity_main1
	 * layout.
	 */
	private void initView() {
		grenn_btn = (RelativeLayout) findViewById(R.id.grenn_btn);
		red_btn = (RelativeLayout) findViewById(R.id.red_btn);
		yellow_btn = (RelativeLayout) findViewById(R.id.yellow_btn);
		blue_btn = (RelativeLayout) findViewById(R.id.blue_btn);
		main_daohang = (Button) findViewById(R.id.main_daohang);
		me_btn = (Button) findViewById(R.id.me_btn);
		jiaofei_img = (Button) findViewById(R.id.jiaofei_img);
		img_title_ll = (LinearLayout) findViewById(R.id.img_title_ll);
		order_ll = (LinearLayout) findViewById(R.id.order_ll);

		carid = (TextView) findViewById(R.id.carid);
		parkname = (TextView) findViewById(R.id.parkname);
		stoptime = (TextView) findViewById(R.id.stoptime);
		getcar_text = (TextView) findViewById(R.id.getcar_text);
		order_tag = (LinearLayout) findViewById(R.id.order_tag);
		ordertag_text = (TextView) findViewById(R.id.ordertag_text);
		tem_text = (TextView) findViewById(R.id.tem_text);
		info_text= (TextView) findViewById(R.id.info_text);
		pm25_text= (TextView) findViewById(R.id.pm25_text);
		city_text= (TextView) findViewById(R.id.city_text);
		uptime_text= (TextView) findViewById(R.id.uptime_text);
		qua_text= (TextView) findViewById(R.id.qua_text);
		weather_img = (ImageView) findViewById(R.id.weather_img);
	}

	/**
	 * The red, yellow and payment buttons need a non-empty phone and otherwise open LoginActivity.
	 * Blue and the navigation button both open the map. The title and order areas rerun getDate as
	 * a manual refresh.
	 */
	private View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_daohang:// 导航
				startActivity(new Intent(MainActivity1.this,
						MapMainActivity.class));
				break;
			case R.id.me_btn:
				startActivity(new Intent(MainActivity1.this, WoDeActivity.class));
				break;
			case R.id.img_title_ll:
				getDate();
				break;
			case R.id.order_ll:
				getDate();
				break;

			case R.id.getcar_text:	
				startActivity(new Intent(MainActivity1.this, PaymentAutoActivity.class));
				break;
		
			case R.id.grenn_btn:
				// The green button opens the scanner with the extra "type" set to "0". The intent
				// field is reused for this.
				intent = new Intent(MainActivity1.this, StopZxingActivity.class);
				intent.putExtra("type", "0");
				startActivity(intent);
				break;
			case R.id.red_btn:
				if (!TextUtils.isEmpty(phone)) {
					startActivity(new Intent(MainActivity1.this, PaymentActivity.class));
				}else {
					startActivity(new Intent(getApplicationContext(), LoginActivity.class));
				}
				break;

			case R.id.yellow_btn:
				if (!TextUtils.isEmpty(phone)) {
					startActivity(new Intent(MainActivity1.this, WhichCarActivity.class));
				} else {
					startActivity(new Intent(getApplicationContext(), LoginActivity.class));
				}
				break;

			case R.id.blue_btn:
				startActivity(new Intent(MainActivity1.this,
						MapMainActivity.class));
				break;

			case R.id.jiaofei_img:
				if (!TextUtils.isEmpty(phone)) {
					startActivity(new Intent(MainActivity1.this, PaymentActivity.class));
				}else {
					startActivity(new Intent(getApplicationContext(), LoginActivity.class));
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Refreshes the whole screen. Cached weather is drawn first, and the offline toast is only a
	 * warning: the weather request is sent anyway. A logged-in user gets the logged-in icon and a
	 * stop-info request. Otherwise Tag is cleared, the title area is shown and the order area is
	 * hidden. Any exception is logged and the rest is skipped.
	 */
	private void getDate() {
		try {
			// The update-time label shows the device clock at refresh time, in month-day
			// hour:minute form. It does not use the "time" value that the weather reply stores.
			SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
			Date curDate = new Date(System.currentTimeMillis());
			String time = formatter.format(curDate);
			sp = getSharedPreferences("USER", Context.MODE_PRIVATE);
			phone =sp.getString("phone", "");
			carno =sp.getString("carno", "");
			//天气情况
			String info =sp.getString("weainfo", "");
			String temperature =sp.getString("temperature", "");
			String city =sp.getString("city", "");
			String pm25 =sp.getString("pm25", "");
			String quality =sp.getString("quality", "");
			String img =sp.getString("img", "");

            // An empty temperature means no successful weather reply has been saved yet. In that
            // case every weather view keeps its layout default and setImg is not called.
            if (!TextUtils.isEmpty(temperature)){
		    tem_text.setText(temperature+"℃");
			info_text.setText(info);
			pm25_text.setText("PM指数:" + pm25);
			city_text.setText(city);
			uptime_text.setText(time);
			setImg(img);
			qua_text.setText(quality);
			}
			// Being offline does not stop the requests below. They simply end in their empty
			// onFailure callbacks.
			if (!NetWorkUntils.isNetworkConnected(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), "网络未连接，请先打开网络连接", Toast.LENGTH_SHORT).show();
			}
			getWeatherDate("http://op.juhe.cn/onebox/weather/query");
			if (!TextUtils.isEmpty(phone)){
				me_btn.setBackgroundResource(R.drawable.userlogoing);
				getRegisterData(WeiboConstants.ZFurl + "getStopInfo.do");
				
			}else {
				// With Tag empty, a later stop-info reply takes the stop branch rather than the
				// pay branch, until something sets Tag to "1" again.
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("Tag", "");
				editor.commit();
			    me_btn.setBackgroundResource(R.drawable.userage);	
				img_title_ll.setVisibility(View.VISIBLE);
				order_ll.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Log.e("", "");
		}
	}
	/**
	 * Maps the stored code "0" through "31" to drawables w0 through w31, and any other string to
	 * w53. For example, "7" gives w7 and "45" gives w53. The value is never null here, because
	 * getDate's read defaults to "".
	 */
	private void setImg(String img) {
		 if (img.equals("0")){
			weather_img.setImageResource(R.drawable.w0);			
		}else if (img.equals("1")){
			weather_img.setImageResource(R.drawable.w1);		

		}else if (img.equals("2")){
			weather_img.setImageResource(R.drawable.w2);

		}else if (img.equals("3")){
			weather_img.setImageResource(R.drawable.w3);

		}else if (img.equals("4")){
			weather_img.setImageResource(R.drawable.w4);

		}else if (img.equals("5")){
			weather_img.setImageResource(R.drawable.w5);

		}else if (img.equals("6")){
			weather_img.setImageResource(R.drawable.w6);

		}else if (img.equals("7")){
			weather_img.setImageResource(R.drawable.w7);

		}else if (img.equals("8")){
			weather_img.setImageResource(R.drawable.w8);

		}else if (img.equals("9")){
			weather_img.setImageResource(R.drawable.w9);

		}else if (img.equals("10")){
			weather_img.setImageResource(R.drawable.w10);

		}else if (img.equals("11")){
			weather_img.setImageResource(R.drawable.w11);

		}else if (img.equals("12")){
			weather_img.setImageResource(R.drawable.w12);

		}else if (img.equals("13")){
			weather_img.setImageResource(R.drawable.w13);

		}else if (img.equals("14")){
			weather_img.setImageResource(R.drawable.w14);

		}else if (img.equals("15")){
			weather_img.setImageResource(R.drawable.w15);

		}else if (img.equals("16")){
			weather_img.setImageResource(R.drawable.w16);

		}else if (img.equals("17")){
			weather_img.setImageResource(R.drawable.w17);

		}else if (img.equals("18")){
			weather_img.setImageResource(R.drawable.w18);

		}else if (img.equals("19")){
			weather_img.setImageResource(R.drawable.w19);

		}else if (img.equals("20")){
			weather_img.setImageResource(R.drawable.w20);

		}else if (img.equals("21")){
			weather_img.setImageResource(R.drawable.w21);

		}else if (img.equals("22")){
			weather_img.setImageResource(R.drawable.w22);

		}else if (img.equals("23")){
			weather_img.setImageResource(R.drawable.w23);

		}else if (img.equals("24")){
			weather_img.setImageResource(R.drawable.w24);

		}else if (img.equals("25")){
			weather_img.setImageResource(R.drawable.w25);

		}else if (img.equals("26")){
			weather_img.setImageResource(R.drawable.w26);

		}else if (img.equals("27")){
			weather_img.setImageResource(R.drawable.w27);

		}else if (img.equals("28")){
			weather_img.setImageResource(R.drawable.w28);

		}else if (img.equals("29")){
			weather_img.setImageResource(R.drawable.w29);

		}else if (img.equals("30")){
			weather_img.setImageResource(R.drawable.w30);

		}else if (img.equals("31")){
			weather_img.setImageResource(R.drawable.w31);

		}else {
			weather_img.setImageResource(R.drawable.w53);
		}
	}

	/**
	 * Runs each time the activity becomes visible, so returning from login or payment redraws the
	 * login state and the order. On first launch getDate runs twice, once from onCreate and once
	 * here, so two weather requests are sent.
	 */
	@Override
	@SuppressLint("SimpleDateFormat")
	protected void onStart() {
		super.onStart();
		getDate();
	}
	/**
	 * Created during construction on the main thread, so handleMessage runs there. The background
	 * threads post messages here instead of touching views directly.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HAS_NEW_VERSION: // 有新版本更新
				updateThread = null;
				VersionInformation vi = (VersionInformation) msg.obj;
				if (vi != null) {
					apkUrl = vi.getUrl();
					showUpdateDialog(vi); // 弹出更新框
				}
				break;
			case NO_NEW_VERSION: // 没有新版本
				VersionInformation vi1 = (VersionInformation) msg.obj;
				if (vi1 != null) {
					showNoDialog(vi1);
				}
				break;
			case DOWNLOAD:
				// progress is written by the download thread just before it sends DOWNLOAD, and
				// read here to move the bar.
				mProgressBar.setProgress(progress);
				break;
			case DOWNLOAD_FINISH:
				installApk();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Type 0, used by onCreate, stays silent when there is no update. Type 1 also shows the
	 * "already latest" dialog. The context field is assigned here, and the dialog builders in
	 * showNoDialog, showUpdateDialog and updateNow depend on it.
	 */
	public void startUpdate(int type) {
		boolean isConnected = new ConnectionDetector(this)
				.isConnectingToInternet();
		if (isConnected) {
			this.context = this;
			CURRENT_VERSION_CODE = new UpdateUtil().getCurVersionCode(context);
			initUpdateThread(type);
		}
	}

	/**
	 * Cannot be cancelled, so its single button is the only way to close it.
	 */
	private void showNoDialog(VersionInformation vi) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setCancelable(false);
		dialog.setTitle("版本升级");
		dialog.setMessage(vi.getVersionDescr());
		dialog.setNegativeButton("当前版本已经是最版本！",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * Fetches version info off the main thread. For example, with installed code 5: a server code
	 * of 6 posts HAS_NEW_VERSION; a code of 5 posts NO_NEW_VERSION only when type is 1, and
	 * nothing when type is 0. A failed fetch or parse is printed and nothing is posted.
	 */
	private void initUpdateThread(final int type) {
		updateThread = new Thread() {
			@Override
			public void run() {
				if (CURRENT_VERSION_CODE == 0) {
					return;
				}
				VersionInformation info;
				UpdateUtil util = new UpdateUtil();
				try {
					info = util.getVersion(urlPrefix + UPDATE_Postfix);
					if (info.getVersionCode() > CURRENT_VERSION_CODE) {
						Message msg = Message.obtain();
						msg.what = HAS_NEW_VERSION;
						msg.obj = info;
						mHandler.sendMessage(msg);
					} else if (1 == type) {
						Message msg = Message.obtain();
						msg.what = NO_NEW_VERSION;
						msg.obj = info;
						mHandler.sendMessage(msg);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		updateThread.start();
	}

	/**
	 * The dialog cannot be cancelled, so the user must pick. "Update now" starts updateNow, while
	 * "later" only dismisses and leaves the check to the next startUpdate.
	 */
	private void showUpdateDialog(VersionInformation info) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setCancelable(false);
		dialog.setTitle("有新版本");
		dialog.setMessage(info.getVersionDescr());
		dialog.setPositiveButton("现在更新", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				updateNow();
			}
		});
		dialog.setNegativeButton("稍后更新", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

		});
		dialog.show();
	}

	/**
	 * mProgressBar is assigned before the download thread starts, so every DOWNLOAD message has a
	 * bar to update. The cancel button sets isCancelUpdate, which the download loop checks after
	 * each written chunk.
	 */
	private void updateNow() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		builder.setTitle("正在更新");
		View v = LayoutInflater.from(context).inflate(R.layout.update_progress,
				null);
		mProgressBar = (ProgressBar) v.findViewById(R.id.update_progressBar);
		builder.setView(v);
		builder.setNegativeButton("取消下载", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				isCancelUpdate = true;
			}
		});
		mDialog = builder.create();
		mDialog.show();

		new DownloadApkThread().start();
	}
	/**
	 * Runs only while external storage is mounted and the server answers HTTP 200 within the 3000
	 * ms connect timeout. It saves into the weibo/download folder under external storage, creating
	 * the folder if needed.
	 */
	private class DownloadApkThread extends Thread {
		@Override
		public void run() {
			URL url;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					savePath = Environment.getExternalStorageDirectory() + "/weibo/download";
					url = new URL(apkUrl);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setConnectTimeout(3000);
					conn.setRequestMethod("GET");
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						is = conn.getInputStream();
						int total = conn.getContentLength();
						File file = new File(savePath);
						if (!file.exists()) {
							file.mkdirs();
						}
						// The file name is the last path segment of apkUrl. For example, a URL
						// ending in "/app-2.apk" saves as "app-2.apk"; installApk later rebuilds
						// the same path from savePath and fileName.
						fileName = apkUrl.substring(apkUrl.lastIndexOf("/") + 1,
								apkUrl.length());
						File apkFile = new File(savePath, fileName);
						fos = new FileOutputStream(apkFile);

						// Progress is the percentage of the reported content length read so far.
						// For example, 512000 of 1024000 bytes gives (512000/1024000)*100 = 50. A
						// read of zero or less counts as the end and posts DOWNLOAD_FINISH.
						// Cancelling breaks out without that message, so no install follows.
						int count = 0;
						byte buffer[] = new byte[1024];
						while (true) {
							int numRead = is.read(buffer);
							count += numRead;
							progress = (int) (((float) count / total) * 100);
							mHandler.sendEmptyMessage(DOWNLOAD); // 下载进度
							if (numRead <= 0) {
								mHandler.sendEmptyMessage(DOWNLOAD_FINISH); // 下载完成
								break;
							}
							fos.write(buffer, 0, numRead);
							if (isCancelUpdate) {
								break;
							}
						}
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Both streams are closed together, and only when both were opened.
				if (fos != null && is != null) {
					try {
						fos.close();
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				mDialog.dismiss();
			}
		}
	}

	/**
	 * Called on the main thread after DOWNLOAD_FINISH. A missing file ends quietly, and a file
	 * failing the signature check is deleted. Otherwise the file URI goes to the system installer
	 * through ACTION_VIEW with the package-archive MIME type.
	 */
	private void installApk() {
		File apkfile = new File(savePath, fileName);
		if (!apkfile.exists()) {
			return;
		}
		if (!hasOwnSignature(apkfile)) {
			apkfile.delete();
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		startActivity(i);
	}

	/**
	 * Returns true only when the archive parses, declares the same package name as the running
	 * app, has at least one signature, and its signature array equals the installed app's array.
	 * Arrays.equals requires the same length and order, comparing element by element. Any
	 * exception counts as false.
	 */
	private boolean hasOwnSignature(File apkFile) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo own = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			Signature[] archiveSigs = archive.signatures;
			Signature[] ownSigs = own.signatures;
			return archiveSigs != null && archiveSigs.length > 0
					&& ownSigs != null && Arrays.equals(archiveSigs, ownSigs);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Posts carId and phone with a 60-second cache expiry, then parses the reply into
	 * OrderEntivity. result "0" with rescode "1" shows the order panel. result "0" with any other
	 * rescode clears Tag and shows the title area. result "1" toasts for rescodes "-1" and "-2". A
	 * failed request leaves both panels as they were.
	 */
	private void getRegisterData(String urlXml) {
		try {
			// 获取数据
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("carId", carno);
			params.addBodyParameter("phone", phone);
			// 设置缓存过期时间
			httpUtils.configCurrentHttpCacheExpiry(1000 * 60);
			httpUtils.send(HttpRequest.HttpMethod.POST, urlXml, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {

						}

						@Override
						public void onSuccess(ResponseInfo<String> result) {
							String str = result.result;
							if (WeiboConstants.DEBUG) {
								Log.e("wop", "停车信息 = " + str);
							}
							Gson gson = new Gson();
							OrderEntivity OrderEntivity = gson.fromJson(str,
									OrderEntivity.class);
							if (OrderEntivity.getResult().equals("0")) { // 根据不同的数据来判断如果是0，正常
								if (OrderEntivity.getRescode().equals("1")) {
									img_title_ll.setVisibility(View.GONE);
									order_ll.setVisibility(View.VISIBLE);
									orderTag = sp.getString("Tag", "");
									// Tag "1" shows the pay label and hides getcar_text. Any other
									// value shows the stop label and getcar_text, which opens
									// PaymentAutoActivity. In both branches only the first order
									// in the list is stored and shown.
									if (orderTag.equals("1")) { // 1为停车支付
										getcar_text.setVisibility(View.GONE);
										ordertag_text.setText(getResources().getString(
														R.string.paytag));
										ArrayList<OrderInfo> ss = OrderEntivity.getInfo();
										SharedPreferences sp = getSharedPreferences(
												"USER",
												Context.MODE_PRIVATE);
										SharedPreferences.Editor editor = sp
												.edit();
										// batchNo, hostNo and rescode are saved to "USER" so that
										// other screens can read the current order from
										// preferences.
										editor.putString("batchNo", ss.get(0)
												.getBatchNo()); // 合约编号
										editor.putString("hostNo", ss.get(0)
												.getPay_hostls()); // 主流水号
										editor.putString("rescode",OrderEntivity.getRescode());
										editor.commit();
										carid.setText(CartextUtils.CarText(ss.get(0).getCarId())); // 车牌号
										parkname.setText(ss.get(0).getParkName()); // 停车点名称
                                     
										String time = DateUtils.DateTime(ss.get(0).getStopTime());
										stoptime.setText(time);

									} else {
										getcar_text.setVisibility(View.VISIBLE);
										ordertag_text.setText(getResources().getString(
														R.string.stoptag));
										ArrayList<OrderInfo> ss = OrderEntivity.getInfo();
										// This branch reassigns the sp field, while the pay branch
										// uses a local variable. Both point to the same "USER"
										// preference file.
										sp = getSharedPreferences("USER",
												Context.MODE_PRIVATE);
										SharedPreferences.Editor editor = sp
												.edit();
										editor.putString("batchNo", ss.get(0)
												.getBatchNo());
										editor.putString("hostNo", ss.get(0)
												.getPay_hostls());
										editor.putString("rescode",OrderEntivity.getRescode());
										editor.commit();
										carid.setText(CartextUtils.CarText(ss.get(0).getCarId()));
										parkname.setText(ss.get(0).getParkName());
										String time = DateUtils.DateTime(ss.get(0).getStopTime());
										stoptime.setText(time);

									}

								} else {
									// A reply with no active order resets Tag and switches the
									// screen back to the title area.
									SharedPreferences.Editor editor = sp.edit();
									editor.putString("Tag", "");
									editor.commit();
									img_title_ll.setVisibility(View.VISIBLE);
									order_ll.setVisibility(View.GONE);
								}

							} else if (OrderEntivity.getResult().equals("1")) {
								if (OrderEntivity.getRescode().equals("-1")) {
									Toast.makeText(getApplicationContext(), "数据库异常", Toast.LENGTH_SHORT).show();
								} else if (OrderEntivity.getRescode().equals(
										"-2")) {
									String errmsg = OrderEntivity.getErrmsg();
									Toast.makeText(getApplicationContext(),
											errmsg, Toast.LENGTH_SHORT).show();
								}

							}
						}

					});
		} catch (Exception e) {
			Log.e("网络异常捕捉", e.toString());
		}

	}
     
	/**
	 * Only engineInitSuccess has an effect, by setting mIsEngineInitSuccess. The start and fail
	 * callbacks do nothing.
	 */
	private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {
		@Override
		public void engineInitSuccess() {
			// 导航引擎初始化完成
			mIsEngineInitSuccess = true;
		}

		@Override
		public void engineInitStart() {
		}

		@Override
		public void engineInitFail() {
		}
		
	};
	private boolean mIsEngineInitSuccess = false;



	/**
	 * MobclickAgent.onResume and onPause are paired so that each visible period of this screen is
	 * reported as one analytics session.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Exits on a second back press within 2000 ms. For example, a press at 0 ms shows the toast; a
	 * press at 1500 ms finishes and exits; a press at 2500 ms instead shows the toast again and
	 * restarts the window. Home is consumed with true, and back and menu return false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
			return true;
		case KeyEvent.KEYCODE_BACK:
			if (keyexitzt == 0) {
				try {
					Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT)
							.show();
					keyexitzt = 1;
					m_currentTimeMillis = System.currentTimeMillis();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (keyexitzt == 1) {
				if ((System.currentTimeMillis() - m_currentTimeMillis) < 2000) {
					keyexitzt = 0;
					try {
						finish();
						// finish closes this screen and System.exit(0) then ends the whole
						// process, so no other activities of the app stay behind.
						System.exit(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					try {
						Toast.makeText(this, "再按一次退出程序",
								Toast.LENGTH_SHORT).show();
						keyexitzt = 1;
						m_currentTimeMillis = System.currentTimeMillis();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return false;
		case KeyEvent.KEYCODE_MENU:
			return false;
		default:
			return false;
		}
	}

	/**
	 * Registered in onCreate for the refresh action. Each broadcast reruns getDate.
	 */
	public BroadcastReceiver TestReceiveData = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			getDate();
		}
	};
	/**
	 * Posts cityname and key. A reply counts as success only when reason equals "successed!" and
	 * error_code equals "0". It then writes the weather fields to "USER" without touching any
	 * views, so the next getDate shows them. Any other reason is shown as a toast.
	 */
	protected void getWeatherDate(String urlXml) {
		try {
			// 获取数据
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("cityname", "西安");
			params.addBodyParameter("key", "YOUR_JUHE_APP_KEY");
			// 设置缓存过期时间
			httpUtils.configCurrentHttpCacheExpiry(1000 * 60);
			httpUtils.send(HttpRequest.HttpMethod.POST, urlXml, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {

						}

						@Override
						public void onSuccess(ResponseInfo<String> result) {
							String str = result.result;
							if (WeiboConstants.DEBUG) {
								Log.e("wop", "天气信息 = " + str);
							}
							Gson gson = new Gson();
							WeatherEntivity WeaterInfo = gson.fromJson(str, WeatherEntivity.class);
							if (WeaterInfo.getReason().equals("successed!")) {
								if (WeaterInfo.getError_code().equals("0")) {
									 String info=WeaterInfo.getResult().getData().getRealtime().getWeather().getInfo();
									 String temperature=WeaterInfo.getResult().getData().getRealtime().getWeather().getTemperature();
									 String img=WeaterInfo.getResult().getData().getRealtime().getWeather().getImg();
									 String city=WeaterInfo.getResult().getData().getRealtime().getCity_name();
									 String pm25=WeaterInfo.getResult().getData().getPm25().getPm25().getPm25();
									 String quality=WeaterInfo.getResult().getData().getPm25().getPm25().getQuality();
									 String time=WeaterInfo.getResult().getData().getRealtime().getTime();
									 SharedPreferences sp = getSharedPreferences("USER",
												Context.MODE_PRIVATE);
									SharedPreferences.Editor editor = sp.edit();
									editor.putString("weainfo", info);
									editor.putString("temperature", temperature);
									editor.putString("city", city);
									editor.putString("pm25", pm25);
									editor.putString("quality", quality);
									editor.putString("time", time);

									// This shares the "rescode" key with the stop-info reply, so
									// whichever response is written last sets the stored value.
									editor.putString("rescode","0");
									editor.putString("img", img);
									editor.commit();
											                         
								}
							}else if (!WeaterInfo.getReason().equals("successed!")){
								Toast.makeText(getApplicationContext(), WeaterInfo.getReason(), Toast.LENGTH_SHORT).show();
								
							}
							
						}

					});
		} catch (Exception e) {
			Log.e("网络异常捕捉", e.toString());
		}

	}
	
	/**
	 * Unregisters the receiver registered in onCreate, keeping the registration and unregistration
	 * paired over the activity's life.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(TestReceiveData);	
	}

}
