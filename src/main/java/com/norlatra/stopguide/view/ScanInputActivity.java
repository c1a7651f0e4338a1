/*
 * Lets the user record where a car was parked or look it up, depending on the "type" extra ("0"
 * parks, "1" finds). A spinner choice of car park sets a query-string prefix. The typed or scanned
 * space number is URL-encoded and appended, and the OK button sends the combined string to one of
 * two server endpoints on a worker thread. Replies are read as a JSON array whose first object
 * carries a "result" flag, and outcomes return through loveMessageHandler so that layout changes,
 * toasts and the jump to RoadNetTestActivity happen on the main thread.
 */
package com.norlatra.stopguide.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.menu.RoadNetTestActivity;
import com.menu.WeiboConstants;
import com.umeng.analytics.MobclickAgent;
import com.ralvonex.stopguide.drivertest.R;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ScanInputActivity extends Activity {
	private ArrayAdapter<String> adapter;
	private ArrayList<String> arraylist = new ArrayList<String>();
	private EditText carnum_edit;
	private Button input_ok_btn, input_del_btn, end_btn;
	private Spinner park_spinner;
	/**
	 * Query-string prefix for the chosen car park. It ends in "parkposition=" so the space number
	 * can be appended directly, and it stays null until the spinner reports a selection.
	 */
	private String scanStr;
	private String mtype;
	private String carNum;
	private LinearLayout scan_layout, scan_linearlayout;
	/**
	 * The space the user is looking from and the space where the car stands, as returned by
	 * getParkLook.do. They become the route's start and end points in handler case 1.
	 */
	private String findCurrentCW = "0";
	private String stopCurrentCW = "0";

	/**
	 * Floors of those two spaces. When they differ, no route is opened and a toast names the
	 * parking floor instead.
	 */
	private String findfloor = "-1";
	private String Stropfloor = "-1";

	/**
	 * Map service URLs and bounding-box corners from the find reply, passed unchanged as extras to
	 * RoadNetTestActivity. The defaults stand until a lookup succeeds.
	 */
	private String mapLayerUrl = "";
	private String queryLayerUrl = "";
	private String naLayerUrl = "";
	private String xMin = "0";
	private String yMin = "0";
	private String xMax = "0";
	private String yMax = "0";
	/**
	 * Filled from a successful park reply. The city falls back to "西安" when the server sends an
	 * empty value.
	 */
	private String strcity = "", strname = "", strcwh = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mtype = this.getIntent().getStringExtra("type");
		// Any value other than "0" or "1" shows no toast here, and the OK button then sends
		// nothing.
		if (mtype.equals("0")) {
			Toast.makeText(getApplicationContext(), "停车", Toast.LENGTH_SHORT)
					.show();
		} else if (mtype.equals("1")) {
			Toast.makeText(getApplicationContext(), "找车", Toast.LENGTH_SHORT)
					.show();
		}

		// The order matters: the list must be filled before initView builds the adapter from it,
		// and the views must exist before addlistener attaches to them.
		getDate();
		initView();
		addlistener();

	}

	private void getDate() {
		arraylist.add("大唐西市");
		arraylist.add("中医医院");
		arraylist.add("太奥广场");
		arraylist.add("咸阳机场一层");
		arraylist.add("咸阳机场二层");

	}

	private void initView() {
		setContentView(R.layout.activity_qr_scan_main);
		park_spinner = (Spinner) findViewById(R.id.sp_lspark);
		// The adapter wraps arraylist itself, so spinner positions 0–4 follow the order of
		// getDate's adds, which onItemSelected relies on.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arraylist);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		park_spinner.setAdapter(adapter);
		carnum_edit = (EditText) findViewById(R.id.carnum_edit);
		// 扫描到的车位号 (StopZxingActivity 传来), 没有时为空
		carnum_edit.setText(getIntent().getStringExtra("result"));
		input_ok_btn = (Button) findViewById(R.id.scan_input);
		input_del_btn = (Button) findViewById(R.id.scan_back);
		end_btn = (Button) findViewById(R.id.stopparkbutton);
		scan_layout = (LinearLayout) findViewById(R.id.stopparkmain);
		scan_linearlayout = (LinearLayout) findViewById(R.id.scan_ll);
	}

	private void addlistener() {
		park_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Each position picks a fixed parkno/parkfloor prefix; positions 0, 3 and 4 share
				// the same prefix. The toast shows the prefix that was chosen.
				if (arg2 == 0) {
					scanStr = "parkno=441419346896296&parkfloor=-2&parkposition=";
					Toast.makeText(ScanInputActivity.this, scanStr, Toast.LENGTH_LONG)
							.show();
				} else if (arg2 == 1) {
					scanStr = "parkno=871439947101421&parkfloor=-2&parkposition=";
					Toast.makeText(ScanInputActivity.this, scanStr, Toast.LENGTH_LONG)
							.show();
				} else if (arg2 == 2) {
					scanStr = "parkno=671426647331063&parkfloor=-1&parkposition=";
					Toast.makeText(ScanInputActivity.this, scanStr, Toast.LENGTH_LONG)
							.show();
				} else if (arg2 == 3) {
					scanStr = "parkno=441419346896296&parkfloor=-2&parkposition=";
					Toast.makeText(ScanInputActivity.this, scanStr, Toast.LENGTH_LONG)
							.show();
				} else if (arg2 == 4) {
					scanStr = "parkno=441419346896296&parkfloor=-2&parkposition=";
					Toast.makeText(ScanInputActivity.this, scanStr, Toast.LENGTH_LONG)
							.show();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		input_ok_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String carnum = carnum_edit.getText().toString().trim();
				// For example, with input " A 12 " the trimmed text "A 12" is encoded to "A%2012",
				// giving "...&parkposition=A%2012".
				String result = scanStr + Uri.encode(carnum);

				// The check runs on the trimmed text, so input made only of spaces is rejected
				// with a prompt.
				if (!TextUtils.isEmpty(carnum)) {
					if (mtype.equals("0")) {
						stopPark(WeiboConstants.usertel, WeiboConstants.Imei, result);
					} else if (mtype.equals("1")) {
						findPark(WeiboConstants.usertel, WeiboConstants.Imei, result);
					}

				} else {
					Toast.makeText(getApplicationContext(), "请输入车位号", Toast.LENGTH_LONG)
							.show();
				}
			}
		});

		input_del_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		end_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 停车接口
	// 参数 用户手机号
	// 手机唯一码
	// 盒子校验码
	private void stopPark(final String phone, final String phonecode,
			final String param) {
		// The request runs on a new thread because Android does not allow network I/O on the main
		// thread. Results reach the UI only through loveMessageHandler or runOnUiThread.
		Thread th = new Thread() {
			@Override
			public void run() {
				try {
					String url = WeiboConstants.urlpark + "updateParkStop.do";
					url += "?phone=" + phone;
					url += "&phonecode=" + phonecode;
					// param already starts with "parkno=", so the full URL reads
					// "...updateParkStop.do?phone=P&phonecode=I&parkno=...&parkposition=...".
					// Phone and phonecode are inserted without encoding.
					url += "&" + param;

					HttpClient httpClient = new DefaultHttpClient();
					HttpGet httpGet = new HttpGet(url);
					Log.e("url", "url:" + url);
					HttpResponse httpResponse = httpClient.execute(httpGet);
					// Only status 200 is handled. Any other status, a non-array body or a missing
					// key ends the thread without telling the user.
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						String result = EntityUtils.toString(httpResponse
								.getEntity());

						JSONArray dataArray = new JSONArray(result);

						JSONObject dataobject = dataArray.getJSONObject(0);
						System.out.println(dataobject);

						// "TRUE" sends message 0, which swaps the input layout for the
						// stopparkmain layout. "FALSE" shows a failure toast, and any other value
						// does nothing.
						if (dataobject.getString("result").trim()
								.equals("TRUE")) {
							loveMessageHandler.sendEmptyMessage(0);
							if (TextUtils.isEmpty(dataobject.getString("city"))) {
								strcity = "西安";
							} else {
								strcity = dataobject.getString("city");
							}
							strname = dataobject.getString("name");
							strcwh = dataobject.getString("parkposition");
						} else if (dataobject.getString("result").trim()
								.equals("FALSE")) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(ScanInputActivity.this, "停车失败", Toast.LENGTH_SHORT)
											.show();
								}
							});
						}
					}
				} catch (Exception e) {
				}
			}
		};
		th.start();
	}

	// 找车接口
	// 参数 用户手机号
	// 手机唯一码
	// 盒子校验码
	private void findPark(final String phone, final String phonecode, final String param) {
		Thread th = new Thread() {
			@Override
			public void run() {
				try {
					// The URL has the same shape as in stopPark but targets getParkLook.do.
					String url = WeiboConstants.urlpark + "getParkLook.do";
					url += "?phone=" + phone;
					url += "&phonecode=" + phonecode;
					url += "&" + param;

					HttpClient httpClient = new DefaultHttpClient();
					HttpGet httpGet = new HttpGet(url);
					Log.e("url", "url:" + url);
					HttpResponse httpResponse = httpClient.execute(httpGet);
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						String result = EntityUtils.toString(httpResponse.getEntity());

						JSONArray dataArray = new JSONArray(result);
						// 获取服务器信息
						JSONObject dataobject = dataArray.getJSONObject(0);
						System.out.println(dataobject);
						if (dataobject.getString("result").trim().equals("TRUE")) {
							// These fields are written on the worker thread before message 1 is
							// sent, and handler case 1 reads them.
							findCurrentCW = dataobject.getString("parklookposition");
							stopCurrentCW = dataobject.getString("parkstopposition");

							findfloor = dataobject.getString("parklookfloor");
							Stropfloor = dataobject.getString("parkstopfloor");

							mapLayerUrl = dataobject.getString("MAPLAYERURL");
							queryLayerUrl = dataobject.getString("QUERYLAYERURL");
							naLayerUrl = dataobject.getString("NALAYERURL");
							xMin = dataobject.getString("xMin");
							yMin = dataobject.getString("yMin");
							xMax = dataobject.getString("xMax");
							yMax = dataobject.getString("yMax");

							// For example, parklookfloor "-2" with parkstopfloor "-2" sends
							// message 1 to open the route. "-1" against "-2" sends message 3
							// naming floor -2. An empty parkstopposition sends message 2, and a
							// result other than "TRUE" sends message 4.
							if ((stopCurrentCW != null) && (!"".equals(stopCurrentCW))) {
								if (findfloor.equals(Stropfloor)) {
									loveMessageHandler.sendEmptyMessage(1);
								} else {
									Message msg = new Message();
									// The floor text travels in the message Bundle under "msg",
									// the key that handler case 3 reads.
									Bundle bundle = new Bundle();
									bundle.putString("msg", "您的爱车停在"
											+ Stropfloor
											+ "层，请前往就近通道到"
											+ Stropfloor
											+ "层寻找爱车!");
									msg.setData(bundle);
									msg.what = 3;
									loveMessageHandler.sendMessage(msg);
								}
							} else {
								loveMessageHandler.sendEmptyMessage(2);
							}
						} else {
							loveMessageHandler.sendEmptyMessage(4);
						}
					}
				} catch (Exception e) {
				}
			}
		};
		th.start();
	}

	/**
	 * The handler is built while the activity is constructed on the main thread, so handleMessage
	 * runs on the main looper and may touch views. Codes: 0 parked, 1 open route, 2 no record, 3
	 * other floor, 4 lookup failed.
	 */
	private Handler loveMessageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				scan_layout.setVisibility(View.VISIBLE);
				scan_linearlayout.setVisibility(View.GONE);
				break;

			case 1:

				Intent intent = new Intent(getApplicationContext(),
						RoadNetTestActivity.class);
				intent.putExtra("startPoint", findCurrentCW);
				intent.putExtra("endPoint", stopCurrentCW);
				intent.putExtra("MAPLAYERURL", mapLayerUrl);
				intent.putExtra("QUERYLAYERURL", queryLayerUrl);
				intent.putExtra("NALAYERURL", naLayerUrl);
				intent.putExtra("xMin", xMin);
				intent.putExtra("yMin", yMin);
				intent.putExtra("xMax", xMax);
				intent.putExtra("yMax", yMax);
				startActivityForResult(intent, 0);
				// The input screen closes right after launching the route view, so going back from
				// there does not return to it.
				finish();

				break;
			case 2:
				Toast.makeText(getApplicationContext(), "暂时没有你的停车信息",
						Toast.LENGTH_LONG).show();

				break;

			case 3:
				// A case-3 message comes only from findPark, which always puts "msg" into its
				// Bundle.
				String strmsg = msg.getData().get("msg").toString();
				Toast.makeText(getApplicationContext(), strmsg,
						Toast.LENGTH_LONG).show();

				break;

			case 4:

				Toast.makeText(getApplicationContext(), "找车失败！请联系开发商解决！",
						Toast.LENGTH_LONG).show();

				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking needs each onResume call matched by onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
