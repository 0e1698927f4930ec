/*
 * Stand-in for PictureSelector's (com.luck.picture.lib, not served for the support library) option
 * builder, for both the v2 builder (PictureSelector) and the v3 one (basic.PictureSelector, whose
 * set* options and forResultActivity come last here). forResult(requestCode) opens
 * PictureSelectorActivity, whose result comes back to the caller's onActivityResult under that code.
 * Used options: theme, maxSelectNum, maxVideoSelectNum (for a video-only gallery), imageSpanCount,
 * selectionMode, glideOverride (thumbnail size), imageEngine (draws the thumbnails), isCamera (a 拍照
 * tile), isGif, compress, minimumCompressSize; v3: the compress engine (its paths become the items'
 * compressPath), the sandbox engine (sandboxPath) and the style's complete button. The picker has no
 * preview, crop, zoom animation or click sound: the options for those are kept and ignored.
 */
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private final Intent intent;
    private ImageEngine imageEngine;
    private CompressFileEngine compressEngine;
    private UriToFileTransformEngine sandboxEngine;

    PictureSelectionModel(PictureSelector selector, int mimeType, boolean camera) {
        this.selector = selector;
        intent = new Intent(selector.getActivity(), PictureSelectorActivity.class)
                .putExtra(PictureSelectorActivity.EXTRA_MIME_TYPE, mimeType)
                .putExtra(PictureSelectorActivity.EXTRA_CAMERA, camera);
    }

    public PictureSelectionModel theme(int themeStyleId) {
        intent.putExtra(PictureSelectorActivity.EXTRA_THEME, themeStyleId);
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        intent.putExtra(PictureSelectorActivity.EXTRA_MAX, maxSelectNum);
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        intent.putExtra(PictureSelectorActivity.EXTRA_SPAN_COUNT, imageSpanCount);
        return this;
    }

    /** PictureConfig.SINGLE or MULTIPLE. */
    public PictureSelectionModel selectionMode(int selectionMode) {
        intent.putExtra(PictureSelectorActivity.EXTRA_SINGLE, selectionMode == PictureConfig.SINGLE);
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        intent.putExtra(PictureSelectorActivity.EXTRA_OVERRIDE_WIDTH, width)
                .putExtra(PictureSelectorActivity.EXTRA_OVERRIDE_HEIGHT, height);
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        intent.putExtra(PictureSelectorActivity.EXTRA_CAMERA_TILE, isCamera);
        return this;
    }

    public PictureSelectionModel isGif(boolean isGif) {
        intent.putExtra(PictureSelectorActivity.EXTRA_GIF, isGif);
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        intent.putExtra(PictureSelectorActivity.EXTRA_COMPRESS, compress);
        return this;
    }

    /** Files up to this many KB are not compressed. */
    public PictureSelectionModel minimumCompressSize(int size) {
        intent.putExtra(PictureSelectorActivity.EXTRA_MIN_COMPRESS_KB, size);
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel isPreviewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enable) {
        return this;
    }

    public PictureSelectionModel isPreviewVideo(boolean enable) {
        return this;
    }

    public PictureSelectionModel previewEggs(boolean enable) {
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean enable) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean enable) {
        return this;
    }

    public PictureSelectionModel openClickSound(boolean enable) {
        return this;
    }

    public PictureSelectionModel isOpenClickSound(boolean enable) {
        return this;
    }

    public PictureSelectionModel isMaxSelectEnabledMask(boolean enable) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enable) {
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        return this;
    }

    public PictureSelectionModel cropWH(int width, int height) {
        return this;
    }

    public PictureSelectionModel cropCompressQuality(int quality) {
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hide) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean show) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean show) {
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean enable) {
        return this;
    }

    public PictureSelectionModel scaleEnabled(boolean enable) {
        return this;
    }

    public PictureSelectionModel setImageEngine(ImageEngine engine) {
        imageEngine = engine;
        return this;
    }

    /** The picked images are handed to it; each path it answers becomes the item's compressPath. */
    public PictureSelectionModel setCompressEngine(CompressFileEngine engine) {
        compressEngine = engine;
        return this;
    }

    /** Each picked file is handed to it; the path it answers becomes the item's sandboxPath. */
    public PictureSelectionModel setSandboxFileEngine(UriToFileTransformEngine engine) {
        sandboxEngine = engine;
        return this;
    }

    /** The complete button's texts, text colours and backgrounds; the rest of the style is ignored. */
    public PictureSelectionModel setSelectorUIStyle(PictureSelectorStyle style) {
        SelectMainStyle main = style.getSelectMainStyle();
        intent.putExtra(PictureSelectorActivity.EXTRA_DONE_TEXT, main.getSelectNormalText())
                .putExtra(PictureSelectorActivity.EXTRA_DONE_TEXT_COLOR, main.getSelectNormalTextColor())
                .putExtra(PictureSelectorActivity.EXTRA_DONE_BACKGROUND, main.getSelectNormalBackgroundResources())
                .putExtra(PictureSelectorActivity.EXTRA_DONE_COUNT_TEXT, main.getSelectText())
                .putExtra(PictureSelectorActivity.EXTRA_DONE_COUNT_TEXT_COLOR, main.getSelectTextColor())
                .putExtra(PictureSelectorActivity.EXTRA_DONE_COUNT_BACKGROUND, main.getSelectBackgroundResources());
        return this;
    }

    public PictureSelectionModel setMaxSelectNum(int maxSelectNum) {
        return maxSelectNum(maxSelectNum);
    }

    public PictureSelectionModel setMaxVideoSelectNum(int maxVideoSelectNum) {
        intent.putExtra(PictureSelectorActivity.EXTRA_MAX_VIDEO, maxVideoSelectNum);
        return this;
    }

    public PictureSelectionModel setImageSpanCount(int imageSpanCount) {
        return imageSpanCount(imageSpanCount);
    }

    /** SelectModeConfig.SINGLE or MULTIPLE. */
    public PictureSelectionModel setSelectionMode(int selectionMode) {
        return selectionMode(selectionMode);
    }

    public PictureSelectionModel isDisplayCamera(boolean isDisplayCamera) {
        return isCamera(isDisplayCamera);
    }

    public PictureSelectionModel isPreviewAudio(boolean enable) {
        return this;
    }

    public PictureSelectionModel isSelectZoomAnim(boolean enable) {
        return this;
    }

    public PictureSelectionModel isWithSelectVideoImage(boolean enable) {
        return this;
    }

    /** Opens the picker; its result comes back to onActivityResult under requestCode. */
    public void forResult(int requestCode) {
        PictureSelectorActivity.imageEngine = imageEngine;
        PictureSelectorActivity.compressEngine = compressEngine;
        PictureSelectorActivity.sandboxEngine = sandboxEngine;
        selector.startForResult(intent, requestCode);
    }

    /** The v3 camera's form of forResult. */
    public void forResultActivity(int requestCode) {
        forResult(requestCode);
    }
}
