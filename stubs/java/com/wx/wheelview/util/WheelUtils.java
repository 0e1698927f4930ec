// Stand-in (not served by any registry) for the library class WheelUtils that the app calls; what it does is in the class comment.
package com.wx.wheelview.util;

import android.content.Context;

import java.util.Collection;

/**
 * Stand-in for the wheelview library's WheelUtils (not served by any registry): the two helpers
 * the app calls.
 */
public class WheelUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
