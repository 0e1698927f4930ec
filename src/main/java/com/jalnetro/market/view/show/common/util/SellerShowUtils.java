/*
 * Binds seller-show list items to their views and carries out the actions on them: liking,
 * sharing, deleting a show, and posting, copying or deleting comments. getInstance builds each
 * instance from an activity and wires the keyboard observer, the comment box's send button and the
 * scrollable view's touch handling, so writeDataToViewItem can then be called for every item
 * bound. Actions go through the activity's request queue. On success they either update the item
 * and its view holder directly or hand the change to SellerShowAdapterInterface when one was
 * given. The activity is held weakly, and most entry points return early once it is gone.
 */
package com.jalnetro.market.view.show.common.util;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.Gson;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.dialog.IosThemeDialog;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.utils.TimeUtils;
import com.jalnetro.market.common.utils.ViewUtils;
import com.jalnetro.market.common.views.NineImageView;
import com.jalnetro.market.protocol.GsonPostJsonRequest;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.base.bean.BaseGsonFormat;
import com.jalnetro.market.view.main.bean.GsonUniversalSellerCountBean;
import com.jalnetro.market.view.show.base.BaseSellerShowActivity;
import com.jalnetro.market.view.show.bean.GsonSellerShowDoPlusResultBean;
import com.jalnetro.market.view.show.bean.GsonSellerShowSubmitCommentResultBean;
import com.jalnetro.market.view.show.bean.GsonUniversalSellerShowListDataBean;
import com.jalnetro.market.view.show.bean.SellerShowClientSourceEnum;
import com.jalnetro.market.view.show.bean.UniversalSellerShowCommentItemBean;
import com.jalnetro.market.view.show.bean.upload.SellerShowPostCommentUploadBean;
import com.jalnetro.market.view.show.common.helper.SellerShowKeyboardControlManager;
import com.jalnetro.market.view.show.common.helper.SellerShowViewHelper;
import com.jalnetro.market.view.show.common.holder.UniversalSellerShowViewHolder;
import com.jalnetro.market.view.show.common.view.CommentBox;
import com.jalnetro.market.view.show.common.view.CommentWidget;
import com.jalnetro.market.view.store.info.bean.AppStoreInfoBean;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Function:卖家秀的点赞、转发、发表评论等功能类
 */
public class SellerShowUtils {

    /**
     * Weak so this helper does not keep a finished activity alive; callbacks re-read it and stop
     * when it has been cleared.
     */
    private WeakReference<BaseSellerShowActivity> mController;
    /**
     * Positions the comment box against the item or comment being answered; the keyboard callback
     * recreates it from the activity if it is null.
     */
    protected SellerShowViewHelper mViewHelper;
    /**
     * Horizontal padding for comment widgets created in writeCommentToView; getInstance replaces
     * this default with 12 dp in pixels, for example 36 px at density 3.
     */
    private int commentLeftAndPaddintRight = 12;
    /**
     * Vertical padding for newly created comment widgets; getInstance replaces the default with
     * 2.5 dp converted to pixels.
     */
    private int commentTopAndPaddintBottom = 3;
    private LayoutInflater mLayoutInflater;
    private int singleImageSize;//卖家秀的图片的宽高

    private APPApplication mAPPApplication;

    /**
     * Holds the hug animation overlay while it is on screen; non-null means an animation is
     * already running, and showHugView then returns without adding a second one.
     */
    private FrameLayout animationViewGroup;

    /**
     * Private, so instances come only from getInstance, which also wires the listeners they depend
     * on.
     */
    private SellerShowUtils() {

    }

