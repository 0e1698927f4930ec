package com.jalnetro.market.view.show.bean.upload;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SellerShowPostBean implements Serializable {
    /**
     * "content": "内容",
     * "carBrandId": "1",
     * "carBrandName": "品牌",
     * "carSeriesId": "1",
     * "carSeriesName": "车型",
     * "tyreSpecName": "规格",
     * "tyreSn": "型",
     * "photoUrlList": [
     * "http://"
     * ]
     */

    public String content;
    public String carBrandId;
    public String carBrandName;
    public String carSeriesId;
    public String carSeriesName;
    public String tyreSpecName;
    public String tyreSn;
    public List<String> photoUrlList;
    /**
     * The show's type label (e.g. "LT", "BY"); the post screen sets it from the chosen type button.
     */
    public String label;

    /**
     * Holds the draft's state next to the fields that are sent; the constructor always sets it,
     * together with an empty photo list.
     */
    public SaveData saveData;

    public SellerShowPostBean() {
        photoUrlList = new ArrayList<>();
        saveData = new SaveData();
    }

    public static class TireAndCarInfo implements Serializable {
        public String carBrandId;          //品牌id
        public String carBrandName;        //品牌名称

        public String carModelId;         //车型id
        public String carModelName;       //车型名称

        public String tireSpecName;        //轮胎规格
        public String tireSn;             //轮胎型号
    }

    public static class PhotoInfo implements Serializable {
        public String path;           //展示秀在相册中的本地图片
        public String url;            //展示秀的网络图片
    }

    /**
     * Stays Serializable so the whole post bean can be serialized; any type added as a field here
     * must be Serializable too.
     */
    public static class SaveData implements Serializable {
        public TireAndCarInfo receivedIntentTireAndCarInfo;//存放Activity传递的信息
        /**
         * Not initialized here, so this stays null until something assigns it.
         */
        public List<PhotoInfo> uploadedPhotoUrlList;
        public String content;
    }
}
