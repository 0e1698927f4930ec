/*
 * Stand-in for the Baidu location SDK (a vendor location service; not served). start() and restart()
 * ask the device (Android's LocationManager: its last known GPS, else network fix) on the main
 * thread and hand one BDLocation to each registered listener: TypeGpsLocation or
 * TypeNetWorkLocation with its coordinates, else TypeCriteriaException (no fix). The vendor's
 * reverse geocoding is not rebuilt: province, city and address stay null.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		new Handler(Looper.getMainLooper()).post(this::deliver);
	}

	public void restart() {
		start();
	}

	public void stop() {
		started = false;
	}

	private void deliver() {
		if (!started) {
			return;
		}
		BDLocation result = new BDLocation();
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location fix = null;
		int type = BDLocation.TypeCriteriaException;
		try {
			if (manager != null) {
				fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				type = BDLocation.TypeGpsLocation;
				if (fix == null) {
					fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					type = BDLocation.TypeNetWorkLocation;
				}
			}
		} catch (SecurityException e) {
			fix = null;
		}
		if (fix != null) {
			result.setLocType(type);
			result.setLatitude(fix.getLatitude());
			result.setLongitude(fix.getLongitude());
			result.setRadius(fix.getAccuracy());
		}
		for (BDLocationListener l : new ArrayList<>(listeners)) {
			l.onReceiveLocation(result);
		}
	}
}
