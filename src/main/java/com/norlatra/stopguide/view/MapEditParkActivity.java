/*
 * Lets the user choose a parking spot on a Baidu map and hands its coordinates back to the caller.
 * The caller passes "lat" and "lng" extras. When "lat" is empty, the location client starts and
 * its first fix becomes the default point; otherwise the given point is marked and centred. A map
 * tap replaces currentPt and its marker. Submit returns currentPt as string extras with result
 * code 10, while cancel finishes without setting a result. A spoken hint plays through BNTTSPlayer
 * at start and is stopped on submit and destroy.
 */
package com.norlatra.stopguide.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.ralvonex.stopguide.drivertest.R;
import com.baidu.navisdk.comapi.tts.BNTTSPlayer;
import com.umeng.analytics.MobclickAgent;

public class MapEditParkActivity extends Activity
{
	MapView mMapView;
	BaiduMap mBaiduMap;
	Button requestLocButton;
	private Button m_btncancel;
	private Button m_btnAdd;
	private String m_lat;
	private String m_lng;
	// UI相关
	RadioGroup.OnCheckedChangeListener radioButtonListener;

	private MyLocationConfiguration.LocationMode mCurrentMode;
	BitmapDescriptor mCurrentMarker;

	/**
	 * The point returned on submit. The first location fix, a map tap or the passed extras set it,
	 * and it stays null until one of these happens.
	 */
	private LatLng currentPt;
	/**
	 * Only the first fix recentres the map and sets nowPoint and currentPt; later fixes only move
	 * the location dot.
	 */
	boolean isFirstLoc = true;// 是否首次定位

	Marker clickedMarker;

	EditText searchText;

	PoiSearch mPoiSearch;

	GeoCoder mSearch = null; // 搜索模块
	String city = null;

	LatLng cenpt = null;

