/*
 * The main map screen. onCreate wires the buttons and the list adapter, creates the POI search and
 * MapContorl, and starts location. The first location fix calls fetchParks, which clears the map
 * and asks MapContorl for parks; MapContorl draws each one through addOverlayView. When the POI
 * listener then fires with isKeySearch false, the parks are coloured, redrawn and listed.
 * MapContorl.parkList is the shared state: its positions index the marker slots, the list rows and
 * every callback index. Destinations, add-park picks and the end of guidance come back through
 * onActivityResult.
 */
package com.norlatra.daohang;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.menu.ImageButtonDefind;
import com.norlatra.daohang.gesture.navigationAdapter;
import com.norlatra.daohang.service.NavService;
import com.norlatra.daohang.until.MapContorl;
import com.norlatra.daohang.until.ParkBean;
import com.norlatra.stopguide.view.ParkInfoActvity;
import com.ralvonex.stopguide.drivertest.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Main map: locates the user, shows the parks around that point as markers coloured by their free
 * spaces (green, yellow, red) and lists the same parks below the map. MapContorl fetches the
 * parks and draws them through addOverlayView; the nearby POI search it starts afterwards marks
 * the end of a fetch.
 */
public class MapMainActivity extends Activity {

	MapView mMapView;
	BaiduMap mBaiduMap;
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Only the first location fix centres the map and fetches parks, and this flag marks that it
	 * has happened.
	 */
	boolean isFirstLoc = true;
	private LatLng nowPoint; // 当前点
	String city = null;
	PoiSearch mPoiSearch;
	MapContorl mapContorl;
	private NorlaTraAPP mApplication;

	/** set in onDestroy; MapContorl then skips its POI search */
	public boolean m_bmapdestroy = false;
	/** true while a keyword search is running, false for the nearby search after a park fetch */
	public boolean isKeySearch = true;

	/** Slots share the index of MapContorl.parkList; there are 20, as the server sends at most 20. */
	Marker[] mMarkerArray = new Marker[20];
	/**
	 * At most one overview marker and one thumbnail marker exist at a time; each new call removes
	 * the previous one first.
	 */
	Marker mBigMarker;
	Marker mSmallImgMarker;
	/**
	 * Cleared and refilled by MapContorl.getColorList whenever a park fetch finishes.
	 */
	public List<String> colorList = new ArrayList<String>();

	private ListView mListView;
	/**
	 * The adapter holds this same list. updateListView clears and refills it and then notifies the
	 * adapter.
	 */
	ArrayList<Map<String, Object>> navigation = new ArrayList<Map<String, Object>>();
	private navigationAdapter mnavigationAdapter;
	private ImageButtonDefind zoomInBtn;
	private ImageButtonDefind zoomOutBtn;
	private EditText mKeyEdt;

