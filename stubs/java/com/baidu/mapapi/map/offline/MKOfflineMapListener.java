// Stand-in for the Baidu map SDK's offline-map listener, told of download progress on the main
// thread.
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {
	/**
	 * @param type MKOfflineMap.TYPE_DOWNLOAD_UPDATE for a progress step
	 * @param state the id of the city whose download moved on
	 */
	void onGetOfflineMapState(int type, int state);
}
