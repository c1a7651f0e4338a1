/*
 * Shows the bonus granted on registration, taken from the "bonus" extra. Closing the screen with
 * its button or the back key shows a success toast, opens AgreementActivity and finishes this
 * screen. The menu key is swallowed.
 */
package com.norlatra.stopguide.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cytalia.AgreementActivity;
import com.ralvonex.stopguide.drivertest.R;

public class RegisteredSendBalanceDialog extends Activity {

	private String bonus = "";
	private ImageButton dialog_close;
	private TextView dialog_text;
	private Context mContext;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_registered_send_balance);
		mContext = this;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		// The text is shown as passed; no formatting happens here.
		bonus = getIntent().getStringExtra("bonus");
		dialog_text = (TextView) findViewById(R.id.dialog_text);
		dialog_text.setText(bonus);

		dialog_close = (ImageButton) findViewById(R.id.dialog_close);
		dialog_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(RegisteredSendBalanceDialog.this, "注册成功", Toast.LENGTH_LONG).show();
				Intent intent = new Intent(
						getApplicationContext(),
						AgreementActivity.class);
				startActivity(intent);
				// Finishing after the start keeps this screen off the back stack, so back from the
				// agreement screen doesn't return here.
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Same path as the close button, so back can't skip the agreement screen.
			Toast.makeText(RegisteredSendBalanceDialog.this, "注册成功", Toast.LENGTH_LONG).show();
			Intent intent = new Intent(
					getApplicationContext(),AgreementActivity.class);
			startActivity(intent);
			finish();
			return true;
		case KeyEvent.KEYCODE_MENU:
			return true;
		}
		return false;
	}

}
