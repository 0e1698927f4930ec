/*
 * Supplies the full tire configuration bean. It prefers a JSON copy cached on external storage
 * that is less than a day old and otherwise fetches the data with a POST request. A fetched
 * response is parsed and checked, written to the cache file and then passed to the listener, so
 * later calls within a day skip the network. Helpers report failure by returning null or false.
 */
package com.jalnetro.market.bean.parser;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAllTireConsBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.CustomStringRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.activity.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

public class GsonAllTireConsParse {

    /**
     * Builds a new array on each call, so callers may change it; the entries have ids 1 to 6, 9
     * and 26, each with a null third argument.
     */
    public static GsonAllTireConsBean.Data.Brand[] getSellerShowTireBrandList(){
        return new GsonAllTireConsBean.Data.Brand[]{
                GsonAllTireConsBean.Data.Brand.getBrand("1","朝阳",null),
                GsonAllTireConsBean.Data.Brand.getBrand("2","好运",null),
                GsonAllTireConsBean.Data.Brand.getBrand("3","威狮",null),
                GsonAllTireConsBean.Data.Brand.getBrand("4","全诺",null),
                GsonAllTireConsBean.Data.Brand.getBrand("5","安达",null),
                GsonAllTireConsBean.Data.Brand.getBrand("6","凯达",null),
                GsonAllTireConsBean.Data.Brand.getBrand("9","迪达",null),
                GsonAllTireConsBean.Data.Brand.getBrand("26","欧耐特",null),
        };
    }

    public static GsonAllTireConsBean parseGsonAllTireConsData(String in) {
        GsonAllTireConsBean mAllTireCon = null;
        // Null input gives null, and malformed JSON is caught and also gives null, so callers only
        // need to test for null.
        if (in != null) {
            try {
                Gson gson = new Gson();
                mAllTireCon = gson.fromJson(in, GsonAllTireConsBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                mAllTireCon = null;
            }
        }
        return mAllTireCon;
    }//end parseGsonAllTireConsData

    public static GsonAllTireConsBean parseGsonAllTireConsData(Context c){
        GsonAllTireConsBean mGsonAllTireConsBean = null;

        // A null context, a missing or stale file, or any read or parse exception all give null.
        if (c != null) {
            try {
                File mSavedJsonFile = getSavedAllTireConsJsonFile(c);
                if (mSavedJsonFile != null && mSavedJsonFile.exists()) {

                    // 缓存超过一天则作废
                    if(mSavedJsonFile.lastModified() < System.currentTimeMillis() - 24 * 60 * 60 * 1000l){
                        // The cutoff is now minus 86,400,000 ms, so a file written 25 hours ago is
                        // rejected. deleteOnExit only schedules removal for VM exit, so the stale
                        // file stays on disk and keeps failing this check until it is overwritten.
                        mSavedJsonFile.deleteOnExit();
                        return null;
                    }

                    FileInputStream fin = new FileInputStream(mSavedJsonFile.getAbsoluteFile());
                    // available() is taken as the whole file length, and a single read fills the
                    // buffer before it is decoded as UTF-8.
                    int length = fin.available();
                    byte[] buffer = new byte[length];
                    fin.read(buffer);
                    String res = EncodingUtils.getString(buffer, "UTF-8");
                    mGsonAllTireConsBean = parseGsonAllTireConsData(res);
                    fin.close();
                    return mGsonAllTireConsBean;
                }else{
                    return null;
                }
            }catch (Exception e){
                e.printStackTrace();
                return null;
            }
        }//end if
        return null;
    }//end parseGsonAllTireConsData

    /**
     * Returns true once the text is written, and false for a null context, no cache location or an
     * IOException; in must be non-null because only IOException is caught.
     */
    public static boolean checkAndSaveLocalAllTireConsStringText(String in,Context c){
        if (c != null) {
            try {
                File mSavedJsonFile = getSavedAllTireConsJsonFile(c);
                if (mSavedJsonFile != null) {
                    // Marks the file for removal at VM exit before rewriting it; the stream below
                    // still truncates and replaces the current contents because append is false.
                    mSavedJsonFile.deleteOnExit();
                    FileOutputStream fos = new FileOutputStream(mSavedJsonFile, false);
                    byte[] buffer = in.getBytes();
                    fos.write(buffer);
                    fos.close();
                    return true;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }//end if
        return false;
    }//end checkAndSaveLocalAllTireConsStringText

    public interface OnAllTireConGettedListener{
        void getGsonAllTireConsBean(GsonAllTireConsBean mGsonAllTireConsBean);
    }//end OnAllTireConGettedListener

    /**
     * The leading slash is needed because this is appended straight to the cache directory path.
     */
    public final static String CHCHEDIR = "/resource";//resource文件夹用于存储配置文件
    private final static String fileName = "AllTireConsJsonData.json";
    /**
     * 根据当前上下文获取缓存文件的路径
     */
    public static File getSavedAllTireConsJsonFile(Context context){
        if(context != null){
            try{
                // The external cache can be unavailable and give null; then nothing is cached and
                // the loader always goes to the network.
                File cachedir = context.getExternalCacheDir();
                if(null == cachedir){
                    return null;
                }
                if(!cachedir.exists()){
                    cachedir.mkdirs();
                }
                String cachpath = cachedir.getAbsolutePath()+CHCHEDIR;
                File file=new File(cachpath);
                if(!file.exists()){
                    file.mkdirs();
                }
                // Only the File handle is built here; the file itself is created by the first
                // save.
                File libfile = new File(file.getAbsolutePath()+"/"+fileName);
                return libfile;

            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
        return null;
    }//end getSavedAllTireConsJsonFile

    /**
     * 先读取本地缓存的轮胎信息，没有则从网络获取
     */
    public static void getAllTireCon(final BaseActivity mController,final OnAllTireConGettedListener listener){
        // The request is built up front but is only queued on a cache miss; its callbacks capture
        // mController and listener.
        CustomStringRequest mRequest = new CustomStringRequest(Request.Method.POST, URLInterface.Companion.getNATICE_API_All_TIRE_CON(), "UTF-8", response -> {
            if(!StringUtils.isBlank(response)&&mController!=null&& listener !=null)
            {
                LogUtils.e(response);
                GsonAllTireConsBean mCarNumberJson = GsonAllTireConsParse.parseGsonAllTireConsData(response);
                // The cache is written only after the bean passes the validity check, so a
                // rejected response never replaces the cached copy and the listener is not called
                // for it.
                if(mCarNumberJson!=null&& FunctionUtils.isGsonDataVaild(mCarNumberJson,mController)){
                    GsonAllTireConsParse.checkAndSaveLocalAllTireConsStringText(response,mController);
                    listener.getGsonAllTireConsBean(mCarNumberJson);
                }

            }
        },error -> {
            // A network error only triggers the controller's load-error display; the listener is
            // not called.
            if(mController!=null){
                mController.showLoadError();
            }

        });

        // If either argument is null, nothing happens. A cache hit calls the listener
        // synchronously, before this method returns.
        if(mController!=null&& listener !=null){
            GsonAllTireConsBean mGsonAllTireConsBean = GsonAllTireConsParse.parseGsonAllTireConsData(mController);
            if(mGsonAllTireConsBean !=null) {
                listener.getGsonAllTireConsBean(mGsonAllTireConsBean);
            }else{
                mController.addRequestToRequesrtQueue(mRequest);
            }
        }

    }//end getAllTireCon
}
