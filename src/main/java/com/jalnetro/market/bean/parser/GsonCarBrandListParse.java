/*
 * Loads the car brand list, preferring a cached JSON copy in the app's external cache that is
 * under one day old, then a network GET, then a bundled asset file when the request fails or its
 * reply doesn't parse or validate. getAllCarBranchList drives this: it tries the cache through
 * parseGsonCartBranchData(Context), which reads the file located by getSavedCarBranchJsonFile and
 * hands the text to the String overload for Gson parsing. On a cache miss it queues the request,
 * and a good reply is written back to the cache with checkAndSaveLocalCartBranchStringText.
 * Results reach callers only through onAllCarBrandListGettedListener. initialData groups brand
 * entries by upper-cased initial and sorts the groups by first letter, and getSearchDatas filters
 * those groups by a key into the same grouped shape.
 */
package com.jalnetro.market.bean.parser;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jalnetro.market.bean.GsonBeanChecked.GsonCarBrandListBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.IOUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.utils.TextUtills;
import com.jalnetro.market.protocol.CustomStringRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.activity.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

public class GsonCarBrandListParse extends GsonCarBrandListBean {
    /**
     * Directory name appended straight onto the cache directory path to form the folder that holds
     * the cached JSON.
     */
    private static final String CHCHEDIR = "resource";
    /**
     * Name of the cached JSON file inside that folder.
     */
    public static final String fileName = "CartBranchJsonData.json";

