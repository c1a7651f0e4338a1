/*
 * Drives a settings screen that covers version updates, WeChat sharing, navigation to other
 * settings screens, and setting or clearing a password-free payment amount ("免密"). The user's
 * phone and free amount come from the "USER" preferences. After a confirmed server change, the
 * amount is written back there and the label is rebuilt from it. Two worker threads do network
 * I/O: one checks the version, one downloads the APK. Both report only through mHandler, which
 * updates the UI on the main thread. Share callbacks arrive through UIHandler into handleMessage
 * and become toasts.
 */
package com.cytalia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.norlatra.daohang.until.ConnectionDetector;
import com.norlatra.daohang.until.HttpRequestUtil;
import com.norlatra.daohang.update.UpdateUtil;
import com.norlatra.daohang.update.VersionInformation;
import com.norlatra.password.view.DialogWidget;
import com.norlatra.password.view.PayPasswordView;
import com.norlatra.stopguide.entity.CommunityCodeList;
import com.norlatra.stopguide.until.MD5Util;
import com.norlatra.stopguide.view.MoreCarActivity;
import com.norlatra.stopguide.widget.LoadingDialog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.menu.WeiboConstants;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ralvonex.stopguide.drivertest.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import m.framework.utils.UIHandler;

/**
 * Also acts as the ShareSDK action listener and as the Handler.Callback that turns those share
 * results into toasts.
 */
