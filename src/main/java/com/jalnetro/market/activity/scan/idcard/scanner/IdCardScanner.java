/*
 * Turns camera preview frames into ID card data. Each NV21 frame is compressed to JPEG, decoded,
 * cropped to a centered square and handed to the predictor. Its text blocks are normalized and
 * parsed into one shared IdCardResult: name and ID number for the front side, validity dates for
 * the back. The image is rotated and saved to a cache folder by the first block that fills a field
 * while no image path is set. The isDetecting flag keeps one frame in flight and stays set after a
 * valid result is delivered, so later frames are ignored.
 */
package com.jalnetro.market.activity.scan.idcard.scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Vibrator;
import android.util.Log;

import com.github.liuyueyi.quick.transfer.ChineseUtils;
import com.github.liuyueyi.quick.transfer.constants.TransType;
import com.jalnetro.market.activity.scan.idcard.model.IdCardResult;
import com.jalnetro.plugins.original.JalnetroPlugin;
import com.jalnetro.plugins.original.utils.IDCardUtils;

import gov.lanrario.lunzi.util.LanrarioMD5Utils;
import com.jalnetro.market.base.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import m.ai.orc.Predictor;
import m.ai.orc.TextBlock;

public class IdCardScanner implements Camera.PreviewCallback {

    private Predictor predictor;
    private Context mContext;

    private OnIdCardFoundListener mCallback;
    /**
     * Set while a frame is processed and cleared whenever a frame is dropped or yields no valid
     * result. It stays set once a valid result reaches the listener, which halts further
     * detection.
     */
    private boolean isDetecting = false;

    private Pattern idNumberPattern;
    private Pattern idDatePattern;
    private Pattern idDateEndlessPattern;
    private Pattern idDatePatternNoPoint;
    private Pattern idDateEndlessPatternNoPoint;
    /**
     * Construction time; detectBarcode discards frames that arrive within 3000 ms of it.
     */
    private long beginTimestamp;
    /**
     * When false, the listener is also called after every attempt that ends without a valid
     * result.
     */
    private boolean isFromScan;
    private boolean isIdFront;


    /**
     * One instance reused across frames and passed to the listener; clear() runs on it before each
     * attempt is parsed.
     */
    private IdCardResult idCardResult;

    public IdCardScanner(Context context,boolean isFromScan,boolean isIdFront) {

        this.mContext = context;
        this.beginTimestamp = System.currentTimeMillis();
        this.isFromScan = isFromScan;
        this.isIdFront = isIdFront;
        idCardResult = new IdCardResult();

        predictor = JalnetroPlugin.getPredictor();

        // Eighteen characters, 17 digits then a digit or X, matched after every other character
        // has been removed.
        idNumberPattern = Pattern.compile("[0-9]{17}[0-9X]");
        // 有效期限日期
        idDatePattern = Pattern.compile("[1-2][0-9]{3}\\.[0-1][0-9]\\.[0-3][0-9]-[1-2][0-9]{3}\\.[0-1][0-9]\\.[0-3][0-9]");
        // One dotted date such as 2015.03.01, used when the back reads as long-term; the NoPoint
        // variants match the same shapes without dots, as 20150301 or 20150301-20250301.
        idDateEndlessPattern = Pattern.compile("[1-2][0-9]{3}\\.[0-1][0-9]\\.[0-3][0-9]");
        idDatePatternNoPoint = Pattern.compile("[1-2][0-9]{3}[0-1][0-9][0-3][0-9]-[1-2][0-9]{3}[0-1][0-9][0-3][0-9]");
        idDateEndlessPatternNoPoint = Pattern.compile("[1-2][0-9]{3}[0-1][0-9][0-3][0-9]");
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Drops frames while a previous one is still being recognized.
        if (isDetecting) {
            return;
        }
        isDetecting = true;

        // Assumes NV21 preview data; the JPEG bytes are then decoded to a Bitmap.
        byte[] datas = formatFrame(data, camera);
        Bitmap source = BitmapFactory.decodeByteArray(datas, 0, datas.length);

        Bitmap result = centerSquareScaleBitmap(source);
        if (result == null) {
            isDetecting = false;
            return;
        }
        source.recycle();
        detectBarcode(result);
    }

