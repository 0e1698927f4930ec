/*
 * Stand-in for the image compressor me.shouheng.compress (not served): its listener.
 */
package me.shouheng.compress.listener;

import java.io.File;

public interface CompressListener {
    void onStart();

    void onSuccess(File result);

    void onError(Throwable throwable);
}
