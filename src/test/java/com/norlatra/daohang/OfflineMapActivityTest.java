/*
 * Drives the offline-map screen from end to end. A tap on the main map's download button must
 * start OfflineMapActivity for city 233, and that screen's ratio line then follows one download
 * through start, progress, pause, resume, completion and deletion. Time moves only when the
 * Robolectric main looper is idled, so every progress figure checked here follows from looper
 * time, not wall time.
 */
package com.norlatra.daohang;

import static com.norlatra.daohang.ParkSupport.mapWithParks;
import static com.norlatra.daohang.ParkSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.ralvonex.stopguide.drivertest.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OfflineMapActivityTest {

	/**
	 * A fresh MKOfflineMap reads the download state the activity left behind, so that state
	 * outlives any one instance. It is cleared after every test so that no city carries over into
	 * the next one.
	 */
	@After
	public void forget() {
		MKOfflineMap.clearAllForTests();
	}

	@Test
	public void downloadPauseAndDeleteMyCitysMap() {
		MapMainActivity map = mapWithParks();
		map.findViewById(R.id.map_download_btn).performClick();
		Intent intent = shadowOf(map).getNextStartedActivity();
		assertEquals(OfflineMapActivity.class.getName(), intent.getComponent().getClassName());
		OfflineMapActivity offline = Robolectric.buildActivity(OfflineMapActivity.class, intent).setup().get();
		View screen = offline.getWindow().getDecorView();
		TextView ratio = (TextView) offline.findViewById(R.id.offlinemap_ratio);
		assertEquals("西安市", ((TextView) offline.findViewById(R.id.offlinemap_cityname)).getText().toString());
		assertEquals("233", ((TextView) offline.findViewById(R.id.offlinemap_cityid)).getText().toString());

		withText(screen, "下载").performClick();
		assertEquals("正在下载，请稍候...", ratio.getText().toString());
		// After 600 ms of looper time the ratio must read exactly 30%, so any change to the
		// download's pace breaks this check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals("30%", ratio.getText().toString());

		withText(screen, "暂停").performClick();
		// Two seconds pass while the download is paused. The ratio still reads 30 afterwards, both
		// on screen and in MKOfflineMap, which shows that the pause stopped the progress itself
		// and not only the label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("暂停下载离线地图", ratio.getText().toString());
		assertEquals(30, new MKOfflineMap().getUpdateInfo(233).ratio);

		withText(screen, "下载").performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("下载完成", ratio.getText().toString());

		withText(screen, "删除").performClick();
		assertEquals("离线地图已删除！", ratio.getText().toString());
		assertNull(new MKOfflineMap().getUpdateInfo(233));
		offline.findViewById(R.id.offlinemap_back).performClick();
		assertTrue(offline.isFinishing());
	}
}
