/*
 * Stand-in for the kernal plate-recognition SDK (com.kernal; not served): the recognition service. An engine: this plain stand-in has no recogniser, so it reads no
 * plate from a picture (doRecogDetail answers an empty first field, code 0). A test stands in for what
 * the engine would read with setRecognizer (picture path to plate text).
 */
package com.kernal.plateid;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class RecogService extends Service {
    public static int recogModel;

    public interface Recognizer {
        String read(String picturePath);
    }

    private static Recognizer recognizer = path -> null;

    public static void setRecognizer(Recognizer r) {
        recognizer = r == null ? path -> null : r;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }

    public class MyBinder extends Binder {
        private int nRet;

        public int getInitPlateIDSDK() {
            return 0;
        }

        public void setRecogArgu(PlateCfgParameter parameter, int mode) {
        }

        public String[] doRecogDetail(PlateRecognitionParameter parameter) {
            nRet = 0;
            String plate = recognizer.read(parameter.pic);
            // the SDK answers its result fields; the first holds the plates read ("" for none)
            return new String[]{plate == null ? "" : plate};
        }

        public int getnRet() {
            return nRet;
        }
    }
}
