/*
 * Tests the plate management screen on users made by CarUsers. open stores the phone in the USER
 * preferences, builds MoreCarActivity, and waits until the list shows its five slots. plate reads
 * a slot by joining seven text views and returns "" for an add-car slot. The tests make a plate
 * current with a long press and delete one through the trash mode, confirm each in the latest
 * dialog, and check both the list and the server's plate list.
 */
package com.norlatra.stopguide.view;

import static com.norlatra.stopguide.view.CarUsers.newUser;
import static com.norlatra.stopguide.view.CarUsers.plates;
import static com.ralvonex.stopguide.drivertest.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvonex.stopguide.drivertest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreCarActivityTest {

	private MoreCarActivity open(String phone) {
		// The phone is written before the activity is built so the screen finds it when it loads
		// its plates.
		RuntimeEnvironment.getApplication().getSharedPreferences("USER", Context.MODE_PRIVATE).edit()
				.putString("phone", phone).commit();
		MoreCarActivity screen = Robolectric.buildActivity(MoreCarActivity.class).setup().get();
		// Five children means every slot is laid out; with two plates, the remaining slots show as
		// add-car slots.
		waitFor("the plate list", () -> list(screen).getAdapter() != null && list(screen).getChildCount() == 5);
		return screen;
	}

	private static ListView list(MoreCarActivity screen) {
		return (ListView) screen.findViewById(R.id.more_car_listview);
	}

	/** The plate a slot shows, "" for an add-car slot. */
	private static String plate(MoreCarActivity screen, int slot) {
		View row = list(screen).getChildAt(slot);
		if (row.findViewById(R.id.more_car_item_have_car).getVisibility() != View.VISIBLE) {
			return "";
		}
		StringBuilder b = new StringBuilder();
		// Each plate character sits in its own view, so 陕A11111 is read as 陕, A and five 1s.
		int[] ids = { R.id.prvice_tx1, R.id.prvice_tx2, R.id.prvice_tx3, R.id.prvice_tx4, R.id.prvice_tx5,
				R.id.prvice_tx6, R.id.prvice_tx7 };
		for (int id : ids) {
			b.append(((TextView) row.findViewById(id)).getText());
		}
		return b.toString();
	}

	private static boolean deletable(MoreCarActivity screen, int slot) {
		return list(screen).getChildAt(slot).findViewById(R.id.more_car_item_delete_car).getVisibility() == View.VISIBLE;
	}

	private static void confirmDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_ok).performClick();
	}

	@Test
	public void listSetCurrentAndDeleteAPlate() {
		String phone = newUser("陕A11111", "陕B22222");
		MoreCarActivity screen = open(phone);
		assertEquals("陕A11111", plate(screen, 0));
		assertEquals("陕B22222", plate(screen, 1));
		assertEquals("", plate(screen, 2));

		// long press the second plate: make it the current one
		list(screen).getChildAt(1).findViewById(R.id.more_car_item_have_car).performLongClick();
		confirmDialog();
		// The current plate moves to slot 0, so the wait watches slot 0 show 陕B22222; the server
		// list is expected to start with it and flag "0".
		waitFor("the new current plate", () -> "陕B22222".equals(plate(screen, 0)));
		assertEquals("设置默认车牌成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(plates(phone).startsWith("{\"result\":\"0\",\"rescode\":\"0\",\"list\":[{\"carnum\":\"陕B22222\",\"flag\":\"0\"}"));

		// trash icon, then delete the plate that is no longer current
		screen.findViewById(R.id.more_car_delete).performClick();
		waitFor("delete mode", () -> deletable(screen, 1));
		// Slot 1 now holds 陕A11111, the plate that stopped being current.
		list(screen).getChildAt(1).findViewById(R.id.more_car_delete).performClick();
		confirmDialog();
		waitFor("the list without the deleted plate", () -> "".equals(plate(screen, 1)));
		assertEquals("车牌删除成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("陕B22222", plate(screen, 0));
		assertFalse(plates(phone).contains("陕A11111"));
	}

	@Test
	public void theCurrentPlateOffersNoDelete() {
		MoreCarActivity screen = open(newUser("陕A33333", "陕C44444"));
		screen.findViewById(R.id.more_car_delete).performClick();
		waitFor("delete mode", () -> deletable(screen, 1));
		// Slot 0 holds the current plate, which must show no delete button even in delete mode.
		assertFalse(deletable(screen, 0));
	}
}
