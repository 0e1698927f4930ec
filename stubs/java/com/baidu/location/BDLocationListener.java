/*
 * Stand-in for the Baidu location SDK (a vendor location service; not served): called members only.
 * The device's part comes from Android's own LocationManager (Robolectric's shadow in tests); the
 * vendor's reverse geocoding (province, city, address) is not rebuilt and stays empty.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState);
}
