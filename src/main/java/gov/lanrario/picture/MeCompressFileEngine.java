/*
 * Compresses images picked in the picture selector with Luban and reports each result to the
 * selector's key-value callback. The callback is keyed by the original source path: it receives
 * the compressed file's absolute path on success, or null on failure. When the listener is null,
 * results are only logged.
 */
package gov.lanrario.picture;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.io.File;
import java.util.ArrayList;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

public class MeCompressFileEngine implements CompressFileEngine {

    final boolean moreCompress;

    public MeCompressFileEngine(boolean moreCompress) {
        this.moreCompress = moreCompress;
    }

    @Override
    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
        // 使用 Luban 的 ignoreBy( ) , 给压下限
        int ignoreSize = 100;
        // ignoreBy sets Luban's size threshold, measured in KB. Images at or below 100 KB are
        // passed through rather than recompressed.
        Luban.with(context)
                .load(source)
                .ignoreBy(ignoreSize)
                .setCompressListener(new OnNewCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String source, File compressFile) {
                        Log.e("LUBAN", "SUCCESS>>" + source + ">>" + compressFile.getAbsolutePath());
                        if (call != null) {
                            // Keying the result by the source string lets the selector match each
                            // compressed path back to the item it came from.
                            call.onCallback(source, compressFile.getAbsolutePath());
                        }
                    }

                    @Override
                    public void onError(String source, Throwable e) {
                        Log.e("LUBAN", "FAIL>>" + source + ">>" + e.getLocalizedMessage());
                        if (call != null) {
                            // A null value tells the selector that no compressed file exists for
                            // this source.
                            call.onCallback(source, null);
                        }
                    }
                }).launch(); // the served Luban (compress v3.11.1) has no launch(boolean): moreCompress has no counterpart there
    }

}
