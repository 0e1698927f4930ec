/*
 * Decides whether a parsed server response counts as success and reacts to failures on the page
 * that made the request. The public entry points need a non-null IBaseView whose activity is
 * present. They dispatch by runtime type to one of two private overloads: one reads BaseJsonResult
 * through getters and the other reads BaseJsonResponse fields. Codes 200 and 0 mean success. Codes
 * 100001 and 100006 clear the stored token through UserUtils and may close the activity. Any other
 * code can show an error HUD with the server message or a default string.
 */
package com.jalnetro.market.base.utils;

import android.app.Activity;

import com.jalnetro.market.api.bean.BaseJsonResponse;
import com.jalnetro.market.api.bean.BaseJsonResult;
import com.jalnetro.market.base.classes.IBaseView;
import com.jalnetro.plugins.original.R;

import com.jalnetro.market.common.utils.ToastUtils;

public class JsonDataCheckUtils {
    private static final int CODE_SUCCESS = 200;
    private static final int CODE_SUCCESS_OLD = 0;
    // 未登录 / 登录失效状态码
    private static final int CODE_NO_LOGIN_1 = 100001;
    private static final int CODE_NO_LOGIN_2 = 100006;

    /**
     * Throwing here stops the utility class from being instantiated, even through reflection.
     */
    private JsonDataCheckUtils() {
        throw new AssertionError();
    }

    /**
     * Json 数据是否有效检查
     *
     * @param result 对象
     * @param view   所在页面的View
     * @return 是否有效
     */
    public static boolean checkJsonDataValid(Object result, IBaseView view) {

        // Calls the general check with both the error HUD and the logout handling (closing the
        // page) turned on.
        if (view == null) {
            return false;
        }

        return isJsonDataValid(result, view, true, true);
    }

    /**
     * Json 数据是否有效检查，不显示错误提示
     *
     * @param result 对象
     * @param view   所在页面的View
     * @return 是否有效
     */
    public static boolean checkJsonDataValidWithoutShowError(Object result, IBaseView view) {

        // Only the HUD is suppressed; an expired login still clears the token and finishes the
        // activity, because isNeedLogout stays true.
        if (view == null) {
            return false;
        }

        return isJsonDataValid(result, view, false, true);
    }

    /**
     * Json 数据是否有效检查
     *
     * @param result 对象
     * @param view   view
     * @return 是否有效
     */
    public static boolean isJsonDataValid(Object result, IBaseView view, boolean isToastOn, boolean isNeedLogout) {

        // The HUD text and finish() both need the activity, so a missing view or activity returns
        // false without showing anything.
        if (view == null || view.getBaseActivity() == null) {
            return false;
        }

        // A null result is invalid; with toasts on, the generic server-data-error string is shown.
        if (result == null) {
            if (isToastOn) {
                view.showErrorHud(view.getBaseActivity().getResources().getString(R.string.server_return_data_error));
            }
            return false;
        }

        // The casts pick the private overloads by static type. Any other object, for example a
        // plain String, returns false with no HUD.
        if (result instanceof BaseJsonResult) {
            return isJsonDataValid((BaseJsonResult) result, view, isToastOn, isNeedLogout);
        } else if (result instanceof BaseJsonResponse) {
            return isJsonDataValid((BaseJsonResponse) result, view, isToastOn, isNeedLogout);
        }
        return false;
    }

    /**
     * Json 数据是否有效检查
     *
     * @param baseJsonResult 对象
     * @param isToastOn      是否显示Toast
     * @return 是否有效
     */
    private static boolean isJsonDataValid(BaseJsonResult baseJsonResult, IBaseView view, boolean isToastOn, boolean isNeedLogout) {
        // Expired-login codes always clear the saved token. Only when isNeedLogout is true is the
        // user told and the activity finished with RESULT_CANCELED. The method carries on
        // afterwards, so the HUD check below also runs for these codes.
        if (baseJsonResult.getCode() == CODE_NO_LOGIN_1
                || baseJsonResult.getCode() == CODE_NO_LOGIN_2) {
            //用户信息失效
            UserUtils.onUserLogOut(view);
            if (isNeedLogout) {
                ToastUtils.showLong("登录状态失效");
                view.getBaseActivity().setResult(Activity.RESULT_CANCELED);
                view.getBaseActivity().finish();
            }
        }

        // Example: code 100001 with isToastOn shows the server message, or the fallback string if
        // the message is empty, and returns false. Code 0 shows nothing and returns true.
        if (baseJsonResult.getCode() != CODE_SUCCESS
                && baseJsonResult.getCode() != CODE_SUCCESS_OLD
                && isToastOn) {
            view.showErrorHud(StringUtils.isEmpty(baseJsonResult.getMessage()) ? view.getBaseActivity().getResources().getString(R.string.server_return_data_error) : baseJsonResult.getMessage());
        }
        return baseJsonResult.getCode() == CODE_SUCCESS
                || baseJsonResult.getCode() == CODE_SUCCESS_OLD;
    }


    /**
     * Mirrors the BaseJsonResult overload but reads the public code and message fields. On login
     * expiry it finishes the activity without showing the long toast.
     */
    private static boolean isJsonDataValid(BaseJsonResponse baseJsonResult, IBaseView view, boolean isToastOn, boolean isNeedLogout) {
        if (baseJsonResult.code == CODE_NO_LOGIN_1
                || baseJsonResult.code == CODE_NO_LOGIN_2) {
            //用户信息失效
            UserUtils.onUserLogOut(view);
            if (isNeedLogout) {
                view.getBaseActivity().setResult(Activity.RESULT_CANCELED);
                view.getBaseActivity().finish();
            }
        }

        if (baseJsonResult.code != CODE_SUCCESS
                && baseJsonResult.code != CODE_SUCCESS_OLD
                && isToastOn) {
            view.showErrorHud(StringUtils.isEmpty(baseJsonResult.message) ? view.getBaseActivity().getResources().getString(R.string.server_return_data_error) : baseJsonResult.message);
        }
        return baseJsonResult.code == CODE_SUCCESS
                || baseJsonResult.code == CODE_SUCCESS_OLD;
    }
}
