/* Stand-in for the Baidu navigation SDK internals (a map renderer, served by no registry): the
 * navigation map's controller. No map is drawn: a screen position converts to a GeoPoint holding
 * the same numbers, and map events reach the observers only through notifyObservers. */
package com.baidu.navisdk.comapi.mapcontrol;

import com.baidu.navisdk.comapi.base.BNSubject;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class BNMapController extends BNSubject {
	private static final BNMapController sInstance = new BNMapController();

	private final List<BNMapObserver> mObservers = new ArrayList<BNMapObserver>();

	private BNMapController() {
	}

	public static BNMapController getInstance() {
		return sInstance;
	}

	/** The controller the map widgets drive: this one. */
	public BNMapController getMapController() {
		return this;
	}

	public synchronized void addObserver(BNMapObserver observer) {
		if (observer != null && !mObservers.contains(observer))
			mObservers.add(observer);
	}

	public synchronized void deleteObserver(BNMapObserver observer) {
		mObservers.remove(observer);
	}

	/** Sends a map event to every observer (for tests; nothing else makes map events). */
	public void notifyObservers(int topic, int msg, Object arg) {
		List<BNMapObserver> copy;
		synchronized (this) {
			copy = new ArrayList<BNMapObserver>(mObservers);
		}
		for (BNMapObserver o : copy)
			o.update(this, topic, msg, arg);
	}

	public GeoPoint getGeoPosByScreenPos(int x, int y) {
		return new GeoPoint(x, y);
	}
}
