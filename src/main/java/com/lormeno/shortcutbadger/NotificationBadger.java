package com.lormeno.shortcutbadger;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import java.util.Arrays;
import java.util.List;

/**
 * 一个 Badger 的例子：用通知的 number 把未读数带给桌面（会读通知数的桌面把它显示在图标角标上）。
 * 数量为 0 时撤掉通知，角标随之消失。
 *
 * 用法：new NotificationBadger().executeBadge(ctx, new ComponentName(ctx, Appstart.class), 3,
 *         new NotificationCompat.Builder(ctx).setSmallIcon(R.drawable.ic_launcher).setContentTitle("3 条新消息"));
 */
public class NotificationBadger implements Badger {
	static final int NOTIFICATION_ID = 0x4ba6;

	@Override
	public void executeBadge(Context context, ComponentName componentName, int badgeCount,
			NotificationCompat.Builder notificationBuilder) throws ShortcutBadgeException {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager == null) {
			throw new ShortcutBadgeException("no notification service");
		}
		if (badgeCount <= 0) {
			manager.cancel(componentName.getClassName(), NOTIFICATION_ID);
			return;
		}
		if (notificationBuilder == null) {
			throw new ShortcutBadgeException("a notification builder is needed to carry the count");
		}
		Notification notification = notificationBuilder.setNumber(badgeCount).getNotification();
		notification.number = badgeCount; // the support library's Honeycomb builder drops setNumber
		manager.notify(componentName.getClassName(), NOTIFICATION_ID, notification);
	}

	@Override
	public List<String> getSupportLaunchers() {
		// 读取通知数量作角标的桌面
		return Arrays.asList("com.android.launcher3", "com.google.android.apps.nexuslauncher");
	}
}
