/*
 * Shows a map that locates the user and lists rentable parking spaces around a chosen point, both
 * as coloured markers and in a slide-up list panel. A destination comes from a map tap, a keyword
 * search, a reverse geocode result or a returning screen, and each case calls
 * mapContorl.fetchSpaceList or fetchSpaceByKeyList with nowPoint and city. The public mAllParkList
 * holds the spaces. updateListView and showDestSpaceList read it, and marker and row taps set each
 * space's select flag, redraw every marker through addOverlayView and rebuild the rows through
 * InitData1 or InitData2. The marker arrays are indexed by a space's position in mAllParkList. The
 * title bar and a touch mask collapse the panel, and row drags expand it.
 */
package com.norlatra.daohang;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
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
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.ralvonex.stopguide.drivertest.R;
import com.baidu.navisdk.comapi.tts.BNTTSPlayer;
import com.norlatra.daohang.gesture.ListViewNew;
import com.norlatra.daohang.gesture.navigationZuAdapter;
import com.norlatra.daohang.until.MapZuContorl;
import com.norlatra.daohang.until.ParkBean;
import com.norlatra.daohang.until.SpaceBean;
import com.norlatra.stopguide.view.ParkRenaltActivity;
import com.norlatra.stopguide.view.ParkRenaltInfo;
import com.menu.ImageButtonDefind;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements OnGetGeoCoderResultListener so that mSearch, set up in onCreate, sends its geocode
 * and reverse-geocode results back to this activity.
 */
