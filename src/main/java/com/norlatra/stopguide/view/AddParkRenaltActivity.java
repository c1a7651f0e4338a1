/*
 * Lets a user publish a new parking space for rent, or edit an existing one, depending on the "ID"
 * extra. "-1" starts an empty form; any other value first loads the space from getSpaceDetail.do
 * and allows editing only when its state is "0". The form collects a community picked from a popup
 * list, contact details, a price, a map position, photos uploaded one at a time, and a rental
 * schedule in one of three modes held in timeType. Submitting validates the fields in a fixed
 * order into a ParkRenaltEntity, then fetches the account balance on a worker thread. Handler case
 * 1 sends the entity to addParkSpace.do or updateParkSpace.do only when the balance reaches
 * minBalance. Worker threads and network callbacks report back through handler messages 1, 10 and
 * 11, which share the image lists and loading dialogs with the click listeners.
 */
package com.norlatra.stopguide.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import application.BaseApplication;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.norlatra.adapters.CommunityAdapter;
import com.norlatra.camera.CameraActivity;
import com.norlatra.daohang.until.HttpRequestUtil;
import com.norlatra.stopguide.entity.CodeInfo;
import com.norlatra.stopguide.entity.Community;
import com.norlatra.stopguide.entity.CommunityCodeList;
import com.norlatra.stopguide.entity.ImageUrl;
import com.norlatra.stopguide.entity.ImgEntity;
import com.norlatra.stopguide.entity.ParkRenaltEntity;
import com.norlatra.stopguide.entity.ResCodeInfoList;
import com.norlatra.stopguide.until.AbsClient;
import com.norlatra.stopguide.until.AccountInfoXml;
import com.norlatra.stopguide.until.CommonUtils;
import com.norlatra.stopguide.until.DateUtils;
import com.norlatra.stopguide.until.DrawableUtils;
import com.norlatra.stopguide.until.ImgXmlpares;
import com.norlatra.stopguide.until.PathUtils;
import com.norlatra.stopguide.until.UploadUtil;
import com.norlatra.stopguide.until.ValidCheckUtil;
import com.norlatra.stopguide.widget.LoadingDialog;
import com.norlatra.stopguide.widget.MyGridView;
import com.norlatra.stopguide.widget.MypopuWindow;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.menu.ImageButtonDefind;
import com.menu.WeiboConstants;
import com.xia.ui.component.MyDateTimePickerDialog;
import com.xia.ui.component.MyDateTimePickerDialog1;
import com.ralvonex.stopguide.drivertest.R;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 发布停车位
 */
public class AddParkRenaltActivity extends Activity {
	/**
	 * Shows the chosen community name. The user does not type it; MyOnItemClick sets it from the
	 * popup list, or the loaded space detail does, and submit rejects it when empty.
	 */
	private TextView parkrenalt_name;

	/**
	 * Holds the price in yuan as typed, e.g. "12.5". Submit converts it to hundredths, and
	 * initRegisterData fills it back with two decimals.
	 */
	private EditText parkrenalt_money;
	private EditText parkrenalt_address;
	private EditText parkrenalt_des;
	private Button add_parkrenalt_btn;
	private TextView addlnglat_tv;
	private MyGridView parkrenalt_gridview;
	/**
	 * lng_textview and lat_textview hold the coordinates MapEditParkActivity returns through
	 * onActivityResult. Submit requires both to be non-empty and sends them as text.
	 */
	private TextView lng_textview;
	private TextView lat_textview;
	private LinearLayout commentlist_ly;
	private ListView comment_list;
	private ScrollView notouch;
	/**
	 * The search box and its button sit inside mMenuView, the popup layout, not in the activity
	 * layout, so initView looks them up there.
	 */
	private EditText mapdhedit_zu;
	private ImageButtonDefind mapdhshearchbutton_zu;
	/**
	 * The single list in the community popup. Both initCommunityData and searchCommunities replace
	 * its adapter and click listener, so the last request to succeed decides which list a tap
	 * indexes.
	 */
	private ListView lisView;
	private View mMenuView;
	/**
	 * Only initCommunityData creates it; MyOnItemClick dismisses it after a pick.
	 */
	private MypopuWindow poWindow;
	private Button addpark_back_btn;
	/**
	 * The account balance parsed from the account reply in handler case 1.
	 */
	private int money;
	/**
	 * Read from the "USER" preferences in onCreate; initView uses them to prefill the contact
	 * fields.
	 */
	private String phone, name;
	private TextView title_tx;
	private Button parkrenalt_imgup;

	private Button changzu_btn;
	private Button work_btn;
	private Button temporary_btn;
	private Button monday;
	private Button tuesday;
	private Button wedesday;
	private Button thursday;
	private Button friday;
	private Button saturday;
	private Button sunday;
	private LinearLayout deta_layout;
	private LinearLayout week_layout;
	private LinearLayout tem_layout;
	private TextView week_state_deta;// 工作日开始时间
	private TextView week_end_date;
	private TextView tem_state_deta;// 临时开始时间
	private TextView tem_end_date;
	private TextView state_deta;
	private TextView end_deta;
	private TextView state_time;
	private TextView end_time;
	private String starttime; // 每天开始时间
	private String endtime; // 每天的结束时间
	/**
	 * "0" is long-term with dates only. "1" is a weekday rental with a date range, a set of days
	 * and daily hours. "2" is temporary, with a date range and daily hours. The value is also sent
	 * as the "mode" parameter.
	 */
	private String timeType = "0"; // 出租时间类型
	/**
	 * "-1" marks a new space. Any other value is the server id of the space being edited, and it
	 * is sent back as "id" on update.
	 */
	private String id; // 记录当前车位编号

	/**
	 * Weekday digits "1" (Monday) to "7" (Sunday), in the order they were switched on. Submit
	 * joins them in that order, so tapping Wednesday and then Monday gives "31".
	 */
	private ArrayList<String> weeklist = new ArrayList<String>();
	private int mYear = 0;
	private int mMonth = 0;
	private int mDay = 0;
	/**
	 * The long-term and weekday start pickers share startdate, and both end-date checks read it.
	 * Only the long-term end picker writes enddate.
	 */
	private String enddate, startdate; // 记录开始和结束日
	/**
	 * Each weekday submit rebuilds weekbuffer from weeklist. Each submit rebuilds strdate as the
	 * lettime string.
	 */
	private StringBuffer weekbuffer, strdate; // 记录出租周期
	private MyDateTimePickerDialog datedilog;
	private LinearLayout week_ll;
	/**
	 * lodingdialog covers the list requests, the detail load and image uploads. dialog covers the
	 * balance check and the publish request, and addRegisterData replaces it with a new instance
	 * on each call.
	 */
	private LoadingDialog lodingdialog, dialog;
	/**
	 * The submit listener builds it and handler case 1 reads it later, so it must be set before
	 * getData runs. Each press of submit replaces it.
	 */
	private ParkRenaltEntity renaltentity;
	private CommunityAdapter communityAdapter;
	/**
	 * data is the full community list and foundCommunities the keyword results. MyOnItemClick
	 * picks between them by its tag.
	 */
	private List<Community> data;
	private List<Community> foundCommunities;
	/**
	 * The last upload reply parsed in handler case 10.
	 */
	private ImgEntity entity;
	private GridImageAdapter adapter;
	/**
	 * In edit mode, the image URLs loaded by handler case 11 plus those uploaded since. The grid
	 * adapter and the image viewer both use this list.
	 */
	private ArrayList<String> strlist;
	private LinearLayout gridview_ly;
	private LinearLayout time_ll;
	/**
	 * initRegisterData checks it for "0" before showing the server-error toast. Nothing in this
	 * class assigns another value.
	 */
	private String tag = "0";
	private EditText parkrenalt_phone;
	private EditText parkrenalt_user;
	// 保存全部图片地址

	private ArrayList<String> urllist;
	/**
	 * Request codes for startActivityForResult. REQUEST_CAMERA and TAKE_PICTURE share the value 0,
	 * and onActivityResult switches on REQUEST_CAMERA and CHOOSE_PICTURE.
	 */
	protected static final int CHOOSE_PICTURE = 1;
	protected static final int TAKE_PICTURE = 0;
	protected static final int REQUEST_CAMERA = 0;// 打开相机
	/**
	 * The Uri CameraActivity returns in the intent data; its path is taken as the photo file.
	 */
	private Uri photoUri;
	/**
	 * Handler case 1 compares this with the money value of the account reply. Publishing goes
	 * ahead only when money >= 20000.
	 */
	private int minBalance = 20000;// 保证账户里有200块钱，才能发布

	/**
	 * Entries in dialog order: index 0 opens the camera and index 1 the image picker, matching the
	 * switch in loadImag.
	 */
	private String[] items = new String[] { "拍照", "选择本地图片" }; // 弹出选择框
	private EditText carnum_edit;
	public long CameraPhoto_Num;