    /**
     * Returns a new instance on each call, not a shared one. With a null activity the result has
     * only the two interfaces set, and the methods that check the controller return early.
     * Otherwise the activity must already provide a comment box, since its send listener is set
     * below without a null check.
     */
    public static SellerShowUtils getInstance(final BaseSellerShowActivity activity, SellerShowInterface sellerShowInterface, SellerShowAdapterInterface sellerShowAdapterInterface) {

        SellerShowUtils sellerShowUtils = new SellerShowUtils();
        sellerShowUtils.mSellerShowInterface = sellerShowInterface;
        sellerShowUtils.mSellerShowAdapterInterface = sellerShowAdapterInterface;
        if (activity != null) {

            //Activity引用
            sellerShowUtils.mController = new WeakReference<BaseSellerShowActivity>(activity);
            sellerShowUtils.mLayoutInflater = LayoutInflater.from(activity);
            sellerShowUtils.mAPPApplication = (APPApplication) activity.getApplication();

            //设置图片的宽高
            sellerShowUtils.singleImageSize = (DensityUtils.getXPixels(activity) - DensityUtils.dp2px(activity, 28)) / 2;
            sellerShowUtils.commentLeftAndPaddintRight = DensityUtils.dp2px(activity, 12);
            sellerShowUtils.commentTopAndPaddintBottom = DensityUtils.dp2px(activity, 2.5F);

            sellerShowUtils.mViewHelper = new SellerShowViewHelper(activity);
            // The keyboard decides when the comment box moves: when it appears, the box is aligned
            // to the view being commented on; when it hides, the box is dismissed and the list
            // realigned.
            SellerShowKeyboardControlManager.observerKeyboardVisibleChange(activity, new SellerShowKeyboardControlManager.OnKeyboardStateChangeListener() {

                // Remembers the view returned when the keyboard shows, so the hide branch can
                // restore the layout relative to the same view.
                private View anchorView;

                @Override
                public void onKeyboardChange(int keyboardHeight, boolean isVisible) {

                    //当软键盘显示和消失的时候，
                    if (sellerShowUtils.mController == null || sellerShowUtils.mController.get() == null || sellerShowUtils.mController.get().getCommentBox() == null) {
                        return;
                    }
                    if (sellerShowUtils.mViewHelper == null) {
                        sellerShowUtils.mViewHelper = new SellerShowViewHelper(sellerShowUtils.mController.get());
                    }
                    BaseSellerShowActivity controller = sellerShowUtils.mController.get();
                    int type = controller.getCommentBox().getCommentType();//当前编辑框，评论的是卖家秀，还是评论
                    if (isVisible) {
                        // alignCommentBoxToView returns the view the box was aligned to; it is
                        // kept for the hide branch below.
                        anchorView = sellerShowUtils.mViewHelper.alignCommentBoxToView(controller.getScrollableView(), controller.getCommentBox(), type);
                    } else {
                        // On hide the box is dismissed first, then the list is realigned using the
                        // anchor stored on show.
                        controller.getCommentBox().dismissCommentBox(false);
                        sellerShowUtils.mViewHelper.alignCommentBoxToViewWhenDismiss(controller.getScrollableView(), controller.getCommentBox(), type, anchorView);
                    }
                }
            });
            //点击发送按钮后的操作
            activity.getCommentBox().setOnCommentSendClickListener(new CommentBox.OnCommentSendClickListener() {
                @Override
                public void onCommentSendClick(View view, GsonUniversalSellerShowListDataBean showListDataBean, UniversalSellerShowCommentItemBean parentComment, String commentToSend) {
                    // The box passes back the show, the comment being answered (null for a
                    // top-level comment) and the text, which submitComment posts.
                    sellerShowUtils.submitComment(showListDataBean, parentComment, commentToSend);
                }
            });
            if (activity.getScrollableView() != null) {
                // Any touch on the scrolling list closes an open comment box; returning false
                // leaves the touch to the list, so scrolling still works.
                activity.getScrollableView().setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (activity.getCommentBox() != null && activity.getCommentBox().isShowing()) {
                            activity.getCommentBox().dismissCommentBox(false);
                        }
                        return false;
                    }
                });
            }

        }
        return sellerShowUtils;
    }

    private SellerShowInterface mSellerShowInterface;

    /**
     * Gives the helper access to the single share popup owned by the caller. onShareButtonClick
     * releases any showing popup before storing a new one, and doSellerShowShare releases it once
     * a share starts.
     */
    public interface SellerShowInterface {
        void releasePopupWindow();

        void setPopupWindow(PopupWindow popupWindow);

        PopupWindow getPopupWindow();
    }

    private SellerShowAdapterInterface mSellerShowAdapterInterface;

    /**
     * When supplied, like and share results are reported here instead of being written to the view
     * holder, and new or deleted comments are reported only through it. When null, like and share
     * update the item and holder directly.
     */
    public interface SellerShowAdapterInterface {
        void onItemPlusSuccess(GsonUniversalSellerShowListDataBean item, boolean hasUserPlused, int plusCount);

        void onItemShareSuccessSetNewCount(GsonUniversalSellerShowListDataBean item, int newCount);

        void onItemShareSuccess(GsonUniversalSellerShowListDataBean item);

        void onItemAddComment(GsonUniversalSellerShowListDataBean item, UniversalSellerShowCommentItemBean newComment);

        void onCommentDelete(GsonUniversalSellerShowListDataBean item, UniversalSellerShowCommentItemBean newComment);
    }

    @SuppressLint("SetTextI18n")
    public void writeDataToViewItem(final UniversalSellerShowViewHolder viewHolder, final GsonUniversalSellerShowListDataBean item, boolean showDivider, final int position, boolean isSpannable, String storeId, final OnDeleteShowCallbackListener onDeleteShowCallbackListener) {

        if (mController == null || mController.get() == null || mSellerShowInterface == null) {
            return;
        }
        if (mLayoutInflater == null) {
            return;
        }

        // Releases a bitmap the holder kept from an earlier bind before the views are reset.
        if (viewHolder.labelBitmap != null) {
            viewHolder.labelBitmap.recycle();
            viewHolder.labelBitmap = null;
        }

        // Loads the small version of the store icon, cropped to a circle, with the default thumb
        // as placeholder.
        if (viewHolder.thumbImageView != null) {
            Glide.with(mController.get()).load(StringUtils.smallImageUrl(item.storeIconUrl)).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_main_mine_thumb).circleCrop()).into(viewHolder.thumbImageView);
        }

        if (viewHolder.headerInfoView != null) {
            // A tap on the header goes through jumpToStoreDetail, which ignores shows that are not
            // from the car-store source.
            viewHolder.headerInfoView.setOnClickListener((v) -> jumpToStoreDetail(item));
        }

        if (viewHolder.labelImageView != null) {
            if (StringUtils.isBlank(item.label)) {
                viewHolder.labelImageView.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.labelImageView.setVisibility(View.VISIBLE);
                // Matching is on the upper-cased label, so "by" and "BY" choose the same drawable;
                // a label matching no case leaves the view visible with whatever image it already
                // had.
                switch (item.label.toUpperCase()) {
                    case "BY":
                        viewHolder.labelImageView.setImageResource(R.drawable.ic_seller_show_list_label_by);
                        break;
                    case "MR":
                        viewHolder.labelImageView.setImageResource(R.drawable.ic_seller_show_list_label_mr);
                        break;
                    case "JY":
                        viewHolder.labelImageView.setImageResource(R.drawable.ic_seller_show_list_label_jy);
                        break;
                    case "LT":
                        viewHolder.labelImageView.setImageResource(R.drawable.ic_seller_show_list_label_lt);
                        break;
                    case "WX":
                        viewHolder.labelImageView.setImageResource(R.drawable.ic_seller_show_list_label_kx);
                        break;
                    case "QT":
                        viewHolder.labelImageView.setImageResource(R.drawable.ic_seller_show_list_label_qt);
                        break;
                    case "LBQ":
                        viewHolder.labelImageView.setImageResource(R.drawable.ic_seller_show_list_label_lbq);
                        break;
                }
            }
        }

        if (viewHolder.selectUsefulImageView != null) {
            // The flag toggles between VISIBLE and GONE, so a hidden badge takes no space in the
            // header.
            if (item.showJxIcon) {
                viewHolder.selectUsefulImageView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectUsefulImageView.setVisibility(View.GONE);
            }
        }

        if (viewHolder.storeNameTextView != null) {
            // Salesman sources, car or truck, get a fixed suffix after the store name; every other
            // source shows the name alone.
            viewHolder.storeNameTextView.setText(SellerShowClientSourceEnum.getSellerShowClientSourceEnum(item.clientSource) == SellerShowClientSourceEnum.CAR_SALESMAN || SellerShowClientSourceEnum.getSellerShowClientSourceEnum(item.clientSource) == SellerShowClientSourceEnum.TRUCK_SALESMAN ? item.storeName + "(业务通)" : item.storeName);
        }

        viewHolder.timeTextView.setText(TimeUtils.getShowingTimeStringFromStandardTimeStr(item.createTm));

        // Cleared first because the label icon and the content are added with append below, which
        // would otherwise stack onto text from the previous bind.
        viewHolder.contentTextView.setText("");

        if (isSpannable && !StringUtils.isBlank(item.label)) {//如果文字需要有图标
            // Stays -1 when the label matches no case; the bgId > 0 check then skips the icon, so
            // only the content is shown.
            int bgId = -1;
            switch (item.label.toUpperCase()) {
                case "BY":
                    bgId = R.drawable.ic_seller_show_list_label_by;
                    break;
                case "MR":
                    bgId = R.drawable.ic_seller_show_list_label_mr;
                    break;
                case "JY":
                    bgId = R.drawable.ic_seller_show_list_label_jy;
                    break;
                case "LT":
                    bgId = R.drawable.ic_seller_show_list_label_lt;
                    break;
                case "WX":
                    bgId = R.drawable.ic_seller_show_list_label_kx;
                    break;
                case "QT":
                    bgId = R.drawable.ic_seller_show_list_label_qt;
                    break;
                case "LBQ":
                    bgId = R.drawable.ic_seller_show_list_label_lbq;
                    break;
            }
            if (bgId > 0) {
                //先写标签图标
                Bitmap bitmap = BitmapFactory.decodeResource(mController.get().getResources(), bgId);
                CustomImageSpan imageSpan = new CustomImageSpan(mController.get(), bitmap);
                // The span covers the four characters of "icon" and draws the label image in their
                // place; the trailing space, left unspanned, separates the image from the content
                // appended next.
                SpannableString ss = new SpannableString("icon ");
                ss.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.contentTextView.setText(ss);
            }
        }

        // Content is parsed as HTML. The spec gg and car name, when present, follow it in orange
        // between # marks: with gg "A" and car name "B" the tail is " #A B#", and with only one of
        // them it is " #A#" or " #B#".
        if (StringUtils.isBlank(item.gg) && StringUtils.isBlank(item.carName)) {
            viewHolder.contentTextView.append(Html.fromHtml(item.content));
        } else if (StringUtils.isBlank(item.gg)) {
            viewHolder.contentTextView.append(Html.fromHtml(item.content + " <font color='#fd8a19'>#" + item.carName + "#</font>"));
        } else if (StringUtils.isBlank(item.carName)) {
            viewHolder.contentTextView.append(Html.fromHtml(item.content + " <font color='#fd8a19'>#" + item.gg + "#</font>"));
        } else {
            viewHolder.contentTextView.append(Html.fromHtml(item.content + " <font color='#fd8a19'>#" + item.gg + " " + item.carName + "#</font>"));
        }

        // Lays out the photo grid and its gallery click handling; the column count depends on how
        // many photos the show has.
        sellerShowImageView(viewHolder.nineGridImageView, item.photos);

        // Counts above 999 are capped in the label: 999 shows as "999", 1000 as "999+".
        viewHolder.plusButtonCount.setText(item.dz > 999 ? "999+" : (item.dz + ""));
        // The click handler checks mSellerShowInterface at click time, since the listener may run
        // long after this bind.
        viewHolder.plusButton.setOnClickListener(view -> {
            if (mSellerShowInterface == null) {
                return;
            }
            onPlusButtonClick(mController.get(), viewHolder, item, position);
        });

        // Orange text, the selected background and the selected icon mark a show the user has
        // liked. The grey set is applied in the other branch, so a recycled holder does not keep
        // the previous item's look.
        if (item.hasUserPlused) {
            viewHolder.plusButtonTitle.setTextColor(mController.get().getResources().getColor(R.color.app_text_color_fd8a19));
            viewHolder.plusButtonCount.setTextColor(mController.get().getResources().getColor(R.color.app_text_color_fd8a19));
            viewHolder.plusButton.setBackgroundResource(R.drawable.seller_show_universal_button_background_selected);
            viewHolder.plusButtonTitle.setCompoundDrawablesWithIntrinsicBounds(mController.get().getResources().getDrawable(R.drawable.ic_main_home_plus_selected), null, null, null);
        } else {
            viewHolder.plusButtonTitle.setTextColor(mController.get().getResources().getColor(R.color.app_color_grey_999999));
            viewHolder.plusButtonCount.setTextColor(mController.get().getResources().getColor(R.color.app_color_grey_999999));
            viewHolder.plusButton.setBackgroundResource(R.drawable.seller_show_universal_button_background_normal);
            viewHolder.plusButtonTitle.setCompoundDrawablesWithIntrinsicBounds(mController.get().getResources().getDrawable(R.drawable.ic_main_home_plus_nor), null, null, null);
        }

        // Only shows from the car-store source can be shared; INVISIBLE rather than GONE keeps the
        // button's space, so the row layout stays the same.
        if (SellerShowClientSourceEnum.getSellerShowClientSourceEnum(item.clientSource) == SellerShowClientSourceEnum.CAR_STORE) {
            viewHolder.shareButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.shareButton.setVisibility(View.INVISIBLE);
        }

        viewHolder.shareButtonCount.setText(item.fx > 999 ? "999+" : (item.fx + ""));
        viewHolder.shareButton.setOnClickListener(view -> onShareButtonClick(viewHolder, item, position));

        if (item.hasUserShared) {
            viewHolder.shareButtonTitle.setTextColor(mController.get().getResources().getColor(R.color.app_text_color_fd8a19));
            viewHolder.shareButtonCount.setTextColor(mController.get().getResources().getColor(R.color.app_text_color_fd8a19));
            viewHolder.shareButton.setBackgroundResource(R.drawable.seller_show_universal_button_background_selected);
            viewHolder.shareButtonTitle.setCompoundDrawablesWithIntrinsicBounds(mController.get().getResources().getDrawable(R.drawable.ic_main_home_share_selected), null, null, null);
        } else {
            viewHolder.shareButtonTitle.setTextColor(mController.get().getResources().getColor(R.color.app_color_grey_999999));
            viewHolder.shareButtonCount.setTextColor(mController.get().getResources().getColor(R.color.app_color_grey_999999));
            viewHolder.shareButton.setBackgroundResource(R.drawable.seller_show_universal_button_background_normal);
            viewHolder.shareButtonTitle.setCompoundDrawablesWithIntrinsicBounds(mController.get().getResources().getDrawable(R.drawable.ic_main_home_share_nor), null, null, null);
        }

        // Whether a divider is drawn is left to the caller, typically to hide it on the last row.
        if (showDivider) {
            viewHolder.divider.setVisibility(View.VISIBLE);
        } else {
            viewHolder.divider.setVisibility(View.GONE);
        }

        if (viewHolder.deleteButton != null) {
            // The delete button appears only when the item's del flag is set, and a tap asks for
            // confirmation before anything is sent.
            if (item.del) {
                viewHolder.deleteButton.setVisibility(View.VISIBLE);
                viewHolder.deleteButton.setOnClickListener(view -> showDeleteComfirmDialog(item.id, onDeleteShowCallbackListener));
            } else {
                viewHolder.deleteButton.setVisibility(View.GONE);
            }
        }

        //评论显示的判断逻辑
        if (item.commentAuth == null) {
            // With no permission data the comment section is hidden and the old comment widgets
            // are removed, the same as when neither adding nor viewing is allowed.
            viewHolder.commentButton.setVisibility(View.GONE);
            viewHolder.commentRootView.setVisibility(View.GONE);
            if (viewHolder.commentListView.getChildCount() > 0) {
                //移除所有数据
                viewHolder.commentListView.removeViews(0, viewHolder.commentListView.getChildCount());
            }
        } else {
            // Four cases follow from the add and view flags. Both gives a comment button and the
            // list with its arrow; view only gives the list without button or arrow; add only
            // gives the button and hides the list; neither hides both. The list is shown only when
            // there is at least one comment.
            if (item.commentAuth.add && item.commentAuth.view) {
                //同时发表和查看评论
                viewHolder.commentButton.setVisibility(View.VISIBLE);
                viewHolder.commentButton.setOnClickListener((v) -> {
                    if (mController == null || mController.get() == null) {
                        return;
                    }
                    // Passes the whole item view as anchor and no clicked comment, so the box
                    // opens for a new top-level comment.
                    showCommentBox(viewHolder.itemView, position, item, null);
                });
                if (item.comments != null && !CollectionUtils.isEmpty(item.comments.list)) {
                    viewHolder.commentRootView.setVisibility(View.VISIBLE);
                    // The arrow appears only together with the comment button; the view-only
                    // branch hides it.
                    viewHolder.commentArrow.setVisibility(View.VISIBLE);
                    writeCommentToView(item, position, viewHolder, storeId);
                } else {
                    if (viewHolder.commentListView.getChildCount() > 0) {
                        //移除所有数据
                        viewHolder.commentListView.removeViews(0, viewHolder.commentListView.getChildCount());
                    }
                    viewHolder.commentRootView.setVisibility(View.GONE);
                }
            } else if (item.commentAuth.view) {
                //只能查看，不能写评论
                viewHolder.commentButton.setVisibility(View.GONE);
                if (item.comments != null && !CollectionUtils.isEmpty(item.comments.list)) {
                    viewHolder.commentRootView.setVisibility(View.VISIBLE);
                    viewHolder.commentArrow.setVisibility(View.GONE);
                    writeCommentToView(item, position, viewHolder, storeId);
                } else {
                    if (viewHolder.commentListView.getChildCount() > 0) {
                        //移除所有数据
                        viewHolder.commentListView.removeViews(0, viewHolder.commentListView.getChildCount());
                    }
                    viewHolder.commentRootView.setVisibility(View.GONE);
                }
            } else if (item.commentAuth.add) {
                //只能发评论，不能查看
                viewHolder.commentButton.setVisibility(View.VISIBLE);
                viewHolder.commentButton.setOnClickListener((v) -> {
                    if (mController == null || mController.get() == null) {
                        return;
                    }
                    showCommentBox(viewHolder.itemView, position, item, null);
                });
                viewHolder.commentRootView.setVisibility(View.GONE);
                if (viewHolder.commentListView.getChildCount() > 0) {
                    //移除所有数据
                    viewHolder.commentListView.removeViews(0, viewHolder.commentListView.getChildCount());
                }
            } else {
                //评论和查看都不支持
                viewHolder.commentButton.setVisibility(View.GONE);
                viewHolder.commentRootView.setVisibility(View.GONE);
                if (viewHolder.commentListView.getChildCount() > 0) {
                    //移除所有数据
                    viewHolder.commentListView.removeViews(0, viewHolder.commentListView.getChildCount());
                }
            }
        }
    }

    /**
     * 显示评论TextView
     */
    private void writeCommentToView(final GsonUniversalSellerShowListDataBean item, final int position, final UniversalSellerShowViewHolder viewHolder, final String storeId) {
        if (mController == null || mController.get() == null) {
            return;
        }

        // Both callers first confirm that item.comments and its list are non-empty, so the list is
        // read here without checks.
        List<UniversalSellerShowCommentItemBean> commentList = item.comments.list;
        int currentCount = viewHolder.commentListView.getChildCount();
        // Child widgets are reused across binds. The list is first grown to the comment count
        // (taking from COMMENT_TEXT_POOL before creating new ones) or trimmed from the end, and
        // then every child is rebound by index below, listeners included, so they act on this
        // bind's show and position.
        if (currentCount < commentList.size()) {
            int needAddCount = commentList.size() - currentCount;
            // Adds only the difference, for example 1 existing child and 3 comments adds 2
            // widgets.
            for (int i = 0; i < needAddCount; i++) {
                CommentWidget commentWidget = viewHolder.COMMENT_TEXT_POOL.get();
                if (commentWidget == null) {
                    // Padding and line spacing are set only on newly created widgets; a widget
                    // from the pool is added as it is, apart from the transparent background set
                    // next.
                    commentWidget = new CommentWidget(mController.get());
                    commentWidget.setPadding(commentLeftAndPaddintRight, commentTopAndPaddintBottom, commentLeftAndPaddintRight, commentTopAndPaddintBottom);
                    commentWidget.setLineSpacing(4F, 1F);
                }
                commentWidget.setBackgroundColor(Color.TRANSPARENT);
                viewHolder.commentListView.addView(commentWidget);
            }
        } else {
            if (currentCount > commentList.size()) {
                // Removes the surplus from the end, for example 5 children and 3 comments removes
                // 2 views starting at index 3.
                viewHolder.commentListView.removeViews(commentList.size(), currentCount - commentList.size());
            }
        }
        for (int j = 0; j < commentList.size(); j++) {
            // The cast relies on commentListView holding only CommentWidget children, as added
            // above.
            CommentWidget commentWidget = (CommentWidget) viewHolder.commentListView.getChildAt(j);
            if (commentWidget != null) {
                commentWidget.setCommentText(commentList.get(j));
                // A long press closes any open comment box, then offers copy and, if allowed,
                // delete. The comment is read from the widget itself rather than from the loop
                // index.
                commentWidget.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (SellerShowUtils.this.mController == null || SellerShowUtils.this.mController.get() == null) {
                            return false;
                        }
                        if (SellerShowUtils.this.mController.get().getCommentBox() != null && SellerShowUtils.this.mController.get().getCommentBox().isShowing()) {
                            SellerShowUtils.this.mController.get().getCommentBox().dismissCommentBox(false);
                        }
                        CommentWidget widget = (CommentWidget) view;
                        UniversalSellerShowCommentItemBean commentItemBean = widget.getData();
                        SellerShowUtils.this.showCopyAndDelDialog(position, item, commentItemBean, false);
                        return true;
                    }
                });
                // If the clicked store id equals the current store's id, the name acts as a delete
                // shortcut; otherwise it opens that store's page. The ids are compared as text, so
                // storeId "42" matches clickStoreId 42, and a blank storeId always opens the store
                // page.
                commentWidget.setOnCommentUserClickListener(new CommentWidget.OnCommentUserClickListener() {
                    @Override
                    public void onCommentClicked(@NonNull UniversalSellerShowCommentItemBean bean, long clickStoreId, String clickStoreName) {

                        if (SellerShowUtils.this.mController == null || SellerShowUtils.this.mController.get() == null) {
                            return;
                        }
                        if (SellerShowUtils.this.mController.get().getCommentBox() != null && SellerShowUtils.this.mController.get().getCommentBox().isShowing()) {
                            SellerShowUtils.this.mController.get().getCommentBox().dismissCommentBox(false);
                        }
                        LogUtils.e("OnCommentUserClick");
                        //点击的是自己的名字时显示删除，否则跳转到对应店铺
                        if (!StringUtils.isBlank(storeId) && storeId.equals(String.valueOf(clickStoreId))) {
                            SellerShowUtils.this.showCopyAndDelDialog(position, item, bean, true);
                        } else {
                            Routers.open(SellerShowUtils.this.mController.get(), RouterUtils.getSellerShowStoreDetailRouterPath(String.valueOf(clickStoreId), clickStoreName));
                        }
                    }
                });
                // A plain tap on the current store's own comment, when it may be deleted, offers
                // the delete dialog; any other tap opens the comment box as a reply anchored to
                // this widget.
                commentWidget.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        CommentWidget widget = (CommentWidget) view;
                        UniversalSellerShowCommentItemBean commentItemBean = widget.getData();
                        if (commentItemBean == null) {
                            return;
                        }
                        if (commentItemBean.isDelAuth() && !StringUtils.isBlank(storeId) && storeId.equals(String.valueOf(commentItemBean.getStoreId()))) {
                            SellerShowUtils.this.showCopyAndDelDialog(position, item, commentItemBean, true);
                        } else {
                            SellerShowUtils.this.showCommentBox(null, position, item, widget);
                        }
                    }
                });
            }
        }
    }

    /**
     * Only car-store shows link to a store page; for other sources the tap does nothing.
     */
    public void jumpToStoreDetail(GsonUniversalSellerShowListDataBean bean) {
        if (mController == null || mController.get() == null) {
            return;
        }
        if (SellerShowClientSourceEnum.getSellerShowClientSourceEnum(bean.clientSource) != SellerShowClientSourceEnum.CAR_STORE) {//如果不是车商的消息，就不跳转
            return;
        }
        Routers.open(mController.get(), RouterUtils.getSellerShowStoreDetailRouterPath(bean.storeId, bean.storeName));
    }

    /**
     * The dialog can be closed only by its buttons, not by back or an outside touch; confirming
     * sends the delete request, and cancelling does nothing.
     */
    private void showDeleteComfirmDialog(final long showId, final OnDeleteShowCallbackListener onDeleteShowCallbackListener) {

        if (mController == null || mController.get() == null) {
            return;
        }
        (new IosThemeDialog(mController.get())).cancelable(false).cancelOutside(false).titleNeedShow(true).titleString("提示").contentNeedShow(true).contentString("确认删除此卖家秀？将会连点赞和评论一起删除").positiveNeedShow(true).positiveString("确认").negativeNeedShow(true).setListener(new IosThemeDialog.OnDialogStateListener() {
            @Override
            public void onPositiveClick(IosThemeDialog dialog) {
                deleteShow(showId, onDeleteShowCallbackListener);
            }

            @Override
            public void onNegativeClick(IosThemeDialog dialog) {
            }

            @Override
            public void onDismiss(IosThemeDialog dialog) {

            }
        }).build().show();
    }

    public interface OnDeleteShowCallbackListener {
        void onDeletedItem(long showId);
    }

    /**
     * Function:删除一条一消息
     *
     * @param showId 消息id
     */
    private void deleteShow(final long showId, final OnDeleteShowCallbackListener onDeleteShowCallbackListener) {
        if (mController == null || mController.get() == null) {
            return;
        }
        // The show id is appended to the delete URL directly, with no separator added here.
        GsonRequest<GsonSellerShowDoPlusResultBean> requestHttp = new GsonRequest<GsonSellerShowDoPlusResultBean>(URLInterface.Companion.getSELLER_SHOW_POST_SELLER_SHOW_DELETE() + showId,
                null,
                GsonSellerShowDoPlusResultBean.class,
                response -> {
                    if (mController == null || mController.get() == null) {
                        return;
                    }
                    // Ends any pull-to-refresh indicator before the result toast. The caller's
                    // listener is told only after the server confirms, so on failure the list
                    // keeps the item.
                    mController.get().stopSwipeRefreshing();
                    if (FunctionUtils.isGsonDataVaild(response, mController.get())) {
                        mController.get().showSuccessToast("删除成功", false);
                        if (onDeleteShowCallbackListener != null) {
                            onDeleteShowCallbackListener.onDeletedItem(showId);
                        }
                    } else {
                        mController.get().showErrorToast("删除失败，请稍后重试");
                    }
                },
                error -> {
                    if (mController == null || mController.get() == null) {
                        return;
                    }
                    mController.get().showLoadError();
                });
        if (mController == null) {
            return;
        }
        // The loading toast is shown as the request is queued; the response path then shows a
        // success or error toast, and the network error path shows a load error.
        mController.get().showLoadingToast("正在删除");
        mController.get().addRequestToRequestQueue(requestHttp);
    }

    /**
     * 用九宫格显示图片
     *
     * @param nineImageView
     */
    public void sellerShowImageView(final NineImageView nineImageView, final String[] urls) {
        if (mController == null || mController.get() == null) {
            return;
        }
        if (nineImageView == null) {
            return;
        }
        // Picks the grid width from the count. One image gets 1 column; 2 and 4 get 2 columns, 4
        // forming a 2 by 2 grid; every other count, including 0 and 3, gets 3. urls must be
        // non-null, since its length is read first.
        switch (urls.length) {
            case 1:
                nineImageView.setColumns(1);
                break;
            case 2:
                nineImageView.setColumns(2);
                break;
            case 4:
                nineImageView.setColumns(2);
                break;
            default:
                nineImageView.setColumns(3);
                break;
        }
        nineImageView.setOnClickItemListener(new NineImageView.OnClickItemListener() {
            @Override
            public void onClick(int position, ArrayList<String> imageUrls) {
                if (mController == null || mController.get() == null) {
                    return;
                }
                // A tap opens the gallery at the tapped index with the full URL array, so the
                // gallery can page through all the images.
                Intent intent = Routers.resolve(mController.get(), RouterUtils.getGalleryRouterPath());
                intent.putExtra("GALLERY_POSITION", position);
                intent.putExtra("GALLERY_LIST", urls);
                mController.get().startGalleryActivity(intent);
            }

        });
        nineImageView.setImageUrls(Arrays.asList(urls));
    }

    /**
     * Function:点赞
     */
    @SuppressLint("SetTextI18n")
    public void onPlusButtonClick(final BaseActivity activity, final UniversalSellerShowViewHolder viewHolder, final GsonUniversalSellerShowListDataBean item, final int position) {
        GsonRequest<GsonSellerShowDoPlusResultBean> requestHttp = new GsonRequest<GsonSellerShowDoPlusResultBean>(URLInterface.Companion.getSELLER_SHOW_DO_PLUS() + "/" + item.id,
                null,
                GsonSellerShowDoPlusResultBean.class,
                response -> {
                    if (activity == null) {
                        return;
                    }
                    // Ends any pull-to-refresh indicator before the result is applied.
                    activity.stopSwipeRefreshing();
                    if (FunctionUtils.isGsonDataVaild(response, activity)) {
                        if (mSellerShowAdapterInterface == null) {
                            //如果不是用的SellerShowAdapterInterface
                            item.hasUserPlused = response.data.hasUserPlused;
                            if (response.data.hasUserPlused) {
                                item.dz = response.data.dzNum;
                                viewHolder.plusButtonTitle.setTextColor(activity.getResources().getColor(R.color.app_text_color_fd8a19));
                                viewHolder.plusButtonCount.setTextColor(activity.getResources().getColor(R.color.app_text_color_fd8a19));
                                viewHolder.plusButton.setBackgroundResource(R.drawable.seller_show_universal_button_background_selected);
                                viewHolder.plusButtonTitle.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.ic_main_home_plus_selected), null, null, null);
                            } else {
                                item.dz = response.data.dzNum;
                                viewHolder.plusButtonTitle.setTextColor(activity.getResources().getColor(R.color.app_color_grey_999999));
                                viewHolder.plusButtonCount.setTextColor(activity.getResources().getColor(R.color.app_color_grey_999999));
                                viewHolder.plusButton.setBackgroundResource(R.drawable.seller_show_universal_button_background_normal);
                                viewHolder.plusButtonTitle.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.ic_main_home_plus_nor), null, null, null);
                            }
                            // Uses the same 999+ cap as the initial bind.
                            viewHolder.plusButtonCount.setText(item.dz > 999 ? "999+" : (item.dz + ""));
                        } else {
                            //如果是使用的SellerShowAdapterInterface
                            mSellerShowAdapterInterface.onItemPlusSuccess(item, response.data.hasUserPlused, response.data.dzNum);
                        }
                    }
                }, error -> {
            if (activity == null) {
                return;
            }
            activity.showLoadError();
        });
        if (activity == null) {
            return;
        }
        activity.addRequestToRequestQueue(requestHttp);
        // Decided from the state before the response arrives: an unliked item is being liked, so
        // the hug animation plays at once, while unliking plays nothing.
        if (!item.hasUserPlused) {//如果是点赞，就显示亲亲的秀，如果是取消不显示
            showHugView();
        }
    }

    /**
     * Overlays a one-shot frame animation on the window's decor view and removes it after the
     * animation's total length. Only one overlay exists at a time: a call while animationViewGroup
     * is set returns at once.
     */
    private void showHugView() {
        if (animationViewGroup != null) {
            return;
        }
        if (mController == null || mController.get() == null) {
            return;
        }
        final ViewGroup rootView = (ViewGroup) mController.get().getWindow().getDecorView(); //该activity的根视图
        LayoutInflater layoutInflater = LayoutInflater.from(mController.get());
        animationViewGroup = (FrameLayout) layoutInflater.inflate(R.layout.view_seller_show_hug_animation, rootView, false);
        ImageView vCrosshair = (ImageView) animationViewGroup.findViewById(R.id.imageView);
        rootView.addView(animationViewGroup);
        vCrosshair.setBackgroundResource(R.drawable.seller_show_hug_animation_src);
        AnimationDrawable animationDrawable = (AnimationDrawable) vCrosshair.getBackground();
        animationDrawable.setOneShot(true);
        animationDrawable.start();
        // The total play time is the sum of the frame durations, for example 10 frames of 50 ms
        // give 500 ms, which is when the overlay is removed.
        int duration = 0;
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            duration += animationDrawable.getDuration(i);
        }
        // The Handler is created on the calling thread, the UI thread for a click, so the removal
        // runs there; clearing the field lets the next like start a new animation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    animationViewGroup.setVisibility(View.GONE);
                    rootView.removeView(animationViewGroup);
                    animationViewGroup = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, duration);
    }

    /**
     * Function:转发
     */
    @SuppressLint("InflateParams")
    public void onShareButtonClick(final UniversalSellerShowViewHolder viewHolder, final GsonUniversalSellerShowListDataBean item, final int position) {
        if (mController == null || mController.get() == null || mSellerShowInterface == null) {
            return;
        }
        if (viewHolder == null || viewHolder.shareButton == null) {
            return;
        }
        if (mSellerShowInterface.getPopupWindow() != null && mSellerShowInterface.getPopupWindow().isShowing()) {
            mSellerShowInterface.releasePopupWindow();
        }
        //判断显示在上面还是下面
        int[] location = new int[2];
        viewHolder.shareButton.getLocationInWindow(location);
        int screenHeight = DensityUtils.getYPixels(mController.get());
        View view = LayoutInflater.from(mController.get()).inflate(R.layout.popupwindow_seller_show_share, null, false);
        // The button's y position in the window picks the side. Above mid-screen the popup opens
        // below the button with the top arrow; otherwise it opens above with the bottom arrow. On
        // a 1920 px tall screen, a button at y 700 opens downward.
        if (location[1] < screenHeight / 2) {//按钮位于屏幕上半部分
            LogUtils.e("下方弹出");
            view.findViewById(R.id.topArrow).setVisibility(View.VISIBLE);
            // Measuring with 0, 0 (unspecified specs) gives the content view a measured size
            // before the popup is placed.
            view.measure(0, 0);
            mSellerShowInterface.setPopupWindow(new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // A background drawable is set together with outside-touchable, so a touch outside the
            // popup dismisses it.
            mSellerShowInterface.getPopupWindow().setBackgroundDrawable(new BitmapDrawable());
            mSellerShowInterface.getPopupWindow().setOutsideTouchable(true);
            mSellerShowInterface.getPopupWindow().setAnimationStyle(R.style.navi_popwindow_anim_style);
            ViewUtils.showPopWindow(mSellerShowInterface.getPopupWindow(), viewHolder.shareButton, mController.get());
        } else {
            LogUtils.e("上方弹出");
            view.findViewById(R.id.bottomArrow).setVisibility(View.VISIBLE);
            view.measure(0, 0);
            mSellerShowInterface.setPopupWindow(new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mSellerShowInterface.getPopupWindow().setBackgroundDrawable(new BitmapDrawable());
            mSellerShowInterface.getPopupWindow().setOutsideTouchable(true);
            mSellerShowInterface.getPopupWindow().setAnimationStyle(R.style.navi_popwindow_anim_style);
            ViewUtils.showPopWindowFromTop(mSellerShowInterface.getPopupWindow(), viewHolder.shareButton, mController.get(), view);
        }
        // Dims the activity while the popup is open; the dismiss listener restores full opacity.
        mController.get().backgroundAlpha(0.5f);
        mSellerShowInterface.getPopupWindow().setOnDismissListener(() -> mController.get().backgroundAlpha(1f));
        //分享类型: 1 QQ, 2 QQ空间, 3 微信好友, 4 微信朋友圈, 5 微博
        view.findViewById(R.id.shareQQImageButton).setOnClickListener(v -> doSellerShowShare(ShareUtils.SHARE_METHOD_QQ, viewHolder, item, position));
        view.findViewById(R.id.shareQzoneImageButton).setOnClickListener(v -> doSellerShowShare(ShareUtils.SHARE_METHOD_QZONE, viewHolder, item, position));
        view.findViewById(R.id.shareWechatFriendImageButton).setOnClickListener(v -> doSellerShowShare(ShareUtils.SHARE_METHOD_WECHAT_FRIEND, viewHolder, item, position));
        view.findViewById(R.id.shareWechatMemoryImageButton).setOnClickListener(v -> doSellerShowShare(ShareUtils.SHARE_METHOD_WECHAT_MEMORY, viewHolder, item, position));
        view.findViewById(R.id.shareWeiboImageButton).setOnClickListener(v -> doSellerShowShare(ShareUtils.SHARE_METHOD_WEIBO, viewHolder, item, position));
    }

    /**
     * Function:分享功能
     *
     * @param shareType 分享类型。
     */
    @SuppressLint("SetTextI18n")
    public void doSellerShowShare(int shareType, final UniversalSellerShowViewHolder viewHolder, final GsonUniversalSellerShowListDataBean item, final int position) {
        if (mController == null || mSellerShowInterface == null) {
            return;
        }
        // The fixed description is used when there is no store info or no store sign; a stored
        // sign is URL-decoded before use.
        String descriptionString = "口碑好店，极力推荐，我们身边汽车快捷服务中心";
        if (mAPPApplication != null) {
            final AppStoreInfoBean appStoreInfoBean = mAPPApplication.getAppStoreInfoBean(mAPPApplication.getAppLoginUserBean().getStoreId());
            if (appStoreInfoBean != null) {
                descriptionString = StringUtils.isBlank(appStoreInfoBean.getStoreSign()) ? "口碑好店，极力推荐，我们身边汽车快捷服务中心" : URLDecoder.decode(appStoreInfoBean.getStoreSign());
            }
        }
        // The callback runs onShareSuccess, so the count and highlight change only after
        // ShareUtils reports success.
        ShareUtils.ShareCallback shareCallback = () -> onShareSuccess(viewHolder, item, position);
        // The first URL in item.photos, if any, is the share thumbnail. The share
        // link is the base URL plus the show id.
        ShareUtils.doShare(mController.get(), shareType, shareCallback, StringUtils.isBlank(item.storeName) ? "卖家秀" : item.storeName, !StringUtils.isBlank(item.content) ? item.content : descriptionString, item.photos.length > 0 ? item.photos[0] : null, R.mipmap.ic_launcher, URLInterface.Companion.getSELLER_SHOW_SHARE_URL() + item.id);
        // The popup is released as soon as the share is started, without waiting for its result.
        mSellerShowInterface.releasePopupWindow();
    }

    /**
     * Marks the show as shared locally first, then reports it to the server. Without an adapter
     * interface the item is set shared and its count raised by one, e.g. 12 becomes 13, before the
     * request. With one, onItemShareSuccess handles the change, and the server's count is passed
     * later through onItemShareSuccessSetNewCount.
     */
    public void onShareSuccess(final UniversalSellerShowViewHolder viewHolder, final GsonUniversalSellerShowListDataBean item, final int position) {
        if (mController == null || mController.get() == null) {
            return;
        }
        if (mSellerShowAdapterInterface == null) {
            //如果是直接使用的某一个ViewHolder
            item.hasUserShared = true;
            item.fx += 1;
            if (viewHolder != null) {
                viewHolder.shareButtonTitle.setTextColor(mController.get().getResources().getColor(R.color.app_text_color_fd8a19));
                viewHolder.shareButtonCount.setTextColor(mController.get().getResources().getColor(R.color.app_text_color_fd8a19));
                viewHolder.shareButton.setBackgroundResource(R.drawable.seller_show_universal_button_background_selected);
                viewHolder.shareButtonTitle.setCompoundDrawablesWithIntrinsicBounds(mController.get().getResources().getDrawable(R.drawable.ic_main_home_share_selected), null, null, null);
                viewHolder.shareButtonCount.setText(item.fx > 999 ? "999+" : (item.fx + ""));
            }
        } else {
            mSellerShowAdapterInterface.onItemShareSuccess(item);
        }
        GsonRequest<GsonUniversalSellerCountBean> requestHttp = new GsonRequest<GsonUniversalSellerCountBean>(URLInterface.Companion.getSELLER_SHOW_DO_SHARE() + "/" + item.id, null, GsonUniversalSellerCountBean.class, response -> {
            if (mController == null || mController.get() == null || mSellerShowInterface == null) {
                return;
            }
            // The response is checked without showing an error or jumping, and a network error is
            // ignored, since the local update has already been made.
            if (FunctionUtils.isGsonDataVaildWithoutShowErrorWithOutJump(response, mController.get())) {
                if (mSellerShowAdapterInterface == null) {
                    //如果是直接使用的某一个ViewHolder
                    if (viewHolder != null) {
                        // Reapplies the locally incremented count; on this path the server's count
                        // is not used.
                        viewHolder.shareButtonCount.setText(item.fx > 999 ? "999+" : (item.fx + ""));
                    }
                } else {
                    //如果有mSellerShowAdapterInterface存在，就需要刷新现在的item
                    mSellerShowAdapterInterface.onItemShareSuccessSetNewCount(item, response.data.count);
                }
            }
        }, error -> {

        });
        mController.get().addRequestToRequestQueue(requestHttp);
    }

    /**
     * Function:提交评论
     *
     * @param item       要评论的Item
     * @param newComment 新的评论
     */
    private void submitComment(final GsonUniversalSellerShowListDataBean item, final UniversalSellerShowCommentItemBean parentComment, String newComment) {
        // Builds the JSON body; parentId is set only when answering a comment, so a top-level
        // comment leaves it unset. item must be non-null, since its id is read here.
        SellerShowPostCommentUploadBean uploadBean = new SellerShowPostCommentUploadBean();
        uploadBean.commentText = newComment;
        uploadBean.showId = item.id;
        if (parentComment != null) {
            uploadBean.parentId = parentComment.getId();
        }
        String jsonString = new Gson().toJson(uploadBean);
        GsonPostJsonRequest<GsonSellerShowSubmitCommentResultBean> requestHttp = new GsonPostJsonRequest<GsonSellerShowSubmitCommentResultBean>(URLInterface.Companion.getSELLER_SHOW_SAVE_COMMENT(),
                jsonString,
                GsonSellerShowSubmitCommentResultBean.class,
                response -> {
                    if (mController == null || mController.get() == null) {
                        return;
                    }
                    // Success needs both a valid response and the returned comment. The adapter
                    // interface then adds that comment, and the draft is cleared before the box
                    // closes, so it does not reopen with the sent text.
                    if (FunctionUtils.isGsonDataVaild(response, mController.get()) && response.data != null) {
                        if (mSellerShowAdapterInterface != null) {
                            mSellerShowAdapterInterface.onItemAddComment(item, response.data);
                        }
                        mController.get().getCommentBox().clearDraft();
                        mController.get().getCommentBox().dismissCommentBox(true);
                    } else {
                        mController.get().showErrorToast("回复失败，请稍后再试");
                    }
                },
                error -> {
                    if (mController == null || mController.get() == null) {
                        return;
                    }
                    mController.get().showLoadError();
                    // On a network failure the send button is re-enabled, so the user can retry
                    // with the draft still in the box.
                    mController.get().getCommentBox().setButtonEnable();
                });
        if (mController == null || mController.get() == null) {
            return;
        }
        mController.get().addRequestToRequestQueue(requestHttp);
    }

    /**
     * Function:点击评论列表中的条目会显示评论编辑框
     *
     * @param anchorView 需要依附的View
     * @param position   所在Item的位置
     * @param item       某条消息
     * @param textView   点击的评论
     */
    private void showCommentBox(@Nullable View anchorView, final int position, final GsonUniversalSellerShowListDataBean item, final CommentWidget textView) {

        // The item view anchors a new comment and the clicked comment widget anchors a reply; with
        // neither, the anchor set earlier stays in place.
        if (anchorView != null) {
            mViewHelper.setCommentAnchorView(anchorView);
        } else if (textView != null) {
            mViewHelper.setCommentAnchorView(textView);
        }
        mViewHelper.setCommentItemDataPosition(position);
        // The reply target is the widget's comment data, or null for a top-level comment; the list
        // position is stored in the view helper just before.
        mController.get().getCommentBox().toggleCommentBox(item, textView == null ? null : textView.getData(), false);
    }

    /**
     * Function:长按评论列表中的条目会显示复制和删除
     *
     * @param position           所在Item的位置
     * @param item               某条消息
     * @param commentBox         长按的评论
     * @param isClickCommentName 是否点击的是评论者名字(只显示删除)
     */
    private void showCopyAndDelDialog(final int position, final GsonUniversalSellerShowListDataBean item, final UniversalSellerShowCommentItemBean commentBox, boolean isClickCommentName) {
        if (mController == null || mController.get() == null) {
            return;
        }
        if (commentBox == null) {
            return;
        }
        View copyAndDelView = LayoutInflater.from(mController.get()).inflate(R.layout.dialog_seller_show_comment_copy_delete, null, false);
        TextView copyTextView = (TextView) copyAndDelView.findViewById(R.id.copy);
        TextView delTextView = (TextView) copyAndDelView.findViewById(R.id.del);
        // Without delete permission only copy is offered, and the divider between the two options
        // is hidden too.
        if (!commentBox.isDelAuth()) {//如果没有删除权限
            delTextView.setVisibility(View.GONE);
            copyAndDelView.findViewById(R.id.divider).setVisibility(View.GONE);
        }
        // A name tap shows delete alone; this runs after the permission check and sets delete
        // visible again even where that check hid it.
        if (isClickCommentName) {
            copyAndDelView.findViewById(R.id.divider).setVisibility(View.GONE);
            copyTextView.setVisibility(View.GONE);
            delTextView.setVisibility(View.VISIBLE);
        }

        // Only the custom copy and delete view is shown, and back or an outside touch closes it.
        AlertDialog copyDeleteDialog = new IosThemeDialog(mController.get()).titleNeedShow(false).contentNeedShow(false).positiveNeedShow(false).negativeNeedShow(false).cancelable(true).cancelOutside(true).customView(copyAndDelView).build();

        copyDeleteDialog.show();
        // The listeners are set after show(); they act on the comment passed in, not on any later
        // state of the widget.
        copyTextView.setOnClickListener(v -> {
            if (mController == null || mController.get() == null) {
                return;
            }
            // Copies the comment text to the system clipboard, skipping the copy if the service is
            // unavailable, then closes the dialog and confirms with a toast.
            ClipboardManager cmb = (ClipboardManager) mController.get().getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb != null) {
                cmb.setText(commentBox.getCommentText());
            }
            copyDeleteDialog.dismiss();
            mController.get().showSuccessToast("已复制到剪贴板", false);
        });

        delTextView.setOnClickListener(v -> {
            // The delete request is queued and the adapter interface is told at once, so the
            // comment leaves the list without waiting for the server.
            deleteComment(commentBox);
            copyDeleteDialog.dismiss();
            if (mSellerShowAdapterInterface != null) {
                mSellerShowAdapterInterface.onCommentDelete(item, commentBox);
            }
        });
    }

    private void deleteComment(UniversalSellerShowCommentItemBean userCommentToDel) {
        // The comment id is appended straight to the delete URL; the response and error handlers
        // are empty, so the outcome is not acted on here.
        String url = URLInterface.Companion.getSELLER_SHOW_DELETE_COMMENT() + userCommentToDel.getId();

        GsonRequest<BaseGsonFormat> requestHttp = new GsonRequest<BaseGsonFormat>(url,
                null,
                BaseGsonFormat.class,
                response -> {
                }, error -> {
        });
        if (mController == null || mController.get() == null) {
            return;
        }

        mController.get().addRequestToRequestQueue(requestHttp);
    }

    /**
     * Draws the label icon at the start of the content text, shifting it vertically according to
     * the alignment passed in.
     */
    protected class CustomImageSpan extends ImageSpan {

        /**
         * 使用ALIGN_TEXT_BOTTOM对齐方式(绘制时居中)
         */
        public CustomImageSpan(Context c, Bitmap b) {
            // ALIGN_TEXT_BOTTOM here resolves to this class's own constant 4, which hides any
            // inherited name, so draw takes its ALIGN_TEXT_BOTTOM branch.
            super(c, b, ALIGN_TEXT_BOTTOM);
        }

        /**
         * 按对齐方式绘制图片
         */
        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable b = getCachedDrawable();
            canvas.save();

            // Starts with the image's bottom on the line's bottom, then shifts it by the chosen
            // alignment.
            int transY = bottom - b.getBounds().bottom;
            LogUtils.e(paint.getFontMetricsInt().descent + "---<><><>---" + paint.getFontMetricsInt().ascent);
            if (mVerticalAlignment == ALIGN_BASELINE) {
                transY -= paint.getFontMetricsInt().descent;
            } else if (mVerticalAlignment == ALIGN_TOP) {
                transY += paint.getFontMetricsInt().ascent;
            } else if (mVerticalAlignment == ALIGN_TEXT_BOTTOM) {
                // Adds half of ascent plus descent; ascent is negative, so the image rises. With
                // bottom 60, a 40 px high image, ascent -30 and descent 8: 60 - 40 = 20, then (-30
                // + 8) / 2 = -11, so the image is drawn at y 9.
                transY += (paint.getFontMetricsInt().ascent + paint.getFontMetricsInt().descent) / 2;
            }

            // save and restore around the translate keep the shift from affecting whatever is
            // drawn after the span.
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }

        // Redefined locally because it is a private member from DynamicDrawableSpan
        private Drawable getCachedDrawable() {

            // The drawable is held weakly and is fetched again through getDrawable once it has
            // been collected.
            WeakReference<Drawable> wr = mDrawableRef;
            Drawable d = null;
            if (wr != null) {
                d = wr.get();
            }
            if (d == null) {
                d = getDrawable();
                mDrawableRef = new WeakReference<Drawable>(d);
            }

            return d;
        }

        /**
         * This class's own cache field, read and written only by getCachedDrawable above.
         */
        private WeakReference<Drawable> mDrawableRef;

        public static final int ALIGN_CUSTOM = 3;

        /**
         * ALIGN_TOP and ALIGN_TEXT_BOTTOM hide any same-named parent constants inside this class,
         * so draw compares mVerticalAlignment with 2 and 4, while ALIGN_BASELINE still comes from
         * the parent.
         */
        public static final int ALIGN_TOP = 2;
        public static final int ALIGN_TEXT_BOTTOM = 4;
    }
}
