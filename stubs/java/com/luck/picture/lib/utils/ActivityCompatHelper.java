// Stand-in for PictureSelector's (com.luck.picture.lib, not served for the support library) check that a context can still take an image request.
package com.luck.picture.lib.utils;

import android.app.Activity;
import android.content.Context;

public final class ActivityCompatHelper {

    /** False for an activity that is finishing or destroyed (Glide refuses those) and for no context. */
    public static boolean assertValidRequest(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }

    private ActivityCompatHelper() {
    }
}
