/*
 * Serializable because the edit screen, its saved state, the models screen and the preview pass it
 * through Intents and Bundles. It is also written to JSON in full when saved.
 */
package com.jalnetro.market.view.store.active.bean;

import java.io.Serializable;

/**
 * 一条门店活动: as the server lists it and as the add screen edits, previews and saves it. localImgPath
 * is the poster picked on this phone before its upload.
 */
public class RsActiveStoreData implements Serializable {

    /**
     * 0 until the server has one, and the edit screen treats only values above 0 as an existing
     * activity.
     */
    private long id;
    private String title;
    private String beginTm;
    private String endTm;
    private String content;
    private String photoUrl;
    /**
     * Whether this is the store's default activity, switched from the list.
     */
    private boolean availableFlag;
    /**
     * Stays null for server data. It is set by the photo picker and cleared after a successful
     * upload.
     */
    private String localImgPath;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBeginTm() {
        return beginTm;
    }

    public void setBeginTm(String beginTm) {
        this.beginTm = beginTm;
    }

    public String getEndTm() {
        return endTm;
    }

    public void setEndTm(String endTm) {
        this.endTm = endTm;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public boolean isAvailableFlag() {
        return availableFlag;
    }

    public void setAvailableFlag(boolean availableFlag) {
        this.availableFlag = availableFlag;
    }

    public String getLocalImgPath() {
        return localImgPath;
    }

    public void setLocalImgPath(String localImgPath) {
        this.localImgPath = localImgPath;
    }
}
