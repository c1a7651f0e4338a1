/*
 * Looks up two parking-space codes in an ArcGIS find service, asks a network-analysis service for
 * the walking route between them, and draws that route on a floor map. onCreate reads the extras,
 * builds the map and starts a background thread. route() does both lookups and the solve request
 * through get(), then hands the outcome to show(). show() is the only method that touches the
 * views, and it does so on the UI thread. Any failure along the way ends as a message, with
 * nothing drawn.
 */
package com.menu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.MapView;
import com.esri.android.map.ags.ArcGISDynamicMapServiceLayer;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polyline;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.SimpleLineSymbol;
import com.esri.core.symbol.SimpleMarkerSymbol;
import com.esri.core.tasks.ags.identify.IdentifyResult;
import com.umeng.analytics.MobclickAgent;
import com.ralvonex.stopguide.drivertest.R;

import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 室内找车路线 (ScanInputActivity 找车, 同一层时打开).
 * extras: startPoint 我所在的车位号, endPoint 停车的车位号; MAPLAYERURL 楼层底图服务,
 * QUERYLAYERURL 车位查询服务, NALAYERURL 路径分析服务 (ArcGIS REST); xMin yMin xMax yMax 地图范围.
 * 先在查询服务里按车位号找到两个车位 (find, 结果按 IdentifyResult 解析), 再求两点间的路线并画出.
 */
