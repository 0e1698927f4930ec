/*
 * Builds and launches social shares through the UMeng share SDK and reports the outcome through
 * ShareCallback. doShare first has generateShareAction check the inputs for the chosen ShareType
 * and attach the media. It then routes by SharePlatform to a per-platform method, which checks
 * that the client app is installed, sets the edit-page flag on the activity's UMShareAPI share
 * config, picks the SHARE_MEDIA target, attaches a listener and calls share().
 * doWechatMemoryEditShare and doMiniAppShare build their own ShareAction instead. When the
 * callback is null, failures pass silently.
 */
package com.jalnetro.plugins.original.utils;

import android.app.Activity;

import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.jalnetro.market.base.utils.StringUtils;
import com.jalnetro.plugins.original.base.SharePlatform;
import com.jalnetro.plugins.original.base.ShareType;

import com.jalnetro.market.common.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享工具类
 */
public class ShareUtils {

    /**
     * All members are static, so the class is never instantiated.
     */
    private ShareUtils() {
    }

    /**
     * 分享
     *
     * @param activity      activity页面
     * @param platform      平台 {@link SharePlatform}
     * @param type          类型 {@link ShareType}
     * @param shareCallback 结果回调接口
     * @param title         标题
     * @param description   描述
     * @param singleImage   单张图片路径(http开头则远程图片，否则本地文件路径)
     * @param localImageId  单张图片资源(大于0时优先于{@code singleImage})
     * @param url           网页链接地址
     * @param videoUrl      视频地址
     * @param imageList     多张图片列表（远程/本地 图片均可，微博不超过9个）
     */
    public static void doShare(Activity activity, SharePlatform platform, ShareType type, ShareCallback shareCallback, String title, String description, String singleImage, int localImageId, String url, String videoUrl, List<String> imageList) {

        // A null result means validation already reported its reason through shareCallback, so
        // there is nothing left to do here.
        ShareAction shareAction = generateShareAction(activity, platform, type, shareCallback, title, description, singleImage, localImageId, url, videoUrl, imageList);
        if (shareAction == null) {
            return;
        }

        // Platforms not listed fall to default: the built action is never shared and the callback
        // receives no event.
        switch (platform) {
            case WECHAT: // 微信好友
            case WECHAT_MEMORY: // 微信朋友圈
                doWechatShare(activity, platform, shareAction, shareCallback);
                break;
            case QQ: // QQ好友
            case QQ_SPACE: // QQ空间
                doQQShare(activity, platform, shareAction, shareCallback);
                break;
            case WEIBO: // 微博
                doWeiboShare(activity, platform, shareAction, shareCallback);
                break;
            case DINGDING: // 钉钉
                doDingDingShare(activity, platform, shareAction, shareCallback);
                break;
            default:
                break;
        }
    }

