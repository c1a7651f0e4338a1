/*
 * Runs a shake-for-red-packet screen. When ShakeListener reports a shake, the hand image rocks, a
 * sound plays, and two seconds later a GET request sends the stored phone number. The listener is
 * stopped on each shake and restarted only when the request finishes, so shakes cannot stack up
 * requests. A RedBag reply with result "TRUE" shows a dialog with the amount; otherwise a
 * different sound and a toast follow.
 */
package com.norlatra.stopguide.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlatra.stopguide.entity.RedBag;
import com.norlatra.stopguide.widget.ShakeListener;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.menu.WeiboConstants;
import com.ralvonex.stopguide.drivertest.R;

public class ShakeActivity extends Activity {
	private ImageView hand;
	/**
	 * Created in onCreate and stopped in onDestroy; the request callbacks restart it.
	 */
	ShakeListener mShakeListener = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shake_main);

		hand = (ImageView) findViewById(R.id.hand);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			public void onShake() {
				startAnim(); // 开始 摇一摇手掌动画
				// Stopping here keeps further shakes from queuing more requests during the delay
				// and the request.
				mShakeListener.stop();
				startVibrato(R.raw.male); // 播放提示音
				Handler handler = new Handler();
				Runnable runnable = new Runnable() {
					public void run() {
						SharedPreferences sp = getSharedPreferences("USER", MODE_PRIVATE);
						// With no saved phone, the empty default is appended and phone= goes out
						// blank.
						String phone = sp.getString("phone", "");

						getShake("http://www.parking-service.example/scansvr/weiboWeixinGiveRedBag.do?typeid=giveApp&openid=app&phone=" + phone);
					}
				};
				handler.postDelayed(runnable, 2000);// 延迟2秒后请求红包
			}
		});
	}

	public void startAnim() { // 定义摇一摇动画动画
		// Swings from -20 to 20 degrees about the image's bottom-centre pivot (0.5 of its width,
		// 1.0 of its height), taking 300 ms after a 100 ms offset.
		RotateAnimation rotateAnimation0 = new RotateAnimation(-20, 20,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
		rotateAnimation0.setDuration(300);
		rotateAnimation0.setStartOffset(100);

		rotateAnimation0.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Plays the reverse swing with the same timing, so the whole rock lasts
				// 100+300+100+300 = 800 ms.
				RotateAnimation rotateAnimation = new RotateAnimation(20, -20,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 1f);
				rotateAnimation.setDuration(300);
				rotateAnimation.setStartOffset(100);
				hand.clearAnimation();
				hand.startAnimation(rotateAnimation);
			}
		});

		hand.startAnimation(rotateAnimation0);
	}

	public void startVibrato(int rawId) { // 播放提示音
		// Plays the raw resource once; each call creates its own player.
		MediaPlayer player = MediaPlayer.create(this, rawId);
		player.setLooping(false);
		player.start();
	}

	/**
	 * Public with a single View parameter, the signature Android requires for a click handler
	 * named in an XML layout.
	 */
	public void shake_activity_back(View v) { // 手动关闭
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mShakeListener !=null) {
			mShakeListener.stop();
		}
	}

	private void getShake(String url) {

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e,
							String msg) {
						// A failed request also gets the "already shaken" message, and then
						// listening resumes.
						startVibrato(R.raw.nomatch);
						Toast.makeText(ShakeActivity.this, "抱歉，您已经摇过了！",
								10).show();
						mShakeListener.start();
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						String orderStr = responseInfo.result;
						if (WeiboConstants.DEBUG) {
							Log.e("wop", "获取摇一摇红包 = " + orderStr);
						}
						Gson gson = new Gson();
						// The reply must be JSON that maps onto RedBag, and its result must equal
						// "TRUE" exactly.
						RedBag mRedBag = gson.fromJson(orderStr, RedBag.class);
						if (mRedBag.getResult().equals("TRUE")) {
							String RedBagMoney = mRedBag.getRedBagMoney();
							startVibrato(R.raw.match);

							Dialog alertDialog = new Dialog(ShakeActivity.this,
									R.style.dialog);
							LayoutInflater inflater = LayoutInflater.from(ShakeActivity.this);
							View view = inflater.inflate(R.layout.red_bag_dialog, null);
							TextView red_bag_tv =(TextView) view.findViewById(R.id.red_bag_tv);
							// The amount is shown as sent with "元" appended, so "5" becomes "5元".
							red_bag_tv.setText(RedBagMoney+"元");
							
							alertDialog.setContentView(view);
							alertDialog.setCancelable(true);
							view.findViewById(R.id.red_bag_dialog_dismiss).setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// This button closes the whole activity, not just the dialog;
									// the back key can also cancel the dialog.
									finish();
								}
							});
							
							alertDialog.show();
						} else {
							String result_explain = mRedBag
									.getResult_explain();
							startVibrato(R.raw.nomatch);
							Toast.makeText(ShakeActivity.this,
									"抱歉，" + result_explain, 10).show();
						}
						// Restarted on both reply branches so the user can shake again.
						mShakeListener.start();

					}
				});
	}

}
