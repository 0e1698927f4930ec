/*
 * Follows an accepted update from the splash screen to the downloaded package. The splash asks the
 * stub backend for the latest version and shows a dialog. The test taps yes, takes the
 * UpdateService intent the app started and runs that service by hand, since Robolectric records
 * started services without running them. It then checks that the download dialog reached full
 * progress and closed, and that the package bytes match the stub file under its final name.
 */
package com.jalnetro.market.view.splash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.ProgressBar;

import com.jalnetro.market.service.UpdateService;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class SplashDownloadTest {

	/**
	 * Stub data folder, also the source of the expected package bytes.
	 */
	private static final String DATA = "src/test/data/update-download";

	/**
	 * Ids are looked up by name at run time; getIdentifier returns 0 for an unknown name, and
	 * findViewById then gives null.
	 */
	private static int id(String name) {
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.jalnetro.market");
	}

	@Test
	public void yesDownloadsThePackageThroughUpdateServiceAndTheSplashSeesItFinish() throws Exception {
		StubBackend.serve(DATA);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Robolectric.buildActivity(SplashActivity.class).setup();
		Await.until("update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

		ShadowDialog.getLatestDialog().findViewById(id("positiveBtn")).performClick();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
		// Taken after the tap, so this is the download dialog, not the update dialog.
		Dialog downloadDialog = ShadowDialog.getLatestDialog();
		ProgressBar bar = downloadDialog.findViewById(id("materialProgressBar"));

		// startCommand(0, 1) passes no flags and start id 1.
		Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1);
		Await.until("download dialog closed", () -> !downloadDialog.isShowing());

		// Progress 100 shows the last progress report reached the splash's bar before the dialog
		// closed.
		assertEquals(100, bar.getProgress());
		// hasRight is true (permission granted), so the package goes to the public Download folder.
		File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "jalnetro-300-ok.apk");
		assertArrayEquals(Files.readAllBytes(Paths.get(DATA, "static.autoshop.example/app/android.apk")), Files.readAllBytes(apk.toPath()));
		// The name without the -ok suffix must not remain beside the finished package.
		assertFalse(new File(apk.getParentFile(), "jalnetro-300.apk").exists());
	}
}
