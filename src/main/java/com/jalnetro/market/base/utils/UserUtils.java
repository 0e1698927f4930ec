/*
 * Reads and removes the access token saved through LanrarioSPUtils under one fixed key, so logout
 * and cookie writing share one stored value. On a null argument onUserLogOut simply returns and
 * getAccessToken returns an empty string.
 */
package com.jalnetro.market.base.utils;

import android.content.Context;

import com.jalnetro.market.base.classes.IBaseView;

import gov.lanrario.lunzi.util.LanrarioSPUtils;

public class UserUtils {

    /**
     * 用户登出
     */
    public static void onUserLogOut(IBaseView view) {
        if (view == null) {
            return;
        }

        LanrarioSPUtils.remove(view.getContext(), "flutter.saved_access_token_v4");
    }


    public static String getAccessToken(Context context) {
        if (context == null) {
            return "";
        }

        String token = (String) LanrarioSPUtils.get(context, "flutter.saved_access_token_v4", "");

        return token;
    }

}
