/*
 * Comment input bar for seller-show posts that stays hidden until showCommentBox is called with a
 * post and, optionally, the comment being replied to. Showing sets the hint, restores a saved
 * draft when the same post is reopened, makes the box visible and raises the soft keyboard after a
 * delay. Dismissing hides both, and either keeps the trimmed text as a draft or clears it. The
 * send button locks itself and hands the post, target comment and trimmed text to an
 * OnCommentSendClickListener. setButtonEnable unlocks it again, and both show and dismiss call it.
 * isShowing guards against opening twice or closing twice.
 */
package com.jalnetro.market.view.show.common.view;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.show.bean.GsonUniversalSellerShowListDataBean;
import com.jalnetro.market.view.show.bean.UniversalSellerShowCommentItemBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Name 简单的评论区输入框
 */
public class CommentBox extends FrameLayout {

    private EditText mInputContent;
    private TextView mSend;

    /**
     * 简单的评论，评论动态
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CommentType {
        int TYPE_CREATE = 0x10;
        int TYPE_REPLY = 0x11;
    }

    public interface OnCommentSendClickListener {
        /**
         * s is the post, c is the comment being answered or null, and content is the trimmed
         * input, which may be empty.
         */
        void onCommentSendClick(View v, GsonUniversalSellerShowListDataBean s, UniversalSellerShowCommentItemBean c, String content);
    }

    // 回复或者评论的动态
    private GsonUniversalSellerShowListDataBean item;

    // 所回复的评论
    private UniversalSellerShowCommentItemBean mCommentItem;

    // 当前是否显示
    private boolean isShowing;

    // 草稿
    private String draftString;

    private OnCommentSendClickListener onCommentSendClickListener;

    /**
     * Restores the send label and the enabled state that the send click removed. It is public, so
     * code outside show and dismiss can also unlock the button.
     */
    public void setButtonEnable() {
        if (mSend != null) {
            mSend.setText("发送");
            mSend.setEnabled(true);
        }
    }

    public CommentBox(@NonNull Context context) {
        this(context, null);
    }

    public CommentBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentBox(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates the layout into this FrameLayout itself, so the two lookups below search the
        // inflated children.
        inflate(context, R.layout.widget_comment_box, this);
        mInputContent = (EditText) findViewById(R.id.ed_comment_content);
        mSend = (TextView) findViewById(R.id.btn_send);
        mSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the click does nothing and the button stays enabled.
                // Otherwise the button is disabled and relabelled before the listener runs, so a
                // second tap cannot send again until setButtonEnable.
                if (onCommentSendClickListener != null) {
                    mSend.setText("发送中");
                    mSend.setEnabled(false);
                    onCommentSendClickListener.onCommentSendClick(v, item, mCommentItem, mInputContent.getText().toString().trim());
                }
            }
        });
        // Starts hidden; only showCommentBox makes it visible.
        setVisibility(GONE);
    }

    /**
     * 显示评论框
     *
     * @param s   当前的动态
     * @param mCommentItem 当前所评论或回复的内容；可以为空
     */
    public void showCommentBox(@NonNull GsonUniversalSellerShowListDataBean s, @Nullable UniversalSellerShowCommentItemBean mCommentItem) {
        // Posts with an id below 1 are refused, and a call while the box is visible is ignored. So
        // the target comment cannot be switched without dismissing first.
        if (s.id < 1 || isShowing) {//无效动态或已在显示时不处理
            return;
        }
        setButtonEnable();
        isShowing = true;


        this.mCommentItem = mCommentItem;
        if (this.mCommentItem != null) {
            mInputContent.setHint("回复" + this.mCommentItem.getStoreName() + "：");// 回复某人
        } else {
            mInputContent.setHint("回复：");
        }

        //有草稿就恢复草稿，没有草稿就置为空
        if (item == null || s.id != item.id || StringUtils.isBlank(draftString)) {
            mInputContent.setText("");
        } else {
            mInputContent.setText(draftString);
            // Puts the cursor after the restored text.
            mInputContent.setSelection(draftString.length());
        }

        setMoment(s);
        setVisibility(View.VISIBLE);
        // The keyboard request is posted 150 ms later on the input field, after the box has been
        // set visible.
        showInputMethod(mInputContent, 150);
    }

    /**
     * 延时显示输入法键盘
     *
     * @param delayMillis 毫秒
     */
    public void showInputMethod(final View view, final long delayMillis) {
        if (view != null) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showInputMethod(view);
                }
            }, delayMillis);
        }
    }

    /**
     * 显示输入法键盘
     */
    public void showInputMethod(View view) {
        if (view == null) {
            return;
        }
        if (view instanceof EditText) {
            // Only an EditText gets focus first; other views go to showSoftInput as they are.
            view.requestFocus();
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 隐藏评论框
     *
     * @param wasCancelled 设置为 true 时，不会保留草稿内容
     */
    public void dismissCommentBox(boolean wasCancelled) {
        // Runs before the isShowing check, so the button is unlocked even when the box was already
        // hidden.
        setButtonEnable();
        if (!isShowing) {
            return;
        }
        isShowing = false;
        if (!wasCancelled) {
            // The kept draft is trimmed and tied to the post still stored in item, which
            // showCommentBox compares against on the next open.
            draftString = mInputContent.getText().toString().trim();
        } else {
            clearDraft();
        }
        hideInputMethod(mInputContent);
        setVisibility(View.GONE);
    }

    /**
     * 强制隐藏输入法键盘
     */
    public void hideInputMethod(View view) {
        // Any exception, including the NullPointerException from a null view, is printed and
        // swallowed.
        try {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 延时隐藏输入法键盘
     *
     * @param delayMillis 毫秒
     */
    public void hideInputMethod(final View view, final long delayMillis) {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideInputMethod(view);
            }
        }, delayMillis);
    }

    /**
     * 切换评论框显示状态
     *
     * @param moment       当前的动态
     * @param commentInfo 当前所评论或回复的内容；可以为空
     * @param wasCancelled 设置为 true 时，不会保留草稿内容，取决于状态切换的方向
     */
    public void toggleCommentBox(@NonNull GsonUniversalSellerShowListDataBean moment, @Nullable UniversalSellerShowCommentItemBean commentInfo, boolean wasCancelled) {
        // wasCancelled only matters when the box is open and this call closes it.
        if (isShowing) {
            dismissCommentBox(wasCancelled);
        } else {
            showCommentBox(moment, commentInfo);
        }
    }

    // 是否显示评论框
    public boolean isShowing() {
        return isShowing;
    }

    // 清除草稿
    public void clearDraft() {
        draftString = null;
    }

    public GsonUniversalSellerShowListDataBean getMoment() {
        return item;
    }

    public void setMoment(GsonUniversalSellerShowListDataBean item) {
        this.item = item;
    }

    public UniversalSellerShowCommentItemBean getCommentInfo() {
        return mCommentItem;
    }

    public void setCommentInfo(UniversalSellerShowCommentItemBean mCommentItem) {
        this.mCommentItem = mCommentItem;
    }

    // 回复的评论，不是为动态发布评论
    public boolean isReply() {
        // Unlike getCommentType, this needs the target comment to name a recipient store. A
        // top-level comment chosen as target gives TYPE_REPLY there but false here.
        if (mCommentItem == null) return false;
        return !TextUtils.isEmpty(mCommentItem.getToStoreName());
    }

    // 判断类型：TYPE_CREATE：新评论；TYPE_REPLY：回复评论
    public int getCommentType() {
        return mCommentItem == null ? CommentType.TYPE_CREATE : CommentType.TYPE_REPLY;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching clears the draft, so a draft does not outlive the view.
        dismissCommentBox(true);
        super.onDetachedFromWindow();
    }

    public OnCommentSendClickListener getOnCommentSendClickListener() {
        return onCommentSendClickListener;
    }

    public void setOnCommentSendClickListener(OnCommentSendClickListener onCommentSendClickListener) {
        this.onCommentSendClickListener = onCommentSendClickListener;
    }

}