	// 定位自己位置
	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	/**
	 * The last location fix as text, empty until MyLocationListener receives one. It is passed to
	 * MapEditParkActivity as the starting point.
	 */
	private String mlat = "", mlong = "";
	/**
	 * Set from the picked community or the loaded detail and sent as "number". It stays null on a
	 * new form until a community is picked.
	 */
	private String communtityId = null; // 记录小区编号

	/**
	 * Base address for the image upload in CheckImageLength. The form requests use
	 * WeiboConstants.urladdr instead.
	 */
	private static final String serverAddPrefix = HttpRequestUtil.serverAddPrefix;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_parkrenalt1);
		// "ID" fixes the mode for the whole activity: "-1" adds and any other value edits. A
		// missing extra gives null, which takes the edit path.
		id = getIntent().getStringExtra("ID");
		dialog = new LoadingDialog(this);
		// Contact defaults come from the "USER" preferences; a missing key gives an empty string.
		SharedPreferences sp = this.getSharedPreferences("USER",
				Context.MODE_PRIVATE);

		name = sp.getString("username", "");
		phone = sp.getString("phone", "");

		urllist = new ArrayList<String>();
		// 记录当前日期
		Calendar calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
		// 初始化定位
        mLocationClient = new LocationClient(getApplicationContext());
        // The listener records the first fix into mlat and mlong, then stops the client.
        mMyLocationListener =new MyLocationListener() ;
        mLocationClient.registerLocationListener(mMyLocationListener);    //注册监听函数
        lodingdialog = new LoadingDialog(this);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// mMenuView must be inflated before initView runs, because initView finds the popup's
		// search box and button inside it.
		mMenuView = inflater.inflate(R.layout.alert_dialog, null);
		lisView = (ListView) mMenuView.findViewById(R.id.popu_list);
		initView();
		// Edit mode loads the space first. Listeners are attached only after the detail arrives
		// and its state allows editing, so taps do nothing until then. The back button is hidden
		// in edit mode.
		if (!"-1".equals(id)) {
			initRegisterData();
			addpark_back_btn.setVisibility(View.GONE);
		} else {
			add_parkrenalt_btn.setText("提  交");
			
			// A new space gets its listeners at once.
			setListener();
		}
		// Adds this activity to the application-wide list kept in BaseApplication.
		BaseApplication.arraylist.add(this);
	}

	/**
	 * Attaches every click handler of the form. It runs once, either from onCreate for a new space
	 * or from initRegisterData when a loaded space is editable.
	 */
	private void setListener() {
		addpark_back_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Searches communities by keyword from inside the popup. The tag "100" makes MyOnItemClick
		// read foundCommunities.
		mapdhshearchbutton_zu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String strKey = mapdhedit_zu.getText().toString().trim();
				// The keyboard is hidden before the empty check, so it closes on both paths.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mapdhedit_zu.getWindowToken(), 0);
				if (TextUtils.isEmpty(strKey)) {
					Toast.makeText(AddParkRenaltActivity.this, "请输入查询关键词！",
							Toast.LENGTH_SHORT).show();
				} else {

					searchCommunities(strKey, WeiboConstants.urladdr
							+ "getXqListByKey.do", "100");
				}
			}
		});

		// Tapping the name field loads the full community list and opens the popup.
		parkrenalt_name.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				initCommunityData(WeiboConstants.urladdr
						+ "getXiaoquList.do");
			}
		});

		// This view and the two coordinate views open the same map picker, seeded with the last
		// location fix. The picker answers with result code 10, which onActivityResult handles.
		addlnglat_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("lat", mlat);
				intent.putExtra("lng", mlong);
				intent.setClass(AddParkRenaltActivity.this,
						MapEditParkActivity.class);
				startActivityForResult(intent, 10);
			}
		});

		lng_textview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("lat", mlat);
				intent.putExtra("lng", mlong);
				intent.setClass(AddParkRenaltActivity.this,
						MapEditParkActivity.class);
				startActivityForResult(intent, 10);
			}
		});

		lat_textview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("lat", mlat);
				intent.putExtra("lng", mlong);
				intent.setClass(AddParkRenaltActivity.this,
						MapEditParkActivity.class);
				startActivityForResult(intent, 10);
			}
		});

		// Uploading needs mounted external storage; otherwise the tap does nothing.
		parkrenalt_imgup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(isSDExit()){
					loadImag();
				}
				
			}
		});

		// Each mode button sets timeType, shows the layouts its mode needs, highlights itself and
		// greys the other two. It clears the daily time texts, but starttime and endtime keep
		// their last values.
		changzu_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				timeType = "0";
				week_ll.setVisibility(View.GONE);
				time_ll.setVisibility(View.GONE);
				deta_layout.setVisibility(View.VISIBLE);
				week_layout.setVisibility(View.GONE);
				tem_layout.setVisibility(View.GONE);
				// Blue (82,177,221) with white text marks the active choice, and grey
				// (219,219,219) with dark text marks the others. The day buttons use the same pair
				// of colours.
				changzu_btn.setBackgroundColor(Color.rgb(82, 177, 221));
				changzu_btn.setTextColor(Color.WHITE);
				work_btn.setBackgroundColor(Color.rgb(219, 219, 219));
				work_btn.setTextColor(Color.rgb(17, 17, 17));
				temporary_btn.setBackgroundColor(Color.rgb(219, 219, 219));
				temporary_btn.setTextColor(Color.rgb(17, 17, 17));
				state_time.setText("");
				end_time.setText("");
			}
		});

		// Weekday mode shows the weekday row, the time row and the weekday date range.
		work_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				timeType = "1";
				week_ll.setVisibility(View.VISIBLE);
				time_ll.setVisibility(View.VISIBLE);
				deta_layout.setVisibility(View.GONE);
				week_layout.setVisibility(View.VISIBLE);
				tem_layout.setVisibility(View.GONE);
				changzu_btn.setBackgroundColor(Color.rgb(219, 219, 219));
				changzu_btn.setTextColor(Color.rgb(17, 17, 17));
				work_btn.setBackgroundColor(Color.rgb(82, 177, 221));
				work_btn.setTextColor(Color.WHITE);
				temporary_btn.setBackgroundColor(Color.rgb(219, 219, 219));
				temporary_btn.setTextColor(Color.rgb(17, 17, 17));
				state_time.setText("");
				end_time.setText("");
			}
		});
		// Temporary mode shows the time row and the temporary date range, and hides the weekday
		// row.
		temporary_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				timeType = "2";
				week_ll.setVisibility(View.GONE);
				time_ll.setVisibility(View.VISIBLE);
				deta_layout.setVisibility(View.GONE);
				week_layout.setVisibility(View.GONE);
				tem_layout.setVisibility(View.VISIBLE);
				changzu_btn.setBackgroundColor(Color.rgb(219, 219, 219));
				changzu_btn.setTextColor(Color.rgb(17, 17, 17));
				work_btn.setBackgroundColor(Color.rgb(219, 219, 219));
				work_btn.setTextColor(Color.rgb(17, 17, 17));
				temporary_btn.setBackgroundColor(Color.rgb(82, 177, 221));
				temporary_btn.setTextColor(Color.WHITE);
				state_time.setText("");
				end_time.setText("");
			}
		});

		// All seven day buttons follow this pattern, differing only in the digit "1" to "7" and
		// the button they recolour.
		monday.setOnClickListener(new OnClickListener() {
			int clickCount = 0;

			@Override
			public void onClick(View v) {
				clickCount++;
				// A tap adds the weekday digit when it is not in weeklist and removes it when it is,
				// so each digit is in weeklist at most once.
				if (!weeklist.contains("1")) {
					weeklist.add("1");
					monday.setBackgroundColor(Color.rgb(82, 177, 221));
					monday.setTextColor(Color.WHITE);
				} else {
					for (int i = 0; i < weeklist.size(); i++) {
						if (weeklist.get(i).equals("1")) {
							weeklist.remove(i);
							monday.setBackgroundColor(Color.rgb(219, 219, 219));
							monday.setTextColor(Color.rgb(17, 17, 17));
						}
					}

				}

			}
		});
		tuesday.setOnClickListener(new OnClickListener() {
			int clickCount = 0;

			@Override
			public void onClick(View v) {
				clickCount++;
				if (!weeklist.contains("2")) {
					weeklist.add("2");
					tuesday.setBackgroundColor(Color.rgb(82, 177, 221));
					tuesday.setTextColor(Color.WHITE);
				} else {
					for (int i = 0; i < weeklist.size(); i++) {
						if (weeklist.get(i).equals("2")) {
							weeklist.remove(i);
							tuesday.setBackgroundColor(Color.rgb(219, 219, 219));
							tuesday.setTextColor(Color.rgb(17, 17, 17));
						}
					}
				}
			}
		});
		wedesday.setOnClickListener(new OnClickListener() {
			int clickCount = 0;

			@Override
			public void onClick(View v) {
				clickCount++;
				if (!weeklist.contains("3")) {
					weeklist.add("3");
					wedesday.setBackgroundColor(Color.rgb(82, 177, 221));
					wedesday.setTextColor(Color.WHITE);
				} else {
					for (int i = 0; i < weeklist.size(); i++) {
						if (weeklist.get(i).equals("3")) {
							weeklist.remove(i);
							wedesday.setBackgroundColor(Color.rgb(219, 219, 219));
							wedesday.setTextColor(Color.rgb(17, 17, 17));
						}
					}
				}
			}
		});
		thursday.setOnClickListener(new OnClickListener() {
			int clickCount = 0;

			@Override
			public void onClick(View v) {
				clickCount++;
				if (!weeklist.contains("4")) {
					weeklist.add("4");
					thursday.setBackgroundColor(Color.rgb(82, 177, 221));
					thursday.setTextColor(Color.WHITE);
				} else {
					for (int i = 0; i < weeklist.size(); i++) {
						if (weeklist.get(i).equals("4")) {
							weeklist.remove(i);
							thursday.setBackgroundColor(Color.rgb(219, 219, 219));
							thursday.setTextColor(Color.rgb(17, 17, 17));
						}
					}
				}
			}
		});

		friday.setOnClickListener(new OnClickListener() {
			int clickCount = 0;

			@Override
			public void onClick(View v) {
				clickCount++;
				if (!weeklist.contains("5")) {
					weeklist.add("5");
					friday.setBackgroundColor(Color.rgb(82, 177, 221));
					friday.setTextColor(Color.WHITE);
				} else {
					for (int i = 0; i < weeklist.size(); i++) {
						if (weeklist.get(i).equals("5")) {
							weeklist.remove(i);
							friday.setBackgroundColor(Color.rgb(219, 219, 219));
							friday.setTextColor(Color.rgb(17, 17, 17));
						}
					}

				}
			}
		});
		saturday.setOnClickListener(new OnClickListener() {
			int clickCount = 0;

			@Override
			public void onClick(View v) {
				clickCount++;
				if (!weeklist.contains("6")) {
					weeklist.add("6");
					saturday.setBackgroundColor(Color.rgb(82, 177, 221));
					saturday.setTextColor(Color.WHITE);
				} else {
					for (int i = 0; i < weeklist.size(); i++) {
						if (weeklist.get(i).equals("6")) {
							weeklist.remove(i);
							saturday.setBackgroundColor(Color.rgb(219, 219, 219));
							saturday.setTextColor(Color.rgb(17, 17, 17));
						}
					}

				}
			}
		});

		sunday.setOnClickListener(new OnClickListener() {
			int clickCount = 0;

			@Override
			public void onClick(View v) {

				clickCount++;
				if (!weeklist.contains("7")) {
					weeklist.add("7");
					sunday.setBackgroundColor(Color.rgb(82, 177, 221));
					sunday.setTextColor(Color.WHITE);
				} else {
					for (int i = 0; i < weeklist.size(); i++) {
						if (weeklist.get(i).equals("7")) {
							weeklist.remove(i);
							sunday.setBackgroundColor(Color.rgb(219, 219, 219));
							sunday.setTextColor(Color.rgb(17, 17, 17));
						}
					}
				}
			}
		});
		state_deta.setOnClickListener(click);
		end_deta.setOnClickListener(click);
		week_state_deta.setOnClickListener(click);
		week_end_date.setOnClickListener(click);
		tem_state_deta.setOnClickListener(click);
		tem_end_date.setOnClickListener(click);

		// Picks the daily start time; only hour and minute are used. The text is zero-padded with
		// a trailing space, e.g. hour 8, minute 5 gives "08:05 ". starttime keeps the same string
		// for the end-time check.
		state_time.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new MyDateTimePickerDialog1(AddParkRenaltActivity.this,
						new MyDateTimePickerDialog1.OnTimeSetListener() {

							@Override
							public void onDateTimeSet(int year, int monthOfYear,
									int dayOfMonth, int hour, int minute) {
								String hours = "", s = "";
								hours = hour < 10 ? "0" + hour : String
										.valueOf(hour);
								s = minute < 10 ? "0" + minute : String
										.valueOf(minute);
								starttime = hours + ":" + s + " ";
								state_time.setText(starttime);

							}
						}).show();

			}
		});
		// The end time needs a start time first. In long-term mode neither branch matches, so the
		// tap does nothing.
		end_time.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (timeType.equals("1")) { // 工作日
					if (!TextUtils.isEmpty(state_time.getText().toString())) {
						new MyDateTimePickerDialog1(AddParkRenaltActivity.this,
								new MyDateTimePickerDialog1.OnTimeSetListener() {

									@Override
									public void onDateTimeSet(int year,
											int monthOfYear, int dayOfMonth,
											int hour, int minute) {
										String hours = "", minutes = "";
										hours = hour < 10 ? "0" + hour : String
												.valueOf(hour);
										minutes = minute < 10 ? "0" + minute
												: String.valueOf(minute);
										endtime = hours + ":" + minutes + " ";
										long statetimes = DateUtils
												.getDate4(starttime);
										long endtimes = DateUtils
												.getDate4(endtime);
										// 60*60*1000 is one hour in milliseconds, so the end must
										// be at least an hour after the start. With start "08:00
										// ", the end "08:59 " is refused and "09:00 " is accepted.
										if (endtimes - statetimes >= 60 * 60 * 1000) {
											end_time.setText(endtime);
										} else {
											Toast.makeText(
													getApplicationContext(),
													"出租时间至少一个小时",
													Toast.LENGTH_LONG).show();
										}

									}
								}).show();
					} else {
						Toast.makeText(getApplicationContext(), "请选择开始时间",
								Toast.LENGTH_LONG).show();
					}

				} else if (timeType.equals("2")) { // 临时
					if (!TextUtils.isEmpty(state_time.getText().toString())) {
						new MyDateTimePickerDialog1(AddParkRenaltActivity.this,
								new MyDateTimePickerDialog1.OnTimeSetListener() {

									@Override
									public void onDateTimeSet(int year,
											int monthOfYear, int dayOfMonth,
											int hour, int minute) {
										String hours = "", minutes = "";
										hours = hour < 10 ? "0" + hour : String
												.valueOf(hour);
										minutes = minute < 10 ? "0" + minute
												: String.valueOf(minute);
										endtime = hours + ":" + minutes + " ";
										// In temporary mode the one-hour rule applies only when
										// the start and end date texts are equal. Across different
										// days any end time is accepted, e.g. 22:00 to 06:00.
										if (tem_state_deta
												.getText()
												.toString()
												.equals(tem_end_date.getText()
														.toString())) {
											long statetimes = DateUtils
													.getDate4(starttime);
											long endtimes = DateUtils
													.getDate4(endtime);
											if (endtimes - statetimes >= 60 * 60 * 1000) {
												end_time.setText(endtime);
											} else {
												Toast.makeText(
														getApplicationContext(),
														"出租时间至少一个小时",
														Toast.LENGTH_LONG)
														.show();
											}
										} else {
											end_time.setText(endtime);
										}

									}
								}).show();
					} else {

						Toast.makeText(getApplicationContext(), "请选择开始时间",
								Toast.LENGTH_LONG).show();
					}

				}

			}
		});

		// Validates the form in a fixed order and stops at the first problem with a toast:
		// schedule, community, renter, space number, phone, price, address, longitude, latitude.
		// Only when all pass does it fill renaltentity and call getData, which checks the balance
		// before anything is sent.
		add_parkrenalt_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				renaltentity = new ParkRenaltEntity();
				String strAddr = parkrenalt_address.getText().toString()
						.trim();

				String strName = parkrenalt_name.getText().toString().trim();
				String carnum = carnum_edit.getText().toString();

				String strUser = parkrenalt_user.getText().toString().trim();
				String strPhone = parkrenalt_phone.getText().toString().trim();
				String strMoney = parkrenalt_money.getText().toString().trim();
				String strDes = parkrenalt_des.getText().toString().trim();

				// Long-term mode checks only the end date, because its end picker will not open
				// before a start date is shown.
				if (timeType.equals("0") && // 长租
						(TextUtils.isEmpty(end_deta.getText().toString()))) {
					Toast.makeText(getApplicationContext(), "请选择出租日期",
							Toast.LENGTH_LONG).show();
				} else {
					if (timeType.equals("1")) {// 工作日出租
						if (TextUtils.isEmpty(week_end_date.getText()
								.toString())) {
							Toast.makeText(getApplicationContext(), "请选择出租日期",
									Toast.LENGTH_LONG).show();
							return;
						} else {
							// An empty weeklist means no day is selected.
							if (weeklist.size() > 0) {

							} else {
								Toast.makeText(getApplicationContext(),
										"请选择出租星期", Toast.LENGTH_LONG).show();
								return;
							}
						}
						if (TextUtils.isEmpty(end_time.getText().toString())) {
							Toast.makeText(getApplicationContext(), "请选择出租时段",
									Toast.LENGTH_LONG).show();
							return;
						}
						// The days are joined in tap order with no separator, e.g. weeklist
						// ["1","3","5"] gives "135".
						weekbuffer = new StringBuffer();
						for (int i = 0; i < weeklist.size(); i++) {
							weekbuffer.append(weeklist.get(i));
						}

					}
					if (timeType.equals("2")) { // 临时
						if (!TextUtils.isEmpty(tem_end_date.getText()
								.toString())) {

						} else {
							Toast.makeText(getApplicationContext(), "请选择出租日期",
									Toast.LENGTH_LONG).show();
							return;
						}
						if (TextUtils.isEmpty(end_time.getText().toString())) {
							Toast.makeText(getApplicationContext(), "请选择出租时段",
									Toast.LENGTH_LONG).show();
							return;
						}
					}
					// lettime shapes, after trimming the trailing spaces the pickers add: "0"
					// gives "start~end"; "1" gives "start~end,days,from~to", such as
					// "S~E,135,08:00~18:00"; "2" gives "start~end,from~to". initRegisterData
					// splits the same shapes on "," and "~".
					strdate = new StringBuffer();

					if (timeType.equals("0")) { // 长租
						String sdate = state_deta.getText().toString().trim();
						String edate = end_deta.getText().toString().trim();
						strdate.append(sdate).append("~").append(edate);
					} else if (timeType.equals("1")) {
						String sdate = week_state_deta.getText().toString()
								.trim();
						String edate = week_end_date.getText().toString()
								.trim();
						String stime = state_time.getText().toString().trim();
						String etime = end_time.getText().toString().trim();
						strdate.append(sdate).append("~").append(edate)
								.append(",").append(weekbuffer).append(",")
								.append(stime).append("~").append(etime);
					} else if (timeType.equals("2")) {
						String sdate = tem_state_deta.getText().toString()
								.trim();
						String edate = tem_end_date.getText().toString().trim();
						String stime = state_time.getText().toString().trim();
						String etime = end_time.getText().toString().trim();
						strdate.append(sdate).append("~").append(edate)
								.append(",").append(stime).append("~")
								.append(etime);
					}

					renaltentity.setTimeBuffer(strdate);
					if (TextUtils.isEmpty(strName)) {
						Toast.makeText(AddParkRenaltActivity.this, "请选择小区！",
								Toast.LENGTH_SHORT).show();
						parkrenalt_name.requestFocus();
					} else {
						// The community number travels with the name, since picking a community
						// sets both together.
						renaltentity.setNumber(communtityId);
						renaltentity.setParkname(strName);
						if (TextUtils.isEmpty(strUser)) {
							Toast.makeText(AddParkRenaltActivity.this,
									"请输入出租人！", Toast.LENGTH_SHORT).show();
							parkrenalt_user.requestFocus();
						} else {
							renaltentity.setUsername(strUser);
								if (TextUtils.isEmpty(carnum)) {
									Toast.makeText(AddParkRenaltActivity.this,
											"请输入车位号！", Toast.LENGTH_SHORT).show();
									carnum_edit.requestFocus();
								}else{
									renaltentity.setSpaceno(carnum);
								// isMobileNO runs before the empty check, but an empty phone is
								// reported first.
								boolean isphone = ValidCheckUtil
										.isMobileNO(strPhone);
								if (TextUtils.isEmpty(strPhone)) {
									Toast.makeText(AddParkRenaltActivity.this,
											"请输入联系电话！", Toast.LENGTH_SHORT)
											.show();
									parkrenalt_phone.requestFocus();

								} else if (!isphone) {
									Toast.makeText(AddParkRenaltActivity.this,
											"请输入正确的联系方式",
											Toast.LENGTH_SHORT).show();
									parkrenalt_phone.requestFocus();
								} else {
									// Shows the accepted number back to the user before
									// continuing.
									Toast.makeText(AddParkRenaltActivity.this,
											strPhone, Toast.LENGTH_SHORT)
											.show();
									renaltentity.setPhone(strPhone);
									if (TextUtils.isEmpty(strMoney)) {
										Toast.makeText(
												AddParkRenaltActivity.this,
												"请输入出租金额！",
												Toast.LENGTH_SHORT).show();
										parkrenalt_money.requestFocus();
									} else {

										// parseDouble throws NumberFormatException for text that
										// is not a number. Zero and negative prices are refused
										// with a toast.
										if (Double.parseDouble(strMoney) > 0) {
											if (strMoney.contains("元/小时")) {
												int pri = (int) Math.round(Double
														.parseDouble(strMoney
																.split(" ")[0]) * 100);
												renaltentity
														.setMoney(pri + "");
											} else {
												// The price is sent in hundredths, rounded to the
												// nearest: "12.5" becomes 1250 and "0.019" becomes
												// 2.
												int pri = (int) Math.round(Double
														.parseDouble(strMoney) * 100);
												renaltentity
														.setMoney(pri + "");
											}
											if (TextUtils.isEmpty(strAddr)) {
												Toast.makeText(
														AddParkRenaltActivity.this,
														"请输入出租地址！",
														Toast.LENGTH_SHORT)
														.show();
												parkrenalt_address
														.requestFocus();
											} else {
												renaltentity
														.setAddress(strAddr);
												// The coordinates are taken as shown in the text
												// views. Both must be non-empty, and a missing one
												// gives the same toast either way.
												if (!TextUtils
														.isEmpty(lng_textview
																.getText()
																.toString()
																.trim())) {
													renaltentity
															.setLng(lng_textview
																	.getText()
																	.toString()
																	.trim());
													if (!TextUtils
															.isEmpty(lat_textview
																	.getText()
																	.toString()
																	.trim())) {
														renaltentity
																.setLat(lat_textview
																		.getText()
																		.toString()
																		.trim());

														// sbstr starts empty and becomes sb once at least
														// one image name is appended, so an empty sbstr
														// means there are no images.
														StringBuffer sbstr = new StringBuffer();
														if (!TextUtils
																.isEmpty(strDes)) { // 车位描述
															renaltentity
																	.setDes(strDes);
														}
														if (!TextUtils
																.isEmpty(strUser)) {
															renaltentity
																	.setUsername(strUser);
														}
														
														StringBuffer sb =new StringBuffer();
														//车位id==-1发布新的车位
														List<String> jpglist= new ArrayList<String>();
													// A new space takes its images from urllist, the
													// uploads of this session. An edited space takes
													// them from urls, which holds only images uploaded
													// while editing, not those loaded from the server.
													if("-1".equals(id)){
														if (urllist.size()>0) {
															
														
														String smljpg=urllist.get(0);
														String  smlstr=smljpg.substring(42);
														
														// 截取每个图片地址中的文件名
														for (int i = 0; i < urllist.size(); i++) {
															
															String bigjpg=urllist.get(i);
															// Keeps each URL from index 42 on; a URL shorter
															// than 42 characters throws
															// StringIndexOutOfBoundsException.
															String biggstr=bigjpg.substring(42);
															jpglist.add(biggstr);
														}
														}
														// 用逗号拼接所有图片
														if (jpglist.size()>0) {
															for (int i = 0; i < jpglist.size(); i++) {
																String bigstring = jpglist.get(i);
																// Each name is followed by a comma: names a.jpg and
																// b.jpg give "a.jpg,b.jpg,", and the trailing comma
																// is cut before sending.
																sbstr=sb.append(bigstring).append(",");
															}
														}
													}else{
														if (urls.size()>0) {
															String smljpg=urls.get(0);
															String  smlstr=smljpg.substring(42);
															
															// 截取每个图片地址中的文件名
															for (int i = 0; i < urls.size(); i++) {
																
																String bigjpg=urls.get(i);
																String biggstr=bigjpg.substring(42);
																jpglist.add(biggstr);
															}
														}
            // 用逗号拼接所有图片
														if (jpglist.size()>0) {
															for (int i = 0; i < jpglist.size(); i++) {
																String bigstring = jpglist.get(i);
																sbstr=sb.append(bigstring).append(",");
															}
														}
														
													}
														//图片不为空
														if (!TextUtils.isEmpty(sbstr)) {
															//去除最后一个逗号
															renaltentity.setImgFile(sbstr.deleteCharAt(sbstr.length()-1));
														} else{
															// With no images an empty buffer is stored, so
															// addRegisterData leaves out the photo parameter.
															renaltentity.setImgFile(sbstr);}
														
														// Starts the balance check. The publish itself
														// happens in handler case 1.
														getData();
													} else {
														Toast.makeText(
																getApplicationContext(),
																"请选择车位位置",
																Toast.LENGTH_LONG)
																.show();
													}
												} else {
													Toast.makeText(
															getApplicationContext(),
															"请选择车位位置",
															Toast.LENGTH_LONG)
															.show();
												}
											}
										} else {

											Toast.makeText(
													getApplicationContext(),
													"出租金额不能为0元",
													Toast.LENGTH_SHORT).show();

										}
									}
								}
							}
						}
					}
						}
			}
		});
	}

	// 根据车位id 获取其他的资料
	private void initRegisterData() {
		// Loads the space by id and fills the form. On result "0" it restores every field, the
		// schedule mode and the weekday buttons. It then decides by state whether the form can be
		// edited and hands the image URLs to handler case 11. Any exception while reading the
		// reply, including a missing field or a malformed lettime, ends in the server-error toast.
		lodingdialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("id", id);

		// This HttpUtils instance may serve replies from its cache for up to 60 seconds.
		httpUtils.configCurrentHttpCacheExpiry(1000 * 60);
		httpUtils
				.send(HttpRequest.HttpMethod.POST, WeiboConstants.urladdr
						+ "getSpaceDetail.do", requestParams,
						new RequestCallBack<String>() {
							public void onFailure(HttpException error,
									String msg) {
								lodingdialog.dismiss();
							}

							public void onSuccess(ResponseInfo<String> responseInfo) {
								lodingdialog.dismiss();
								String str = responseInfo.result;
								Gson gson = new Gson();
								try {
									ResCodeInfoList spaceDetail = gson.fromJson(str,
											ResCodeInfoList.class);
									if (spaceDetail.getResult().equals("0")) { // 请求信息成功
										title_tx.setText("修改车位");
										parkrenalt_name.setText(spaceDetail
												.getName());
										parkrenalt_user.setText(spaceDetail
												.getLinkman());
										parkrenalt_phone.setText(spaceDetail
												.getLinkphone());
										// The server price is in hundredths and is shown with two
										// decimals: 1250 becomes "12.50".
										float price = Integer
												.parseInt(spaceDetail.getPrice()) / 100f;
									
										DecimalFormat df = new DecimalFormat("0.00");
										String priceStr = df.format(price);
										carnum_edit.setText(spaceDetail
												.getSpaceno());
										parkrenalt_money.setText(priceStr);
										parkrenalt_address
												.setText(spaceDetail.getAddr());
										parkrenalt_des.setText(spaceDetail
												.getDes());
										lng_textview.setText(spaceDetail
												.getLng());
										lat_textview.setText(spaceDetail
												.getLat());
										// Keeping the stored number lets an unchanged community be
										// resubmitted without opening the popup.
										communtityId = spaceDetail.getNumber(); // 记录小区编号
										// Mode "0" leaves timeType at its default "0", so only the
										// dates and the button colours are restored; lettime here
										// is "start~end".
										if (spaceDetail.getMode().equals("0")) {
											String date = spaceDetail
													.getLettime();
											state_deta.setText(date.split("~")[0]);
											end_deta.setText(date.split("~")[1]);
											changzu_btn
													.setBackgroundColor(Color.rgb(
															82, 177, 221));
											changzu_btn.setTextColor(Color.WHITE);
											work_btn.setBackgroundColor(Color.rgb(
													219, 219, 219));
											work_btn.setTextColor(Color.rgb(17, 17,
													17));
											temporary_btn
													.setBackgroundColor(Color.rgb(
															219, 219, 219));
											temporary_btn.setTextColor(Color.rgb(
													17, 17, 17));
										} else if (spaceDetail.getMode().equals(
												"1")) {
											String lettime = spaceDetail
													.getLettime();
											 // Mode "1" lettime has three comma parts, e.g.
											 // "S~E,135,08:00~18:00": the dates, the weekday
											 // digits and the daily hours.
											 String date = lettime.split(",")[0];
											String weekstr = lettime.split(",")[1];
											String time = lettime.split(",")[2];
											timeType = "1";
											// startdate and starttime are restored because the
											// end-date and end-time pickers compare against them.
											startdate = date.split("~")[0];
											starttime = time.split("~")[0];
											week_state_deta.setText(date.split("~")[0]);
											week_end_date.setText(date.split("~")[1]);
											state_time.setText(time.split("~")[0]);
											end_time.setText(time.split("~")[1]);
											// setweek adds each digit to weeklist. A digit outside
											// "1" to "7" is still added but colours no button.
											char[] cs= weekstr.toCharArray();

											for (char ch : cs) {
											
												setweek(ch);
											}
											week_ll.setVisibility(View.VISIBLE);
											time_ll.setVisibility(View.VISIBLE);
											deta_layout.setVisibility(View.GONE);
											week_layout.setVisibility(View.VISIBLE);
											work_btn.setBackgroundColor(Color.rgb(
													82, 177, 221));
											work_btn.setTextColor(Color.WHITE);
											changzu_btn
													.setBackgroundColor(Color.rgb(
															219, 219, 219));
											changzu_btn.setTextColor(Color.rgb(17,
													17, 17));

											temporary_btn
													.setBackgroundColor(Color.rgb(
															219, 219, 219));
											temporary_btn.setTextColor(Color.rgb(
													17, 17, 17));
										} else if (spaceDetail.getMode().equals(
												"2")) {
											// Mode "2" lettime has two parts, the dates and the
											// daily hours. startdate is not restored, because the
											// temporary end picker reads the start from its text
											// view.
											String lettime = spaceDetail
													.getLettime();
											String date = lettime.split(",")[0];

											String time = lettime.split(",")[1];
											timeType = "2";
											starttime = time.split("~")[0];
											tem_state_deta.setText(date.split("~")[0]);
											tem_end_date.setText(date.split("~")[1]);
											state_time.setText(time.split("~")[0]);
											end_time.setText(time.split("~")[1]);
											time_ll.setVisibility(View.VISIBLE);
											deta_layout.setVisibility(View.GONE);
											tem_layout.setVisibility(View.VISIBLE);
											temporary_btn
													.setBackgroundColor(Color.rgb(
															82, 177, 221));
											temporary_btn.setTextColor(Color.WHITE);
											changzu_btn
													.setBackgroundColor(Color.rgb(
															219, 219, 219));
											changzu_btn.setTextColor(Color.rgb(17,
													17, 17));
											work_btn.setBackgroundColor(Color.rgb(
													219, 219, 219));
											work_btn.setTextColor(Color.rgb(17, 17,
													17));
										}
										// Only state "0" attaches the listeners and sets the
										// submit label. States "1" and "2" report that the space
										// passed review, and any other state reports it expired.
										// In those cases getState locks the text fields, and since
										// no listeners are set, every button stays inert.
										if ("0".equals(spaceDetail.getState())) { // 可修改的车位
											setListener();

											add_parkrenalt_btn.setText("提  交");
										} else if ("2".equals(spaceDetail.getState())) {

											add_parkrenalt_btn
													.setText("已通过审核，不可修改");
											getState();
										} else if ("1".equals(spaceDetail.getState())) {

											add_parkrenalt_btn
													.setText("已通过审核，不可修改");
											getState();
										} else { // 已过期车位
											add_parkrenalt_btn.setText("已过期，不可修改");
											getState();
										}

										//车位图片初始化，请求图片列表
										List<ImageUrl> imglist = spaceDetail.getImglist();
										// The URLs go to the handler, which assigns strlist and
										// builds the grid adapter.
										List<String> urllists= new ArrayList<String>();
										for (int i = 0; i < imglist.size(); i++) {
											String urlstr = imglist.get(i).getUrl();
											urllists.add(urlstr);
										}
										Message message = new Message();
										message.what = 11;
										message.obj = urllists;
										handler.sendMessage(message);
									} else if (spaceDetail.getResult().equals("1")) { // 服务器异常
										// Result "1" switches the title to adding, and the form
										// stays without listeners.
										title_tx.setText("添加车位");
										if (tag.equals("0")) {
											Toast.makeText(getApplicationContext(),
													"服务器异常，请稍候", Toast.LENGTH_SHORT)
													.show();
										}

									}
								} catch (Exception e) {
									Toast.makeText(getApplicationContext(),
											"服务器异常，请稍候", Toast.LENGTH_SHORT)
											.show();
								}

							}

							// This colours the button and adds the day to weeklist, so the
							// first tap on a pre-highlighted day removes that day.
							private void setweek(char ch) {
								String str = String.valueOf(ch);
								weeklist.add(str);
								if (str.equals("1")) {
									monday.setBackgroundColor(Color.rgb(82, 177, 221));	monday.setTextColor(Color.WHITE);
								} else if (str.equals("2")) {
									tuesday.setBackgroundColor(Color.rgb(82, 177, 221));	tuesday.setTextColor(Color.WHITE);
								} else if (str.equals("3")) {
									wedesday.setBackgroundColor(Color.rgb(82, 177, 221));	wedesday.setTextColor(Color.WHITE);
								} else if (str.equals("4")) {
									thursday.setBackgroundColor(Color.rgb(82, 177, 221));	thursday.setTextColor(Color.WHITE);
								} else if (str.equals("5")) {
									friday.setBackgroundColor(Color.rgb(82, 177, 221));	friday.setTextColor(Color.WHITE);
								} else if (str.equals("6")) {
									saturday.setBackgroundColor(Color.rgb(82, 177, 221));		saturday.setTextColor(Color.WHITE);
								} else if (str.equals("7")) {
									sunday.setBackgroundColor(Color.rgb(82, 177, 221));		sunday.setTextColor(Color.WHITE);
								}
								
							}
					});
	}

	/**
	 * Binds every view field. The contact fields are prefilled from the preferences read in
	 * onCreate, so name and phone must be read before this runs.
	 */
	private void initView() {
		// 注册信息
		comment_list = (ListView) findViewById(R.id.comment_list);
		parkrenalt_name = (TextView) findViewById(R.id.parkrenalt_name);
		parkrenalt_user = (EditText) findViewById(R.id.parkrenalt_user);
		parkrenalt_phone = (EditText) findViewById(R.id.parkrenalt_phone);
		parkrenalt_user.setText(name);
		parkrenalt_phone.setText(phone);
		parkrenalt_money = (EditText) findViewById(R.id.parkrenalt_money);
		parkrenalt_address = (EditText) findViewById(R.id.parkrenalt_address);
		parkrenalt_des = (EditText) findViewById(R.id.parkrenalt_des);
		carnum_edit = (EditText) findViewById(R.id.carnum_edit);
		addpark_back_btn = (Button) findViewById(R.id.addpark_back_btn);
		lng_textview = (TextView) findViewById(R.id.lng_textview);
		lat_textview = (TextView) findViewById(R.id.lat_textview);
		addlnglat_tv = (TextView) findViewById(R.id.addlnglat_tv);
		notouch = (ScrollView) findViewById(R.id.notouch);
		week_state_deta = (TextView) findViewById(R.id.week_state_deta);
		week_end_date = (TextView) findViewById(R.id.week_end_date);
		tem_state_deta = (TextView) findViewById(R.id.tem_state_deta);
		tem_end_date = (TextView) findViewById(R.id.tem_end_date);
		deta_layout = (LinearLayout) findViewById(R.id.deta_layout);
		week_layout = (LinearLayout) findViewById(R.id.week_layout);
		tem_layout = (LinearLayout) findViewById(R.id.tem_layout);
		gridview_ly = (LinearLayout) findViewById(R.id.gridview_ly);
		changzu_btn = (Button) findViewById(R.id.changzu_btn);

		work_btn = (Button) findViewById(R.id.work_btn);
		temporary_btn = (Button) findViewById(R.id.temporary_btn);
		// 星期几
		monday = (Button) findViewById(R.id.monday);
		tuesday = (Button) findViewById(R.id.tuesday);
		wedesday = (Button) findViewById(R.id.wedesday);
		thursday = (Button) findViewById(R.id.thursday);
		friday = (Button) findViewById(R.id.friday);
		saturday = (Button) findViewById(R.id.saturday);
		sunday = (Button) findViewById(R.id.sunday);
		// 日期
		state_deta = (TextView) findViewById(R.id.state_deta);
		end_deta = (TextView) findViewById(R.id.end_deta);
		// 时间段
		state_time = (TextView) findViewById(R.id.state_time);
		end_time = (TextView) findViewById(R.id.end_time);
		week_ll = (LinearLayout) findViewById(R.id.week_ll);
		time_ll = (LinearLayout) findViewById(R.id.time_ll);
		mapdhedit_zu = (EditText) mMenuView.findViewById(R.id.mapdhedit_zu);
		mapdhshearchbutton_zu = (ImageButtonDefind) mMenuView
				.findViewById(R.id.mapdhshearchbutton_zu);
		// 相册九宫格对象
		parkrenalt_gridview = (MyGridView) findViewById(R.id.parkrenalt_gridview);
		commentlist_ly = (LinearLayout) findViewById(R.id.commentlist_ly);
		add_parkrenalt_btn = (Button) findViewById(R.id.add_parkrenalt_btn);
		parkrenalt_imgup = (Button) findViewById(R.id.parkrenalt_imgup);
		title_tx = (TextView) findViewById(R.id.title_tx);

	}

	// 模糊请求小区
	private void searchCommunities(String strkey, String url, final String iswhere) {
		// Posts the keyword as "key". On result "0" with at least one match, it rebinds the popup
		// list to foundCommunities with the given tag. The popup is not reopened here, because the
		// search box sits inside it. An empty list and a non-"0" result each give a toast.
		lodingdialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();

		requestParams.addBodyParameter("key", strkey);
		httpUtils.configCurrentHttpCacheExpiry(1000 * 60);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
				new RequestCallBack<String>() {
					public void onFailure(HttpException error,
							String msg) {
						lodingdialog.dismiss();
					}

					@SuppressWarnings("unchecked")
					public void onSuccess(ResponseInfo<String> responseInfo) {
						lodingdialog.dismiss();
						String str = responseInfo.result;
						Gson gson = new Gson();
						try {
							CommunityCodeList communities = gson.fromJson(str,
									CommunityCodeList.class);
							if (communities.getResult().equals("0")) {
								foundCommunities = communities.getList(); // 全部小区
								if(foundCommunities.size() > 0){
									communityAdapter = new CommunityAdapter(AddParkRenaltActivity.this,foundCommunities);
									lisView.setAdapter(communityAdapter);
									lisView.setOnItemClickListener(new MyOnItemClick(
											iswhere));
								}else{
									Toast.makeText(getApplicationContext(), "没有找到该小区", Toast.LENGTH_SHORT).show();
								}
							
							}else{
								Toast.makeText(getApplicationContext(), "服务器异常", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(), "服务器异常", Toast.LENGTH_SHORT).show();
						}
					}
				});

	}

	/* 判断是否SD卡以安装 */
	private boolean isSDExit() {
		// True only when the external storage state is MEDIA_MOUNTED; a read-only mount reports a
		// different state and does not count.
		return TextUtils.equals(Environment.MEDIA_MOUNTED,
				Environment.getExternalStorageState());
	}

	// 点击上传文件
	private void loadImag() {
		// Offers the camera or the gallery. Both answers come back through onActivityResult with
		// RESULT_OK.
		new AlertDialog.Builder(this)
				.setTitle("上传照片")
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							// When checkIsLanchCamera returns false, the camera never opens and a
							// storage-space toast is shown.
							if(CommonUtils.checkIsLanchCamera(AddParkRenaltActivity.this) == false){
								Toast.makeText(getApplicationContext(),
										"SD卡存储卡或相机可用内存空间不足,请清理后重试", Toast.LENGTH_SHORT).show();
								return;
							}
							
							Intent startCustomCameraIntent = new Intent(
									AddParkRenaltActivity.this,
									CameraActivity.class);
							startActivityForResult(startCustomCameraIntent, REQUEST_CAMERA);

							break;
						case 1:

							CameraPhoto_Num = System.currentTimeMillis();
							Intent openAlbumIntent = new Intent(
									Intent.ACTION_GET_CONTENT);
							openAlbumIntent.setType("image/*");
							startActivityForResult(openAlbumIntent,
									CHOOSE_PICTURE);
							break;
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/*
	 * 获取uri转path
	 */
	public String GetPath(Uri uri) {
		// Uses the Uri path directly when it names an existing file; otherwise it asks PathUtils.
		// Any exception there yields null, which callers must check.
		String path = uri.getPath();
		File mfile = new File(path);
		if (mfile.exists()) {
			path = mfile.getPath();
		} else {
			try {
				path = PathUtils.getPath(this, uri);

			} catch (Exception e) {
				e.printStackTrace();
				path = null;
			}
		}
		return path;
	}

	/**
	 * Shows the loading dialog and uploads the picked file on a worker thread. The reply reaches
	 * handler case 10 as a string, and that case dismisses the dialog. The upload sends tempF
	 * itself: the compressed file only decides whether the upload starts, and when it is null
	 * nothing is uploaded.
	 */
	private void CheckImageLength(final File tempF) {
		lodingdialog.show();
		long length = tempF.length();
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inPurgeable = true;
		options.inInputShareable = true;

		File compressedPicUrl = DrawableUtils.getCompressedPicUrl (tempF);
		if (compressedPicUrl!=null) {
		
			try {
				new Thread() {
					@Override
					public void run() {
						// uploadFile runs off the main thread. Its reply is passed on as message
						// 10, so the views are touched only on the handler's thread.
						String str = UploadUtil.uploadFile(tempF,
								serverAddPrefix + "uploadParkImg.do");
						Message message = new Message();
						message.what = 10;
						message.obj = str;
						handler.sendMessage(message);
					}
				}.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnIntent);
		// Result code 10 comes from MapEditParkActivity and is checked before RESULT_OK, so a map
		// pick never enters the switch below.
		if (10 == resultCode) { // 从地图上获取到了点击位置
			String strLat = imageReturnIntent.getStringExtra("lat");
			String strLng = imageReturnIntent.getStringExtra("lng");
			lat_textview.setText(strLat);
			lng_textview.setText(strLng);
		}
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CAMERA:
				
					// 照相生成的Uri
					if (requestCode == REQUEST_CAMERA) {
						// The camera path reads the Uri from the returned intent.
						this.photoUri = imageReturnIntent.getData();
						File file = new File(photoUri.getPath());
						CheckImageLength(file);
					}
				break;
			case CHOOSE_PICTURE:
				// 本地相册的Uri
				if (imageReturnIntent != null) {
					Uri uri = imageReturnIntent.getData();
					// When the Uri path names no existing file, GetPath resolves it. If that also
					// fails, the pick is dropped without a message.
					String path = uri.getPath();

					File f = new File(path);
					if (!f.exists()) {
						path = this.GetPath(uri);
						if (path != null) {
							f = new File(path);
						}
					}
					if (f.exists()) {
						CheckImageLength(f);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Runs on the main thread and receives results from worker threads and network callbacks: 10
	 * is an upload reply, 1 the account lookup and 11 the image list of a loaded space.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// This is the result of an upload thread. An empty string means the upload returned
			// nothing. Every reply dismisses the loading dialog.
			case 10:
				String str = (String) msg.obj;
				if (TextUtils.isEmpty(str)) {
					Toast.makeText(getApplicationContext(), "网络超时，请稍候再试...",
							Toast.LENGTH_LONG).show();
					lodingdialog.dismiss();
				} else {
					try {
						entity = ImgXmlpares.parser(str);
						// An unreadable reply gives no entity and counts as a failed upload.
						if (entity != null && "YES".equals(entity.getResult())) {
							lodingdialog.dismiss();
							// The stored URL is the reply's url joined directly to its filename.
							// Submit later keeps this string from index 42 on.
							urllist.add(entity.getUrl()+entity.getFilename());
							gridview_ly.setVisibility(View.VISIBLE);
							// A new space creates the grid adapter on its first upload. In edit
							// mode the adapter from case 11 already wraps strlist, so adding to
							// strlist and notifying refreshes the grid.
							if ("-1".equals(id)) {
								if (adapter == null) {
									adapter = new GridImageAdapter(
											getApplicationContext(), urllist);
									parkrenalt_gridview.setAdapter(adapter);
								} else {
									adapter.notifyDataSetChanged();
								}
							} else {
								strlist.add(entity.getUrl()+entity.getFilename());
								urls.add(entity.getUrl()+entity.getFilename());
								
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
							}
							// The viewer listener is attached after each successful upload, so a
							// tap on any thumbnail opens it.
							parkrenalt_gridview.setOnItemClickListener(listener);

						} else {
							Toast.makeText(getApplicationContext(), "上传失败",
									Toast.LENGTH_SHORT).show();
							lodingdialog.dismiss();
						}
					} catch (XmlPullParserException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				break;
			case 1:
				// Dismisses the dialog getData showed, before any outcome is checked, including
				// the null-map case.
				dialog.dismiss();
				Map<String, String> strmap = (Map<String, String>) msg.obj;
				// A failed or unreadable account lookup gives no map.
				if (strmap == null) {
					Toast.makeText(getApplicationContext(), "网络超时，请稍候再试...",
							Toast.LENGTH_LONG).show();
				} else if (strmap.get("result").equals("RESULT_OK")) {
					// Example: money 25000 passes minBalance 20000, while 19999 gives the recharge
					// toast.
					money = Integer.parseInt(strmap.get("money"));
					if (money >= minBalance) { // 账户余额达到最低金额才能发布车位
						// id picks the endpoint; the same renaltentity goes to both.
						if (id.equals("-1")) { // 发布车位
							addRegisterData(renaltentity, new StringBuilder(WeiboConstants.urladdr)
									.append("addParkSpace.do")
									.toString());
						} else { // 修改车位信息
							addRegisterData(renaltentity, new StringBuilder(WeiboConstants.urladdr)
									.append("updateParkSpace.do")
									.toString());
						}

					} else {
						Toast.makeText(getApplicationContext(), "您的账户余额不足，请充值",
								Toast.LENGTH_LONG).show();

					}

				}

				break;
			case 11:
				// strlist becomes the server list itself, and later uploads in edit mode append to
				// it.
				strlist = (ArrayList<String>) msg.obj;
				adapter = new GridImageAdapter(getApplicationContext(), strlist); 
				parkrenalt_gridview.setAdapter(adapter);
				parkrenalt_gridview.setOnItemClickListener(listener);
				break;
			}

		}

	};

	// 请求小区列表
	private void initCommunityData(String url) {
		// Requests the full community list. On result "0" it opens the popup at the bottom of the
		// screen over improve_activity and binds data with tag "200". A non-"0" result only closes
		// the loading dialog.
		lodingdialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		httpUtils.configCurrentHttpCacheExpiry(1000 * 60);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
				new RequestCallBack<String>() {
					public void onFailure(HttpException error,
							String msg) {
						lodingdialog.dismiss();
					}

					@SuppressWarnings("unchecked")
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						lodingdialog.dismiss();
						String str = responseInfo.result;
						Gson gson = new Gson();
						try {
							CommunityCodeList communities = gson.fromJson(str,
									CommunityCodeList.class);
							if (communities.getResult().equals("0")) {
								data = communities.getList(); // 全部小区
								// Each load creates a new popup, all of them wrapping the same
								// mMenuView.
								poWindow = new MypopuWindow(
										getApplicationContext(), mMenuView);
								poWindow.showAtLocation((View) findViewById(R.id.improve_activity),
												Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								communityAdapter = new CommunityAdapter(AddParkRenaltActivity.this,
										data);
								lisView.setAdapter(communityAdapter);
								lisView.setOnItemClickListener(new MyOnItemClick(
										"200"));
							}
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(), "服务器异常", Toast.LENGTH_SHORT).show();
						}
					}
				});

	}

	/**
	 * Makes the text fields unfocusable so they cannot be edited. The community name, the dates
	 * and the buttons are not affected.
	 */
	private void getState() {
		parkrenalt_user.setFocusable(false);
		parkrenalt_phone.setFocusable(false);
		parkrenalt_money.setFocusable(false);
		parkrenalt_address.setFocusable(false);
		parkrenalt_des.setFocusable(false);
		carnum_edit.setFocusable(false);
	}

	/**
	 * Click listener for the popup list that remembers which list its adapter was built from.
	 */
	class MyOnItemClick implements OnItemClickListener {

		private String iswhere;

		public MyOnItemClick(String iswhere) {
			this.iswhere = iswhere;
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// "100" marks a list produced by the keyword search (foundCommunities); any other tag,
			// "200" in the code shown, indexes the full list (data). The position must index the
			// same list the adapter was built from.
			if ("100".equals(iswhere)) { // 模糊请求小区
				parkrenalt_name.setText(foundCommunities.get(arg2).getName());
				communtityId = foundCommunities.get(arg2).getNumber();
			} else {
				parkrenalt_name.setText(data.get(arg2).getName());
				communtityId = data.get(arg2).getNumber();
			}
			// Only initCommunityData sets poWindow, so the popup must have been opened that way
			// before a pick.
			poWindow.dismiss();

		}
	}

	// 发布或者修改车位
	private void addRegisterData(ParkRenaltEntity entity, final String url) {
		// Each call makes a fresh dialog and keeps it in the field, so the callbacks dismiss the
		// one shown here.
		dialog = new LoadingDialog(AddParkRenaltActivity.this);
		dialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		
		// The required parameters come from the entity. "id", "des", "photo" and "linkman" are
		// added only when present. "mode" reads timeType at send time, not from the entity.
		requestParams.addBodyParameter("name", entity.getParkname());
		requestParams.addBodyParameter("number", entity.getNumber());
		requestParams.addBodyParameter("spaceno", entity.getSpaceno());
		requestParams.addBodyParameter("lettime", entity.getTimeBuffer()
				.toString());
		requestParams.addBodyParameter("price", entity.getMoney());
		if (!id.equals("-1")) {
			requestParams.addBodyParameter("id", id);
		}
		if (!TextUtils.isEmpty(entity.getDes())) {
			requestParams.addBodyParameter("des", entity.getDes());
		}

		requestParams.addBodyParameter("addr", entity.getAddress());
		requestParams.addBodyParameter("lng", entity.getLng());
		requestParams.addBodyParameter("lat", entity.getLat());

		String imgurl = entity.getImgFile().toString();
		if (!TextUtils.isEmpty(imgurl)) {
			requestParams.addBodyParameter("photo", imgurl);
		}
		if (!TextUtils.isEmpty(entity.getUsername())) {
			requestParams.addBodyParameter("linkman", entity.getUsername());
		}

		requestParams.addBodyParameter("linkphone", entity.getPhone());
		requestParams.addBodyParameter("mode", timeType);
		// user is the account number in WeiboConstants, the same one the balance lookup uses.
		requestParams.addBodyParameter("user", WeiboConstants.usertel);
		httpUtils.configCurrentHttpCacheExpiry(1000 * 60);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
				new RequestCallBack<String>() {
					public void onFailure(HttpException error,
							String msg) {
						dialog.dismiss();
					}

					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						dialog.dismiss();
						String str = responseInfo.result;
						Gson gson = new Gson();
						try {
							CodeInfo codeInfo = gson.fromJson(str,
									CodeInfo.class);
							// Result "0" closes the form. Any other result, or an unreadable
							// reply, keeps it open with a failure toast.
							if (codeInfo.getResult().equals("0")) {
								Toast.makeText(getApplicationContext(), "发布成功",
										Toast.LENGTH_SHORT).show();
								finish();
							} else { // 发布失败
								Toast.makeText(getApplicationContext(), "发布失败",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(), "发布失败",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	// 获取账号信息
	private void getData() {
		// The account lookup runs on a worker thread and hands its map to handler case 1, which
		// dismisses the dialog; a failed or unreadable reply, or any exception, hands it no map.
		dialog.show();
		new Thread() {
			public void run() {
				try {
					AbsClient client = new AbsClient();
					// getAccountInfo and the parser run on this thread because they block.
					String strxml = client.getAccountInfo(WeiboConstants.usertel);
					Map<String, String> map = AccountInfoXml.parser(strxml);
					Message message = new Message();
					message.what = 1;
					message.obj = map;
					handler.sendMessage(message);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				} catch (XmlPullParserException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
			};
		}.start();

	}

	/**
	 * Edit mode only: the URLs uploaded while editing, which become the photo parameter on update.
	 */
	private List<String> urls = new ArrayList<String>();
	/**
	 * Opens the full-screen viewer at the tapped index with the list the grid shows: urllist for a
	 * new space, strlist when editing.
	 */
	private OnItemClickListener listener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Intent intent = new Intent(AddParkRenaltActivity.this,
					ImagePageActivity.class);
			if ("-1".equals(id)) {
				intent.putExtra("URLs", urllist);
			}else{
				intent.putExtra("URLs", strlist);
			}
			intent.putExtra("id", arg2);
			startActivity(intent);
		}
	};
	
		/**
		 * One handler for the six date views, switching on the view id. Each picker writes a
		 * zero-padded "year-month-day " string with a trailing space, e.g. month 3 and day 7 give
		 * "-03-07 ".
		 */
		private View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.state_deta: // 长租开始日期
					new MyDateTimePickerDialog(AddParkRenaltActivity.this,
							new MyDateTimePickerDialog.OnDateTimeSetListener() {

								@Override
								public void onDateTimeSet(int year,
										int monthOfYear, int dayOfMonth,
										int hour, int minute) {
									String month = "", s = "";
									month = monthOfYear < 10 ? "0"
											+ monthOfYear : String
											.valueOf(monthOfYear);
									s = dayOfMonth < 10 ? "0" + dayOfMonth
											: String.valueOf(dayOfMonth);
									// startdate is shared with the weekday start picker, so
									// whichever start is picked last overwrites it.
									startdate = year + "-" + month + "-" + s
											+ " ";
									state_deta.setText(startdate);
								}
							}).show();

					break;
				case R.id.end_deta: // 长租结束日期
					long longtime = DateUtils.getDate3(startdate);
					long longtime2 = DateUtils.getDate3(enddate);
					// The end date can be chosen only after a start date is shown.
					if (!TextUtils.isEmpty(state_deta.getText().toString())) {
						new MyDateTimePickerDialog(AddParkRenaltActivity.this,
								new MyDateTimePickerDialog.OnDateTimeSetListener() {

									@Override
									public void onDateTimeSet(int year,
											int monthOfYear, int dayOfMonth,
											int hour, int minute) {
										String month = "", day = "";
										month = monthOfYear < 10 ? "0"
												+ monthOfYear : String
												.valueOf(monthOfYear);
										day = dayOfMonth < 10 ? "0"
												+ dayOfMonth : String
												.valueOf(dayOfMonth);
										enddate = year + "-" + month + "-"
												+ day + " ";
										long statetime = DateUtils
												.getDate3(startdate);
										long endtime = DateUtils
												.getDate3(enddate);
										// 1000*3600*24 is one day in milliseconds, so the end must
										// be at least a day after startdate, and the same day is
										// refused.
										if (endtime - statetime >= 1000 * 3600 * 24) {
											end_deta.setText(enddate);
										} else {
											Toast.makeText(
													getApplicationContext(),
													"出租时段不能少于一天",
													Toast.LENGTH_LONG).show();
										}

									}
								}).show();
					} else {
						Toast.makeText(getApplicationContext(), "请选择开始日期",
								Toast.LENGTH_LONG).show();
					}
					break;
				case R.id.week_state_deta: // 工作日开始日期
					new MyDateTimePickerDialog(AddParkRenaltActivity.this,
							new MyDateTimePickerDialog.OnDateTimeSetListener() {

								@Override
								public void onDateTimeSet(int year,
										int monthOfYear, int dayOfMonth,
										int hour, int minute) {
									String month = "", s = "";
									month = monthOfYear < 10 ? "0"
											+ monthOfYear : String
											.valueOf(monthOfYear);
									s = dayOfMonth < 10 ? "0" + dayOfMonth
											: String.valueOf(dayOfMonth);
									startdate = year + "-" + month + "-" + s
											+ " ";
									week_state_deta.setText(startdate);
								}
							}).show();

					break;
				case R.id.week_end_date:
					if (!TextUtils
							.isEmpty(week_state_deta.getText().toString())) {
						new MyDateTimePickerDialog(
								AddParkRenaltActivity.this,
								new MyDateTimePickerDialog.OnDateTimeSetListener() {

									@Override
									public void onDateTimeSet(int year,
											int monthOfYear, int dayOfMonth,
											int hour, int minute) {
										String month = "", day = "";
										month = monthOfYear < 10 ? "0"
												+ monthOfYear
												: String.valueOf(monthOfYear);
										day = dayOfMonth < 10 ? "0"
												+ dayOfMonth : String
												.valueOf(dayOfMonth);
										// This enddate is a local and does not change the field
										// that long-term mode uses.
										String enddate = year + "-" + month
												+ "-" + day + " ";
										long statetime = DateUtils
												.getDate3(startdate);
										long endtime = DateUtils
												.getDate3(enddate);
										// A weekday rental needs a range of at least seven days:
										// the start plus six days is refused and the start plus
										// seven is accepted.
										if (endtime - statetime >= 1000 * 3600 * 24 * 7) {
											week_end_date.setText(enddate);
										} else {
											Toast.makeText(
													getApplicationContext(),
													"出租时段不能少于七天",
													Toast.LENGTH_LONG).show();
										}
									}
								}).show();
					} else {
						Toast.makeText(getApplicationContext(), "请选择开始日期",
								Toast.LENGTH_LONG).show();
					}
					break;
				case R.id.tem_state_deta: // 临时开始日期
					new MyDateTimePickerDialog(AddParkRenaltActivity.this,
							new MyDateTimePickerDialog.OnDateTimeSetListener() {

								@Override
								public void onDateTimeSet(int year,
										int monthOfYear, int dayOfMonth,
										int hour, int minute) {
									String month = "", s = "";
									month = monthOfYear < 10 ? "0"
											+ monthOfYear : String
											.valueOf(monthOfYear);
									s = dayOfMonth < 10 ? "0" + dayOfMonth
											: String.valueOf(dayOfMonth);
									String startdate = year + "-" + month + "-"
											+ s + " ";
									tem_state_deta.setText(startdate);
								}
							}).show();

					break;
				case R.id.tem_end_date:
					if (!TextUtils
							.isEmpty(tem_state_deta.getText().toString())) {
						new MyDateTimePickerDialog(AddParkRenaltActivity.this,
								new MyDateTimePickerDialog.OnDateTimeSetListener() {

									@Override
									public void onDateTimeSet(int year,
											int monthOfYear, int dayOfMonth,
											int hour, int minute) {
										String month = "", day = "";
										month = monthOfYear < 10 ? "0"
												+ monthOfYear : String
												.valueOf(monthOfYear);
										day = dayOfMonth < 10 ? "0"
												+ dayOfMonth : String
												.valueOf(dayOfMonth);
										String enddate = year + "-" + month
												+ "-" + day + " ";
										// 临时开始日期只显示在控件上，从控件读取
										long statetime = DateUtils
												.getDate3(tem_state_deta.getText().toString());
										long endtime = DateUtils
												.getDate3(enddate);
										// A temporary rental may end on its start day; only an
										// earlier end is refused.
										if (endtime - statetime >= 0) {
											tem_end_date.setText(enddate);
										} else {
											Toast.makeText(
													getApplicationContext(),
													"结束日期不能早于开始日期",
													Toast.LENGTH_LONG).show();
										}
									}
								}).show();
					} else {
						Toast.makeText(getApplicationContext(), "请选择开始日期",
								Toast.LENGTH_LONG).show();
					}
					break;
				}

			}
		};
	
	 /**
	  * Receives location fixes. The first non-null fix is stored as text and stops the client, so
	  * later map picks reuse that fix.
	  */
	 public class MyLocationListener implements BDLocationListener { 
		 
		 
		 @Override  
		 public void onReceiveLocation(BDLocation location) {  
			 if (location != null) {  
				 //位置信息返回正确  
				 mlat=location.getLatitude()+"";  
				 mlong=location.getLongitude()+""; 
				 mLocationClient.stop();
			 }  
		 }  
	 } 
	 OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
			@Override
			public void onGetPoiResult(PoiResult result) {
			}
			@Override
			public void onGetPoiDetailResult(PoiDetailResult result) {
			}
		};
}
