/*
 * Builds a simple screen in code: one line of text naming the destination and the route distance,
 * spoken once through the navigation TTS player, and a button to end the guidance. The button and
 * the Back key both go through finishGuidance, which stops the speech, sets result 20 and closes
 * the screen.
 */
package com.norlatra.daohang;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.comapi.tts.BNTTSPlayer;

/**
 * Turn-by-turn guidance to the destination in the "lat"/"lng" extras, with the route planned by
 * BaiduNaviManager in the other extras. Ending the guidance returns result 20, on which the
 * callers stop NavService.
 */
public class BNavigatorActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Bundle configParams = getIntent().getExtras();
		double lat = configParams.getDouble("lat");
		double lng = configParams.getDouble("lng");
		// The destination by its name when the caller gave one, else by its position.
		String name = configParams.getString("end_name");
		// When there is no end_name, the coordinates are used instead: lat 31.2 and lng 121.5
		// become "31.200000, 121.500000".
		String dest = name != null && name.length() > 0 ? name : String.format("%.6f, %.6f", lat, lng);
		// The distance is truncated, not rounded, so 1234.9 is announced as 1234 metres.
		String guide = String.format("开始导航，目的地 %s，全程约%d米", dest,
				(int) configParams.getDouble("distance"));

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(this);
		text.setText(guide);
		text.setTextSize(18);
		Button quit = new Button(this);
		quit.setText("结束导航");
		quit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishGuidance();
			}
		});
		layout.addView(text);
		layout.addView(quit);
		setContentView(layout);
		BNTTSPlayer.playTTSText(guide, -1);
	}

	private void finishGuidance() {
		BNTTSPlayer.stopTTS();
		setResult(20);
		finish();
	}

	/**
	 * Back goes through the same path, so leaving by Back also returns result 20 instead of a
	 * cancel.
	 */
	@Override
	public void onBackPressed() {
		finishGuidance();
	}
}
