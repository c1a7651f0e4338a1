/*
 * Loads parking spaces from the server and keeps them in MapMainZuActivity.mAllParkList, sorted by
 * distance from the user's position. fetchSpaceList queries around a coordinate, draws a marker
 * per space and refreshes the activity's list view. fetchSpaceByKeyList queries by keyword and
 * asks the activity to show the destination list without drawing markers. Both fetch methods set
 * nowPoint before starting their task, because InitDistance needs it. The list belongs to the
 * activity and is replaced on the UI thread when each task finishes.
 */
package com.norlatra.daohang.until;

import android.os.AsyncTask;
import android.os.Handler;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.norlatra.daohang.MapMainZuActivity;
import com.menu.WeiboConstants;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public class MapZuContorl {

	MapMainZuActivity activity;
	private LatLng nowPoint;
	LatLng latLng, selectedPoint;
	Handler handler = new Handler();
	String city;
	/**
	 * Last search keyword, passed as the argument to FetchParkByKeyList.
	 */
	String mStrKey;
	final PoiSearch mPoiSearch;

	public MapZuContorl(MapMainZuActivity activity, PoiSearch mPoiSearch) {
		this.activity = activity;
		this.mPoiSearch = mPoiSearch;
	}
	

	/**
	 * Clears any selected point before the new search.
	 */
	public void fetchSpaceList(LatLng nowPt, String city,LatLng latlng) {
		this.nowPoint = nowPt;
		this.latLng = latlng;
		this.city = city;
		this.selectedPoint = null;
		new FetchParkList().execute(latlng);
	}
	public void fetchSpaceByKeyList(LatLng nowPt, String city,String strKey) {
		this.nowPoint = nowPt;
		this.mStrKey = strKey;
		this.city = city;
		this.selectedPoint = null;
		new FetchParkByKeyList().execute(mStrKey);
	}
	public void setSelectedPoint(LatLng selectedPoint) {
		this.selectedPoint = selectedPoint;
	}
	/**
	 * Writes each space's distance in meters from nowPoint, then sorts the activity's list nearest
	 * first with the same comparison as MapContorl.
	 */
	private void InitDistance() {
		int i=0;
		for (SpaceBean park:activity.mAllParkList ) {

			LatLng latpark = new LatLng(park.lat,park.lng);
			double distance = DistanceUtil.getDistance(this.nowPoint, latpark);
			activity.mAllParkList.get(i).distance = distance;

			i++;
		}
		
		Comparator comp = new Comparator() {
			public int compare(Object o1, Object o2) {
	           
				SpaceBean p1 = (SpaceBean) o1;
				SpaceBean p2 = (SpaceBean) o2;

			    // For example, 80 and 40 compare as 1, so the 40 m space comes first.
			    if (p1.distance  < p2.distance )
		        {
		            return -1;
		        }else if (p1.distance == p2.distance ){
		            return 0;
		        }else if (p1.distance > p2.distance ){
		            return 1;
		        }

				return 0;
			}

		};
		 Collections.sort(activity.mAllParkList, comp);		
	}
	class FetchParkList extends AsyncTask<LatLng, Integer, List<SpaceBean>> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected List<SpaceBean> doInBackground(LatLng... params) {
		
			LatLng latLng = params[0];
			// A null coordinate skips the request and returns null; the list is then cleared and
			// the list view still refreshed.
			if (latLng != null) {
				String url = HttpRequestUtil.serverAddPrefix + "getSpaceListByGeo.do?" + "lng="
						+ latLng.longitude + "&lat=" + latLng.latitude+"&phone="+WeiboConstants.usertel;
				System.out.println(url);
				HttpResponse httpResponse;
				try {
					httpResponse = new HttpUtil(url).getResponse();
					if (httpResponse != null) {
						if (HttpStatus.SC_OK == httpResponse.getStatusLine().getStatusCode()) {
							// Returns null on a non-200 status, no response, or a read failure.
							return ReadXML.getSpacekList(httpResponse.getEntity().getContent());
						}
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
					return null;
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(	List<SpaceBean> result) {
			// Cleared even when result is null, so a failed request empties the list the activity
			// shows.
			activity.mAllParkList.clear();
			if (result != null) {
				activity.mAllParkList.addAll(result);
				InitDistance();
				
				int num = 0;
				for (SpaceBean park : activity.mAllParkList) {
					// index follows the sorted order and is passed to addOverlayView as the
					// marker's position.
					park.index = num;
					activity.addOverlayView(0, num,park.lat,
							park.lng, park.id, park.name,park.state);
					num++;
				}
			}
			// Called whether or not the request succeeded, so the list view always reflects the
			// cleared or refilled list.
			activity.updateListView();
		}

	}
	class FetchParkByKeyList extends AsyncTask<String, Integer, List<SpaceBean>> {
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected List<SpaceBean> doInBackground(String... params) {
		
			String strKey = params[0];
			// 查询参数需编码，避免特殊字符破坏请求地址
			if (strKey != null) {
				try {
					strKey = URLEncoder.encode(strKey, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			String url = HttpRequestUtil.serverAddPrefix + "getSpaceListByKey.do?"
					+ "key=" + strKey;
			System.out.println(url);
			HttpResponse httpResponse;
			try {
				httpResponse = new HttpUtil(url).getResponse();
				if (httpResponse != null) {
					if (HttpStatus.SC_OK == httpResponse.getStatusLine().getStatusCode()) {					
						return ReadXML.getSpacekList(httpResponse.getEntity().getContent());
					}
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			return null;
		}
		@Override
		protected void onPostExecute(	List<SpaceBean> result) {
			// Results are sorted but not drawn as markers; showDestSpaceList is called even when
			// the result is null.
			activity.mAllParkList.clear();
			if (result != null) {
				activity.mAllParkList.addAll(result);
				InitDistance();
			}
			activity.showDestSpaceList();
		}
	}
}
