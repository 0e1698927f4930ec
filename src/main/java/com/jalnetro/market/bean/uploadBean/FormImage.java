/*
 * Holds a Bitmap given at construction and encodes it to JPEG bytes each time getValue is called.
 */
package com.jalnetro.market.bean.uploadBean;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class FormImage {
    private String mFileName;

    private String mMime;

    private String mName;

    private Bitmap mBitmap;

    public FormImage(Bitmap b) {
        mBitmap = b;
    }

    public byte[] getValue() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Quality is 75 on the 0–100 scale, and each call re-encodes the whole bitmap.
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 75, bos); // hardcode
        return bos.toByteArray();//该方法创建一个新分配的与缓冲区有着同样内容的 byte 数组
    }
}
