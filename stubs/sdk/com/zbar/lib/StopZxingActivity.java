/* Stand-in for the ZBar scanner screen (a device: camera and native barcode decoder, served by no
 * registry). There is no camera: the text the decoder would read off a parking-space code is typed
 * into scan_text, and the confirm button hands it on to the app's space-number screen
 * (ScanInputActivity) with the same "type" ("0" record where I parked, "1" find my car) and the
 * scanned text as extra "result". Back (zxing_back) cancels the scan: nothing is handed on. */
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.norlatra.stopguide.view.ScanInputActivity;
import com.ralvonex.stopguide.drivertest.R;

public class StopZxingActivity extends Activity {
	private EditText scanText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stop_zxing);
		scanText = (EditText) findViewById(R.id.scan_text);
		findViewById(R.id.zxing_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.capture_image_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String text = scanText.getText().toString().trim();
				if (TextUtils.isEmpty(text)) {
					return; // nothing decoded yet: keep scanning
				}
				Intent intent = new Intent(StopZxingActivity.this, ScanInputActivity.class);
				intent.putExtra("type", getIntent().getStringExtra("type"));
				intent.putExtra("result", text);
				startActivity(intent);
				finish();
			}
		});
	}
}
