/*
 * Wraps the AndPermission request flow in overloads for an Activity or a BaseFragment, taking
 * either a flat permission list or permission groups. The checkPermission overloads fill missing
 * rationale and denial texts with null, return silently when there is no host, and report success
 * at once when no permission is asked; otherwise they hand off to the matching requestPermission.
 * requestPermission puts the rationale text into one shared PermissionRationale, registers grant
 * and denial actions, and starts the request. The caller's listener hears only about success: a
 * denial either opens the settings prompt, when some permission is always denied, or ends with no
 * callback at all.
 */
package com.jalnetro.market.common.utils;

import android.app.Activity;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.base.dialog.PermissionRationale;
import com.jalnetro.market.view.base.fragment.BaseFragment;

import java.util.List;

public class PermissionUtils {
    /**
     * One rationale object is reused by every request, and each request overwrites its content, so
     * the call that ran last decides the text a shown rationale carries.
     */
    private static PermissionRationale mPermissionRationale;

    /**
     * Creates the shared rationale on first use and returns that same instance on every later
     * call.
     */
    private static PermissionRationale getPermissionRationale(){
        if(mPermissionRationale==null){
            mPermissionRationale = new PermissionRationale();
        }
        return mPermissionRationale;
    }

    /**
     * 公共权限申请全流程方法
     */
    public static void requestPermission(final Activity activity, String permissionStr,String deniedStr, final PermissionCallbackListener callbackListener,String... permissions) {
        // The content must be set before start(), because the rationale passed below is this same
        // object and AndPermission may show it while the request runs.
        getPermissionRationale().setContent(permissionStr);
        AndPermission.with(activity)
                .permission(permissions)
                .rationale(getPermissionRationale())
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // Runs when the library reports the permissions granted; it logs, then
                        // calls the listener only if one was given.
                        LogUtils.e("onGranted");
                        if(callbackListener!=null){
                            callbackListener.hasPermission();
                        }
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        LogUtils.e("onDenied");
                        // Only a permission the user has blocked for good leads to the settings
                        // prompt with deniedStr. An ordinary denial falls through with no
                        // callback, so the caller is never told about it.
                        if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                            getPermissionRationale().showSetting(activity, deniedStr, permissions);
                        }
                    }
                })
                .start();
    }

    /**
     * 公共权限申请全流程方法
     */
    public static void requestPermission(final BaseFragment fragment, final String content, final String deniedStr,
                        final PermissionCallbackListener callbackListener,String... permissions) {
        // Same flow as the Activity version, but bound to the fragment and without logging.
        getPermissionRationale().setContent(content);
        AndPermission.with(fragment)
                .permission(permissions)
                .rationale(getPermissionRationale())
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if(callbackListener!=null){
                            callbackListener.hasPermission();
                        }
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (AndPermission.hasAlwaysDeniedPermission(fragment, permissions)) {
                            // The settings prompt takes its Context from the fragment, which the
                            // checkPermission path has already required to be attached.
                            getPermissionRationale().showSetting(fragment.getContext(), deniedStr, permissions);
                        }
                    }
                })
                .start();
    }

    /**
     * 公共权限申请全流程方法
     */
    public static void requestPermission(final Activity activity, String content,String deniedStr, final PermissionCallbackListener callbackListener, String[]... permissions) {
        // Accepts whole permission groups, and each inner array goes to AndPermission as one
        // group; otherwise the flow matches the flat-list Activity version.
        getPermissionRationale().setContent(content);
        AndPermission.with(activity)
                .permission(permissions)
                .rationale(getPermissionRationale())
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if(callbackListener!=null){
                            callbackListener.hasPermission();
                        }
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                            getPermissionRationale().showSetting(activity, deniedStr, permissions);
                        }
                    }
                })
                .start();
    }

    /**
     * 公共权限申请全流程方法
     */
    public static void requestPermission(final BaseFragment fragment, final String content, final String deniedStr,
                                         final PermissionCallbackListener callbackListener, String[]... permissions) {
        // Group-based twin of the fragment flow above.
        getPermissionRationale().setContent(content);
        AndPermission.with(fragment)
                .permission(permissions)
                .rationale(getPermissionRationale())
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if(callbackListener!=null){
                            callbackListener.hasPermission();
                        }
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (AndPermission.hasAlwaysDeniedPermission(fragment, permissions)) {
                            getPermissionRationale().showSetting(fragment.getContext(), deniedStr, permissions);
                        }
                    }
                })
                .start();
    }

    /**
     * The short forms pass null for the rationale and denial texts. The varargs array is forwarded
     * unchanged, so the five-argument String... overload is the one chosen.
     */
    public static void checkPermission(final BaseActivity activity, PermissionCallbackListener callbackListener,String... permissions){
        checkPermission(activity, null, null, callbackListener,permissions);
    }
    public static void checkPermission(final BaseActivity activity, String content,
                                       PermissionCallbackListener callbackListener,String... permissions){
        checkPermission(activity, content,null,callbackListener,permissions);
    }

    /**
     * A null activity ends the call with no callback. An empty permissions array counts as already
     * granted: checkPermission(act, listener) with no names calls hasPermission() at once, without
     * asking the system.
     */
    public static void checkPermission(final BaseActivity activity, String content,String deniedStr,
                                       PermissionCallbackListener callbackListener,String... permissions){
        if(activity==null){
            return;
        }
        if(permissions.length<1){
            if(callbackListener!=null) {
                callbackListener.hasPermission();
            }
            return;
        }
        requestPermission(activity,content,deniedStr,callbackListener,permissions);
    }

    public static void checkPermission(final BaseFragment fragment,PermissionCallbackListener callbackListener,String... permissions){
        checkPermission(fragment,null,null,callbackListener,permissions);
    }

    public static void checkPermission(final BaseFragment fragment,
                                       String content,PermissionCallbackListener callbackListener,String... permissions){
        checkPermission(fragment,content,null,callbackListener,permissions);
    }

    public static void checkPermission(final BaseFragment fragment,
                                       String content,String deniedStr,
                                       PermissionCallbackListener callbackListener,String... permissions){
        // A fragment with no host activity is skipped silently, and the listener is not called.
        if(fragment==null || fragment.getActivity()==null){
            return;
        }
        if(permissions.length<1){
            if(callbackListener!=null) {
                callbackListener.hasPermission();
            }
            return;
        }
        requestPermission(fragment,content,deniedStr,callbackListener,permissions);
    }

    /**
     * The String[]... overloads mirror the flat ones, but here length counts groups. Passing no
     * groups grants at once, while passing one empty group still goes to AndPermission.
     */
    public static void checkPermission(final BaseActivity activity, PermissionCallbackListener callbackListener,String[]... permissions){
        checkPermission(activity,null,null,callbackListener,permissions);
    }

    public static void checkPermission(final BaseActivity activity, String content,
                                       PermissionCallbackListener callbackListener,String[]... permissions){
        checkPermission(activity,content,null,callbackListener,permissions);
    }

    public static void checkPermission(final BaseActivity activity, String content,String deniedStr,
                                       PermissionCallbackListener callbackListener,String[]... permissions){
        if(activity==null){
            return;
        }
        if(permissions.length<1){
            if(callbackListener!=null) {
                callbackListener.hasPermission();
            }
            return;
        }
        requestPermission(activity,content,deniedStr,callbackListener,permissions);
    }

    public static void checkPermission(final BaseFragment fragment,PermissionCallbackListener callbackListener,String[]... permissions){
        checkPermission(fragment,null,null,callbackListener,permissions);
    }

    public static void checkPermission(final BaseFragment fragment,
                                       String content,PermissionCallbackListener callbackListener,String[]... permissions){
        checkPermission(fragment,content,null,callbackListener,permissions);
    }

    public static void checkPermission(final BaseFragment fragment,
                                       String content,String deniedStr,
                                       PermissionCallbackListener callbackListener,String[]... permissions){
        if(fragment==null || fragment.getActivity()==null){
            return;
        }
        if(permissions.length<1){
            if(callbackListener!=null) {
                callbackListener.hasPermission();
            }
            return;
        }
        requestPermission(fragment,content,deniedStr,callbackListener,permissions);
    }
    private interface OnCheckDataListener{
        void onPositiveClick();
    }

    /**
     * Success-only callback, fired from the grant action or at once when nothing is requested;
     * nothing calls it on denial.
     */
    public interface PermissionCallbackListener{
        void hasPermission();
    }
}
