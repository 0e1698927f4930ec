/*
 * Contract a scan screen exposes to its controller: the camera preview and flash button, camera
 * permission status, focusing and clearing the code-entry field, hint visibility, and a request to
 * refresh the tire count.
 */
package com.jalnetro.market.activity.scan.base.view;

import android.widget.ImageButton;

import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.jalnetro.market.base.classes.IBaseView;

import gov.lanrario.lunzi.view.CursorTextView;

public interface BaseScanView extends IBaseView {
    ImageButton getFlashControlImageButton();

    ZBarView getZBarView();

    void showTakePhotoHint();

    void hideToolbarSpecialHint();

    void setCodeInputTextViewRequestFocus();

    CursorTextView getCursorTextView();

    boolean hasCameraPermission();

    void setCodeTextViewEmpty();

    void requestTireCountRefresh();
}
