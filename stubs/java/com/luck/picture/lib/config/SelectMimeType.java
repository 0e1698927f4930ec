// Stand-in for PictureSelector's v3 (com.luck.picture.lib, not served for the support library) media kinds that openGallery/openCamera take; the values are PictureMimeType's.
package com.luck.picture.lib.config;

public final class SelectMimeType {

    public static int ofAll() {
        return PictureMimeType.ofAll();
    }

    public static int ofImage() {
        return PictureMimeType.ofImage();
    }

    public static int ofVideo() {
        return PictureMimeType.ofVideo();
    }

    private SelectMimeType() {
    }
}
