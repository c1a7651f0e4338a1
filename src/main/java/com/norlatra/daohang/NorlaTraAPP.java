/*
 * Holds state shared across screens for the life of the process, such as search results, the last
 * voice query, free spaces, city and points, and initializes the Baidu map SDK once at startup.
 */
package com.norlatra.daohang;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.norlatra.daohang.until.DestInfo;
import com.norlatra.daohang.until.SpaceBean;

import java.util.ArrayList;
import java.util.List;

public class NorlaTraAPP extends Application {

	public List<DestInfo> destInfos = new ArrayList<DestInfo>(); //目的地共用
	public String recognition_result = "";
	public List<SpaceBean> destSpaceInfos = new ArrayList<SpaceBean>(); //空车位
	public String ParkNO ="0"; //停车场NO
	public boolean isOK = true; //是否效验
	public String city = "西安市";  //用户所在城市城市
	public int cityId = 0;   //城市编号
	public LatLng endPoint;
	/**
	 * 模拟数据
	 */
	public LatLng latlng = new LatLng(34.240496,108.899995);
	public LatLng nowLatlag;
	

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity, so map and search objects created later
        // find the SDK initialized.
        SDKInitializer.initialize(this);
        
    }

}
