/*
 * Checks the jalnetro_plugin scanning methods from the plugin side: each call sent through
 * DartSide must start a given screen for result with a fixed request code, and the result the test
 * feeds back through receiveResult becomes the Dart reply. Stored scan-out lists are read and
 * written through LocalTempHelper on the host, so tests can seed that state or inspect it
 * directly. Setup logs in a release host and grants camera, location and storage permissions
 * before MainActivity is built, so no permission prompt stands between a call and its screen.
 */
package com.jalnetro.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.jalnetro.market.activity.scan.base.utils.LocalTempHelper;
import com.jalnetro.market.activity.scan.carplate.JalnetroPlateIdCameraActivity;
import com.jalnetro.market.activity.scan.motorstorage.MotorScanInActivity;
import com.jalnetro.market.activity.scan.qrcode.ScanQrCodeActivity;
import com.jalnetro.market.activity.scan.vin.VinScannerActivity;
import com.jalnetro.market.activity.scan.warehouse.ScanOutActivity;
import com.jalnetro.market.activity.scan.warehouse.bean.ScanOutCodeStatusBean;
import com.jalnetro.market.activity.scan.warehouse.bean.ScanOutListTemp;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.kernal.plateid.CoreSetup;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * jalnetro_plugin's scanning methods, the plugin's side: the screen each one starts, the stored scan
 * lists, and the reply made of the screen's result (the screens themselves: the tests in activity/scan).
 */
@RunWith(RobolectricTestRunner.class)
public class ScanChannelTest {
    private static final String CHANNEL = "jalnetro_plugin";
    private MainActivity host;
    private DartSide dart;

    @Before
    public void startHost() {
        // Login and the permission grants both happen before MainActivity is built, so the host
        // starts already signed in and holding these permissions.
        FlutterHost.initReleaseAndLogin(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = new DartSide(host);
    }

    /**
     * Shared by the scan tests. It first idles the main looper, because the screen start may still
     * be queued there after send, then takes the next startActivityForResult record, asserts its
     * request code and target class, and returns it for the result step.
     */
    private ShadowActivity.IntentForResult started(int requestCode, Class<?> screen) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    @Test
    public void tireScanInOpensTheMotorScannerAndRepliesWhereToGoNext() {
        // send returns the Reply without waiting for an answer, so the start can be checked while
        // the reply is still open.
        DartSide.Reply reply = dart.send(CHANNEL, "tireScanIn", Collections.singletonMap("isMotorTire", true));
        ShadowActivity.IntentForResult scan = started(4001, MotorScanInActivity.class);
        assertTrue(scan.intent.getBooleanExtra("showHistoryButton", false));

        // A result carrying jumpScanInHistory true maps to goToScanInHistory true; no coupon flag
        // was put in, so goToCouponList comes back false.
        shadowOf(host).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("jumpScanInHistory", true));
        Map<?, ?> answer = (Map<?, ?>) reply.value;
        assertEquals(true, answer.get("goToScanInHistory"));
        assertEquals(false, answer.get("goToCouponList"));
    }

