/*
 * Tests MapDestListActivity, the destination search opened from the map. A typed or spoken keyword
 * is searched, and the list shows the server's parks before the map search's places. Picking one
 * returns code 30 with name, city and coordinates. The map then writes the name into its field,
 * marks and centres on the place, and lists the parks around it. Blank keywords and keywords with
 * no match show a toast and leave the list empty. openSearch and search are package-level static
 * helpers so MapAddParkListActivityTest can reuse them.
 */
package com.norlatra.daohang;

import static com.norlatra.daohang.ParkSupport.mapWithParks;
import static com.ralvonex.stopguide.drivertest.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.baidu.voicerecognition.android.ui.BaiduASRDigitalDialog;
import com.norlatra.daohang.until.DestInfo;
import com.ralvonex.stopguide.drivertest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapDestListActivityTest {

	/** The search screen, opened from the map's search button. */
	static MapDestListActivity openSearch(MapMainActivity map) {
		// The search screen is built from the intent the map started, so any extras the map passes
		// arrive.
		map.findViewById(R.id.mapdhshearchbutton).performClick();
		Intent intent = shadowOf(map).getNextStartedActivity();
		assertEquals(MapDestListActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MapDestListActivity.class, intent).setup().get();
	}

	/** Types a keyword and taps search; returns the result list once it shows. */
	static ListView search(MapDestListActivity dest, String keyword) {
		((EditText) dest.findViewById(R.id.mapdhedit1)).setText(keyword);
		// The list is filled asynchronously, so it is polled until it has at least one row.
		dest.findViewById(R.id.mapdhshearchbutton2).performClick();
		ListView list = (ListView) dest.findViewById(R.id.mapkey_lv_id);
		waitFor("the places", () -> list.getAdapter().getCount() > 0);
		return list;
	}

	@Test
	public void searchADestinationAndGoBackToTheMapWithIt() {
		MapMainActivity map = mapWithParks();
		MapDestListActivity dest = openSearch(map);
		ListView list = search(dest, "科技路");
		// the server's parks come first, then the map search's places
		DestInfo first = (DestInfo) list.getAdapter().getItem(0);
		assertEquals("科技路地下停车场", first.getName());
		assertEquals("西安市雁塔区科技路33号", first.getAddress());
		assertTrue(list.getAdapter().getCount() > 1);

		// performItemClick with the row view, position 0 and id 0 fires the list's item listener
		// as a tap would.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals(30, shadowOf(dest).getResultCode());
		Intent picked = shadowOf(dest).getResultIntent();
		assertEquals("科技路地下停车场", picked.getStringExtra("name"));
		assertEquals("西安市", picked.getStringExtra("city"));
		// lat travels as a string and is parsed back. 34.242, with longitude 108.898, is the
		// position looked for among the map's markers below.
		assertEquals(34.242, Double.parseDouble(picked.getStringExtra("lat")), 1e-9);
		assertTrue(dest.isFinishing());

		// The map's result handling is fed code 30 and the picked data directly.
		shadowOf(map).receiveResult(new Intent(map, MapDestListActivity.class), 30, picked);
		assertEquals("科技路地下停车场", ((EditText) map.findViewById(R.id.mapdhedit)).getText().toString());
		boolean marked = false;
		for (Marker marker : map.mBaiduMap.getMarkers()) {
			// Both coordinates are compared exactly with the values the result carried.
			marked |= marker.getPosition().latitude == 34.242 && marker.getPosition().longitude == 108.898;
		}
		assertTrue(marked);
		assertEquals(34.242, map.mBaiduMap.getMapStatus().target.latitude, 1e-9);
		// After centring, the map queries parks around the chosen place; a non-empty list shows
		// that the query ran.
		waitFor("the parks around it", () -> ((ListView) map.findViewById(R.id.mapListview)).getAdapter().getCount() > 0);
	}

	@Test
	public void searchByVoice() {
		MapDestListActivity dest = openSearch(mapWithParks());
		// This button opens the voice dialog. The test fills its first EditText with the words and
		// clicks its first Button to confirm them.
		dest.findViewById(R.id.mapdhshearchbutton1).performClick();
		Dialog voice = ShadowDialog.getLatestDialog();
		assertTrue(voice instanceof BaiduASRDigitalDialog);
		EditText said = (EditText) ParkSupport.firstOf(voice.getWindow().getDecorView(), EditText.class);
		said.setText("钟楼");
		((Button) ParkSupport.firstOf(voice.getWindow().getDecorView(), Button.class)).performClick();

		// The spoken words land in the keyword field, and the search runs without a further tap.
		assertEquals("钟楼", ((TextView) dest.findViewById(R.id.mapdhedit1)).getText().toString());
		ListView list = (ListView) dest.findViewById(R.id.mapkey_lv_id);
		waitFor("the places", () -> list.getAdapter().getCount() > 0);
		assertEquals("钟楼停车场", ((DestInfo) list.getAdapter().getItem(0)).getName());
	}

	@Test
	public void anEmptyKeywordIsNotSearched() {
		MapDestListActivity dest = openSearch(mapWithParks());
		EditText field = (EditText) dest.findViewById(R.id.mapdhedit1);
		field.setText("  ");
		// The keyboard's search action is used instead of the button, and blanks alone count as no
		// keyword.
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入查询信息", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) dest.findViewById(R.id.mapkey_lv_id)).getAdapter().getCount());
	}

	@Test
	public void aKeywordWithNoPlaceIsTold() {
		MapDestListActivity dest = openSearch(mapWithParks());
		((EditText) dest.findViewById(R.id.mapdhedit1)).setText("不存在的地方");
		dest.findViewById(R.id.mapdhshearchbutton2).performClick();
		// A keyword with no match ends in a toast rather than an empty list shown silently.
		waitFor("the answer", () -> "附近没有找到车场".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ((ListView) dest.findViewById(R.id.mapkey_lv_id)).getAdapter().getCount());
	}
}
