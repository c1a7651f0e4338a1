/*
 * Shows the user's saved parking favourites fetched from a server and lets the user sort them,
 * remove one, or start turn-by-turn navigation to one. onCreate starts a one-shot location fix,
 * which MyLocationListener copies into static Info2 fields and preferences. It then reads the
 * phone number from preferences and calls setData, which fetches and parses the favourites on a
 * worker thread. Background threads report to the UI through handler by message code: 3 delivers
 * the parsed list, 4 the result of a delete, and 5 a load failure. Each sort method reorders list2
 * in place and rebuilds the adapter, and navigation starts NavService, which onActivityResult
 * stops when a returning screen answers with result code 20.
 */
package com.cytalia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.ralvonex.stopguide.drivertest.R;
import com.norlatra.daohang.BNavigatorActivity;
import com.norlatra.daohang.NorlaTraAPP;
import com.norlatra.daohang.service.NavService;
import com.norlatra.daohang.until.MapContorl;
import com.norlatra.stopguide.until.DateUtils;
import com.norlatra.stopguide.until.NetWorkUntils;
import com.norlatra.stopguide.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class CollectParkActivity extends Activity {
	private ListView lv_collect;
	/**
	 * Replaced by each what 3 message and reordered in place by every sort method below.
	 */
	private ArrayList<CollectList> list2 = new ArrayList<CollectList>();
	private TextView btn_sj, btn_cw, btn_jg, btn_jl;
	private ImageView im_sj, im_cw, im_jg, im_jl;
	private Button my_collect_btn, load_failure_im;
	/**
	 * Created anew by each setData call; handler dismisses it on every message it receives,
	 * whatever the code.
	 */
	private LoadingDialog dialog;
	/**
	 * Key sent with every favourites request and delete; read once by getData, and an empty string
	 * when preferences hold none.
	 */
	private String phone;
	/**
	 * Wait dialog for a delete, shown by showWaitProgress and closed when the what 4 reply
	 * arrives.
	 */
	private AlertDialog dlog;
	private RelativeLayout collect_sc = null;
	private LinearLayout load_failure_layout;
	private CollectListAdapter mCollectListAdapter1;
	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;
	PoiSearch mPoiSearch;
	MapContorl mapContorl;
	public static CollectParkActivity collectParkActivity = null;
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_collect_park);
	    mLocationClient = new LocationClient(this.getApplicationContext());
	    mMyLocationListener = new MyLocationListener();
	    mLocationClient.registerLocationListener(mMyLocationListener);  
	    // Asks for bd09ll latitude and longitude with an address every 1000 ms; MyLocationListener
	    // stops the client after the first non-null fix, so one position is recorded per start.
	    LocationClientOption option = new LocationClientOption();
	    option.setIsNeedAddress(true);
        option.setLocationMode(tempMode);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
	    mLocationClient.setLocOption(option);
	    mLocationClient.start();
	    
		// getData must run before setData, because the worker thread started there reads phone.
		setViews();
		getData();
		setData();
		setListener();
		// The check only warns: setData has already started, and a failed request comes back as a
		// what 5 message.
		if (!NetWorkUntils.isNetworkConnected(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), "网络未连接，请先打开网络连接",
					Toast.LENGTH_SHORT).show();
			
		}
	}

	/**
	 * Created on the UI thread when the activity is constructed, so handleMessage runs there even
	 * though every sender is a worker thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			dialog.dismiss();
			switch (msg.what) {
			case 3:
				// The received list becomes list2 so the sort headers act on it; a new adapter is
				// built rather than the old one refreshed.
				list2 = (ArrayList<CollectList>) msg.obj;
				mCollectListAdapter1 = new CollectListAdapter(
						CollectParkActivity.this, list2);
				// Rows report navigate and delete taps through this listener; every sort method
				// registers the same pair on its new adapter.
				mCollectListAdapter1
						.addChangeListener(new CollectListAdapter.ICollectAdpterChangedListener() {

							@Override
							public void daohang(int position, String parkno,LatLng latLng) {
								daohang2(position, parkno,latLng);
							}

							@Override
							public void delete(int position, String parkno) {
								delete1(position, parkno);
							}

						});
				lv_collect.setAdapter(mCollectListAdapter1);
				break;
			
			case 4:
				String result = (String) msg.obj;
				// delete1 sends an empty string when its call throws, which lands in the failure
				// branch like any other reply except RESULT_OK.
				if ("RESULT_OK".equals(result)) {
					exitWaitProgress();
					Toast.makeText(CollectParkActivity.this, "取消收藏成功", Toast.LENGTH_LONG)
							.show();
					// On success the whole list is fetched again instead of removing the row
					// locally, which shows a fresh loading dialog.
					setData();
				} else {
					exitWaitProgress();
					Toast.makeText(CollectParkActivity.this, "取消收藏失败", Toast.LENGTH_LONG)
							.show();
				}
				break;

			case 5:
				load_failure_layout.setVisibility(View.VISIBLE);
				// The retry listener is set each time a failure arrives; clicking hides the banner
				// and repeats the fetch, which may bring another what 5.
				load_failure_im.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						load_failure_layout.setVisibility(View.GONE);
						setData();
					}
				});
				break;
			}
		}
	};

	/**
	 * Shows a confirmation built from the offline_map_download_dialog layout with its four texts
	 * replaced; only the OK button goes on to startNavigator, while the cancel button or the back
	 * key just dismiss it.
	 */
	protected void daohang2(int position, final String parkno, final LatLng latLng) {
		final Dialog alertDialog = new Dialog(CollectParkActivity.this,R.style.dialog);
		View view = LayoutInflater.from(CollectParkActivity.this).inflate(com.ralvonex.stopguide.drivertest.R.layout.offline_map_download_dialog, null);
		TextView dialog_title = (TextView) view.findViewById(com.ralvonex.stopguide.drivertest.R.id.dialog_title);
		TextView dialog_title1 = (TextView) view.findViewById(com.ralvonex.stopguide.drivertest.R.id.dialog_title1);
		Button dialog_ok = (Button) view.findViewById(com.ralvonex.stopguide.drivertest.R.id.dialog_ok);
		Button dialog_dismiss = (Button) view.findViewById(com.ralvonex.stopguide.drivertest.R.id.dialog_dismiss);
			dialog_title.setText("开始导航");
			dialog_title1.setText("您确认导航?");
			dialog_ok.setText("确定");
			dialog_dismiss.setText("取消");
			alertDialog.setContentView(view);
			alertDialog.setCancelable(true);
			dialog_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
					startNavigator(parkno,latLng);
				}
			});
			dialog_dismiss.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			});
			alertDialog.show();
		
	}
	public void closeMapCtrRunnable(){}
	/**
	 * Publishes the destination and park number on the application object and starts NavService,
	 * then navigates from the position MyLocationListener last stored in Info2; if no fix has
	 * arrived yet, the start is whatever Info2 held before.
	 */
	protected void startNavigator(String parkno,LatLng latLng) {
		((NorlaTraAPP)this.getApplication()).endPoint = new LatLng(latLng.latitude, latLng.longitude);
		((NorlaTraAPP)this.getApplication()).ParkNO = parkno;
		startService(new Intent(CollectParkActivity.this, NavService.class));
		LatLng start = new LatLng(Info2.weidu,Info2.jingdu);
		// This is the only call in the class, and it always passes true for simulate.
		launchNavigator(start, latLng, true);
	}
	
	/**
	 * Wraps both points as BNaviPoint, longitude before latitude, and hands them to
	 * BaiduNaviManager; once it is ready, onJumpToNavigator opens BNavigatorActivity with the
	 * config bundle plus the destination as lat and lng extras.
	 */
	private void launchNavigator(LatLng startLL, final LatLng endLL, boolean simulate) {
		BNaviPoint startPoint = new BNaviPoint(startLL.longitude,startLL.latitude, "", BNaviPoint.CoordinateType.BD09_MC);
		BNaviPoint endPoint = new BNaviPoint(endLL.longitude,endLL.latitude, "", BNaviPoint.CoordinateType.BD09_MC);
		BaiduNaviManager.getInstance().launchNavigator(this, startPoint,endPoint,2,simulate, 1,
				new BaiduNaviManager.OnStartNavigationListener() {
			@Override
			public void onJumpToNavigator(Bundle configParams) {
				Intent intent = new Intent(CollectParkActivity.this,BNavigatorActivity.class);
				intent.putExtras(configParams);
				intent.putExtra("lat", endLL.latitude);
				intent.putExtra("lng", endLL.longitude);
				// Request code 10 is not checked by onActivityResult, which acts on the result
				// code alone.
				startActivityForResult(intent, 10);
			}
			@Override
			public void onJumpToDownloader() {}});
	}

	/**
	 * Shows the wait dialog, then calls the server off the UI thread; the reply string, or an
	 * empty string on any exception, always comes back as a what 4 message, which closes that
	 * dialog.
	 */
	protected void delete1(final int position, final String parkno) {
		showWaitProgress(this);
		new Thread() {
			public void run() {
				try {
					AbsClient2 client = new AbsClient2();
					final String result = client.delFavorite(phone,
							parkno);
					Message msg = Message.obtain(handler, 4, result);
					handler.sendMessage(msg);
				} catch (Exception e) {
					handler.sendMessage(Message.obtain(handler, 4, ""));
				}
			}
		}.start();
	}

	/**
	 * Binds the sort headers, their arrow icons, the back button and the failure banner; the
	 * banner starts hidden, and only a what 5 message shows it.
	 */
	private void setViews() {
		lv_collect = (ListView) findViewById(com.ralvonex.stopguide.drivertest.R.id.lv_collect);
		im_sj = (ImageView) findViewById(com.ralvonex.stopguide.drivertest.R.id.im_shijian);
		im_cw = (ImageView) findViewById(com.ralvonex.stopguide.drivertest.R.id.im_chewei);
		im_jg = (ImageView) findViewById(com.ralvonex.stopguide.drivertest.R.id.im_jiage);
		im_jl = (ImageView) findViewById(com.ralvonex.stopguide.drivertest.R.id.im_juli);
		btn_sj = (TextView) findViewById(com.ralvonex.stopguide.drivertest.R.id.btn_shijian);
		btn_cw = (TextView) findViewById(com.ralvonex.stopguide.drivertest.R.id.btn_chewei);
		btn_jg = (TextView) findViewById(com.ralvonex.stopguide.drivertest.R.id.btn_jiage);
		btn_jl = (TextView) findViewById(com.ralvonex.stopguide.drivertest.R.id.btn_juli);
		my_collect_btn = (Button) findViewById(com.ralvonex.stopguide.drivertest.R.id.my_collect_btn);
		load_failure_layout = (LinearLayout) findViewById(com.ralvonex.stopguide.drivertest.R.id.load_failure_layout);
		load_failure_im = (Button) findViewById(com.ralvonex.stopguide.drivertest.R.id.load_failure_im);

		load_failure_layout.setVisibility(View.GONE);
	}

	/**
	 * Each call shows a new LoadingDialog and fetches the favourites for phone on a new thread;
	 * parsed rows go to handler as what 3, an empty reply or any exception as what 5.
	 */
	private void setData() {
		dialog = new LoadingDialog(this);
		dialog.show();

		new Thread() {
			public void run() {
				try {
					// Info2.num takes the parkno extra of the intent that opened this screen; the
					// value "0" makes the thread post a what 7 message after the list.
					String parkno = getIntent().getStringExtra("parkno");
					Info2.num = parkno;
					AbsClient2 absClient = new AbsClient2();
					String xmlStr = absClient.getFavoriteList(phone);
					// A failed request answers an empty string, not an empty list.
					if (xmlStr.length() == 0) {
						handler.sendEmptyMessage(5);
						return;
					}
					List<CollectList> list = Clollectlistparser.parser(xmlStr);
					Message msg = Message.obtain(handler, 3,
							list);

					handler.sendMessage(msg);

					// Code 7 has no case in handler, so there it only triggers the dialog dismiss
					// at the top of handleMessage.
					if (Info2.num.equals("0")) {
						Message msg1 = Message.obtain(handler, 7,
								"a");
						handler.sendMessage(msg1);
					}

				} catch (Exception e) {
					handler.sendEmptyMessage(5);
				}
			}

		}.start();
	}

	/**
	 * Each sort header keeps its own click counter i: odd counts pick one direction, even counts
	 * the other, and clicking another header does not reset it. For example, price once
	 * (ascending), time once, then price again gives i = 2 for price and a descending price order.
	 */
	private void setListener() {
		btn_sj.setOnClickListener(new View.OnClickListener() {
			int i = 0;
			@Override
			public void onClick(View arg0) {
				i++;
				// Odd clicks show arrowdown and sort oldest first through sJPaixu2; even clicks
				// show arrowup and sort newest first through sJPaixu1.
				if (i % 2 != 0) {
					im_sj.setBackgroundResource(R.drawable.arrowdown);
					im_sj.setVisibility(View.VISIBLE);
					im_cw.setVisibility(View.INVISIBLE);
					im_jg.setVisibility(View.INVISIBLE);
					im_jl.setVisibility(View.INVISIBLE);
					sJPaixu2();
				} else {
					im_sj.setBackgroundResource(R.drawable.arrowup);
					im_sj.setVisibility(View.VISIBLE);
					im_cw.setVisibility(View.INVISIBLE);
					im_jg.setVisibility(View.INVISIBLE);
					im_jl.setVisibility(View.INVISIBLE);
					sJPaixu1();
				}
				// The clicked header turns near-black and the other three grey; each header's
				// listener repeats this pattern for itself.
				btn_sj.setTextColor(Color.parseColor("#010101"));
				btn_cw.setTextColor(Color.parseColor("#808080"));
				btn_jg.setTextColor(Color.parseColor("#808080"));
				btn_jl.setTextColor(Color.parseColor("#808080"));
			}
		});

		btn_cw.setOnClickListener(new View.OnClickListener() {
			int i = 0;

			@Override
			public void onClick(View arg0) {
				i++;
				// Odd clicks sort by rest descending with arrowup, even clicks ascending with
				// arrowdown.
				if (i % 2 != 0) {
					im_cw.setVisibility(View.VISIBLE);
					im_jg.setVisibility(View.INVISIBLE);
					im_jl.setVisibility(View.INVISIBLE);
					im_sj.setVisibility(View.INVISIBLE);
					im_cw.setBackgroundResource(R.drawable.arrowup);
					kongPaixu1();
				} else {
					im_cw.setVisibility(View.VISIBLE);
					im_jg.setVisibility(View.INVISIBLE);
					im_jl.setVisibility(View.INVISIBLE);
					im_sj.setVisibility(View.INVISIBLE);
					im_cw.setBackgroundResource(R.drawable.arrowdown);
					kongPaixu2();
				}
				btn_sj.setTextColor(Color.parseColor("#808080"));
				btn_cw.setTextColor(Color.parseColor("#010101"));
				btn_jg.setTextColor(Color.parseColor("#808080"));
				btn_jl.setTextColor(Color.parseColor("#808080"));
			}
		});

		btn_jg.setOnClickListener(new View.OnClickListener() {
			int i = 0;

			@Override
			public void onClick(View arg0) {
				i++;
				// Odd clicks sort by price ascending with arrowup, even clicks descending with
				// arrowdown.
				if (i % 2 != 0) {
					im_jg.setVisibility(View.VISIBLE);
					im_cw.setVisibility(View.INVISIBLE);
					im_jl.setVisibility(View.INVISIBLE);
					im_sj.setVisibility(View.INVISIBLE);
					im_jg.setBackgroundResource(R.drawable.arrowup);
					jGparixu1();
				} else {
					im_jg.setVisibility(View.VISIBLE);
					im_cw.setVisibility(View.INVISIBLE);
					im_jl.setVisibility(View.INVISIBLE);
					im_sj.setVisibility(View.INVISIBLE);
					im_jg.setBackgroundResource(R.drawable.arrowdown);
					jGparixu2();
				}
				btn_sj.setTextColor(Color.parseColor("#808080"));
				btn_cw.setTextColor(Color.parseColor("#808080"));
				btn_jg.setTextColor(Color.parseColor("#010101"));
				btn_jl.setTextColor(Color.parseColor("#808080"));
			}
		});

		btn_jl.setOnClickListener(new View.OnClickListener() {
			int i = 0;

			@Override
			public void onClick(View arg0) {
				i++;
				// Odd clicks call jLparixu2 for the smallest getJuli first; even clicks call
				// jLparixu for the largest first.
				if (i % 2 != 0) {
					im_jl.setVisibility(View.VISIBLE);
					im_cw.setVisibility(View.INVISIBLE);
					im_sj.setVisibility(View.INVISIBLE);
					im_jg.setVisibility(View.INVISIBLE);
					im_jl.setBackgroundResource(R.drawable.arrowup);
					jLparixu2();
				} else {
					im_jl.setVisibility(View.VISIBLE);
					im_cw.setVisibility(View.INVISIBLE);
					im_sj.setVisibility(View.INVISIBLE);
					im_jg.setVisibility(View.INVISIBLE);
					im_jl.setBackgroundResource(R.drawable.arrowdown);
					jLparixu();
				}
				btn_sj.setTextColor(Color.parseColor("#808080"));
				btn_cw.setTextColor(Color.parseColor("#808080"));
				btn_jg.setTextColor(Color.parseColor("#808080"));
				btn_jl.setTextColor(Color.parseColor("#010101"));
			}
		});

		// The back button finishes the activity, as the system back key also does.
		my_collect_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Sorts newest first. Like every sort below, it sorts the list of the last what 3 message, an
	 * empty one before that. It builds a new adapter, so the listener has to be registered again.
	 */
	protected void sJPaixu1() {
		Collections.sort(list2, new Comparator<CollectList>() {
			public int compare(CollectList arg0, CollectList arg1) {
				Date date1 = DateUtils.stringToDate(arg0.getTime());
				Date date2 = DateUtils.stringToDate(arg1.getTime());
				// Equal times fall to the 1 branch, placing arg0 after arg1.
				return date1.after(date2) ? -1 : 1;
			}
		});
		mCollectListAdapter1 = new CollectListAdapter(CollectParkActivity.this,
				list2);
		lv_collect.setAdapter(mCollectListAdapter1);
		mCollectListAdapter1
				.addChangeListener(new CollectListAdapter.ICollectAdpterChangedListener() {

					@Override
					public void daohang(int position, String parkno,LatLng latLng) {
						daohang2(position, parkno,latLng);
					}

					@Override
					public void delete(int position, String parkno) {
						delete1(position, parkno);
					}

				});
	}

	/**
	 * Oldest first: a later arg0 returns 1 and moves back, the reverse of sJPaixu1; the adapter
	 * and listener are rebuilt the same way.
	 */
	protected void sJPaixu2() {
		Collections.sort(list2, new Comparator<CollectList>() {
			public int compare(CollectList arg0, CollectList arg1) {
				Date date1 = DateUtils.stringToDate(arg0.getTime());
				Date date2 = DateUtils.stringToDate(arg1.getTime());
				return date1.after(date2) ? 1 : -1;
			}
		});
		mCollectListAdapter1 = new CollectListAdapter(CollectParkActivity.this,
				list2);
		lv_collect.setAdapter(mCollectListAdapter1);
		mCollectListAdapter1
				.addChangeListener(new CollectListAdapter.ICollectAdpterChangedListener() {

					@Override
					public void daohang(int position, String parkno,LatLng latLng) {
						daohang2(position, parkno,latLng);
					}

					

					@Override
					public void delete(int position, String parkno) {
						delete1(position, parkno);
					}

				});
	}

	/**
	 * Sorts by rest descending: for rests "3" and "7", compare("3", "7") returns 1, so 7 comes
	 * first. Each rest must be a plain integer string, or parseInt throws NumberFormatException
	 * out of the click handler.
	 */
	protected void kongPaixu1() {
		Collections.sort(list2, new Comparator<CollectList>() {
			public int compare(CollectList arg0, CollectList arg1) {
				int a = Integer.parseInt(arg0.getRest());
				int b = Integer.parseInt(arg1.getRest());
				return (a < b) ? 1 : -1;
			}
		});
		mCollectListAdapter1 = new CollectListAdapter(CollectParkActivity.this,
				list2);
		lv_collect.setAdapter(mCollectListAdapter1);
		mCollectListAdapter1
				.addChangeListener(new CollectListAdapter.ICollectAdpterChangedListener() {

					@Override
					public void daohang(int position, String parkno,LatLng latLng) {
						daohang2(position, parkno,latLng);
					}

					@Override
					public void delete(int position, String parkno) {
						delete1(position, parkno);
					}

				});
	}

	/**
	 * Same parsing rule as kongPaixu1, but ascending: for "3" and "7", compare returns -1 and 3
	 * leads.
	 */
	protected void kongPaixu2() {
		Collections.sort(list2, new Comparator<CollectList>() {
			public int compare(CollectList arg0, CollectList arg1) {
				int a = Integer.parseInt(arg0.getRest());
				int b = Integer.parseInt(arg1.getRest());
				return (a < b) ? -1 : 1;
			}
		});
		mCollectListAdapter1 = new CollectListAdapter(CollectParkActivity.this,
				list2);
		lv_collect.setAdapter(mCollectListAdapter1);
		mCollectListAdapter1
				.addChangeListener(new CollectListAdapter.ICollectAdpterChangedListener() {

					@Override
					public void daohang(int position, String parkno,LatLng latLng) {
						daohang2(position, parkno,latLng);
					}

					@Override
					public void delete(int position, String parkno) {
						delete1(position, parkno);
					}

				});
	}

	/**
	 * Sorts by price, ascending. The whole price is parsed as a number, for example "12" compares
	 * as 12, so it must be a plain number.
	 */
	protected void jGparixu1() {
		Collections.sort(list2, new Comparator<CollectList>() {
			public int compare(CollectList arg0, CollectList arg1) {
				String s1 = arg0.getPrice();
				String s2 = arg1.getPrice();
				double a = Double.parseDouble(s1);
				double b = Double.parseDouble(s2);
				return (a <= b) ? -1 : 1;
			}
		});
		mCollectListAdapter1 = new CollectListAdapter(CollectParkActivity.this,
				list2);
		lv_collect.setAdapter(mCollectListAdapter1);
		mCollectListAdapter1
				.addChangeListener(new CollectListAdapter.ICollectAdpterChangedListener() {

					@Override
					public void daohang(int position, String parkno,LatLng latLng) {
						daohang2(position, parkno,latLng);
					}

					@Override
					public void delete(int position, String parkno) {
						delete1(position, parkno);
					}

				});
	}

	/**
	 * Descending price with the same parsing rule as jGparixu1; for "8.5" and "12", compare
	 * returns 1 for (8.5, 12), so 12 comes first.
	 */
	protected void jGparixu2() {
		Collections.sort(list2, new Comparator<CollectList>() {
			public int compare(CollectList arg0, CollectList arg1) {
				String s1 = arg0.getPrice();
				String s2 = arg1.getPrice();
				double a = Double.parseDouble(s1);
				double b = Double.parseDouble(s2);
				return (a > b) ? -1 : 1;
			}
		});
		mCollectListAdapter1 = new CollectListAdapter(CollectParkActivity.this,
				list2);
		lv_collect.setAdapter(mCollectListAdapter1);
		mCollectListAdapter1
				.addChangeListener(new CollectListAdapter.ICollectAdpterChangedListener() {

					@Override
					public void daohang(int position, String parkno,LatLng latLng) {
						daohang2(position, parkno,latLng);
					}

					public void delete(int position, String parkno) {
						delete1(position, parkno);
					}

				});
	}

	/**
	 * Largest getJuli first: compare(0.8, 2.5) returns 1, so 2.5 leads. The values are already
	 * numeric, so no parsing can fail here.
	 */
	protected void jLparixu() {
		Collections.sort(list2, new Comparator<CollectList>() {
			public int compare(CollectList arg0, CollectList arg1) {
				double a = arg0.getJuli();
				double b = arg1.getJuli();
				return (a > b) ? -1 : 1;
			}
		});
		mCollectListAdapter1 = new CollectListAdapter(CollectParkActivity.this,
				list2);
		lv_collect.setAdapter(mCollectListAdapter1);
		mCollectListAdapter1
				.addChangeListener(new CollectListAdapter.ICollectAdpterChangedListener() {

					@Override
					public void daohang(int position, String parkno,LatLng latLng) {
						daohang2(position, parkno,latLng);
					}

					@Override
					public void delete(int position, String parkno) {
						delete1(position, parkno);
					}

				});
	}

	/**
	 * Smallest getJuli first, the reverse of jLparixu; for 0.8 and 2.5, 0.8 leads.
	 */
	protected void jLparixu2() {
		Collections.sort(list2, new Comparator<CollectList>() {
			public int compare(CollectList arg0, CollectList arg1) {
				double a = arg0.getJuli();
				double b = arg1.getJuli();
				return (a > b) ? 1 : -1;
			}
		});
		mCollectListAdapter1 = new CollectListAdapter(CollectParkActivity.this,
				list2);
		lv_collect.setAdapter(mCollectListAdapter1);
		mCollectListAdapter1
				.addChangeListener(new CollectListAdapter.ICollectAdpterChangedListener() {

					@Override
					public void daohang(int position, String parkno,LatLng latLng) {
						daohang2(position, parkno,latLng);
					}

					@Override
					public void delete(int position, String parkno) {
						delete1(position, parkno);
					}

				});
	}

	/**
	 * Each call creates and shows a new dialog, overwriting dlog, then replaces its window content
	 * with the service_load layout.
	 */
	public void showWaitProgress(Context context) {
		dlog = new AlertDialog.Builder(context).create();
		dlog.show();
		dlog.getWindow().setContentView(com.ralvonex.stopguide.drivertest.R.layout.service_load);
	}

	/**
	 * Dismisses only the dialog last stored in dlog; called for both outcomes of a delete.
	 */
	public void exitWaitProgress() {
		dlog.dismiss();
	}

	/**
	 * With no saved phone the empty default is kept, and setData still sends a request with that
	 * empty key.
	 */
	private void getData() {
		// The same "USER" file holds the last position written by MyLocationListener.
		phone = getSharedPreferences("USER", MODE_PRIVATE).getString("phone", "");
		System.out.println("collect_phone-->" + phone);
	}

	protected void onResume() {
		super.onResume();
		// Reports the screen to MobclickAgent analytics; the onResume and onPause calls form a
		// pair and both must stay.
		MobclickAgent.onResume(this);
		
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Saves the fix as strings under map_latitude and map_longitude and into Info2, then stops the
	 * client, so no further updates arrive until start is called again. A null location is ignored
	 * and the client keeps running.
	 */
	public class MyLocationListener implements BDLocationListener { 
        @Override 
        public void onReceiveLocation(BDLocation location) { 
            if (location != null) { 
            	SharedPreferences sp = getSharedPreferences("USER", MODE_PRIVATE);
				sp.edit()
						.putString("map_latitude", location.getLatitude()+"")
						.putString("map_longitude", location.getLongitude()+"").commit();
				// Info2.weidu receives the latitude and Info2.jingdu the longitude, the order in
				// which startNavigator builds its start LatLng.
				Info2.weidu = location.getLatitude();
            	Info2.jingdu = location.getLongitude(); 
            	mLocationClient.stop();
            } 
        } 
    } 
	/**
	 * Any returning screen with result code 20 stops the NavService started by startNavigator;
	 * other codes leave it running.
	 */
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		if(20 == resultCode){
			stopService(new Intent(CollectParkActivity.this, NavService.class));
		}
	}
}
