/*
 * Declares the app's JPush message permission name as a string constant.
 */
package com.ralvonex.stopguide.drivertest;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.ralvonex.stopguide.drivertest.permission.JPUSH_MESSAGE";
    }
}
