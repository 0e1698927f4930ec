/*
 * Builds seller-show post views and handles their plus and share buttons. writeMainFragmentData
 * inflates up to three posts into a linear container, and writeDataToViewItem fills each post's
 * avatar, text, image grid and buttons. A plus tap sends a GsonRequest. When no
 * SellerShowAdapterInterface was given, the result restyles the holder's button directly;
 * otherwise the new state goes to that interface with the item position. Sharing opens a popup
 * that the SellerShowInterface holds, builds a web share through the Umeng ShareAction, and on
 * success updates the item and posts a share request. Instances come only from getInstance, which
 * stores the activity and both callbacks that the later methods read.
 */
package com.jalnetro.market.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonSellerShowDoPlusResultBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonUniversalSellerCountBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonUniversalSellerShowListDataBean;
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.activity.BaseActivity;
import com.jalnetro.market.view.activity.SellerShowStoreDetailActivity;
import com.jalnetro.market.view.activity.UniversalGalleryActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SellerShowUtils {


    /**
     * Codes that the popup buttons pass to doSellerShowShare, whose switch maps each one to a
     * SHARE_MEDIA platform; they only need to be distinct.
     */
    private static final int SHARE_METHOD_QQ = 0x01;
    private static final int SHARE_METHOD_QZONE = 0x02;
    private static final int SHARE_METHOD_WECHAT_FRIEND = 0x03;
    private static final int SHARE_METHOD_WECHAT_MEMORY = 0x04;
    private static final int SHARE_METHOD_WEIBO = 0x05;

    /**
     * Hosting activity, used for inflating, resources, requests and toasts; when it is null most
     * public methods return early or skip their work.
     */
    private BaseActivity mController;
    private LayoutInflater mLayoutInflater;
    private SellerShowInterface mSellerShowInterface;
    private SellerShowAdapterInterface mSellerShowAdapterInterface;
    /**
     * Fixed edge length for a post that has exactly one image: half of the screen width after 28dp
     * is taken off. For example, on a 1080px-wide screen where dp2px gives 84px for 28dp, (1080 -
     * 84) / 2 = 498px.
     */
    private int singleImageSize;

    /**
     * Private, so objects are only made through getInstance.
     */
    private SellerShowUtils() {

    }

    /**
     * Creates a new object on every call rather than sharing one, so each screen or adapter keeps
     * its own callbacks and popup state. The inflater is set only for a non-null activity;
     * writeMainFragmentData and writeDataToViewItem return early without it.
     */
    public static SellerShowUtils getInstance(BaseActivity mController, SellerShowInterface mSellerShowInterface, SellerShowAdapterInterface mSellerShowAdapterInterface) {
        SellerShowUtils mSellerShowUtils = new SellerShowUtils();
        mSellerShowUtils.mController = mController;
        mSellerShowUtils.mSellerShowInterface = mSellerShowInterface;
        mSellerShowUtils.mSellerShowAdapterInterface = mSellerShowAdapterInterface;
        mSellerShowUtils.singleImageSize = (DensityUtils.getXPixels(mController) - DensityUtils.dp2px(mController, 28)) / 2;
        if (mController != null) {
            mSellerShowUtils.mLayoutInflater = LayoutInflater.from(mController);
        }
        return mSellerShowUtils;
    }

    /**
     * Replaces the container's children with views for the first min(3, json.length) posts. For 5
     * posts it builds 3 items; for 2 posts it builds 2. A null or empty array returns before
     * removeAllViews, so the views already shown stay in place.
     */
    public void writeMainFragmentData(MyLLAddViewOnLayoutView sellerShowListLinearLayout, GsonUniversalSellerShowListDataBean[] json) {
        if (mController == null
                || mSellerShowInterface == null
                || mLayoutInflater == null
                || sellerShowListLinearLayout == null
                || json == null
                || json.length == 0) {
            return;
        }
        sellerShowListLinearLayout.removeAllViews();
        int maxCount = 3;

        if (json.length <= 3) {
            maxCount = json.length;
        }
        // The filled views are collected and handed to addViews in one call after every item has
        // been bound.
        List<View> views = new ArrayList<>();
        for (int i = 0; i < maxCount; i++) {
            GsonUniversalSellerShowListDataBean item = json[i];
            // Inflating with attachToRoot false takes layout params from the container but leaves
            // the adding to addViews.
            View rootView = mLayoutInflater.inflate(R.layout.item_universal_seller_show_detail, sellerShowListLinearLayout, false);
            UniversalSellerShowViewHolder holder = new UniversalSellerShowViewHolder();
            holder.initView(rootView);
            // i + 1 < maxCount is false only for the last item, so every item but the last shows
            // its divider. With 3 items, items 0 and 1 get a divider and item 2 does not.
            writeDataToViewItem(holder, item, i + 1 < maxCount, i);
            views.add(rootView);
        }
        sellerShowListLinearLayout.addViews(views);
    }

    /**
     * Binds one post into a holder. writeMainFragmentData calls it, and so can list adapters that
     * have their own holders. Position is not used for display; it is only handed on to the plus
     * and share handlers for the adapter callbacks. Only the avatar and store name views are
     * null-checked; the other holder views must exist in the layout.
     */
    @SuppressLint("SetTextI18n")
    public void writeDataToViewItem(UniversalSellerShowViewHolder holder, GsonUniversalSellerShowListDataBean item, boolean showDivider, int position) {
        if (mController == null
                || mSellerShowInterface == null
                || mLayoutInflater == null) {
            return;
        }

        if (holder.thumbImageView != null) {
            // The avatar loads from the small-image form of the store icon URL, circle-cropped,
            // with a placeholder until it arrives.
            Glide.with(mController).load(StringUtils.smallImageUrl(item.storeIconUrl)).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_main_mine_thumb).circleCrop()).into(holder.thumbImageView);
            // Tapping the avatar opens the store detail screen with STORE_ID and STORE_NAME extras
            // taken from this item.
            holder.thumbImageView.setOnClickListener(v -> {
                if (mController != null) {
                    Intent mIntent = new Intent(mController, SellerShowStoreDetailActivity.class);
                    mIntent.putExtra("STORE_ID", item.storeId);
                    mIntent.putExtra("STORE_NAME", item.storeName);
                    mController.startActivity(mIntent);
                }
            });
        }
        if (holder.storeNameTextView != null) {
            holder.storeNameTextView.setText(item.storeName);
        }
        //时间
        holder.timeTextView.setText(TimeUtils.getShowingTimeStringFromStandardTimeStr(item.createTm));

        //内容
        holder.contentTextView.setText(Html.fromHtml(item.content + " <font color='#fd8a19'>#" + item.gg + " " + item.carName + "#</font>"));

        //图片
        sellerShowImageView(holder.nineGridImageView, item.photos);

        //抱抱
        holder.plusButton.setText("" + item.dz);
        // The listener captures this holder, item and position, and onPlusButtonClick updates them
        // when the server replies.
        holder.plusButton.setOnClickListener(v -> {
            if (mSellerShowInterface != null) {
                onPlusButtonClick(mController, holder, item, position);
            }
        });
        // These styles match the two branches in onPlusButtonClick's holder mode; a change to one
        // place needs the same change in the other.
        if (item.hasUserPlused) {
            holder.plusButton.setTextColor(mController.getResources().getColor(R.color.app_text_color_fd8a19));
            holder.plusButton.setBackgroundResource(R.drawable.seller_show_universal_button_background_selected);
            holder.plusButton.setCompoundDrawablesWithIntrinsicBounds(mController.getResources().getDrawable(R.drawable.ic_main_home_plus_selected), null, null, null);
        } else {
            holder.plusButton.setTextColor(mController.getResources().getColor(R.color.app_color_grey_999999));
            holder.plusButton.setBackgroundResource(R.drawable.seller_show_universal_button_background_normal);
            holder.plusButton.setCompoundDrawablesWithIntrinsicBounds(mController.getResources().getDrawable(R.drawable.ic_main_home_plus_nor), null, null, null);
        }


        //分享
        holder.shareButton.setText("" + item.fx);
        holder.shareButton.setOnClickListener(v -> {
            onShareButtonClick(holder, item, position);
        });

        // The selected style here is the same one onShareSuccess applies after a successful share.
        if (item.hasUserShared) {
            holder.shareButton.setTextColor(mController.getResources().getColor(R.color.app_text_color_fd8a19));
            holder.shareButton.setBackgroundResource(R.drawable.seller_show_universal_button_background_selected);
            holder.shareButton.setCompoundDrawablesWithIntrinsicBounds(mController.getResources().getDrawable(R.drawable.ic_main_home_share_selected), null, null, null);
        } else {
            holder.shareButton.setTextColor(mController.getResources().getColor(R.color.app_color_grey_999999));
            holder.shareButton.setBackgroundResource(R.drawable.seller_show_universal_button_background_normal);
            holder.shareButton.setCompoundDrawablesWithIntrinsicBounds(mController.getResources().getDrawable(R.drawable.ic_main_home_share_nor), null, null, null);
        }

        // 分割线
        if (showDivider) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }
    }

    /**
     * 卖家秀图片
     *
     * @param nineGridImageView
     * @param images
     */
    public void sellerShowImageView(NineGridImageView nineGridImageView, String[] images) {
        // Sizes and fills the grid for one post's images. One image gets the fixed
        // singleImageSize; any other count sets -1, so a size left from an earlier single-image
        // bind does not carry over when the view is rebound.
        if (mController != null && nineGridImageView != null) {
            if (images.length == 1) {
                nineGridImageView.setSingleImgSize(singleImageSize);
            } else {
                nineGridImageView.setSingleImgSize(-1);
            }
            // Counts 1, 2 and 4 use STYLE_FILL and every other count uses STYLE_GRID; for example,
            // 3 or 5 images are laid out as a grid.
            if (images.length == 1 || images.length == 2 || images.length == 4) {
                nineGridImageView.setShowStyle(NineGridImageView.STYLE_FILL);
            } else {
                nineGridImageView.setShowStyle(NineGridImageView.STYLE_GRID);
            }
            // The new adapter is set before setImagesData, so this array's images are shown and
            // clicked through an adapter built for this same array.
            nineGridImageView.setAdapter(new SellerShowUtils.ImageAdapter(images));
            nineGridImageView.setImagesData(Arrays.asList(images));
        }
    }

    /**
     * Keeps the post's original image array so a tap can pass the whole set to the gallery.
     */
    private class ImageAdapter extends NineGridImageViewAdapter<String> {

        private String[] images;

        public ImageAdapter(String[] images) {
            this.images = images;
        }

        @Override
        protected void onDisplayImage(Context context, ImageView imageView, String s) {
            // Strings starting with http, in any case, load through the middle-size URL with both
            // loading and error drawables. Anything else is loaded as it is, with only a loading
            // drawable and no animation.
            if (s.toLowerCase().startsWith("http")) {
                Glide.with(context).load(StringUtils.middleImageUrl(s)).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.seller_show_loading, R.drawable.seller_show_load_error)).into(imageView);
            } else {
                Glide.with(context).load(s).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.seller_show_loading).dontAnimate()).into(imageView);
            }
        }

        /**
         * Only delegates to the library's default image view.
         */
        @Override
        protected ImageView generateImageView(Context context) {
            return super.generateImageView(context);
        }

        /**
         * Opens the gallery at the tapped index with the full image array, going through the
         * activity's startGalleryActivity.
         */
        @Override
        protected void onItemImageClick(Context context, int index, List<String> list) {
            if (mController != null) {
                Intent mIntent = new Intent();
                mIntent.setClass(mController, UniversalGalleryActivity.class);
                mIntent.putExtra("GALLERY_POSITION", index);
                mIntent.putExtra("GALLERY_LIST", images);
                mController.startGalleryActivity(mIntent);
            }
        }
    }


    /**
     * Sends the plus request for item.id, appended to the SELLER_SHOW_DO_PLUS path. The
     * mController parameter shadows the field, so the response and error lambdas use the activity
     * passed in. A valid response either restyles the holder or, when an adapter interface is set,
     * reports position, new state and dzNum to it.
     */
    @SuppressLint("SetTextI18n")
    public void onPlusButtonClick(BaseActivity mController, UniversalSellerShowViewHolder holder, GsonUniversalSellerShowListDataBean item, int position) {
        GsonRequest<GsonSellerShowDoPlusResultBean> gsonRequest = new GsonRequest<GsonSellerShowDoPlusResultBean>(URLInterface.Companion.getSELLER_SHOW_DO_PLUS() + "/" + item.id, null, GsonSellerShowDoPlusResultBean.class, json -> {
            if (mController != null) {
                // The refresh indicator stops on any response, before the data is validated.
                mController.stopSwipeRefreshing();
                if (FunctionUtils.isGsonDataVaild(json, mController)) {
                    if (mSellerShowAdapterInterface == null) {
                        // The server's answer, not a local toggle, decides the new state. Both
                        // branches then take dz from dzNum, so the shown value is always the
                        // server's.
                        item.hasUserPlused = json.data.hasUserPlused;
                        if (json.data.hasUserPlused) {
                            item.dz = json.data.dzNum;
                            holder.plusButton.setTextColor(mController.getResources().getColor(R.color.app_text_color_fd8a19));
                            holder.plusButton.setBackgroundResource(R.drawable.seller_show_universal_button_background_selected);
                            holder.plusButton.setCompoundDrawablesWithIntrinsicBounds(mController.getResources().getDrawable(R.drawable.ic_main_home_plus_selected), null, null, null);
                        } else {
                            item.dz = json.data.dzNum;
                            holder.plusButton.setTextColor(mController.getResources().getColor(R.color.app_color_grey_999999));
                            holder.plusButton.setBackgroundResource(R.drawable.seller_show_universal_button_background_normal);
                            holder.plusButton.setCompoundDrawablesWithIntrinsicBounds(mController.getResources().getDrawable(R.drawable.ic_main_home_plus_nor), null, null, null);
                        }
                        holder.plusButton.setText("" + item.dz);
                    } else {
                        mSellerShowAdapterInterface.onItemPlusSuccess(position, json.data.hasUserPlused, json.data.dzNum);
                    }
                }
            }
        }, error -> {
            // A failed request only shows the load error; the item and the button stay as they
            // were.
            if (mController != null) {
                mController.showLoadError();
            }
        });
        // The animation is chosen from item.hasUserPlused before the response arrives. It plays
        // only when the tap is adding a plus, not when one is being removed.
        if (mController != null) {
            mController.addRequestToRequesrtQueue(gsonRequest);
            if (!item.hasUserPlused) {
                showHugView();
            }
        }
    }

    /**
     * Non-null while a hug animation overlay is on screen; showHugView does nothing meanwhile, so
     * quick repeated taps cannot stack overlays.
     */
    private FrameLayout animationViewGroup;

    /*
     * 显示抱抱帧
     */
    private void showHugView() {
        if (animationViewGroup == null) {
            // The overlay is added to the window's decor view so it covers the whole activity
            // above its content.
            final ViewGroup rootView = (ViewGroup) mController.getWindow().getDecorView();
            animationViewGroup = (FrameLayout) LayoutInflater.from(mController).inflate(R.layout.view_seller_show_hug_animation, rootView, false);
            ImageView iv = (ImageView) animationViewGroup.findViewById(R.id.imageView);
            rootView.addView(animationViewGroup);
            iv.setBackgroundResource(R.drawable.seller_show_hug_animation_src);
            // The background is read back as an AnimationDrawable, so the drawable resource must
            // be an animation list.
            AnimationDrawable loadingHintAnimation = (AnimationDrawable) iv.getBackground();
            loadingHintAnimation.setOneShot(true);
            loadingHintAnimation.start();
            // The total play time is the sum of the frame durations; for example, 10 frames of
            // 50ms give 500ms. Removal is scheduled after that time because a one-shot
            // AnimationDrawable offers no end callback.
            int duration = 0;
            for (int i = 0; i < loadingHintAnimation.getNumberOfFrames(); i++) {
                duration += loadingHintAnimation.getDuration(i);
            }

            // Handler() binds to the calling thread's looper, so this must run on the main thread,
            // as the click handlers do.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        animationViewGroup.setVisibility(View.GONE);
                        rootView.removeView(animationViewGroup);
                        // Clearing the field lets the next plus tap show the animation again.
                        animationViewGroup = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, duration);
        }
    }


    /**
     * Shows the share popup for one post. Any popup already showing is released first, so only one
     * is open at a time. The direction depends on the button's window y against half the screen
     * height. On a 1920px screen, a button at y 700 opens the popup below it with the top arrow
     * shown; at y 1200 it opens above it with the bottom arrow.
     */
    @SuppressLint("InflateParams")
    public void onShareButtonClick(UniversalSellerShowViewHolder holder, GsonUniversalSellerShowListDataBean item, int position) {
        if (mController == null || mSellerShowInterface == null || holder == null || holder.shareButton == null) {
            return;
        }
        if (mSellerShowInterface.getPopupWindow() != null && mSellerShowInterface.getPopupWindow().isShowing()) {
            mSellerShowInterface.releasePopupWindow();
        }
        int[] buttonPosition = new int[2];
        holder.shareButton.getLocationInWindow(buttonPosition);
        int screenHeight = DensityUtils.getYPixels(mController);
        // Inflated with no parent because the PopupWindow constructor supplies the width and
        // height.
        View popupWindowView = LayoutInflater.from(mController).inflate(R.layout.popupwindow_seller_show_share, null, false);
        if (buttonPosition[1] < screenHeight / 2) {//点击按钮在屏幕上半部
            LogUtils.e("下方弹出");
            popupWindowView.findViewById(R.id.topArrow).setVisibility(View.VISIBLE);
            // Measuring with unspecified size gives the content a measured size before the popup
            // is shown.
            popupWindowView.measure(0, 0);

            // The popup is handed to the SellerShowInterface, which owns it, so both this method
            // and doSellerShowShare can release it later.
            mSellerShowInterface.setPopupWindow(new PopupWindow(popupWindowView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
            // A background drawable together with setOutsideTouchable lets a touch outside the
            // popup dismiss it.
            mSellerShowInterface.getPopupWindow().setBackgroundDrawable(new BitmapDrawable());
            mSellerShowInterface.getPopupWindow().setOutsideTouchable(true);
            mSellerShowInterface.getPopupWindow().setAnimationStyle(R.style.navi_popwindow_anim_style);
            ViewUtils.showPopWindow(mSellerShowInterface.getPopupWindow(), holder.shareButton, mController);
        } else {
            LogUtils.e("上方弹出");
            popupWindowView.findViewById(R.id.bottomArrow).setVisibility(View.VISIBLE);
            popupWindowView.measure(0, 0);

            mSellerShowInterface.setPopupWindow(new PopupWindow(popupWindowView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
            mSellerShowInterface.getPopupWindow().setBackgroundDrawable(new BitmapDrawable());
            mSellerShowInterface.getPopupWindow().setOutsideTouchable(true);
            mSellerShowInterface.getPopupWindow().setAnimationStyle(R.style.navi_popwindow_anim_style);
            ViewUtils.showPopWindowFromTop(mSellerShowInterface.getPopupWindow(), holder.shareButton, mController, popupWindowView);
        }
        // The activity is dimmed to half alpha while the popup is open, and the dismiss listener
        // puts it back to full alpha.
        mController.backgroundAlpha(0.5f);
        mSellerShowInterface.getPopupWindow().setOnDismissListener(() -> mController.backgroundAlpha(1f));

        // Every platform button passes its own code and the same holder, item and position, so a
        // successful share updates this post.
        popupWindowView.findViewById(R.id.shareQQImageButton).setOnClickListener(v -> doSellerShowShare(SHARE_METHOD_QQ, holder, item, position));
        popupWindowView.findViewById(R.id.shareQzoneImageButton).setOnClickListener(v -> doSellerShowShare(SHARE_METHOD_QZONE, holder, item, position));
        popupWindowView.findViewById(R.id.shareWechatFriendImageButton).setOnClickListener(v -> doSellerShowShare(SHARE_METHOD_WECHAT_FRIEND, holder, item, position));
        popupWindowView.findViewById(R.id.shareWechatMemoryImageButton).setOnClickListener(v -> doSellerShowShare(SHARE_METHOD_WECHAT_MEMORY, holder, item, position));
        popupWindowView.findViewById(R.id.shareWeiboImageButton).setOnClickListener(v -> doSellerShowShare(SHARE_METHOD_WEIBO, holder, item, position));
    }

    /**
     * Closes the popup, turns off the Umeng share edit screen, and builds a web link for item.id.
     * The title falls back to fixed text when the store name is blank, and the description falls
     * back when the content is blank. Each platform except SHARE_MEDIA.SINA is checked for an
     * installed client; if it is missing, a toast is shown and the method returns before sharing.
     */
    @SuppressLint("SetTextI18n")
    public void doSellerShowShare(int METHOD, UniversalSellerShowViewHolder holder, GsonUniversalSellerShowListDataBean item, int position) {
        if (mController == null || mSellerShowInterface == null) {
            return;
        }
        mSellerShowInterface.releasePopupWindow();

        UMShareConfig config = new UMShareConfig();
        config.isOpenShareEditActivity(false);
        UMShareAPI.get(mController).setShareConfig(config);

        String url = "http://share.example/show/web/showid/" + item.id;
        // Both the shared image and its thumbnail come from the first photo. A post without
        // photos is shared as a link without an image.
        UMWeb web = new UMWeb(url);
        if (item.photos.length > 0) {
            UMImage image = new UMImage(mController, item.photos[0]);
            UMImage thumb = new UMImage(mController, item.photos[0]);
            image.setThumb(thumb);
            image.compressStyle = UMImage.CompressStyle.SCALE;
            web.setThumb(image);
        }
        web.setTitle(StringUtils.isBlank(item.storeName) ? "卖家秀" : item.storeName);
        web.setDescription(StringUtils.isBlank(item.content) ? "点击链接查看卖家秀" : item.content);

        ShareAction mShareAction = new ShareAction(mController).withMedia(web);
        // Holds the platform name used in the toasts. The QZONE case reuses the QQ name and
        // WEIXIN_CIRCLE reuses the WeChat name.
        String method = "";
        switch (METHOD) {
            case SHARE_METHOD_QQ: {
                method = "QQ";
                if (!UMShareAPI.get(mController).isInstall(mController, SHARE_MEDIA.QQ)) {
                    mController.showErrorToast("请先安装" + method + "客户端再分享");
                    return;
                } else {
                    mShareAction.setPlatform(SHARE_MEDIA.QQ);
                }
                break;
            }
            case SHARE_METHOD_QZONE: {
                method = "QQ";
                // QZONE sharing goes ahead when either QZONE or QQ reports as installed; the toast
                // appears only when both checks fail.
                if (!UMShareAPI.get(mController).isInstall(mController, SHARE_MEDIA.QZONE) && !UMShareAPI.get(mController).isInstall(mController, SHARE_MEDIA.QQ)) {
                    mController.showErrorToast("请先安装" + method + "客户端再分享");
                    return;
                } else {
                    mShareAction.setPlatform(SHARE_MEDIA.QZONE);
                }
                break;
            }
            case SHARE_METHOD_WECHAT_FRIEND: {
                method = "微信";
                if (!UMShareAPI.get(mController).isInstall(mController, SHARE_MEDIA.WEIXIN)) {
                    mController.showErrorToast("请先安装" + method + "客户端再分享");
                    return;
                } else {
                    mShareAction.setPlatform(SHARE_MEDIA.WEIXIN);
                }
                break;
            }
            case SHARE_METHOD_WECHAT_MEMORY: {
                method = "微信";
                // Same rule as QZONE: WEIXIN_CIRCLE goes ahead when either it or WEIXIN reports as
                // installed.
                if (!UMShareAPI.get(mController).isInstall(mController, SHARE_MEDIA.WEIXIN_CIRCLE) && !UMShareAPI.get(mController).isInstall(mController, SHARE_MEDIA.WEIXIN)) {
                    mController.showErrorToast("请先安装" + method + "客户端再分享");
                    return;
                } else {
                    mShareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                }
                break;
            }
            // This case has no install check, so the share is always attempted.
            case SHARE_METHOD_WEIBO: {
                method = "微博";
                mShareAction.setPlatform(SHARE_MEDIA.SINA);
                break;
            }
        }

        // A final copy is needed because the anonymous listener captures it.
        final String finalMethod = method;
        UMShareListener umShareListener = new UMShareListener() {

            @Override
            public void onStart(SHARE_MEDIA share_media) {
                if (mController != null) {
                    // Marks the activity as sharing and shows a loading toast with the platform
                    // name.
                    mController.isSharing = true;
                    mController.showLoadingToast("正在打开" + finalMethod);
                }
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // A successful result hands off to onShareSuccess, which updates the post and
                // notifies the server.
                if (mController != null) {
                    onShareSuccess(holder, item, position);
                }

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                // Errors and cancels only stop refreshing and show a toast; the item's share state
                // stays unchanged.
                mController.stopSwipeRefreshing();
                if (throwable != null) {
                    mController.showErrorToast(throwable.getMessage());
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                mController.stopSwipeRefreshing();
                mController.showErrorToast("已取消分享");
            }
        };

        if (mController != null) {
            mShareAction.setCallback(umShareListener).share();
        }
    }

    /**
     * Updates the post on the client first: hasUserShared is set and fx goes up by one, so 7
     * becomes 8 before the server replies. Each call adds one, even for the same item. In holder
     * mode the button is restyled at once; otherwise the adapter is told about the position.
     */
    public void onShareSuccess(UniversalSellerShowViewHolder holder, GsonUniversalSellerShowListDataBean item, int position) {
        mController.showSuccessToast("分享成功", false);
        mController.stopSwipeRefreshing();
        item.hasUserShared = true;
        item.fx = item.fx + 1;
        if (mSellerShowAdapterInterface == null) {
            if (holder != null) {
                holder.shareButton.setTextColor(mController.getResources().getColor(R.color.app_text_color_fd8a19));
                holder.shareButton.setBackgroundResource(R.drawable.seller_show_universal_button_background_selected);
                holder.shareButton.setCompoundDrawablesWithIntrinsicBounds(mController.getResources().getDrawable(R.drawable.ic_main_home_share_selected), null, null, null);
                holder.shareButton.setText("" + item.fx);
            }
        } else {
            mSellerShowAdapterInterface.onItemShareSuccess(position);
        }
        // Posts the share to SELLER_SHOW_DO_SHARE for item.id. The response is validated without
        // showing an error, and failures are ignored. In holder mode the text is set again from
        // the local item.fx; in adapter mode json.data is passed on as the new count.
        GsonRequest<GsonUniversalSellerCountBean> gsonRequest = new GsonRequest<GsonUniversalSellerCountBean>(URLInterface.Companion.getSELLER_SHOW_DO_SHARE() + "/" + item.id, null, GsonUniversalSellerCountBean.class, json -> {
            if (mController != null) {
                if (mSellerShowInterface != null && FunctionUtils.isGsonDataVaildWithoutShowErrorWithOutJump(json, mController)) {
                    if (mSellerShowAdapterInterface == null) {
                        if (holder != null) {
                            holder.shareButton.setText("" + item.fx);
                        }
                    } else {
                        mSellerShowAdapterInterface.onItemShareSuccessSetNewCount(position, json.data);
                    }
                }
            }
        }, error -> {
        });
        if (mController != null) {
            mController.addRequestToRequesrtQueue(gsonRequest);
        }
    }


    /**
     * Views of one post item, filled by initView and reused on each bind. The fields are
     * package-private and are read directly by the methods above.
     */
    public static class UniversalSellerShowViewHolder {
        ImageView thumbImageView;       //头像
        TextView storeNameTextView;     //店铺名
        TextView timeTextView;          //时间
        TextView contentTextView;       //内容
        NineGridImageView nineGridImageView;    //图片
        View divider;           //分割线
        Button plusButton;      //抱抱
        Button shareButton;     //分享

        /**
         * Must run before writeDataToViewItem. An id missing from the layout leaves that field
         * null, and binding then fails for every view except the avatar and store name.
         */
        public void initView(View rootView) {
            thumbImageView = (ImageView) rootView.findViewById(R.id.thumbImageView);
            storeNameTextView = (TextView) rootView.findViewById(R.id.storeNameTextView);
            timeTextView = (TextView) rootView.findViewById(R.id.timeTextView);
            contentTextView = (TextView) rootView.findViewById(R.id.contentTextView);
            nineGridImageView = (NineGridImageView) rootView.findViewById(R.id.nineGridImageView);
            divider = rootView.findViewById(R.id.divider);
            plusButton = (Button) rootView.findViewById(R.id.plusButton);
            shareButton = (Button) rootView.findViewById(R.id.shareButton);

        }
    }

    /**
     * Owner of the single share popup; getPopupWindow may return null before the first share, and
     * onShareButtonClick checks for that.
     */
    public interface SellerShowInterface {

        PopupWindow getPopupWindow();

        void setPopupWindow(PopupWindow popupWindow);

        void releasePopupWindow();

    }

    /**
     * When supplied, plus and share results go here with the item position instead of being
     * applied to holder views, so a list adapter can update its own data and rebind.
     */
    public interface SellerShowAdapterInterface {

        void onItemPlusSuccess(int position, boolean hasUserPlused, int newCount);

        void onItemShareSuccess(int position);

        void onItemShareSuccessSetNewCount(int position, int newCount);

    }

}
