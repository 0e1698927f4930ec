package com.jalnetro.market.view.show.bean;

import java.io.Serializable;

/**
 * One comment under a seller show. A reply names the store it answers in toStoreId and
 * toStoreName; a comment on the show itself leaves them empty. delAuth tells whether the current
 * store may delete it.
 */
public class UniversalSellerShowCommentItemBean implements Serializable {
    public long id;
    public long storeId;
    public String storeName;
    public long toStoreId;
    public String toStoreName;
    public String commentText;
    public boolean delAuth;
    public String clientSource;

    public long getId() {
        return id;
    }

    public long getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public long getToStoreId() {
        return toStoreId;
    }

    public String getToStoreName() {
        return toStoreName;
    }

    public String getCommentText() {
        return commentText;
    }

    public boolean isDelAuth() {
        return delAuth;
    }
}