    /**
     * Validates the inputs for the given type and attaches media and text to a new ShareAction.
     * Any failed check calls onError once and returns null. Images go through generateUMImage with
     * isLocalFile null, so a localImageId above 0 wins over photoUrl, a value starting with http
     * is loaded remotely, and anything else must be an existing local file.
     */
    private static ShareAction generateShareAction(Activity activity, SharePlatform platform, ShareType type, ShareCallback shareCallback, String title, String description, String photoUrl, int localImageId, String webPageUrl, String videoUrl, List<String> images) {
        ShareAction shareAction = new ShareAction(activity);

        switch (type) {
            case URL: {
                if (StringUtils.isEmpty(webPageUrl)) {
                    if (shareCallback != null) {
                        shareCallback.onError("分享的链接为空");
                    }
                    return null;
                } else {
                    UMWeb web = new UMWeb(webPageUrl);
                    // The thumbnail is optional for links: a missing image or nonexistent file
                    // leaves the web page without a thumb rather than failing.
                    UMImage umImage = generateUMImage(activity, photoUrl, localImageId, null);
                    if (umImage != null) {
                        web.setThumb(umImage);
                    }
                    // Null title or description become empty strings, so the SDK never receives
                    // null for them.
                    web.setTitle(StringUtils.nullStrToEmpty(title));
                    web.setDescription(StringUtils.nullStrToEmpty(description));
                    shareAction.withMedia(web);
                }
            }
            // The break sits after the case block's braces but ends the case the same way.
            break;
            case IMAGE: { // 分享图片
                UMImage image = generateUMImage(activity, photoUrl, localImageId, null);
                if (image == null) {
                    if (shareCallback != null) {
                        shareCallback.onError("分享的图片为空");
                    }
                    return null;
                } else {
                    shareAction.withMedia(image);
                    // The description travels as accompanying text next to the image.
                    shareAction.withText(StringUtils.nullStrToEmpty(description));
                }
            }
            break;
            case TEXT: // 分享文本
                // Only QQ friends rejects plain text; QQ_SPACE and the other platforms continue to
                // the description check.
                if (platform.equals(SharePlatform.QQ)) { // QQ好友分享不支持
                    if (shareCallback != null) {
                        shareCallback.onError("QQ不支持纯文本分享");
                    }
                    return null;
                } else {
                    if (StringUtils.isEmpty(description)) {
                        if (shareCallback != null) {
                            shareCallback.onError("分享的内容为空");
                        }
                        return null;
                    } else {
                        shareAction.withText(description);
                    }
                }
                break;
            case VIDEO: // 分享视频
                if (StringUtils.isEmpty(videoUrl)) {
                    if (shareCallback != null) {
                        shareCallback.onError("分享的视频为空");
                    }
                    return null;
                } else if (!videoUrl.toLowerCase().startsWith("http")) {
                    if (shareCallback != null) {
                        shareCallback.onError("分享的视频必须为网络视频");
                    }
                    return null;
                } else {
                    // A video needs a thumbnail, taken from localImageId or photoUrl under the
                    // same rules as other images.
                    UMImage image = generateUMImage(activity, photoUrl, localImageId, null);
                    if (image == null) {
                        if (shareCallback != null) {
                            shareCallback.onError("分享的视频需要同时传递缩略图");
                        }
                        return null;
                    } else {
                        UMVideo umVideo = new UMVideo(videoUrl);
                        umVideo.setTitle(StringUtils.nullStrToEmpty(title));
                        umVideo.setDescription(StringUtils.nullStrToEmpty(description));
                        umVideo.setThumb(image);
                        shareAction.withMedia(umVideo);
                        shareAction.withText(StringUtils.nullStrToEmpty(description));
                    }
                }
                break;
            case MULTI_IMAGE: // 多张图片
                // Checks run in this order: empty list, empty description, then the Weibo limit of
                // 9.
                if (platform.equals(SharePlatform.WEIBO) || platform.equals(SharePlatform.QQ_SPACE)) { // 目前支持这两个平台
                    if (images == null || images.isEmpty()) {
                        if (shareCallback != null) {
                            shareCallback.onError("未找到分享的图片");
                        }
                        return null;
                    } else if (description == null || description.isEmpty()) {
                        if (shareCallback != null) {
                            shareCallback.onError("多图分享需要配置文字描述");
                        }
                        return null;
                    } else {
                        // The limit counts raw entries before blank ones are skipped, so 10
                        // entries with one blank are still rejected for Weibo; QQ_SPACE has no
                        // count check here.
                        if (images.size() > 9 && platform.equals(SharePlatform.WEIBO)) { // 微博一次支持最多分享9张图片
                            if (shareCallback != null) {
                                shareCallback.onError("微博分享最多只能支持9张图片");
                            }
                            return null;
                        } else {
                            List<UMImage> list = new ArrayList<>();
                            for (int i = 0; i < images.size(); i++) {
                                String imageUrl = images.get(i);
                                if (StringUtils.isEmpty(imageUrl)) {
                                    continue;
                                }
                                // Passing -1 disables the resource-id branch, so each entry is
                                // treated as a remote URL or an existing local file; missing files
                                // are dropped quietly.
                                UMImage umImage = generateUMImage(activity, imageUrl, -1, null);
                                if (umImage != null) {
                                    list.add(umImage);
                                }
                            }
                            // This catches the case where every entry was blank or pointed to a
                            // missing file.
                            if (list.isEmpty()) {
                                if (shareCallback != null) {
                                    shareCallback.onError("未找到分享的图片");
                                }
                                return null;
                            } else {
                                // toArray with a zero-length array yields a correctly sized
                                // UMImage[] for the varargs call.
                                shareAction.withMedias(list.toArray(new UMImage[0]));
                                shareAction.withText(StringUtils.nullStrToEmpty(description));
                            }
                        }
                    }
                } else {
                    if (shareCallback != null) {
                        shareCallback.onError("暂不支持多图分享");
                    }
                    return null;
                }
                break;
            // Reached for any ShareType value not handled above.
            default: // 分享类型不匹配
                if (shareCallback != null) {
                    shareCallback.onError("分享类型无效");
                }
                return null;
        }
        return shareAction;
    }

