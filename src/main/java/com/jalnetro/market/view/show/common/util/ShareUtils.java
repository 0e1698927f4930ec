/*
 * Shares a web link through the Umeng social library to QQ, Qzone, WeChat, WeChat Moments or
 * Weibo. doShare builds a UMWeb card with a title, a description and a thumbnail. The thumbnail is
 * the given image URL, or the launcher icon when the URL is blank. It checks that the needed
 * client app is installed, then picks the platform from one of the SHARE_METHOD constants. The
 * share listener reports progress and results through toasts and swipe-refresh calls on the
 * BaseActivity, and calls the optional ShareCallback only on success.
 */
package com.jalnetro.market.view.show.common.util;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.base.activity.BaseActivity;

/**
 * @Name 分享相关的Helper类
 */
public class ShareUtils {

    /**
     * Values accepted by the method argument of doShare; the switch maps each value to one Umeng
     * platform.
     */
    public static final int SHARE_METHOD_QQ=1;
    public static final int SHARE_METHOD_QZONE=2;
    public static final int SHARE_METHOD_WECHAT_FRIEND=3;
    public static final int SHARE_METHOD_WECHAT_MEMORY=4;
    public static final int SHARE_METHOD_WEIBO=5;

    private ShareUtils () {
        // inhibit instantiation
    }

    /**
     * @param method
     * @param title
     * @param description
     * @param thumb
     * @param count
     * @param url
     */
    public static void doShare(final BaseActivity activity, int method, final ShareCallback callback, String title, String description, String thumb, int count, String url){
        String mTargetUrl = url;
        UMShareConfig config = new UMShareConfig();
        // Turns off the share edit activity for this share; the config is set on the activity's
        // UMShareAPI before the ShareAction is built.
        config.isOpenShareEditActivity(false);
        UMShareAPI.get(activity).setShareConfig(config);
        UMWeb web = new UMWeb(mTargetUrl);
        // A blank thumb falls back to the launcher icon, so the card always carries a thumbnail.
        // Both branches use the same image as its own thumb, with SCALE compression.
        if(!StringUtils.isBlank(thumb)){
            UMImage umImage = new UMImage(activity,thumb);//网络图片
            umImage.setThumb(new UMImage(activity,thumb));
            umImage.compressStyle = UMImage.CompressStyle.SCALE;
            web.setThumb(umImage);
        }else{
            UMImage umImage = new UMImage(activity,R.mipmap.ic_launcher);
            umImage.setThumb(new UMImage(activity,R.mipmap.ic_launcher));
            umImage.compressStyle = UMImage.CompressStyle.SCALE;
            web.setThumb(umImage);
        }

        web.setTitle(title);//标题
        ShareAction shareAction = new ShareAction(activity).withMedia(web);
        web.setDescription(description);//描述
        String shareWay = "";
        switch (method) {
            case SHARE_METHOD_QQ:
                shareWay = "QQ";
                if(!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)){
                    activity.showErrorToast("请先安装"+shareWay+"客户端再分享");
                    return;
                }
                //qq好友
                shareAction.setPlatform(SHARE_MEDIA.QQ);
                break;
            case SHARE_METHOD_QZONE:
                //qq空间
                shareWay = "QQ";
                // Qzone sharing goes ahead when either the Qzone or the QQ client reports
                // installed. The toast only shows when both checks fail; for example, QQ present
                // and Qzone absent still shares.
                if(!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QZONE) && !UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)){
                    activity.showErrorToast("请先安装"+shareWay+"客户端再分享");
                    return;
                }
                shareAction.setPlatform(SHARE_MEDIA.QZONE);
                break;
            case SHARE_METHOD_WECHAT_FRIEND:
                shareWay = "微信";
                if(!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)){
                    activity.showErrorToast("请先安装"+shareWay+"客户端再分享");
                    return;
                }
                //微信
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
                break;
            case SHARE_METHOD_WECHAT_MEMORY:
                //微信朋友圈
                shareWay = "微信";
                // Same rule as Qzone: Moments sharing goes ahead if either WEIXIN_CIRCLE or WEIXIN
                // reports installed.
                if(!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN_CIRCLE) && !UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)){
                    activity.showErrorToast("请先安装"+shareWay+"客户端再分享");
                    return;
                }
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case SHARE_METHOD_WEIBO:
                //微博
                shareWay = "微博";
                // Weibo has no install check, so the share is handed to Umeng directly.
                shareAction.setPlatform(SHARE_MEDIA.SINA);
                break;
        }
        // Copied into a final local because the anonymous listener can only capture effectively
        // final variables, and the switch reassigns shareWay.
        final String finalShareWay = shareWay;
        shareAction.setCallback(new UMShareListener() {

            @Override
            public void onStart(SHARE_MEDIA share_media) {
                // Flags the activity as being mid-share while the loading toast names the target
                // app.
                activity.isSharing=true;
                activity.showLoadingToast("正在打开"+finalShareWay);
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                activity.showSuccessToast("分享成功",false);
                activity.stopSwipeRefreshing();
                if(callback!=null){
                    callback.onShareSuccess();
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                activity.stopSwipeRefreshing();
                // The throwable is checked for null before its message is shown; the ShareCallback
                // is not told about errors or cancels.
                if(t!=null){
                    activity.showErrorToast(t.getMessage());
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                activity.stopSwipeRefreshing();
                activity.showErrorToast("已取消分享");
            }
        }).share();
    }

    public interface ShareCallback{

        void onShareSuccess();
    }
}
