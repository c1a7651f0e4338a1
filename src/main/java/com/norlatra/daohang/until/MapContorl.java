/*
 * Loads parking lots near a map point from the server and keeps them in parkList, sorted by
 * distance from the user's position. It also draws them on MapMainActivity and tags each with a
 * color by free-space count. fetchParkList starts a background task. When the task finishes, it
 * fills parkList, draws markers and then starts a Baidu nearby POI search. show, show1 and
 * getColorList only read or annotate the list already loaded. fetchParkImg downloads a park's
 * flagged image and places it at selectedPoint.
 */
package com.norlatra.daohang.until;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.norlatra.daohang.MapMainActivity;
import com.menu.WeiboConstants;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public class MapContorl {

	/**
	 * Replaced on the UI thread at the end of each fetch. Its order (nearest first) defines the
	 * index written into each ParkBean.
	 */
	public List<ParkBean> parkList = new ArrayList<ParkBean>();

	/**
	 * Cleared and refilled by each image task on a background thread.
	 */
	public List<ParkImg> imgList = new ArrayList<ParkImg>();

	MapMainActivity activity;

	private LatLng nowPoint;
	LatLng latLng, selectedPoint;
	Handler handler = new Handler();

	String city;

	final PoiSearch mPoiSearch;

	public MapContorl(MapMainActivity activity, PoiSearch mPoiSearch) {
		this.activity = activity;
		this.mPoiSearch = mPoiSearch;
	}
	
	

	/**
	 * nowPoint is used for distances and latlng is the point searched around. address is not used
	 * here. Any earlier selectedPoint is cleared.
	 */
	public void fetchParkList(LatLng nowPt, String city,LatLng latlng, String address) {
		this.nowPoint = nowPt;
		this.latLng = latlng;
		this.city = city;
		this.selectedPoint = null;
		new FetchParkList().execute(latlng);
		
	}
	class FetchParkList extends AsyncTask<LatLng, Integer, List<ParkBean>> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected List<ParkBean> doInBackground(LatLng... params) {

			String uCity = "";
			// City is URL-encoded only when it is non-empty; otherwise the city parameter is sent
			// empty.
			if (city != null && !"".equals(city)) {
				try {
					uCity = URLEncoder.encode(city, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			 }

				// This local shadows the latLng field; the request uses the task argument.
				LatLng latLng = params[0];
				String url = HttpRequestUtil.serverAddPrefix + "queryParkByGeo1.do?" + "lng="
						+ latLng.longitude + "&lat=" + latLng.latitude + "&city=" + uCity+"&phone="+WeiboConstants.usertel;
				HttpResponse httpResponse;
				try {
					httpResponse = new HttpUtil(url).getResponse();
					if (httpResponse != null) {
						if (HttpStatus.SC_OK == httpResponse.getStatusLine().getStatusCode()) {
							return ReadXML.getParkList(httpResponse.getEntity().getContent());
						}
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
					return null;
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			
			// null means a non-200 status, no response, or a read failure. onPostExecute then
			// leaves parkList empty.
			return null;
		}

		@Override
		protected void onPostExecute(List<ParkBean> result) {
			// parkList is cleared even on failure, so a failed fetch removes the previous results.
			parkList.clear();
			if (result != null) {
				parkList.addAll(result);
				InitDistance();
				
				int num = 0;
				for (ParkBean park : parkList) {
					// index matches the park's position in the sorted list, which the overlay uses
					// as its id.
					park.index = num;
					activity.addOverlayView(0, num, park.count,park.prenum, park.lat,
							park.lng, park.no, park.name);
					num++;
				}
			}
			// Stops here if the activity's map was destroyed while the request ran, so no POI
			// search starts on it.
			if(activity.m_bmapdestroy){
				return;
			}
			activity.isKeySearch = false;
			// Runs after every fetch, even a failed one. It searches for the keyword 停车场 within
			// 500 m of the searched point, 20 results per page.
			mPoiSearch.searchNearby(new PoiNearbySearchOption().location(latLng)
					.keyword("停车场").radius(500).pageCapacity(20));
		}

	}

	/**
	 * Computes each park's straight-line distance in meters from nowPoint, then sorts parkList
	 * nearest first. nowPoint must be set first, which fetchParkList does.
	 */
	private void InitDistance() {
		int i=0;
		for (ParkBean park: parkList) {

			LatLng latpark = new LatLng(park.lat,park.lng);
			double distance = DistanceUtil.getDistance(this.nowPoint, latpark);
		    parkList.get(i).distance = distance;

			i++;
		}
		
		Comparator comp = new Comparator() {
			public int compare(Object o1, Object o2) {
	           
				ParkBean p1 = (ParkBean) o1;
				ParkBean p2 = (ParkBean) o2;

			    // For example, distances 320 and 150 compare as 1, so the 150 m park sorts before
			    // the 320 m one.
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
		 Collections.sort(parkList, comp);
		
	}
	
	/**
	 * num 0 shows every park. Otherwise only parks whose color equals num are drawn, with 1 green,
	 * 2 yellow and 3 red as set by getColorList. Index 0, the nearest park, is drawn with first
	 * argument 1 and the others with 0.
	 */
	public void show(int num) {
		int i=0;
		for (ParkBean park: parkList) {
			park.index = i;
			if(park.color == num||num == 0){
				  if(i==0){
					   activity.addOverlayView(1, i, park.count, park.prenum, park.lat, park.lng,
								park.no, park.name);
				   }else{
					 activity.addOverlayView(0, i, park.count, park.prenum, park.lat, park.lng,
						park.no, park.name);  
				   }
			}
		   i++;
		}
		
	}

	public void show1(int num) {
		int i=0;
		for (ParkBean park: parkList) {
			
			park.index = i;
			// A selected park gets its marker and also the large overview; unselected parks are
			// filtered by color as in show.
			if(1==park.select){	
				activity.addOverlayView(park.select, i, park.count, park.prenum, park.lat, park.lng,
							park.no, park.name);
				
				activity.addBigOverview(park.select, i, park.count, park.prenum, park.lat, park.lng,
						park.no, park.name);
				
			}else if(park.color == num||num == 0){

				activity.addOverlayView(park.select, i, park.count, park.prenum, park.lat, park.lng,
						park.no, park.name);
				
			}
			
		   i++;
		   
		}
		
	}


	public void destroyRunnable() {

	}

	public void setSelectedPoint(LatLng selectedPoint) {
		this.selectedPoint = selectedPoint;
	}

	public int getParkSize() {
		return parkList.size();
	}
	
	/**
	 * Sets each park's color from its count against ReadXML.nRed and ReadXML.nYellow. Then it adds
	 * 绿, 黄 and 红 to colorList, each once, in that order, for each color present. For example, with
	 * nRed 5 and nYellow 20, count 3 gives red, 10 gives yellow and 25 gives green.
	 */
	public void getColorList(List<String> colorList) {
		
		int num = -1;
		for(ParkBean park: parkList){
			
			num++;
			
			int count = park.count;
			
			// isDu 1 forces red whatever the count.
			if(count<ReadXML.nRed || 1==park.isDu){
				
				parkList.get(num).color = 3;
				continue;
			}
			
			if(count>=ReadXML.nRed && count<ReadXML.nYellow){
				parkList.get(num).color = 2;
			}else{
				if(count>=ReadXML.nYellow){
				    parkList.get(num).color = 1;
				}
			}
			
		}

		for(ParkBean parks:parkList){
			if(parks.color == 1){
				colorList.add("绿");
				break;
			}
		}

		for(ParkBean parks:parkList){
			if(parks.color == 2){
				colorList.add("黄");
				break;
			}
		}

		for(ParkBean parks:parkList){
			if(parks.color == 3){
				colorList.add("红");
				break;
			}
		}
	}
	
	
	
	/**
	 * Downloads and decodes an image with 15 s connect and read timeouts. replaceSize is the
	 * decode sample size; 1 keeps full resolution. It returns null on a non-200 status or on any
	 * exception.
	 */
	private Bitmap getBitmapFromUrl(String urls,int replaceSize){
		
        URL imgUrl = null;
        Bitmap bitmap = null;
        try {
            imgUrl = new URL(urls);
            // 使用HttpURLConnection打开连接
            HttpURLConnection urlConn = (HttpURLConnection) imgUrl.openConnection();
            urlConn.setConnectTimeout(15000);//连接超时，毫秒
            urlConn.setReadTimeout(15000);//读取超时，毫秒
            if(urlConn.getResponseCode() == HttpURLConnection.HTTP_OK){
                InputStream is = urlConn.getInputStream();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                options.inSampleSize = replaceSize; 
                bitmap = BitmapFactory.decodeStream(is, null, options);
                is.close();
                urlConn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
	
	class getBitmapAsyncTask extends AsyncTask<String, Integer, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {
			
			String parkno = params[0];

			String url = HttpRequestUtil.serverAddPrefix + "getSmallImg.do?"
					+ "parkno=" + parkno;
			System.out.println(url);
			HttpResponse httpResponse;
			// The previous park's list goes first, so a failed request finds no image below.
			imgList.clear();
			try {
				httpResponse = new HttpUtil(url).getResponse();
				if (httpResponse != null) {
					if (HttpStatus.SC_OK == httpResponse.getStatusLine()
							.getStatusCode()) {
						imgList.addAll(ReadXML.getImgList(httpResponse
								.getEntity().getContent()));			
					}
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// Only the first image whose flag is "1" is downloaded; the method returns null if
			// none has that flag.
			for(ParkImg img :imgList){
				if("1".equals(img.flag)){
			       return getBitmapFromUrl(img.url,1);
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if(result != null){
				// selectedPoint is read when the task finishes, so it reflects the latest
				// setSelectedPoint call.
				activity.addSmallImg(result,selectedPoint);
			}
			
		}
		

	}
	
	public void fetchParkImg(String parkno) {
		new getBitmapAsyncTask().execute(parkno);
	}
}