    /**
     * Picks the image source in a fixed order: isLocalFile true means a File with no existence
     * check; otherwise localImageId above 0 means a resource, null photoUrl means no image, an
     * http prefix means remote, and anything else must be an existing file. isLocalFile false
     * behaves the same as null. Every returned image carries a second UMImage from the same source
     * as its thumb.
     */
    private static UMImage generateUMImage(Activity activity, String photoUrl, int localImageId, Boolean isLocalFile) {
        if (isLocalFile != null && isLocalFile) {
            UMImage umImage = new UMImage(activity, new File(photoUrl));
            umImage.setThumb(new UMImage(activity, new File(photoUrl)));
            return umImage;
        } else if (localImageId > 0) { // 本地资源
            UMImage umImage = new UMImage(activity, localImageId);
            umImage.setThumb(new UMImage(activity, localImageId));
            return umImage;
        } else if (photoUrl == null) { // 未提供图片
            return null;
        } else if (photoUrl.toLowerCase().startsWith("http")) { // 网络图片
            UMImage umImage = new UMImage(activity, photoUrl);
            umImage.setThumb(new UMImage(activity, photoUrl));
            return umImage;
        } else { // 本地文件路径
            File file;
            try {
                file = new File(photoUrl);
            } catch (Exception e) {
                return null;
            }
            // A nonexistent path yields null, which callers treat the same as no image at all.
            if (!file.exists()) {
                return null;
            }

            UMImage umImage = new UMImage(activity, file);
            umImage.setThumb(new UMImage(activity, file));
            return umImage;
        }
    }

