/*
 * Tests MapMainZuActivity, the map of rentable spaces. It loads the spaces around the current
 * position into mAllParkList, marks each one and lists them nearest first, and a row opens
 * ParkRenaltInfo. A map tap, or a keyword picked in MapDestZuListActivity, moves the search to a
 * new point, and a keyword with no match is reported in a toast. Other tests cover a search
 * finished before any position fix, the pressed-button dimming of the location button, and closing
 * the list by touching the cover. Loading is asynchronous, so each step waits on mAllParkList or
 * on a view.
 */
package com.norlatra.daohang;

import static com.ralvonex.stopguide.drivertest.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.norlatra.stopguide.view.ParkRenaltActivity;
import com.norlatra.stopguide.view.ParkRenaltInfo;
import com.norlatra.stopguide.view.PaySupport;
import com.ralvonex.stopguide.drivertest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapMainZuActivityTest {

	/**
	 * Builds and shows the activity, then waits until the first load around the default position
	 * has filled mAllParkList.
	 */
	private MapMainZuActivity open() {
		MapMainZuActivity map = Robolectric.buildActivity(MapMainZuActivity.class).setup().get();
		waitFor("the spaces around me", () -> map.mAllParkList.size() > 0);
		return map;
	}

	@Test
	public void spacesAroundMeAreListedNearestFirstAndOneOpens() {
		MapMainZuActivity map = open();
		assertEquals("5001", map.mAllParkList.get(0).id); // the seeded space next to the default position
		// The list must be sorted by ascending distance; ties are allowed.
		for (int i = 1; i < map.mAllParkList.size(); i++) {
			assertTrue(map.mAllParkList.get(i - 1).distance <= map.mAllParkList.get(i).distance);
		}
		// There must be exactly one marker per loaded space and no other marker at this point.
		assertEquals(map.mAllParkList.size(), map.mBaiduMap.getMarkers().size());
		ListView list = (ListView) map.findViewById(R.id.navigationListView_zu);
		// The adapter's first row is built directly, so its children can be read and clicked
		// without laying out the list.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("枫叶新都市", ((TextView) row.findViewById(R.id.renalt_name_zu)).getText().toString());
		assertEquals("可出租", ((TextView) row.findViewById(R.id.state)).getText().toString());
		// Prices show two decimals and a space before the unit, e.g. 300 becomes "300.00 元".
		assertEquals("300.00 元", ((TextView) row.findViewById(R.id.renalt_price_zu)).getText().toString());

		row.findViewById(R.id.renalt_name_zu).performClick();
		Intent intent = shadowOf(map).getNextStartedActivity();
		assertEquals(ParkRenaltInfo.class.getName(), intent.getComponent().getClassName());
		assertEquals("5001", intent.getStringExtra("ID"));
		// lngend carries the space's longitude, while lat carries the current position's latitude.
		assertEquals(108.9008, intent.getDoubleExtra("lngend", 0), 1e-9);
		assertEquals(34.240496, intent.getDoubleExtra("lat", 0), 1e-9);

		map.findViewById(R.id.edit_space_btn).performClick();
		assertEquals(ParkRenaltActivity.class.getName(),
				shadowOf(map).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aTappedPointShowsTheSpacesAroundIt() {
		MapMainZuActivity map = open();
		map.mBaiduMap.getOnMapClickListener().onMapClick(new LatLng(39.9087, 116.3975)); // Beijing: none
		// An empty answer hides the list's container as INVISIBLE, not GONE.
		waitFor("the empty answer", () -> map.findViewById(R.id.navigationListViewlaymain_zu).getVisibility() == View.INVISIBLE);
		assertEquals(0, map.mAllParkList.size());
		assertEquals(1, map.mBaiduMap.getMarkers().size()); // only the tapped point

		map.mBaiduMap.getOnMapClickListener().onMapClick(new LatLng(34.2372, 108.9031)); // next to 5003
		waitFor("the spaces there", () -> hasSpace(map, "5003"));
		assertEquals(View.VISIBLE, map.findViewById(R.id.navigationListViewlaymain_zu).getVisibility());
	}

	/**
	 * Linear scan: true as soon as any loaded space has the given id.
	 */
	private static boolean hasSpace(MapMainZuActivity map, String id) {
		for (com.norlatra.daohang.until.SpaceBean s : map.mAllParkList) {
			if (id.equals(s.id)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aKeywordListsMatchingSpacesAndThePickedOneIsSearchedAround() {
		ActivityController<MapMainZuActivity> controller = Robolectric.buildActivity(MapMainZuActivity.class).setup();
		MapMainZuActivity map = controller.get();
		waitFor("the spaces around me", () -> map.mAllParkList.size() > 0);
		((EditText) map.findViewById(R.id.mapdhedit_zu)).setText("紫薇");
		// search is called directly with a null view.
		map.search(null);
		// The keyword answer arrives asynchronously, so the start of the picker is awaited rather
		// than read at once.
		Intent pick = PaySupport.waitForStart(MapDestZuListActivity.class);
		MapDestZuListActivity list = Robolectric.buildActivity(MapDestZuListActivity.class, pick).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.mapkey_zu_lv_id);
		// Only one space matches this keyword.
		assertEquals(1, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("紫薇田园都市", ((TextView) row.findViewById(R.id.key_dest_name_zu)).getText().toString());
		lv.performItemClick(row, 0, 0);
		assertTrue(list.isFinishing());
		// Code 30 is the one the map handles as a picked place.
		assertEquals(30, shadowOf(list).getResultCode());

		// The pick is handed back with the original request intent, and the map then searches
		// around that place, which lies near space 5003.
		shadowOf(map).receiveResult(pick, 30, shadowOf(list).getResultIntent());
		waitFor("the spaces around it", () -> hasSpace(map, "5003"));
	}

	@Test
	public void aSpaceFoundBeforeMyPositionIsKnownStillOpens() {
		// Only create runs at first, so the location client can be stopped before any fix arrives;
		// the remaining lifecycle steps are then run by hand.
		ActivityController<MapMainZuActivity> controller = Robolectric.buildActivity(MapMainZuActivity.class).create();
		MapMainZuActivity map = controller.get();
		map.mLocClient.stop(); // no fix has come yet
		controller.start().postCreate(null).resume().visible();
		((EditText) map.findViewById(R.id.mapdhedit_zu)).setText("紫薇");
		map.search(null);
		Intent pick = PaySupport.waitForStart(MapDestZuListActivity.class);
		MapDestZuListActivity list = Robolectric.buildActivity(MapDestZuListActivity.class, pick).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.mapkey_zu_lv_id);
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		shadowOf(map).receiveResult(pick, 30, shadowOf(list).getResultIntent());
		waitFor("the spaces around it", () -> hasSpace(map, "5003"));

		ListView spaces = (ListView) map.findViewById(R.id.navigationListView_zu);
		// Opening the first row shows that a space found without a known position still builds its
		// info intent, carrying the first loaded space's ID.
		spaces.getAdapter().getView(0, null, spaces).findViewById(R.id.renalt_name_zu).performClick();
		Intent intent = shadowOf(map).getNextStartedActivity();
		assertEquals(ParkRenaltInfo.class.getName(), intent.getComponent().getClassName());
		assertEquals(map.mAllParkList.get(0).id, intent.getStringExtra("ID"));
	}

	@Test
	public void aPressedButtonDimsOnlyItsOwnImage() {
		MapMainZuActivity map = open();
		ImageButton location = (ImageButton) map.findViewById(R.id.map_btn_location_zu);
		// Alpha of the shared image before any touch. It is compared afterwards to show that the
		// press changed only this button's drawable.
		int unpressed = map.getResources().getDrawable(R.drawable.location).getAlpha();
		long t = SystemClock.uptimeMillis();
		// A down event at (5,5) presses the button; 0x7F, that is 127 of 255, is the alpha
		// expected while it is pressed.
		location.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(0x7F, location.getDrawable().getAlpha());
		// the main map's location button shows the same image
		assertEquals(unpressed, map.getResources().getDrawable(R.drawable.location).getAlpha());
		// Releasing 50 ms later restores full alpha.
		location.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals(255, location.getDrawable().getAlpha());
	}

	@Test
	public void anUnknownKeywordIsTold() {
		MapMainZuActivity map = open();
		((EditText) map.findViewById(R.id.mapdhedit_zu)).setText("不存在的小区");
		map.search(null);
		waitFor("the answer", () -> "出租车位关键词查找，未找到结果！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void touchingTheCoverClosesTheListAndTheCover() {
		MapMainZuActivity map = open();
		// settouchenable(true) comes first, so the cover is in its touchable state before the tap.
		map.settouchenable(true);
		View cover = map.findViewById(R.id.activity_map_main_touch_zu);
		long t = SystemClock.uptimeMillis();
		// A down and an up at (100,100), 50 ms apart, make a single tap on the cover.
		cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		cover.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		// After the tap the cover hides as INVISIBLE and ismovebottom reports the list moved down.
		assertEquals(View.INVISIBLE, cover.getVisibility());
		assertTrue(map.ismovebottom());
	}
}
