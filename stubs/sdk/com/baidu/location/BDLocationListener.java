/* Stand-in for the Baidu location SDK (a location engine, served by no registry): position fixes,
 * on the main thread. */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
