/*
 * Exercises the screen for publishing a parking space for rent. Opened with ID "-1" it shows an
 * empty form; opened with an existing id it loads that space for editing. Tests fill the form
 * through real clicks, popups and date dialogs, hand back results from the map, camera and gallery
 * screens by hand, and then read the outcome from the server through RentSupport.json. failNext
 * makes one named call fail or answer garbage, and assertNoLoadingLeft checks that no dialog is
 * still showing once the answer has come.
 */
package com.norlatra.stopguide.view;

import static com.ralvonex.stopguide.drivertest.ServerSupport.failNext;
import static com.ralvonex.stopguide.drivertest.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.norlatra.camera.CameraActivity;
import com.ralvonex.stopguide.drivertest.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AddParkRenaltActivityTest {

	@Before
	public void sdCard() {
		// Every test starts with external storage reported as mounted, and the photo steps run
		// against that state.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void publishASpaceWithCommunityPeriodPositionAndPhotos() throws Exception {
		// The amount passed to signIn decides the balance check. 30000 lets publishing through,
		// while 10000, in tooLittleBalanceIsTold, gets the low-balance toast.
		String me = RentSupport.signIn(30000);
		AddParkRenaltActivity add = open("-1");
		assertEquals("李四", text(add, R.id.parkrenalt_user));
		assertEquals(me, text(add, R.id.parkrenalt_phone));

		// community: the whole list, then a search in it
		add.findViewById(R.id.parkrenalt_name).performClick();
		// The popup and its adapter appear only after the community list has loaded, so both are
		// polled for.
		waitFor("the communities", () -> popupList() != null && popupList().getAdapter() != null);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) popup.findViewById(R.id.mapdhedit_zu)).setText("高新");
		popup.findViewById(R.id.mapdhshearchbutton_zu).performClick();
		waitFor("the found community", () -> popupList().getAdapter().getCount() == 1);
		// Position 0 is the single search hit. The view argument may be null because only the
		// list's item-click listener is wanted.
		popupList().performItemClick(null, 0, 0);
		assertEquals("高新花园", text(add, R.id.parkrenalt_name));

		((EditText) add.findViewById(R.id.carnum_edit)).setText("D-201");
		((EditText) add.findViewById(R.id.parkrenalt_money)).setText("2.3");
		((EditText) add.findViewById(R.id.parkrenalt_address)).setText("高新花园7号楼地下");
		add.findViewById(R.id.state_deta).performClick();
		pickDate(2030, 1, 1);
		add.findViewById(R.id.end_deta).performClick();
		pickDate(2030, 12, 31);
		// The end-date label carries a trailing space, so the expected text has to include it.
		assertEquals("2030-12-31 ", text(add, R.id.end_deta));

		// position on the map
		add.findViewById(R.id.addlnglat_tv).performClick();
		Intent toMap = shadowOf(add).getNextStartedActivity();
		MapEditParkActivity map = Robolectric.buildActivity(MapEditParkActivity.class, toMap).setup().get();
		map.mBaiduMap.getOnMapClickListener().onMapClick(new LatLng(34.2301, 108.8802));
		map.findViewById(R.id.btn_navi_add).performClick();
		// The map screen returns result code 10, not RESULT_OK, and that same code is passed on to
		// the publishing screen.
		assertEquals(10, shadowOf(map).getResultCode());
		shadowOf(add).receiveResult(toMap, 10, shadowOf(map).getResultIntent());
		assertEquals("108.8802", text(add, R.id.lng_textview));

		// a photo from the camera, one from the gallery
		add.findViewById(R.id.parkrenalt_imgup).performClick();
		// In the photo dialog, item 0 is the camera and item 1 is the gallery.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent toCamera = shadowOf(add).getNextStartedActivity();
		assertEquals(CameraActivity.class.getName(), toCamera.getComponent().getClassName());
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera).setup().get();
		camera.findViewById(R.id.capture_image_button).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the camera hands its picture on
		assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
		Uri photo = shadowOf(camera).getResultIntent().getData();
		// The camera must already have written a non-empty file at the returned URI before that
		// URI is handed on.
		assertTrue(new File(photo.getPath()).length() > 0);
		shadowOf(add).receiveResult(toCamera, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
		GridView grid = (GridView) add.findViewById(R.id.parkrenalt_gridview);
		// The grid fills only after the upload has answered, which is why this waits.
		waitFor("the uploaded photo", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);

		add.findViewById(R.id.parkrenalt_imgup).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent toGallery = shadowOf(add).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, toGallery.getAction());
		shadowOf(add).receiveResult(toGallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(galleryPicture())));
		waitFor("the second photo", () -> grid.getAdapter().getCount() == 2);

		add.findViewById(R.id.add_parkrenalt_btn).performClick();
		waitFor("the answer", () -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(add.isFinishing());
		assertNoLoadingLeft();
		// The user is fresh, so list index 0 is the space that was just published.
		JsonObject space = RentSupport.json("parksvr/getSpaceList.do?user=" + me).getAsJsonArray("list").get(0).getAsJsonObject();
		assertEquals("0", space.get("state").getAsString()); // waits for the audit
		// The price typed as 2.3 is stored as 230, a hundred times the value shown. The edit test
		// reads it the other way, with a stored 829 shown as 8.29.
		assertEquals("230", space.get("price").getAsString());
		assertEquals("2030-01-01~2030-12-31", space.get("lettime").getAsString());
		JsonObject detail = RentSupport.json("parksvr/getSpaceDetail.do?id=" + space.get("id").getAsString());
		// 610002 is the number the server gives for the community picked by the search.
		assertEquals("610002", detail.get("number").getAsString());
		assertEquals(2, detail.getAsJsonArray("imglist").size());
	}

	@Test
	public void aPendingSpaceOpensFilledInAndItsChangesAreSaved() {
		String me = RentSupport.signIn(30000);
		RentSupport.json("parksvr/addParkSpace.do?user=" + me + "&number=610004&spaceno=E-9&lettime=2030-02-01~2030-03-01"
				+ "&price=829&addr=x" + RentSupport.FAR + "&linkman=" + PaySupport.enc("李四") + "&linkphone=" + me + "&mode=0");
		String id = RentSupport.json("parksvr/getSpaceList.do?user=" + me).getAsJsonArray("list").get(0).getAsJsonObject()
				.get("id").getAsString();
		AddParkRenaltActivity add = open(id);
		// The space loads asynchronously. The title switching to the edit wording shows that its
		// data has arrived.
		waitFor("the space", () -> "修改车位".equals(text(add, R.id.title_tx)));
		assertEquals("丈八东路小区", text(add, R.id.parkrenalt_name));
		assertEquals("8.29", text(add, R.id.parkrenalt_money));
		((EditText) add.findViewById(R.id.parkrenalt_address)).setText("y"); // the loaded price stays untouched
		add.findViewById(R.id.add_parkrenalt_btn).performClick();
		waitFor("the answer", () -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
		JsonObject detail = RentSupport.json("parksvr/getSpaceDetail.do?id=" + id);
		// The price is still 829: a loaded price left untouched is sent back as it was, not scaled
		// a second time.
		assertEquals("829", detail.get("price").getAsString());
		assertEquals("y", detail.get("addr").getAsString());
	}

	@Test
	public void aPendingWorkdaySpaceKeepsItsModeDaysAndHoursWhenSaved() {
		String me = RentSupport.signIn(30000);
		// In mode 1 the lettime holds a date range, then weekday digits, then hours. Here 135
		// lists three days.
		String id = pendingSpace(me, "1", "2030-02-01~2030-03-01,135,08:00~18:00");
		AddParkRenaltActivity add = open(id);
		waitFor("the space", () -> "修改车位".equals(text(add, R.id.title_tx)));
		assertEquals("2030-03-01", text(add, R.id.week_end_date));
		add.findViewById(R.id.friday).performClick(); // Friday no longer
		add.findViewById(R.id.add_parkrenalt_btn).performClick();
		waitFor("the answer", () -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
		JsonObject detail = RentSupport.json("parksvr/getSpaceDetail.do?id=" + id);
		assertEquals("1", detail.get("mode").getAsString());
		// Unticking Friday removes 5 from 135 and leaves 13, while the dates, the hours and the
		// mode stay as loaded.
		assertEquals("2030-02-01~2030-03-01,13,08:00~18:00", detail.get("lettime").getAsString());
	}

	@Test
	public void aPendingTemporarySpaceKeepsItsModeAndHoursWhenSaved() {
		String me = RentSupport.signIn(30000);
		String id = pendingSpace(me, "2", "2030-02-01~2030-02-01,09:00~21:00");
		AddParkRenaltActivity add = open(id);
		waitFor("the space", () -> "修改车位".equals(text(add, R.id.title_tx)));
		add.findViewById(R.id.add_parkrenalt_btn).performClick();
		waitFor("the answer", () -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
		JsonObject detail = RentSupport.json("parksvr/getSpaceDetail.do?id=" + id);
		assertEquals("2", detail.get("mode").getAsString());
		// Mode 2 has no weekday part, only the date range and the hours, and it is saved back
		// unchanged.
		assertEquals("2030-02-01~2030-02-01,09:00~21:00", detail.get("lettime").getAsString());
	}

	@Test
	public void missingFieldsArePointedOutAndNothingIsSent() {
		String me = RentSupport.signIn(30000);
		AddParkRenaltActivity add = open("-1");
		// The checks run in this order: the dates first, then the community. Each refusal is a
		// toast and sends nothing.
		add.findViewById(R.id.add_parkrenalt_btn).performClick();
		assertEquals("请选择出租日期", ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.state_deta).performClick();
		pickDate(2030, 1, 1);
		add.findViewById(R.id.end_deta).performClick();
		pickDate(2030, 1, 1); // the same day: refused
		// A same-day end date is refused as soon as it is picked, before any save is attempted.
		assertEquals("出租时段不能少于一天", ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.end_deta).performClick();
		pickDate(2030, 2, 1);
		add.findViewById(R.id.add_parkrenalt_btn).performClick();
		assertEquals("请选择小区！", ShadowToast.getTextOfLatestToast());
		// With zero spaces on the server, none of the refusals reached it.
		assertEquals(0, RentSupport.json("parksvr/getSpaceList.do?user=" + me).getAsJsonArray("list").size());
	}

	@Test
	public void aPublishedSpaceCannotBeChangedOnceAudited() {
		String me = RentSupport.signIn(30000);
		String id = RentSupport.newSpace(me, "610001", "0", "2030-01-01~2030-12-31", 20000);
		AddParkRenaltActivity add = open(id);
		// Once a space has been audited, the save button turns into a notice and the price field
		// can no longer take focus.
		waitFor("the space", () -> "已通过审核，不可修改".equals(text(add, R.id.add_parkrenalt_btn)));
		assertTrue(!add.findViewById(R.id.parkrenalt_money).isFocusable());
	}

	@Test
	public void tooLittleBalanceIsTold() {
		RentSupport.signIn(10000);
		AddParkRenaltActivity add = open("-1");
		fillIn(add);
		add.findViewById(R.id.add_parkrenalt_btn).performClick();
		waitFor("the answer", () -> "您的账户余额不足，请充值".equals(ShadowToast.getTextOfLatestToast()));
		assertNoLoadingLeft();
	}

	@Test
	public void aFailedBalanceLookupIsTold() {
		RentSupport.signIn(30000);
		AddParkRenaltActivity add = open("-1");
		fillIn(add);
		// failNext covers only the next getAccountInfo.do call, so the second attempt further down
		// sets up its own.
		failNext("getAccountInfo.do", 500, "");
		add.findViewById(R.id.add_parkrenalt_btn).performClick();
		waitFor("the answer", () -> "网络超时，请稍候再试...".equals(ShadowToast.getTextOfLatestToast()));
		assertNoLoadingLeft();
		assertFalse(add.isFinishing());
		// Resetting means the next wait needs a new toast, even though its text matches the first
		// one.
		ShadowToast.reset();
		failNext("getAccountInfo.do", 200, "<park-app>100%</park-app>"); // a reply that can't be decoded
		add.findViewById(R.id.add_parkrenalt_btn).performClick();
		waitFor("the answer", () -> "网络超时，请稍候再试...".equals(ShadowToast.getTextOfLatestToast()));
		assertNoLoadingLeft();
	}

	@Test
	public void aFailedPhotoUploadIsToldAndLetsGoOfTheScreen() throws Exception {
		RentSupport.signIn(30000);
		AddParkRenaltActivity add = open("-1");
		// The upload begins as soon as the gallery result arrives, so the failure is armed before
		// the pick.
		failNext("uploadParkImg.do", 500, "");
		pickFromGallery(add, Uri.fromFile(galleryPicture()));
		waitFor("the answer", () -> "网络超时，请稍候再试...".equals(ShadowToast.getTextOfLatestToast()));
		assertNoLoadingLeft();
		failNext("uploadParkImg.do", 200, "<html>oops</html>");
		pickFromGallery(add, Uri.fromFile(galleryPicture()));
		waitFor("the answer", () -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNoLoadingLeft();
	}

	@Test
	public void malformedRepliesSaySoAndCrashNothing() {
		String me = RentSupport.signIn(30000);
		// The space's detail call fails while the screen opens, which gives the server-error toast
		// in place of a filled-in form.
		failNext("getSpaceDetail.do", 200, "<html>oops</html>");
		open(pendingSpace(me, "0", "2030-02-01~2030-03-01"));
		waitFor("the space's failure", () -> "服务器异常，请稍候".equals(ShadowToast.getTextOfLatestToast()));
		assertNoLoadingLeft();

		AddParkRenaltActivity add = open("-1");
		failNext("getXiaoquList.do", 200, "<html>oops</html>");
		add.findViewById(R.id.parkrenalt_name).performClick();
		waitFor("the communities' failure", () -> "服务器异常".equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
		// fillIn opens the community popup again. The earlier failNext has been used up, so this
		// time the list loads and item 0 is picked.
		fillIn(add);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) popup.findViewById(R.id.mapdhedit_zu)).setText("高新");
		// An empty body counts as a malformed reply too.
		failNext("getXqListByKey.do", 200, "");
		popup.findViewById(R.id.mapdhshearchbutton_zu).performClick();
		waitFor("the search's failure", () -> "服务器异常".equals(ShadowToast.getTextOfLatestToast()));
		failNext("addParkSpace.do", 200, "<html>oops</html>");
		add.findViewById(R.id.add_parkrenalt_btn).performClick();
		waitFor("the publishing's failure", () -> "发布失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNoLoadingLeft();
		assertFalse(add.isFinishing());
	}

	@Test
	public void aGalleryPictureThatCannotBeReadIsPassedOver() {
		RentSupport.signIn(30000);
		AddParkRenaltActivity add = open("-1");
		// No provider serves this content URI, so the picture cannot be read. The grid never gets
		// an adapter, which means no photo was added.
		pickFromGallery(add, Uri.parse("content://nowhere/images/1"));
		assertNull(((GridView) add.findViewById(R.id.parkrenalt_gridview)).getAdapter());
	}

	@Test
	public void theMapAsksForAPlaceWhenNoneIsKnownYet() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapEditParkActivity.class).putExtra("lat", "")
				.putExtra("lng", "");
		// Only create() runs, which is enough for the button's check. With empty lat and lng
		// extras, no place is known yet.
		MapEditParkActivity map = Robolectric.buildActivity(MapEditParkActivity.class, intent).create().get();
		map.findViewById(R.id.btn_navi_add).performClick();
		assertEquals("请选择车位位置", ShadowToast.getTextOfLatestToast());
		assertFalse(map.isFinishing());
	}

	/** A space published by me and still waiting for the audit (so it can be edited); its id. */
	private static String pendingSpace(String me, String mode, String lettime) {
		// The lettime is passed through PaySupport.enc because the given values hold commas,
		// colons and a tilde.
		RentSupport.json("parksvr/addParkSpace.do?user=" + me + "&number=610004&spaceno=E-9&lettime=" + PaySupport.enc(lettime)
				+ "&price=829&addr=x" + RentSupport.FAR + "&linkman=" + PaySupport.enc("李四") + "&linkphone=" + me + "&mode=" + mode);
		// The user is fresh, so the only space listed is the one just added.
		return RentSupport.json("parksvr/getSpaceList.do?user=" + me).getAsJsonArray("list").get(0).getAsJsonObject()
				.get("id").getAsString();
	}

	/** Everything a new space needs, short of the photos. */
	private static void fillIn(AddParkRenaltActivity add) {
		add.findViewById(R.id.state_deta).performClick();
		pickDate(2030, 1, 1);
		add.findViewById(R.id.end_deta).performClick();
		pickDate(2030, 2, 1);
		add.findViewById(R.id.parkrenalt_name).performClick();
		waitFor("the communities", () -> popupList() != null && popupList().getAdapter() != null);
		popupList().performItemClick(null, 0, 0);
		((EditText) add.findViewById(R.id.carnum_edit)).setText("1");
		((EditText) add.findViewById(R.id.parkrenalt_money)).setText("1");
		((EditText) add.findViewById(R.id.parkrenalt_address)).setText("x");
		((TextView) add.findViewById(R.id.lng_textview)).setText("108.9");
		((TextView) add.findViewById(R.id.lat_textview)).setText("34.2");
	}

	private static void pickFromGallery(AddParkRenaltActivity add, Uri picture) {
		add.findViewById(R.id.parkrenalt_imgup).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent toGallery = shadowOf(add).getNextStartedActivity();
		// The gallery result is handed back at once, and that alone starts the upload with no
		// further tap.
		shadowOf(add).receiveResult(toGallery, Activity.RESULT_OK, new Intent().setData(picture));
	}

	private static void assertNoLoadingLeft() {
		// Every dialog ever shown is checked, date pickers included. Any that is still showing
		// fails the test.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse("a dialog is left up", d.isShowing());
		}
	}

	private static AddParkRenaltActivity open(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddParkRenaltActivity.class).putExtra("ID", id);
		return Robolectric.buildActivity(AddParkRenaltActivity.class, intent).setup().get();
	}

	private static ListView popupList() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// This returns null before any popup has been shown, so waitFor can poll it from the very
		// start.
		return popup == null ? null : (ListView) popup.getContentView().findViewById(R.id.popu_list);
	}

	/** Sets the date in the open date picker dialog and presses OK (month 1-based). */
	private static void pickDate(int year, int month, int day) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are 0-based, hence month - 1. For example, pickDate(2030, 12, 31) sets
		// month 11.
		find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(year, month - 1, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the click on through its handler
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View v, Class<T> cls) {
		// The search is depth-first and returns the first view of the given class, or null if
		// there is none.
		if (cls.isInstance(v)) {
			return (T) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), cls);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static File galleryPicture() throws Exception {
		File f = File.createTempFile("gallery", ".jpg");
		// A single-colour 320x240 bitmap saved as JPEG at quality 90 gives a small picture that
		// decodes. Each call creates a new temp file.
		Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff336699);
		try (FileOutputStream out = new FileOutputStream(f)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f;
	}

	static String text(Activity a, int id) {
		// The cast assumes the id names a TextView or one of its subclasses, such as the EditText
		// fields or the save button.
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
