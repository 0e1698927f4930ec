// Stand-in for PictureSelector's v3 (com.luck.picture.lib, not served for the support library) open/close animations of the picker: kept and ignored (the screen opens with the system's animation).
package com.luck.picture.lib.style;

public class PictureWindowAnimationStyle {

    public void setActivityEnterAnimation(int activityEnterAnimation) {
    }

    public void setActivityExitAnimation(int activityExitAnimation) {
    }
}
