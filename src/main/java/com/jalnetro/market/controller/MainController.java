/*
 * Runs the main screen. On creation it deletes leftover installer files from the public Downloads
 * folder, then requests the province/city licence-plate code script and hands its JSON to a parser
 * for local saving. Exiting takes two back presses within a 15-second window, and onResume clears
 * the press count. Both system-message callbacks refresh the message count on the home fragment
 * when that fragment is first in the list. showStroeQRCode makes sure a session cookie is present,
 * then shows the store's serial number as a QR code in a dialog sized from the screen width.
 */
package com.jalnetro.market.controller;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.zxing.WriterException;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.greendao.AppStoreInfoBean;
import com.jalnetro.market.bean.parser.GsonAssetsNativeCarNumberProvinceLetterDataParse;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.FileUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.PhoneConfiguration;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.CustomStringRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.activity.BaseActivity;
import com.jalnetro.market.view.fragment.BaseMainNaviFragment;
import com.jalnetro.market.view.fragment.MainActivityHomeFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sp.phone.utils.BitmapUtils;

public class MainController extends BaseActivity {

    /**
     * Counts back presses since the last exit or resume; any value above zero means the next press
     * may exit.
     */
    public int backPressTimes = 0;
    /**
     * Time in milliseconds of the latest back press that did not exit.
     */
    public long lastBackPressTimeStamp = 0;

