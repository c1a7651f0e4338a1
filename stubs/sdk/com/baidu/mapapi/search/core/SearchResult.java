/* Stand-in for the Baidu search SDK (an online service, served by no registry): the base of all
 * search answers. */
package com.baidu.mapapi.search.core;

public class SearchResult {
	public ERRORNO error = ERRORNO.NO_ERROR;

	/**
	 * Only two values; the SDK's ERRORNO also has NETWORK_ERROR and others.
	 */
	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}
}