    /**
     * Shares to WeChat friends or Moments. The install check uses WEIXIN for both, and the edit
     * page is turned off before the platform is set.
     */
    private static void doWechatShare(Activity activity, SharePlatform platform, ShareAction shareAction, ShareCallback shareCallback) {
        if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            if (shareCallback != null) {
                shareCallback.onError("请先安装" + "微信" + "客户端再分享");
            }
            return;
        }
        UMShareConfig shareConfig = new UMShareConfig();
        shareConfig.isOpenShareEditActivity(false);
        // The config is set on the instance returned by UMShareAPI.get(activity) before each
        // share, so each path sets its own edit-page flag rather than inheriting the last one.
        UMShareAPI.get(activity).setShareConfig(shareConfig);
        // doShare routes only WECHAT and WECHAT_MEMORY here, so these two cases cover every call.
        switch (platform) {
            case WECHAT:
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN); // 微信好友
                break;
            case WECHAT_MEMORY:
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE); // 微信朋友圈
                break;
        }
        shareAction
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        // The toast appears when the SDK reports that the share has started,
                        // before WeChat opens.
                        ToastUtils.showLong("正在打开" + "微信");
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        if (shareCallback != null) {
                            shareCallback.onShareSuccess();
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        if (shareCallback != null) {
                            // Falls back to the generic failure text when the throwable is null or
                            // has an empty message, so the callback always receives a non-empty
                            // string.
                            shareCallback.onError(throwable == null || StringUtils.isEmpty(throwable.getMessage()) ? "分享失败" : throwable.getMessage());
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        if (shareCallback != null) {
                            shareCallback.onCancel();
                        }
                    }
                })
                .share();
    }

    /**
     * 分享图片到微信朋友圈，开启分享编辑页面
     */
    public static void doWechatMemoryEditShare(Activity activity, ShareCallback shareCallback, String imageUrl, boolean isLocalFile) {
        // This path skips generateShareAction: no type checks run, and WeChat's install state is
        // the only guard.
        if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            if (shareCallback != null) {
                shareCallback.onError("请先安装" + "微信" + "客户端再分享");
            }
            return;
        }
        UMShareConfig shareConfig = new UMShareConfig();
        // Unlike doWechatShare, this path turns the edit page on before sharing to Moments.
        shareConfig.isOpenShareEditActivity(true);
        UMShareAPI.get(activity).setShareConfig(shareConfig);

        // With isLocalFile true, imageUrl is wrapped as a File without checking that it exists;
        // with false, it goes through the http-or-existing-file rules.
        UMImage shareImage = generateUMImage(activity, imageUrl, -1, isLocalFile);
        ShareAction shareAction = new ShareAction(activity)
                .withMedia(shareImage);
        shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE); // 微信朋友圈
        shareAction
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        ToastUtils.showLong("正在打开" + "微信");
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        if (shareCallback != null) {
                            shareCallback.onShareSuccess();
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        if (shareCallback != null) {
                            shareCallback.onError(throwable == null || StringUtils.isEmpty(throwable.getMessage()) ? "分享失败" : throwable.getMessage());
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        if (shareCallback != null) {
                            shareCallback.onCancel();
                        }
                    }
                })
                .share();
    }

    /**
     * 微信小程序分享
     *
     * @param srcId       UMMin 构造参数
     * @param title       标题
     * @param descText    描述
     * @param pagePath    页面
     * @param miniAppUser 小程序用户名
     * @param thumbImg    缩略图
     * @param isLocalFile 缩略图是否为本地文件
     * @param preview     是否预览
     */
    public static void doMiniAppShare(Activity activity, ShareCallback shareCallback, String srcId, String title, String descText, String pagePath, String miniAppUser, String thumbImg, boolean isLocalFile, boolean preview) {
        // Mini-program cards go to WeChat friends, so the WeChat client must be installed.
        if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            if (shareCallback != null) {
                shareCallback.onError("请先安装" + "微信" + "客户端再分享");
            }
            return;
        }
        // The preview mode is switched on through the SDK's global Config only when preview is
        // true; nothing here switches it off.
        if (preview) {
            Config.setMiniPreView();
        }

        // srcId goes straight to the UMMin constructor, and the remaining fields are copied from
        // the arguments unchanged, nulls included.
        UMMin umMin = new UMMin(srcId);
        umMin.setUserName(miniAppUser);
        umMin.setTitle(title); // 标题
        umMin.setDescription(descText); // 描述
        umMin.setPath(pagePath); // 页面
        // The thumbnail follows the same isLocalFile rules as doWechatMemoryEditShare.
        umMin.setThumb(generateUMImage(activity, thumbImg, -1, isLocalFile));

        ShareAction shareAction = new ShareAction(activity);
        shareAction.withMedia(umMin);
        // The target is always WEIXIN (friends), never Moments.
        shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
        shareAction
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        ToastUtils.showLong("正在打开" + "微信");
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        if (shareCallback != null) {
                            shareCallback.onShareSuccess();
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        if (shareCallback != null) {
                            shareCallback.onError(throwable == null || StringUtils.isEmpty(throwable.getMessage()) ? "分享失败" : throwable.getMessage());
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        if (shareCallback != null) {
                            shareCallback.onCancel();
                        }
                    }
                })
                .share();
    }

    /**
     * The QQ install check guards both QQ friends and QQ_SPACE, which is mapped to QZONE below;
     * the edit page is turned off.
     */
    private static void doQQShare(Activity activity, SharePlatform platform, ShareAction shareAction, ShareCallback shareCallback) {
        if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
            if (shareCallback != null) {
                shareCallback.onError("请先安装" + "QQ" + "客户端再分享");
            }
            return;
        }
        UMShareConfig shareConfig = new UMShareConfig();
        shareConfig.isOpenShareEditActivity(false);
        UMShareAPI.get(activity).setShareConfig(shareConfig);
        switch (platform) {
            case QQ:
                shareAction.setPlatform(SHARE_MEDIA.QQ); // QQ好友
                break;
            case QQ_SPACE:
                shareAction.setPlatform(SHARE_MEDIA.QZONE); // QQ空间
                break;
        }
        shareAction
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        ToastUtils.showLong("正在打开" + "QQ");
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        if (shareCallback != null) {
                            shareCallback.onShareSuccess();
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        if (shareCallback != null) {
                            shareCallback.onError(throwable == null || StringUtils.isEmpty(throwable.getMessage()) ? "分享失败" : throwable.getMessage());
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        if (shareCallback != null) {
                            shareCallback.onCancel();
                        }
                    }
                })
                .share();
    }

    /**
     * Weibo is the only platform routed from doShare that turns the edit page on.
     */
    private static void doWeiboShare(Activity activity, SharePlatform platform, ShareAction shareAction, ShareCallback shareCallback) {
        if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA)) {
            if (shareCallback != null) {
                shareCallback.onError("请先安装" + "微博" + "客户端再分享");
            }
            return;
        }
        UMShareConfig shareConfig = new UMShareConfig();
        shareConfig.isOpenShareEditActivity(true);
        UMShareAPI.get(activity).setShareConfig(shareConfig);
        shareAction.setPlatform(SHARE_MEDIA.SINA);
        shareAction
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        ToastUtils.showLong("正在打开" + "微博");
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        if (shareCallback != null) {
                            shareCallback.onShareSuccess();
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        if (shareCallback != null) {
                            shareCallback.onError(throwable == null || StringUtils.isEmpty(throwable.getMessage()) ? "分享失败" : throwable.getMessage());
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        if (shareCallback != null) {
                            shareCallback.onCancel();
                        }
                    }
                })
                .share();
    }

    /**
     * DingTalk gets the same flow as QQ: an install check, the edit page turned off, and a fixed
     * DINGTALK target.
     */
    private static void doDingDingShare(Activity activity, SharePlatform platform, ShareAction shareAction, ShareCallback shareCallback) {
        if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.DINGTALK)) {
            if (shareCallback != null) {
                shareCallback.onError("请先安装" + "钉钉" + "客户端再分享");
            }
            return;
        }
        UMShareConfig shareConfig = new UMShareConfig();
        shareConfig.isOpenShareEditActivity(false);
        UMShareAPI.get(activity).setShareConfig(shareConfig);
        shareAction.setPlatform(SHARE_MEDIA.DINGTALK);
        shareAction.
                setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        ToastUtils.showLong("正在打开" + "钉钉");
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        if (shareCallback != null) {
                            shareCallback.onShareSuccess();
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        if (shareCallback != null) {
                            shareCallback.onError(throwable == null || StringUtils.isEmpty(throwable.getMessage()) ? "分享失败" : throwable.getMessage());
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        if (shareCallback != null) {
                            shareCallback.onCancel();
                        }
                    }
                })
                .share();
    }

    /**
     * Validation and install failures arrive only through onError with a readable message. Once
     * share() is called, the SDK listener's result, error and cancel events map to onShareSuccess,
     * onError and onCancel.
     */
    public interface ShareCallback {

        void onShareSuccess();

        void onError(String message);

        void onCancel();
    }

}
