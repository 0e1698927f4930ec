// Stand-in for PictureSelector's v3 (com.luck.picture.lib, not served for the support library) bottom bar look: kept and ignored (the screen has no preview and no bottom bar).
package com.luck.picture.lib.style;

public class BottomNavBarStyle {

    public void setBottomPreviewNarBarBackgroundColor(int color) {
    }

    public void setBottomPreviewNormalText(String text) {
    }

    public void setBottomPreviewNormalTextColor(int color) {
    }

    public void setBottomPreviewNormalTextSize(int size) {
    }

    public void setCompleteCountTips(boolean completeCountTips) {
    }

    public void setBottomPreviewSelectText(String text) {
    }

    public void setBottomPreviewSelectTextColor(int color) {
    }
}
