/*
 * Stand-in for the kernal plate-recognition SDK (com.kernal; not served): the SDK's resources; here the app's own placeholder art.
 */
package com.kernal.plateid;

public final class R {
    public static final class mipmap {
        public static final int back_btn = com.jalnetro.plugins.original.R.mipmap.back_btn;
        public static final int flashbtn_on = com.jalnetro.plugins.original.R.mipmap.flashbtn_on;
    }
}