public class MoreAboutActivity extends Activity implements PlatformActionListener, Handler.Callback {
	/**
	 * Carried in arg1 of share callback messages, where handleMessage maps 1 to success, 2 to
	 * failure and 3 to cancel.
	 */
	private static final int MSG_TOAST = 1;
	private static final int MSG_ACTION_CCALLBACK = 2;
	private static final int MSG_CANCEL_NOTIFY = 3;
	private Button about_back_btn;
	//设置页面按钮
	private LinearLayout tran_pwd_btn,tran_shake_btn,tran_openredbag_btn,tran_myfriend_btn,
	add_weixin_btn,callme_btn,update_btn;// 支付设置密码,一键锁，微信，联系我们 ，更新
	private TextView mianmiString;
	private Context context;
	private AlertDialog mDialog;
	private ProgressBar mProgressBar;
	/**
	 * mHandler "what" codes: 1 and 2 for the download, 0 and 16 for the version check, so no two
	 * messages collide.
	 */
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	private String savePath;
	private String fileName; 
	/**
	 * Percentage from 0 to 100, written by the download thread and read by mHandler when it
	 * handles DOWNLOAD.
	 */
	private int progress;
	private boolean btnType;// 更新
	private Thread updateThread;
	private static final int HAS_NEW_VERSION = 0;
	private static final int NO_NEW_VERSION = 16;
	private static final String UPDATE_Postfix = "update/updateXiAn.xml"; 
	/**
	 * A value of 0 makes the update thread skip the server check entirely, so a failed local
	 * version lookup means no dialog at all.
	 */
	private Integer CURRENT_VERSION_CODE = 0;
	private String urlPrefix = HttpRequestUtil.serverAddPrefix;
	/**
	 * Set from the server's version info before the update dialog shows; the download thread reads
	 * it both as the URL and as the source of the file name.
	 */
	private String apkUrl = "";
	private LoadingDialog dialog;
	/**
	 * Set by the "取消下载" button and checked after each buffer is written, so cancelling stops the
	 * download within one 1024-byte chunk.
	 */
	private boolean isCancelUpdate = false;
	private String phone , mianmi;
	private IWXAPI wxApi;// 微信分享
	private LoadingDialog lodingdialog;
	private DialogWidget mDialogWidget;
	/**
	 * The amount in cents as a decimal string, for example "1250" for 12.5 yuan, or "0" when the
	 * free amount is being cleared.
	 */
	private String money = "";
	/**
	 * checkType is "0" when no free amount is set and "1" when one is; getDate keeps it matched to
	 * the label text.
	 */
	private String pwdstate,checkType;
	private AlertDialog alertDialog;//免密弹窗
	private EditText mianmi_et;
	private Button mianmi_ok_btn,dialog_dismiss;
	private String mianmi_money;
	private String strmoney;
	/**
	 * Views must be found before listeners are attached, so initView runs before addListener.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.about_activity);
		dialog = new LoadingDialog(this);
		//取得用户手机号及免密金额
		SharedPreferences sp = MoreAboutActivity.this.getSharedPreferences("USER", MoreAboutActivity.this.MODE_PRIVATE); 
		phone = sp.getString("phone", "");
		// Stored in cents; getDate reads it again on every onStart, so this first read is
		// superseded before the screen is shown.
		mianmi = sp.getString("moneymin", "");//0表示要设置
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID"); 
		initView();
		addListener();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every return to this screen, so a free amount changed elsewhere shows up in the
		// label.
		getDate();
	}
	//得到免密金额
	private void getDate() {
		SharedPreferences sp = MoreAboutActivity.this.getSharedPreferences("USER", MoreAboutActivity.this.MODE_PRIVATE); 
		// A missing key defaults to "0", which is treated the same as "not set".
		mianmi = sp.getString("moneymin", "0");//0表示要设置
		//免密文字改变
		if(mianmi.equals("0")){
			mianmiString.setText("设置免密(0元)");
			checkType = "0";
		}else{
			// Integer division truncates cents: a stored "1550" is shown as 15 元.
			mianmiString.setText("取消免密("+String.valueOf(Integer.parseInt(mianmi)/100)+"元)");
			checkType = "1";
		}
	}

	private void initView() {
		about_back_btn = (Button) findViewById(R.id.about_back_btn); // 返回按钮
		update_btn = (LinearLayout) findViewById(R.id.update_btn); // 版本更新
		callme_btn = (LinearLayout) findViewById(R.id.callme_btn); // 关于我们
		tran_pwd_btn = (LinearLayout) findViewById(R.id.tran_pwd_btn);// 支付设置密码
		tran_shake_btn = (LinearLayout) findViewById(R.id.tran_shake_btn);// 一键锁
		tran_openredbag_btn = (LinearLayout) findViewById(R.id.tran_openredbag_btn);// 抢红包
		tran_myfriend_btn = (LinearLayout) findViewById(R.id.tran_myfriend_btn);// 添加好友
		add_weixin_btn = (LinearLayout) findViewById(R.id.add_weixin_btn);// 分享微信
		mianmiString = (TextView) findViewById(R.id.mianmi);
	}
	
	private void addListener() {
		about_back_btn.setOnClickListener(click);
		update_btn.setOnClickListener(click);
		callme_btn.setOnClickListener(click);
		tran_pwd_btn.setOnClickListener(click);
		mianmiString.setOnClickListener(click);
		tran_shake_btn.setOnClickListener(click);
		tran_openredbag_btn.setOnClickListener(click);
		tran_myfriend_btn.setOnClickListener(click);
		add_weixin_btn.setOnClickListener(click);
	}

	/**
	 * A single listener for every row, dispatched by view id; each case either opens another
	 * screen or starts a flow in this class.
	 */
	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.about_back_btn: // 返回到上一个界面
				finish();
				break;
			case R.id.update_btn: // 版本更新（检测当前版本是否是最新版本）
				startUpdate(1);
				break;
			case R.id.callme_btn: // 关于我们
				startActivity(new Intent(MoreAboutActivity.this,MoreAboutUSActivity.class));
				break;
			case R.id.tran_pwd_btn: // 设置支付密码
				startActivity(new Intent(getApplicationContext(),TransactionPwdActivity.class));
				break;
			case R.id.mianmi: // 设置或取消免密金额
				SharedPreferences sp = MoreAboutActivity.this.getSharedPreferences("USER", MoreAboutActivity.this.MODE_PRIVATE); 
				// Only an exact "0" blocks the flow; a missing key gives "" and lets it continue.
				pwdstate = sp.getString("pwdstate", "");
				if(pwdstate.equals("0")){
					Toast.makeText(MoreAboutActivity.this, "您还没有设置支付密码，请设置后再添加免密金额！", Toast.LENGTH_LONG).show();
				}else{
					// Setting asks for an amount first. Clearing skips that step and goes straight
					// to password entry with money set to "0".
					if(checkType.equals("0")){//0表示设置免密金额
						final Dialog alertDialog = new Dialog(MoreAboutActivity.this, R.style.dialog);
						View view = LayoutInflater.from(MoreAboutActivity.this).inflate(R.layout.mianmi_dialog, null);
						alertDialog.setContentView(view);  
						alertDialog.setCancelable(true);
						mianmi_et = (EditText) view.findViewById(R.id.mianmi_et);
						mianmi_ok_btn = (Button) view.findViewById(R.id.mianmi_ok_btn);
						dialog_dismiss = (Button) view.findViewById(R.id.dialog_dismiss);
						mianmi_ok_btn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								strmoney = mianmi_et.getText().toString().trim();
								// A literal "0" is rejected here; inputs such as "0.0" pass this
								// check and are converted below.
								if(TextUtils.isEmpty(strmoney) || strmoney.equals("0")){
									Toast.makeText(getApplicationContext(), "请输入金额", Toast.LENGTH_SHORT).show();
								}else{
									try {
										// Converts yuan to whole cents with rounding: "12.5"
										// becomes 1250 and "3" becomes 300. Text that does not
										// parse shows the same toast and keeps the dialog open.
										money = String.valueOf((int) Math.round(Double.parseDouble(strmoney)*100));
									} catch (NumberFormatException e) {
										Toast.makeText(getApplicationContext(), "请输入金额", Toast.LENGTH_SHORT).show();
										return;
									}
									// Only one password dialog may exist, so an old one is
									// dismissed before another is built.
									if (mDialogWidget != null) {
										mDialogWidget.dismiss();
										mDialogWidget = null;
									}
									// getDecorViewDialog reads the money field when it is called,
									// so money must be assigned before this line.
									mDialogWidget = new DialogWidget(MoreAboutActivity.this, getDecorViewDialog());
									mDialogWidget.show();		
									alertDialog.dismiss();
								}
							}
						});
						dialog_dismiss.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								tag = "1";
								alertDialog.dismiss();
							}
						});
						alertDialog.show();			
					}else if(checkType.equals("1")){//1表示取消免密金额
						// An amount of "0" sent to the server clears the free amount; on success
						// it is also stored as "0", and the label returns to "设置免密".
						money = "0";
						if (mDialogWidget != null) {
							mDialogWidget.dismiss();
							mDialogWidget = null;
						}
						mDialogWidget = new DialogWidget(MoreAboutActivity.this, getDecorViewDialog());
						mDialogWidget.show();
					}
				}
				break;
			case R.id.tran_shake_btn:
				startActivity(new Intent(MoreAboutActivity.this,MoreCarActivity.class));
				break;
			case R.id.tran_myfriend_btn:  // 跳转到我的好友界面
				startActivity(new Intent(MoreAboutActivity.this,MyFriendActivity.class));
				break;
			case R.id.add_weixin_btn: // 分享微信
				// The loading dialog is dismissed here only on the not-installed path; the share
				// itself is sent without showing it.
				if (isWXAppInstalledAndSupported()) {
					wechatShare(0);
				} else {
					dialog.dismiss();
					Toast.makeText(getApplicationContext(), "你还没有安装微信", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	/** 微信, 平台名称:wechat */
	private void wechatShare(int flag) {
		// Builds a webpage message with a fixed title, text and icon thumbnail, then hands it to
		// the WeChat API registered in onCreate.
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "https://www.baidu.com/";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "这里填写标题";
		msg.description = "这里填写内容";
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.share_icon);
		msg.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds gives each request its own transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// A flag of 0 sends to a chat session; any other value posts to the timeline.
		req.scene = (flag == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * 弹出分享菜单
	 */
	@SuppressWarnings("unused")
	private void showShare() {
		// The SDK is initialised before the one-key share panel is built; the panel takes its
		// title, text, image and link from the values set below.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setTitle("微泊停车");
		// text是分享文本，所有平台都需要这个字段
		oks.setText("让停车变得简单，让心情更加舒畅!");
		oks.setImageUrl("http://www.parking-app.example/images/share.jpg");
		oks.setUrl("http://www.parking-app.example/images/share.jpg");
		System.out.println("分享菜单滑出...");
		dialog.dismiss();
		// 启动分享GUI
		oks.show(this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Dispatches on arg1 rather than what: the share callbacks set what to the same value
		// every time and put the outcome in arg1.
		switch (msg.arg1) {
		case 1: { // 成功
			Toast.makeText(this, "分享成功", 10000).show();
			System.out.println("分享回调成功------------");
		}
			break;
		case 2: { // 失败
			Toast.makeText(this, "分享失败", 10000).show();
		}
			break;
		case 3: { // 取消
			Toast.makeText(this, "分享取消", 10000).show();
		}
			break;
		}
		// Returns false, so the message is also open to any further handling by the sender.
		return false;
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// These callbacks may come from a non-UI thread, so they post a message through UIHandler
		// instead of showing a toast directly.
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = MSG_CANCEL_NOTIFY;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = MSG_TOAST;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		// 2 is the failure code in handleMessage. The Throwable goes in obj, where the other
		// callbacks put the Platform.
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = t;
		System.out.println("shareActivity-->t--->" + t);
		UIHandler.sendMessage(msg, this);
	}

	/************** 版本更新 ************/
	/* type : 1 //点击更新请求 */
	public void startUpdate(int type) {
		// Without a connection the method returns silently and no dialog is shown.
		boolean isConnected = new ConnectionDetector(this).isConnectingToInternet();
		if (isConnected) {
			// context is assigned only here, and the update and progress dialogs build with it, so
			// it must run before any of them.
			context = this;
			CURRENT_VERSION_CODE = new UpdateUtil().getCurVersionCode(context);
			initUpdateThread(type);
		}
	}

	private void showNoDialog(VersionInformation info) {
		final Dialog alertDialog = new Dialog(MoreAboutActivity.this, R.style.dialog);
		View view = LayoutInflater.from(this).inflate(R.layout.download_dialog, null);
		alertDialog.setContentView(view);  
		alertDialog.setCancelable(true);
		TextView download_dialog_title1 = (TextView) view.findViewById(R.id.download_dialog_title1);
		download_dialog_title1.setText("当前版本为："+"V"+info.getVersion()+"，已经是最新版本！");
		view.findViewById(R.id.download_dialog_btn).setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}

	private void initUpdateThread(int type) {
		final int nType = type;
		updateThread = new Thread() {
			public void run() {
				// Runs off the main thread. Every outcome is posted to mHandler, and any exception
				// from the fetch is printed and swallowed.
				if (CURRENT_VERSION_CODE != 0) {
					UpdateUtil updateUtil = new UpdateUtil();
					try {
						VersionInformation info = updateUtil.getVersion(urlPrefix + UPDATE_Postfix);
						// A strictly higher remote code means an update exists. Equal or lower
						// codes report "already latest" only for type 1, the user-triggered check.
						if (info.getVersionCode() > CURRENT_VERSION_CODE) {
							Message msg = Message.obtain();
							msg.what = HAS_NEW_VERSION;
							msg.obj = info;
							mHandler.sendMessage(msg);
						} else if (1 == nType) {
							Message msg = Message.obtain();
							msg.what = NO_NEW_VERSION;
							msg.obj = info;
							mHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		updateThread.start();
	}

	// 通过handler处理相关界面的显示
	private Handler mHandler = new Handler() {
		// Created as a field on the main thread, so its messages from both worker threads are
		// handled on the UI thread.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DOWNLOAD:
				// 设置进度条
				mProgressBar.setProgress(progress);
				break;
			case DOWNLOAD_FINISH:
				// 安装文件
				installApk();
				break;
			case HAS_NEW_VERSION:
				// Only apkUrl carries the found version onward to the download thread; the dialog
				// gets the info object directly.
				updateThread = null;
				VersionInformation info = (VersionInformation) msg.obj;
				if(info != null){
					apkUrl = info.getUrl();
					showUpdateDialog(info);
				}
				break;
			case NO_NEW_VERSION:
				info = (VersionInformation) msg.obj;
				if(info != null){
				  showNoDialog(info);
				}
				break;
			}
		}
	};

	private void showUpdateDialog(VersionInformation info) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		// Not cancelable, so the user must choose one of the two buttons.
		dialog.setCancelable(false);
		dialog.setTitle("有新版本");
		dialog.setMessage(info.getVersionDescr());
		dialog.setPositiveButton("现在更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				updateNow();
			}
		});
		dialog.setNegativeButton("稍后更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void updateNow() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		builder.setTitle("正在更新");
		View view = LayoutInflater.from(context).inflate(R.layout.update_progress, null);
		// mProgressBar must be set before the download thread starts, because DOWNLOAD messages
		// update it.
		mProgressBar = (ProgressBar) view.findViewById(R.id.update_progressBar);
		builder.setView(view);
		builder.setNegativeButton("取消下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 点击取消，更新标识位
				isCancelUpdate = true;
			}
		});
		// mDialog is kept in a field so the download thread can dismiss it when it finishes or
		// fails.
		mDialog = builder.create();
		mDialog.show();
		// 启动新线程下载软件
		new DownloadApkThread().start();
	}

	// 下载apk固件的自定义线程
	private class DownloadApkThread extends Thread {
		@Override
		public void run() {
			// Resets the cancel flag, so a cancel from an earlier attempt does not stop this one.
			isCancelUpdate = false;
			//判断sd卡是否存在
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				// Requires mounted external storage; otherwise only the progress dialog is
				// dismissed.
				savePath = Environment.getExternalStorageDirectory() + "/weibo/download";
				URL url;
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					url = new URL(apkUrl);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					// The connect timeout is 3 seconds; no read timeout is set here.
					conn.setConnectTimeout(3 * 1000);
					conn.setRequestMethod("GET");
					// Only a 200 response starts writing a file; any other status leaves the loop
					// unrun and falls through to finally.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						is = conn.getInputStream();
						int length = conn.getContentLength();
						File file = new File(savePath);
						if (!file.exists()) {
							file.mkdirs();
						}
						// The file is named by the last path segment of the URL, so a URL ending
						// in "/a.apk" saves as "a.apk" under savePath.
						fileName = apkUrl.substring(apkUrl.lastIndexOf("/") + 1, apkUrl.length());
						File apkFile = new File(savePath, fileName);
						fos = new FileOutputStream(apkFile);
						int count = 0;
						byte[] buff = new byte[1024];
						while (true) {
							// Progress is recomputed on each read, for example 512000 of 1024000
							// bytes gives 50.
							int numRead = is.read(buff);
							count += numRead;
							progress = (int) (((float) count / length) * 100);
							//更新进度条
							mHandler.sendEmptyMessage(DOWNLOAD);
							// A read of 0 or -1 ends the loop and asks mHandler to install the
							// file.
							if (numRead <= 0) {
								// 下载完成通知安装
								mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
								
								break;
							}
							fos.write(buff, 0, numRead);
							// Checked only after a buffer is written, so a cancelled download
							// leaves a partial file and never posts DOWNLOAD_FINISH.
							if (isCancelUpdate) {
								break;
							}
						}
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Both streams exist only after the 200 branch has opened them; the progress
					// dialog is dismissed on every path.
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
			} else {
				mDialog.dismiss();
			}
		}
	}
	
	private void installApk() {
		// Uses the savePath and fileName the download thread set; if the file is missing, nothing
		// happens.
		File apkFile = new File(savePath, fileName);
		if (!apkFile.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// A file URI with the package-archive MIME type hands the APK to the system installer.
		intent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
		startActivity(intent);
	}
	
	/**
	* 设置免密金额
	*/
	private void initMoneyMianData(String url, final String money,final String md5pwd) {
		// The loading dialog stays up until either callback dismisses it.
		lodingdialog = new LoadingDialog(this);
		lodingdialog.show();
		try {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();
			// The server receives the amount in cents, the phone from preferences and the MD5 of
			// the password entered.
			requestParams.addBodyParameter("smallMoney", money); // 免密金额
			requestParams.addBodyParameter("phone",phone);
			requestParams.addBodyParameter("userpwd",md5pwd);
			httpUtils.configCurrentHttpCacheExpiry(1000 * 60);
			httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
					lodingdialog.dismiss();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					lodingdialog.dismiss();
					String responseText = responseInfo.result;
					if (WeiboConstants.DEBUG) {
						Log.e("wop", "免密设置 = " + responseText);
					}
					Gson gson = new Gson();
					CommunityCodeList codeInfo = null;
					try {
						// A response that is not valid JSON leaves codeInfo null, which produces
						// the "系统异常" toast below.
						codeInfo = gson.fromJson(responseText, CommunityCodeList.class);
					} catch (Exception e) {
						Log.e("捕获", "");
					}
					// The password dialog is closed on any parsed response before the result is
					// checked; network failures leave it open.
					mDialogWidget.dismiss();
					mDialogWidget = null;
					if(codeInfo == null){
						Toast.makeText(getApplicationContext(), "系统异常，请稍后再试", Toast.LENGTH_SHORT).show();
					}else if(codeInfo.getResult().equals("0")){
						//设置成功
						if(codeInfo.getRescode().equals("0") ){
							// Flips the label between set and clear text; getDate then rebuilds it
							// and checkType from the newly saved value.
							if(mianmiString.getText().toString().contains("设置免密")){
								mianmiString.setText("取消免密("+String.valueOf(Integer.parseInt(mianmi)/100)+"元)");
							}else{
								mianmiString.setText("设置免密(0元)");
							}
							SharedPreferences sp = MoreAboutActivity.this.getSharedPreferences("USER", MoreAboutActivity.this.MODE_PRIVATE);
							SharedPreferences.Editor editor = sp.edit();//获取编辑器
							// commit writes synchronously, so getDate on the next line reads the
							// new amount.
							editor.putString("moneymin", money);
							editor.commit();
							getDate();
							Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();
						}
					}else if(codeInfo.getResult().equals("1")){
						// For result "1", rescode "-2" means a wrong payment password, while "1"
						// and "-1" show generic error toasts.
						if(codeInfo.getRescode().equals("1")){
							Toast.makeText(getApplicationContext(), "系统异常，请稍后再试", Toast.LENGTH_SHORT).show();
						}else if(codeInfo.getRescode().equals("-1")){
							Toast.makeText(getApplicationContext(), "服务异常，请稍后再试", Toast.LENGTH_SHORT).show();
						}else if(codeInfo.getRescode().equals("-2")){
							Toast.makeText(getApplicationContext(), "支付密码错误", Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
		} catch (Exception e) {
			Log.e("捕获", "");
		}
	}
	protected View getDecorViewDialog() { 
		// Builds the password-entry view for the current money value. Confirming hashes the
		// password and posts it, while cancelling closes the dialog.
		return PayPasswordView.getInstance(money,this, new PayPasswordView.OnPayListener() {
			@Override
			public void onSurePay(String password) {
				// Only the MD5 hex of the password leaves this method.
				String md5pwd = MD5Util.md5Hex(password); 
				initMoneyMianData(WeiboConstants.ZFurl+"noPwd.do", money,md5pwd);
			}
			@Override
			public void onCancelPay() {
				// Clearing the field lets the next open create a new dialog.
				mDialogWidget.dismiss();
				mDialogWidget = null;
			}
		},"请输入提现密码")
		.getView();
	}
	private String tag = "0";
	
	/**
	 * 判断微信是否安装
	 */
	private boolean isWXAppInstalledAndSupported() {
		// Uses its own API instance, separate from wxApi, only to check that WeChat is installed
		// and supports the API.
		IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		return msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();
	}
	
}
