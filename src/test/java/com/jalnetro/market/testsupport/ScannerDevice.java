package com.jalnetro.market.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;

import com.google.app.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The phone a scanning screen runs on: camera, storage and location granted, a GPS fix, a media
 * player that plays the app's beeps, and printed codes to hold in front of the camera.
 */
public final class ScannerDevice {

	private ScannerDevice() {
	}

	public static void setUp(Application app) {
		// One camera per device: a screen left open by an earlier test lets go of it
		if (CameraManager.get() != null) {
			CameraManager.get().closeDriver();
		}
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		DataSource.setFileDescriptorTransform((fd, offset) -> "raw-sound@" + offset);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.25);
		fix.setLongitude(120.16);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	/** A printed code as the camera sees it. */
	public static Bitmap printed(BarcodeFormat format, String text) {
		try {
			boolean square = format == BarcodeFormat.QR_CODE;
			BitMatrix m = new MultiFormatWriter().encode(text, format, square ? 240 : 480, square ? 240 : 120);
			int[] pixels = new int[m.getWidth() * m.getHeight()];
			for (int y = 0; y < m.getHeight(); y++)
				for (int x = 0; x < m.getWidth(); x++)
					pixels[y * m.getWidth() + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
			return Bitmap.createBitmap(pixels, m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
