package com.jalnetro.market.view.show.common.helper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalnetro.market.view.show.common.view.CommentBox;

/**
 * Keeps the show or comment being answered in sight while the comment box is open: when the
 * keyboard shows, the list scrolls so that the anchor's bottom sits on the box's top.
 */
public class SellerShowViewHelper {
    private final Context mContext;
    private View commentAnchorView;
    private int commentItemDataPosition = -1;

    public SellerShowViewHelper(Context context) {
        mContext = context;
    }

    public void setCommentAnchorView(View anchorView) {
        commentAnchorView = anchorView;
    }

    public void setCommentItemDataPosition(int position) {
        commentItemDataPosition = position;
    }

    /**
     * Scrolls the list by the distance between the anchor's bottom and the box's top (for either
     * comment type, the anchor is the row or comment that was tapped) and returns the anchor.
     */
    public View alignCommentBoxToView(RecyclerView listView, CommentBox commentBox, int commentType) {
        if (listView == null || commentBox == null || commentAnchorView == null) {
            return commentAnchorView;
        }
        int[] anchorLocation = new int[2];
        int[] boxLocation = new int[2];
        commentAnchorView.getLocationInWindow(anchorLocation);
        commentBox.getLocationInWindow(boxLocation);
        int distance = anchorLocation[1] + commentAnchorView.getHeight() - boxLocation[1];
        if (distance != 0) {
            listView.scrollBy(0, distance);
        }
        return commentAnchorView;
    }

    /**
     * When the box closes the list stays where it is; the anchor is let go.
     */
    public void alignCommentBoxToViewWhenDismiss(RecyclerView listView, CommentBox commentBox, int commentType, View anchorView) {
        if (anchorView == commentAnchorView) {
            commentAnchorView = null;
        }
        commentItemDataPosition = -1;
    }
}
