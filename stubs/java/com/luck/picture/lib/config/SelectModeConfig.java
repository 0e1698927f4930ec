// Stand-in for PictureSelector's v3 (com.luck.picture.lib, not served for the support library) selection modes; the values are PictureConfig's.
package com.luck.picture.lib.config;

public final class SelectModeConfig {
    public static final int SINGLE = PictureConfig.SINGLE;
    public static final int MULTIPLE = PictureConfig.MULTIPLE;

    private SelectModeConfig() {
    }
}
