// Stand-in for the Baidu location SDK's BDLocationListener, which no registry serves: where
// LocationClient reports a position (see LocationClient).
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
