/* Stand-in for the Baidu map SDK (served by no registry): the user's position shown on the map.
 * Nothing is drawn, so none of its values is kept. */
package com.baidu.mapapi.map;

public final class MyLocationData {
	private MyLocationData() {
	}

	public static final class Builder {
		public Builder latitude(double latitude) {
			return this;
		}

		public Builder longitude(double longitude) {
			return this;
		}

		public Builder accuracy(float accuracy) {
			return this;
		}

		public Builder direction(float direction) {
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData();
		}
	}
}