    /**
     * Returns the cache file's location, or null for a null context, no external cache directory,
     * or an exception while creating folders. The file itself is not created here, so callers must
     * check exists(). Because CHCHEDIR is joined with no separator, a cache dir of "/x/cache"
     * yields the folder "/x/cacheresource".
     */
    public static File getSavedCarBranchJsonFile(Context c) {
        File mFDir = null;
        if (c != null) {
            try {
                File file = c.getExternalCacheDir();
                String filePath;
                if (file == null) {
                    return null;
                } else {
                    // The cache directory is created if missing before the sibling folder is built
                    // from its path.
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    filePath = file.getAbsolutePath() + CHCHEDIR;
                }

                File fileFile = new File(filePath);
                if (!fileFile.exists()) {
                    fileFile.mkdirs();
                }

                mFDir = new File(filePath + "/" + fileName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mFDir;
    }

    /**
     * Cache read path: returns null for a null context, a missing file, a file older than a day,
     * or content that can't be read or parsed, and a null result makes getAllCarBranchList go to
     * the network.
     */
    public static GsonCarBrandListBean parseGsonCartBranchData(Context c) {
        GsonCarBrandListBean bean = null;
        if (c != null) {
            File mFile = getSavedCarBranchJsonFile(c);
            if (mFile != null && mFile.exists()) {
                // the cached file is only used for one day
                if (mFile.lastModified() < System.currentTimeMillis() - 86400000L) {
                    // A stale file is only marked for deletion when the VM exits, and bean stays
                    // null so the caller fetches fresh data.
                    mFile.deleteOnExit();
                } else {
                    String mStr = "";

                    try {
                        FileInputStream inStream = new FileInputStream(mFile.getAbsoluteFile());
                        // available() sizes the buffer, and a single read() is expected to fill it
                        // with the whole file.
                        int length = inStream.available();
                        byte[] buffer = new byte[length];
                        inStream.read(buffer);
                        // Bytes are decoded as UTF-8; if any step above throws, mStr keeps its
                        // initial empty value and that is what gets parsed.
                        mStr = EncodingUtils.getString(buffer, "UTF-8");
                        inStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    bean = parseGsonCartBranchData(mStr);
                    bean = bean != null ? bean : null;
                }
            }
        }

        return bean;
    }

    /**
     * Performs the same day-limited cache read as parseGsonCartBranchData(Context) and returns the
     * same result for the same file.
     */
    public static GsonCarBrandListBean parseGsonCartBranchListData(Context c) {
        GsonCarBrandListBean bean = null;
        if (c != null) {
            File mFile = getSavedCarBranchJsonFile(c);
            if (mFile != null && mFile.exists()) {
                // the cached file is only used for one day
                if (mFile.lastModified() < System.currentTimeMillis() - 86400000L) {
                    mFile.deleteOnExit();
                } else {
                    String mStr = "";

                    try {
                        FileInputStream inStream = new FileInputStream(mFile.getAbsoluteFile());
                        int length = inStream.available();
                        byte[] buffer = new byte[length];
                        inStream.read(buffer);
                        mStr = EncodingUtils.getString(buffer, "UTF-8");
                        inStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    bean = parseGsonCartBranchData(mStr);
                }
            }
        }

        return bean;
    }

    /**
     * Returns null for blank input and also when Gson throws on malformed JSON, since the
     * exception is caught and bean stays null.
     */
    public static GsonCarBrandListBean parseGsonCartBranchData(String json) {
        GsonCarBrandListBean bean = null;
        if (StringUtils.isBlank(json)) {
            return null;
        } else {
            Gson gson = new Gson();

            try {
                bean = gson.fromJson(json, GsonCarBrandListBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bean;
        }
    }

    /**
     * Overwrites the cache file with str and returns true only after the write and close finish;
     * returns false for a null context, no cache location, or an IOException.
     */
    public static boolean checkAndSaveLocalCartBranchStringText(String str, Context c) {
        if (c != null) {
            File file = getSavedCarBranchJsonFile(c);
            if (file == null) {
                return false;
            } else {
                try {
                    // The file is marked for deletion at VM exit, and the stream opened with
                    // append false replaces any previous contents.
                    file.deleteOnExit();
                    OutputStream os = new FileOutputStream(file, false);
                    byte[] data = str.getBytes();
                    os.write(data);
                    os.close();
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Asset fallback: parses the bundled brand JSON and passes it to the listener; nothing is
     * delivered when the context or listener is null, the asset text is blank, or parsing throws.
     */
    public static void returnAssetsData(final Context c, final onAllCarBrandListGettedListener listener) {
        if (c != null && listener != null) {
            String assetsstr = IOUtils.loadAssetTextAsString(c, "StaticData/CarBand.json");
            if (!StringUtils.isBlank(assetsstr)) {
                Gson gson = new Gson();

                try {
                    GsonCarBrandListBean data = gson.fromJson(assetsstr, GsonCarBrandListBean.class);
                    listener.getGsonCartBranchListBean(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * The request is built up front but queued only on a cache miss; needShowToast controls both
     * the loading toast and stopping the swipe refresh in either callback.
     */
    public static void getAllCarBranchList(final BaseActivity mController, final onAllCarBrandListGettedListener listener, boolean needShowToast) {
        CustomStringRequest stringRequest = new CustomStringRequest(Request.Method.GET, URLInterface.Companion.getALL_CAR_BRAND(), "UTF-8", new Response.Listener<String>() {
            public void onResponse(String response) {
                // With a null controller the reply is dropped: no refresh stop, no cache write, no
                // listener call.
                if (mController != null) {
                    if (needShowToast) {
                        mController.stopSwipeRefreshing();
                    }

                    if (listener != null) {
                        GsonCarBrandListBean mCarNumberJson = GsonCarBrandListParse.parseGsonCartBranchData(response);
                        // The reply is cached only when it parses and passes
                        // FunctionUtils.isGsonDataVaild, so a later call within a day is served
                        // from the file instead of the network.
                        if (mCarNumberJson != null && FunctionUtils.isGsonDataVaild(mCarNumberJson, mController)) {
                            LogUtils.e("Load Car Branch Data And Save It");
                            GsonCarBrandListParse.checkAndSaveLocalCartBranchStringText(response, mController);
                            listener.getGsonCartBranchListBean(mCarNumberJson);
                        } else {
                            // A reply that fails to parse or validate falls back to the bundled
                            // asset data.
                            GsonCarBrandListParse.returnAssetsData(mController, listener);
                        }
                    }
                }

            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                if (mController != null) {
                    if (needShowToast) {
                        mController.stopSwipeRefreshing();
                    }

                    // Any network error also falls back to the bundled asset data.
                    GsonCarBrandListParse.returnAssetsData(mController, listener);
                }

            }
        });
        // If either the controller or the listener is null, no request is queued and nothing is
        // delivered.
        if (mController != null && listener != null) {
            // A cache hit calls the listener synchronously from inside this method.
            GsonCarBrandListBean json = parseGsonCartBranchData(mController);
            if (json != null) {
                listener.getGsonCartBranchListBean(json);
            } else {
                LogUtils.e("LOAD_CAR_BRAND");
                mController.addRequestToRequesrtQueue(stringRequest);
                if (needShowToast) {
                    mController.showLoadingToast();
                }
            }

        }


    }

    /**
     * Groups brand entries by trimmed, upper-cased initial; positionList maps each initial to its
     * group's index, so entries join the group first seen and keep input order within it. For
     * initials "b", "A", "B" the groups are "B" [1st, 3rd] and "A" [2nd], which sorting turns into
     * A then B. An empty array gives an empty list.
     */
    public static List<CarBrandInitialData> initialData(Data[] datas) {
        List<CarBrandInitialData> carBrandInitialDatas = new ArrayList();
        Map<String, Integer> positionList = new HashMap();
        int position;
        CarBrandInitialData data;
        for (Data jsonData : datas) {
            String initial = jsonData.initials.toUpperCase().trim();
            if (positionList.get(initial) == null) {
                positionList.put(initial, carBrandInitialDatas.size());
                data = new CarBrandInitialData();
                data.initial = initial;
                data.dataList = new ArrayList();
                data.hasData = true;
                data.dataList.add(jsonData);
                carBrandInitialDatas.add(data);
            } else {
                position = (Integer) positionList.get(initial);
                ((CarBrandInitialData) carBrandInitialDatas.get(position)).dataList.add(jsonData);
            }
        }

        // Groups are ordered by the code of the first character minus 65 ('A'), which matches
        // comparing the characters directly; a first character such as '#' gives a negative value
        // and sorts before 'A'. Collections.sort is stable, so ties keep insertion order.
        Collections.sort(carBrandInitialDatas, (o1, o2) -> {
            char[] c1 = o1.initial.toUpperCase().toCharArray();
            char[] c2 = o2.initial.toUpperCase().toCharArray();
            int position1 = c1[0] - 65;
            int position2 = c2[0] - 65;
            return position1 < position2 ? -1 : (position1 == position2 ? 0 : 1);
        });
        return carBrandInitialDatas;
    }

    /**
     * Filters grouped brands by key. A blank key returns the given list itself, not a copy; a
     * non-blank key with a null or empty list returns a new empty list.
     */
    public static List<CarBrandInitialData> getSearchDatas(String key, List<CarBrandInitialData> mCarBrandInitialDatas) {
        List<CarBrandInitialData> searchDataList;
        if (!StringUtils.isBlank(key)) {
            searchDataList = new ArrayList();
            CarBrandInitialData data;
            Data source;
            int position;
            CarBrandInitialData searchData;
            int i;
            int j;
            if (mCarBrandInitialDatas != null && mCarBrandInitialDatas.size() > 0) {
                Map<String, Integer> positionList = new HashMap();
                String initial;
                Iterator dataIterator;
                // A one-character key is handled per entry: an English character matches the
                // initial, any other character is a substring match on the name.
                if (key.length() == 1) {
                    dataIterator = mCarBrandInitialDatas.iterator();

                    while (dataIterator.hasNext()) {
                        data = (CarBrandInitialData) dataIterator.next();
                        Iterator sourceIterator = data.dataList.iterator();

                        while (sourceIterator.hasNext()) {
                            source = (Data) sourceIterator.next();
                            // a single letter matches the initial, anything else the name
                            if (TextUtills.isEnglish(key)) {
                                // The key is trimmed and upper-cased but the initial is compared
                                // as stored, so "b" matches an initial stored as "B" and not one
                                // stored as "b". Groups here are keyed by the raw initial, unlike
                                // initialData.
                                if (StringUtils.nullStrToEmpty(source.initials).equals(key.trim().toUpperCase())) {
                                    initial = source.initials;
                                    if (positionList.get(initial) == null) {
                                        positionList.put(initial, searchDataList.size());
                                        searchData = new CarBrandInitialData();
                                        searchData.initial = initial;
                                        searchData.dataList = new ArrayList();
                                        searchData.hasData = true;
                                        searchData.dataList.add(source);
                                        searchDataList.add(searchData);
                                    } else {
                                        position = (Integer) positionList.get(initial);
                                        ((CarBrandInitialData) searchDataList.get(position)).dataList.add(source);
                                    }
                                }
                            } else if (StringUtils.nullStrToEmpty(source.name).contains(key)) {
                                // Case-sensitive substring match on the name; a null name is
                                // treated as empty.
                                initial = source.initials;
                                if (positionList.get(initial) == null) {
                                    positionList.put(initial, searchDataList.size());
                                    searchData = new CarBrandInitialData();
                                    searchData.initial = initial;
                                    searchData.dataList = new ArrayList();
                                    searchData.hasData = true;
                                    searchData.dataList.add(source);
                                    searchDataList.add(searchData);
                                } else {
                                    position = (Integer) positionList.get(initial);
                                    ((CarBrandInitialData) searchDataList.get(position)).dataList.add(source);
                                }
                            }
                        }
                    }
                } else {
                    // Keys of two or more characters match only by case-sensitive name substring,
                    // so "Ben" does not match "ben"; null groups and groups with a null list are
                    // skipped.
                    for (i = 0; i < mCarBrandInitialDatas.size(); ++i) {
                        if (mCarBrandInitialDatas.get(i) != null && ((CarBrandInitialData) mCarBrandInitialDatas.get(i)).dataList != null) {
                            for (j = 0; j < ((CarBrandInitialData) mCarBrandInitialDatas.get(i)).dataList.size(); ++j) {
                                source = (Data) ((CarBrandInitialData) mCarBrandInitialDatas.get(i)).dataList.get(j);
                                if (StringUtils.nullStrToEmpty(source.name).contains(key)) {
                                    initial = source.initials;
                                    if (positionList.get(initial) == null) {
                                        positionList.put(initial, searchDataList.size());
                                        searchData = new CarBrandInitialData();
                                        searchData.initial = initial;
                                        searchData.dataList = new ArrayList();
                                        searchData.hasData = true;
                                        searchData.dataList.add(source);
                                        searchDataList.add(searchData);
                                    } else {
                                        position = (Integer) positionList.get(initial);
                                        ((CarBrandInitialData) searchDataList.get(position)).dataList.add(source);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Same first-letter ordering as initialData, applied to the filtered groups.
            Collections.sort(searchDataList, (o1, o2) -> {
                char[] c1 = o1.initial.toUpperCase().toCharArray();
                char[] c2 = o2.initial.toUpperCase().toCharArray();
                int position1 = c1[0] - 65;
                int position2 = c2[0] - 65;
                return position1 < position2 ? -1 : (position1 == position2 ? 0 : 1);
            });
            return searchDataList;
        } else {
            // The caller gets the same list instance, so changes to it affect the source list.
            searchDataList = mCarBrandInitialDatas;
            return searchDataList;
        }
    }
    /**
     * Receives the brand list from a fresh cache hit, a validated network reply, or the asset
     * fallback.
     */
    public interface onAllCarBrandListGettedListener {
        void getGsonCartBranchListBean(GsonCarBrandListBean bean);
    }
}
