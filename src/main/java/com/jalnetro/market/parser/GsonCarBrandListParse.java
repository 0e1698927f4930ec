/*
 * Loads the car brand list, caches it, and regroups it for display and search. getAllCarBranchList
 * first reads the one-day cache through parseGsonCartBranchData(Context). Without a usable cache
 * it queues a GET request. The success path validates, saves and delivers the data, while a
 * failure or invalid data falls back to the bundled asset StaticData/CarBand.json through
 * returnAssetsData. initialData groups Data entries by upper-cased initial into
 * CarBrandInitialData buckets sorted by letter, and getSearchDatas filters such a bucket list by
 * search text and regroups the hits the same way.
 */
package com.jalnetro.market.parser;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.IOUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.utils.TextUtills;
import com.jalnetro.market.protocol.CustomStringRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.helper.selectcar.bean.GsonCarBrandListBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

/**
 * 服务器车款json解析类
 */
public class GsonCarBrandListParse extends GsonCarBrandListBean {
    /**
     * Name of the cached response file.
     */
    public static final String fileName = "CartBranchJsonData.json";
    /**
     * Appended to the cache path with no separator in getSavedCarBranchJsonFile.
     */
    private static final String CHCHEDIR = "resource";

    /**
     * 获取保存的json文件路径
     *
     * @param context
     * @return
     */
    public static File getSavedCarBranchJsonFile(Context context) {
        if (context == null) {
            return null;
        }
        try {
            File fileDir = context.getExternalCacheDir();// /mnt/sdcard/Android/data/<application package>/cache
            if (fileDir == null) {
                return null;
            }
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            //获取diskCache中的文件夹位置
            String filePath = fileDir.getAbsolutePath() + CHCHEDIR;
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
     * 本地读取所以车款数据
     *
     * @param context 上下文
     */
    public static GsonCarBrandListBean parseGsonCartBranchData(Context context) {
        if (context == null) {
            return null;
        }
        File recordFileName = getSavedCarBranchJsonFile(context);
        if (recordFileName == null || !recordFileName.exists()) {
            return null;
        }
        String recordJsonStringText = "";
        // Reads only files modified within the last 86400000 ms (one day); older files go to the
        // else branch.
        if (recordFileName.lastModified() >= (System.currentTimeMillis() - 86400000L)) {
            try {
                FileInputStream is = new FileInputStream(recordFileName.getAbsoluteFile());
                //这里应用size方法来获取获取的文件流的长度这样就可以是用一句方法就可以读出文件内的内容
                byte[] b = new byte[is.available()];
                is.read(b);
                //将字节数组转换成String类型的数据
                recordJsonStringText = EncodingUtils.getString(b, "UTF-8");
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // An empty or unparseable file gives null here and falls through to the final return
            // null.
            GsonCarBrandListBean mGsonCartBranchListBean = parseGsonCartBranchData(recordJsonStringText);
            if (mGsonCartBranchListBean != null) {
                return mGsonCartBranchListBean;
            }
        } else {
            // Removal is only scheduled for VM exit, so the stale file stays and keeps failing the
            // age check until then.
            recordFileName.deleteOnExit();
        }
        return null;
    }

    /**
     * 本地读取所以车款数据
     *
     * @param context 上下文
     */
    public static GsonCarBrandListBean parseGsonCartBranchListData(Context context) {
        // Same age, read and parse rules as parseGsonCartBranchData(Context), written with an
        // early return instead of an if/else.
        if (context == null) {
            return null;
        }
        File recordFileName = getSavedCarBranchJsonFile(context);
        if (recordFileName == null || !recordFileName.exists()) {
            return null;
        }
        String recordJsonStringText = "";
        if (recordFileName.lastModified() < System.currentTimeMillis() - 86400000L) {
            recordFileName.deleteOnExit();
            return null;
        }
        try {
            FileInputStream is = new FileInputStream(recordFileName.getAbsoluteFile());
            //这里应用size方法来获取获取的文件流的长度这样就可以是用一句方法就可以读出文件内的内容
            byte[] b = new byte[is.available()];
            is.read(b);
            //将字节数组转换成String类型的数据
            recordJsonStringText = EncodingUtils.getString(b, "UTF-8");
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parseGsonCartBranchData(recordJsonStringText);
    }

    
    
    
    /**
     * 解析车款Json
     *
     * @param parseJsonString 解析文本
     */
    public static GsonCarBrandListBean parseGsonCartBranchData(String parseJsonString) {
        // Blank text, including the empty text left by a failed file read, returns null before
        // Gson runs.
        if (StringUtils.isBlank(parseJsonString)) {
            return null;
        }
        final Gson gson = new Gson();
        GsonCarBrandListBean mGsonCartBranchListBean;
        try {
            // 解析解析头信息
            mGsonCartBranchListBean = gson.fromJson(parseJsonString, GsonCarBrandListBean.class);
            return mGsonCartBranchListBean;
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
    public static boolean checkAndSaveLocalCartBranchStringText(String canSaveLocalString, Context context) {
        if (context == null) {
            return false;
        }
        File recordFileName = getSavedCarBranchJsonFile(context);
        if (recordFileName == null) {
            return false;
        }
        FileOutputStream fileOutputStream;
        try {
            // 标记退出时删除，再以覆盖方式写入
            recordFileName.deleteOnExit();

            fileOutputStream = new FileOutputStream(recordFileName, false);
            fileOutputStream.write(canSaveLocalString.getBytes());
            fileOutputStream.close();
            // true only when the write and the close finished without an IOException.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 解析获取原生车款的json文件
     *
     * @param context 上下文
     */
    public static void returnAssetsData(Context context, onAllCarBrandListGettedListener listener) {
        if (context == null || listener == null) {
            return ;
        }
        String carBrandListJsonText = IOUtils.loadAssetTextAsString(context, "StaticData/CarBand.json");
        // A missing or blank asset returns without calling the listener.
        if (StringUtils.isBlank(carBrandListJsonText)) {
            return ;
        }

        final Gson gson = new Gson();
        try {
            // If the asset JSON fails to parse, the exception is caught and the listener is not
            // called.
            listener.setGsonCartBranchListBean(gson.fromJson(carBrandListJsonText, GsonCarBrandListBean.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得所有品牌和车款家
     *
     * @param mController 上下文
     */
    public static void getAllCarBranchList(final BaseActivity mController, final onAllCarBrandListGettedListener listener, final boolean needShowToast) {
        CustomStringRequest request = new CustomStringRequest(Request.Method.GET, URLInterface.Companion.getALL_CAR_BRAND(), "UTF-8",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responseContent) {
                        // stop refreshing
                        if (mController == null)
                            return;
                        // needShowToast also decides whether the swipe refresh is stopped, on both
                        // the success and error paths.
                        if (needShowToast)
                            mController.stopSwipeRefreshing();

                        if (listener == null)
                            return;


                        GsonCarBrandListBean mGsonCartBranchListBean = parseGsonCartBranchData(responseContent);
                        // Unparseable or invalid server data is not saved; the bundled asset is
                        // delivered instead.
                        if (mGsonCartBranchListBean == null || !FunctionUtils.isGsonDataVaild(mGsonCartBranchListBean, mController)) {
                            // 使用本地assets里的数据
                            returnAssetsData(mController, listener);
                            return;
                        }
                        LogUtils.e("Load Car Branch Data And Save It");
                        // Saved before delivery, so the next call within a day can be answered
                        // from the cache.
                        checkAndSaveLocalCartBranchStringText(responseContent, mController);
                        listener.setGsonCartBranchListBean(mGsonCartBranchListBean);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (mController == null)
                            return;
                        // After stopping the refresh, the error path delivers the asset data;
                        // returnAssetsData itself returns early when the listener is null.
                        if (needShowToast)
                            mController.stopSwipeRefreshing();

                        // 使用本地assets里的数据
                        returnAssetsData(mController, listener);
                    }
                });

        if (mController == null || listener == null)
            return;

        // A fresh cached file answers synchronously and no request is queued.
        GsonCarBrandListBean mGsonCartBranchListBean = parseGsonCartBranchData(mController);
        if (mGsonCartBranchListBean != null) {
            listener.setGsonCartBranchListBean(mGsonCartBranchListBean);
        } else {
            LogUtils.e("LOAD_CAR_BRAND");
            // 添加到队列中
            mController.addRequestToRequestQueue(request);
            // The loading toast is shown only when a request was actually queued and needShowToast
            // is set.
            if(needShowToast)
            mController.showLoadingToast();
        }
    }


    /**
     * 所有车款的接口
     */
    public interface onAllCarBrandListGettedListener {
        /**
         * Receives the parsed brand list from the cache, the server or the bundled asset.
         */
        void setGsonCartBranchListBean(GsonCarBrandListBean mGsonCartBrandListBean);
    }
    
    //初始化 数据处理
    public static List<CarBrandInitialData> initialData(Data[] datas){
        // Groups entries by initial while keeping input order inside each bucket. Example:
        // initials "b", "A ", "B" give keys "B", "A", "B", so bucket B holds the first and third
        // entries and bucket A the second; after sorting, A comes before B.
        final List<CarBrandInitialData> islist = new ArrayList<>();
        final Map<String, Integer> indexMap = new HashMap<>();
        for (Data mdata : datas) {
            // Upper-casing and trimming make "b" and "B " fall into the same bucket.
            final String initial = mdata.initials.toUpperCase().trim();
            // indexMap maps an initial to its bucket's position in islist; the positions stay
            // valid because sorting happens only after all appends.
            if(indexMap.get(initial) == null ){//没有找到该首字母数据
                indexMap.put(initial, islist.size());
                CarBrandInitialData initialData = new CarBrandInitialData();
                initialData.initial = initial;
                initialData.dataList = new ArrayList<>();
                initialData.hasData = true;
                initialData.dataList.add(mdata);
                islist.add(initialData);
            }else {
                islist.get(indexMap.get(initial)).dataList.add(mdata);
            }
        }

        // Compares only the first character's distance from 'A'; Collections.sort is stable, so
        // buckets with the same first letter keep their insertion order.
        Collections.sort(islist, (lhs, rhs) -> {
            //首字母进行升序
            final int w1 = lhs.initial.toUpperCase().toCharArray()[0] - 'A';
            final int w2 = rhs.initial.toUpperCase().toCharArray()[0] - 'A';
            return w1 < w2 ? -1 : w1 == w2 ? 0 : 1;
        });

        return islist;
    }

    /**
     * A blank search returns the same list object unchanged, not a copy.
     */
    public static List<CarBrandInitialData> getSearchDatas(final String searchText,List<CarBrandInitialData> mainData) {
        /**
         * 若是没有搜索的东西，默认是返回本来的List
         */
        if(StringUtils.isBlank(searchText))
            return mainData;

        /**
         * 搜索内容若不是空的则  执行搜索代码
         */
        final List<CarBrandInitialData> islist = new ArrayList<>();
        // A null or empty mainData leads to an empty result list.
        if(mainData!=null && mainData.size() > 0) {
            final Map<String, Integer> indexMap = new HashMap<>();
            /**
             * 若搜索内容只有一个字符：是字母则按首字母匹配，否则按名字匹配。
             */
            if(searchText.length() == 1) {
                // For a single character, TextUtills.isEnglish decides per entry between matching
                // on initials and matching a substring of the name; the result is the same for
                // every entry.
                for (CarBrandInitialData carInitialData : mainData) {
                    for (Data carData : carInitialData.dataList) {
                        if(TextUtills.isEnglish(searchText)){
                            // Compares the entry's raw initials with the trimmed, upper-cased
                            // search, so a search of "b" matches only entries whose initials are
                            // exactly "B".
                            if (StringUtils.nullStrToEmpty(carData.initials).equals(searchText.trim().toUpperCase())) {
                                // Here the grouping key is the raw initials, not the trimmed
                                // upper-case form that initialData uses.
                                final String initial = carData.initials; // 获取它的首字母代表
                                final int currentDataSize = islist.size();
                                // 判断 若Map集合里面的 initial 的公牌 的初始位置的IndexMap 是否存在
                                if (indexMap.get(initial) == null) {
                                    // 现在集合有多少个元素  那么它的下一个位置 就是从0开始算   就是 islist.size() 位置
                                    indexMap.put(initial, currentDataSize);
                                    final CarBrandInitialData mCarBrandInitialData = new CarBrandInitialData();
                                    mCarBrandInitialData.initial = initial;
                                    mCarBrandInitialData.dataList = new ArrayList<>();
                                    mCarBrandInitialData.hasData = true;
                                    mCarBrandInitialData.dataList.add(carData);
                                    // 将对应的InitialData 放进集合  找不到那么直接添加进去
                                    islist.add(mCarBrandInitialData);
                                } else {
                                    // 找到了 那么新加的数据放在该index的下面即可
                                    islist.get(indexMap.get(initial)).dataList.add(carData);
                                }
                            }
                        }else {
                            // A single character that isn't English, such as a digit or a Chinese
                            // character, matches any name containing it; null names count as
                            // empty.
                            if (StringUtils.nullStrToEmpty(carData.name).contains(searchText)) {
                                final String initial = carData.initials; // 获取它的首字母代表
                                final int currentDataSize = islist.size();
                                // 判断 若Map集合里面的 initial 的公牌 的初始位置的IndexMap 是否存在
                                if (indexMap.get(initial) == null) {
                                    // 现在集合有多少个元素  那么它的下一个位置 就是从0开始算   就是 islist.size() 位置
                                    indexMap.put(initial, currentDataSize);
                                    final CarBrandInitialData mCarBrandInitialData = new CarBrandInitialData();
                                    mCarBrandInitialData.initial = initial;
                                    mCarBrandInitialData.dataList = new ArrayList<>();
                                    mCarBrandInitialData.hasData = true;
                                    mCarBrandInitialData.dataList.add(carData);
                                    // 将对应的InitialData 放进集合  找不到那么直接添加进去
                                    islist.add(mCarBrandInitialData);
                                } else {
                                    // 找到了 那么新加的数据放在该index的下面即可
                                    islist.get(indexMap.get(initial)).dataList.add(carData);
                                }
                            }
                        }
                    }
                }
            }else {
                // Searches longer than one character match only by case-sensitive substring in the
                // name; null buckets and null lists are skipped.
                for (int i = 0; i < mainData.size(); i++) {
                    if (mainData.get(i) != null && mainData.get(i).dataList != null) {
                        for (int j = 0; j < mainData.get(i).dataList.size(); j++) {
                            final Data carData = mainData.get(i).dataList.get(j);
                            // 如果名字包含搜索内容  那么可以加入其中  不过要注意是否存在
                            if (StringUtils.nullStrToEmpty(carData.name).contains(searchText)) {
                                final String initial = carData.initials; // 获取它的首字母代表
                                final int currentDataSize = islist.size();
                                // 判断 若Map集合里面的 initial 的公牌 的初始位置的IndexMap 是否存在
                                if (indexMap.get(initial) == null) {
                                    // 现在集合有多少个元素  那么它的下一个位置 就是从0开始算   就是 islist.size() 位置
                                    indexMap.put(initial, currentDataSize);
                                    final CarBrandInitialData mCarBrandInitialData = new CarBrandInitialData();
                                    mCarBrandInitialData.initial = initial;
                                    mCarBrandInitialData.dataList = new ArrayList<>();
                                    mCarBrandInitialData.hasData = true;
                                    mCarBrandInitialData.dataList.add(carData);
                                    // 将对应的InitialData 放进集合  找不到那么直接添加进去
                                    islist.add(mCarBrandInitialData);
                                } else {
                                    // 找到了 那么新加的数据放在该index的下面即可
                                    islist.get(indexMap.get(initial)).dataList.add(carData);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Results are re-sorted by first letter with the same comparator as initialData.
        Collections.sort(islist, (lhs, rhs) -> {
            //首字母进行升序
            final int w1 = lhs.initial.toUpperCase().toCharArray()[0] - 'A';
            final int w2 = rhs.initial.toUpperCase().toCharArray()[0] - 'A';
            return w1 < w2 ? -1 : w1 == w2 ? 0 : 1;
        });
        return islist;
    }
}
