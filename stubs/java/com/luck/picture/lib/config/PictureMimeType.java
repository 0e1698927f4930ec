// Stand-in for PictureSelector's (com.luck.picture.lib, not served for the support library) media kinds that openGallery/openCamera take.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    private PictureMimeType() {
    }
}
