/*
 * Holds the three photos needed for a tire patch, each with a local path and an uploaded URL.
 * getErrorString checks them in a fixed order: car, then barcode, then DOT. It returns the message
 * for the first photo without an uploaded URL, or null when all three have one.
 */
package com.jalnetro.market.view.tire.installandpatch.bean;

import com.jalnetro.market.common.utils.StringUtils;

import java.io.Serializable;

/**
 * 我要补胎：待上传图片信息
 */

public class UploadPicInfo implements Serializable {
    public Data carPhoto = new Data();
    public Data tireCodePhoto = new Data();
    public Data tireDotPhoto = new Data();

    /**
     * Only the first missing photo is reported. For example, with the car uploaded and both
     * barcode and DOT blank, it returns the barcode message; null means the photos are ready.
     */
    public String getErrorString() {
        if (StringUtils.isBlank(carPhoto.uploadedPhotoURL)) {
            return "请先上传车尾部照片";
        }
        else if (StringUtils.isBlank(tireCodePhoto.uploadedPhotoURL)) {
            return "请先上传轮胎条形码照片";
        }
        else if (StringUtils.isBlank(tireDotPhoto.uploadedPhotoURL)) {
            return "请先上传轮胎DOT照片";
        }
        else {
            return null;
        }
    }

    public static class Data implements Serializable {
        public String uploadPhotoLocalPath;/*本地图片路径*/
        public String uploadedPhotoURL;/*已上传成功图片的URL*/
    }
}
