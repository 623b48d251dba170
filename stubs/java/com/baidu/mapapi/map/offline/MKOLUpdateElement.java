// Stand-in for the Baidu map SDK's offline-map entry: one city's map on this machine and how much
// of it is downloaded.
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {
	public int cityID;
	public String cityName;
	/** Percent downloaded, 0 to 100. */
	public int ratio;

	MKOLUpdateElement(int cityID, String cityName) {
		this.cityID = cityID;
		this.cityName = cityName;
	}
}
