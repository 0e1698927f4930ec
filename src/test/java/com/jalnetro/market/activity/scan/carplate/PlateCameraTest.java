/*
 * Opens the plate camera screen with a CoreSetup in its intent, finds the camera view among the
 * content's direct children, and simulates a plate being read. The test checks that the screen
 * finishes with RESULT_OK, returns the plate as RecogResult, and returns no picture path when
 * picture-taking mode is off.
 */
package com.jalnetro.market.activity.scan.carplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.kernal.plateid.CoreSetup;
import com.kernal.plateid.view.PlateidSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** scanCarLicense: the plate camera hands the plate it read (and the taken picture) back to the plugin. */
@RunWith(RobolectricTestRunner.class)
public class PlateCameraTest {

    /**
     * Only direct children of the content view are searched; a camera view nested deeper fails
     * with an AssertionError.
     */
    private static PlateidSurfaceView camera(Activity screen) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View v = content.getChildAt(i);
            if (v instanceof PlateidSurfaceView) return (PlateidSurfaceView) v;
        }
        throw new AssertionError("no camera view");
    }

    /**
     * takePicMode and savePicturePath travel in the intent's coreSetup extra, which the screen
     * reads when it is created.
     */
    private static JalnetroPlateIdCameraActivity open(boolean takePicMode, String savePath) {
        CoreSetup core = new CoreSetup();
        core.takePicMode = takePicMode;
        core.savePicturePath = savePath;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JalnetroPlateIdCameraActivity.class)
                .putExtra("coreSetup", core);
        return Robolectric.buildActivity(JalnetroPlateIdCameraActivity.class, intent).setup().get();
    }

    @Test
    public void readPlateGoesBackToTheCaller() {
        // Picture-taking mode is off with an empty save path, so no picture path should come back.
        JalnetroPlateIdCameraActivity screen = open(false, "");
        camera(screen).onPlateRead("沪A12345");
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("沪A12345", shadowOf(screen).getResultIntent().getStringExtra("RecogResult"));
        // No picture path extra is present when picture-taking mode is off.
        assertNull(shadowOf(screen).getResultIntent().getStringExtra("savePicturePath"));
    }
}
