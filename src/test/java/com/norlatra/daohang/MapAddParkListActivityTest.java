/*
 * Checks adding a park from earlier search results. After a search, the map's park button opens
 * MapAddParkListActivity with the places found. Picking one returns code 20 with its name and
 * coordinates, and the map confirms the choice in a toast and places a marker. Without a prior
 * search the button starts nothing and asks for a search first.
 */
package com.norlatra.daohang;

import static com.norlatra.daohang.MapDestListActivityTest.openSearch;
import static com.norlatra.daohang.MapDestListActivityTest.search;
import static com.norlatra.daohang.ParkSupport.mapWithParks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.norlatra.daohang.until.DestInfo;
import com.ralvonex.stopguide.drivertest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapAddParkListActivityTest {

	@Test
	public void pickASearchedPlaceToAddAsAPark() {
		MapMainActivity map = mapWithParks();
		MapDestListActivity dest = openSearch(map);
		search(dest, "大雁塔");
		// The add list below shows two places, so the map must keep the results of this search
		// after its screen is left.
		dest.findViewById(R.id.return_layout_park).performClick();

		map.findViewById(R.id.map_btn_park).performClick();
		Intent intent = shadowOf(map).getNextStartedActivity();
		assertEquals(MapAddParkListActivity.class.getName(), intent.getComponent().getClassName());
		MapAddParkListActivity add = Robolectric.buildActivity(MapAddParkListActivity.class, intent).setup().get();
		assertEquals("请选择添加地点", ((TextView) add.findViewById(R.id.mapkey_text_title)).getText().toString());
		ListView list = (ListView) add.findViewById(R.id.mapkey_lv_id);
		// Item 1 is picked rather than item 0, so the result must carry the chosen row and not
		// just the first.
		assertEquals(2, list.getAdapter().getCount());
		DestInfo place = (DestInfo) list.getAdapter().getItem(1);

		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals(20, shadowOf(add).getResultCode());
		Intent picked = shadowOf(add).getResultIntent();
		assertEquals(place.getName(), picked.getStringExtra("name"));
		// The longitude travels as String.valueOf of the double, so its text must match exactly.
		assertEquals(String.valueOf(place.getLatlng().longitude), picked.getStringExtra("lng"));

		shadowOf(map).receiveResult(intent, 20, picked);
		assertEquals("已选择添加地点：" + place.getName(), ShadowToast.getTextOfLatestToast());
		boolean marked = false;
		// The marker is found by exact latitude, the value the picked place carried.
		for (Marker marker : map.mBaiduMap.getMarkers()) {
			marked |= marker.getPosition().latitude == place.getLatlng().latitude;
		}
		assertTrue(marked);
	}

	@Test
	public void withNothingSearchedThereIsNothingToAdd() {
		MapMainActivity map = mapWithParks();
		map.findViewById(R.id.map_btn_park).performClick();
		assertNull(shadowOf(map).getNextStartedActivity());
		assertEquals("请先搜索要添加的地点", ShadowToast.getTextOfLatestToast());
	}
}
