// Stand-in for PictureSelector's (com.luck.picture.lib, not served for the support library) selection modes and the result's extra key.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;

    /** The picked items (LocalMedia list) in the result intent. */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private PictureConfig() {
    }
}