    /**
     * Navigation fragments of the main screen; here only index 0 is consulted, and only when it is
     * the home fragment.
     */
    protected List<BaseMainNaviFragment> list = new ArrayList<BaseMainNaviFragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 删除下载目录中残留的安装包
        try {
            // Installer names are built from the installed versionCode, so only files for the
            // version now running are targeted.
            String packageVersionName = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 16384).versionCode);
            File mApkFilePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "jalnetro-" + packageVersionName + "-ok.apk");
            FileUtils.deleteFile(mApkFilePath.getAbsolutePath());
            // Both the "-ok.apk" and the plain ".apk" name are removed. Any failure, including the
            // package lookup, is caught and printed, so startup continues and the plate-code
            // request below still runs.
            File mApkFilePath2 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "jalnetro-" + packageVersionName + ".apk");
            FileUtils.deleteFile(mApkFilePath2.getAbsolutePath());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        loadProvinceCityCarLicenseCodeTask();
    }

    private void loadProvinceCityCarLicenseCodeTask() {
        // A GET decoded as UTF-8, sent through the activity's shared request queue.
        CustomStringRequest stringRequest = new CustomStringRequest(Request.Method.GET,
                URLInterface.Companion.getPROVINCE_CITY_CAR_LICENSE_CODE_JS(), "UTF-8", new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonArrayString) {
                if (!StringUtils.isBlank(jsonArrayString)) {
                    // The body is a script assignment. Stripping the "var carNumber=" prefix and
                    // every semicolon leaves the bare JSON array text. A blank body is skipped,
                    // and errors are only logged.
                    jsonArrayString = jsonArrayString.replaceAll("var carNumber=", "");
                    jsonArrayString = jsonArrayString.replaceAll(";", "");
                    GsonAssetsNativeCarNumberProvinceLetterDataParse.checkAndSaveLocalCarNumberStringText(jsonArrayString, MainController.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e(error.getMessage());
            }
        });
        addRequestToRequesrtQueue(stringRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting here means a press made before the activity went to the background never
        // counts toward exiting.
        backPressTimes = 0;
    }

    @Override
    public void onBackPressed() {
        // Example: a first press at t=0 shows the toast and sets the count to 1. A second press at
        // t=9000 is within 15000 ms and exits. A second press at t=20000 instead shows the toast
        // again and restarts the window from 20000.
        if (backPressTimes > 0 && System.currentTimeMillis() - lastBackPressTimeStamp <= 15000) {
            backPressTimes = 0;
            super.onBackPressed();
        } else {
            lastBackPressTimeStamp = System.currentTimeMillis();
            showSimpleToast("再按一次退出程序");
            backPressTimes++;
        }
    }


    @Override
    protected void hasNewSystemMessage() {
        // New and cleared messages take the same path because the home fragment recomputes its own
        // count. The size check keeps get(0) off an empty list.
        if (list != null && list.size() != 0 && list.get(0) instanceof MainActivityHomeFragment) {
            ((MainActivityHomeFragment) list.get(0)).writeMessageCountToMenuItem();
        }
    }

    @Override
    protected void hasNoSystemMessage() {
        if (list != null && list.size() != 0 && list.get(0) instanceof MainActivityHomeFragment) {
            ((MainActivityHomeFragment) list.get(0)).writeMessageCountToMenuItem();
        }
    }

    @SuppressLint("InflateParams")
    public void showStroeQRCode() {
        APPApplication mAPPApplication = (APPApplication) getApplication();
        // Store details are looked up by the logged-in user's store id.
        final AppStoreInfoBean _BEAN = mAPPApplication.getAppStoreInfoBean(mAPPApplication.getAppLoginUserBean().getStoreId());
        String dbCookie = mAPPApplication.getAppLoginUserBean().getCookie();
        // A blank in-memory cookie is restored from the stored login cookie. Only when both are
        // blank does the user get the not-logged-in toast and no dialog.
        if (StringUtils.isBlank(PhoneConfiguration.getInstance().cookie)) {
            if (StringUtils.isBlank(dbCookie)) {
                showErrorToast("未登录，请登录后再试");
                return;
            } else {
                PhoneConfiguration.getInstance().cookie = dbCookie;
            }
        }

        // The QR payload is the store's serial number. A missing store record gives an empty
        // string, which leads to the generation-failed toast.
        String qrcode = _BEAN == null ?
                "" :
                _BEAN.getSn();

        if (StringUtils.isBlank(qrcode)) {
            showErrorToast("二维码生成失败，请到店铺信息中查看");
        } else {
            View qrCodeView = LayoutInflater.from(MainController.this).inflate(R.layout.dialog_main_qrcode, null, false);
            ImageView qrcodeIV = (ImageView) qrCodeView.findViewById(R.id.qr_code_iv);
            TextView storeNameTextView = (TextView) qrCodeView.findViewById(R.id.storeNameTextView);
            try {
                Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.qr_center_logo);
                // Drawn with the centre logo at 75% of the screen width, e.g. 810 px on a 1080 px
                // screen. A WriterException shows the failure toast and no dialog.
                qrcodeIV.setImageBitmap(BitmapUtils.createQRCode(qrcode, Double.valueOf(DensityUtils.getXPixels(MainController.this) * 0.75).intValue(), 0, logo));
            } catch (WriterException e) {
                e.printStackTrace();
                showErrorToast("二维码生成失败，请到店铺信息中查看");
                return;
            }
            // Falls back to the default title when there is no store record or its name is blank.
            storeNameTextView.setText(_BEAN == null ?
                    "我的店铺二维码" :
                    StringUtils.isBlank(_BEAN.getStoreName()) ?
                            "我的店铺二维码" :
                            _BEAN.getStoreName()
            );
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(MainController.this, R.style.QRCodeDialog);
            mBuilder.setView(qrCodeView);
            final AlertDialog mDialog = mBuilder.create();
            // Tapping outside the dialog or anywhere on its content closes it.
            mDialog.setCanceledOnTouchOutside(true);
            qrCodeView.setOnClickListener((v) -> mDialog.dismiss());
            mDialog.show();
            // The window is set after show to 0.903 of the screen width, with height 1.0613 times
            // that, both truncated. On a 1080 px screen that gives 975 by 1035 px.
            mDialog.getWindow().setLayout(Double.valueOf((DensityUtils.getXPixels(this) * 0.903)).intValue(), Double.valueOf((DensityUtils.getXPixels(this) * 0.903) * 1.0613).intValue());
        }
    }

}
