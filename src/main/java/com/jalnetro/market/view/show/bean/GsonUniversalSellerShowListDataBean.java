/*
 * One seller-show post as nested inside the list and single-item responses, so it does not extend
 * BaseGsonFormat itself. Its fields cover the store, content and photos, car info, tag flags, the
 * user's like and share state with counts, and comments.
 */
package com.jalnetro.market.view.show.bean;

import java.io.Serializable;
import java.util.List;

public class GsonUniversalSellerShowListDataBean implements Serializable {
    public long id;

    //base info
    public String storeId;
    public String storeIconUrl;
    public String storeName;
    public String createTm;

    //clientSource
    public String clientSource;

    //content info
    public String content;
    public String[] photos;

    //car&title info
    public String carName;
    public String gg;

    //tag info
    public boolean showJxIcon;
    public String label;
    public boolean del;

    //operation info
    public boolean hasUserPlused;
    public boolean hasUserShared;
    public long dz;     //点赞数
    public long fx;   //分享数
    /**
     * Comments arrive as an object wrapping a list, not as a bare array, so the JSON must keep
     * that nesting.
     */
    public Comment comments;
    public CommentAuth commentAuth;

    public static class Comment implements Serializable {
        public List<UniversalSellerShowCommentItemBean> list;
    }

    public class CommentAuth implements Serializable {
        public boolean add;
        public boolean view;
    }
}
