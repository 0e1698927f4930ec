/*
 * Collects customer, vehicle and car-photo details for a tire stock-out and submits the order,
 * leaving layout and field binding to subclasses through the abstract hooks. Customer data is
 * either picked from a customer list or looked up by licence plate. Each path updates the shared
 * mTireWarehouseCustomer and the two source flags, then calls refreshCustomerView. A camera shot
 * is uploaded and its server path is kept for the submission. comfirmStockOut groups the scanned
 * codes by tire sn and posts them, then PollHandler and checkSubmittedOrderStatus poll the result
 * until success, code failure or a 30 second limit, with isComfirmingDataToServer blocking a
 * second submit meanwhile.
 */
package com.jalnetro.market.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.Button;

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
import com.jalnetro.market.bean.Customer;
import com.jalnetro.market.bean.GsonBeanChecked.BaseGsonFormat;
import com.jalnetro.market.bean.GsonBeanChecked.GsonCusomerBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireWarehouseConfirmBeanVersionTwo;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireWarehouseConfirmBeanVersionTwo.GsonTireWarehouseConfirmCodeItemBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireWarehouseConfirmBeanVersionTwo.GsonTireWarehouseConfirmItemBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireWarehouseResultBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireWarehouseScanCodeSubmitCodesResultBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireWarehouseScanCodeTireInfoBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireWarehouseUploadCarPhotoResponseBean;
import com.jalnetro.market.bean.IntentData.TireWarehouseCustomer;
import com.jalnetro.market.bean.IntentData.TireWarehouseTireListData;
import com.jalnetro.market.bean.parser.GsonAssetsNativeCarNumberProvinceLetterDataParse;
import com.jalnetro.market.common.utils.FileUtils;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.MultipartRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.activity.BaseActivity;
import com.jalnetro.market.view.helper.custom.activity.CustomerManagerActivity;
import com.jalnetro.market.view.activity.SelectCarBrandActivity;
import com.jalnetro.market.view.activity.TireWarehouseRecordDetailActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Subclasses must create mTireWarehouseCustomer and codeData before these flows run, since both
 * are dereferenced here without null checks.
 */
public abstract class TireWarehouseInputCustomerInfoAndComfirmController extends BaseActivity {
    /**
     * Request codes for the two pickers; onActivityResult switches on them together with the
     * camera's code 10, so all three must stay distinct.
     */
    protected static final int REQUEST_CODE_SELECT_CUSTOMER = 1997;
    protected static final int REQUEST_CODE_SELECT_CAR_MODEL = 1980;

    /**
     * Values stored in mTireWarehouseCustomer.dataSourceType: NORMAL after clearing or a failed
     * plate lookup, FROM_SELECT after a pick from the customer list, and FROM_LOAD after a
     * successful plate lookup.
     */
    protected static final int CUSTOMER_DATA_SOURCE_TYPE_NORMAL = 0;
    protected static final int CUSTOMER_DATA_SOURCE_TYPE_FROM_SELECT = 1;
    protected static final int CUSTOMER_DATA_SOURCE_TYPE_FROM_LOAD = 2;

    /**
     * Server path of the uploaded car photo, sent as carImage on submit; replacing it deletes the
     * previous one on the server.
     */
    protected String uploadedCarPhotoURL;
    /**
     * Local file path of the same photo, handed back to the calling screen when the codes fail.
     */
    protected String uploadPhotoLocalPath;
    protected Button selectCustomerButton;

    protected View selectCustomerLinearLayout;

    /**
     * The picker's reply carries name and id extras and is handled under
     * REQUEST_CODE_SELECT_CAR_MODEL.
     */
    protected void toSelectCarType(View v) {
        Intent mIntent = new Intent(this, SelectCarBrandActivity.class);
        startActivityForResult(mIntent, REQUEST_CODE_SELECT_CAR_MODEL);
    }

