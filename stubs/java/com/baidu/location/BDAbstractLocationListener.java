/*
 * Stand-in for the Baidu location SDK (a vendor location service; not served): called members only.
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {
	@Override
	public abstract void onReceiveLocation(BDLocation location);

	@Override
	public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
	}
}
