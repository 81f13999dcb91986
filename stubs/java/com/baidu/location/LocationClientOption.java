// Stand-in for the Baidu location SDK's LocationClientOption, which no registry serves: how
// LocationClient reports (see LocationClient). The position is reported as the run gave it, so
// only isNeedAddress changes a report.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	boolean isNeedAddress;

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}
}
