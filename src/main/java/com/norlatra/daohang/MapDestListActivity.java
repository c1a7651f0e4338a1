/*
 * Lets the user search for a destination by typed text or Baidu voice recognition, merges parking
 * lots from the app's own server with Baidu POI results for the current city, and returns the
 * chosen place to the caller. SeachData starts a background thread that fills mParkInfos from the
 * server and then issues a city POI search; the asynchronous poiListener rebuilds the
 * application's shared destInfos list from both sources, server parks first. Because the adapter
 * holds that same list, notifyDataSetChanged refreshes the rows. Tapping a row returns lat, lng,
 * name and city under result code 30.
 */
package com.norlatra.daohang;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.ralvonex.stopguide.drivertest.R;
import com.baidu.navisdk.comapi.tts.BNTTSPlayer;
import com.baidu.voicerecognition.android.ui.BaiduASRDigitalDialog;
import com.baidu.voicerecognition.android.ui.DialogRecognitionListener;
import com.norlatra.daohang.until.CenterParkInfo;
import com.norlatra.daohang.until.DestInfo;
import com.norlatra.daohang.until.HttpRequestUtil;
import com.norlatra.daohang.until.PullParseParkList;
import com.norlatra.stopguide.simcpux.Constants;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MapDestListActivity extends Activity {
	
	private ListView mListView = null;
	private MapDestAdapter mMapDestAdapter;
	
	/**
	 * Replaced in onCreate by the application's shared list; this empty list is used only until
	 * then.
	 */
	private List<DestInfo> mDestInfos = new ArrayList<DestInfo>();
	/**
	 * Last recognized or restored query; poiListener copies it back to the application so a later
	 * visit can refill the search box.
	 */
	private String mRecognition_result = "";
	private String city = null;
	/**
	 * Decides whether poiListener rebuilds the list; SeachData sets it true before each search and
	 * nothing in this class clears it.
	 */
	public boolean isKeySearch =true;
	/**
	 * Server parking results for the current query, rebuilt by getParkListByKey and read by
	 * poiListener when the POI result arrives.
	 */
	private List<CenterParkInfo> mParkInfos = new ArrayList<CenterParkInfo>();
	
	private ImageButton mapdhshearchbutton1;
	private Button mapdhshearchbutton2;
	private EditText mapdhedit1;
	private Button return_layout_park;
	private BaiduASRDigitalDialog mBaiduASRDigitalDialog = null;
	private NorlaTraAPP mApplication;
	private ProgressDialog myDialog;
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_destlist);
        
        mApplication = (NorlaTraAPP)getApplication();
        // SeachData refuses to search while this is null; otherwise it is passed to the POI search
        // and returned with the chosen place.
        city = mApplication.city;
		mListView = (ListView)findViewById(com.ralvonex.stopguide.drivertest.R.id.mapkey_lv_id);
        mListView.setOnItemClickListener(listener);
        // The search object and its listener must exist before any SeachData call, since results
        // arrive only through poiListener.
        mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
    	mRecognition_result = ((NorlaTraAPP)getApplication()).recognition_result;
    	// Shared by reference, so results saved by an earlier search are shown again at once.
    	mDestInfos = ((NorlaTraAPP)getApplication()).destInfos;
    	
    	/**
    	 * 返回
    	 */
        return_layout_park = (Button) findViewById(com.ralvonex.stopguide.drivertest.R.id.return_layout_park);
        return_layout_park.setOnClickListener(new Button.OnClickListener()
        { 
        	public void onClick(View v)
        	{
        		//关闭键盘
        		InputMethodManager imm =(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        		// mapdhedit1 is assigned later in onCreate, before any click can be delivered, so
        		// its window token is available here.
        		imm.hideSoftInputFromWindow(mapdhedit1.getWindowToken(),0);
        		finish();
        	}
        });
        
        mapdhedit1 = (EditText)findViewById(com.ralvonex.stopguide.drivertest.R.id.mapdhedit1);
        mapdhedit1.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
				//更新具体ui
				int textSize = s.length();
				// Swaps the two buttons so exactly one is visible: an empty box shows the voice
				// button, any text shows the search button.
				if(textSize>0)
				{
					mapdhshearchbutton1.setVisibility(View.GONE);
					mapdhshearchbutton2.setVisibility(View.VISIBLE);
				}
				else
				{
					mapdhshearchbutton1.setVisibility(View.VISIBLE);
					mapdhshearchbutton2.setVisibility(View.GONE);
				}
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
        });
        mapdhedit1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action is consumed; returning false for other actions
				// leaves their default handling in place.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String mapstr = mapdhedit1.getText().toString().trim();
					// Trimmed input must be non-empty; whitespace-only text shows a toast instead
					// of searching.
					if(mapstr.length()>0)
					{
						SeachData(mapstr);
						//关闭键盘
						InputMethodManager imm =(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(mapdhedit1.getWindowToken(),0);
					}
					else
					{
						Toast.makeText(MapDestListActivity.this, "请输入查询信息", Toast.LENGTH_SHORT).show();
					}
					return true;
				}
				return false;
			}
		});
        
        /**
         * 语按键
         */
        mapdhshearchbutton1 = (ImageButton)findViewById(com.ralvonex.stopguide.drivertest.R.id.mapdhshearchbutton1);
        mapdhshearchbutton1.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				speedIatPaly();
			}});
        
        /**
         * 搜索按键
         */
        mapdhshearchbutton2 = (Button)findViewById(com.ralvonex.stopguide.drivertest.R.id.mapdhshearchbutton2);
        mapdhshearchbutton2.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				String mapstr = mapdhedit1.getText().toString().trim();
				if(mapstr.length()>0)
				{
					SeachData(mapstr);
					//关闭键盘
					InputMethodManager imm =(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mapdhedit1.getWindowToken(),0);
				}
				else
				{
					Toast.makeText(MapDestListActivity.this, "请输入查询信息", Toast.LENGTH_SHORT).show();
				}
			}});
        
        // Refills the box with the query kept by the application and moves the cursor to its end;
        // setText also triggers the button swap above.
        if(mRecognition_result!=null&&!mRecognition_result.equals(""))
        {
        	mapdhedit1.setText(mRecognition_result);
	        int textSize = mapdhedit1.getText().length();
	        mapdhedit1.setSelection(textSize);
        }
        
        mMapDestAdapter = new MapDestAdapter(mDestInfos , this);
        mListView.setAdapter(mMapDestAdapter);
        mMapDestAdapter.notifyDataSetChanged();
        // A non-empty shared list means earlier results are on screen, so the keyboard is hidden
        // and the selection prompt is spoken after about one second.
        if(mDestInfos.size()>0)
        {
	        //定位焦点，并把光标移至最后
	        int textSize = mapdhedit1.getText().length();
	        mapdhedit1.setSelection(textSize);
	        //关闭键盘
  		  	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
  		    imm.hideSoftInputFromWindow(mapdhedit1.getWindowToken(), 0);
        
	        TimerTask task = new TimerTask() {
	            @Override
	            public void run() {
	            	BNTTSPlayer.playTTSText("请在搜索到的结果中选择目的地", -1);
	            }
	        };
	        Timer timer = new Timer();
	        timer.schedule(task, 1000);
        }
        mListView.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// Only a fling hides the keyboard; slow drags and the idle state leave it open.
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					//获取输入法管理器
					InputMethodManager imm2 =(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					//关闭键盘
					imm2.hideSoftInputFromWindow(mapdhedit1.getWindowToken(),0);
					break;
				default:
					break;
				}
				
			}
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}});
    }
    
    // 启动语音接口
  	private void speedIatPaly() {
  		// Any earlier dialog is dismissed before a new one is built, so this class keeps at most
  		// one recognition dialog open.
  		if (mBaiduASRDigitalDialog != null) {
  			mBaiduASRDigitalDialog.dismiss();
  		}
  		Bundle params = new Bundle();
  		params.putString("open_api_key", "YOUR_API_KEY");
  		params.putString("open_secret_key",
  				"YOUR_SECRET_KEY");
  		params.putInt("BaiduASRDigitalDialog_theme",
  				Constants.DIALOG_THEME);
  		mBaiduASRDigitalDialog = new BaiduASRDigitalDialog(this, params);
  		mBaiduASRDigitalDialog
  				.setDialogRecognitionListener(new DialogRecognitionListener() {
  					@Override
  					public void onResults(Bundle results) {
  						// Only the first candidate is used; a null bundle or an empty list leaves
  						// the query unchanged.
  						ArrayList<String> rs = results != null ? results
  								.getStringArrayList("results_recognition") : null;
  						if (rs != null && rs.size() > 0) {
  							mRecognition_result = rs.get(0).toString();
  							Log.e("wop","听写UI监听器 result" + mRecognition_result);
  							if(mRecognition_result.length()>0)
  							{
  								mapdhedit1.setText(mRecognition_result);
  						        int textSize = mapdhedit1.getText().length();
  						        mapdhedit1.setSelection(textSize);
  						        // A non-empty result fills the box and runs a search at once, with
  						        // no extra tap.
  						        SeachData(mRecognition_result);
  							}
  						}
  					}
  				});
  		// Further options are written into the dialog's params bundle after construction and
  		// before show is called.
  		mBaiduASRDigitalDialog.getParams().putInt("prop",
  				Constants.CURRENT_PROP);
  		mBaiduASRDigitalDialog.getParams().putString(
  				"language",
  				Constants.CURRENT_LANGUAGE);
  		mBaiduASRDigitalDialog.getParams().putBoolean(
  				"start_tone_enable",
  				Constants.PLAY_START_SOUND);
  		mBaiduASRDigitalDialog.getParams().putBoolean(
  				"end_tone_enable",
  				Constants.PLAY_END_SOUND);
  		mBaiduASRDigitalDialog.getParams().putBoolean(
  				"tips_tone_enable",
  				Constants.DIALOG_TIPS_SOUND);
  		mBaiduASRDigitalDialog.show();
  	}
    
    /**
     *  列表项点击事件
     */
    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener(){

  		@Override
  		public void onItemClick(AdapterView<?> parent, View view, int position,
  				long id) {
  			//关闭键盘
		 	InputMethodManager imm =(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		 	imm.hideSoftInputFromWindow(mapdhedit1.getWindowToken(),0);
  			// position indexes the shared list that the adapter displays. City is returned along with
  			// the coordinates.
  			DestInfo Info = mDestInfos.get(position);
  			double lat = Info.getLatlng().latitude;  
            double lng = Info.getLatlng().longitude;  
            Intent intent = new Intent();  
            intent.putExtra("lat", lat+"");  
            intent.putExtra("lng", lng+""); 
            intent.putExtra("name", Info.getName()); 
            intent.putExtra("city", city); 
            // The caller receives result code 30 with lat and lng as decimal strings, plus the
            // search city.
            setResult(30, intent);  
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

        /**
         * 检索
         */
		PoiSearch mPoiSearch;
		
		OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {

			@Override
			public void onGetPoiDetailResult(PoiDetailResult result) {
			}

			@Override
			public void onGetPoiResult(PoiResult result) {
				// Any result, including an error, first closes the spinner that SeachData showed.
				if(myDialog!=null)
					myDialog.cancel();
				List<PoiInfo> PoiList = new ArrayList<PoiInfo>();
				// POIs are kept only when the search reports NO_ERROR; a null result or an error
				// leaves PoiList empty, and server parks alone may still fill the list.
				if (result == null
						|| result.error == SearchResult.ERRORNO.NO_ERROR) {
					if (result != null) 
					{
						PoiList.addAll(result.getAllPoi());		//百度
					}
				} 
				if(isKeySearch)
				{
					// Clearing before rebuilding makes the adapter, which holds this same list,
					// show only the new results; for example 3 server parks and 20 POIs give 23
					// rows with the parks first.
					mApplication.destInfos.clear();
					if(mParkInfos.size()!=0 || PoiList.size()!=0)
					{
						DestInfo destinfo;
						for (CenterParkInfo parkinfo : mParkInfos) 
						{
							destinfo = new DestInfo();
							destinfo.setAddress(parkinfo.getAddress());
				        	destinfo.setName(parkinfo.getName());
				        	// Server coordinates arrive as strings; a value that is not a number
				        	// throws NumberFormatException out of the listener.
				        	LatLng nowPoint = new LatLng(Double.parseDouble(parkinfo.getLat()), Double.parseDouble(parkinfo.getLon()));
							destinfo.setLatlng(nowPoint);
				        	mApplication.destInfos.add(destinfo);
						}
						for (PoiInfo info : PoiList) 
						{
							destinfo = new DestInfo();
							destinfo.setAddress(info.address);
				        	destinfo.setName(info.name);
				        	destinfo.setLatlng(info.location);
				        	// Only POI entries get a city here; server parks are added without
				        	// one.
				        	destinfo.setCity(info.city);	
				        	mApplication.destInfos.add(destinfo);
						}
						// Saving the query lets a later visit refill the search box to match the
						// list it shows.
						mApplication.recognition_result = mRecognition_result;
						mMapDestAdapter.notifyDataSetChanged();
				        TimerTask task = new TimerTask() {
				            @Override
				            public void run() {
				            	BNTTSPlayer.playTTSText("请在搜索到的结果中选择目的地", -1);
				            }
				        };
				        Timer timer = new Timer();
				        timer.schedule(task, 1000);
					}
					else
						Toast.makeText(MapDestListActivity.this, "附近没有找到车场", Toast.LENGTH_LONG).show(); 
				}
			}
			
		};

		/**
		 * 搜索
		 * @param strmessage
		 */
		public void SeachData(String strmessage)
		{
			// Stops any spoken prompt so it does not talk over the new search.
			BNTTSPlayer.stopTTS();
			if (city == null) {
				Toast.makeText(this, "地图正在初始化，请稍候...! ", Toast.LENGTH_SHORT).show();
			} else {
				if (strmessage.length() <= 0) {
					Toast.makeText(this, "请输入查询关键字! ", Toast.LENGTH_SHORT).show();
				} else {
					final String strKey = strmessage;
					// The network fetch runs off the UI thread, and the POI search is issued only
					// after getParkListByKey returns, so mParkInfos is filled before poiListener
					// reads it.
					new Thread() {
						@Override
						public void run() {
							isKeySearch=true;
							getParkListByKey(strKey);
							mPoiSearch.searchInCity(new PoiCitySearchOption()
							.city(city).keyword(strKey).pageCapacity(20)
							.pageNum(0));
						}
					}.start();
					// The spinner appears at once on the UI thread and is closed by poiListener
					// when the POI result arrives.
					myDialog = new ProgressDialog(this);
					myDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					myDialog.setMessage("正在玩命刷新，请稍候...");
					myDialog.show();
				}
			}
		}
		
		private int  getParkListByKey(String strKey)
		{
			// Cleared first so a failed request or parse leaves zero parks rather than the
			// previous query's.
			mParkInfos.clear();
			String requestUrl = HttpRequestUtil.serverAddPrefix + "getParkListByKey.do?";
			System.out.println(strKey.trim());
			// Uri.encode percent-encodes the trimmed key so spaces and Chinese characters survive
			// in the query string.
			String param = "key=" + Uri.encode(strKey.trim());
			String XMLString =  HttpRequestUtil.getJsonString(requestUrl + param);
			if(XMLString!=null)
			{
				// getBytes uses the platform default charset to turn the response back into a
				// stream for the pull parser.
				InputStream in_nocode =new ByteArrayInputStream(XMLString.getBytes());
				//取数据XML
				try {
					// The parser's list replaces mParkInfos; on an exception the cleared list
					// stays.
					mParkInfos = PullParseParkList.getItems(in_nocode);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Returns the park count, which is 0 when the request returned null or parsing failed.
			return mParkInfos.size();
		}
		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Dismisses an open recognition dialog together with the activity.
			if (null != mBaiduASRDigitalDialog) {
				mBaiduASRDigitalDialog.dismiss();
			}
		}

}
