/* Stand-in for the Baidu navigation SDK (a navigation engine, served by no registry): only the
 * engine start-up callbacks. */
package com.baidu.navisdk;

public final class BNaviEngineManager {
	private BNaviEngineManager() {
	}

	public interface NaviEngineInitListener {
		void engineInitSuccess();

		void engineInitStart();

		void engineInitFail();
	}
}