public class MapMainZuActivity extends Activity implements
		OnGetGeoCoderResultListener {

	MapView mMapView;
	BaiduMap mBaiduMap;
	private SDKReceiver mReceiver;

	/**
	 * Assigned in onCreate and so holds the most recently created instance.
	 */
	public static MapMainZuActivity instance = null;

	// baiduLocation
	LocationClient mLocClient;
	/**
	 * Registered with mLocClient in onCreate and receives every location fix.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Stays true until the first fix arrives. That fix centres the map, stops mLocClient and
	 * starts the first fetch, so later fixes only move the location dot.
	 */
	public boolean isFirstLoc = true;
	/**
	 * Set only by a first fix that reports a city. It stays null otherwise and is passed as-is to
	 * every fetch, to map_btn_location and to startNavigator.
	 */
	private LatLng nowPoint; // 当前点
	private LatLng endPoint;// 终点
	ProgressDialog myDialog;

	private LatLng currentPt;
	BitmapDescriptor mCurrentMarker;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用
	PoiSearch mPoiSearch;
	/**
	 * Filled from the location fix. While it is null, map taps are refused with a toast.
	 */
	String city = null;
	boolean isNaving = false;
	public boolean isKeySearch = true;
	Button requestLocButton;
	RadioGroup.OnCheckedChangeListener radioButtonListener;
	// zuContorl
	MapZuContorl mapContorl;
	private EditText mKeyEdt;
	private NorlaTraAPP mApplication;

	/**
	 * These four arrays each hold 20 slots, where slot i belongs to the space at position i in
	 * mAllParkList when the markers are drawn. Any index given to addOverlayView must lie in
	 * 0..19.
	 */
	Marker[] mMarkerArray = new Marker[20];
	String[] mMarkerCount = new String[20];
	String[] mParkno = new String[20];
	String[] mParkName = new String[20];
	Marker clickedMarker;
	/**
	 * "0" means no space is chosen; InitData1 treats "0" as keeping the current order.
	 */
	String mCurParkNo = "0";
	String mCurParkName = "";

	/**
	 * Holds one marker icon per slot. Each icon is recycled when its slot is redrawn and again in
	 * onDestroy.
	 */
	BitmapDescriptor[] mBitmapArray = new BitmapDescriptor[20];
	public List<ParkBean> parkPointList = new ArrayList<ParkBean>();
	public List<SpaceBean> tempList = new ArrayList<SpaceBean>();
	private ListViewNew mListView = null;
	/**
	 * Rows for the list adapter, one map per space, with the keys no, name, distinct, isnear,
	 * inexpensive, price, long, lat, select, state and time. InitData1 and InitData2 clear and
	 * refill this same list rather than replacing it.
	 */
	ArrayList<Map<String, Object>> navigation = null;
	HashMap<String, Object> Item = null;
	private navigationZuAdapter mnavigationAdapter = null;
	private LinearLayout navigationListViewlaymain = null;
	private RelativeLayout navigationtitlelay = null;
	private RelativeLayout activity_map_main_touch = null;
	/**
	 * Row height reported by the adapter's CallBackHeight. Together with IMAGE_HEIGHT, mdensity
	 * and the status bar height it sets the panel's collapsed offset.
	 */
	private int ListItemheight = 0;
	private int IMAGE_HEIGHT = 0;
	private float mdensity = 0;
	String mDetailNo;
	LatLng mDetailLatlng;

	/**
	 * Spaces in display order. Row i of navigation is built from element i, so adapter indexes can
	 * be used on this list directly.
	 */
	public List<SpaceBean> mAllParkList = new ArrayList<SpaceBean>();
	private ImageButtonDefind map_btn_location = null;
	/**
	 * Set to 1 when a marker or row chooses a space, and reset to 0 by updateListView.
	 */
	int nIsMark = 0;
	private Button return_layout_zu;
	private MKOfflineMap mOffline = null;
	private ArrayList<MKOLUpdateElement> localMapList = null;
	LatLng cenpt = null;
	/**
	 * True only when the offline package for the app's city has finished downloading.
	 */
	boolean hasOffline = false; // 离线地图下载数据

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_main_zu);
		// Published before any view work, so instance already points here while the rest of setup
		// runs.
		instance = this;
		mKeyEdt = (EditText) findViewById(com.ralvonex.stopguide.drivertest.R.id.mapdhedit_zu);
		mMapView = (MapView) findViewById(com.ralvonex.stopguide.drivertest.R.id.bmapView_zu);
		mBaiduMap = mMapView.getMap();
		mApplication = (NorlaTraAPP) getApplication();
		// 离线地图
		mOffline = new MKOfflineMap();
		mOffline.init(new MKOfflineMapListener() {
			@Override
			public void onGetOfflineMapState(int type, int state) {

			}
		});
		return_layout_zu = (Button) findViewById(com.ralvonex.stopguide.drivertest.R.id.return_layout_zu);
		return_layout_zu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Imports local offline packages, then looks for the package whose cityName matches the
		// app's city. The loop stops at the first match even when that package is incomplete, and
		// in that case cenpt stays null and the fallback below applies.
		mOffline.importOfflineData();
		localMapList = mOffline.getAllUpdateInfo();
		if (localMapList != null) {
			for (int i = 0; i < localMapList.size(); i++) {
				MKOLUpdateElement mk = localMapList.get(i);
				String city = mk.cityName;
				if (city.equals(mApplication.city)) {
					// 仅在当前城市离线包已下载完成时使用其中心点
					if (mk.status == MKOLUpdateElement.FINISHED || mk.ratio == 100) {
						hasOffline = true;
						cenpt = new LatLng(mk.geoPt.latitude,
								mk.geoPt.longitude);
					}
					break;
				}
			}
		}

		// Falls back to the app's stored position. If that is also null, the map keeps its default
		// status.
		if (cenpt == null) {
			cenpt = mApplication.latlng;
		}
		if (cenpt != null) {
			MapStatus mMapStatus = new MapStatus.Builder().target(cenpt)
					.zoom(17)
					.build();
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
					.newMapStatus(mMapStatus);
			mBaiduMap.setMapStatus(mMapStatusUpdate);
		}

		mBaiduMap.setMyLocationEnabled(true);
		// Hides the SDK's built-in zoom widget; zoomInBtn and zoomOutBtn below replace it.
		hideZoomView(mMapView);

		edit_space_btn = (ImageButtonDefind) findViewById(com.ralvonex.stopguide.drivertest.R.id.edit_space_btn);
		edit_space_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MapMainZuActivity.this,
						ParkRenaltActivity.class);
				startActivity(intent);
			}
		});
		map_btn_location = (ImageButtonDefind) findViewById(com.ralvonex.stopguide.drivertest.R.id.map_btn_location_zu);
		ZoomControlView = (RelativeLayout) findViewById(com.ralvonex.stopguide.drivertest.R.id.ZoomControlView_zu);
		zoomInBtn = (ImageButtonDefind) findViewById(com.ralvonex.stopguide.drivertest.R.id.zoomin_zu);
		zoomOutBtn = (ImageButtonDefind) findViewById(com.ralvonex.stopguide.drivertest.R.id.zoomout_zu);
		zoomInBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Zooming in is allowed up to 18. For example, at 18 one tap goes to 19, then the
				// next tap sees 19 > 18, shows the toast and disables the button. The button is
				// enabled again on the next zoom-out.
				if (mBaiduMap.getMapStatus().zoom <= 18.0) {
					mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
					zoomOutBtn.setEnabled(true);
				} else {
					Toast.makeText(MapMainZuActivity.this, "已经放至最大！",
							Toast.LENGTH_SHORT).show();
					zoomInBtn.setEnabled(false);
				}
			}
		});
		zoomOutBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This is the mirror of zoom-in: below 4 the button disables itself until a
				// zoom-in enables it again.
				if (mBaiduMap.getMapStatus().zoom > 4) {
					mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
					zoomInBtn.setEnabled(true);
				} else {
					zoomOutBtn.setEnabled(false);
					Toast.makeText(MapMainZuActivity.this, "已经缩至最小！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Tap listeners are set before locating starts, so onMapClick relies on the city check to
		// refuse taps that come early.
		initClickListener();
		// 定位初始化
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode, true, mCurrentMarker));

		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// Asks for a fix about every second with address data in bd09ll coordinates. The listener
		// stops the client after the first fix.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();

		// Listens for the two SDK error broadcasts that SDKReceiver turns into one-time toasts;
		// the receiver is unregistered in onDestroy.
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		mReceiver = new SDKReceiver();
		registerReceiver(mReceiver, iFilter);

		// 地理编码检索
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

		// POI检索
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(poiListener);

		// 初始化地图控制器
		mapContorl = new MapZuContorl(this, mPoiSearch);

		// getSdcardDir returns null when external storage is not mounted, and that null is passed
		// on as-is. The init and auth callbacks do nothing.
		BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(),
				mNaviEngineInitListener, new LBSAuthManagerListener() {
					@Override
					public void onAuthResult(int status, String msg) {
					}
				});

		DisplayMetrics displayMetrics = new DisplayMetrics();
		((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(displayMetrics);
		// Screen height in pixels. Together with density it places the list panel.
		IMAGE_HEIGHT = displayMetrics.heightPixels;
		mdensity = displayMetrics.density;

		mListView = (ListViewNew) findViewById(com.ralvonex.stopguide.drivertest.R.id.navigationListView_zu);
		// The list cannot be dragged while the panel is collapsed. manimationcloseListener turns
		// dragging on after opening, and manimationcloseListener2 turns it off after closing.
		mListView.setismove(false);
		mListView
				.addChangeListener(new ListViewNew.IListViewChangedListener() {
					@Override
					public void CallBackMove() {
						// Expands the panel. The layout gets full-size params with no top margin,
						// then it slides from the collapsed offset to 0. For example, 1920 − 200 −
						// 50 × 3.0 − 75 = 1495 px. Clearing ismovebottom lets the collapse paths
						// run.
						mnavigationAdapter.isOpen = true;
						RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.MATCH_PARENT);
						navigationListViewlaymain.setLayoutParams(par);
						ObjectAnimator am1 = ObjectAnimator
								.ofFloat(
										navigationListViewlaymain,
										"translationY",
										new float[] {
												IMAGE_HEIGHT
														- ListItemheight
														- 50 * mdensity
														- getheight(), 0.0F })
								.setDuration(300);
						am1.addListener(manimationcloseListener);
						am1.start();
						ismovebottom = false;
					}
				});

		navigationtitlelay = (RelativeLayout) findViewById(com.ralvonex.stopguide.drivertest.R.id.navigationtitlelay_zu);
		navigationtitlelay.setOnClickListener(Backclick);
		navigationtitlelay.setOnTouchListener(onbackTouch);

		navigationListViewlaymain = (LinearLayout) findViewById(com.ralvonex.stopguide.drivertest.R.id.navigationListViewlaymain_zu);

		InitData();
		mnavigationAdapter = new navigationZuAdapter(this, navigation);
		mnavigationAdapter.isfresh = false;
		mnavigationAdapter
				.addChangeListener(new navigationZuAdapter.IChangedListener() {
					@Override
					public void CallBackHeight(int height) {
						// Places the collapsed panel with a top margin equal to the collapsed
						// offset, the same value that the slide animations use.
						ListItemheight = height;
						RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.MATCH_PARENT);
						par.topMargin = (int) (IMAGE_HEIGHT - ListItemheight
								- 50 * mdensity - getheight());
						navigationListViewlaymain.setLayoutParams(par);
					}

					@Override
					public void Callselect(int index) {
						if (navigation == null || navigation.size() == 0) {
							return;
						}
						// Row "-1" is the placeholder from InitData, and taps on it are ignored.
						String strNo = (String) navigation.get(index).get("no");
						if (!"-1".equals(strNo)) {
							// Selection works only while the title bar is visible, which is while
							// the panel is open. Once manimationcloseListener2 sets it to GONE,
							// row taps do nothing.
							if (navigationtitlelay.getVisibility() != View.GONE) {
								mnavigationAdapter.isOpen = true;
								clearSelect();
								mAllParkList.get(index).select = 1;
								int i = 0;
								// 按选中状态重绘全部标注
								for (SpaceBean bean : mAllParkList) {
									addOverlayView(bean.select, i, bean.lat,
											bean.lng, bean.id, bean.name,
											bean.state);
									i++;
								}
								nIsMark = 1;
								mCurParkNo = strNo;
								InitData2();

								mnavigationAdapter.isfresh = true;
								mnavigationAdapter.notifyDataSetChanged();
							} else {
								return;
							}

						}

					}

					@Override
					public void Calldetails(int index) {
						if (navigation == null || navigation.size() == 0) {
							return;
						}
						String strNo = (String) navigation.get(index).get("no");
						if (!"-1".equals(strNo)) {

							// long and lat exist only on real rows, which is why the "-1" guard
							// comes first. The values are unboxed as Double.
							Double lng = (Double) navigation.get(index).get(
									"long");
							Double lat = (Double) navigation.get(index).get(
									"lat");
							mDetailLatlng = new LatLng(lat.doubleValue(), lng
									.doubleValue());
							Intent intent = new Intent(MapMainZuActivity.this,
									ParkRenaltInfo.class);
							intent.putExtra("ID", strNo);
							// nowPoint stays null until a location fix that carries a city
							// arrives; until then the user's point is left out.
							if (nowPoint != null) {
								intent.putExtra("lng", nowPoint.longitude);
								intent.putExtra("lat", nowPoint.latitude);
							}
							intent.putExtra("lngend", mDetailLatlng.longitude);
							intent.putExtra("latend", mDetailLatlng.latitude);
							startActivity(intent);

						}
					}
				});
		// isfresh is held false while the listeners are attached and turned true before the
		// adapter is set on the list.
		mnavigationAdapter.isfresh = true;

		mListView.setAdapter(mnavigationAdapter);
		activity_map_main_touch = (RelativeLayout) findViewById(com.ralvonex.stopguide.drivertest.R.id.activity_map_main_touch_zu);
		// The mask gets onTouch, and CloseView below collapses the panel and hides the mask again.
		activity_map_main_touch.setOnTouchListener(onTouch);
		// 点遮罩时收起列表并撤掉遮罩
		addChangeListener(new IMapMainZuActivityChangedListener() {
			@Override
			public void CloseView() {
				setnavigationtitlelay();
				settouchenable(false);
			}
		});

	}

	private void hideZoomView(MapView mapView) {
		// Reassigns mBaiduMap from the given view, then hides the first ZoomControls child found
		// among the MapView's children.
		mBaiduMap = mapView.getMap();

		int childCount = mapView.getChildCount();
		View zoom = null;
		for (int i = 0; i < childCount; i++) {
			View child = mapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				zoom = child;
				break;
			}
		}
		zoom.setVisibility(View.GONE);

	}

	/**
	 * Speaks the text on a new thread so the caller does not wait for BNTTSPlayer; the -1 is
	 * passed through unchanged.
	 */
	public void tts(final String str) {
		new Thread() {
			public void run() {
				BNTTSPlayer.playTTSText(str, -1);
			}
		}.start();
	}

	private void initClickListener() {
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng point) {
				// Any tap on the map stops speech first, even when the tap is then refused.
				BNTTSPlayer.stopTTS();
				if (city == null) {
					Toast.makeText(MapMainZuActivity.this, "地图正在初始化，请稍候...! ",
							Toast.LENGTH_SHORT).show();
					return;
				}
				currentPt = point;
				// clear removes every overlay, space markers included, and only the destination
				// pin is added back.
				mBaiduMap.clear();

				BitmapDescriptor bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.icon_piont_end);
				OverlayOptions option = new MarkerOptions().position(point)
						.icon(bitmap).zIndex(11);
				mBaiduMap.addOverlay(option);

				// The list is emptied before the fetch. The spinner opened here is dismissed by
				// updateListView or showDestSpaceList.
				mAllParkList.clear();
				mapContorl.fetchSpaceList(nowPoint, city, currentPt);
				System.out.println(city);
				myDialog = new ProgressDialog(MapMainZuActivity.this);
				myDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				myDialog.setMessage("正在玩命刷新，请稍候...");
				myDialog.show();
			}

			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				// Returning false leaves POI taps unhandled here.
				return false;
			}
		});

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				clickedMarker = marker;
				mapContorl.setSelectedPoint(marker.getPosition());
				// Starts from "0", so a tap on a marker outside mMarkerArray, such as the
				// destination pin, leaves no space chosen.
				mCurParkNo = "0";
				// 找出被点击标注对应的车位
				for (int i = 0; i < 20; i++) {
					// Slots are filled from 0 upward, so the first empty slot ends the search.
					if (mMarkerArray[i] == null) {
						break;
					}
					if (clickedMarker == mMarkerArray[i]) {
						mCurParkNo = mParkno[i];
						mCurParkName = mParkName[i];
					}
				}
				int i = 0;
				for (SpaceBean bean : mAllParkList) {
					if (bean.id == mCurParkNo) {
						nIsMark = 1;
						mAllParkList.get(i).select = 1;
					} else {
						mAllParkList.get(i).select = 0;
					}
					i++;
				}

				// Redraws every marker so the big or small icon follows the select flags set
				// above.
				i = 0;
				for (SpaceBean bean : mAllParkList) {
					addOverlayView(bean.select, i, bean.lat, bean.lng, bean.id,
							bean.name, bean.state);
					i++;
				}

				// Runs after the redraw. It moves the chosen space to the front of mAllParkList
				// and rebuilds the rows, while "0" leaves the order unchanged.
				InitData1(mCurParkNo);

				mnavigationAdapter.isfresh = true;
				mnavigationAdapter.notifyDataSetChanged();

				// Returning true marks the marker tap as handled.
				return true;
			}
		});
	}

	@Override
	protected void onPause() {
		// The map view is hidden before it is paused and shown again in onResume before it
		// resumes.
		mMapView.setVisibility(View.INVISIBLE);
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.setVisibility(View.VISIBLE);
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Stops locating and releases the map, both searches, the marker bitmaps and the receiver.
		// Setting mMapView to null makes MyLocationListenner ignore fixes that arrive late.
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		mPoiSearch.destroy();
		super.onDestroy();

		mSearch.destroy();
		for (BitmapDescriptor bitmap : mBitmapArray) {
			if (bitmap != null)
				bitmap.recycle();
		}
		unregisterReceiver(mReceiver);
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(MapMainZuActivity.this, "没有检索到结果! ",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {

		} else {
			mBaiduMap.clear();
			BitmapDescriptor bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_piont_end);
			OverlayOptions option = new MarkerOptions()
					.position(result.getLocation()).icon(bitmap).zIndex(11);
			mBaiduMap.addOverlay(option);

			mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17));
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
					.getLocation()));

			mapContorl.fetchSpaceList(nowPoint, city, result.getLocation());

		}
	}

	/**
	 * 定位监听：接收定位结果，更新地图上的当前位置
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// The direction is fixed at 100 and is not read from the fix.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				if (location.getCity() != null) {
					nowPoint = new LatLng(location.getLatitude(),
							location.getLongitude());
					MapStatusUpdate u = MapStatusUpdateFactory
							.newLatLng(nowPoint);
					mBaiduMap.animateMapStatus(u);

					// The hint text sits 0.001 degrees of latitude north of the user, just above
					// the location dot.
					LatLng llText = new LatLng(location.getLatitude() + 0.001,
							location.getLongitude());
					OverlayOptions ooText = new TextOptions().bgColor(0xAAFFFF00)
							.fontSize(24).fontColor(0xFFFF00FF)
							.text("请猛戳地图选择目的地！").rotate(0).position(llText);
					mBaiduMap.addOverlay(ooText);
				}

				// Locating stops after the first fix even when it reports no city. The fetch uses
				// nowPoint as both origin and centre, and city is still null here because it is
				// filled only below.
				mLocClient.stop();
				mapContorl.fetchSpaceList(nowPoint, city, nowPoint);
			}
			// Keeps the first non-null city. Once set, it never changes.
			if (city == null) {
				city = location.getCity();
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 构造广播监听类，监听 SDK key 验证以及网络异常广播
	 */
	public class SDKReceiver extends BroadcastReceiver {
		/**
		 * isKey and isNetwork make each error toast appear at most once for the life of this
		 * activity.
		 */
		public void onReceive(Context context, Intent intent) {
			String s = intent.getAction();
			if (s.equals("permission check error")) {
				if (isKey) {
					Toast.makeText(MapMainZuActivity.this, "百度地图key 验证出错! ",
							Toast.LENGTH_SHORT).show();
					isKey = false;
				}
			} else if (s.equals("network error")) {
				if (isNetwork) {
					Toast.makeText(MapMainZuActivity.this, "网络出错! ",
							Toast.LENGTH_SHORT).show();
					isNetwork = false;
				}
			}
		}
	}

	/**
	 * Both callbacks are empty, so POI results do nothing in this activity.
	 */
	OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
		public void onGetPoiResult(PoiResult result) {
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult result) {
		}
	};
	private ImageButtonDefind edit_space_btn;
	boolean isKey = true;
	boolean isNetwork = true;
	private ImageButtonDefind zoomInBtn;
	private ImageButtonDefind zoomOutBtn;
	private RelativeLayout ZoomControlView = null;

	/**
	 * Redraws slot index. It removes the old marker, recycles its icon and records the id and name
	 * that onMarkerClick looks up. State "0" or "-1" gives gray, "1" green and "2" yellow, big
	 * when select is 1. Any other state keeps the layout's own background.
	 */
	public void addOverlayView(int select, int index, double lat, double lng,
			String parkid, String parkname, String state) {
		if (mMarkerArray[index] != null) {
			mMarkerArray[index].remove();
		}
		if (mBitmapArray[index] != null) {
			mBitmapArray[index].recycle();
		}
		View textEntryView = LayoutInflater.from(this).inflate(
				com.ralvonex.stopguide.drivertest.R.layout.overlay_view_zu, null);
		LinearLayout pointlayout = (LinearLayout) textEntryView
				.findViewById(com.ralvonex.stopguide.drivertest.R.id.pointlayout_zu);
		mParkno[index] = parkid;
		mParkName[index] = parkname;
		if ("0".equals(state)) {
			if (1 == select) {
				pointlayout
						.setBackgroundResource(R.drawable.icon_piont_gray_big1);
			} else {
				pointlayout
						.setBackgroundResource(R.drawable.icon_piont_gray_small1);
			}
		} else if ("1".equals(state)) {
			if (1 == select) {
				pointlayout
						.setBackgroundResource(R.drawable.icon_piont_green_big1);
			} else {
				pointlayout
						.setBackgroundResource(R.drawable.icon_piont_green_small1);
			}
		} else if ("2".equals(state)) {
			if (1 == select) {
				pointlayout
						.setBackgroundResource(R.drawable.icon_piont_yellow_big1);
			} else {
				pointlayout
						.setBackgroundResource(R.drawable.icon_piont_yellow_small1);
			}
		} else if ("-1".equals(state)) {
			if (1 == select) {
				pointlayout
						.setBackgroundResource(R.drawable.icon_piont_gray_big1);
			} else {
				pointlayout
						.setBackgroundResource(R.drawable.icon_piont_gray_small1);
			}
		}

		textEntryView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Takes a bitmap snapshot of the inflated view. The descriptor is kept in the slot so it
		// can be recycled on the next redraw.
		mBitmapArray[index] = BitmapDescriptorFactory.fromView(textEntryView);

		// 定义Maker坐标点
		LatLng latLng = new LatLng(lat, lng);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions ooA = new MarkerOptions().position(latLng)
				.icon(mBitmapArray[index]).zIndex(index).draggable(false);
		// 在地图上添加Marker，并显示
		mMarkerArray[index] = (Marker) mBaiduMap.addOverlay(ooA);

	}

	/**
	 * With no spaces, this closes the spinner and hides the panel. Otherwise it shows the panel
	 * and lifts the location button and zoom controls by one row height, for example 0 to −200 px
	 * for a 200 px row. It then rebuilds the rows in their current order and sets the adapter
	 * again.
	 */
	public void updateListView() {
		int index = mAllParkList.size();
		if (index == 0) {
			if (myDialog != null)
				myDialog.cancel();
			navigationListViewlaymain.setVisibility(View.INVISIBLE);
		} else {
			LatLng end = new LatLng(mAllParkList.get(0).lat,
					mAllParkList.get(0).lng);

			nIsMark = 0;
			navigationListViewlaymain.setVisibility(View.VISIBLE);
			if (navigationListViewlaymain.getVisibility() == View.VISIBLE) {
				ObjectAnimator am2 = ObjectAnimator
						.ofFloat(map_btn_location, "translationY",
								new float[] { 0.0F, -ListItemheight })
						.setDuration(300);
				am2.start();
				ObjectAnimator am3 = ObjectAnimator
						.ofFloat(ZoomControlView, "translationY", new float[] {
								0.0F, -ListItemheight }).setDuration(300);
				am3.start();
			}
			InitData1("0");

			mnavigationAdapter.isfresh = true;
			mListView.setAdapter(mnavigationAdapter);
			if (myDialog != null)
				myDialog.cancel();

		}
	}

	/**
	 * Returns the external storage root only when it is mounted, and null otherwise.
	 */
	private String getSdcardDir() {
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {
		public void engineInitSuccess() {

		}

		public void engineInitStart() {
		}

		public void engineInitFail() {
		}
	};

	/**
	 * Both points must be non-null; they are built from lat and lng with the BD09_MC coordinate
	 * type. The values 2 and 1 are passed through as given.
	 */
	private void launchNavigator(final LatLng start, final LatLng end, boolean na) {
		BNaviPoint startPoint = new BNaviPoint(start.longitude, start.latitude, "",
				BNaviPoint.CoordinateType.BD09_MC);
		BNaviPoint endPoint = new BNaviPoint(end.longitude, end.latitude, "",
				BNaviPoint.CoordinateType.BD09_MC);

		BaiduNaviManager.getInstance().launchNavigator(this, startPoint, endPoint,
				2, na, 1,
				new BaiduNaviManager.OnStartNavigationListener() { // 跳转监听

					@Override
					public void onJumpToNavigator(Bundle configParams) {
						// The navigator screen receives the SDK's config bundle plus the
						// destination, and it is started with request code 10.
						Intent intent = new Intent(MapMainZuActivity.this,
								BNavigatorActivity.class);
						intent.putExtras(configParams);
						intent.putExtra("lat", end.latitude);
						intent.putExtra("lng", end.longitude);
						MapMainZuActivity.this.startActivityForResult(intent, 10);
					}

					@Override
					public void onJumpToDownloader() {
					}
				});
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 30 is handled. The extras lat and lng must be strings that
		// Double.parseDouble can read, or it throws.
		if (30 == resultCode) {
			String strLat = data.getStringExtra("lat");
			String strLng = data.getStringExtra("lng");
			String name = data.getStringExtra("name");
			String addr = data.getStringExtra("addr");
			double lat = Double.parseDouble(strLat);
			double lng = Double.parseDouble(strLng);
			String str = String.format("地址：%s,纬度：%f 经度：%f", name, lat, lng);

			// Follows the same steps as a map tap: a single pin, centring, an emptied list, a
			// fetch and a spinner.
			mBaiduMap.clear();
			LatLng point = new LatLng(lat, lng);// 定义一个GEO点
			currentPt = point;

			BitmapDescriptor bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_piont_end);
			OverlayOptions option = new MarkerOptions().position(point)
					.icon(bitmap).zIndex(11);
			mBaiduMap.addOverlay(option);

			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));

			mAllParkList.clear();
			mapContorl.fetchSpaceList(nowPoint, city, currentPt);
			myDialog = new ProgressDialog(MapMainZuActivity.this);
			myDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			myDialog.setMessage("正在玩命刷新，请稍候...");
			myDialog.show();
		}
	}

	public void startNavigator(String strId, LatLng latpoint) {

		// Stores the destination and space number both here and on the application object, then
		// starts navigation from nowPoint, which must already be set.
		this.endPoint = latpoint;
		mCurParkNo = strId;
		((NorlaTraAPP) getApplication()).endPoint = new LatLng(endPoint.latitude,
				endPoint.longitude);
		((NorlaTraAPP) getApplication()).ParkNO = mCurParkNo;
		launchNavigator(nowPoint, endPoint, true);
		mapContorl.setSelectedPoint(nowPoint);
	}

	/**
	 * For a number other than "0", every space with that id is removed and the last match is put
	 * back at the front. For example, [A, B, C] with B's id gives [B, A, C]. It then builds one
	 * row per space.
	 */
	private void InitData1(String parkno) {
		navigation.clear();

		boolean isDot = false;

		if (!"0".equals(parkno)) {
			tempList.clear();
			Iterator<SpaceBean> it = mAllParkList.iterator();
			SpaceBean sb = new SpaceBean();
			while (it.hasNext()) {
				SpaceBean bean = it.next();
				if (bean.id.equals(parkno)) {
					isDot = true;
					sb = bean;
					it.remove();
				}
			}
			mAllParkList.add(0, sb);
		}

		int i = 0;
		for (SpaceBean bean : mAllParkList) {
			String strState = "";
			if ("0".equals(bean.state)) {
				strState = "   待审核";
			} else if ("1".equals(bean.state)) {
				strState = "   已审核";
			} else if ("2".equals(bean.state)) {
				strState = "   已出租";
			} else if ("-1".equals(bean.state)) {
				strState = "   已过期";
			}

			Item = new HashMap<String, Object>();
			Item.put("no", bean.id);
			Item.put("name", bean.name);
			// The distance is truncated to whole metres, so 356.8 becomes "356" followed by the
			// unit.
			Item.put("distinct", (int) bean.distance + "米");
			// Every space tied for the smallest distance is flagged as near, and compareDis needs
			// a non-empty list. The price flag below works the same way.
			if (1 == compareDis(bean.distance)) {
				Item.put("isnear", "1");
			} else {
				Item.put("isnear", "0");
			}
			if (1 == comparePrice(bean.price)) {
				Item.put("inexpensive", "1");
			} else {
				Item.put("inexpensive", "0");
			}
			Item.put("price", bean.price);
			Item.put("long", bean.lng);
			Item.put("lat", bean.lat);
			// When a match was moved to the front, its row is written as not selected whatever its
			// flag says.
			if (i == 0 && isDot) {
				Item.put("select", "0");
			} else if (1 == bean.select) {
				Item.put("select", "1");
			} else {
				Item.put("select", "0");
			}
			Item.put("state", strState);
			Item.put("time", bean.strTime);
			navigation.add(Item);
			i++;
		}
	}

	/**
	 * Builds the same rows as InitData1 but keeps the list order and copies select straight from
	 * each space.
	 */
	private void InitData2() {
		navigation.clear();

		for (SpaceBean bean : mAllParkList) {
			String strState = "";
			if ("0".equals(bean.state)) {
				strState = "   待审核";
			} else if ("1".equals(bean.state)) {
				strState = "   已审核";
			} else if ("2".equals(bean.state)) {
				strState = "   已出租";
			} else if ("-1".equals(bean.state)) {
				strState = "   已过期";
			}

			Item = new HashMap<String, Object>();
			Item.put("no", bean.id);
			Item.put("name", bean.name);
			Item.put("distinct", (int) bean.distance + "米");
			if (1 == compareDis(bean.distance)) {
				Item.put("isnear", "1");
			} else {
				Item.put("isnear", "0");
			}
			if (1 == comparePrice(bean.price)) {
				Item.put("inexpensive", "1");
			} else {
				Item.put("inexpensive", "0");
			}
			Item.put("price", bean.price);
			Item.put("long", bean.lng);
			Item.put("lat", bean.lat);

			if (1 == bean.select) {
				Item.put("select", "1");
			} else {
				Item.put("select", "0");
			}
			Item.put("state", strState);
			Item.put("time", bean.strTime);
			navigation.add(Item);

		}
	}

	/**
	 * Returns 1 when the distance is at or below the smallest one in mAllParkList. It reads
	 * get(0), so the list must not be empty.
	 */
	private int compareDis(double distance) {
		double min = mAllParkList.get(0).distance;
		for (int i = 0; i < mAllParkList.size(); i++) {
			if (min > mAllParkList.get(i).distance) {
				min = mAllParkList.get(i).distance;
			}
		}
		if (distance <= min) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * Returns 1 when the price is at or below the smallest price, and needs a non-empty list.
	 */
	private int comparePrice(double price) {
		double min = mAllParkList.get(0).price;
		for (int i = 0; i < mAllParkList.size(); i++) {
			if (min > mAllParkList.get(i).price) {
				min = mAllParkList.get(i).price;
			}
		}
		if (price <= min) {
			return 1;
		} else {
			return 0;
		}
	}

	private void clearSelect() {
		for (int i = 0; i < mAllParkList.size(); i++) {
			mAllParkList.get(i).select = 0;
		}
	}

	/**
	 * Creates the list with a single placeholder row numbered "-1". That row has no long or lat,
	 * which is why both callbacks check for "-1".
	 */
	private void InitData() {
		navigation = new ArrayList<Map<String, Object>>();
		Item = new HashMap<String, Object>();
		Item.put("name", "无车场信息");
		Item.put("no", "-1");
		Item.put("distinct", "");
		Item.put("isnear", "1");
		Item.put("inexpensive", "1");
		Item.put("select", "0");
		Item.put("state", "");
		Item.put("time", "0");
		Item.put("price", "");
		navigation.add(Item);
	}

	private int getheight() {
		Rect frame = new Rect();
		// The top of the visible frame is the status bar height, which is subtracted in every
		// collapsed-offset calculation.
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		return statusBarHeight;
	}

	// 点击标题栏收起列表
	private View.OnClickListener Backclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mnavigationAdapter.isOpen = false;
			ObjectAnimator am2 = ObjectAnimator
					.ofFloat(navigationtitlelay, "alpha", new float[] { 1.0F,
							0.0F }).setDuration(300);
			am2.addListener(manimationcloseListener2);
			am2.start();

			ObjectAnimator am1 = ObjectAnimator
					.ofFloat(
							navigationListViewlaymain,
							"translationY",
							new float[] {
									0.0F,
									IMAGE_HEIGHT - ListItemheight - 50
											* mdensity - getheight() })
					.setDuration(300);
			am1.start();
			mListView.setSelection(0);
		}
	};

	/**
	 * Attached to the expand slide. When it ends, it enables dragging, shows the title bar and
	 * fades it in.
	 */
	private Animator.AnimatorListener manimationcloseListener = new Animator.AnimatorListener() {

		@Override
		public void onAnimationStart(Animator animation) {

		}

		@Override
		public void onAnimationRepeat(Animator animation) {
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			mListView.setismove(true);
			navigationtitlelay.setVisibility(View.VISIBLE);
			ObjectAnimator am2 = ObjectAnimator
					.ofFloat(navigationtitlelay, "alpha", new float[] { 0.0F,
							1.0F }).setDuration(300);
			am2.start();
		}

		@Override
		public void onAnimationCancel(Animator animation) {
		}
	};

	/**
	 * Attached to every title fade-out. When it ends, it hides the title bar and disables list
	 * dragging.
	 */
	private Animator.AnimatorListener manimationcloseListener2 = new Animator.AnimatorListener() {

		@Override
		public void onAnimationStart(Animator animation) {

		}

		@Override
		public void onAnimationRepeat(Animator animation) {
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			navigationtitlelay.setVisibility(View.GONE);
			mListView.setismove(false);
		}

		@Override
		public void onAnimationCancel(Animator animation) {
		}
	};

	/**
	 * While visible, the mask takes all touches, because onTouch always returns true.
	 */
	public void settouchenable(boolean istrue) {
		if (istrue)
			activity_map_main_touch.setVisibility(View.VISIBLE);
		else
			activity_map_main_touch.setVisibility(View.INVISIBLE);
	}

	/**
	 * Keeps CloseView to one call per gesture.
	 */
	private boolean ishmove = false;

	// back滑动处理
	private View.OnTouchListener onTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// A leftward swipe of more than 15 px, or a lift with no such swipe, closes the panel.
			// For example, a press at x = 300 moving to x = 280 gives −20, which is below −15.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				touchdownx = event.getX();
				ishmove = false;
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (!ishmove && (event.getX() - touchdownx) < -15) {
					ishmove = true;
					mIMapMainZuActivityChangedListener.CloseView();
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				if (!ishmove) {
					ishmove = true;
					mIMapMainZuActivityChangedListener.CloseView();
				}
			}
			return true;
		}
	};

	private float touchdown = 0;
	private float touchdownx = 0;
	/**
	 * True while the panel is collapsed. CallBackMove clears it, and each collapse path sets it
	 * again so the collapse runs only once.
	 */
	private boolean ismovebottom = true;

	// 标题栏下滑或点击时收起列表
	private View.OnTouchListener onbackTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				touchdown = event.getY();
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (!ismovebottom && (event.getY() - touchdown) > 15) {
					mnavigationAdapter.isOpen = false;
					ismovebottom = true;
					ObjectAnimator am2 = ObjectAnimator
							.ofFloat(navigationtitlelay, "alpha", new float[] {
									1.0F, 0.0F }).setDuration(300);
					am2.addListener(manimationcloseListener2);
					am2.start();

					ObjectAnimator am1 = ObjectAnimator
							.ofFloat(
									navigationListViewlaymain,
									"translationY",
									new float[] {
											0.0F,
											IMAGE_HEIGHT - ListItemheight - 50
													* mdensity - getheight() })
							.setDuration(300);
					am1.start();
					mListView.setSelection(0);
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				if (!ismovebottom) {
					mnavigationAdapter.isOpen = false;
					ismovebottom = true;
					ObjectAnimator am2 = ObjectAnimator
							.ofFloat(navigationtitlelay, "alpha", new float[] {
									1.0F, 0.0F }).setDuration(300);
					am2.addListener(manimationcloseListener2);
					am2.start();

					ObjectAnimator am1 = ObjectAnimator
							.ofFloat(
									navigationListViewlaymain,
									"translationY",
									new float[] {
											0.0F,
											IMAGE_HEIGHT - ListItemheight - 50
													* mdensity - getheight() })
							.setDuration(300);
					am1.start();
					mListView.setSelection(0);
				}
			}
			return true;
		}
	};

	/**
	 * Holds only one listener, and a new call replaces the old one. It must be set before the mask
	 * is touched, as onCreate does.
	 */
	public void addChangeListener(IMapMainZuActivityChangedListener listener) {
		mIMapMainZuActivityChangedListener = listener;
	}

	/**
	 * Performs the same collapse as onbackTouch but leaves the adapter's isOpen flag and the list
	 * position unchanged.
	 */
	public void setnavigationtitlelay() {
		if (!ismovebottom) {
			ismovebottom = true;
			ObjectAnimator am2 = ObjectAnimator
					.ofFloat(navigationtitlelay, "alpha", new float[] { 1.0F,
							0.0F }).setDuration(300);
			am2.addListener(manimationcloseListener2);
			am2.start();

			ObjectAnimator am1 = ObjectAnimator
					.ofFloat(
							navigationListViewlaymain,
							"translationY",
							new float[] {
									0.0F,
									IMAGE_HEIGHT - ListItemheight - 50
											* mdensity - getheight() })
					.setDuration(300);
			am1.start();
		}
	}

	public boolean ismovebottom() {
		return ismovebottom;
	}

	public void return_zu(View view) {
		finish();
	}

	/**
	 * Re-centres the map on nowPoint, which is null until a fix that reports a city arrives.
	 */
	public void map_btn_location(View v) {
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(nowPoint);
		mBaiduMap.animateMapStatus(u);
	}

	/**
	 * Trims the key and hides the keyboard first. An empty key only shows a toast; otherwise the
	 * key is URL-encoded in UTF-8 before the keyword fetch.
	 */
	public void search(View view) {
		String strKey = mKeyEdt.getText().toString().trim();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mKeyEdt.getWindowToken(), 0);
		if ("".equals(strKey)) {
			Toast.makeText(this, "请输入查询关键词！", Toast.LENGTH_SHORT).show();
		} else {
			String uKey = "";
			try {
				uKey = URLEncoder.encode(strKey, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			mapContorl.fetchSpaceByKeyList(nowPoint, city, uKey);
			myDialog = new ProgressDialog(MapMainZuActivity.this);
			myDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			myDialog.setMessage("正在玩命刷新，请稍候...");
			myDialog.show();
		}
	}

	/**
	 * Closes the spinner. If spaces were found, it hands the same mAllParkList object to the
	 * application and opens the list screen with request code 0.
	 */
	public void showDestSpaceList() { // dest space
		if (myDialog != null)
			myDialog.cancel();

		int size = mAllParkList.size();
		if (size == 0) {
			Toast.makeText(MapMainZuActivity.this,
					"出租车位关键词查找，未找到结果！", Toast.LENGTH_LONG).show();
		} else {
			((NorlaTraAPP) getApplication()).destSpaceInfos = mAllParkList;
			Intent intent = new Intent();
			intent.setClass(this, MapDestZuListActivity.class);
			startActivityForResult(intent, 0);
		}
	}

	/**
	 * Single callback used by the mask's touch handling to close the panel.
	 */
	public interface IMapMainZuActivityChangedListener {
		public void CloseView();
	}

	private IMapMainZuActivityChangedListener mIMapMainZuActivityChangedListener = null;
}