    /**
     * The select_custom flag is set so the customer manager returns a pick; the chosen Customer
     * comes back as a serializable customer extra.
     */
    public void goToSelectCustomer() {
        Intent mIntent = new Intent(this, CustomerManagerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("select_custom", true);
        mIntent.putExtras(bundle);
        startActivityForResult(mIntent, REQUEST_CODE_SELECT_CUSTOMER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SELECT_CUSTOMER:
                // The result code is not checked here; any returned intent with a non-null
                // customer replaces the name, phone, model, engine id and plate, and clears
                // carBrandSortID.
                if (data != null && data.getExtras() != null && data.getExtras().containsKey("customer")) {
                    Customer customer = (Customer) data.getExtras().getSerializable("customer");
                    if (customer != null) {
                        // The two flags are always set as a pair, so at most one of them is true
                        // at a time.
                        isCustomerDataFromLoad = false;
                        isCustomerDataFromSelect = true;
                        mTireWarehouseCustomer.dataSourceType = CUSTOMER_DATA_SOURCE_TYPE_FROM_SELECT;
                        mTireWarehouseCustomer.name = customer.name;
                        mTireWarehouseCustomer.telephone = customer.telephone;
                        mTireWarehouseCustomer.models = customer.carSortFullName;
                        mTireWarehouseCustomer.carBrandSortID = "";
                        mTireWarehouseCustomer.carEnginesID = String.valueOf(customer.carEnginesId);
                        mTireWarehouseCustomer.licensePlate = customer.carNumber;
                        refreshCustomerView();
                    }
                }
                break;
            case REQUEST_CODE_SELECT_CAR_MODEL:
                // A model pick replaces only the model name and brand sort id and keeps the rest
                // of the customer data.
                if (data != null) {
                    mTireWarehouseCustomer.models = data.getStringExtra("name");
                    mTireWarehouseCustomer.carBrandSortID = data.getStringExtra("id");
                    refreshCarModelInfo();
                }
                break;
            // result of the camera started in startTakeCarPicTask
            case 10:
                // Only the first returned item is used; an OK result with an empty list shows an
                // error toast, while a cancelled camera is ignored.
                if (resultCode == RESULT_OK && null != data) {
                    List<LocalMedia> mResult = PictureSelector.obtainMultipleResult(data);
                    if (mResult != null && mResult.size() > 0) {
                        onPhotoReturned(mResult.get(0));
                    } else {
                        showErrorToast("请先拍照或给予相应权限");
                    }
                }
                break;
        }
    }

    /**
     * Drops all customer data by swapping in a fresh TireWarehouseCustomer, then resets the
     * button's label and click action so it opens the customer picker again.
     */
    public void clearGettedCustomer() {
        isCustomerDataFromLoad = false;
        isCustomerDataFromSelect = false;
        mTireWarehouseCustomer = new TireWarehouseCustomer();
        mTireWarehouseCustomer.dataSourceType = CUSTOMER_DATA_SOURCE_TYPE_NORMAL;
        selectCustomerButton.setText("选择客户");
        selectCustomerButton.setOnClickListener((v) -> goToSelectCustomer());
        refreshCustomerView();
    }

    /**
     * Turns a location fix into car number data; fixes with a network, criteria or server error,
     * or with neither province nor city, are dropped.
     */
    class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            LogUtils.e("onReceiveLocation");
            if (location.getLocType() == BDLocation.TypeNetWorkException || location.getLocType() == BDLocation.TypeCriteriaException || location.getLocType() == BDLocation.TypeServerError) {
                return;
            } else if (StringUtils.isEmpty(location.getProvince()) && StringUtils.isEmpty(location.getCity())) {
                return;
            } else {
                getCarNumberDataByProvinceAndCity(location.getProvince(), location.getCity());
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    /**
     * Requests location in battery-saving mode with address lookup on, because the listener needs
     * province and city; any setup exception is only printed, leaving the page without
     * location-based data.
     */
    public synchronized void startGetCarNumberDataFromLocation() {
        LogUtils.e("startGetCarNumberDataFromLocation");
        LocationClient mLocationClient = null;
        try {
            LocationClientOption option = new LocationClientOption();
            option.setIsNeedAddress(true);
            option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
            BDLocationListener myListener = new MyLocationListener();
            mLocationClient = new LocationClient(getApplicationContext());
            mLocationClient.registerLocationListener(myListener);
            mLocationClient.setLocOption(option);
            mLocationClient.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Looks up car number data for the place; the page is updated only when the array exists and
     * its first element is non-empty, so a null or blank result changes nothing.
     */
    public void getCarNumberDataByProvinceAndCity(String province, String city) {
        String[] result = GsonAssetsNativeCarNumberProvinceLetterDataParse.getNowCarNumber(this, province, city);
        if (result != null && !StringUtils.isEmpty(result[0])) {
            writeGettedCarNumberDataToPage(result);
        }
    }

    /**
     * Fetches the customer bound to a plate. It is skipped when the plate equals the last one
     * loaded successfully, and since lastLoadedLicensePlate changes only on a valid response, a
     * failed lookup is retried the next time the same plate is passed.
     */
    protected void loadCustomerInfo(String licensePlate) {
        if (!StringUtils.nullStrToEmpty(lastLoadedLicensePlate).equals(licensePlate)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("carNumber", licensePlate);
            GsonRequest<GsonCusomerBean> gsonRequest = new GsonRequest<GsonCusomerBean>(URLInterface.Companion.getCUSTOMER_DETAIL(), params, GsonCusomerBean.class, new Response.Listener<GsonCusomerBean>() {

                @Override
                public void onResponse(GsonCusomerBean json) {
                    // A response that fails validation is handled as no customer for this plate:
                    // both flags are cleared and only the plate is kept.
                    if (FunctionUtils.isGsonDataVaildWithoutShowError(json, TireWarehouseInputCustomerInfoAndComfirmController.this)) {
                        lastLoadedLicensePlate = licensePlate;
                        isCustomerDataFromLoad = true;
                        isCustomerDataFromSelect = false;
                        mTireWarehouseCustomer.name = json.data.name;
                        mTireWarehouseCustomer.telephone = json.data.telephone;
                        // The model label joins the car name with engine and year text when they
                        // are not blank, e.g. A, B and C give "A B C", while a blank B gives "A
                        // C".
                        String carName = json.data.carSortFullName;
                        if (!StringUtils.isBlank(json.data.carEnginesStr)) {
                            carName += " " + json.data.carEnginesStr;
                        }
                        if (!StringUtils.isBlank(json.data.carTimeStr)) {
                            carName += " " + json.data.carTimeStr;
                        }
                        mTireWarehouseCustomer.models = carName;
                        mTireWarehouseCustomer.carBrandSortID = "";
                        mTireWarehouseCustomer.carEnginesID = String.valueOf(json.data.carEnginesId);
                        mTireWarehouseCustomer.licensePlate = json.data.carNumber;
                        mTireWarehouseCustomer.dataSourceType = CUSTOMER_DATA_SOURCE_TYPE_FROM_LOAD;
                        refreshCustomerView();
                    } else {
                        isCustomerDataFromLoad = false;
                        isCustomerDataFromSelect = false;
                        mTireWarehouseCustomer.dataSourceType = CUSTOMER_DATA_SOURCE_TYPE_NORMAL;
                        mTireWarehouseCustomer.licensePlate = licensePlate;
                        refreshCustomerView();
                    }
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network errors reset the source exactly as an invalid response does, then
                    // also show a load error.
                    isCustomerDataFromLoad = false;
                    isCustomerDataFromSelect = false;
                    mTireWarehouseCustomer.dataSourceType = CUSTOMER_DATA_SOURCE_TYPE_NORMAL;
                    mTireWarehouseCustomer.licensePlate = licensePlate;
                    refreshCustomerView();
                    showLoadError();
                }
            });
            addRequestToRequesrtQueue(gsonRequest);
        }
    }

    /**
     * Posts the photo as the multipart part named file; a valid reply stores the server path and
     * local path through setBitmapToSelectCarPicImageButton, and any failure clears both.
     */
    private void uploadImage(File f, String filePath) {
        MultipartRequest multipartRequest = new MultipartRequest<>(URLInterface.Companion.getNATIVE_API_TIRE_STOCK_OUT_UPLOAD_CAR_PHOTO(), GsonTireWarehouseUploadCarPhotoResponseBean.class, (GsonTireWarehouseUploadCarPhotoResponseBean result) -> {
            stopSwipeRefreshing();
            if (FunctionUtils
                    .isGsonDataVaild(result, this)) {
                setBitmapToSelectCarPicImageButton(result.path, filePath);
            } else {
                setBitmapToSelectCarPicImageButton(null, null);
            }
        }, (VolleyError error) -> {
            stopSwipeRefreshing();
            showErrorToast("图片上传失败，请重试");
            setBitmapToSelectCarPicImageButton(null, null);
        });
        showLoadingToast("正在上传图片");
        multipartRequest.getMultiPartEntity().addFilePart("file", f, ("lanrario.jpg"));
        addRequestToRequesrtQueue(multipartRequest);
    }

    /**
     * Called after a car model is picked so the subclass can show the new model.
     */
    protected abstract void refreshCarModelInfo();

    /**
     * Uses the compressed file when the picker made one; a missing or zero-length file stops with
     * an error toast before any upload.
     */
    private void onPhotoReturned(LocalMedia pickedImageItem) {
        if (pickedImageItem == null) {
            showErrorToast("获取图片失败，请重试");
            return;
        }
        String filePath;
        if (pickedImageItem.isCompressed()) {
            filePath = pickedImageItem.getCompressPath();
        } else {
            filePath = pickedImageItem.getPath();
        }
        if (!FileUtils.isFileExist(filePath)) {
            showErrorToast("获取图片失败，请重试");
            return;
        }
        File f = new File(filePath);
        if (f.length() < 1) {
            showErrorToast("获取图片失败，请重试");
            return;
        }
        uploadImage(f, filePath);
    }

    /**
     * Stores the new photo paths. Passing nulls, as the upload failure paths do, still deletes the
     * earlier server photo and leaves no photo set.
     */
    protected void setBitmapToSelectCarPicImageButton(String uploadedCarPhotoURL, String uploadPhotoLocalPath) {
        // the previously uploaded photo is deleted on the server before being replaced
        if (!StringUtils.isBlank(this.uploadedCarPhotoURL)) {
            try {
                // The old URL is UTF-8 encoded and then Base64 encoded into the fileUrl query;
                // both listeners ignore the outcome, so the fields are replaced without waiting
                // for the delete.
                byte[] data = this.uploadedCarPhotoURL.getBytes("UTF-8");
                String url = URLInterface.Companion.getDELETE_UPLPADED_PIC() + "?fileUrl=" + Base64.encodeToString(data, Base64.DEFAULT);

                GsonRequest<BaseGsonFormat> gson = new GsonRequest<>(Request.Method.POST, url, null, BaseGsonFormat.class, (BaseGsonFormat result) -> {
                }, (VolleyError error) -> {
                });
                addRequestToRequesrtQueue(gson);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        this.uploadedCarPhotoURL = uploadedCarPhotoURL;
        this.uploadPhotoLocalPath = uploadPhotoLocalPath;
    }

    /**
     * Set from submit until the post fails or polling ends, whether in success, code failure, a
     * rejected reply or timeout; while it is set, comfirmStockOut refuses to post again.
     */
    private boolean isComfirmingDataToServer;
    /**
     * One handler per page instance, reused by every submit; setSn restarts its timer each time.
     */
    private PollHandler pollToGetResultHandler = new PollHandler(this);

    /**
     * Builds the order from the customer, photo and scanned codes and posts it as JSON in the info
     * parameter; a valid reply starts polling with the returned stock-out sn.
     */
    protected void comfirmStockOut() {
        if (isComfirmingDataToServer) {
            showErrorToast("提交中，请稍后再试");
            return;
        }
        isComfirmingDataToServer = true;
        // The bean must start with an empty items list, since the grouping below adds to it
        // directly.
        GsonTireWarehouseConfirmBeanVersionTwo bean = new GsonTireWarehouseConfirmBeanVersionTwo();
        bean.totalPrice = getTotalPrice();
        bean.name = mTireWarehouseCustomer.name;
        bean.telephone = mTireWarehouseCustomer.telephone;
        bean.licensePlate = mTireWarehouseCustomer.licensePlate;
        bean.carBrandSortID = mTireWarehouseCustomer.carBrandSortID;
        bean.carEnginesID = mTireWarehouseCustomer.carEnginesID;
        bean.carImage = uploadedCarPhotoURL;
        // group the scanned codes by tire sn
        for (GsonTireWarehouseScanCodeTireInfoBean code : codeData.codeList) {
            boolean hasFoundSn = false;
            for (GsonTireWarehouseConfirmItemBean item : bean.items) {
                // Sns are compared in upper case, so codes with sns ab1, AB1 and cd2 give two
                // items: AB1 with quantity 2 and two scanner items, and CD2 with quantity 1.
                if (item.tireSn.equals(code.tireSn.toUpperCase())) {
                    hasFoundSn = true;
                    item.quantity++;
                    GsonTireWarehouseConfirmCodeItemBean scanItem = new GsonTireWarehouseConfirmCodeItemBean();
                    scanItem.isSelect = code.isSelect;
                    scanItem.scanner = code.barCode;
                    scanItem.image = code.image;
                    item.scannerItems.add(scanItem);
                    break;
                }
            }
            if (!hasFoundSn) {
                GsonTireWarehouseConfirmItemBean item = new GsonTireWarehouseConfirmItemBean();
                item.quantity = 1;
                item.tireSn = code.tireSn.toUpperCase();
                GsonTireWarehouseConfirmCodeItemBean scanItem = new GsonTireWarehouseConfirmCodeItemBean();
                scanItem.isSelect = code.isSelect;
                scanItem.scanner = code.barCode;
                scanItem.image = code.image;
                item.scannerItems.add(scanItem);
                bean.items.add(item);
            }
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("info", new Gson().toJson(bean));
        // On a valid reply the flag stays set and refreshing keeps running while polling takes
        // over; PollHandler does not read the what value.
        GsonRequest<GsonTireWarehouseResultBean> gsonRequest = new GsonRequest<GsonTireWarehouseResultBean>(URLInterface.Companion.getNATICE_API_TIRE_STOCK_OUT_VERSION_TWO(), params, GsonTireWarehouseResultBean.class, (GsonTireWarehouseResultBean result) -> {
            if (FunctionUtils.isGsonDataVaildWithoutShowErrorWithoutStopRefreshing(result, this)) {
                pollToGetResultHandler.setSn(result.storeStockOutSn);
                Message message = new Message();
                message.what = 1;
                pollToGetResultHandler.sendMessage(message);
            } else {
                isComfirmingDataToServer = false;
                stopSwipeRefreshing();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showLoadError();
                isComfirmingDataToServer = false;
            }
        });
        addRequestToRequesrtQueue(gsonRequest);
        showLoadingToast("正在出库");
    }


    /**
     * Order total taken from the subclass and sent as totalPrice.
     */
    protected abstract Double getTotalPrice();


    /**
     * Scanned codes for this order; they are grouped on submit and are sent back to the caller,
     * each marked with status 3, when the server reports the codes as failed.
     */
    protected TireWarehouseTireListData codeData;

    /**
     * Sends the customer data, photo paths and scanned codes back to the caller with result code
     * 1, then closes the page; saveInputDataToTireWarehouseCustomer runs first so the subclass can
     * fill the customer object before it is put into the intent.
     */
    protected void allCodeFailedReturnToScanActivity() {
        Intent mIntent = new Intent();
        saveInputDataToTireWarehouseCustomer();
        mIntent.putExtra("customerInfo", mTireWarehouseCustomer);
        if (!StringUtils.isBlank(uploadedCarPhotoURL)) {
            mIntent.putExtra("carPhotoURL", uploadedCarPhotoURL);
        }
        if (!StringUtils.isBlank(uploadPhotoLocalPath)) {
            mIntent.putExtra("uploadedBitmapPath", uploadPhotoLocalPath);
        }

        // The list holds the same bean objects as codeData.codeList, so setting status 3 and the
        // error message on each one also marks the entries sent back in codeData.
        GsonTireWarehouseResultBean jsonResult = new GsonTireWarehouseResultBean();
        jsonResult.data = new ArrayList<GsonTireWarehouseScanCodeTireInfoBean>();
        jsonResult.data.addAll(codeData.codeList);
        for (GsonTireWarehouseScanCodeTireInfoBean tire : jsonResult.data) {
            tire.barCodeStatus = 3;
            tire.errorMessage = "条码异常";
        }

        mIntent.putExtra("codeData", codeData);
        setResult(1, mIntent);
        showErrorToast("轮胎条码异常，请返回重新选择条码");
        finish();
    }

    /**
     * One poll of the stock-out result. Status 0 ends in success and opens the record detail with
     * the sn as uuid, and status 2 returns the codes to the scan page. Any other status, and any
     * network error, schedules another poll, which PollHandler stops after 30 seconds. A reply
     * that fails validation ends polling with no retry.
     */
    public void checkSubmittedOrderStatus(String sn) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("storeStockOutSn", sn);
        GsonRequest<GsonTireWarehouseScanCodeSubmitCodesResultBean> gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_TIRE_STOCK_OUT_RESULT_CHECK(), params, GsonTireWarehouseScanCodeSubmitCodesResultBean.class, (GsonTireWarehouseScanCodeSubmitCodesResultBean result) -> {
            if (FunctionUtils.isGsonDataVaildWithoutStopRefreshing(result, this)) {
                switch (result.barCodeStatus) {
                    case 0:
                        isComfirmingDataToServer = false;
                        stopSwipeRefreshing();
                        showSimpleToast("出库成功");
                        setResult(RESULT_OK);
                        Intent mIntent = new Intent();
                        mIntent.putExtra("uuid", result.storeStockOutSn);
                        mIntent.setClass(this, TireWarehouseRecordDetailActivity.class);
                        startActivity(mIntent);
                        finish();
                        break;
                    case 2:
                        isComfirmingDataToServer = false;
                        stopSwipeRefreshing();
                        allCodeFailedReturnToScanActivity();
                        break;
                    default:
                        Message message = new Message();
                        message.what = 1;
                        pollToGetResultHandler.sendMessage(message);
                        break;
                }
            } else {
                isComfirmingDataToServer = false;
                stopSwipeRefreshing();
            }
        }, (VolleyError error) -> {
            Message message = new Message();
            message.what = 1;
            pollToGetResultHandler.sendMessage(message);
        });
        addRequestToRequesrtQueue(gsonRequest);
    }

    // polls the stock-out result with a growing delay until 30 seconds have passed
    private static class PollHandler extends Handler {
        /**
         * Weak reference so queued messages do not keep a closed page alive; once the page has
         * been collected, messages are dropped.
         */
        private final WeakReference<TireWarehouseInputCustomerInfoAndComfirmController> mController;
        /**
         * Wait before the next poll, raised by 2 after each wait while below 5, so after setSn the
         * waits run 1, 3, 5, 5, and so on, in seconds.
         */
        private int pollIntervalSeconds = 1;
        private String sn;
        private long startTime;

        private PollHandler(TireWarehouseInputCustomerInfoAndComfirmController controller) {
            mController = new WeakReference<>(controller);
        }

        /**
         * Must be called before the first message of each submit, since it sets the sn to poll and
         * restarts both the wait and the 30 second window.
         */
        public void setSn(String sn) {
            this.sn = sn;
            this.pollIntervalSeconds = 1;
            startTime = System.currentTimeMillis();
        }

        @Override
        public void handleMessage(Message msg) {
            TireWarehouseInputCustomerInfoAndComfirmController controller = mController.get();
            if (controller != null) {
                // The limit counts from setSn and is checked before each wait, so a check at 29 s
                // followed by a 5 s wait still polls at about 34 s.
                if (System.currentTimeMillis() - startTime >= 30 * 1000) {
                    controller.onSummitPollingFailed();
                    return;
                }
                // The wait runs on a new thread so the main thread is not blocked, and the status
                // request is queued from that thread afterwards.
                Thread mThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(pollIntervalSeconds * 1000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (pollIntervalSeconds < 5) {
                            pollIntervalSeconds = pollIntervalSeconds + 2;
                        }
                        controller.checkSubmittedOrderStatus(sn);
                    }
                });
                mThread.start();
                super.handleMessage(msg);
            }
        }

    }

    /**
     * Ends polling on timeout: frees submission, stops refreshing and shows an error toast.
     */
    private void onSummitPollingFailed() {
        isComfirmingDataToServer = false;
        stopSwipeRefreshing();
        showErrorToast("出库超时，请重新提交");
    }

    /**
     * Called just before the customer object is put into the intent sent back to the scan page.
     */
    protected abstract void saveInputDataToTireWarehouseCustomer();

    /**
     * Which way the current customer data arrived; no path here sets both to true.
     */
    protected boolean isCustomerDataFromSelect;
    protected boolean isCustomerDataFromLoad;

    protected TireWarehouseCustomer mTireWarehouseCustomer;

    /**
     * Plate of the last successful lookup. It starts empty, so an empty plate is skipped until
     * another plate has loaded.
     */
    protected String lastLoadedLicensePlate = "";

    /**
     * Receives the location-based car number array; it is only called when the first element is
     * non-empty.
     */
    protected abstract void writeGettedCarNumberDataToPage(String[] carNumberData);

    /**
     * Called after each change this class makes to mTireWarehouseCustomer.
     */
    protected abstract void refreshCustomerView();

    /**
     * Set only when launching the camera did not throw.
     */
    protected boolean hasJumpedToTakePhoto;

    /**
     * Opens the camera with compression on, at most 256 KB and 1200 by 1200; the shot comes back
     * under request code 10 in onActivityResult.
     */
    protected void startTakeCarPicTask() {
        try {
            PictureSelector.create(this)
                    .openCamera(PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)
                    .compress(true)
                    .previewImage(true)
                    .compressGrade(4)
                    .compressMode(1)
                    .compressMaxKB(256)
                    .compressWH(1200, 1200)
                    .forResult(10);
            hasJumpedToTakePhoto = true;
        } catch (Exception e) {
            showErrorToast("请检查APP是否获取相机及存储卡权限");
        }
    }

}
