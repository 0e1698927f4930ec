/*
 * Parses licence-plate region JSON into nested Gson models and answers lookups on that data.
 * parseCarNumberLetterData(Context) prefers a saved copy in the external cache "resource" folder.
 * It falls back to the bundled asset StaticData/CarNumber.json when that file is missing or does
 * not parse. Both lookup methods re-read and re-parse this data on every call.
 * checkAndSaveLocalCarNumberStringText writes new text to the same file only after it parses, and
 * the province-letter classes with parseProvinceLetterData model a separate JSON shape.
 */
package com.jalnetro.market.parser;

import android.content.Context;

import com.google.gson.Gson;
import com.jalnetro.market.common.utils.IOUtils;
import com.jalnetro.market.common.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.util.EncodingUtils;

public class GsonAssetsNativeCarNumberProvinceLetterDataParse  implements Serializable {
    /**
     * Name of the saved file inside the CHCHEDIR folder.
     */
    public static final String fileName = "CarNumberJsonData.json";
    /**
     * Has no leading slash; getSavedCarLicenseJsonFile adds the "/" separator itself.
     */
    private static final String CHCHEDIR = "resource";

    /**
     * 解析原生车牌lpn省份数据
     */
    public class CarNumberProvinceLetterData implements Serializable{
        /**
         * Each entry holds its own array of letter strings.
         */
        public LetterListData[] letterList;
        public ProvinceListData[] provinceList;
    }

    /**
     * 解析原生车牌lpn字母数据
     */
    public class LetterListData implements Serializable{
        public String[] letter;
    }

    /**
     * 解析原生省份 ID：name 省ID及省名
     */
    public class ProvinceListData implements Serializable{
        public int id;
        public String name;
    }