	/** request codes: destination search (result 30), add-park pick (result 20), guidance (result 20) */
	static final int REQUEST_DEST = 0;
	static final int REQUEST_ADDPARK = 1;
	static final int REQUEST_NAVI = 10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_map_main);
		mApplication = (NorlaTraAPP) getApplication();
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// Until the first fix arrives, the map is centred on the application's stored latlng at
		// zoom 16.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
				.target(mApplication.latlng).zoom(16).build()));
		mBaiduMap.setMyLocationEnabled(true);
		hideZoomView(mMapView);

		zoomInBtn = (ImageButtonDefind) findViewById(R.id.zoomin);
		zoomOutBtn = (ImageButtonDefind) findViewById(R.id.zoomout);
		zoomInBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// At zoom 18 one more zoom-in is still allowed. Above 18 the button disables
				// itself, and a zoom-out enables it again.
				if (mBaiduMap.getMapStatus().zoom <= 18.0) {
					mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
					zoomOutBtn.setEnabled(true);
				} else {
					Toast.makeText(MapMainActivity.this, "已经放至最大！", Toast.LENGTH_SHORT).show();
					zoomInBtn.setEnabled(false);
				}
			}
		});
		zoomOutBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The zoom-out limit works the same way: above 4 it zooms out; at 4 or below it
				// disables itself until a zoom-in.
				if (mBaiduMap.getMapStatus().zoom > 4) {
					mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
					zoomInBtn.setEnabled(true);
				} else {
					zoomOutBtn.setEnabled(false);
					Toast.makeText(MapMainActivity.this, "已经缩至最小！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		findViewById(R.id.persnal_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 首页：天气、当前停车和快捷入口
				startActivity(new Intent(MapMainActivity.this, com.menu.MainActivity1.class));
			}
		});
		findViewById(R.id.map_btn_location).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Until the first fix sets nowPoint, this button does nothing. Afterwards it
				// recentres on that first point and refetches the parks.
				if (nowPoint != null) {
					mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(nowPoint));
					fetchParks(nowPoint);
				}
			}
		});

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// The scan stops at the first empty slot. Returning true consumes the click; false
				// leaves any other marker, such as the overview or the thumbnail, to the map's
				// default handling.
				for (int i = 0; i < mMarkerArray.length && mMarkerArray[i] != null; i++) {
					if (marker == mMarkerArray[i]) {
						selectPark(i);
						return true;
					}
				}
				return false;
			}
		});

		// The search is created and given its listener before MapContorl, because MapContorl
		// receives it and starts searches through it.
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
		mapContorl = new MapContorl(this, mPoiSearch);

		mListView = (ListView) findViewById(R.id.mapListview);
		mnavigationAdapter = new navigationAdapter(this, navigation);
		// The adapter's height and collect callbacks are ignored. Details, navigate and select all
		// receive a parkList index.
		mnavigationAdapter.addChangeListener(new navigationAdapter.IChangedListener() {
			@Override
			public void CallBackHeight(int height) {
			}

			@Override
			public void Callcollect(int index) {
			}

			@Override
			public void Calldetails(int index) {
				showParkInfo(index);
			}

			@Override
			public void Calldh(int index) {
				startNavigator(index);
			}

			@Override
			public void Callselect(int index) {
				selectPark(index);
			}
		});
		mListView.setAdapter(mnavigationAdapter);

		// 目的地搜索：点搜索框或搜索按钮，选中的地点以结果码30返回
		mKeyEdt = (EditText) findViewById(R.id.mapdhedit);
		View.OnClickListener searchClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MapMainActivity.this, MapDestListActivity.class),
						REQUEST_DEST);
			}
		};
		mKeyEdt.setOnClickListener(searchClick);
		findViewById(R.id.mapdhshearchbutton).setOnClickListener(searchClick);
		// 添加停车场：从最近一次搜索到的地点中选一个，以结果码20返回
		findViewById(R.id.map_btn_park).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// destInfos holds the places from the latest destination search, so add-park needs
				// a search to have been made first.
				if (mApplication.destInfos.isEmpty()) {
					Toast.makeText(MapMainActivity.this, "请先搜索要添加的地点", Toast.LENGTH_SHORT).show();
				} else {
					startActivityForResult(new Intent(MapMainActivity.this,
							MapAddParkListActivity.class), REQUEST_ADDPARK);
				}
			}
		});
		// 车位出租地图
		findViewById(R.id.map_btn_park_zu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MapMainActivity.this, MapMainZuActivity.class));
			}
		});
		// 离线地图：当前城市
		findViewById(R.id.map_download_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MapMainActivity.this, OfflineMapActivity.class);
				intent.putExtra("name", mApplication.city);
				startActivity(intent);
			}
		});

		// 定位初始化
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/** Hides the map's own zoom buttons; zoomin and zoomout take their place. */
	private void hideZoomView(MapView mapView) {
		// Only the first ZoomControls child is hidden.
		for (int i = 0; i < mapView.getChildCount(); i++) {
			View child = mapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				child.setVisibility(View.GONE);
				break;
			}
		}
	}

	/**
	 * clear() removes every overlay, so the marker array is replaced with a fresh one to drop the
	 * stale references. The user's point and the search centre are passed separately: they differ
	 * when the centre is a searched destination.
	 */
	private void fetchParks(LatLng point) {
		mBaiduMap.clear();
		mMarkerArray = new Marker[20];
		mapContorl.fetchParkList(nowPoint, city, point, "");
	}

	/** The user's point goes as lat/lon and the park's as latend/lonend, as ParkInfoActvity reads them. */
	private void showParkInfo(int index) {
		// An index outside the current park list is ignored.
		if (index >= mapContorl.parkList.size()) {
			return;
		}
		ParkBean park = mapContorl.parkList.get(index);
		// The park number and end point are also stored on the application object, beside the
		// extras.
		mApplication.ParkNO = park.no;
		mApplication.endPoint = new LatLng(park.lat, park.lng);
		Intent intent = new Intent(this, ParkInfoActvity.class);
		intent.putExtra("index", index);
		intent.putExtra("parkno", park.no);
		intent.putExtra("count", String.valueOf(park.count));
		intent.putExtra("fav", String.valueOf(park.fav));
		intent.putExtra("entryname", park.name);
		intent.putExtra("lat", nowPoint.latitude);
		intent.putExtra("lon", nowPoint.longitude);
		intent.putExtra("latend", park.lat);
		intent.putExtra("lonend", park.lng);
		startActivity(intent);
	}

	/**
	 * Turn-by-turn guidance from the user's point to one park; NavService speaks the entrance
	 * guidance on the way and is stopped when the guidance ends (result 20).
	 */
	private void startNavigator(int index) {
		// Nothing happens before the first fix or for an index outside the park list.
		if (index >= mapContorl.parkList.size() || nowPoint == null) {
			return;
		}
		ParkBean park = mapContorl.parkList.get(index);
		final LatLng end = new LatLng(park.lat, park.lng);
		mApplication.endPoint = end;
		mApplication.ParkNO = park.no;
		// The service is started before the route is planned. It is stopped when result 20 comes
		// back for REQUEST_NAVI.
		startService(new Intent(this, NavService.class));
		BNaviPoint startPoint = new BNaviPoint(nowPoint.longitude, nowPoint.latitude, "",
				BNaviPoint.CoordinateType.BD09_MC);
		BNaviPoint endPoint = new BNaviPoint(end.longitude, end.latitude, park.name,
				BNaviPoint.CoordinateType.BD09_MC);
		BaiduNaviManager.getInstance().launchNavigator(this, startPoint, endPoint, 2, true, 1,
				new BaiduNaviManager.OnStartNavigationListener() {
					@Override
					public void onJumpToNavigator(Bundle configParams) {
						Intent intent = new Intent(MapMainActivity.this, BNavigatorActivity.class);
						intent.putExtras(configParams);
						intent.putExtra("lat", end.latitude);
						intent.putExtra("lng", end.longitude);
						startActivityForResult(intent, REQUEST_NAVI);
					}

					@Override
					public void onJumpToDownloader() {
					}
				});
	}

	/** A searched place on the map: its marker, centred. */
	private void showPlace(LatLng point) {
		// zIndex 23 keeps this marker above the park markers (their zIndex is their index, 0 to
		// 19), the overview (21) and the thumbnail (22).
		mBaiduMap.addOverlay(new MarkerOptions().position(point)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_piont_end)).zIndex(23));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
	}

	/**
	 * 30: the destination picked in MapDestListActivity (lat, lng, name as strings); the parks
	 * around it are fetched. 20 from MapAddParkListActivity: the place picked to add as a park is
	 * marked. 20 from BNavigatorActivity: guidance ended, NavService stops.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 30 is checked first, whatever the request. Result 20 is then split by request
		// code, so a 20 from the add-park list is not mistaken for the end of guidance.
		if (30 == resultCode) {
			LatLng point = new LatLng(Double.parseDouble(data.getStringExtra("lat")),
					Double.parseDouble(data.getStringExtra("lng")));
			mKeyEdt.setText(data.getStringExtra("name"));
			// fetchParks runs before showPlace because it clears the map. In the reverse order,
			// the place marker would be wiped.
			fetchParks(point);
			showPlace(point);
		} else if (20 == resultCode && REQUEST_ADDPARK == requestCode) {
			LatLng point = new LatLng(Double.parseDouble(data.getStringExtra("lat")),
					Double.parseDouble(data.getStringExtra("lng")));
			showPlace(point);
			Toast.makeText(this, "已选择添加地点：" + data.getStringExtra("name"), Toast.LENGTH_SHORT).show();
		} else if (20 == resultCode) {
			stopService(new Intent(this, NavService.class));
		}
	}

	/** Marks one park as selected, redraws the markers with its overview and loads its thumbnail. */
	private void selectPark(int index) {
		// An index outside the current park list is ignored.
		if (index >= mapContorl.parkList.size()) {
			return;
		}
		for (ParkBean park : mapContorl.parkList) {
			// The flag is matched on each park's own index field, so that field has to equal the
			// park's position in parkList.
			park.select = park.index == index ? 1 : 0;
		}
		ParkBean park = mapContorl.parkList.get(index);
		mapContorl.show1(0);
		mapContorl.setSelectedPoint(new LatLng(park.lat, park.lng));
		mapContorl.fetchParkImg(park.no);
		updateListView();
	}

	/**
	 * Colour 1 is green, 2 yellow, 3 red, and anything else grey. big picks the larger icon used
	 * for the selected park.
	 */
	private int colorIcon(int color, boolean big) {
		switch (color) {
		case 1:
			return big ? R.drawable.icon_piont_green_big : R.drawable.icon_piont_green_small;
		case 2:
			return big ? R.drawable.icon_piont_yellow_big : R.drawable.icon_piont_yellow_small;
		case 3:
			return big ? R.drawable.icon_piont_red_big : R.drawable.icon_piont_red_small;
		default:
			return big ? R.drawable.icon_piont_grey_big : R.drawable.icon_piont_grey_small;
		}
	}

	/**
	 * Draws one park; select 1 draws it large. The colour comes from the park's free spaces once
	 * MapContorl.getColorList has run, grey before that.
	 */
	public void addOverlayView(int select, int index, int count, int prenum, double lat,
			double lng, String parkNo, String name) {
		// index must be below 20, the array size. The old marker in the slot is removed first, so
		// a redraw replaces it instead of stacking a second one.
		if (mMarkerArray[index] != null) {
			mMarkerArray[index].remove();
		}
		// A park not yet in parkList gets colour 0 and is drawn grey.
		int color = index < mapContorl.parkList.size() ? mapContorl.parkList.get(index).color : 0;
		View view = LayoutInflater.from(this).inflate(
				select == 1 ? R.layout.overlay_view_select : R.layout.overlay_view, null);
		LinearLayout pointlayout = (LinearLayout) view.findViewById(R.id.pointlayout);
		pointlayout.setBackgroundResource(colorIcon(color, select == 1));
		((TextView) view.findViewById(R.id.count)).setText(String.valueOf(count));
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		OverlayOptions ooA = new MarkerOptions().position(new LatLng(lat, lng))
				.icon(BitmapDescriptorFactory.fromView(view)).zIndex(index).draggable(false);
		mMarkerArray[index] = (Marker) mBaiduMap.addOverlay(ooA);
	}

	/** The selected park's overview: its name and free spaces above its marker. */
	public void addBigOverview(int select, int index, int count, int prenum, double lat,
			double lng, String parkNo, String name) {
		if (mBigMarker != null) {
			mBigMarker.remove();
		}
		View view = LayoutInflater.from(this).inflate(R.layout.overlay_view1, null);
		((TextView) view.findViewById(R.id.parkname)).setText(name);
		((TextView) view.findViewById(R.id.count)).setText("空车位：" + count);
		// The overview is shifted 0.0005 degrees north so it sits above the park marker: lat
		// 31.2300 gives 31.2305.
		OverlayOptions oo = new MarkerOptions().position(new LatLng(lat + 0.0005, lng))
				.icon(BitmapDescriptorFactory.fromView(view)).zIndex(21);
		mBigMarker = (Marker) mBaiduMap.addOverlay(oo);
	}

	/** The selected park's thumbnail photo, next to its marker. */
	public void addSmallImg(Bitmap bitmap, LatLng point) {
		// A null point means there is no selected park, so no thumbnail is drawn.
		if (point == null) {
			return;
		}
		if (mSmallImgMarker != null) {
			mSmallImgMarker.remove();
		}
		BitmapDescriptor img = BitmapDescriptorFactory.fromBitmap(bitmap);
		// The thumbnail sits 0.001 degrees north, above the overview at 0.0005.
		mSmallImgMarker = (Marker) mBaiduMap.addOverlay(new MarkerOptions()
				.position(new LatLng(point.latitude + 0.001, point.longitude)).icon(img).zIndex(22));
	}

	/** Rebuilds the list rows from MapContorl.parkList, with the keys navigationAdapter reads. */
	private void updateListView() {
		navigation.clear();
		List<ParkBean> parks = mapContorl.parkList;
		// The first pass finds the lowest distance and price and the highest free count. The
		// second pass flags every park that ties those extremes.
		double minDis = Double.MAX_VALUE, minPrice = Double.MAX_VALUE;
		int maxCount = 0;
		for (ParkBean park : parks) {
			minDis = Math.min(minDis, park.distance);
			minPrice = Math.min(minPrice, park.price);
			maxCount = Math.max(maxCount, park.count);
		}
		for (ParkBean park : parks) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("no", park.no);
			item.put("name", park.name);
			item.put("addr", park.addr == null ? "" : park.addr);
			item.put("carport", "空车位：" + park.count);
			// The distance is truncated to whole metres: 120.7 shows as "120米".
			item.put("distinct", (int) park.distance + "米");
			item.put("select", park.select == 1 ? "1" : "0");
			item.put("isdu", park.isDu == 1 ? "1" : "0");
			// Ties are all flagged: with distances 120, 300 and 120, both parks at 120 get isnear
			// "1".
			item.put("isnear", park.distance <= minDis ? "1" : "0");
			item.put("isnull", park.count >= maxCount ? "1" : "0");
			item.put("inexpensive", park.price <= minPrice ? "1" : "0");
			navigation.add(item);
		}
		mnavigationAdapter.notifyDataSetChanged();
		// With an empty list no rows are built, the extremes keep their start values, and the
		// toast tells the user.
		if (parks.isEmpty()) {
			Toast.makeText(this, "附近没有停车场", Toast.LENGTH_SHORT).show();
		}
	}

	OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
		public void onGetPoiResult(PoiResult result) {
			// Results of keyword searches are ignored. A non-keyword result only signals that a
			// park fetch has finished; the result itself is not read.
			if (isKeySearch) {
				return;
			}
			// The park fetch has finished: colour the parks, redraw them and fill the list.
			colorList.clear();
			mapContorl.getColorList(colorList);
			mapContorl.show(0);
			updateListView();
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult result) {
		}
	};

	/**
	 * 定位监听：接收定位结果，第一次定位后查询附近停车场
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null fixes, and fixes arriving before the map view exists, are ignored.
			if (location == null || mMapView == null)
				return;
			// Direction is fixed at 100 rather than taken from the fix.
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				nowPoint = new LatLng(location.getLatitude(), location.getLongitude());
				mApplication.nowLatlag = nowPoint;
				if (location.getCity() != null) {
					city = location.getCity();
					mApplication.city = city;
				}
				if (location.getCityCode() != null) {
					// The city code arrives as a string and is parsed to an int for cityId.
					mApplication.cityId = Integer.parseInt(location.getCityCode());
				}
				// Stopping the client after the first fix means the location dot and nowPoint are
				// not updated afterwards.
				mLocClient.stop();
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(nowPoint));
				fetchParks(nowPoint);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	protected void onResume() {
		// The map view is resumed and paused together with the activity, as the Baidu map view
		// requires.
		mMapView.onResume();
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The flag is set before the teardown below, so it is already true while location, map,
		// search and MapContorl are being shut down.
		m_bmapdestroy = true;
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mPoiSearch.destroy();
		mapContorl.destroyRunnable();
		super.onDestroy();
	}
}
