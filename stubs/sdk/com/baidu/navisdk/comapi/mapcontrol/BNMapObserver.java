/* Stand-in for the Baidu navigation SDK internals (served by no registry): map events. */
package com.baidu.navisdk.comapi.mapcontrol;

import com.baidu.navisdk.comapi.base.BNSubject;

public interface BNMapObserver {
	void update(BNSubject subject, int topic, int msg, Object arg);
}
