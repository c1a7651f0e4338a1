/*
 * Checks the friends screen, which reads the phone's contacts from a content provider, asks the
 * server which numbers belong to app users and shows invite buttons for the rest. Test providers
 * registered under the contacts authority feed fixed rows; the static member holds the freshly
 * registered user and must be set before the provider is queried. Tests cover number formatting,
 * an extension, a failed server check, invitation by SMS and clearing a photo when a row view is
 * reused.
 */
package com.cytalia;

import static com.cytalia.Accounts.newUser;
import static com.ralvonex.stopguide.drivertest.ServerSupport.failNext;
import static com.ralvonex.stopguide.drivertest.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvonex.stopguide.drivertest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MyFriendActivityTest {
	/**
	 * Robolectric creates the providers itself, so the app user's phone reaches them through this
	 * static.
	 */
	static String member;

	/** The phone's contacts: one app user and one who is not. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The columns are whatever projection the screen asks for; each row gives four values
			// in order name, number, sort key, photo, and MatrixCursor throws if the projection
			// has a different count.
			MatrixCursor c = new MatrixCursor(projection);
			// The member's number is written with +86 and a space, so the screen must normalise it
			// to match the plain registered phone.
			c.addRow(new Object[] { "Wang Fang", "+86 " + member.substring(0, 3) + " " + member.substring(3), "wang fang", null });
			// A number that is not registered, written with dashes; its invitation goes to
			// 13000000001.
			c.addRow(new Object[] { "Zhao Lei", "130-0000-0001", "zhao lei", null });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** An office number with an extension, then the app user. */
	public static class ContactsWithExtension extends Contacts {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(projection);
			// An extension in the first row must not spoil the server check for the rows after it.
			c.addRow(new Object[] { "Bai Gongsi", "029-8888 8888#8", "bai gongsi", null });
			c.addRow(new Object[] { "Wang Fang", member, "wang fang", null });
			return c;
		}
	}

	/** The app user with a photo, then one without. */
	public static class ContactsWithPhoto extends Contacts {
		/**
		 * Set to a file URI before the provider is registered; only the first row carries it.
		 */
		static String photo;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] { "Wang Fang", member, "wang fang", photo });
			c.addRow(new Object[] { "Zhao Lei", "130-0000-0001", "zhao lei", null });
			return c;
		}
	}

	private static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	@Test
	public void contactsShowWhoUsesTheAppAndInviteTheOthers() {
		member = newUser();
		// Registering under com.android.contacts makes the screen's contact queries reach this
		// provider.
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		MyFriendActivity screen = Robolectric.buildActivity(MyFriendActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.list_view);
		waitFor("the checked contacts", () -> list.getAdapter() != null);

		assertEquals(member, ((TextView) row(list, 0).findViewById(R.id.number)).getText().toString());
		// The index letter W is taken from the sort key "wang fang".
		assertEquals("W", ((TextView) row(list, 0).findViewById(R.id.alpha)).getText().toString());
		// The app user gets no add button; the contact who is not a user does.
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.addfrend).getVisibility());
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.addfrend).getVisibility());

		// Clicking an app user starts nothing.
		list.performItemClick(row(list, 0), 0, 0);
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
		list.performItemClick(row(list, 1), 1, 1);
		Intent sms = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The dashes are stripped from the SMS address.
		assertEquals("smsto:13000000001", sms.getData().toString());
		assertEquals("邀请添加", sms.getStringExtra("sms_body"));
	}

	@Test
	public void aNumberWithAnExtensionKeepsTheOthersInTheCheck() {
		member = newUser();
		Robolectric.setupContentProvider(ContactsWithExtension.class, "com.android.contacts");
		MyFriendActivity screen = Robolectric.buildActivity(MyFriendActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.list_view);
		waitFor("the checked contacts", () -> list.getAdapter() != null);
		// The office number is not a user and Wang Fang still is, so the check still covered the
		// second row.
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.addfrend).getVisibility());
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.addfrend).getVisibility());
	}

	@Test
	public void aFailedCheckStillListsTheContacts() {
		member = newUser();
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		// With the check failing, all contacts must still be listed.
		failNext("checkContacts.do", 500, "");
		MyFriendActivity screen = Robolectric.buildActivity(MyFriendActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.list_view);
		waitFor("the contacts", () -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(member, ((TextView) row(list, 0).findViewById(R.id.number)).getText().toString());
	}

	@Test
	public void aRowWithoutPhotoDropsThePreviousPhoto() throws Exception {
		member = newUser();
		// An 8×8 PNG in a temp file gives the loader a real image to decode.
		File png = File.createTempFile("photo", ".png");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		ContactsWithPhoto.photo = Uri.fromFile(png).toString();
		Robolectric.setupContentProvider(ContactsWithPhoto.class, "com.android.contacts");
		MyFriendActivity screen = Robolectric.buildActivity(MyFriendActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.list_view);
		waitFor("the checked contacts", () -> list.getAdapter() != null);
		// Row 0's view is later reused as the convertView for row 1, as a scrolling list would.
		View recycled = row(list, 0);
		ImageView avatar = (ImageView) recycled.findViewById(R.id.imageView);
		waitFor("the photo", () -> { // the loader hands its results over in batches, 200 ms apart
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return avatar.getDrawable() != null;
		});
		// Binding the photo-less row 1 into the reused view must clear the earlier photo.
		list.getAdapter().getView(1, recycled, list);
		assertNull(avatar.getDrawable());
	}
}
