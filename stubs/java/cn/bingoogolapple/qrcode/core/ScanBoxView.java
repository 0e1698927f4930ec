/*
 * Stand-in for bga-qrcode (cn.bingoogolapple.qrcode; not served): the scan box drawn over the
 * camera picture; keeps its geometry (no camera picture here).
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.view.View;

public class ScanBoxView extends View {
    private int topOffset;
    private int rectWidth;
    private int barcodeRectHeight;

    public ScanBoxView(Context context) {
        super(context);
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    public void setRectWidth(int rectWidth) {
        this.rectWidth = rectWidth;
    }

    public void setBarcodeRectHeight(int barcodeRectHeight) {
        this.barcodeRectHeight = barcodeRectHeight;
    }

    public int getTopOffset() {
        return topOffset;
    }

    public int getRectWidth() {
        return rectWidth;
    }

    public int getBarcodeRectHeight() {
        return barcodeRectHeight;
    }
}
