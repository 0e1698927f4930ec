// Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry): an image to share, from a URL,
// a local file or a drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage extends BaseMediaObject {
    public enum CompressStyle {
        SCALE
    }

    public CompressStyle compressStyle = CompressStyle.SCALE;
    private final String url;
    private final File file;
    private final int resId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.file = null;
        this.resId = 0;
    }

    public UMImage(Context context, File file) {
        this.url = null;
        this.file = file;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.file = null;
        this.resId = resId;
    }
}
