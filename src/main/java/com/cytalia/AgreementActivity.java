/*
 * Shows an agreement page from the app's assets in a WebView and lets the user go on only after
 * ticking a checkbox. The checkbox listener copies its state into tag, and the agree button reads
 * tag. When tag is set, the button opens UserInfoSettingActivity with isAgreementActivity true and
 * closes this screen; otherwise it shows a toast. The top-bar button would also close the screen,
 * but it is hidden at the end of onCreate, and the back and menu keys are swallowed.
 */
package com.cytalia;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralvonex.stopguide.drivertest.R;
import com.norlatra.stopguide.entity.ParkRenaltEntity;
import com.norlatra.stopguide.view.UserInfoSettingActivity;
import com.norlatra.stopguide.widget.LoadingDialog;
import com.menu.WeiboConstants;

public class AgreementActivity extends Activity {

	private Button my_collect_btn;
	private RelativeLayout login_top_layout;
	private LoadingDialog dialog;
	private int state = 0;
	private String addurl = WeiboConstants.urladdr + "addParkSpace.do";
	private String updateurl = WeiboConstants.urladdr + "updateParkSpace.do";
	private ParkRenaltEntity entity;
	private String strtime;
	private String id;
	private Button agree_btn;
	/**
	 * Mirrors the checkbox and is false until the user ticks it, so tapping agree before then only
	 * shows the toast.
	 */
	private boolean tag;
	private CheckBox agree_checkBox;
	private int money;
	private WebView web_agreement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		login_top_layout = (RelativeLayout) findViewById(com.ralvonex.stopguide.drivertest.R.id.login_top_layout);
		my_collect_btn = (Button) findViewById(com.ralvonex.stopguide.drivertest.R.id.my_collect_btn);
		my_collect_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		agree_btn = (Button) findViewById(com.ralvonex.stopguide.drivertest.R.id.agree_btn);
		agree_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (tag) {// 处于被选中的状态
					Intent intent = new Intent(getApplicationContext(), UserInfoSettingActivity.class);
					intent.putExtra("isAgreementActivity", true);
					startActivity(intent);
					// Finishing removes the agreement from the back stack, so going back from the
					// settings screen does not return here.
					finish();
				} else {
					Toast.makeText(getApplicationContext(), "请阅读协议", Toast.LENGTH_LONG).show();
				}
			}
		});
		web_agreement = (WebView) findViewById(com.ralvonex.stopguide.drivertest.R.id.web_agreement);
		// 加载本地的协议页面
		initWebView("file:///android_asset/index.html");
		agree_checkBox = (CheckBox) findViewById(com.ralvonex.stopguide.drivertest.R.id.agree_checkBox);
		agree_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				tag = isChecked;
			}
		});
		// 不让用户收藏
		my_collect_btn.setVisibility(View.INVISIBLE);
	}

	/**
	 * Settings are applied before loadUrl. gb2312 is the encoding used when the page declares
	 * none.
	 */
	private void initWebView(String url) {
		WebSettings webSettings = web_agreement.getSettings();
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);// 支持js
		webSettings.setAppCacheEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDefaultTextEncodingName("gb2312");
		web_agreement.loadUrl(url);
		web_agreement.setWebViewClient(new MyWebViewClient());
	}

	/**
	 * Keeps every followed link inside this WebView instead of handing it to another app, and
	 * refuses any page whose certificate check fails.
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 使用WebView加载显示url
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// 证书有错误的页面不加载
			handler.cancel();
		}

	}

	protected boolean isLoadLocal() {
		return true;
	}

	/**
	 * Returning true consumes back and menu, so neither key leaves or changes the screen. HOME is
	 * normally handled by the system before an activity sees it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK || // 返回键
				keyCode == KeyEvent.KEYCODE_MENU || // 菜单键
				keyCode == KeyEvent.KEYCODE_HOME) { // HOME键

			return true;
		}
		// Any other key is reported as unhandled so it can propagate.
		return false;
	}
}
