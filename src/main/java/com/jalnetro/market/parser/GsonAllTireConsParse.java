/*
 * Caches the tire-brand list from the server as a JSON file in the app's external cache directory
 * and turns it into a GsonAllTireConsBean. getAllTireCon first tries the cached file through
 * parseGsonAllTireConsData(Context), which treats a file older than one day as missing. Only when
 * that gives null does it queue a POST request. The request's success handler parses the response,
 * checks it with FunctionUtils.isGsonDataVaild, writes it back to the cache and then calls the
 * listener, while a failure goes to the activity's showLoadError. getSellerShowTireBrandList is
 * separate and builds a fixed brand array locally.
 */
package com.jalnetro.market.parser;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.CustomStringRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.tire.purchase.bean.GsonAllTireConsBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

/**
 * 所有轮胎品牌解析类
 */
public class GsonAllTireConsParse {
    /**
     * Cache file name; getSavedAllTireConsJsonFile places it inside the CHCHEDIR folder under the
     * external cache directory.
     */
    private static final String fileName = "AllTireConsJsonData.json";
    /**
     * Appended straight to the cache directory's absolute path; the leading slash is what makes it
     * a child folder.
     */
    public static final String CHCHEDIR = "/resource";

    /**
     * 所有轮胎信息 接口回调
     */
    public interface OnAllTireConGettedListener {
        /**
         * Called with data from either the cache or the network response; one getAllTireCon call
         * takes only one of those paths.
         */
        void getGsonAllTireConsBean(GsonAllTireConsBean mGsonAllTireConsBean);
    }

