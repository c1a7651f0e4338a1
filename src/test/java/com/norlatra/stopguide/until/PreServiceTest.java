/*
 * Checks how PreService ends a reservation wait. While the park stays full nothing is broadcast;
 * once a space frees up, the result is RESULT_OK; and a wait that reaches its sixtieth poll ends
 * even when that poll's answer cannot be read. The park's free count is set on the stub server,
 * and each result is caught by a receiver registered for the service's action.
 */
package com.norlatra.stopguide.until;

import static com.norlatra.daohang.ParkSupport.signedInUser;
import static com.ralvonex.stopguide.drivertest.ServerSupport.failNext;
import static com.ralvonex.stopguide.drivertest.ServerSupport.get;
import static com.ralvonex.stopguide.drivertest.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.norlatra.stopguide.entity.Telnumber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The reservation wait: after asking for a space (preCarPlace), PreService polls the result once a
 * second and broadcasts it in "count" to whoever listens for its action.
 */
@RunWith(RobolectricTestRunner.class)
public class PreServiceTest {
	/**
	 * A one-element array lets the anonymous receiver, which cannot assign a local variable, store
	 * the last "count" extra. A null value means nothing has been broadcast yet.
	 */
	private final String[] result = new String[1];

	private void listen() {
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Each broadcast overwrites the one before, so only the latest result is kept.
				result[0] = intent.getStringExtra("count");
			}
		}, new IntentFilter("com.norlatra.stopguide.until.PreService"), Context.RECEIVER_NOT_EXPORTED);
	}

	/** Asks for a space at the park, as the user signed in as phone, and starts the wait. */
	private PreService reserve(String phone, String parkno) throws Exception {
		// Telnumber's static fields are set before the service exists, because it is built only
		// after the request has been accepted.
		Telnumber.tel = phone;
		Telnumber.num = parkno;
		assertEquals("RESULT_OK", new AbsClient().preCarPlace(phone, parkno, "30"));
		// Only create() runs here, with no start command. The tests expect polling to be under way
		// without one.
		return Robolectric.buildService(PreService.class).create().get();
	}

	@Test
	public void aFullParkKeepsTheReservationWaitingUntilASpaceFreesUp() throws Exception {
		get("stub/park?parkno=100008&rest=0");
		listen();
		reserve(signedInUser(), "100008");
		Thread.sleep(2500); // two polls, both answered RESULT_WAIT
		// The value is still null, because RESULT_WAIT answers that come before the limit are not
		// broadcast.
		assertNull(result[0]);
		get("stub/park?parkno=100008&rest=1");
		waitFor("the reservation result", () -> result[0] != null);
		assertEquals("RESULT_OK", result[0]);
		// the freed space is held for the user
		assertTrue(get("parksvr/getNavDetail.do?parkno=100008").contains("<park-rest>0</park-rest>"));
	}

	@Test
	public void aMalformedAnswerToTheSixtiethPollStillEndsTheWait() throws Exception {
		get("stub/park?parkno=100008&rest=0");
		listen();
		failNext("getPreCarPlaceResult.do", 200, "%");
		PreService service = reserve(signedInUser(), "100008");
		java.lang.reflect.Field polls = PreService.class.getDeclaredField("count");
		polls.setAccessible(true);
		// Setting count to 59 makes the next poll the sixtieth. That poll gets the malformed "%"
		// body, yet the broadcast still arrives, carrying RESULT_WAIT.
		polls.setInt(service, 59); // sixty polls take a minute: start at the fifty-ninth
		waitFor("the reservation result", () -> result[0] != null);
		assertEquals("RESULT_WAIT", result[0]);
	}
}
