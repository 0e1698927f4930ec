// Stand-in for the Baidu OCR SDK (com.baidu.ocr, not served by any registry):
// the camera's native quality check; nothing is loaded here, so there is nothing to release.
package com.baidu.ocr.ui.camera;

public class CameraNativeHelper {
    public static void release() {
    }
}