    /**
     * Compresses the whole frame, sized from the camera's current preview size, to JPEG at quality
     * 80.
     */
    private byte[] formatFrame(byte[] frame, Camera camera) {
        // if preview format is NV21
        Camera.Size size = camera.getParameters().getPreviewSize();
        int width = size.width;
        int height = size.height;
        YuvImage newImage = new YuvImage(frame, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Rect rect = new Rect(0, 0, width, height);
        newImage.compressToJpeg(rect, 80, stream);
        return stream.toByteArray();
    }

    /**
     * 识别身份证方法
     *
     * @param source 需要检测的图片
     */
    public void detectBarcode(final Bitmap source) {

        // Warm-up window: for three seconds after construction each frame is recycled and
        // detection re-armed without recognition.
        if (System.currentTimeMillis() - beginTimestamp < 3000) {
            source.recycle();
            isDetecting = false;
            return;
        }

        idCardResult.clear();

        try {
            predictor.predict(source,result -> {

                boolean barcodeFound = false;

                for (TextBlock t : result) {

                    if (t == null || t.text == null || t.text.isEmpty()) continue;

                    Log.e("TAGScan", t.text);

                    // Stops reading blocks once isValid reports the chosen side complete, so no
                    // further text is parsed.
                    if (idCardResult.isValid(isIdFront)) break;

                    if (isIdFront) {
                        // 检查身份证正面
                        checkIdFront(t.text, source);
                    } else {
                        // 检查身份证反面
                        checkIdBack(t.text, source);
                    }
                }

                // Recycled only after every block is checked, because checkIdFront and checkIdBack
                // may save this bitmap to disk.
                source.recycle();

                // isDetecting stays true on this path, so onPreviewFrame ignores every later
                // frame.
                if (idCardResult.isValid(isIdFront)) {
                    barcodeFound = true;
                    vibrate();
                    mCallback.onIdCardFound(idCardResult);
                }

                if (!barcodeFound) {
                    isDetecting = false;
                    // With isFromScan true the listener hears nothing here and the next frame is
                    // tried; otherwise it receives the incomplete result.
                    if (!isFromScan) {
                        mCallback.onIdCardFound(idCardResult);
                    }
                }

            });
        } catch (Exception e) {
            // If predict throws, the bitmap is freed, detection is re-armed and the listener still
            // receives the result, whatever it holds.
            source.recycle();
            isDetecting = false;
            mCallback.onIdCardFound(idCardResult);
        }

    }

    // 设置身份证识别成功回调
    public void setOnVinFoundListener(OnIdCardFoundListener listener) {
        this.mCallback = listener;
    }

    /**
     * Scan successfully, make your phone vibrate
     */
    private void vibrate() {
        // Vibrates for 500 ms, only when the device reports a vibrator.
        Vibrator vibrator = (Vibrator) mContext.getSystemService(
                Context.VIBRATOR_SERVICE);
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(500);
        }
    }

    // 身份证识别成功回调
    public interface OnIdCardFoundListener {
        void onIdCardFound(IdCardResult result);
    }

