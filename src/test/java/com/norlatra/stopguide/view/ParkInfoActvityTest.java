/*
 * Tests the park detail screen opened from the map: details and photos, favourites, share, phone,
 * navigation, an unknown park, and a failed detail request. openFirstPark builds ParkInfoActvity
 * from the intent that tapping the map's first park would start, then waits until the address is
 * filled as the sign that the server's detail is shown. confirm clicks a button, answers the
 * dialog it opened with OK or dismiss, and returns that dialog so its title can still be read.
 * Started activities and services are read from Robolectric shadows, so nothing really leaves the
 * screen.
 */
package com.norlatra.stopguide.view;

import static com.norlatra.daohang.ParkSupport.favourites;
import static com.norlatra.daohang.ParkSupport.mapWithParks;
import static com.norlatra.daohang.ParkSupport.signedInUser;
import static com.norlatra.daohang.ParkSupport.tapPark;
import static com.ralvonex.stopguide.drivertest.ServerSupport.failNext;
import static com.ralvonex.stopguide.drivertest.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.navisdk.comapi.tts.BNTTSPlayer;
import com.norlatra.daohang.BNavigatorActivity;
import com.norlatra.daohang.MapMainActivity;
import com.norlatra.daohang.service.NavService;
import com.norlatra.stopguide.until.MyGallery;
import com.ralvonex.stopguide.drivertest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ParkInfoActvityTest {

	/** The detail screen of the map's first park, once the server's detail is shown. */
	private ParkInfoActvity openFirstPark() {
		MapMainActivity map = mapWithParks();
		ParkInfoActvity info = Robolectric.buildActivity(ParkInfoActvity.class, tapPark(map, 0)).setup().get();
		// An empty park_add means the detail has not arrived; for an unknown park it stays empty,
		// which is why that test waits on phone_tv instead.
		waitFor("the details", () -> text(info, R.id.park_add).length() > 0);
		return info;
	}

	private static String text(ParkInfoActvity info, int id) {
		return ((TextView) info.findViewById(id)).getText().toString();
	}

	/** Opens the confirm dialog behind a button and answers it. */
	private static Dialog confirm(ParkInfoActvity info, int button, boolean ok) {
		info.findViewById(button).performClick();
		// The latest dialog is the one this click just opened; a button that opens no dialog would
		// get an older one answered.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(ok ? R.id.dialog_ok : R.id.dialog_dismiss).performClick();
		return dialog;
	}

	@Test
	public void detailsAndPhotosOfAParkFromTheMap() {
		signedInUser();
		ParkInfoActvity info = openFirstPark();
		// The shown name and free-space count come from the extras the map put in the intent.
		assertEquals(info.getIntent().getStringExtra("entryname"), text(info, R.id.park_name));
		assertTrue(text(info, R.id.park_name).startsWith("高新一路停车场"));
		assertEquals("西安市雁塔区高新一路18号", text(info, R.id.park_add));
		assertEquals("120", text(info, R.id.park_spaces));
		assertEquals(info.getIntent().getStringExtra("count"), text(info, R.id.sur_park_spaces));
		assertEquals("电话：029-88001001", text(info, R.id.phone_tv));
		GridView grid = (GridView) info.findViewById(R.id.imggridview);
		assertEquals(2, grid.getAdapter().getCount());

		// Clicking the second photo starts ImagePageActivity with all URLs, and the pager must
		// open at index 1.
		grid.performItemClick(null, 1, 1);
		Intent photos = shadowOf(info).getNextStartedActivity();
		assertEquals(ImagePageActivity.class.getName(), photos.getComponent().getClassName());
		ArrayList<String> urls = photos.getStringArrayListExtra("URLs");
		assertTrue(urls.get(1).endsWith("img/100001_1.png"));
		ImagePageActivity page = Robolectric.buildActivity(ImagePageActivity.class, photos).setup().get();
		// Idling the main looper for a second lets the pager and gallery move to the chosen photo
		// before they are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, ((ViewPager) page.findViewById(R.id.image_pager)).getCurrentItem());
		assertEquals(1, ((MyGallery) page.findViewById(R.id.image_gallery)).getCurrentPostion());
	}

	@Test
	public void favouriteAndUnfavourite() {
		String phone = signedInUser();
		ParkInfoActvity info = openFirstPark();
		Dialog dialog = confirm(info, R.id.collect_btn, true);
		assertEquals("您确认收藏该停车场?", ((TextView) dialog.findViewById(R.id.dialog_title1)).getText());
		waitFor("the favourite", () -> "收藏停车场成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The favourite is checked on the server; the same button then asks to cancel, and
		// afterwards no park is listed.
		assertTrue(favourites(phone).contains("<parkno>100001</parkno>"));

		dialog = confirm(info, R.id.collect_btn, true);
		assertEquals("您确认取消收藏该停车场?", ((TextView) dialog.findViewById(R.id.dialog_title1)).getText());
		waitFor("the removal", () -> "取消收藏停车场成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(favourites(phone).contains("<parkno>"));
	}

	@Test
	public void favouriteConfirmedWithoutTheDetailSendsNothing() throws InterruptedException {
		String phone = signedInUser();
		// A 500 for the detail leaves the screen without it, and a confirmed favourite must then
		// send nothing.
		failNext("getNavDetail.do", 500, "");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkInfoActvity.class)
				.putExtra("parkno", "100001").putExtra("entryname", "高新一路停车场").putExtra("count", "3")
				.putExtra("fav", "0");
		ParkInfoActvity info = Robolectric.buildActivity(ParkInfoActvity.class, intent).setup().get();
		Thread.sleep(500); // the detail request fails
		confirm(info, R.id.collect_btn, true);
		// The looper is idled so that work posted by the click runs before the server is asked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(favourites(phone).contains("<parkno>"));
	}

	@Test
	public void shareCallAndNavigateThere() {
		signedInUser();
		ParkInfoActvity info = openFirstPark();
		info.findViewById(R.id.sharemap_btn).performClick();
		Intent share = shadowOf(info).getNextStartedActivity();
		// Sharing goes through a chooser, and the text to send sits in its EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("高新一路停车场"));

		info.findViewById(R.id.tell_phone).performClick();
		Intent dial = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial intent uses the number shown in phone_tv, without the label.
		assertEquals("tel:029-88001001", dial.getData().toString());

		// Confirming starts NavService and then BNavigatorActivity, with the lat and lng taken
		// from the latend and lonend extras and a distance above 0.
		confirm(info, R.id.navigation_btn, true);
		assertEquals(NavService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		Intent navi = shadowOf(info).getNextStartedActivity();
		assertEquals(BNavigatorActivity.class.getName(), navi.getComponent().getClassName());
		assertEquals(info.getIntent().getDoubleExtra("latend", 0), navi.getDoubleExtra("lat", 0), 1e-9);
		assertEquals(info.getIntent().getDoubleExtra("lonend", 0), navi.getDoubleExtra("lng", 0), 1e-9);
		assertTrue(navi.getDoubleExtra("distance", 0) > 0);

		// the guidance runs until the driver ends it; the park screen then stops the prompts
		BNavigatorActivity guidance = Robolectric.buildActivity(BNavigatorActivity.class, navi).setup().get();
		// BNTTSPlayer.lastText keeps the last prompt, which must be the start-navigation one.
		assertTrue(BNTTSPlayer.lastText.startsWith("开始导航"));
		guidance.onBackPressed();
		// Back in the guidance screen sets result 20; the two screens are not linked here, so the
		// result is handed to the park screen by hand, and that must stop NavService.
		assertEquals(20, shadowOf(guidance).getResultCode());
		shadowOf(info).receiveResult(navi, 20, null);
		assertEquals(NavService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void aParkTheServerDoesNotKnowShowsOnlyItsNameAndNoPhone() {
		signedInUser();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkInfoActvity.class)
				.putExtra("parkno", "999999").putExtra("entryname", "不存在的停车场").putExtra("count", "3")
				.putExtra("fav", "0");
		ParkInfoActvity info = Robolectric.buildActivity(ParkInfoActvity.class, intent).setup().get();
		// For an unknown park only phone_tv is filled, with the no-phone text, so the wait watches
		// it.
		waitFor("the server's answer", () -> text(info, R.id.phone_tv).length() > 0);
		assertEquals("不存在的停车场", text(info, R.id.park_name));
		assertEquals("", text(info, R.id.park_add));
		assertEquals("", text(info, R.id.park_spaces));
		assertEquals("电话：无", text(info, R.id.phone_tv));
		// The name comes from the intent extra; address and spaces stay empty, and the photo grid
		// is empty.
		assertEquals(0, ((GridView) info.findViewById(R.id.imggridview)).getAdapter().getCount());
	}

	@Test
	public void cancellingTheNavigationStartsNothing() {
		signedInUser();
		ParkInfoActvity info = openFirstPark();
		// Dismissing the dialog must start neither the guidance screen nor NavService.
		confirm(info, R.id.navigation_btn, false);
		assertNull(shadowOf(info).getNextStartedActivity());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}
}
