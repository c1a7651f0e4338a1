/*
 * Runs as a started service that uses the Baidu location client to get a position fix every 8
 * seconds. Each fix is compared with the app's endPoint, and a voice prompt is spoken when the fix
 * enters each distance band for the first time. When the app's ParkNO is not "0", a background
 * thread also polls the server for the park's state every three minutes and speaks the first real
 * result. Speech always runs on a new thread through BNTTSPlayer.
 */
package com.norlatra.daohang.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.comapi.tts.BNTTSPlayer;
import com.norlatra.daohang.NorlaTraAPP;
import com.norlatra.daohang.until.HttpRequestUtil;

public class NavService extends Service {
	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;

	/**
	 * These flags are never reset, so each distance prompt is spoken at most once per service
	 * instance.
	 */
	boolean isFirst500 = true;
	boolean isFirst50 = true;
	boolean isFirst30 = true;
	boolean isFirst15 = true;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("Service", "onCreate()");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.d("Service", "onStart()");
		
		tts("服务启动");
		
		// A second start replaces the client, so the one already running is stopped first.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		mLocationClient = new LocationClient(getApplicationContext());
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);// 设置定位模式  
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度  
        int span=8000;  
        option.setScanSpan(span);// 设置发起定位请求的间隔时间为8000ms  
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		
		final String parkno = ((NorlaTraAPP) getApplication()).ParkNO;
		if (!"0".equals(parkno)) {
			new Thread() {
				@Override
				public void run() {
					// 每3分钟查询一次，取到结果后播报一次
					String str;
					// The thread sleeps before its first query, so nothing is spoken for at least
					// three minutes. It exits only when the server returns something other than
					// RESULT_NO, and an interrupt is printed but does not end the loop.
					do {
						try {
							sleep(180000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						str = getYongduInfo(((NorlaTraAPP) getApplication()).ParkNO);
					} while ("RESULT_NO".equals(str));
					tts(str);
				}
			}.start();
			
		}
	}

	private String getYongduInfo(String parkno) {
		// A null reply is mapped to the RESULT_NO sentinel, so the polling loop treats both
		// failure and "no data" as a reason to retry.
		String strReturn = "RESULT_NO";
		String requestUrl = HttpRequestUtil.serverAddPrefix + "getParkStateByNo.do?";
		String param = "parkno=" + parkno.trim();
		String XMLString = HttpRequestUtil.getJsonString(requestUrl + param);
		if ((XMLString != null) && (!"RESULT_NO".equals(XMLString))) {
			strReturn = XMLString;
		}
		return strReturn;
	}
	
	private String getEntryGuide(String parkno) {
		// On failure this returns an empty string, so the entry prompt is still spoken but with
		// nothing after the colon.
		String strReturn = "";
		String requestUrl = HttpRequestUtil.serverAddPrefix + "getEntryGuide.do?";
		String param = "parkno=" + parkno.trim();
		String XMLString = HttpRequestUtil.getJsonString(requestUrl + param);
		if ((XMLString != null) && (!"RESULT_NO".equals(XMLString))) {
			strReturn = XMLString;
		}
		return strReturn;
	}
	
	public void tts(final String str) {
		new Thread() {
			public void run() {
				BNTTSPlayer.playTTSText(str, -1);
			}
		}.start();
	}

	@Override
	public void onDestroy() {
		mLocationClient.stop();
		super.onDestroy();
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				Log.d("onReceiveLocation", "onStart()");
				if (((NorlaTraAPP)getApplication()).endPoint != null) {
					Log.d("onReceiveLocation", "endPoint!=null");
					LatLng here = new LatLng(location.getLatitude(), location.getLongitude());
					double distance = DistanceUtil.getDistance(here, ((NorlaTraAPP)getApplication()).endPoint);
					// Only one band can fire per fix because of the else-if chain, and the bands
					// leave gaps. A fix at 120 m triggers the 500 m prompt, at 40 m the 50 m
					// prompt, and at 70 m nothing.
					if (isFirst500 && (distance < 500) && (distance > 100)) {
						isFirst500 = false;
						if("0".equals(((NorlaTraAPP)getApplication()).ParkNO))
						tts("距离停车场入口500米了,您选择的停车场，当前试运行，车位数据测试优化中，请体验！");
						else
						{
							// The entry guide comes from a network request, so it is fetched on
							// its own thread rather than in the location callback.
							new Thread() {
								@Override
								public void run() {
									String str = getEntryGuide(((NorlaTraAPP)getApplication()).ParkNO);
									tts("距离停车场入口500米了，入口引导播报开始:" +str);
								}
							}.start();
						}
					} else if (isFirst50 && distance < 50 && distance > 30) {
						isFirst50 = false;
						tts("距离停车场入口50米了，请注意前方路线");
					} else if (isFirst30 && distance < 30 && distance > 15) {
						isFirst30 = false;
						tts("距离停车场入口30米了，请注意停车场入口");
					} else if (isFirst15 && distance < 15) {
						isFirst15 = false;
						tts("15米了，可以发送进场请求了");
					}
				}
			}
		}

	}
	
}
