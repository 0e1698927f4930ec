/*
 * Loads vehicle plate reference data from a JSON copy in the external cache's resource folder. It
 * falls back to the bundled asset StaticData/CarNumber.json when that file is absent or does not
 * parse. Lookups walk the province entries in array order: one returns the item codes allowed for
 * a province code, and another maps a place name and a letter name to codes by prefix matching.
 * New text is parsed before it is saved, so only JSON that parses replaces the cache.
 */
package com.jalnetro.market.bean.parser;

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

public class GsonAssetsNativeCarNumberProvinceLetterDataParse implements Serializable{

    //汽车车牌号信息
    public class CarNumberProvinceLetterData implements Serializable{
        public ProvinceListData[] provinceList;
        public LetterListData[] letterList;
    }
    public class ProvinceListData implements Serializable{
        public int id;
        public String name;
    }
    public class LetterListData implements Serializable{
        public String[] letter;
    }
    /**
     * Returns null when Gson throws; null or empty input also gives null without an exception.
     */
    public static CarNumberProvinceLetterData parseProvinceLetterData(String in){
        CarNumberProvinceLetterData mCarNumberProvinceLetterData = null;
        try {
            Gson gson = new Gson();
            mCarNumberProvinceLetterData = gson.fromJson(in, CarNumberProvinceLetterData.class);
        }catch (Exception e){
            e.printStackTrace();
            mCarNumberProvinceLetterData = null;
        }
        return mCarNumberProvinceLetterData;
    }//end parseProvinceLetterData

    //汽车车牌号详细信息
    public class CarNumberJson implements Serializable{
        /**
         * Top-level list of province entries; each entry's items hold the per-province codes that
         * the lookups below read.
         */
        public CarNumberData[] data;
    }
    public class CarNumberData implements Serializable{
        public String code;
        public String name;
        public String first;
        public Item[] items;
    }
    public class Item implements Serializable{
        public String code;
        public String name;
    }
    /**
     * There is no leading slash here because a "/" is added when the path is joined, which gives
     * the same resource folder that the tire cache uses.
     */
    private static final String CHCHEDIR = "resource";//resource文件夹用于存储配置文件
    public static final String fileName = "CarNumberJsonData.json";

    /**
     * Returns an empty set when the code is null or empty or when no entry's code matches it
     * exactly. Otherwise it returns that entry's item codes, with duplicates collapsed. Example:
     * if data[2].code equals ProvinceCode, mChoose becomes 2 and every data[2].items[i].code is
     * added.
     */
    public static Set<String> getCanUseLatinLetter(Context c,String ProvinceCode){
        Set<String> mOptions = new HashSet<>();
        int mChoose = -1;

        if( ! StringUtils.isEmpty(ProvinceCode)){
            // Requires a non-null context and parsable data, because the result is used without a
            // null check.
            CarNumberJson mCarNumberJson = parseCarNumberLetterData(c);
            for(int i = 0;i < mCarNumberJson.data.length;i ++){
                if(mCarNumberJson.data[i].code.equals(ProvinceCode)){
                    mChoose = i;
                    break;
                }
            }

            if(mChoose >= 0){
                for(int i = 0;i < mCarNumberJson.data[mChoose].items.length;i ++){
                    mOptions.add(mCarNumberJson.data[mChoose].items[i].code);
                }
            }
            return mOptions;
        }else{
            return mOptions;
        }
    }//end getCanUseLatinLetter

