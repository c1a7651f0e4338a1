/* Stand-in for the Baidu search SDK (served by no registry): a place's details. No detail search
 * is made, so the listener never gets one. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
