// Stand-in for the sp.phone scanner library (not served by any registry): what a scanning screen
// offers the decode handler (com.google.app.zxing.decoding.CaptureActivityHandler).
package sp.phone.beans;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.google.app.zxing.camera.CameraManager;
import com.google.app.zxing.view.ViewfinderView;

public interface CaptureActivityHandlerInteface {
    /** A code was read from the camera's picture. */
    void handleDecode(String result);

    PackageManager getPackageManager();

    void setIntentResult(int resultCode, Intent data);

    void finishActivity();

    ViewfinderView getViewfinderView();

    CameraManager getCameraManager();

    Handler getHandler();

    void startActivityFormInterface(Intent intent);

    void drawViewfinder();
}
