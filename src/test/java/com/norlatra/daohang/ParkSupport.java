/*
 * Helpers shared by the park tests. They create users on the server and set the app's sign-in
 * state, open the main map once it lists parks, and find views by type or by exact text. Server
 * calls go through ServerSupport.get, and the waiting helpers return only once their condition
 * holds, so callers can assert straight away.
 */
package com.norlatra.daohang;

import static com.ralvonex.stopguide.drivertest.ServerSupport.get;
import static com.ralvonex.stopguide.drivertest.ServerSupport.newPhone;
import static com.ralvonex.stopguide.drivertest.ServerSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.menu.WeiboConstants;
import com.ralvonex.stopguide.drivertest.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;

/** What the park tests share: a signed-in fresh user, the main map with its parks, the server's favourites. */
public class ParkSupport {

	/** Registers a fresh user on the server and signs the app in as that user. */
	public static String signedInUser() {
		String phone = newPhone();
		get("parksvr/getIdcode.do?phone=" + phone);
		// The code the server issued for this phone is read back from the stub and used to
		// register, so the account exists before the app is told it is signed in.
		String code = get("stub/smscode?phone=" + phone);
		get("parksvr/register.do?phone=" + phone + "&password=123456&authcode=" + code + "&type=0");
		// The phone is kept in two places, the static WeiboConstants.usertel and the USER
		// preferences. commit writes synchronously, so an activity built right after this reads
		// login_state as true.
		WeiboConstants.usertel = phone;
		RuntimeEnvironment.getApplication().getSharedPreferences("USER", Context.MODE_PRIVATE).edit()
				.putString("phone", phone).putBoolean("login_state", true).commit();
		return phone;
	}

	/** The main map, once it shows the parks around the user. */
	public static MapMainActivity mapWithParks() {
		MapMainActivity map = Robolectric.buildActivity(MapMainActivity.class).setup().get();
		ListView list = (ListView) map.findViewById(R.id.mapListview);
		waitFor("the parks", () -> list.getAdapter().getCount() > 0);
		return map;
	}

	/** One row of the map's park list, as the list shows it. */
	public static View row(MapMainActivity map, int index) {
		ListView list = (ListView) map.findViewById(R.id.mapListview);
		// Passing a null convertView makes the adapter build a fresh row rather than reuse the one
		// on screen. Clicks therefore reach whatever listeners the adapter sets on that new view.
		return list.getAdapter().getView(index, null, list);
	}

	/** Taps a row's name and returns the detail screen the map asks for. */
	public static Intent tapPark(MapMainActivity map, int index) {
		row(map, index).findViewById(R.id.navigation_name).performClick();
		// This is null if the tap started no activity.
		return shadowOf(map).getNextStartedActivity();
	}

	/** The user's favourites as the server lists them (getFavoriteList.do, decoded). */
	public static String favourites(String phone) {
		try {
			return URLDecoder.decode(get("parksvr/getFavoriteList.do?phone=" + phone), "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			// Every JVM supports UTF-8, so this branch is not expected to run. It throws an
			// AssertionError so the test fails loudly if it ever does.
			throw new AssertionError(e);
		}
	}

	/** The first view under root of that type. */
	public static View firstOf(View root, Class<? extends View> type) {
		// The search is depth-first and checks a parent before its children, so the outermost
		// match in the earliest branch wins. It returns null when nothing under root matches.
		if (type.isInstance(root)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = firstOf(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The first view under root showing exactly this text. */
	public static View withText(View root, String text) {
		// Only a whole-text match counts, not a part of the text.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
