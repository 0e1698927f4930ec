/*
 * Drives the final step of a tire stock-out that starts from a service order. It collects the
 * customer, car model, car photo and scanned tire codes, submits them, and then polls the server
 * until the stock-out is settled. The car photo goes through the picture selector and is uploaded,
 * and its server path is kept so that a replaced or failed photo triggers a delete of the old one.
 * Submission groups the codes by tire number into one JSON payload, and the returned stock-out
 * number goes to a handler that schedules status checks with growing delays. Polling ends on
 * success, total failure, a rejected response or a 30-second timeout. A location lookup can also
 * prefill plate data from the device's province and city.
 */
package com.jalnetro.market.deprecated.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.BaseGsonFormat;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireWarehouseConfirmBeanVersionTwo;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireWarehouseResultBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireWarehouseScanCodeSubmitCodesResultBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireWarehouseScanCodeTireInfoBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireWarehouseUploadCarPhotoResponseBean;
import com.jalnetro.market.bean.IntentData.TireWarehouseCustomer;
import com.jalnetro.market.bean.IntentData.TireWarehouseTireListData;
import com.jalnetro.market.bean.parser.GsonAssetsNativeCarNumberProvinceLetterDataParse;
import com.jalnetro.market.common.utils.FileUtils;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.MultipartRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.activity.BaseActivity;
import com.jalnetro.market.view.activity.SelectCarBrandActivity;
import com.jalnetro.market.view.activity.TireWarehouseRecordDetailActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply the screen: they provide the total price, save form input into
 * mTireWarehouseCustomer, refresh the car-model view after a selection, and show the plate data
 * found from location. They must also set mTireWarehouseCustomer, orderSN and codeData before a
 * car-model result arrives or a stock-out is confirmed, since those paths read them without null
 * checks.
 */
@Deprecated //已弃用
public abstract class DTireWarehouseInputCustomerInfoAndComfirmFromServiceOrderController extends BaseActivity {

    /**
     * True from the moment a stock-out is submitted until the flow ends; comfirmStockOut reads it
     * to refuse a second submit.
     */
    private boolean isComfirmingDataToServer;
    /**
     * Set once the camera has been launched without an exception; nothing here clears it again.
     */
    protected boolean hasJumpedToTakePhoto;
    /**
     * Customer form values; the car-model result writes into it, and the submit copies name,
     * phone, plate, brand and engine ids from it.
     */
    protected TireWarehouseCustomer mTireWarehouseCustomer;
    protected View selectCustomerLinearLayout;
    /**
     * Created with the activity and reused for every submit; setSn resets its timing each time a
     * new stock-out number arrives.
     */
    private PollHandler pollToGetResultHandler = new PollHandler(this);
    /**
     * Server path of the last uploaded car photo, sent as carImage and deleted on the server when
     * a new photo replaces it.
     */
    protected String uploadedCarPhotoURL;
    /**
     * Service-order number, sent as orderSn in the submit payload.
     */
    protected String orderSN;
    /**
     * Local file of the uploaded photo, passed back to the scan screen when all codes fail.
     */
    protected String uploadPhotoLocalPath;
    /**
     * Scanned tire codes; codeList is both the source of the submit payload and what is returned,
     * marked failed, when every code is rejected.
     */
    protected TireWarehouseTireListData codeData;