	ProgressDialog myDialog;

	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * The first location fix, kept so cancel can fall back to it.
	 */
	private LatLng nowPoint;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_addpark);
		// 显示底部按钮栏
		findViewById(com.ralvonex.stopguide.drivertest.R.id.park_naviBar).setVisibility(View.VISIBLE);
		// 初始化按钮
		m_btnAdd = (Button) findViewById(com.ralvonex.stopguide.drivertest.R.id.btn_navi_add);
		m_btncancel = (Button) findViewById(com.ralvonex.stopguide.drivertest.R.id.btn_navi_cancel);
		m_btnAdd.setText("\u63d0\u4ea4");
		m_btncancel.setText("\u53d6\u6d88");
		// 屏蔽搜索框
		findViewById(com.ralvonex.stopguide.drivertest.R.id.search_LinearLayout).setVisibility(View.GONE);
		Intent intent = getIntent();
		m_lat = intent.getStringExtra("lat");
		m_lng = intent.getStringExtra("lng");
		// 获取地图控件引用
		mMapView = (MapView) findViewById(com.ralvonex.stopguide.drivertest.R.id.bmapView_park);
		// 地图初始化
		mBaiduMap = mMapView.getMap();

		// The map starts at (0,0), zoom 12, until the extras or the first fix move it.
		cenpt = new LatLng(0, 0);
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(12).build();
		// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		// 改变地图状态
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		initClickListener();

		m_btnAdd.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Without a location fix or a tap on the map there is no place to hand back yet.
				if (currentPt == null)
				{
					Toast.makeText(MapEditParkActivity.this, "请选择车位位置", Toast.LENGTH_LONG).show();
					return;
				}
				BNTTSPlayer.stopTTS();
				Intent intent = new Intent();
				// Coordinates are sent as strings built from the double's text, for example 39.9
				// becomes "39.9", so the caller must parse them.
				String strLat = currentPt.latitude + "";
				intent.putExtra("lat", strLat);

				String strLot = currentPt.longitude + "";
				intent.putExtra("lng", strLot);
				// Code 10 marks a chosen point; cancel sets no result, so the caller receives
				// RESULT_CANCELED.
				setResult(10, intent);
				finish();
			}
		});

		m_btncancel.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				mBaiduMap.clear();
				// Restores the passed point or the first fix before finishing. Finish closes the
				// screen right away, so the caller never sees these map changes.
				if (!"".equals(m_lat))
				{
					currentPt = new LatLng(Double.valueOf(m_lat), Double.valueOf(m_lng));
					mBaiduMap.addOverlay(new MarkerOptions().position(currentPt)
							.icon(BitmapDescriptorFactory.fromResource(com.ralvonex.stopguide.drivertest.R.drawable.point1)).zIndex(14));
					mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(currentPt));
				}
				else
				{
					currentPt = nowPoint;
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(nowPoint);
					mBaiduMap.animateMapStatus(u);
				}
				finish();
			}
		});

		//tts播报
		BNTTSPlayer.initPlayer();
		tts("\u60a8\u53ef\u4ee5\u5728\u5730\u56fe\u4e0a\u70b9\u51fb\uff0c\u786e\u5b9a\u3001\u8c03\u6574\u505c\u8f66\u573a\u7684\u7ecf\u7eac\u5ea6");
		// Only an empty "lat" extra starts live location; a given point skips the location client
		// entirely, leaving mLocClient null.
		if ("".equals(m_lat))
		{
			mBaiduMap.setMyLocationEnabled(true);
			mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
			mBaiduMap.setMyLocationConfigeration(
					new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));

			mLocClient = new LocationClient(this);
			mLocClient.registerLocationListener(myListener); //注册监听函数

			LocationClientOption option = new LocationClientOption();
			option.setIsNeedAddress(true);
			option.setOpenGps(true); // 打开gps
			// Fixes are in bd09ll coordinates, so the returned lat and lng are in that system as
			// well.
			option.setCoorType("bd09ll"); // 设置坐标类型
			// Requests a fix every 1000 ms for as long as the activity lives; onDestroy stops the
			// client.
			option.setScanSpan(1000);
			mLocClient.setLocOption(option);
			mLocClient.start();
		}
		else
		{
			currentPt = new LatLng(Double.valueOf(m_lat), Double.valueOf(m_lng));
			mBaiduMap.clear();
			// Passed points use the point1 icon at zIndex 14, while tapped points use the point
			// icon at zIndex 11.
			mBaiduMap.addOverlay(new MarkerOptions().position(currentPt)
					.icon(BitmapDescriptorFactory.fromResource(com.ralvonex.stopguide.drivertest.R.drawable.point1)).zIndex(14));
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(currentPt));
		}

	}

	/**
	 * tts播报
	 * @param text  播报文字
	 */
	public void tts(String text)
	{
		final String strContent =text;
		// Playback runs on its own thread so onCreate does not wait for speech.
		new Thread()
		{
			public void run()
			{
				BNTTSPlayer.playTTSText(strContent, -1);
			};
		}.start();
	}
	
	/**
	 * 初始化点击地图事件
	 */
	private void initClickListener()
	{
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener()
		{
			public void onMapClick(LatLng point)
			{
				
				currentPt = point;

				String strInfo = String.format("\u5f53\u524d\u7ecf\u5ea6\uff1a %f \u5f53\u524d\u7eac\u5ea6\uff1a%f", currentPt.longitude, currentPt.latitude);
				Toast.makeText(MapEditParkActivity.this, strInfo, Toast.LENGTH_LONG).show();
				// Clearing first keeps exactly one marker on the map, the latest tap.
				mBaiduMap.clear();
				mBaiduMap.addOverlay(new MarkerOptions().position(currentPt)
						.icon(BitmapDescriptorFactory.fromResource(com.ralvonex.stopguide.drivertest.R.drawable.point)).zIndex(11));
				
			}

			@Override
			public boolean onMapPoiClick(MapPoi arg0)
			{
				// POI taps are not handled here.
				return false;
			}
		});
	}

	/**
	 * 地图定位
	 */
	public class MyLocationListenner implements BDLocationListener
	{
		@Override
		public void onReceiveLocation(BDLocation location)
		{
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc)
			{
				isFirstLoc = false;
				nowPoint = new LatLng(location.getLatitude(), location.getLongitude());
				currentPt = nowPoint;
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(nowPoint);
				mBaiduMap.animateMapStatus(u);
			}
			// Keeps the first non-null city reported; fixes that report no city leave it null, and
			// the next fix tries again.
			if (city == null)
			{
				city = location.getCity();
			}
		}

		public void onReceivePoi(BDLocation poiLocation)
		{
		}
	}

	@Override
	protected void onPause()
	{
		// The map view is paused before the activity state changes, mirroring onResume, which
		// resumes it first.
		mMapView.onPause();
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		mMapView.onResume();
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy()
	{
		// Speech and location are stopped first so no callback reaches the map after it is
		// destroyed. Setting mMapView to null makes any late fix return at the check in
		// onReceiveLocation.
		BNTTSPlayer.stopTTS();
		if (mLocClient != null)
		{
			mLocClient.stop();
		}
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();

	}

}
