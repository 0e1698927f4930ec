// Stand-in for the iFlytek speech SDK (com.iflytek.cloud, not served by any registry):
// the recognizer. Its engine is iFlytek's cloud, which is not reachable here: a listening session
// begins and ends with error 20001 (no network), as the SDK reports it, and gives no result.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    public static final int ERROR_NETWORK = 20001;

    private final Map<String, String> params = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean listening;

    private SpeechRecognizer() {
    }

    /** Null until SpeechUtility.createUtility has run, as with the SDK. */
    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        if (SpeechUtility.getUtility() == null) {
            return null;
        }
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.handler.post(() -> listener.onInit(0));
        }
        return recognizer;
    }

    /** A null value for PARAMS clears every parameter. */
    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        listening = true;
        handler.post(() -> {
            if (!listening) {
                return;
            }
            listener.onBeginOfSpeech();
            listening = false;
            listener.onError(new SpeechError(ERROR_NETWORK, "网络连接发生异常"));
        });
        return 0;
    }

    public void cancel() {
        listening = false;
    }

    public boolean destroy() {
        listening = false;
        handler.removeCallbacksAndMessages(null);
        return true;
    }
}