public class RoadNetTestActivity extends Activity {
	private MapView map;
	private TextView textView1;
	/**
	 * The route and the two end markers are drawn here, on top of the floor base layer, which is
	 * added first.
	 */
	private GraphicsLayer graphicsLayer;
	/**
	 * These are set once in onCreate and afterwards only read, by the background thread.
	 */
	private String startPoint, endPoint, queryUrl, naUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.localmapmain);

		Intent intent = getIntent();
		startPoint = intent.getStringExtra("startPoint");
		endPoint = intent.getStringExtra("endPoint");
		queryUrl = intent.getStringExtra("QUERYLAYERURL");
		naUrl = intent.getStringExtra("NALAYERURL");

		textView1 = (TextView) findViewById(R.id.textView1);
		map = (MapView) findViewById(R.id.map);
		// The base layer is added before graphicsLayer so that the route graphics draw above the
		// floor map.
		map.addLayer(new ArcGISDynamicMapServiceLayer(intent.getStringExtra("MAPLAYERURL")));
		graphicsLayer = new GraphicsLayer();
		map.addLayer(graphicsLayer);
		try {
			// A missing extra (null) or a non-numeric one makes parseDouble throw. The catch
			// swallows it, and the extent is then never set here.
			map.setExtent(new Envelope(Double.parseDouble(intent.getStringExtra("xMin")),
					Double.parseDouble(intent.getStringExtra("yMin")),
					Double.parseDouble(intent.getStringExtra("xMax")),
					Double.parseDouble(intent.getStringExtra("yMax"))));
		} catch (Exception e) {
			// 没有范围时地图不画图形, 路线文字照常显示
		}

		// One listener serves both the back button and the finish button.
		View.OnClickListener close = new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		};
		findViewById(R.id.loc_back_btn).setOnClickListener(close);
		findViewById(R.id.findcar_over).setOnClickListener(close);

		textView1.setText("正在查找路线...");
		// The network requests run on a separate thread because Android does not allow network
		// access on the main thread.
		new Thread() {
			public void run() {
				route();
			}
		}.start();
	}

	// 两个车位 -> 路线
	private void route() {
		try {
			// Start is looked up before end, each with its own HTTP request. If both lookups fail,
			// only startPoint is named in the message.
			final Point start = findSpace(startPoint);
			final Point end = findSpace(endPoint);
			if (start == null || end == null) {
				show("未找到车位" + (start == null ? startPoint : endPoint), null, null, null);
				return;
			}
			// Stops take the form "x,y;x,y". For start (10.5, 20) and end (30, 40) this gives
			// "10.5,20.0;30.0,40.0" before URL encoding.
			String stops = start.getX() + "," + start.getY() + ";" + end.getX() + "," + end.getY();
			JSONObject json = new JSONObject(get(naUrl + "/solve?f=json&stops=" + URLEncoder.encode(stops, "UTF-8")));
			// Only the first route feature and its first path are used. A missing key throws
			// JSONException, which lands in the catch below.
			JSONObject feature = json.getJSONObject("routes").getJSONArray("features").getJSONObject(0);
			JSONArray path = feature.getJSONObject("geometry").getJSONArray("paths").getJSONArray(0);
			Polyline line = new Polyline();
			// Each vertex is an [x, y] pair. The first one starts the path and every later one
			// extends it.
			for (int i = 0; i < path.length(); i++) {
				Point p = new Point(path.getJSONArray(i).getDouble(0), path.getJSONArray(i).getDouble(1));
				if (i == 0) {
					line.startPath(p);
				} else {
					line.lineTo(p);
				}
			}
			// Total_Length is rounded to the nearest whole number, so 123.6 is shown as 124
			// metres.
			long metres = Math.round(feature.getJSONObject("attributes").getDouble("Total_Length"));
			show("从" + startPoint + "到" + endPoint + "，步行约" + metres + "米", line, start, end);
		} catch (Exception e) {
			// HTTP errors, JSON errors and encoding errors all end here, with a generic message
			// and no drawing.
			show("路线获取失败，请稍后重试", null, null, null);
		}
	}

	/** 在车位查询服务里找车位号, 返回它的位置; 找不到为 null */
	private Point findSpace(String code) throws Exception {
		// searchText is URL-encoded as UTF-8, so codes containing spaces or non-ASCII characters
		// survive the query string.
		String body = get(queryUrl + "/find?f=json&searchText=" + URLEncoder.encode(code, "UTF-8"));
		JsonParser parser = new JsonFactory().createJsonParser(body);
		// This moves onto the opening brace of the response object, and the loop below then walks
		// its top-level fields.
		parser.nextToken();
		while (parser.nextToken() == JsonToken.FIELD_NAME) {
			String name = parser.getCurrentName();
			parser.nextToken();
			// Fields other than results are skipped whole: skipChildren steps over a nested object
			// or array and leaves a scalar value as it is.
			if (!"results".equals(name)) {
				parser.skipChildren();
				continue;
			}
			// The token after the results name is the array start, so each iteration reads the
			// next element. The loop ends at the first token that is not an object, normally the
			// end of the array.
			while (parser.nextToken() == JsonToken.START_OBJECT) {
				IdentifyResult result = IdentifyResult.fromJson(parser);
				// Matching ignores case, so code b12 matches a value of B12. A match whose
				// geometry is not a Point is passed over, and the search goes on.
				if (code.equalsIgnoreCase(String.valueOf(result.getValue()))
						&& result.getGeometry() instanceof Point) {
					return (Point) result.getGeometry();
				}
			}
		}
		// This is reached when results is missing, empty, or holds no matching point.
		return null;
	}

	private String get(String url) throws Exception {
		HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
		// Any status other than 200 becomes an exception carrying that status code, so route()
		// reports a failure instead of parsing an error body.
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			throw new Exception("HTTP " + response.getStatusLine().getStatusCode());
		}
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}

	/**
	 * This is called from the worker thread but defers all view work to the UI thread. A null line
	 * marks a failure, which shows the text plus a toast and draws nothing.
	 */
	private void show(final String text, final Polyline line, final Point start, final Point end) {
		runOnUiThread(new Runnable() {
			public void run() {
				textView1.setText(text);
				if (line == null) {
					Toast.makeText(RoadNetTestActivity.this, text, Toast.LENGTH_LONG).show();
					return;
				}
				// The route is drawn in blue, the start marker in green and the end marker in red.
				graphicsLayer.addGraphic(new Graphic(line, new SimpleLineSymbol(Color.BLUE, 6)));
				graphicsLayer.addGraphic(new Graphic(start, new SimpleMarkerSymbol(Color.GREEN, 12,
						SimpleMarkerSymbol.STYLE.CIRCLE)));
				graphicsLayer.addGraphic(new Graphic(end, new SimpleMarkerSymbol(Color.RED, 12,
						SimpleMarkerSymbol.STYLE.CIRCLE)));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
