/* Stand-in for the ArcGIS Runtime SDK for Android (a map renderer, served by no registry): a map
 * service layer. The stand-in fetches and draws nothing; it only keeps the service URL. */
package com.esri.android.map.ags;

import com.esri.android.map.Layer;

public class ArcGISDynamicMapServiceLayer extends Layer {
	private final String url;

	public ArcGISDynamicMapServiceLayer(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
