/* Stand-in for the ArcGIS Runtime SDK for Android (a map renderer, served by no registry): a map
 * service layer. The stand-in fetches and draws nothing. */
package com.esri.android.map.ags;

import com.esri.android.map.Layer;

public class ArcGISDynamicMapServiceLayer extends Layer {

	public ArcGISDynamicMapServiceLayer(String url) {
	}
}
