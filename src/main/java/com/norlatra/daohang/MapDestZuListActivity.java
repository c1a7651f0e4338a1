/*
 * Shows the destination candidates held in the application's shared destSpaceInfos list and lets
 * the user pick one. About a second after opening, a spoken prompt is played on a timer thread.
 * Picking a row returns that place's coordinates, name and address to the caller with result code
 * 30. Both picking and the back handler clear the shared list before finishing.
 */
package com.norlatra.daohang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralvonex.stopguide.drivertest.R;
import com.baidu.navisdk.comapi.tts.BNTTSPlayer;
import com.norlatra.daohang.until.SpaceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MapDestZuListActivity extends Activity {
	private ListView listView = null;

	private List<SpaceBean> destInfos = new ArrayList<SpaceBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_map_zu_key);

		NorlaTraAPP norlaTraAPP = (NorlaTraAPP) getApplication();

		// This is the application's list itself, so the adapter, the click handler and the clear()
		// calls below all work on one shared list.
		destInfos = norlaTraAPP.destSpaceInfos;

		listView = (ListView) findViewById(com.ralvonex.stopguide.drivertest.R.id.mapkey_zu_lv_id);

		listView.setOnItemClickListener(listener);
		listView.setAdapter(new MapDestZuAdapter(destInfos, this));

		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				BNTTSPlayer.playTTSText("请在搜索到的结果中选择目的地", -1);
			}
		};
		Timer timer = new Timer();
		// One-shot task with a 1000 ms delay; the prompt is spoken once and the timer is not
		// rescheduled.
		timer.schedule(timerTask, 1000);
	}

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The entry is read before the shared list is cleared below, because clearing it also
			// empties destInfos and the adapter's data.
			SpaceBean Info = destInfos.get(position);

			double lat = Info.lat;
			double lng = Info.lng;

			Intent intent = new Intent();
			// Latitude and longitude are sent as strings, so the receiver must parse them back to
			// numbers.
			intent.putExtra("lat", lat + "");
			intent.putExtra("lng", lng + "");
			intent.putExtra("name", Info.name);
			intent.putExtra("addr", Info.addr);

			setResult(30, intent);

			// clean Data
			NorlaTraAPP norlaTraAPP = (NorlaTraAPP) getApplication();
			norlaTraAPP.destSpaceInfos.clear();
			MapDestZuListActivity.this.finish();
		}
	};

	public void mapkeykey_zu_back(View view) {
		NorlaTraAPP norlaTraAPP = (NorlaTraAPP) getApplication();
		norlaTraAPP.destSpaceInfos.clear();

		MapDestZuListActivity.this.finish();
	}

}
