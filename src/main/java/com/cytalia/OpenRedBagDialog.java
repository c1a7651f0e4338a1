/*
 * Shows a local HTML page from the app's assets in a styled dialog and lets the page's script
 * close it. The WebView exposes a JsInterface object as "AndroidWebView". When the page calls
 * showInfoFromJs, close posts a runnable to the UI thread that dismisses the dialog and then calls
 * the OnClickCloseListener. The isShowing check means that once the dialog is hidden, a further
 * close neither dismisses nor notifies again.
 */
package com.cytalia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ralvonex.stopguide.drivertest.R;

/**
 * @Description: 加载红包网页的dialog
 */
public class OpenRedBagDialog extends Dialog {

	private Activity mActivity;

	/** 抽奖关闭监听 */
	protected OnClickCloseListener mOnClickCloseListener;

	/** 关闭接口 */
	public interface OnClickCloseListener {
		public void onClickClose();
	}

	public OpenRedBagDialog(Activity context,boolean cancelable, OnClickCloseListener l) {
		super(context, R.style.dialog);
		mActivity = context;
		mOnClickCloseListener = l;
		View view = LayoutInflater.from(context).inflate(com.ralvonex.stopguide.drivertest.R.layout.open_red_bag_dialog,
				null);
		WebView mWebView = (WebView) view.findViewById(com.ralvonex.stopguide.drivertest.R.id.webView1);
		WebSettings setting = mWebView.getSettings();
		// Registered before loadUrl so the page's script can reach AndroidWebView when it runs.
		mWebView.addJavascriptInterface(new JsInterface(context), "AndroidWebView");
		setting.setJavaScriptEnabled(true); // 启动js
		setting.setDefaultTextEncodingName("utf-8");// 设置默认编码方式
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);// 滚动条的风格。
		mWebView.loadUrl("file:///android_asset/redpacket/index.html");
		// The dialog style shows through the page.
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		mWebView.setAlpha(30);
		mWebView.setWebChromeClient(new WebChromeClient());
		setContentView(view);
		setCancelable(cancelable);
	}


	public void sendInfoToJs(View view){
	}
	
	
	/**
	 * 供JS调用的Java代码
	 */
	private class JsInterface {

		private Context mContext;
		public JsInterface(Context context) {
			this.mContext = context;
		}

		@JavascriptInterface
		public void showInfoFromJs() {
			// JavascriptInterface methods are called off the UI thread, which is why close posts
			// its work through runOnUiThread.
			close();
		}
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// super.dismiss runs first, so the runnable posted by close finds isShowing false and does
		// nothing; the listener fires only when close itself triggers the dismiss.
		close();
	}

	public void close() {

		// 通知关闭
		if (!mActivity.isFinishing()) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// 仅在显示时关闭并通知
					if (isShowing()) {
						dismiss();
						mOnClickCloseListener.onClickClose();
					}
				}
			});
		}

	}

}
