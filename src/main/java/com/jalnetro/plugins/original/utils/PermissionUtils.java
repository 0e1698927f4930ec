/*
 * Turns a list of denied Android permission strings into readable permission-group names and shows
 * a dialog that sends the user to the app's permission settings. showSettingDialog calls
 * transformText to build the dialog message. Its positive button passes the same raw denied list
 * to XXPermissions.startPermissionActivity through setPermission. transformText maps each known
 * permission to one string resource per group and keeps each name once; permissions that no case
 * matches add nothing.
 */
package com.jalnetro.plugins.original.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.hjq.permissions.XXPermissions;
import com.jalnetro.market.dialog.IosThemeDialog;
import com.jalnetro.plugins.original.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * 提示用户去应用设置界面手动开启权限
     *
     * @param activity current activity page
     * @param denied current permission list
     */
    public static void showSettingDialog(Activity activity, final List<String> denied) {
        // If no denied permission matches a known group, names is empty and the joined text placed
        // in the message is empty too.
        List<String> names = transformText(activity, denied);
        // The group names fill the format argument of message_permission_always_failed, one per
        // line; for example, denied CAMERA and RECORD_AUDIO become the camera name and the
        // microphone name separated by "\n".
        String message = activity.getString(R.string.message_permission_always_failed, TextUtils.join("\n", names));
        new IosThemeDialog(activity)
                .titleNeedShow(true)
                .titleString(activity.getResources().getString(R.string.permission_dialog_title))
                .contentNeedShow(true)
                .contentString(message)
                .positiveNeedShow(true)
                .positiveString(activity.getResources().getString(R.string.setting))
                .negativeNeedShow(true)
                .negativeString(activity.getResources().getString(R.string.cancel))
                .autoDismissWhenPositivePress(true)
                .autoDismissWhenNegativePress(true)
                .setListener(new IosThemeDialog.OnDialogStateListener() {
                    // The dialog dismisses itself on both buttons, so the click handlers only need
                    // to add behaviour, and only the positive one does.
                    @Override
                    public void onPositiveClick(IosThemeDialog dialog) {
                        // The settings page gets the raw permission strings captured from the
                        // method argument, not the translated names shown in the dialog.
                        setPermission(activity, denied);
                    }

                    // Cancelling just closes the dialog; the caller is not told about it.
                    @Override
                    public void onNegativeClick(IosThemeDialog dialog) {

                    }

                    @Override
                    public void onDismiss(IosThemeDialog dialog) {

                    }
                })
                .build()
                .show();
    }

    /**
     * Takes a Context so the Activity from showSettingDialog can be passed straight through to
     * XXPermissions.
     */
    private static void setPermission(Context context, List<String> denied) {
        XXPermissions.startPermissionActivity(context, denied);
    }

    /**
     * Returns group names in the order each group is first met, with duplicates merged; for
     * example, [READ_CONTACTS, CAMERA, GET_ACCOUNTS] gives [contacts, camera]. A null list, or a
     * null element reaching the String switch, throws NullPointerException.
     */
    public static List<String> transformText(Context context, List<String> permissions) {
        List<String> messages = new ArrayList<>();
        for (String permission : permissions) {
            switch (permission) {
                case "android.permission.READ_CALENDAR":
                case "android.permission.WRITE_CALENDAR": {
                    String message = context.getString(R.string.permission_name_calendar);
                    // Several permissions share one group name, so this check stops the same group
                    // from being listed twice; every case below repeats it.
                    if (!messages.contains(message)) {
                        messages.add(message);
                    }
                    break;
                }
                case "android.permission.CAMERA": {
                    String message = context.getString(R.string.permission_name_camera);
                    if (!messages.contains(message)) {
                        messages.add(message);
                    }
                    break;
                }
                case "android.permission.READ_CONTACTS":
                case "android.permission.WRITE_CONTACTS":
                case "android.permission.GET_ACCOUNTS": {
                    String message = context.getString(R.string.permission_name_contacts);
                    if (!messages.contains(message)) {
                        messages.add(message);
                    }
                    break;
                }
                case "android.permission.ACCESS_FINE_LOCATION":
                case "android.permission.ACCESS_COARSE_LOCATION":
                case "android.permission.ACCESS_BACKGROUND_LOCATION": {
                    String message = context.getString(R.string.permission_name_location);
                    if (!messages.contains(message)) {
                        messages.add(message);
                    }
                    break;
                }
                case "android.permission.RECORD_AUDIO": {
                    String message = context.getString(R.string.permission_name_microphone);
                    if (!messages.contains(message)) {
                        messages.add(message);
                    }
                    break;
                }
                case "android.permission.READ_PHONE_STATE":
                case "android.permission.CALL_PHONE":
                case "android.permission.READ_PHONE_NUMBERS":
                case "android.permission.ANSWER_PHONE_CALLS":
                case "android.permission.USE_SIP":
                case "com.android.voicemail.permission.ADD_VOICEMAIL": {
                    String message = context.getString(R.string.permission_name_phone);
                    if (!messages.contains(message)) {
                        messages.add(message);
                    }
                    break;
                }
                // Call-log permissions are grouped by OS level, so on older devices they merge
                // with the phone entry.
                case "android.permission.READ_CALL_LOG":
                case "android.permission.WRITE_CALL_LOG":
                case "android.permission.PROCESS_OUTGOING_CALLS": {
                    String message;
                    // SDK_INT above P means API 29 or newer, where call log gets its own name;
                    // below that, for example on API 28, READ_CALL_LOG and CALL_PHONE together
                    // produce a single phone entry.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) { // Android 10 and later
                        message = context.getString(R.string.permission_name_call_log);
                    } else {
                        message = context.getString(R.string.permission_name_phone);
                    }
                    if (!messages.contains(message)) {
                        messages.add(message);
                    }
                    break;
                }
                case "android.permission.BODY_SENSORS": {
                    String message = context.getString(R.string.permission_name_sensors);
                    if (!messages.contains(message)) {
                        messages.add(message);
                    }
                    break;
                }
                case "android.permission.SEND_SMS":
                case "android.permission.READ_SMS":
                case "android.permission.RECEIVE_WAP_PUSH":
                case "android.permission.RECEIVE_MMS":
                case "android.permission.RECEIVE_SMS": {
                    String message = context.getString(R.string.permission_name_sms);
                    if (!messages.contains(message)) {
                        messages.add(message);
                    }
                    break;
                }
                case "android.permission.ACTIVITY_RECOGNITION": {
                    String message = context.getString(R.string.permission_name_activity_recognition);
                    if (!messages.contains(message)) {
                        messages.add(message);
                    }
                    break;
                }
                case "android.permission.WRITE_EXTERNAL_STORAGE":
                case "android.permission.READ_EXTERNAL_STORAGE":
                // This is the last case, so control leaves the switch after this block just as a
                // break would.
                case "android.permission.MANAGE_EXTERNAL_STORAGE": {
                    String message = context.getString(R.string.permission_name_storage);
                    if (!messages.contains(message)) {
                        messages.add(message);
                    }
                }
            }
        }

        // An empty input, or one with only unmatched permissions, returns an empty list.
        return messages;
    }

}