    /**
     * A null context gives null. The cache file is tried first, with no age limit; a read failure
     * leaves res empty, which parses to null and triggers the asset fallback.
     */
    public static CarNumberJson parseCarNumberLetterData(Context c){
        CarNumberJson mCarNumberJson = null;
        if(c == null){
            return null;
        }else {
            File mSavedJsonFile = getSavedCarLicenseJsonFile(c);
            if(mSavedJsonFile != null && mSavedJsonFile.exists()){
                String res = "";
                try {
                    FileInputStream fin = new FileInputStream(mSavedJsonFile.getAbsoluteFile());
                    int length = fin.available();
                    byte [] buffer = new byte[length];
                    fin.read(buffer);
                    res = EncodingUtils.getString(buffer, "UTF-8");
                    fin.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
                mCarNumberJson = parseCarNumberLetterData(res);
                if(mCarNumberJson == null) {//解析失败，用assets里的
                    String assetsstr = IOUtils.loadAssetTextAsString(c,"StaticData/CarNumber.json");
                    mCarNumberJson = parseCarNumberLetterData(assetsstr);
                }
            }else{
                String assetsstr = IOUtils.loadAssetTextAsString(c,"StaticData/CarNumber.json");
                mCarNumberJson = parseCarNumberLetterData(assetsstr);
            }

        }
        return mCarNumberJson;
    }//end parseCarNumberLetterData

    /**
     * 根据获得到的地理信息获取对应的车牌号的省字和字母编码
     */
    public static String[] getNowCarNumber(Context c,String province,String letter){
        // Slot 0 holds the province code and slot 1 the item code; slot 1 stays null if no item
        // name is a prefix of letter.
        String[] mRet = new String[2];
        int mChoose = -1;
        CarNumberJson mCarNumberJson = parseCarNumberLetterData(c);
        for(int i = 0;i < mCarNumberJson.data.length;i ++){
            // Prefix match on the entry name, so a province string "Name Province" matches an
            // entry named "Name"; the first matching entry in array order wins.
            if(province.startsWith(mCarNumberJson.data[i].name)){
                mChoose = i;
                mRet[0] = mCarNumberJson.data[i].code;
                break;
            }
        }
        // With no province match the method returns null, but a province match with no letter
        // match still returns the array, with slot 1 null.
        if(mChoose >= 0){
            for(int i = 0;i < mCarNumberJson.data[mChoose].items.length;i ++){
                if(letter.startsWith(mCarNumberJson.data[mChoose].items[i].name)){
                    mRet[1] = mCarNumberJson.data[mChoose].items[i].code;
                    break;
                }
            }
            return mRet;
        }else{
            return null;
        }

    }

    /**
     * Same contract as parseProvinceLetterData: null on an exception, or for null or empty input.
     */
    public static CarNumberJson parseCarNumberLetterData(String in){
        CarNumberJson mCarNumberJson = null;
        try {
            Gson gson = new Gson();
            mCarNumberJson = gson.fromJson(in, CarNumberJson.class);
        }catch (Exception e){
            e.printStackTrace();
            mCarNumberJson = null;
        }
        return mCarNumberJson;
    }//end parseCarNumberLetterData

    public static File getSavedCarLicenseJsonFile(Context context){
        if(context != null){
            try{
                // A null external cache directory gives null, so the loader uses the asset copy
                // and the saver writes nothing.
                File cachedir = context.getExternalCacheDir();
                if(null == cachedir){
                    return null;
                }
                if(!cachedir.exists()){
                    cachedir.mkdirs();
                }
                String cachpath = cachedir.getAbsolutePath()+ "/" + CHCHEDIR;
                File file=new File(cachpath);
                if(!file.exists()){
                    file.mkdirs();
                }
                // Only the path is built here; the file appears on the first successful save.
                File libfile = new File(file.getAbsolutePath()+"/"+ fileName);
                return libfile;

            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
        return null;
    }//end getSavedCarLicenseJsonFile

    /**
     * Parses in first, so null, empty or malformed text leaves the existing cache untouched; IO
     * errors are printed and swallowed, and nothing is returned to report success.
     */
    public static void checkAndSaveLocalCarNumberStringText(String in,Context c){
        if (c != null) {
            CarNumberJson mCarNumberJson = parseCarNumberLetterData(in);
            if(mCarNumberJson != null) {
                try {
                    File mSavedJsonFile = getSavedCarLicenseJsonFile(c);
                    if (mSavedJsonFile != null) {
                        if(mSavedJsonFile.exists()){
                            // The existing file is removed before the non-append stream recreates
                            // it.
                            mSavedJsonFile.delete();
                        }
                        FileOutputStream fos = new FileOutputStream(mSavedJsonFile, false);
                        byte[] buffer = in.getBytes();
                        fos.write(buffer);
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }//end if
    }//end checkAndSaveLocalCarNumberStringText

}
