/* Stand-in for the Baidu map SDK (served by no registry): offline map events. type is one of
 * MKOfflineMap.TYPE_*; for TYPE_DOWNLOAD_UPDATE, state is the city id. */
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {
	void onGetOfflineMapState(int type, int state);
}
