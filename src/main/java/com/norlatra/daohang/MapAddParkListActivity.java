/*
 * Shows the destinations already held in the application's shared list so the user can pick one to
 * add as a parking place, then hands the choice back to the calling screen. onCreate binds the
 * list to that shared list through MapDestAdapter, and a one-shot timer speaks a voice prompt
 * about a second later. A tap returns the item's coordinates and name under result code 20 and
 * closes the screen.
 */
package com.norlatra.daohang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvonex.stopguide.drivertest.R;
import com.baidu.navisdk.comapi.tts.BNTTSPlayer;
import com.norlatra.daohang.until.DestInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MapAddParkListActivity extends Activity {
	
	private ListView mListView = null;
	private TextView mTitle = null;
	
	private List<DestInfo> mDestInfos = new ArrayList<DestInfo>();

	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_key);
        
        mListView = (ListView)findViewById(com.ralvonex.stopguide.drivertest.R.id.mapkey_lv_id);
        mTitle = (TextView) findViewById(com.ralvonex.stopguide.drivertest.R.id.mapkey_text_title);
        
        mTitle.setText("请选择添加地点");
        mListView.setOnItemClickListener(listener);
        
        // The application's list is taken by reference, not copied, so the adapter and the click
        // handler both read whatever another screen last stored there; an empty list simply shows
        // no rows.
        mDestInfos = ((NorlaTraAPP)getApplication()).destInfos;
        mListView.setAdapter(new MapDestAdapter(mDestInfos , this));
        
        
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
            	BNTTSPlayer.playTTSText("请在搜索到的结果中选择添加停车场", -1);
            }
        };
        Timer timer = new Timer();
        // The prompt runs once, about 1000 ms after creation, on the Timer's own thread rather
        // than the UI thread.
        timer.schedule(task, 1000);

       
    }
    /**
     *  列表项点击事件
     */
    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener(){

  		@Override
  		public void onItemClick(AdapterView<?> parent, View view, int position,
  				long id) {
  			// position indexes mDestInfos directly because the adapter reads the same list.
  			DestInfo Info = mDestInfos.get(position);
  			double lat = Info.getLatlng().latitude;  
            double lng = Info.getLatlng().longitude;  
            Intent intent = new Intent();  
            // Coordinates are sent as strings built by concatenation, so the receiver must parse
            // them back; for example 34.2405 arrives as "34.2405".
            intent.putExtra("lat", lat+"");  
            intent.putExtra("lng", lng+""); 
            intent.putExtra("name", Info.getName()); 
            setResult(20, intent);  
            finish();  
  		}};
  		
  		 /**
         * 返回键
         * @param v
         */
        public void mapkeykey_back(View v)
    	{
        	 finish();
    	}

}
