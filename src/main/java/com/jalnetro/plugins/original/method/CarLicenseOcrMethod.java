/*
 * Reads a car licence plate from an image given as a file path or URI, and passes the plate text,
 * or null, to a callback. startOcr turns the input into a readable non-empty file and measures it.
 * If either side exceeds 4096 pixels, it first shrinks a copy. onCompressFinished then binds
 * RecogService, and onServiceConnected runs recognition on a new thread through the binder.
 * getResult takes the first ";"-separated field of the first result string, and setResult posts it
 * through mResultHandler. The image path, size, copy flag and status fields are shared between
 * these steps and the worker thread.
 */
package com.jalnetro.plugins.original.method;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.kernal.plateid.PlateCfgParameter;
import com.kernal.plateid.PlateRecognitionParameter;
import com.kernal.plateid.RecogService;

import com.jalnetro.market.common.utils.FileUtils;
import com.jalnetro.market.base.utils.StringUtils;

import java.io.File;
import java.util.Objects;

import me.shouheng.compress.Compress;
import me.shouheng.compress.listener.CompressListener;
import me.shouheng.compress.strategy.Strategies;

public class CarLicenseOcrMethod {
    /**
     * Used for path lookups, the cache directory, and both binding and unbinding, so the same
     * Activity must serve the whole run.
     */
    private Activity mActivity;
    private CarLicenseOcrResultCallback mCarLicenseOcrResultCallback;
    /**
     * Result of bindService; unregister unbinds only while this is true and then clears it.
     */
    private boolean isConnectedToService;
    private RecogService.MyBinder recogBinder;

    /**
     * Init status reported by the binder; 0 means the SDK is ready, and any other value is copied
     * into nRet.
     */
    private int iInitPlateIDSDK = -1;
    private ServiceConnection mServiceConnection;
    /**
     * Status of the current recognition: -1 before a run and 0 on success. getResult posts null
     * whenever it is non-zero.
     */
    private int nRet = -1;

    //识别所需要的参数
    private int imageHeight;
    /**
     * Width and height from a bounds-only decode; passed to the recognizer and checked again
     * against the 4096 limit after compression.
     */
    private int imageWidth;

    /**
     * The file the recognizer reads: the resolved input or its compressed copy. startOcr's
     * parameter of the same name shadows it, so this field is set only by the explicit
     * this.imagePath assignment.
     */
    private String imagePath;
    // True once imagePath points at a compressed copy made by this class.
    private boolean isCompressedCopy;

    /**
     * Rebuilt by each startOcr and set to null by dispose, after which setResult does nothing.
     */
    private Handler mResultHandler;

