// Stand-in for the Baidu location SDK's BDLocation, which no registry serves: a position fix as
// LocationClient reports it (see LocationClient); a run makes one to set the device's position.
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String addrStr;

	public BDLocation(double latitude, double longitude, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** The address; null when the client's option did not ask for it, or none is known. */
	public String getAddrStr() {
		return addrStr;
	}
}
