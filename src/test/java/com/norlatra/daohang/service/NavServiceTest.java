/*
 * Runs NavService under Robolectric with a chosen park as its destination and checks what it
 * speaks, by reading the phrases collected in BNTTSPlayer.spoken. Tests that need a position set
 * the stub.location system property to "lat,lng" before the service starts. Both the property and
 * the service are torn down after every test, so neither leaks into the next.
 */
package com.norlatra.daohang.service;

import static com.ralvonex.stopguide.drivertest.ServerSupport.get;
import static com.ralvonex.stopguide.drivertest.ServerSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.comapi.tts.BNTTSPlayer;
import com.norlatra.daohang.NorlaTraAPP;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NavServiceTest {
	private ServiceController<NavService> service;

	@After
	public void stop() {
		System.clearProperty("stub.location");
		if (service != null) {
			service.destroy();
		}
	}

	/** Navigation to this park has started: NavService runs with the park as the end point. */
	private void driveTo(String parkno, double lat, double lng) {
		// The list is emptied first so that phrases from an earlier test cannot satisfy said.
		BNTTSPlayer.spoken.clear();
		NorlaTraAPP app = (NorlaTraAPP) RuntimeEnvironment.getApplication();
		app.ParkNO = parkno;
		app.endPoint = new LatLng(lat, lng);
		// The park number and end point are put on the application before the service is built,
		// because it is created and started in this same step.
		service = Robolectric.buildService(NavService.class).create().startCommand(0, 1);
	}

	private static boolean said(String text) {
		// The list's own lock guards the stream, since phrases may be added from another thread
		// while it is being read.
		synchronized (BNTTSPlayer.spoken) {
			return BNTTSPlayer.spoken.stream().anyMatch(phrase -> phrase.contains(text));
		}
	}

	@Test
	public void about300MetresFromTheParkTheEntranceGuideIsSpoken() {
		// 34.2425 against the park's 34.2398, on the same longitude, is 0.0027 degrees of
		// latitude, which is about 300 m.
		System.setProperty("stub.location", "34.2425,108.9012");
		driveTo("100001", 34.2398, 108.9012);
		waitFor("the entrance guide", () -> said("入口引导播报开始:请从高新一路东侧入口进入"));
	}

	@Test
	public void aCongestedParkIsAnnouncedOnTheNextPoll() {
		get("stub/park?parkno=100004&du=1");
		driveTo("100004", 34.228, 108.905);
		// the poll waits three minutes: wake it, as the time passing would
		waitFor("the poll", () -> {
			boolean woken = false;
			// Any thread that has a NavService inner-class frame on its stack and is in a timed
			// wait is taken to be the poll and is interrupted. waitFor keeps retrying until such a
			// thread exists.
			for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
				for (StackTraceElement frame : t.getValue()) {
					if (frame.getClassName().startsWith(NavService.class.getName() + "$")
							&& t.getKey().getState() == Thread.State.TIMED_WAITING) {
						t.getKey().interrupt();
						woken = true;
					}
				}
			}
			return woken;
		});
		waitFor("the congestion prompt", () -> said("丈八东路停车场目前拥堵"));
	}

	@Test
	public void aServiceStartedTwiceLocatesNoMoreOnceStopped() throws InterruptedException {
		System.setProperty("stub.location", "34.2425,108.9012");
		driveTo("0", 34.2398, 108.9012);
		// The same service gets a second start. After it is destroyed, no position fed in may
		// still lead to a 50 m announcement.
		service.startCommand(0, 2); // navigation started again
		shadowOf(Looper.getMainLooper()).idle();
		service.destroy();
		service = null;
		System.setProperty("stub.location", "34.2402,108.9012"); // 45 m from the entrance
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		// Real time passes as well, for work on background threads that idling the looper does not
		// run.
		Thread.sleep(500);
		assertFalse(said("50米"));
	}
}
