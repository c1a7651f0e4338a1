package com.baidu.navisdk.ui.routeguide.subview;

import android.view.MotionEvent;

import com.baidu.navisdk.comapi.base.BNSubject;
import com.baidu.navisdk.comapi.mapcontrol.BNMapObserver;

/**
 * Routes topic 2 message 514 to u.a(MotionEvent), casting arg, and topic 1 message 263 to
 * u.g(). Everything else is ignored.
 */
class x implements BNMapObserver {
	final u a;

	x(u obj) {
		a = obj;
	}

	@Override
	public void update(BNSubject subject, int topic, int msg, Object arg) {
		if (2 == topic) {
			switch (msg) {
			case 514: // 地图单击
				a.a((MotionEvent) arg);
				break;
			}
		}

		if (1 == topic) {
			switch (msg) {
			case 263:
				a.g();
				break;
			}
		}
	}
}
