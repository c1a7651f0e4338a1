/*
 * Shows the details of one parking lot and lets the user favorite it, dial its phone, share it,
 * browse its photos or start navigation to it. onCreate reads the lot number, coordinates and
 * initial favorite state from the Intent, binds the views, then starts a background fetch of the
 * lot detail. Worker threads parse server replies and post message codes to handler, which runs on
 * the main thread and is the only place that updates the views. The mFav string ("-1", "0" or "1")
 * decides both the favorite dialog text and whether Favorite opens login, stores or deletes.
 */
package com.norlatra.stopguide.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.ralvonex.stopguide.drivertest.R;
import com.norlatra.daohang.BNavigatorActivity;
import com.norlatra.daohang.NorlaTraAPP;
import com.norlatra.daohang.service.NavService;
import com.norlatra.daohang.until.HttpRequestUtil;
import com.norlatra.daohang.until.ParkImg;
import com.norlatra.daohang.until.ParkInfo;
import com.norlatra.daohang.until.PullParseParkList;
import com.norlatra.daohang.until.ReadXML;
import com.menu.WeiboConstants;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ParkInfoActvity extends Activity {
	/**
	 * Message codes read by handler: SUCCESS redraws the detail, FAVOK and FAVNO report storing a
	 * favorite, SUCCESS_DEL and FAILURE_DEL report removing one.
	 */
	private static final int SUCCESS = 0;
	private static final int FAILURE = 1;

	private static final int FAVOK = 3;
	private static final int FAVNO = 4;

	private static final int SUCCESS_DEL = 5;
	private static final int FAILURE_DEL = 6;

	private String mParkno = "";
	private String mEntryName = "";

	private TextView park_name;
	private TextView park_spaces;
	private TextView sur_park_spaces;
	private TextView park_add;
	private TextView phone_tv;
	private TextView park_summary;

	private ImageView tell_phone;
	private ImageView sharemap_btn;
	private ImageView collect_btn;
	private ImageView parkphoto_iv;
	private Button parkinfo_back_btn;

	private ImageView navigation_btn;
	private GridView imgGridview;

	ArrayList<String> lstImageItem = new ArrayList<String>();

	private ParkInfo mParkinfo;

	private int mIndex = 0;
	private LatLng nowPoint;
	private LatLng endPoint;

	private ArrayList<String> bigimglist;

	private List<ParkImg> parkimglist;

	/**
	 * Favorite state: "-1" sends Favorite to LoginActivity, "0" makes it store the lot, "1" makes
	 * it delete the favorite; mFav starts from the Intent and is replaced by the server's value on
	 * each SUCCESS.
	 */
	private String mInFav = "-1";
	private String mFav = "-1";

	/**
	 * Photo downloaded by the detail thread; null until the download succeeds, and handler then
	 * leaves the image view unchanged.
	 */
	private Bitmap mbitmap = null;

	/**
	 * Free-space figure passed in by the caller; the detail reply does not replace it.
	 */
	private String count = "0";

	/**
	 * Built as a field while the activity is being created on the main thread, so handleMessage
	 * runs there even though every sender is a worker thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == SUCCESS) {
				// SUCCESS can arrive twice per load (before and after the photo download), so this
				// branch must be safe to repeat; it rebuilds the lists and adapter each time.
				park_spaces.setText(mParkinfo.getTotal());
				sur_park_spaces.setText(count + "");
				park_summary.setText(mParkinfo.getDes());
				park_add.setText(mParkinfo.getAddress());

				parkimglist = mParkinfo.imglist;

				bigimglist = new ArrayList<String>();
				ArrayList<String> smaillimglist = new ArrayList<String>();
				// Images flagged "0" are full-size pictures kept for ImagePageActivity; every
				// other flag goes to the thumbnail grid.
				for (int i = 0; i < parkimglist.size(); i++) {
					if (parkimglist.get(i).flag.equals("0")) {
						bigimglist.add(parkimglist.get(i).url);
					} else {
						smaillimglist.add(parkimglist.get(i).url);
					}
				}

				GridImageAdapter adapter = new GridImageAdapter(
						ParkInfoActvity.this, smaillimglist);
				imgGridview.setAdapter(adapter);

				// 电话显示
				if (mParkinfo.getPhone() == null
						|| mParkinfo.getPhone().length() == 0) {
					// With no phone number the dial icon is hidden, so its click listener cannot
					// fire for that lot.
					phone_tv.setText("电话：无");
					tell_phone.setVisibility(View.INVISIBLE);
				} else {
					phone_tv.setText("电话：" + mParkinfo.getPhone());
					tell_phone.setVisibility(View.VISIBLE);
				}
				if (mbitmap != null) {
					parkphoto_iv.setImageBitmap(mbitmap);
				}
				// The server's isfav value overrides whatever state came in the Intent or was set
				// after login.
				mFav = mParkinfo.getIsfav();
				if ("1".equals(mParkinfo.getIsfav())) {
					collect_btn
							.setImageResource(R.drawable.collect_b_active);
				} else {
					collect_btn
							.setImageResource(R.drawable.collect_b);
				}
			} else if (msg.what == FAVOK) {

				collect_btn
						.setImageResource(R.drawable.collect_b_active);
				// mFav and mParkinfo are updated together so the next tap on the favorite button
				// offers removal instead of storing again.
				mFav = "1";
				mParkinfo.setIsfav("1");
				Toast("收藏停车场成功！");

			} else if (msg.what == FAVNO) {

				Toast("收藏停车场失败！");

			} else if (msg.what == SUCCESS_DEL) {
				collect_btn
						.setImageResource(R.drawable.collect_b);
				mFav = "0";
				mParkinfo.setIsfav("0");
				Toast("取消收藏停车场成功！");
			} else if (msg.what == FAILURE_DEL) {
				Toast("取消收藏停车场失败！");
			}
		};

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.ralvonex.stopguide.drivertest.R.layout.park_info);
		parkimglist = new ArrayList<ParkImg>();

		Intent intent = getIntent();
		// Missing coordinate extras default to 0.0; LatLng takes latitude first, so lat and lon
		// are swapped relative to the extra order.
		mIndex = intent.getIntExtra("index", 0);
		mParkno = intent.getStringExtra("parkno");
		count = intent.getStringExtra("count");
		mFav = intent.getStringExtra("fav");
		mEntryName = intent.getStringExtra("entryname");

		double lon = intent.getDoubleExtra("lon", 0.0);
		double lat = intent.getDoubleExtra("lat", 0.0);

		nowPoint = new LatLng(lat, lon);

		double lonend = intent.getDoubleExtra("lonend", 0.0);
		double latend = intent.getDoubleExtra("latend", 0.0);

		endPoint = new LatLng(latend, lonend);

		mInFav = mFav;

		setView();
		addListener();

		// The name comes from the Intent and is shown at once, before the detail fetch returns.
		park_name.setText(mEntryName);

		// Started last because the handler writes to views that setView must already have bound.
		getParkInfo();

	}

	/**
	 * Fetches the lot detail on a new thread, parses it with ReadXML and posts SUCCESS; if the
	 * detail names a photo, downloads it and posts SUCCESS again so the handler redraws with the
	 * image.
	 */
	private void getParkInfo() {

		Thread thread = new Thread() {

			public void run() {
				String requestUrl = HttpRequestUtil.serverAddPrefix
						+ "getNavDetail.do?";

				String param = "parkno=" + mParkno + "&phone="
						+ WeiboConstants.usertel;

				// Two Message objects are needed because a Message that is still queued cannot be
				// sent a second time.
				Message m = new Message();
				Message m1 = new Message();
				m.what = SUCCESS;
				m1.what = SUCCESS;
				// The reply is stored in the static XMLString, which reloadParkInfo also writes; a
				// null reply ends the thread without posting anything.
				XMLString = HttpRequestUtil.getJsonString(requestUrl + param);
				if (XMLString != null) {

					InputStream in_nocode = new ByteArrayInputStream(
							XMLString.getBytes());
					try {

						mParkinfo = ReadXML.getParkImgList(in_nocode);
						// Posted before the photo download so the text fields appear without
						// waiting for the image.
						handler.sendMessage(m);

						if (mParkinfo.getImgurl() != null
								&& !mParkinfo.getImgurl().equals("")) {
							String url = HttpRequestUtil.serverAddPrefix
									+ mParkinfo.getImgurl();

							mbitmap = getHttpBitmap(url);
							handler.sendMessage(m1);
						}

					} catch (Exception exception) {
						// Parse or download errors are only logged; no message is posted, so the
						// screen keeps whatever it showed before.
						exception.printStackTrace();
					}

				}
			}

		};
		thread.start();
	}

	/**
	 * Same request as getParkInfo but parsed with PullParseParkList and without a photo download,
	 * so a redraw reuses any bitmap already held in mbitmap.
	 */
	private void reloadParkInfo() {

		Thread thread = new Thread() {

			public void run() {
				String requestUrl = HttpRequestUtil.serverAddPrefix
						+ "getNavDetail.do?";
				String param = "parkno=" + mParkno + "&phone="
						+ WeiboConstants.usertel;

				Message m = new Message();
				m.what = SUCCESS;
				XMLString = HttpRequestUtil.getJsonString(requestUrl + param);
				if (XMLString != null) {

					InputStream in_nocode = new ByteArrayInputStream(
							XMLString.getBytes());
					try {

						mParkinfo = PullParseParkList.getItem(in_nocode);
						handler.sendMessage(m);

					} catch (Exception exception) {
						exception.printStackTrace();
					}

				}
			}

		};
		thread.start();
	}

	/**
	 * Binds the view fields; must run before addListener, which sets listeners on tell_phone,
	 * parkinfo_back_btn and imgGridview.
	 */
	private void setView() {
		parkphoto_iv = (ImageView) findViewById(com.ralvonex.stopguide.drivertest.R.id.parkphoto_iv);
		tell_phone = (ImageView) findViewById(com.ralvonex.stopguide.drivertest.R.id.tell_phone);
		park_name = (TextView) findViewById(com.ralvonex.stopguide.drivertest.R.id.park_name);
		park_spaces = (TextView) findViewById(com.ralvonex.stopguide.drivertest.R.id.park_spaces);
		sur_park_spaces = (TextView) findViewById(com.ralvonex.stopguide.drivertest.R.id.sur_park_spaces);

		park_summary = (TextView) findViewById(com.ralvonex.stopguide.drivertest.R.id.park_summary);
		park_add = (TextView) findViewById(com.ralvonex.stopguide.drivertest.R.id.park_add);
		phone_tv = (TextView) findViewById(com.ralvonex.stopguide.drivertest.R.id.phone_tv);
		parkinfo_back_btn = (Button) findViewById(com.ralvonex.stopguide.drivertest.R.id.parkinfo_back_btn);
		collect_btn = (ImageView) findViewById(com.ralvonex.stopguide.drivertest.R.id.collect_btn);
		imgGridview = (GridView) findViewById(com.ralvonex.stopguide.drivertest.R.id.imggridview);

	}

	private void addListener() {
		// The confirm dialog's wording follows mFav, but its OK button always calls Favorite,
		// which then picks login, store or delete from the same mFav value.
		findViewById(com.ralvonex.stopguide.drivertest.R.id.collect_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Dialog alertDialog = new Dialog(
								ParkInfoActvity.this,
								R.style.dialog);
						LayoutInflater inflaterDl = LayoutInflater
								.from(ParkInfoActvity.this);
						View layout = inflaterDl
								.inflate(com.ralvonex.stopguide.drivertest.R.layout.offline_map_download_dialog,
										null);
						TextView dialog_title = (TextView) layout
								.findViewById(com.ralvonex.stopguide.drivertest.R.id.dialog_title);
						TextView dialog_title1 = (TextView) layout
								.findViewById(com.ralvonex.stopguide.drivertest.R.id.dialog_title1);
						Button dialog_ok = (Button) layout
								.findViewById(com.ralvonex.stopguide.drivertest.R.id.dialog_ok);
						Button dialog_dismiss = (Button) layout
								.findViewById(com.ralvonex.stopguide.drivertest.R.id.dialog_dismiss);
						if ("0".equals(mFav)) {
							dialog_title.setText("收藏停车场");
							dialog_title1.setText("您确认收藏该停车场?");
						} else if ("1".equals(mFav)) {
							dialog_title.setText("取消收藏停车场");
							dialog_title1.setText("您确认取消收藏该停车场?");
						} else if ("-1".equals(mFav)) {
							dialog_title.setText("收藏停车场");
							dialog_title1.setText("您没有登录，请先登录然后收藏停车场！");
						}

						dialog_ok.setText("确定");
						dialog_dismiss.setText("取消");

						alertDialog.setContentView(layout);
						alertDialog.setCancelable(true);

						dialog_ok
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										alertDialog.dismiss();
										// Uses the parsed detail, so this needs the first SUCCESS
										// to have arrived; before that, or when the detail failed,
										// mParkinfo is null and nothing is sent.
										if (mParkinfo != null) {
											Favorite(mParkinfo.getParkno(),
													mParkinfo.getName());
										}

									}
								});
						dialog_dismiss
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										alertDialog.dismiss();
									}
								});

						alertDialog.show();
					}
				});

		// Navigation is started only after the user confirms in the same dialog layout used for
		// favorites.
		findViewById(com.ralvonex.stopguide.drivertest.R.id.navigation_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						final Dialog alertDialog = new Dialog(
								ParkInfoActvity.this,
								R.style.dialog);
						LayoutInflater inflaterDl = LayoutInflater
								.from(ParkInfoActvity.this);
						View layout = inflaterDl
								.inflate(com.ralvonex.stopguide.drivertest.R.layout.offline_map_download_dialog,
										null);
						TextView dialog_title = (TextView) layout
								.findViewById(com.ralvonex.stopguide.drivertest.R.id.dialog_title);
						TextView dialog_title1 = (TextView) layout
								.findViewById(com.ralvonex.stopguide.drivertest.R.id.dialog_title1);
						Button dialog_ok = (Button) layout
								.findViewById(com.ralvonex.stopguide.drivertest.R.id.dialog_ok);
						Button dialog_dismiss = (Button) layout
								.findViewById(com.ralvonex.stopguide.drivertest.R.id.dialog_dismiss);

						dialog_title.setText("开始导航");
						dialog_title1.setText("您确认导航?");

						dialog_ok.setText("确定");
						dialog_dismiss.setText("取消");

						alertDialog.setContentView(layout);
						alertDialog.setCancelable(true);

						dialog_ok
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										alertDialog.dismiss();
										startNavigator();
									}
								});
						dialog_dismiss
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										alertDialog.dismiss();
									}
								});

						alertDialog.show();

					}
				});

		findViewById(com.ralvonex.stopguide.drivertest.R.id.sharemap_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						showShare();

					}
				});

		tell_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in; it does not place the
				// call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ mParkinfo.getPhone()));
				startActivity(intent);
			}
		});

		parkinfo_back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ParkInfoActvity.this.finish();

			}
		});

		imgGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(ParkInfoActvity.this,
						ImagePageActivity.class);
				// The whole full-size list is passed together with the tapped thumbnail position
				// as the starting index.
				intent.putExtra("URLs", bigimglist);
				intent.putExtra("id", position);
				startActivity(intent);

			}
		});

	}

	/**
	 * Shares the displayed lot name through ShareSDK's one-key share sheet; the SDK is initialised
	 * on each call before the builder is filled in.
	 */
	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(getString(com.ralvonex.stopguide.drivertest.R.string.share));
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://sharesdk.cn");
		// text是分享文本
		oks.setText(park_name.getText().toString());
		oks.setUrl("http://sharesdk.cn");
		// comment是我对这条分享的评论
		oks.setComment("我是测试评论文本");
		// site是分享此内容的网站名称
		oks.setSite(getString(com.ralvonex.stopguide.drivertest.R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://sharesdk.cn");

		// 启动分享GUI
		System.out.println("分享菜单滑出...");
		oks.show(this);
	}

	/**
	 * Records the destination and lot number on the application object, starts NavService, then
	 * launches route guidance from nowPoint to endPoint.
	 */
	public void startNavigator() {

		NorlaTraAPP norlaTraAPP = ((NorlaTraAPP) getApplication());

		// A fresh LatLng is stored so the application object does not hold this activity's
		// instance.
		norlaTraAPP.endPoint = new LatLng(endPoint.latitude,
				endPoint.longitude);

		norlaTraAPP.ParkNO = mParkno;

		startService(new Intent(ParkInfoActvity.this, NavService.class));
		launchNavigator(nowPoint, endPoint, true);
	}

	/**
	 * Converts both points to BNaviPoint, which takes longitude before latitude and is marked as
	 * BD09_MC coordinates, and asks BaiduNaviManager to launch guidance.
	 */
	private void launchNavigator(final LatLng start, final LatLng end,
			boolean parking) {
		BNaviPoint startPoint = new BNaviPoint(start.longitude, start.latitude,
				"", BNaviPoint.CoordinateType.BD09_MC);
		BNaviPoint endPoint = new BNaviPoint(end.longitude, end.latitude, "",
				BNaviPoint.CoordinateType.BD09_MC);
		BaiduNaviManager.getInstance().launchNavigator(
				this,
				startPoint,
				endPoint,
				2,
				parking,
				1,
				new BaiduNaviManager.OnStartNavigationListener() {

					@Override
					public void onJumpToNavigator(Bundle configParams) {
						Intent intent = new Intent(ParkInfoActvity.this,
								BNavigatorActivity.class);
						intent.putExtras(configParams);
						intent.putExtra("lat", end.latitude);
						intent.putExtra("lng", end.longitude);
						startActivityForResult(intent, 10);
					}

					@Override
					public void onJumpToDownloader() {

					}
				});

	}

	/**
	 * Has the public (View) signature that a layout's onClick attribute requires; it just closes
	 * the screen.
	 */
	public void driver_caidan_btn(View v) {
		finish();
	}

	/**
	 * Downloads and decodes an image with a 6000 ms connect timeout and no cache; any exception is
	 * logged and null is returned.
	 */
	public static Bitmap getHttpBitmap(String url) {
		URL myFileURL;
		Bitmap bitmap = null;
		try {
			myFileURL = new URL(url);
			// 获得连接
			HttpURLConnection conn = (HttpURLConnection) myFileURL
					.openConnection();
			// 设置超时时间为6000毫秒
			conn.setConnectTimeout(6000);
			// 连接设置获得数据流
			conn.setDoInput(true);
			// 不使用缓存
			conn.setUseCaches(false);
			// 得到数据流
			InputStream is = conn.getInputStream();
			// 解析得到图片
			bitmap = BitmapFactory.decodeStream(is);
			// 关闭数据流
			is.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;

	}

	/**
	 * With mFav "-1" opens LoginActivity for a result; otherwise a worker thread calls
	 * storePark.do (mFav "0") or delFavorite.do (mFav "1") and posts the matching success or
	 * failure code.
	 */
	public void Favorite(String strParkno, String strName) {
		final String sNo = strParkno;
		final String sName = strName;
		if ("-1".equals(mFav)) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, 0);
		} else {

			new Thread() {
				@Override
				public void run() {

					String uName = "";
					try {
						// The lot name is trimmed and UTF-8 encoded for the query string; if
						// encoding fails, an empty name is sent.
						uName = URLEncoder.encode(sName.trim(), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// mFav is read again when the thread runs, so a state change between the tap
					// and this point decides which request is made.
					if ("0".equals(mFav)) {

						String requestUrl = HttpRequestUtil.serverAddPrefix
								+ "storePark.do?flag=0";
						String param = "&parkno=" + sNo + "&phone="
								+ WeiboConstants.usertel + "&name=" + uName;
						String strReturn = HttpRequestUtil
								.getJsonString(requestUrl + param);
						Message m = new Message();

						if (strReturn != null) {
							// Only the exact reply "RESULT_OK" counts as success; any other text,
							// or a null reply, posts the failure code.
							if (strReturn.equals("RESULT_OK")) {
								m.what = FAVOK;
							} else {
								m.what = FAVNO;
							}
							handler.sendMessage(m);
						} else {
							m.what = FAVNO;
							handler.sendMessage(m);
						}
					} else if ("1".equals(mFav)) {
						String requestUrl = HttpRequestUtil.serverAddPrefix
								+ "delFavorite.do?";
						String param = "parkno=" + sNo + "&phone="
								+ WeiboConstants.usertel;
						String strReturn = HttpRequestUtil
								.getJsonString(requestUrl + param);
						Message m = new Message();

						if (strReturn != null) {
							if (strReturn.equals("RESULT_OK")) {
								m.what = SUCCESS_DEL;
							} else {
								m.what = FAILURE_DEL;
							}
							handler.sendMessage(m);
						} else {
							m.what = FAILURE_DEL;
							handler.sendMessage(m);
						}
					}

				}

			}.start();
		}

	}

	/**
	 * Only resultCode is checked, not requestCode: 200 sets mFav to "0" and reloads the detail,
	 * and 20 stops NavService.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (200 == resultCode) {
			mFav = "0";
			reloadParkInfo();
		} else if (20 == resultCode) {
			stopService(new Intent(ParkInfoActvity.this, NavService.class));
			Log.d("Service", "stopService");
		}
	}

	/** Show a toast message. */
	protected void Toast(String text) {
		android.widget.Toast.makeText(this, text,
				android.widget.Toast.LENGTH_LONG).show();
	}

	/**
	 * Latest raw detail reply, written by both fetch threads and shared by all instances because
	 * it is static.
	 */
	private static String XMLString;
}
