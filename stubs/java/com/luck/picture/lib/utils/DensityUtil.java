// Stand-in for PictureSelector's (com.luck.picture.lib, not served for the support library) dp to px conversion.
package com.luck.picture.lib.utils;

import android.content.Context;

public final class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private DensityUtil() {
    }
}