    @Test
    public void tireScanOutKeepsTheHandedCodeAndRepliesTheStoredList() throws Exception {
        Map<String, Object> args = new HashMap<>();
        // outItemString is the JSON text of one scanned code. The call parses it into the stored
        // list before the scanner opens, as the read just after the start shows.
        args.put("outItemString", "{\"barcode\":\"6901234567\",\"barcodeStatus\":1,\"tiresName\":\"米其林 205/55R16\"}");
        args.put("carImage", "https://img.autoshop.example/car/1.jpg");
        args.put("showHistoryButton", false);
        DartSide.Reply reply = dart.send(CHANNEL, "tireScanOut", args);
        ShadowActivity.IntentForResult scan = started(4002, ScanOutActivity.class);
        assertFalse(scan.intent.getBooleanExtra("showHistoryButton", true));
        // Read straight from local storage: the handed code and the car image were saved by the
        // call itself, before any screen result.
        ScanOutListTemp stored = LocalTempHelper.getLocalScanOutTemp(host);
        assertEquals("6901234567", stored.mScanOutCodeListTemp.get(0).barcode);
        assertEquals("https://img.autoshop.example/car/1.jpg", stored.carImage);

        // The reply rebuilds scanOutCodeList from the stored list with each entry as a JSON
        // string, adds the stored carImage, and passes the selectInventory flag on as
        // goSelectInventory.
        shadowOf(host).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("selectInventory", true));
        Map<?, ?> answer = (Map<?, ?>) reply.value;
        assertEquals(true, answer.get("goSelectInventory"));
        List<?> codes = (List<?>) answer.get("scanOutCodeList");
        assertEquals("6901234567", new JSONObject((String) codes.get(0)).getString("barcode"));
        assertEquals("https://img.autoshop.example/car/1.jpg", answer.get("carImage"));
    }

    @Test
    public void theStoredScanOutListIsMarkedFailedOrCleared() {
        // Seeds a one-code list with status 1, so that the failure marking below has something to
        // change.
        ScanOutListTemp list = new ScanOutListTemp();
        ScanOutCodeStatusBean code = new ScanOutCodeStatusBean();
        code.barcode = "6901234567";
        code.barcodeStatus = 1;
        list.mScanOutCodeListTemp.add(code);
        LocalTempHelper.saveScanOutListToPhone(host, list);

        // tireScanOutAllCodeError rewrites the stored code to status 3, with the error text
        // asserted below.
        assertEquals(true, dart.call(CHANNEL, "tireScanOutAllCodeError", null).value);
        ScanOutCodeStatusBean marked = LocalTempHelper.getLocalScanOutTemp(host).mScanOutCodeListTemp.get(0);
        assertEquals(3, marked.barcodeStatus);
        assertEquals("条码异常", marked.errorMessage);

        // tireScanOutSuccess and removeAllScannedData both leave an empty stored list. The list is
        // saved again between them, so the second method is tested from the same non-empty start.
        assertEquals(true, dart.call(CHANNEL, "tireScanOutSuccess", null).value);
        assertTrue(LocalTempHelper.getLocalScanOutTemp(host).mScanOutCodeListTemp.isEmpty());

        LocalTempHelper.saveScanOutListToPhone(host, list);
        assertEquals(true, dart.call(CHANNEL, "removeAllScannedData", null).value);
        assertTrue(LocalTempHelper.getLocalScanOutTemp(host).mScanOutCodeListTemp.isEmpty());
    }

    @Test
    public void scanQrCodeFromTheGalleryNeedsNoCameraAndRepliesTheCode() {
        // Camera permission is taken away and the call reports none. With needSelectFromGallery
        // the scanner must still open, with that flag passed on as needGallery.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        Map<String, Object> args = new HashMap<>();
        args.put("title", "扫码核销");
        args.put("hintText", "对准二维码");
        args.put("needSelectFromGallery", true);
        args.put("hasCameraPermission", false);
        DartSide.Reply reply = dart.send(CHANNEL, "scanQrCode", args);
        ShadowActivity.IntentForResult scan = started(4010, ScanQrCodeActivity.class);
        assertEquals("扫码核销", scan.intent.getStringExtra("title"));
        assertTrue(scan.intent.getBooleanExtra("needGallery", false));

        // The scanner's qrCode extra is replied as a plain string, not a map.
        shadowOf(host).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("qrCode", "O2O-7788"));
        assertEquals("O2O-7788", reply.value);
    }

    @Test
    public void cameraScannersNeedACamera() {
        // Without FEATURE_CAMERA_ANY the VIN scan fails at once with the "Error result" code, so
        // call comes back answered and no screen is started.
        assertEquals("Error result", dart.call(CHANNEL, "scanVinCode", null).errorCode);

        // Once a camera feature is declared, the same method starts the VIN scanner, and the
        // carVin extra becomes the reply value.
        shadowOf(host.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        DartSide.Reply vin = dart.send(CHANNEL, "scanVinCode", null);
        ShadowActivity.IntentForResult scan = started(4016, VinScannerActivity.class);
        shadowOf(host).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("carVin", "LSVAU2180N2183294"));
        assertEquals("LSVAU2180N2183294", vin.value);

        // showTakeButton true reaches the plate camera as a CoreSetup with takePicMode on. The
        // photo path generated for it ends in "car", then digits, then ".jpg".
        DartSide.Reply plate = dart.send(CHANNEL, "scanCarLicense", Collections.singletonMap("showTakeButton", true));
        ShadowActivity.IntentForResult camera = started(4024, JalnetroPlateIdCameraActivity.class);
        CoreSetup setup = (CoreSetup) camera.intent.getSerializableExtra("coreSetup");
        assertTrue(setup.takePicMode);
        assertTrue(setup.savePicturePath, setup.savePicturePath.matches(".*/car\\d+\\.jpg"));
        // The test hands back the same path it was given; the reply pairs that path as imageFile
        // with the recognised plate as carPlate.
        shadowOf(host).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("RecogResult", "沪A12345").putExtra("savePicturePath", setup.savePicturePath));
        Map<?, ?> answer = (Map<?, ?>) plate.value;
        assertEquals("沪A12345", answer.get("carPlate"));
        assertEquals(setup.savePicturePath, answer.get("imageFile"));
    }

    @Test
    public void idCardOcrTakesThePhotoAndRepliesItWhenRecognitionFails() {
        // autoOrcIdCardFront opens the OCR camera with content type IDCardFront and its own output
        // file path, which the test keeps so it can compare it with the reply.
        DartSide.Reply reply = dart.send(CHANNEL, "autoOrcIdCardFront", null);
        ShadowActivity.IntentForResult camera = started(4006, CameraActivity.class);
        assertEquals("IDCardFront", camera.intent.getStringExtra("contentType"));
        String photo = camera.intent.getStringExtra("outputFilePath");

        shadowOf(host).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("contentType", "IDCardFront"));
        // The reply arrives some time after receiveResult, so the main looper is idled again and
        // again until the reply is answered or three seconds pass. After that deadline the
        // assertion below fails instead of the test hanging.
        long end = System.currentTimeMillis() + 3000;
        while (!reply.answered && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the recognition service is not reachable: the reply holds the photo only
        assertEquals(Collections.singletonMap("imageFile", photo), reply.value);

        DartSide.Reply back = dart.send(CHANNEL, "autoOrcIdCardBack", null);
        // A cancelled camera with no result data makes the back-side call reply with the "Empty
        // result" error.
        shadowOf(host).receiveResult(started(4007, CameraActivity.class).intent, Activity.RESULT_CANCELED, null);
        assertEquals("Empty result", back.errorCode);
    }

    @Test
    public void imageAndFileOcrMethodsCheckTheirFileFirst() {
        // Each method checks its input first: a path to a file that doesn't exist, or an empty
        // string, gives that method's own error code, with no screen and no recognition.
        assertEquals("Error result", dart.call(CHANNEL, "imageVinCode", Collections.singletonMap("imageVinPath", "/nowhere/vin.jpg")).errorCode);
        assertEquals("Ocr Failed:", dart.call(CHANNEL, "ocrCarLicense", "").errorCode);
        assertEquals("EmptyParam", dart.call(CHANNEL, "orcBusinessLicenseWithPhoto", "").errorCode);
    }
}