    // 检查身份证正面
    private void checkIdFront(String recognizerInfo, Bitmap source) {

        String info = recognizerInfo;

        info = info.replaceAll(" ", "").replaceAll("O", "0").replaceAll("I", "1").replaceAll("Q", "0");
        info = info.replace("\r\n", "").replace("\n", "");

        boolean saveImage = false;

        // 姓名
        if (!saveImage && info.startsWith("姓名")) {
            // Drops the two-character label; the rest must be 2 to 19 characters and must not
            // contain the gender label text.
            String name = info.substring(2).trim();
            // 姓名不为空
            if (!StringUtils.isEmpty(name) && name.length() < 20 && name.length() > 1 && !name.contains("性别男") && !name.contains("性别女")) {
                String nameRet;
                // A trailing comma or period counts as noise and every such mark is removed;
                // otherwise each becomes a middle dot, so 张.三 becomes 张·三.
                if (!name.endsWith(",")) {
                    nameRet = name.replaceAll(",", "·");
                } else {
                    nameRet = name.replaceAll(",", "");
                }

                if (!nameRet.endsWith(".")) {
                    nameRet = nameRet.replaceAll("\\.", "·");
                } else {
                    nameRet = nameRet.replaceAll("\\.", "");
                }

                try {
                    // If conversion fails the unconverted text is kept.
                    nameRet = ChineseUtils.transfer(nameRet, TransType.TRADITIONAL_TO_SIMPLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Keeps only CJK ideographs from U+4E00 to U+9FA5 and the middle dot, then
                // rechecks the 2 to 19 length because letters, digits and punctuation are gone.
                name = nameRet.replaceAll("[^\\u4e00-\\u9fa5\\·]", "");
                if (name.length() > 1 && name.length() < 20) {
                    idCardResult.setName(name);
                    saveImage = true;
                }
            }
        }

        // Fallback when the label is misread: text starting with the second label character, or
        // having it at index 1, keeps what follows its first occurrence, so X名李四 yields 李四; the
        // same clean-up follows.
        if (!saveImage && (info.startsWith("名") || (info.length() > 2 && info.charAt(1) == '名'))) {
            String name = info.substring(info.indexOf("名") + 1);
            // 姓名不为空
            name = name.trim();
            if (!StringUtils.isEmpty(name) && name.length() < 20 && name.length() > 1 && !name.contains("性别男") && !name.contains("性别女")) {
                String nameRet;
                if (!name.endsWith(",")) {
                    nameRet = name.replaceAll(",", "·");
                } else {
                    nameRet = name.replaceAll(",", "");
                }

                if (!nameRet.endsWith(".")) {
                    nameRet = nameRet.replaceAll("\\.", "·");
                } else {
                    nameRet = nameRet.replaceAll("\\.", "");
                }

                try {
                    nameRet = ChineseUtils.transfer(nameRet, TransType.TRADITIONAL_TO_SIMPLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                name = nameRet.replaceAll("[^\\u4e00-\\u9fa5\\·]", "");
                if (name.length() > 1 && name.length() < 20) {
                    idCardResult.setName(name);
                    saveImage = true;
                }
            }
        }

        // 身份证号
        if (StringUtils.isEmpty(idCardResult.getIdNumber())) {
            // 先去除所有非(数字和大写X)
            String numberInfo = info.toUpperCase().replaceAll("[^0-9X]", "");
            // find walks non-overlapping 18-character runs; the first one accepted by
            // IDCardUtils.isIDCard is stored and later runs are ignored.
            Matcher m = idNumberPattern.matcher(numberInfo);
            while (m.find()) {
                String idNumber = m.group();
                if (IDCardUtils.isIDCard(idNumber, true)) {
                    idCardResult.setIdNumber(idNumber.toUpperCase());
                    saveImage = true;
                    break;
                }
            }
        }

        // Saves only when this block filled a field and no image is set for the current result;
        // the file is named by the MD5 of the current time in milliseconds.
        if (saveImage && StringUtils.isEmpty(idCardResult.getImagePath())) {

            // 保存图片
            String imageName = LanrarioMD5Utils.getMD5(String.valueOf(System.currentTimeMillis())) + ".jpg";
            // Prefers the external cache directory and falls back to the internal app cache when
            // it is null or does not exist.
            File filesDir = mContext.getExternalCacheDir();
            if (filesDir != null) {
                if (!filesDir.exists()) {
                    filesDir = mContext.getApplicationContext().getCacheDir();
                }
            } else {
                filesDir = mContext.getApplicationContext().getCacheDir();
            }

            File folerFile = new File(filesDir.getAbsolutePath(), "IdCardImage");
            if (!folerFile.exists()) {
                folerFile.mkdirs();
            }

            // The stored path is null if rotation or writing failed.
            idCardResult.setImagePath(saveBitmapToFile(folerFile.getPath(), source, imageName));

        }
    }

    // 检查身份证反面
    private void checkIdBack(String recognizerInfo, Bitmap source){

        String info = recognizerInfo;

        info = info.replaceAll(" ", "").replaceAll("O", "0").replaceAll("I", "1").replaceAll("Q", "0");
        info = info.replace("\r\n", "").replace("\n", "");
        // Em dashes and underscores become hyphens so the date-range patterns can match.
        info = info.replace("\u2014", "-").replace("_", "-");

        boolean saveImage = false;

        // 有效期限
        if (info.contains("长期") || idCardResult.isEndless()) {
            // Once long-term is seen it stays set, so later blocks in this attempt are parsed for
            // a single start date only.
            idCardResult.setEndless(true);
            // Tries dotted dates first: 2015.03.01 becomes 20150301, while 2015.13.01 matches the
            // regex but fails isValidDate and the search moves on.
            Matcher m = idDateEndlessPattern.matcher(info.toUpperCase());
            while (m.find()) {
                String date = m.group().replaceAll("\\.", "");
                if (isValidDate(date)) {
                    saveImage = true;
                    idCardResult.setBeginDate(date);
                    break;
                }
            }

            if (!saveImage) {
                // Fallback for text read without dots: strips every dot and matches eight-digit
                // runs.
                String noPointInfo = info.replace(".", "");
                m = idDateEndlessPatternNoPoint.matcher(noPointInfo.toUpperCase());
                while (m.find()) {
                    String date = m.group();
                    if (isValidDate(date)) {
                        saveImage = true;
                        idCardResult.setBeginDate(date);
                        break;
                    }
                }
            }

        } else {
            Matcher m = idDatePattern.matcher(info.toUpperCase());
            while (m.find()) {
                String date = m.group().replaceAll("\\.", "");
                // Splits at the hyphen, so 20150301-20250301 gives begin 20150301 and end
                // 20250301; both must be real calendar dates.
                String beginDate = date.substring(0, date.indexOf("-"));
                String endDate = date.substring(date.indexOf("-") + 1);
                if (isValidDate(beginDate) && isValidDate(endDate)) {
                    saveImage = true;
                    idCardResult.setBeginDate(beginDate);
                    idCardResult.setEndDate(endDate);
                    break;
                }
            }

            if (!saveImage) {
                // Same range search, run on the text with every dot removed.
                String noPointInfo = info.replace(".", "");
                m = idDatePatternNoPoint.matcher(noPointInfo.toUpperCase());
                while (m.find()) {
                    String date = m.group();
                    String beginDate = date.substring(0, date.indexOf("-"));
                    String endDate = date.substring(date.indexOf("-") + 1);
                    if (isValidDate(beginDate)) {
                        saveImage = true;
                        idCardResult.setBeginDate(beginDate);
                        idCardResult.setEndDate(endDate);
                        break;
                    }
                }
            }
        }

        // Saved under the same naming and folder rules as the front side.
        if (saveImage && StringUtils.isEmpty(idCardResult.getImagePath())) {
            // 保存图片
            String imageName = LanrarioMD5Utils.getMD5(String.valueOf(System.currentTimeMillis())) + ".jpg";
            File filesDir = mContext.getExternalCacheDir();
            if (filesDir != null) {
                if (!filesDir.exists()) {
                    filesDir = mContext.getApplicationContext().getCacheDir();
                }
            } else {
                filesDir = mContext.getApplicationContext().getCacheDir();
            }

            File folerFile = new File(filesDir.getAbsolutePath(), "IdCardImage");
            if (!folerFile.exists()) {
                folerFile.mkdirs();
            }

            idCardResult.setImagePath(saveBitmapToFile(folerFile.getPath(), source, imageName));
        }
    }

    /**
     * 保存bitmap到本地
     */
    private String saveBitmapToFile(String parent, Bitmap bitmap, String bitName) {

        // Writes a copy rotated by 90 degrees as JPEG at quality 90, leaves the caller's bitmap
        // intact and recycles the copy afterwards. Returns the path only if the file exists,
        // otherwise null.
        File file = new File(parent, bitName);
        FileOutputStream fileOutputStream = null;
        Bitmap ret = rotateBitmap(bitmap, 90);

        if(ret == null) {
            return null;
        }

        try {
            fileOutputStream = new FileOutputStream(file);
            ret.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ret.recycle();
        if (file.exists()) {
            return file.getPath();
        }
        return null;
    }

    public Bitmap rotateBitmap(Bitmap bitmap, int rotate) {
        // Null passes through; otherwise a filtered bitmap rotated by the given degrees is
        // returned and the input is not recycled.
        if (bitmap == null) return bitmap;
        Matrix m = new Matrix();
        m.postRotate(rotate);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        return bitmap;
    }

    /**
     * 日期校验
     */
    public static boolean isValidDate(String str) {
        // Accepts only strings whose trimmed length is 8 and that parse as yyyyMMdd with lenient
        // parsing off, so 20230230 is rejected instead of rolling into March.
        if (str == null)
            return false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        if (str.trim().length() != sdf.toPattern().length()) {
            return false;
        }
        sdf.setLenient(false);
        try {
            sdf.parse(str.trim());
        } catch (ParseException e) {
            Log.e("TAGE", e.getMessage());
            return false;
        }
        return true;
    }


    /**
     * 居中裁剪为正方形
     */
    private Bitmap centerSquareScaleBitmap(Bitmap bitmap) {
        Bitmap ret;
        if (bitmap.getWidth() >= bitmap.getHeight()) {
            // A 1280x720 frame gives a 720x720 square starting at x = 640 - 360 = 280; the else
            // branch crops portrait frames the same way along y.
            ret = Bitmap.createBitmap(bitmap, bitmap.getWidth() / 2 - bitmap.getHeight() / 2, 0, bitmap.getHeight(), bitmap.getHeight());
        } else {
            ret = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() / 2 - bitmap.getWidth() / 2, bitmap.getWidth(), bitmap.getWidth());
        }
        return ret;
    }
}
