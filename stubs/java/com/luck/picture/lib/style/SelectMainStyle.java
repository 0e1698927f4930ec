/*
 * Stand-in for PictureSelector's v3 (com.luck.picture.lib, not served for the support library) main
 * look of the picker. The screen honours the complete button: its text, text colour and background
 * before anything is picked and once items are (the text may hold the picked count and the maximum,
 * %1$d and %2$d). The number badge, preview, list background and layout options are kept and ignored.
 */
package com.luck.picture.lib.style;

public class SelectMainStyle {
    private String selectNormalText;
    private int selectNormalTextColor;
    private int selectNormalBackgroundResources;
    private String selectText;
    private int selectTextColor;
    private int selectBackgroundResources;

    public void setSelectNormalText(String selectNormalText) {
        this.selectNormalText = selectNormalText;
    }

    public String getSelectNormalText() {
        return selectNormalText;
    }

    public void setSelectNormalTextColor(int selectNormalTextColor) {
        this.selectNormalTextColor = selectNormalTextColor;
    }

    public int getSelectNormalTextColor() {
        return selectNormalTextColor;
    }

    public void setSelectNormalBackgroundResources(int selectNormalBackgroundResources) {
        this.selectNormalBackgroundResources = selectNormalBackgroundResources;
    }

    public int getSelectNormalBackgroundResources() {
        return selectNormalBackgroundResources;
    }

    public void setSelectText(String selectText) {
        this.selectText = selectText;
    }

    public String getSelectText() {
        return selectText;
    }

    public void setSelectTextColor(int selectTextColor) {
        this.selectTextColor = selectTextColor;
    }

    public int getSelectTextColor() {
        return selectTextColor;
    }

    public void setSelectBackgroundResources(int selectBackgroundResources) {
        this.selectBackgroundResources = selectBackgroundResources;
    }

    public int getSelectBackgroundResources() {
        return selectBackgroundResources;
    }

    public void setSelectNumberStyle(boolean selectNumberStyle) {
    }

    public void setPreviewSelectNumberStyle(boolean previewSelectNumberStyle) {
    }

    public void setPreviewDisplaySelectGallery(boolean previewDisplaySelectGallery) {
    }

    public void setSelectBackground(int resource) {
    }

    public void setPreviewSelectBackground(int resource) {
    }

    public void setAdapterPreviewGalleryBackgroundResource(int resource) {
    }

    public void setAdapterPreviewGalleryItemSize(int size) {
    }

    public void setPreviewSelectTextSize(int size) {
    }

    public void setPreviewSelectTextColor(int color) {
    }

    public void setPreviewSelectText(String text) {
    }

    public void setPreviewSelectMarginRight(int margin) {
    }

    public void setMainListBackgroundColor(int color) {
    }

    public void setCompleteSelectRelativeTop(boolean completeSelectRelativeTop) {
    }

    public void setPreviewSelectRelativeBottom(boolean previewSelectRelativeBottom) {
    }

    public void setAdapterItemIncludeEdge(boolean adapterItemIncludeEdge) {
    }
}
