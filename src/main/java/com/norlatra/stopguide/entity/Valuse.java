/*
 * A single static String slot shared process-wide, null until assigned.
 */
package com.norlatra.stopguide.entity;

public class Valuse {
	public static String valuse;
}