    /**
     * Request code used only to route the brand selector's result in onActivityResult.
     */
    protected static final int REQUEST_CODE_SELECT_CAR_MODEL = 1980;
    /**
     * Opens the car brand selector; its name and id come back through onActivityResult under
     * REQUEST_CODE_SELECT_CAR_MODEL.
     */
    protected void toSelectCarType(View v) {
        Intent mIntent = new Intent(this, SelectCarBrandActivity.class);
        startActivityForResult(mIntent, REQUEST_CODE_SELECT_CAR_MODEL);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SELECT_CAR_MODEL:


                // The result code is not checked here, so any non-null Intent overwrites the model
                // whatever the result code; a null Intent leaves the customer unchanged.
                if(data==null){

                }else{
                    mTireWarehouseCustomer.models = data.getStringExtra("name");
                    mTireWarehouseCustomer.carBrandSortID = data.getStringExtra("id");
                    // The subclass redraws only after both fields are updated, so it reads the new
                    // name and id together.
                    refreshCarModelInfo();
                }


                break;
            case REQUEST_CODE_SELECT_PICTURE:
                // Only an OK result with data counts; a cancelled camera leaves the current photo
                // untouched.
                if(resultCode == Activity.RESULT_OK&&data!=null){
                    List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                    if(localMedias!=null && localMedias.size() > 0){
                        // Only the first returned item is used; any others are ignored.
                        LocalMedia localMedia = localMedias.get(0);
                        onPhotoReturned(localMedia);
                    }else{
                        showErrorToast("请先拍照或给予相应权限");
                    }
                }
                break;
        }
    }

    /**
     * Request code for the camera result, distinct from REQUEST_CODE_SELECT_CAR_MODEL so
     * onActivityResult can tell the two apart.
     */
    private static final int REQUEST_CODE_SELECT_PICTURE = 10;
    protected void startTakeCarPicTask() {
        // 打开相机拍摄车辆照片
        try {
            // Opens the camera through the picture selector with compression to at most 256 KB and
            // 1200 by 1200 pixels; the picture comes back in onActivityResult under
            // REQUEST_CODE_SELECT_PICTURE.
            PictureSelector.create(this)
                    .openCamera(PictureMimeType.ofImage())//优先打开摄像头
                    .theme(R.style.picture_default_style)//样式设置
                    .compress(true)//是否压缩 true or false
                    .previewImage(true)//是否可预览图片 true or false
                    .compressGrade(4)//压缩档次（自定义档次）
                    .compressMode(1)//系统自带压缩
                    .compressMaxKB(256)//压缩最大值kb
                    .compressWH(1200,1200)//压缩宽高
                    .forResult(REQUEST_CODE_SELECT_PICTURE);//结果回调onActivityResult code
            // Set only after forResult returns, so a launch that throws leaves it false and shows
            // the permission hint instead.
            hasJumpedToTakePhoto = true;
        } catch (Exception e) {
            showErrorToast("请检查APP是否获取相机及存储卡权限");
        }
    }

    /**
     * Checks the returned picture before upload: the compressed file is preferred when compression
     * ran, and a missing file or an empty file stops the flow with an error toast instead of
     * uploading.
     */
    private void onPhotoReturned(LocalMedia pickedImageItem) {
        if(pickedImageItem == null) {
            showErrorToast("获取图片失败，请重试");
        }else{
            String path = null;
            if(pickedImageItem.isCompressed()){
                path = pickedImageItem.getCompressPath();
            }else{
                path = pickedImageItem.getPath();
            }

            if(!FileUtils.isFileExist(path)){
                showErrorToast("获取图片失败，请重试");
            }else{
                File f = new File(path);
                // A zero-length file holds no usable picture, so it is rejected rather than
                // uploaded.
                if(f.length() < 1){
                    showErrorToast("获取图片失败，请重试");
                }else{
                    uploadImage(f, path);
                }
            }
        }
    }

    /**
     * Uploads the photo as a multipart request. A valid response records the server path together
     * with the local path, while an invalid response or a network error records nulls, which also
     * deletes any previously uploaded photo on the server.
     */
    private void uploadImage(File f, final String path) {

        MultipartRequest multipartRequest = new MultipartRequest<GsonTireWarehouseUploadCarPhotoResponseBean>(
                URLInterface.Companion.getNATIVE_API_TIRE_STOCK_OUT_UPLOAD_CAR_PHOTO(),
                GsonTireWarehouseUploadCarPhotoResponseBean.class,
                new Response.Listener<GsonTireWarehouseUploadCarPhotoResponseBean>() {
                    @Override
                    public void onResponse(GsonTireWarehouseUploadCarPhotoResponseBean json) {
                        stopSwipeRefreshing();
                        if(FunctionUtils.isGsonDataVaild(json, DTireWarehouseInputCustomerInfoAndComfirmFromServiceOrderController.this)){
                            // json.path is the server-side location kept as uploadedCarPhotoURL
                            // and later sent as carImage.
                            setBitmapToSelectCarPicImageButton(json.path, path);
                        }else{
                            setBitmapToSelectCarPicImageButton(null, null);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopSwipeRefreshing();
                showErrorToast("图片上传失败，请重试");
                setBitmapToSelectCarPicImageButton(null, null);
            }
        });

        // The loading toast is shown before the request is queued; both listeners call
        // stopSwipeRefreshing to end it.
        showLoadingToast("正在上传图片");
        // The file is sent under the part name "file" with a fixed file name, whatever its local
        // name is.
        multipartRequest.getMultiPartEntity().addFilePart("file",
                f, "lanrario.jpg");

        addRequestToRequesrtQueue(multipartRequest);

    }


    /**
     * Replaces the stored photo pair. The parameters shadow the fields, so
     * this.uploadedCarPhotoURL here still holds the old value, and when it is set a delete request
     * for it is queued before the new values are stored. Example: uploading photo A and then photo
     * B sends a delete for A; a failed upload after B sends a delete for B and leaves both fields
     * null.
     */
    protected void setBitmapToSelectCarPicImageButton(String uploadedCarPhotoURL, String uploadPhotoLocalPath) {
        if(!StringUtils.isBlank(this.uploadedCarPhotoURL)){

            try {
                // The old URL is sent as UTF-8 bytes in Base64 inside the fileUrl query parameter.
                byte[] data = this.uploadedCarPhotoURL.getBytes("UTF-8");
                String url = URLInterface.Companion.getDELETE_UPLPADED_PIC() + "?fileUrl=" + Base64.encodeToString(data, Base64.DEFAULT);
                // The response and any error are ignored, so a failed delete does not stop the new
                // photo from being stored.
                GsonRequest<BaseGsonFormat> gson = new GsonRequest<BaseGsonFormat>(
                        Request.Method.POST,
                        url,
                        null,
                        BaseGsonFormat.class,
                        new Response.Listener<BaseGsonFormat>() {
                            @Override
                            public void onResponse(BaseGsonFormat json) {

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                            }
                        }
                );
                addRequestToRequesrtQueue(gson);
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported, and even here only the delete is skipped; the fields
                // below are still replaced.
                e.printStackTrace();
            }

        }

        // Stored after the delete is queued, so the delete targets the previous upload; passing
        // nulls clears the photo.
        this.uploadedCarPhotoURL = uploadedCarPhotoURL;
        this.uploadPhotoLocalPath = uploadPhotoLocalPath;


    }

    /**
     * Called after a car model selection has been written into mTireWarehouseCustomer.
     */
    protected abstract void refreshCarModelInfo();
    protected abstract void refreshCustomerView();

    /**
     * Builds the stock-out payload from the customer, photo, order number and codes, posts it, and
     * on a valid reply starts polling with the returned stock-out number. The loading toast stays
     * up through polling because the success check does not stop refreshing.
     */
    protected void comfirmStockOut() {
        // Guards against submitting twice. The flag stays set for the whole polling phase and is
        // cleared only by a rejected or failed submit, a rejected status check, a final status of
        // 0 or 2, or the timeout.
        if(isComfirmingDataToServer){
            showErrorToast("提交中，请稍后再试");
            return;
        }
        isComfirmingDataToServer = true;

        GsonTireWarehouseConfirmBeanVersionTwo bean = new GsonTireWarehouseConfirmBeanVersionTwo();
        // The total comes from the subclass at submit time, not from the codes.
        bean.totalPrice = getTotalPrice();
        bean.name = mTireWarehouseCustomer.name;
        bean.telephone = mTireWarehouseCustomer.telephone;
        bean.licensePlate = mTireWarehouseCustomer.licensePlate;
        bean.carBrandSortID = mTireWarehouseCustomer.carBrandSortID;
        bean.carEnginesID = mTireWarehouseCustomer.carEnginesID;
        bean.carImage = uploadedCarPhotoURL;
        bean.orderSn = orderSN;

        // Groups scanned codes by tire number, compared in upper case, into one item per tire with
        // a quantity and one scanner entry per code. Example: codes with tire numbers ab1, AB1 and
        // cd2 give item AB1 with quantity 2 and two scanner entries, and item CD2 with quantity 1.
        // Each code needs a non-null tireSn, since it is upper-cased.
        for (GsonTireWarehouseScanCodeTireInfoBean code : codeData.codeList) {
            boolean hasFoundSn = false;
            for (GsonTireWarehouseConfirmBeanVersionTwo.GsonTireWarehouseConfirmItemBean item : bean.items) {
                if(item.tireSn.equals(code.tireSn.toUpperCase())){
                    hasFoundSn = true;
                    item.quantity++;
                    GsonTireWarehouseConfirmBeanVersionTwo.GsonTireWarehouseConfirmCodeItemBean scanItem = new GsonTireWarehouseConfirmBeanVersionTwo.GsonTireWarehouseConfirmCodeItemBean();
                    scanItem.isSelect = code.isSelect;
                    scanItem.scanner = code.barCode;
                    scanItem.image = code.image;
                    item.scannerItems.add(scanItem);
                    // One match is enough because each tire number has at most one item.
                    break;
                }
            }
            if(!hasFoundSn){
                GsonTireWarehouseConfirmBeanVersionTwo.GsonTireWarehouseConfirmItemBean item
                        = new GsonTireWarehouseConfirmBeanVersionTwo.GsonTireWarehouseConfirmItemBean();

                item.quantity = 1;
                item.tireSn = code.tireSn.toUpperCase();

                GsonTireWarehouseConfirmBeanVersionTwo.GsonTireWarehouseConfirmCodeItemBean scanItem = new GsonTireWarehouseConfirmBeanVersionTwo.GsonTireWarehouseConfirmCodeItemBean();
                scanItem.isSelect = code.isSelect;
                scanItem.scanner = code.barCode;
                scanItem.image = code.image;

                item.scannerItems.add(scanItem);

                // Items keep the order in which each tire number first appears in codeList.
                bean.items.add(item);
            }
        }

        Map<String, String> params = new HashMap<>();
        // The whole payload travels as a single JSON string in the info form field.
        params.put("info", new Gson().toJson(bean));

        GsonRequest<GsonTireWarehouseResultBean> gsonRequest = new GsonRequest<GsonTireWarehouseResultBean>(URLInterface.Companion.getNATICE_API_TIRE_STOCK_OUT_FROM_SERVICE_ORDER(),
                params, GsonTireWarehouseResultBean.class, new Response.Listener<GsonTireWarehouseResultBean>() {
            @Override
            public void onResponse(GsonTireWarehouseResultBean json) {
                if(FunctionUtils.isGsonDataVaildWithoutStopRefreshing(json,
                        DTireWarehouseInputCustomerInfoAndComfirmFromServiceOrderController.this)){
                    // The stock-out number must be set before the first message, since setSn also
                    // resets the delay to 1 second and restarts the 30-second timer.
                    pollToGetResultHandler.setSn(json.storeStockOutSn);
                    Message message = new Message();
                    message.what = 1;
                    pollToGetResultHandler.sendMessage(message);
                }else{
                    // A rejected submit frees the guard so the user can retry.
                    isComfirmingDataToServer = false;
                    stopSwipeRefreshing();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the guard is freed after the error is shown, and no polling
                // starts.
                showLoadError();
                isComfirmingDataToServer = false;
            }
        });

        addRequestToRequesrtQueue(gsonRequest);

        // Shown after queueing; the request runs asynchronously, so the toast appears before any
        // reply.
        showLoadingToast("正在出库");
    }

    /**
     * Must copy the form input into mTireWarehouseCustomer; allCodeFailedReturnToScanActivity
     * relies on it before returning the customer.
     */
    protected abstract void saveInputDataToTireWarehouseCustomer();

    /**
     * Sends the user back to the scan screen with result code 1. The Intent carries the customer
     * input, the photo URL and local path when present, and every scanned code marked as failed.
     */
    protected void allCodeFailedReturnToScanActivity() {

        Intent mIntent = new Intent();
        // Called first so the customer object holds the latest form input before it is placed in
        // the Intent.
        saveInputDataToTireWarehouseCustomer();
        mIntent.putExtra("customerInfo", mTireWarehouseCustomer);
        if(!StringUtils.isBlank(uploadedCarPhotoURL)){
            mIntent.putExtra("carPhotoURL", uploadedCarPhotoURL);
        }

        if(!StringUtils.isBlank(uploadPhotoLocalPath)){
            mIntent.putExtra("uploadedBitmapPath", uploadPhotoLocalPath);
        }

        GsonTireWarehouseResultBean jsonResult = new GsonTireWarehouseResultBean();
        jsonResult.data = new ArrayList<>();
        // addAll copies references, so marking the tires below also changes the beans in
        // codeData.codeList.
        jsonResult.data.addAll(codeData.codeList);


        for (GsonTireWarehouseScanCodeTireInfoBean tire : jsonResult.data) {
            // Every code gets status 3 and the same error text, whatever the server said about
            // individual codes.
            tire.barCodeStatus = 3;
            tire.errorMessage = "条码异常";
        }

        mIntent.putExtra("codeData", jsonResult);
        setResult(1, mIntent);
        showErrorToast("轮胎条码异常，请返回重新选择条码");
        finish();
    }

    /**
     * Starts a location request; synchronized serializes concurrent calls, but each call still
     * creates and starts its own LocationClient.
     */
    public synchronized void startGetCarNumberDataFromLocation(){

        try {

            LocationClientOption option = new LocationClientOption();
            // An address is requested because the listener needs province and city, not just
            // coordinates.
            option.setIsNeedAddress(true);
            option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);

            BDLocationListener myListener = new MyLocationListener();
            LocationClient mLocationClient = new LocationClient(getApplicationContext()); //声明LocationClient类
            mLocationClient.registerLocationListener(myListener); //注册监听函数
            mLocationClient.setLocOption(option);

            mLocationClient.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filters location results: the three error types and a result with neither province nor city
     * are dropped silently, and anything else is passed to getCarNumberDataByProvinceAndCity.
     */
    class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            if (location.getLocType() == BDLocation.TypeServerError) {
                // 服务端网络定位失败，忽略
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                // 网络不通导致定位失败，忽略
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                // 无法获取有效定位依据，忽略
            } else if (StringUtils.isEmpty(location.getProvince()) && StringUtils.isEmpty(location.getCity())) {
                // 省份和城市都不存在，无法获取车牌号
            } else {
                // One of the two values may still be empty here; the lookup receives them as they
                // are.
                getCarNumberDataByProvinceAndCity(location.getProvince(), location.getCity());
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }

    }

    public void getCarNumberDataByProvinceAndCity(String province, String city){
        // Only a non-null result whose first entry is non-empty reaches the page; anything else is
        // dropped without a message.
        String[] result = GsonAssetsNativeCarNumberProvinceLetterDataParse.getNowCarNumber(this, province, city);
        if(result != null && !StringUtils.isEmpty(result[0])){
            writeGettedCarNumberDataToPage(result);
        }
    }

    /**
     * Receives the lookup result, whose first entry is known to be non-empty.
     */
    protected abstract void writeGettedCarNumberDataToPage(String[] carNumberData);


    /**
     * Each message first checks the 30-second timeout measured from setSn, then starts a thread
     * that sleeps the current delay, grows it and requests the status. The delay runs 1, 3, 5, 5
     * seconds and so on, growing by 2 after each sleep while under 5. Checks therefore go out at
     * about 1, 4, 9, 14, 19, 24 and 29 seconds plus request time, and the next message after 30
     * seconds ends polling.
     */
    private static class PollHandler extends Handler {
        /**
         * Weak so that a pending message does not keep a finished activity alive; once the
         * reference is cleared, messages are dropped.
         */
        private final WeakReference<DTireWarehouseInputCustomerInfoAndComfirmFromServiceOrderController> mController;
        private String sn;
        private long startTime;
        /**
         * Seconds to sleep before the next status check.
         */
        private int pollDelay = 1;
        private PollHandler(DTireWarehouseInputCustomerInfoAndComfirmFromServiceOrderController controller) {
            mController = new WeakReference<>(controller);
        }
        public void setSn(String sn) {
            PollHandler.this.sn = sn;
            PollHandler.this.pollDelay = 1;
            PollHandler.this.startTime = System.currentTimeMillis();
            return;
        }
        public void handleMessage(Message msg) {
            DTireWarehouseInputCustomerInfoAndComfirmFromServiceOrderController controller = mController.get();
            if (controller != null) {
                // 轮询超过30秒视为超时
                if (System.currentTimeMillis() - PollHandler.this.startTime >= 30000) {
                    controller.onSummitPollingFailed();
                    return;
                }
                // Sleeping in a separate thread keeps the handler's thread free; the status
                // request is then queued from that thread.
                Thread mThread = new Thread(new Runnable() {
                    public void run() {
                        try {
                            Thread.sleep(((long) PollHandler.this.pollDelay) * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // The value grows after the sleep, so the first wait is the 1 second set
                        // by setSn.
                        if (PollHandler.this.pollDelay < 5) {
                            PollHandler.this.pollDelay = PollHandler.this.pollDelay + 2;
                        }
                        controller.checkSubmittedOrderStatus(PollHandler.this.sn);
                    }
                });
                mThread.start();
                super.handleMessage(msg);
                return;
            }
        }
    }

    /**
     * Asks the server for the status of stock-out sn; the listener decides whether to finish,
     * return to scanning or post another poll message.
     */
    public void checkSubmittedOrderStatus(String sn) {

        Map<String, String> params = new HashMap<>();
        params.put("storeStockOutSn", sn);

        GsonRequest<GsonTireWarehouseScanCodeSubmitCodesResultBean> gsonRequest = new GsonRequest<GsonTireWarehouseScanCodeSubmitCodesResultBean>(
                URLInterface.Companion.getNATIVE_API_TIRE_STOCK_OUT_RESULT_CHECK(), params, GsonTireWarehouseScanCodeSubmitCodesResultBean.class,
                new Response.Listener<GsonTireWarehouseScanCodeSubmitCodesResultBean>() {
                    @Override
                    public void onResponse(GsonTireWarehouseScanCodeSubmitCodesResultBean json) {

                        if(FunctionUtils.isGsonDataVaildWithoutStopRefreshing(json, DTireWarehouseInputCustomerInfoAndComfirmFromServiceOrderController.this)){
                            // 0 ends the flow as a success and 2 ends it as all codes failed. Any
                            // other status schedules another cycle, and so does a network error
                            // below. Polling stops only on 0, on 2, on a rejected status check or
                            // on timeout.
                            switch (json.barCodeStatus) {
                                case 0: //全部出库成功
                                    isComfirmingDataToServer = false;
                                    stopSwipeRefreshing();
                                    showSimpleToast("出库成功");
                                    // RESULT_OK tells the calling screen the stock-out finished,
                                    // before this screen closes and the record detail opens.
                                    setResult(Activity.RESULT_OK);

                                    Intent mIntent = new Intent();
                                    // The record detail screen is keyed by the stock-out number,
                                    // passed as uuid.
                                    mIntent.putExtra("uuid", json.storeStockOutSn);
                                    mIntent.setClass(DTireWarehouseInputCustomerInfoAndComfirmFromServiceOrderController.this, TireWarehouseRecordDetailActivity.class);
                                    startActivity(mIntent);
                                    finish();
                                    break;

                                case 2://条码异常（全部失败）
                                    isComfirmingDataToServer = false;
                                    stopSwipeRefreshing();
                                    // Hands the codes back to the scan screen marked failed; that
                                    // method also finishes this activity.
                                    allCodeFailedReturnToScanActivity();
                                    break;
                                default:
                                    Message message = new Message();
                                    message.what = 1;
                                    pollToGetResultHandler.sendMessage(message);
                                    break;

                            }

                        }else{
                            // A rejected status check ends polling and frees the guard without a
                            // result.
                            isComfirmingDataToServer = false;
                            stopSwipeRefreshing();
                        }
                    }
                }

                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error does not end polling; only the timeout in PollHandler stops
                // repeated failures.
                Message message = new Message();
                message.what = 1;
                pollToGetResultHandler.sendMessage(message);

            }
        });

        addRequestToRequesrtQueue(gsonRequest);

    }

    /**
     * Called by PollHandler once 30 seconds have passed since setSn; it frees the guard and stops
     * the loading state so the user can submit again.
     */
    private void onSummitPollingFailed() {
        isComfirmingDataToServer = false;
        stopSwipeRefreshing();
        showErrorToast("出库超时，请重新提交");
    }

    /**
     * Read once per submit for the payload's totalPrice.
     */
    protected abstract Double getTotalPrice();

}
