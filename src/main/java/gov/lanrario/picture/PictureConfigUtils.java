/*
 * Builds the picture selector's look: window animations, main selection style, title bar and
 * bottom navigation bar. The animation style is attached as soon as it is built; the other three
 * are filled in and attached together at the end. Colors and strings are resolved through the
 * passed context, so it must be able to reach this module's resources. A new PictureSelectorStyle
 * is created on every call.
 */
package gov.lanrario.picture;

import android.content.Context;

import android.support.v4.content.ContextCompat;

import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.luck.picture.lib.utils.DensityUtil;

public class PictureConfigUtils {

    /**
     * 选择相册Style
     */
    public static PictureSelectorStyle getTakePhotoStyle(Context mContext) {
        PictureSelectorStyle selectorStyle = new PictureSelectorStyle();

        // 相册功能,动画效果
        PictureWindowAnimationStyle windowAnimationStyle = new PictureWindowAnimationStyle();
        // Enter and exit animations for the selector activity, attached to the style right away.
        windowAnimationStyle.setActivityEnterAnimation(R.anim.ps_anim_enter);
        windowAnimationStyle.setActivityExitAnimation(R.anim.ps_anim_exit);
        selectorStyle.setWindowAnimationStyle(windowAnimationStyle);

        // Holds the grid, preview and complete-button settings. Sizes passed through
        // DensityUtil.dip2px are in dp; for example 52 dp becomes 156 px at density 3.
        SelectMainStyle selectMainStyle = new SelectMainStyle();
        // 相册需要显示已选数字样式
        selectMainStyle.setSelectNumberStyle(true);

        // 预览界面不需要显示已选数字样式
        selectMainStyle.setPreviewSelectNumberStyle(false);

        // 外部预览界面多张图片时是否可以显示选中的图片
        selectMainStyle.setPreviewDisplaySelectGallery(true);

        // 选择数字样式
        selectMainStyle.setSelectBackground(R.drawable.ps_default_num_selector);

        // 预览界面勾选样式
        selectMainStyle.setPreviewSelectBackground(R.drawable.ps_preview_checkbox_selector);

        // 底部完成按钮背景样式
        selectMainStyle.setSelectNormalBackgroundResources(R.drawable.ps_select_complete_normal_bg);

        // 底选完成按钮文字颜色
        selectMainStyle.setSelectNormalTextColor(ContextCompat.getColor(mContext, R.color.ps_color_53575e));
        // 底部完成按钮文字
        selectMainStyle.setSelectNormalText(mContext.getString(R.string.ps_send));

        // 累加- 预览界面选中图片列表背景色
        selectMainStyle.setAdapterPreviewGalleryBackgroundResource(R.drawable.ps_preview_gallery_bg);
        // 预览界面选中图片加载图片大小
        selectMainStyle.setAdapterPreviewGalleryItemSize(DensityUtil.dip2px(mContext, 52));

        // 累加- 预览界面已选图片对号文件文字大小
        selectMainStyle.setPreviewSelectTextSize(14);
        // 累加- 预览界面已选图片对号文件文字颜色
        selectMainStyle.setPreviewSelectTextColor(ContextCompat.getColor(mContext, R.color.ps_color_white));
        // 累加- 预览界面已选图片对号文字
        selectMainStyle.setPreviewSelectText(mContext.getString(R.string.ps_select));
        // 累加- 预览界面已选图片对号样式右边距
        selectMainStyle.setPreviewSelectMarginRight(DensityUtil.dip2px(mContext, 6));

        // These pair with the setSelectNormal values above: the same complete button gets its
        // other background, its ps_send_num text and a white text color here.
        selectMainStyle.setSelectBackgroundResources(R.drawable.ps_select_complete_bg);
        selectMainStyle.setSelectText(mContext.getString(R.string.ps_send_num));
        selectMainStyle.setSelectTextColor(ContextCompat.getColor(mContext, R.color.ps_color_white));

        // The media grid sits on a black background.
        selectMainStyle.setMainListBackgroundColor(ContextCompat.getColor(mContext, R.color.ps_color_black));

        // Placement flags for the complete button and the preview check mark;
        // setAdapterItemIncludeEdge(false) leaves grid spacing off the outer edges.
        selectMainStyle.setCompleteSelectRelativeTop(true);
        selectMainStyle.setPreviewSelectRelativeBottom(true);
        selectMainStyle.setAdapterItemIncludeEdge(false);

        // 头部TitleBar 风格
        TitleBarStyle titleBarStyle = new TitleBarStyle();

        // The title bar has no cancel button and shows the album title on the left, with its own
        // background and a grey arrow drawable beside it.
        titleBarStyle.setHideCancelButton(true);
        titleBarStyle.setAlbumTitleRelativeLeft(true);
        titleBarStyle.setTitleAlbumBackgroundResource(R.drawable.ps_album_bg);
        titleBarStyle.setTitleDrawableRightResource(R.drawable.ps_ic_grey_arrow);
        titleBarStyle.setPreviewTitleLeftBackResource(R.drawable.ps_ic_normal_back);

        // 底部导航栏样式
        BottomNavBarStyle bottomNavBarStyle = new BottomNavBarStyle();
        // The bottom bar's preview label is 16, a raw number with no dip2px conversion, unlike the
        // dp sizes used in the main style.
        bottomNavBarStyle.setBottomPreviewNarBarBackgroundColor(ContextCompat.getColor(mContext, R.color.ps_color_half_grey));
        bottomNavBarStyle.setBottomPreviewNormalText(mContext.getString(R.string.ps_preview));
        bottomNavBarStyle.setBottomPreviewNormalTextColor(ContextCompat.getColor(mContext, R.color.ps_color_9b));
        bottomNavBarStyle.setBottomPreviewNormalTextSize(16);
        // Count tips on the complete button are turned off.
        bottomNavBarStyle.setCompleteCountTips(false);
        bottomNavBarStyle.setBottomPreviewSelectText(mContext.getString(R.string.ps_preview_num));
        bottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(mContext, R.color.ps_color_white));

        // The three styles are attached only here, so any change made to them above must happen
        // before this point.
        selectorStyle.setTitleBarStyle(titleBarStyle);
        selectorStyle.setBottomBarStyle(bottomNavBarStyle);
        selectorStyle.setSelectMainStyle(selectMainStyle);
        return selectorStyle;
    }
}