    /**
     * 获取保存的json文件路径
     *
     * @param context
     * @return
     */
    public static File getSavedAllTireConsJsonFile(Context context) {
        // Every caller treats a null result as "no cache file available".
        if (context == null) {
            return null;
        }
        try {
            File fileDir = context.getExternalCacheDir();// /mnt/sdcard/Android/data/<application package>/cache
            // getExternalCacheDir can return null when external storage is unavailable, and then
            // no path can be built.
            if (fileDir == null) {
                return null;
            }
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            //获取diskCache中的文件夹位置
            String filePath = fileDir.getAbsolutePath() + CHCHEDIR;
            // Creates the subfolder so a later FileOutputStream can open the file; only the path
            // is returned, and the file itself may not exist yet.
            File arrLightBulb = new File(filePath);
            if (!arrLightBulb.exists()) {
                arrLightBulb.mkdirs();
            }
            return new File(filePath + "/" + fileName);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 读取本地保存的轮胎品牌数据，超过一天则作废
     *
     * @param context 上下文
     */
    public static GsonAllTireConsBean parseGsonAllTireConsData(Context context) {
        if (context == null) {
            return null;
        }
        File recordFileName = getSavedAllTireConsJsonFile(context);
        if (recordFileName == null || !recordFileName.exists()) {
            return null;
        }
        String recordJsonStringText = "";
        // 86400000 ms is 24 × 60 × 60 × 1000, one day, so a file last written 25 hours ago counts
        // as missing. deleteOnExit only schedules removal at VM shutdown, so the stale file stays
        // on disk until then.
        if (recordFileName.lastModified() < System.currentTimeMillis() - 86400000L) {
            recordFileName.deleteOnExit();
            return null;
        }
        try {
            FileInputStream is = new FileInputStream(recordFileName.getAbsoluteFile());
            //这里应用size方法来获取获取的文件流的长度这样就可以是用一句方法就可以读出文件内的内容
            byte[] b = new byte[is.available()];
            // The buffer is sized from available(), and the whole file is read into it in a single
            // call.
            is.read(b);
            //将字节数组转换成String类型的数据
            recordJsonStringText = EncodingUtils.getString(b, "UTF-8");
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Delegates to the String overload, so a cached file that does not parse also yields null.
        return parseGsonAllTireConsData(recordJsonStringText);
    }

    /**
     * 解析轮胎品牌
     *
     * @param parseJsonString 解析文本
     */
    public static GsonAllTireConsBean parseGsonAllTireConsData(String parseJsonString) {
        final Gson gson = new Gson();
        GsonAllTireConsBean tGsonAllTireConsBean;
        // Malformed JSON makes fromJson throw; the exception is caught and the method returns null
        // instead.
        try {
            // 解析解析头信息
            tGsonAllTireConsBean = gson.fromJson(parseJsonString, GsonAllTireConsBean.class);
            return tGsonAllTireConsBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 保存本地文件夹
     *
     * @param canSaveLocalString 文本信息
     * @param context            上下文
     */
    public static boolean checkAndSaveLocalAllTireConsStringText(String canSaveLocalString, Context context) {
        if (context == null) {
            return false;
        }
        File recordFileName = getSavedAllTireConsJsonFile(context);
        if (recordFileName == null) {
            return false;
        }
        FileOutputStream fileOutputStream;
        try {
            // 标记退出时删除，再以覆盖方式写入
            recordFileName.deleteOnExit();

            fileOutputStream = new FileOutputStream(recordFileName, false);
            // Encodes with the platform default charset, which is UTF-8 on Android and matches the
            // UTF-8 decoding used when reading.
            fileOutputStream.write(canSaveLocalString.getBytes());
            fileOutputStream.close();
            // Returns true only when both the write and the close finished without an IOException.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取所有轮胎品牌，优先读取本地缓存
     */
    public static void getAllTireCon(final BaseActivity mController, final OnAllTireConGettedListener listener) {
        // The request is built before the null checks below but is only queued when no fresh cache
        // is found.
        CustomStringRequest request = new CustomStringRequest(Request.Method.POST,
                URLInterface.Companion.getNATIVE_API_All_TIRE_CON(), "UTF-8",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responseContent) {
                        // A blank response, or a missing controller or listener, ends silently
                        // with no callback.
                        if (StringUtils.isBlank(responseContent) || mController == null || listener == null)
                            return;

                        LogUtils.e(responseContent);
                        final GsonAllTireConsBean mGsonAllTireConsBean = parseGsonAllTireConsData(responseContent);
                        // Data that fails to parse or fails validation is neither cached nor
                        // delivered, so the listener is never called for it.
                        if (mGsonAllTireConsBean == null || !FunctionUtils.isGsonDataVaild(mGsonAllTireConsBean, mController)) {
                            return;
                        }
                        // Saving only after validation means the one-day cache holds only data
                        // that passed isGsonDataVaild; the boolean result is ignored.
                        GsonAllTireConsParse.checkAndSaveLocalAllTireConsStringText(responseContent, mController);

                        listener.getGsonAllTireConsBean(mGsonAllTireConsBean);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (mController == null)
                            return;

                        // A network failure only shows the activity's load error; the listener is
                        // not called.
                        mController.showLoadError();
                    }
                });

        if (mController == null || listener == null)
            return;

        // Cache first: a fresh, parseable cached file answers synchronously and no network request
        // is made.
        GsonAllTireConsBean mGsonAllTireConsBean = parseGsonAllTireConsData(mController);
        if (mGsonAllTireConsBean != null) {
            listener.getGsonAllTireConsBean(mGsonAllTireConsBean);
        } else {
            // 添加到队列中
            mController.addRequestToRequestQueue(request);
        }
    }

    /**
     * 描述： 获取假的品牌  这里不来源于服务器的数据
     */
    public static GsonAllTireConsBean.Data.Brand[] getSellerShowTireBrandList() {
        // Fixed list of six brands with ids "1" to "6"; every entry passes null as the third
        // getBrand argument.
        GsonAllTireConsBean.Data.Brand[] GsonAllTireConsBeans = new GsonAllTireConsBean.Data.Brand[]{
                GsonAllTireConsBean.Data.Brand.getBrand("1", "朝阳", null),
                GsonAllTireConsBean.Data.Brand.getBrand("2", "好运", null),
                GsonAllTireConsBean.Data.Brand.getBrand("3", "威狮", null),
                GsonAllTireConsBean.Data.Brand.getBrand("4", "全诺", null),
                GsonAllTireConsBean.Data.Brand.getBrand("5", "安达", null),
                GsonAllTireConsBean.Data.Brand.getBrand("6", "凯达", null)
        };
        return GsonAllTireConsBeans;
    }
}
