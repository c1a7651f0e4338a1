/* Stand-in for the Baidu navigation SDK internals (served by no registry): the navi data models,
 * by name. Only "RoutePlanModel" exists. */
package com.baidu.navisdk.model;

public class NaviDataEngine {
	private static final NaviDataEngine sInstance = new NaviDataEngine();

	private final RoutePlanModel mRoutePlanModel = new RoutePlanModel();

	private NaviDataEngine() {
	}

	public static NaviDataEngine getInstance() {
		return sInstance;
	}

	/** The model of that name, or null. */
	public Object getModel(String name) {
		return "RoutePlanModel".equals(name) ? mRoutePlanModel : null;
	}
}
