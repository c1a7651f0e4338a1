package com.lormeno.shortcutbadger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.menu.Appstart;
import com.ralvonex.stopguide.drivertest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationBadgerTest {

	@Test
	public void theIconCountTravelsInANotificationAndGoesAtZero() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		ComponentName launcher = new ComponentName(app, Appstart.class);
		Badger badger = new NotificationBadger();

		badger.executeBadge(app, launcher, 3,
				new NotificationCompat.Builder(app).setSmallIcon(R.drawable.user_avatar).setContentTitle("3 条新消息"));
		assertEquals(1, shadowOf(manager).size());
		assertEquals(3, shadowOf(manager).getAllNotifications().get(0).number);

		badger.executeBadge(app, launcher, 0, null);
		assertEquals(0, shadowOf(manager).size());
	}
}
