/*
 * Deprecated checked exception carrying only a message, declared by Badger.executeBadge.
 */
package com.lormeno.shortcutbadger;

@Deprecated
public class ShortcutBadgeException extends Exception {
    public ShortcutBadgeException(final String message) {
        super(message);
    }
}
