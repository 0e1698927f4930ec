/*
 * Runs one Mandarin cloud speech recognition through the iFlytek SpeechRecognizer and passes the
 * recognised text to a callback. startSpeech creates and configures a new recognizer and starts
 * listening immediately. recognizerListener then either delivers text and disposes the recognizer,
 * or reports an error as an empty string.
 */
package com.jalnetro.plugins.original.method;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.jalnetro.plugins.original.utils.JsonParser;

public class SpeechRecognitionMethod {
    private static final String TAG = "SpeechRecognitionMethod";
    private Context mContext;
    private SpeechRecognitionCallback speechRecognitionCallback;
    /**
     * Created anew by each startSpeech call.
     */
    private SpeechRecognizer speechRecognizer;

    public void startSpeech(Context mContext, SpeechRecognitionCallback speechRecognitionCallback){
        this.mContext = mContext;
        this.speechRecognitionCallback = speechRecognitionCallback;
        init();
    }

    // 参数设置
    private void init(){
        // mInitListener and recognizerListener are instance field initializers, so they are
        // already set when this runs.
        speechRecognizer = SpeechRecognizer.createRecognizer(mContext, mInitListener);
        // Clearing PARAMS first removes earlier settings before the ones below are applied.
        speechRecognizer.setParameter(SpeechConstant.PARAMS, null);
        speechRecognizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        speechRecognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
        speechRecognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        // Silence limits in milliseconds: 4000 before speech begins and 1000 after it ends.
        speechRecognizer.setParameter(SpeechConstant.VAD_BOS, "4000");
        speechRecognizer.setParameter(SpeechConstant.VAD_EOS, "1000");
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        speechRecognizer.setParameter(SpeechConstant.ASR_PTT, "0");
        // Listening starts without waiting for mInitListener, which only logs the init code.
        speechRecognizer.startListening(recognizerListener);
    }

    /**
     * 初始化监听。
     */
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
        }
    };

    // 识别监听器
    private RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int i, byte[] bytes) {

        }

        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onEndOfSpeech() {
            Log.d(TAG, "打印语音=onEndOfSpeech");
        }

        /**
         * 当识别一次完成后，会返回识别结果。
         */
        @Override
        public void onResult(RecognizerResult recognizerResult, boolean b) {
            String text = JsonParser.parseIatResult(recognizerResult.getResultString());
            Log.d(TAG, "打印语音=" + recognizerResult.getResultString());
            boolean isLast = JsonParser.isEndResult(recognizerResult.getResultString());
            // Text goes to the callback only when JsonParser.isEndResult is false, and the
            // recognizer is then cancelled and destroyed.
            if (!isLast) {
                speechRecognitionCallback.speechRecognition(text);
                dispose();
            }
        }

        @Override
        public void onError(SpeechError speechError) {
            Log.d(TAG, "打印语音=onError" + speechError.toString());
            // An error reaches the callback as an empty string; the recognizer is not disposed
            // here.
            speechRecognitionCallback.speechRecognition("");
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };

    /**
     * Cancels any session in progress, then destroys the recognizer.
     */
    public void dispose(){
        if (speechRecognizer != null) {
            speechRecognizer.cancel();
            speechRecognizer.destroy();
        }
    }

    public interface SpeechRecognitionCallback {
        void speechRecognition(String result);
    }
}
