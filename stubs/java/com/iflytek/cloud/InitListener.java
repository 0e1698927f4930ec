// Stand-in for the iFlytek speech SDK (com.iflytek.cloud, not served by any registry):
// told when a recognizer is ready (0) or failed.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
