/* Stand-in for the Baidu navigation SDK internals (served by no registry): the route being
 * planned; only the node a map pick fills. */
package com.baidu.navisdk.model;

public class RoutePlanModel {
	private final PointSelectNode mPointSelectNode = new PointSelectNode();

	public PointSelectNode getPointSelectNode() {
		return mPointSelectNode;
	}

	public static class PointSelectNode {
		/** Where the point came from (4: picked on the map); no route is planned from it here. */
		public void setFrom(int from) {
		}
	}
}
