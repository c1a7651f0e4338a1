/* Stand-in for the ArcGIS Runtime SDK (a map SDK, served by no registry): how a graphic is drawn. */
package com.esri.core.symbol;

public interface Symbol {
}
