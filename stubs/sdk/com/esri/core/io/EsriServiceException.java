/* Stand-in for the ArcGIS Runtime SDK (a map SDK, served by no registry): a service or parse error. */
package com.esri.core.io;

public class EsriServiceException extends Exception {

	public EsriServiceException(String message) {
		super(message);
	}
}
