/*
 * Stand-in for the Baidu location SDK (a vendor location service; not served): the client's options.
 */
package com.baidu.location;

/**
 * The stub client never reads these values, unlike the real SDK, which applies them, such as
 * scanSpan's repeated updates.
 */
public class LocationClientOption {
	public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

	LocationMode locationMode = LocationMode.Hight_Accuracy;
	boolean needAddress;
	boolean openGps;
	boolean enableSimulateGps;
	boolean locationNotify;
	String coorType = "gcj02";
	int timeOut;
	int scanSpan;

	public void setLocationMode(LocationMode mode) { this.locationMode = mode; }
	public void setIsNeedAddress(boolean needAddress) { this.needAddress = needAddress; }
	public void setOpenGps(boolean openGps) { this.openGps = openGps; }
	public void setEnableSimulateGps(boolean enable) { this.enableSimulateGps = enable; }
	public void setLocationNotify(boolean notify) { this.locationNotify = notify; }
	public void setCoorType(String coorType) { this.coorType = coorType; }
	public void setTimeOut(int timeOut) { this.timeOut = timeOut; }
	public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
}
