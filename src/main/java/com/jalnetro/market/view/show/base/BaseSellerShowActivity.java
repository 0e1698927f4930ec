/*
 * Base screen for seller-show pages. Each subclass must supply its scrollable list through
 * getScrollableView and may assign mCommentBox, which getCommentBox returns as is, null until a
 * subclass sets it.
 */
package com.jalnetro.market.view.show.base;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.jalnetro.market.view.base.activity.BaseContainEmptyViewActivity;
import com.jalnetro.market.view.show.common.view.CommentBox;

public abstract class BaseSellerShowActivity extends BaseContainEmptyViewActivity {
    protected CommentBox mCommentBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public CommentBox getCommentBox() {
        return mCommentBox;
    }

    abstract public RecyclerView getScrollableView();
}
