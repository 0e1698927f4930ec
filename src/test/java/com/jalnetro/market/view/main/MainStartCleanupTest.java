/*
 * Checks that starting MainActivity deletes a leftover update package named after the installed
 * version code. The test creates that file in the public downloads directory, runs the activity
 * through setup, and expects the file to be gone.
 */
package com.jalnetro.market.view.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.store.info.bean.AppLoginUserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainStartCleanupTest {

	/** MainController.onCreate removes the update package UpdateService left for the installed version. */
	@Test
	public void startRemovesTheInstalledVersionsUpdatePackage() throws Exception {
		StubBackend.serve("src/test/data/main-start");
		APPApplication app = (APPApplication) RuntimeEnvironment.getApplication();
		app.getAppLoginUserBeanDao().insertOrReplace(new AppLoginUserBean(APPApplication.LOGIN_USER_ID, 7L, "c00kie"));
		// The file name depends on this number, so it is read from the installed package rather
		// than fixed in the test.
		int versionCode = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
		File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		// Passes when the directory already exists or could be created, so createNewFile below has
		// a parent.
		assertTrue(downloads.isDirectory() || downloads.mkdirs());
		File done = new File(downloads, "jalnetro-" + versionCode + "-ok.apk"); // UpdateService's name for a finished download
		assertTrue(done.createNewFile());

		// setup drives create, start, postCreate, resume and visible, so the deletion must be done
		// by the end of this call.
		Robolectric.buildActivity(MainActivity.class).setup();

		assertFalse(done.getName() + " is left behind", done.exists());
	}
}
