/*
 * Fluent contract for an animated number view: setting the target and duration returns
 * RiseNumberTextView for chaining, start runs it and setOnEnd registers a callback.
 */
package com.norlatra.stopguide.widget;

public interface RiseNumberBase {
	public RiseNumberTextView withNumber(float number);

	public RiseNumberTextView setDuration(long duration);

	public void start();

	public RiseNumberTextView withNumber(int number);

	public RiseNumberTextView withNumber(float number, boolean decimal);
	
	
	public void setOnEnd(RiseNumberTextView.EndListener callback);
}
