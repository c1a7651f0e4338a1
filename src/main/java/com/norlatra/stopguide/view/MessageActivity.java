/*
 * Shows one text passed in the launching intent, with a back button that only closes the screen.
 */
package com.norlatra.stopguide.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvonex.stopguide.drivertest.R;

/**
 * 显示一条消息的全文，内容由 MsgListActivity 通过 extra "message" 传入。
 */
public class MessageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the intent has no "message" extra, getStringExtra returns null and the TextView is
		// shown empty.
		setContentView(R.layout.message_activity);
		((TextView) findViewById(R.id.message_text)).setText(getIntent().getStringExtra("message"));
		findViewById(R.id.message_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
