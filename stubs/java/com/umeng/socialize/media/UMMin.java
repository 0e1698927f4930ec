// Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry): a WeChat mini-program card
// (fallback web page URL, mini-program user name and page path).
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {
    private final String url;
    private String userName;
    private String path;

    public UMMin(String url) {
        this.url = url;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
