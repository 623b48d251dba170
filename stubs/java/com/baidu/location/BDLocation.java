// Stand-in for the Baidu location SDK's position: latitude, longitude and the kind of result.
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final int locType;

	BDLocation(double latitude, double longitude, int locType) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.locType = locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** LocationClient.TYPE_NETWORK for a position found. */
	public int getLocType() {
		return locType;
	}
}
