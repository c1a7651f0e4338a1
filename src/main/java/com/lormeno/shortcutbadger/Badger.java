package com.lormeno.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import java.util.List;

/**
 * Contract for one launcher-specific way of putting a count on the app icon; getSupportLaunchers
 * names the launcher components or packages an implementation handles.
 */
public interface Badger {
    /**
     * Executes a badge count update/force-update depending on the given parameters
     *
     * @param context             The context on which to update/force-update the badge count (mandatory)
     * @param componentName       The full class name (qualified name) of your Main Activity (mandatory)
     * @param badgeCount          The desired badge count (mandatory)
     * @param notificationBuilder The notification element that must be used to post the notification on which
     *                            the badge count is set.
     * @throws ShortcutBadgeException if the badge count could not be set
     */
    void executeBadge(Context context, ComponentName componentName, int badgeCount, NotificationCompat.Builder notificationBuilder) throws ShortcutBadgeException;

    /**
     * Gets the list of launchers supported by this badger
     *
     * @return List of fully qualified supported launcher components or packages.
     */
    List<String> getSupportLaunchers();
}
