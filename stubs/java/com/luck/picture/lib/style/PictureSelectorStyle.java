/*
 * Stand-in for PictureSelector's v3 (com.luck.picture.lib, not served for the support library) look
 * of the picker, as gov.lanrario.picture.PictureConfigUtils builds it. The picker screen honours the
 * main style's complete button (texts, text colours, backgrounds); the window animation, title bar
 * and bottom bar styles are kept and ignored (the screen has no preview, album title or bottom bar).
 */
package com.luck.picture.lib.style;

public class PictureSelectorStyle {
    private SelectMainStyle selectMainStyle = new SelectMainStyle();

    public void setWindowAnimationStyle(PictureWindowAnimationStyle windowAnimationStyle) {
    }

    public void setTitleBarStyle(TitleBarStyle titleBarStyle) {
    }

    public void setBottomBarStyle(BottomNavBarStyle bottomBarStyle) {
    }

    public void setSelectMainStyle(SelectMainStyle selectMainStyle) {
        this.selectMainStyle = selectMainStyle;
    }

    public SelectMainStyle getSelectMainStyle() {
        return selectMainStyle;
    }
}
