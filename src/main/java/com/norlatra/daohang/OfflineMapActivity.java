/*
 * Downloads, pauses and deletes the offline map of one city and shows progress. The city id comes
 * from the application's cityId and the name from the launching intent. The id is written into
 * cidView, and each action parses that text back into an int before calling MKOfflineMap. Download
 * progress arrives through onGetOfflineMapState and is written into ratioView. Leaving the screen
 * pauses an active download, and destroying it releases the offline map module.
 */
package com.norlatra.daohang;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.ralvonex.stopguide.drivertest.R;

public class OfflineMapActivity extends Activity implements
		MKOfflineMapListener {
	private MKOfflineMap mOffline = null;
	private TextView ratioView;

	private TextView cidView;
	private TextView cnameView;
	private String cityName;
	private NorlaTraAPP mApplication;
	private Button offlinemap_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_offline);
		
		mApplication = (NorlaTraAPP) getApplication();
		

		mOffline = new MKOfflineMap();
		// Passes this activity as the MKOfflineMapListener, so download events arrive in
		// onGetOfflineMapState.
		mOffline.init(OfflineMapActivity.this);
		cityName = getIntent().getStringExtra("name");

		initView();

	}

	private void initView() {

		cidView = (TextView) findViewById(com.ralvonex.stopguide.drivertest.R.id.offlinemap_cityid);

		cnameView = (TextView) findViewById(com.ralvonex.stopguide.drivertest.R.id.offlinemap_cityname);
		ratioView = (TextView) findViewById(com.ralvonex.stopguide.drivertest.R.id.offlinemap_ratio);
		offlinemap_back = (Button) findViewById(com.ralvonex.stopguide.drivertest.R.id.offlinemap_back);

		offlinemap_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The id is read back from the text view; Integer.parseInt throws
				// NumberFormatException if that text is not a whole number.
				int cityid = Integer.parseInt(cidView.getText().toString());
				mOffline.pause(cityid);

				finish();
			}
		});

		cnameView.setText(cityName);
		// Appending "" turns the int id into text; this view is the only place the handlers below
		// read the id from.
		cidView.setText(mApplication.cityId + "");

	}

	/**
	 * start, stop and remove take a View so they can serve as click handlers, and each acts on the
	 * city id shown on screen.
	 */
	public void start(View view) {
		int cityid = Integer.parseInt(cidView.getText().toString());
		mOffline.start(cityid);
		ratioView.setText("正在下载，请稍候...");
		Toast.makeText(this, "开始下载离线地图. cityid: " + cityid, Toast.LENGTH_SHORT)
				.show();
	}

	public void stop(View view) {
		int cityid = Integer.parseInt(cidView.getText().toString());
		mOffline.pause(cityid);
		ratioView.setText("暂停下载离线地图");
		Toast.makeText(this, "暂停下载离线地图. cityid: " + cityid, Toast.LENGTH_SHORT)
				.show();
	}

	public void remove(View view) {
		int cityid = Integer.parseInt(cidView.getText().toString());
		mOffline.remove(cityid);
		ratioView.setText("离线地图已删除！");
		Toast.makeText(this, "删除离线地图. cityid: " + cityid, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	protected void onPause() {
		int cityid = Integer.parseInt(cidView.getText().toString());
		// getUpdateInfo returns null when the city has no download record; the download is paused
		// only when one exists and its status is DOWNLOADING.
		MKOLUpdateElement temp = mOffline.getUpdateInfo(cityid);
		if (temp != null && temp.status == MKOLUpdateElement.DOWNLOADING) {
			mOffline.pause(cityid);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		/**
		 * 退出时，销毁离线地图模块
		 */
		super.onDestroy();
		if (mOffline != null) {
			mOffline.destroy();
			// Setting the field to null after destroy() keeps a later destroy from running on a
			// released module.
			mOffline = null;
		}
	}

	/**
	 * 离线地图回调接口
	 */
	@Override
	public void onGetOfflineMapState(int type, int state) {
		switch (type) {
		case MKOfflineMap.TYPE_DOWNLOAD_UPDATE: {
			// For download updates, state carries the city id; a ratio of 42 shows "42%", and at
			// 100 the percentage is replaced with a completion message.
			MKOLUpdateElement update = mOffline.getUpdateInfo(state);
			// 处理下载进度更新提示
			if (update != null) {
				ratioView.setText(String.format("%d%%", update.ratio));
				if (update.ratio == 100) {
					ratioView.setText("下载完成");

				}
			}
		}
			break;
		case MKOfflineMap.TYPE_NEW_OFFLINE:
			// 有新离线地图安装
			Log.d("OfflineDemo",
					String.format("add offlinemap num:%d", state));
			break;
		case MKOfflineMap.TYPE_VER_UPDATE:
			// 版本更新提示
			break;
		}

	}

}
