// Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry): a web link card to share.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    private final String url;

    public UMWeb(String url) {
        this.url = url;
    }
}
