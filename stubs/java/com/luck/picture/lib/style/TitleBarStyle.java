// Stand-in for PictureSelector's v3 (com.luck.picture.lib, not served for the support library) title bar look: kept and ignored (the screen's title is the plain action bar, with no album list or preview).
package com.luck.picture.lib.style;

public class TitleBarStyle {

    public void setHideCancelButton(boolean hideCancelButton) {
    }

    public void setAlbumTitleRelativeLeft(boolean albumTitleRelativeLeft) {
    }

    public void setTitleAlbumBackgroundResource(int resource) {
    }

    public void setTitleDrawableRightResource(int resource) {
    }

    public void setPreviewTitleLeftBackResource(int resource) {
    }
}
