/* Stand-in for the ArcGIS Runtime SDK for Android (a map renderer, served by no registry): base of
 * the layers a MapView holds. */
package com.esri.android.map;

public abstract class Layer {
}