    /**
     * The caller's thread needs a Looper, because initResultHandler uses the no-argument Handler
     * constructor. Every outcome ends in exactly one posted result, null for bad input, unless
     * dispose runs first or an exception is caught below.
     */
    public void startOcr(String imagePath, Activity mActivity,
                         CarLicenseOcrResultCallback mCarLicenseOcrResultCallback) {
        this.mActivity = mActivity;
        this.mCarLicenseOcrResultCallback = mCarLicenseOcrResultCallback;

        // Static field on RecogService, reset on every call before the service is bound.
        RecogService.recogModel = 0;
        File imageFile = null;

        // A blank path skips all three lookups, so imageFile stays null and an empty result is
        // posted.
        if (!StringUtils.isBlank(imagePath)) {
            Log.e("TYTTT", "" + imagePath);

            // Absolute paths are tried directly. A missing or zero-length file falls through to
            // the URI lookups.
            if (imagePath.startsWith("/")) {
                try {
                    imageFile = new File(imagePath);
                    if (!imageFile.exists() || imageFile.length() < 1) {
                        imageFile = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    imageFile = null;
                }
            }
            if (imageFile == null) {
                try {
                    // Second attempt: parse the string as a URI and let FileUtils.getPath map it
                    // to a file. Parse and lookup errors are swallowed and leave imageFile null.
                    String filePath = FileUtils.getPath(mActivity, Uri.parse(imagePath));
                    if (!StringUtils.isBlank(filePath)) {
                        imageFile = new File(filePath);
                        if (!imageFile.exists() || imageFile.length() < 1) {
                            imageFile = null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    imageFile = null;
                }
            }
            // Last attempt, only for strings starting with "content" in any case: query the
            // provider's data column directly.
            if (imageFile == null && (imagePath.toLowerCase().startsWith("content"))) {
                try {
                    String filePath = FileUtils.getDataColumn(mActivity, Uri.parse(imagePath), null, null);
                    if (!StringUtils.isBlank(filePath)) {
                        imageFile = new File(filePath);
                        if (!imageFile.exists() || imageFile.length() < 1) {
                            imageFile = null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    imageFile = null;
                }
            }
        }

        // Created before the validity check so that the empty result below can still reach the
        // callback.
        initResultHandler();

        //如果文件不存在或图片违法则直接退出
        if (this.mActivity == null || imageFile == null || !imageFile.exists()) {
            Log.e("CarLicenseOcrMethod", "1");
            //不存在则返回一个空的结果
            setResult(null);
            return;
        }

        // The ServiceConnection must exist before onCompressFinished passes it to bindService.
        init();

        Log.e("CarLicenseOcrMethod", "2");
        try {
            //识别器除了进行普通的识别还需要传入其他两个必传参数;
            //1、图片宽高、2、图片数据源
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decoding fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            //此时返回bm为空
            imagePath = imageFile.getAbsolutePath();
            BitmapFactory.decodeFile(imagePath, options);
            imageHeight = options.outHeight;
            imageWidth = options.outWidth;
            this.imagePath = imagePath;
            // Reset on each call so that a copy flag left over from an earlier run does not mark
            // the user's file for deletion.
            isCompressedCopy = false;

            // Example: a 5000x3000 photo is compressed first, while a 4000x3000 one goes straight
            // to recognition.
            if (imageHeight > 4096 || imageWidth > 4096) {
                doCompress(imagePath);
            } else {
                onCompressFinished();
            }
            Log.e("CarLicenseOcrMethod", "4");
        } catch (Exception e) {
            Log.e("CarLicenseOcrMethod", "3");
            e.printStackTrace();
        }

    }


    /**
     * Writes a quality-50 RGB_565 copy, at most 1024 pixels per side, into the external cache
     * directory. Every outcome ends in onCompressFinished, including a missing cache directory or
     * a compression error.
     */
    private void doCompress(String filePath) {

        String compressPath;
        try {

            // getExternalCacheDir can return null when shared storage is unavailable;
            // requireNonNull turns that into the caught exception.
            compressPath = Objects.requireNonNull(mActivity.getExternalCacheDir()).getPath();
            Log.e("CarLicenseOcrMethod", "7");
        } catch (Exception ex) {
            Log.e("CarLicenseOcrMethod", "5");

            onCompressFinished();

            return;
        }

        if (StringUtils.isBlank(compressPath)) {
            onCompressFinished();
            Log.e("CarLicenseOcrMethod", "6");
            return;
        }

        Compress.with(mActivity, new File(filePath))
                .setTargetDir(compressPath)
                .setQuality(50)
                .setCompressListener(new CompressListener() {
                    @Override
                    public void onStart() {
                        //压缩开始前调用，可以在方法内启动 loading UI
                    }

                    @Override
                    public void onSuccess(File resultFile) {
                        // A missing copy leaves the original oversized dimensions in place, so
                        // onCompressFinished rejects the image.
                        if (resultFile == null || !resultFile.exists()) {
                            //压缩结束后调用，可以在方法内停止 loading UI
                            onCompressFinished();
                        } else {

                            // Bounds are read again from the copy so the recognizer gets the
                            // compressed width and height.
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            //此时返回bm为空
                            BitmapFactory.decodeFile(resultFile.getAbsolutePath(), options);
                            imageHeight = options.outHeight;
                            imageWidth = options.outWidth;

                            imagePath = resultFile.getAbsolutePath();
                            isCompressedCopy = true;

                            onCompressFinished();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        //压缩过程出错时调用
                        Log.e("CarLicenseOcrMethod", "6");

                        Log.e("CarLicenseOcrMethod", "" + e.getMessage());
                        onCompressFinished();
                    }
                })
                .strategy(Strategies.compressor())
                .setConfig(Bitmap.Config.RGB_565)
                .setMaxHeight(1024.0f)
                .setMaxWidth(1024.0f)
                .setScaleMode(1)
                .launch();

    }

    /**
     * Example: compressing a 5000x3000 image failed, so 5000 still exceeds 4096, null is posted,
     * and the service is never bound.
     */
    private void onCompressFinished() {
        if (imageHeight > 4096 || imageWidth > 4096) {
            setResult(null);
            Log.e("TAG", "IMAGE TO BIG");
        } else {
            Log.e("TAG", imageWidth + "," + imageHeight);

            // Only a compressed copy is renamed. For /c/a.jpeg, dropping the last four characters
            // leaves /c/a., and appending jpg gives /c/a.jpg. If renameFile fails, the old path is
            // kept.
            if (isCompressedCopy && imagePath.toLowerCase().endsWith(".jpeg")) {
                if (renameFile(imagePath, imagePath.substring(0, imagePath.length() - 4) + "jpg")) {
                    imagePath = imagePath.substring(0, imagePath.length() - 4) + "jpg";
                }
                Log.e("TAG", imagePath);
            }

            // BIND_AUTO_CREATE starts the service if needed; recognition continues in
            // onServiceConnected.
            Intent intent = new Intent(mActivity.getApplicationContext(),
                    RecogService.class);
            isConnectedToService = mActivity.bindService(intent,
                    mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private void init() {
        // A disconnect only drops the connection reference, which then makes dispose skip
        // unbinding.
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mServiceConnection = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                startDecode(service);
            }
        };
    }

    /**
     * Recognition runs on its own thread, so the binder calls stay off the main thread, where
     * onServiceConnected is delivered.
     */
    private void startDecode(IBinder service) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                recogBinder = (RecogService.MyBinder) service;
                iInitPlateIDSDK = recogBinder.getInitPlateIDSDK();
                // A failed init becomes nRet, so getResult posts null and deletes any compressed
                // copy.
                if (iInitPlateIDSDK != 0) {
                    Log.e("TAG", "INIT FAILED");

                    nRet = iInitPlateIDSDK;

                    String[] arg_result = new String[1];
                    arg_result[0] = "" + iInitPlateIDSDK;
                    getResult(arg_result);
                } else {
                    PlateCfgParameter mPlateCfgParam = new PlateCfgParameter();

                    mPlateCfgParam.nOCR_Th = 5;        // ocr阈值
                    mPlateCfgParam.nPlateLocate_Th = 5;// 车牌定位阈值
                    mPlateCfgParam.szProvince = "";  // 限制识别车牌


                    mPlateCfgParam.individual = 0;      //蓝牌个人车辆牌照
                    mPlateCfgParam.tworowyellow = 2;    //黄色二行牌照
                    mPlateCfgParam.armpolice = 4;       //武警
                    mPlateCfgParam.tworowarmy = 6;      //双行军队牌照
                    mPlateCfgParam.tractor = 8;        //所有拖拉机牌照
                    mPlateCfgParam.embassy = 12;       //所有大使馆牌照 使馆编号 BF
                    mPlateCfgParam.armpolice2 = 16;      //武警牌照

                    mPlateCfgParam.consulate = 22;//领事 D0-D9, DF
                    mPlateCfgParam.newEnergy = 24;//新能源车牌


                    // The configuration is set before doRecogDetail, which reads the file at
                    // imagePath with the measured dimensions.
                    recogBinder.setRecogArgu(mPlateCfgParam, 0);
                    PlateRecognitionParameter mPlateRecognitionParam = new PlateRecognitionParameter();
                    mPlateRecognitionParam.height = imageHeight; // 图片的高
                    mPlateRecognitionParam.width = imageWidth;   // 图片的宽
                    mPlateRecognitionParam.pic = imagePath;// 图片文件路径
                    mPlateRecognitionParam.devCode = "YOUR_DEV_CODE";
                    String[] arg_result = recogBinder.doRecogDetail(mPlateRecognitionParam);
                    // The binder's status, not the returned array, decides success. Any non-zero
                    // value replaces the array with the code, and getResult then posts null.
                    nRet = recogBinder.getnRet();

                    if (nRet != 0) {
                        arg_result = new String[1];
                        arg_result[0] = "" + nRet;
                        getResult(arg_result);
                    } else {
                        getResult(arg_result);
                    }
                }

                // Unbinds after every run, success or failure, once the worker has finished with
                // the binder.
                if (mActivity != null && recogBinder != null && isConnectedToService) {
                    unregister();
                }
            }
        };
        new Thread(runnable).start();
    }

    // 识别结果
    private void getResult(String[] arg_result) {
        // imagePath is the compressed copy when compression ran, otherwise the path given to
        // startOcr. Only a compressed copy made here is deleted.
        if (isCompressedCopy) {
            deleteFile(imagePath);
        }

        // Stays null when the first result string is blank, which the callback reports as status
        // false.
        String plateStr = null;

        if (nRet != 0) {
            Log.e("TAG", "RECT NOT ZERO >>" + nRet);
            setResult(null);
            return;
        }

        if (!StringUtils.isBlank(arg_result[0])) {

            // Keeps only the text before the first semicolon; for example, "X;Y" gives "X".
            plateStr = arg_result[0].split(";")[0];
        }
        Log.e("TAG", plateStr + "");

        setResult(plateStr);
        // Reset after a successful delivery so the next run starts from the not-yet-run value.
        nRet = -1;
    }

    /**
     * Unbinds if still connected, drops the callback and removes queued messages. Any later
     * setResult then finds a null handler and returns.
     */
    public void dispose() {

        if (recogBinder != null && mActivity != null && mServiceConnection != null && isConnectedToService) {
            unregister();
        }

        mCarLicenseOcrResultCallback = null;

        if (mResultHandler != null) {
            try {
                mResultHandler.removeCallbacksAndMessages(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mResultHandler = null;
        }
    }

    /**
     * Synchronized so the worker thread and dispose cannot both unbind. The flag is cleared even
     * when unbindService throws.
     */
    private void unregister() {
        synchronized (this) {
            if (isConnectedToService) {
                synchronized (this) {
                    try {
                        mActivity.unbindService(mServiceConnection);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    isConnectedToService = false;
                }

            }

        }
    }

    /**
     * Returns false for an empty path or a missing source file; otherwise returns File.renameTo's
     * own result.
     */
    private boolean renameFile(String resFilePath, String newFilePath) {
        if (TextUtils.isEmpty(resFilePath))
            return false;
        if (TextUtils.isEmpty(newFilePath))
            return false;
        File resFile = new File(resFilePath);
        if (!resFile.exists())
            return false;
        File newFile = new File(newFilePath);
        return resFile.renameTo(newFile);
    }

    /**
     * 文件删除
     *
     * @param filePath File Path
     */
    private void deleteFile(final String filePath) {

        // Empty paths and files that no longer exist are ignored.
        if (TextUtils.isEmpty(filePath)) return;
        if (TextUtils.isEmpty(filePath)) return;
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }

        try {
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces any handler from an earlier call and drops its pending messages. The no-argument
     * Handler binds to the calling thread's Looper, so the callback runs on startOcr's thread.
     */
    private void initResultHandler() {
        if (mResultHandler != null) {
            mResultHandler.removeCallbacksAndMessages(null);
            mResultHandler = null;
        }
        mResultHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only what 1, which setResult sends, is handled. status is true only for a
                // non-blank plate.
                switch (msg.what) {
                    case 1:
                        String plateStr = (String) msg.obj;

                        if (mCarLicenseOcrResultCallback != null) {
                            mCarLicenseOcrResultCallback.onResult(!StringUtils.isBlank(plateStr), plateStr);
                        }

                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void setResult(String plateStr) {
        // 已释放时不再投递结果
        Handler handler = mResultHandler;
        if (handler == null) {
            return;
        }
        Message msg = new Message();
        msg.what = 1;
        msg.obj = plateStr;
        handler.sendMessage(msg);
    }

    /**
     * status is false for every empty result, including bad input, oversized images and recognizer
     * errors.
     */
    public interface CarLicenseOcrResultCallback {
        void onResult(boolean status, String str);
    }
}