    /**
     * 解析车牌省份及字母数据
     *
     */
    public static CarNumberProvinceLetterData parseProvinceLetterData(String parseDataText) {
        // Malformed text makes Gson throw; the exception is caught and the method returns null.
        final Gson gson = new Gson();
        CarNumberProvinceLetterData tCarNumberProvinceLetterData;
        try {
            tCarNumberProvinceLetterData = gson.fromJson(parseDataText, CarNumberProvinceLetterData.class);
            return tCarNumberProvinceLetterData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据省的数据来获取字母数组
     *
     * @param context  上下文
     * @param provinceItemData 车牌省
     */
    public static Set<String> getCanUseLatinLetter(Context context, final String provinceItemData) {
        // An empty set, never null, is returned for an empty province code or a code that is not
        // found.
        final Set<String> canUseLatinLetter = new HashSet<>();
        if (StringUtils.isEmpty(provinceItemData)) {
            return canUseLatinLetter;
        }
        // Loads the plate data fresh on each call, from the saved file or the asset.
        final CarNumberJson mCarNumberJson = parseCarNumberLetterData(context);
        int index =-1;
        for (int i =0;i<mCarNumberJson.data.length;i++) {
            // Matches by exact code equality, and the first matching province wins.
            if( mCarNumberJson.data[i].code.equals(provinceItemData)) {
                index = i;
                break;
            }
        }
        if (index <0)
            return canUseLatinLetter;

        // Collects the code of every item under that province; the Set drops repeated codes.
        for (int j = 0; j < mCarNumberJson.data[index].items.length; j++) {
            canUseLatinLetter.add(mCarNumberJson.data[index].items[j].code);
        }
        return canUseLatinLetter;
    }

    /**
     * 读取车牌Json，本地没有或解析失败时读取assets
     *
     * @param context 上下文
     */
    public static CarNumberJson parseCarNumberLetterData(Context context) {
        if (context == null) {
            return null;
        }
        File recordFileName = getSavedCarLicenseJsonFile(context);
        // With no saved file, the bundled asset is used directly.
        if (recordFileName == null || !recordFileName.exists()) {
            String carNumberLetterDataText = IOUtils.loadAssetTextAsString(context, "StaticData/CarNumber.json");
            return parseCarNumberLetterData(carNumberLetterDataText);
        }
        String recordJsonStringText = "";
        try {
            FileInputStream is = new FileInputStream(recordFileName.getAbsoluteFile());
            //这里应用size方法来获取获取的文件流的长度这样就可以是用一句方法就可以读出文件内的内容
            byte[] b = new byte[is.available()];
            is.read(b);
            //将字节数组转换成String类型的数据
            recordJsonStringText = EncodingUtils.getString(b, "UTF-8");
            is.close();
        } catch (Exception e) {
            // A read failure leaves the text empty, which is then handled by the
            // parse-and-fallback steps below.
            e.printStackTrace();
        }
        CarNumberJson carNumberLetterData = parseCarNumberLetterData(recordJsonStringText);
        // Saved text that does not parse falls through to the asset, so a broken saved file does
        // not block lookups.
        if(carNumberLetterData != null)
            return carNumberLetterData;

        String carNumberLetterDataText = IOUtils.loadAssetTextAsString(context, "StaticData/CarNumber.json");
        return parseCarNumberLetterData(carNumberLetterDataText);
    }

    /**
     * 根据lpn来获取key组，0是省json文件的key，1是代表的市区json文件的key。
     * @param mContext 上下文
     * @param carLicenseProvince 车牌省份
     * @param carLicenseBranch 车牌区
     * @return 名字转换为相应的code组
     */
    public static String[] getNowCarNumber(Context mContext, String carLicenseProvince, String carLicenseBranch) {
        // Slot 0 receives the province code and slot 1 the item code; slot 1 stays null if no item
        // name matches.
        final String[] nowCarNumberCode = new String[2];
        final CarNumberJson mCarNumberJson = parseCarNumberLetterData(mContext);
        int index =-1;
        for (int i =0;i<mCarNumberJson.data.length;i++) {
            // Prefix match: the argument matches when it begins with the stored province name, so
            // extra trailing text is allowed, and the first entry in data order that fits wins.
            if(carLicenseProvince.startsWith(mCarNumberJson.data[i].name)) {
                nowCarNumberCode[0] = mCarNumberJson.data[i].code;
                index = i;
                break;
            }
        }
        // With no matching province the method returns null rather than the array.
        if (index <0)
            return null;
        for (int j = 0; j < mCarNumberJson.data[index].items.length; j++) {
            // Same prefix rule for the branch against item names; the first item that fits returns
            // the filled array at once.
            if (carLicenseBranch.startsWith(mCarNumberJson.data[index].items[j].name)) {
                nowCarNumberCode[1] = mCarNumberJson.data[index].items[j].code;
                return nowCarNumberCode;
            }
        }
        // Reached when the province matched but no item did, giving {provinceCode, null}.
        return nowCarNumberCode;
    }

    /**
     * 车牌Json
     */
    public class CarNumberJson  implements Serializable {
        /**
         * Top-level array of province entries, each with its code, name and items.
         */
        public CarNumberData[] data;
    }

    /**
     *  车牌Json
     */
    public class CarNumberData  implements Serializable{
        public String code;
        public String name;
        public String first;
        /**
         * Sub-entries whose code and name are what the lookups above match on and return.
         */
        public Item[] items;
    }

    /**
     * 车牌Json
     */
    public class Item  implements Serializable{
        public String code;
        public String name;
    }

    /**
     * 解析json
     */
    public static CarNumberJson parseCarNumberLetterData(String parseDataText) {
        final Gson gson = new Gson();
        CarNumberJson carNumberJson;
        try {
            // As with the other parse methods, a Gson exception is caught and turned into null.
            carNumberJson = gson.fromJson(parseDataText, CarNumberJson.class);
            return carNumberJson;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取保存的json文件路径
     *
     * @param context
     * @return
     */
    public static File getSavedCarLicenseJsonFile(Context context) {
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
            String filePath = fileDir.getAbsolutePath() + "/" + CHCHEDIR;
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
     * 保存本地文件夹
     *
     * @param canSaveLocalString 文本信息
     * @param context            上下文
     */
    public static void checkAndSaveLocalCarNumberStringText(String canSaveLocalString, Context context) {
        if (context == null) {
            return ;
        }
        // 若格式不正确
        CarNumberJson carNumberLetterData = parseCarNumberLetterData(canSaveLocalString);
        if(carNumberLetterData == null)
            return;

        File recordFileName = getSavedCarLicenseJsonFile(context);
        if (recordFileName == null) {
            return ;
        }
        FileOutputStream fileOutputStream;
        try {
            // 防止该文件已有东西 所以先将这个文件删了  再在里面写东西
            if (recordFileName.exists()) {
                // The old file is removed right away, unlike the deleteOnExit used by the tire and
                // car-brand parsers.
                recordFileName.delete();
            }
            fileOutputStream = new FileOutputStream(recordFileName, false);
            // Written with the platform default charset and read back as UTF-8.
            fileOutputStream.write(canSaveLocalString.getBytes());
            fileOutputStream.close();
        } catch (IOException e) {
            // Failures are only logged; the method returns nothing, so callers cannot tell whether
            // the save worked.
            e.printStackTrace();
        }
    }
}
