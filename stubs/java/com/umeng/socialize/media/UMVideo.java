// Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry): a network video to share.
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {
    private final String url;

    public UMVideo(String url) {
        this.url = url;
    }
}
