/*
 * Stand-in for bga-qrcode's ZBar scan view (cn.bingoogolapple.qrcode.zbar; not served): a
 * QRCodeView (see there: no camera here) that keeps the formats it looks for.
 */
package cn.bingoogolapple.qrcode.zbar;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZBarView extends QRCodeView {
    private BarcodeType mBarcodeType = BarcodeType.HIGH_FREQUENCY;
    private final List<BarcodeFormat> mFormats = new ArrayList<>();

    public ZBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }

    public void setType(BarcodeType barcodeType, List<BarcodeFormat> customFormats) {
        mBarcodeType = barcodeType;
        mFormats.clear();
        if (customFormats != null) {
            mFormats.addAll(customFormats);
        }
    }

    public BarcodeType getBarcodeType() {
        return mBarcodeType;
    }

    public List<BarcodeFormat> getFormats() {
        return mFormats;
    }
}
