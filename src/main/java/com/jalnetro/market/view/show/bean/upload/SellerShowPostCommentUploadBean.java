package com.jalnetro.market.view.show.bean.upload;

/**
 * Request body of a new comment: on the show itself, or, with parentId, as a reply to a comment.
 * parentId stays null (and is left out of the JSON) for a comment on the show.
 */
public class SellerShowPostCommentUploadBean {
    public String commentText;
    public long showId;
    public Long parentId;
}
