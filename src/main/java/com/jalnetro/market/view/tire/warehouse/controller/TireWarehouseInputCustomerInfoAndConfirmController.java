/*
 * Drives the customer-details-and-confirm step of a tire stock-out. A subclass supplies the form,
 * the view refresh and the total price. Customer data reaches mTireWarehouseCustomer in three
 * ways: picked from the customer screen, looked up on the server by plate, or left as typed; the
 * matching isCustomerDataFrom flags and dataSourceType record which one. An optional car photo is
 * taken, uploaded, and its server URL sent with the order. comfirmStockOut groups the scanned
 * codes into one JSON payload and submits it. PollHandler then re-checks the returned stock-out
 * number with growing delays until the order succeeds, every code fails, or 30 seconds pass.
 */
package com.jalnetro.market.view.tire.warehouse.controller;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.Button;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.utils.FileUtils;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.parser.GsonAssetsNativeCarNumberProvinceLetterDataParse;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.MultipartRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.base.bean.BaseGsonFormat;
import com.jalnetro.market.view.helper.custom.bean.Customer;
import com.jalnetro.market.view.helper.custom.bean.GsonCustomerBean;
import com.jalnetro.market.view.tire.warehouse.bean.GsonTireWarehouseConfirmBeanVersionTwo;
import com.jalnetro.market.view.tire.warehouse.bean.GsonTireWarehouseResultBean;
import com.jalnetro.market.view.tire.warehouse.bean.GsonTireWarehouseScanCodeSubmitCodesResultBean;
import com.jalnetro.market.view.tire.warehouse.bean.GsonTireWarehouseScanCodeTireInfoBean;
import com.jalnetro.market.view.tire.warehouse.bean.GsonTireWarehouseUploadCarPhotoResponseBean;
import com.jalnetro.market.view.tire.warehouse.bean.TireWarehouseCustomer;
import com.jalnetro.market.view.tire.warehouse.bean.TireWarehouseTireListData;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TireWarehouseInputCustomerInfoAndConfirmController extends BaseActivity {
    /**
     * Request codes passed to Routers.openForResult and matched in onActivityResult. The camera
     * flow uses the literal 10 instead.
     */
    protected static final int REQUEST_CODE_SELECT_CAR_MODEL = 1980;
    protected static final int REQUEST_CODE_SELECT_CUSTOMER = 1997;
    protected static final String TAG = "TireWarehouseInputCustomerInfoAndConfirmController";

    /********* type as follow *********/
    protected static final int CUSTOMER_DATA_SOURCE_TYPE_NORMAL = 0;
    /**
     * Matches the flags: NORMAL when both isCustomerDataFrom flags are false, FROM_SELECT when
     * isCustomerDataFromSelect is true, FROM_LOAD when isCustomerDataFromLoad is true.
     */
    protected static final int CUSTOMER_DATA_SOURCE_TYPE_FROM_SELECT = 1;
    protected static final int CUSTOMER_DATA_SOURCE_TYPE_FROM_LOAD = 2;
    /********* type as above *********/

    protected TireWarehouseTireListData codeData;
    /**
     * Set together with uploadedCarPhotoURL in setBitmapToSelectCarPicImageButton, so both are
     * null after a failed upload.
     */
    protected String uploadPhotoLocalPath;

    /**
     * Plate of the last successful lookup. loadCustomerInfo skips a repeat request for it, and a
     * failed lookup leaves it unchanged so the plate can be retried.
     */
    protected String lastLoadedLicensePlate = "";

    /**
     * At most one of these is true; clearGettedCustomer and failed lookups reset both.
     */
    protected boolean isCustomerDataFromLoad;
    protected boolean isCustomerDataFromSelect;

    /**
     * Must be non-null before onActivityResult or loadCustomerInfo write into it;
     * clearGettedCustomer creates a fresh one.
     */
    protected TireWarehouseCustomer mTireWarehouseCustomer;

    protected Button selectCustomerButton;
    protected View selectCustomerLinearLayout;

    /**
     * Created with the activity, so its messages are handled on the thread that built it.
     */
    private PollHandler pollToGetResultHandler = new PollHandler(this);
    private boolean isComfirmingDataToServer;



    /**
     * Set to true once the camera screen opens without throwing; nothing here resets it.
     */
    protected boolean hasJumpedToTakePhoto;
    /**
     * Server path of the current car photo. It is sent as carImage on submit and deleted on the
     * server when replaced.
     */
    protected String uploadedCarPhotoURL;

    /**
     * The result comes back in onActivityResult under REQUEST_CODE_SELECT_CAR_MODEL with "name"
     * and "id" extras.
     */
    protected void toSelectCarType(View view) {
        Routers.openForResult(this, RouterUtils.getSelectCarBrandRouterPath(null), REQUEST_CODE_SELECT_CAR_MODEL);
    }

    /**
     * The chosen customer returns as a Serializable "customer" extra, handled under
     * REQUEST_CODE_SELECT_CUSTOMER.
     */
    public void goToSelectCustomer(){
        Routers.openForResult(this, RouterUtils.getCustomerManagerRouterPath(true), REQUEST_CODE_SELECT_CUSTOMER);
    }

    /**
     * Dispatches the camera, car-model and customer results. A null Intent, or a camera result
     * that is not RESULT_OK, is ignored without changing state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 10 is the request code used by startTakeCarPicTask. Only the first picked item is
            // uploaded.
            case 10://拍照
                if (resultCode == RESULT_OK && data != null) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        onPhotoReturned(selectList.get(0));
                    } else {
                        showErrorToast("请先拍照或给予相应权限");
                    }
                }
                break;
            case REQUEST_CODE_SELECT_CAR_MODEL://选择车型
                if (data!=null){
                    // Only the model name and brand-sort id change here; the customer's other
                    // fields stay as they were.
                    mTireWarehouseCustomer.models = data.getStringExtra("name");
                    mTireWarehouseCustomer.carBrandSortID = data.getStringExtra("id");
                    refreshCarModelInfo();
                }
                break;
            case REQUEST_CODE_SELECT_CUSTOMER://选择客户
                // The extras are checked before the cast, so a result without a "customer" entry
                // changes nothing.
                if (data!=null&&data.getExtras()!=null&&data.getExtras().containsKey("customer")) {
                    Customer customer = (Customer) data.getExtras().getSerializable("customer");
                    if (customer == null) {
                        return;
                    }

                    // Switching to selected data clears the loaded flag, so a later plate lookup
                    // result is not taken as the current source.
                    isCustomerDataFromLoad = false;
                    isCustomerDataFromSelect = true;
                    mTireWarehouseCustomer.dataSourceType = CUSTOMER_DATA_SOURCE_TYPE_FROM_SELECT;
                    mTireWarehouseCustomer.name = customer.name;
                    mTireWarehouseCustomer.telephone = customer.telephone;
                    mTireWarehouseCustomer.models = customer.carSortFullName;
                    // The selected customer supplies an engine id and full model name but no
                    // brand-sort id, so the id is cleared rather than left from an earlier pick.
                    mTireWarehouseCustomer.carBrandSortID = "";
                    mTireWarehouseCustomer.carEnginesID = String.valueOf(customer.carEnginesId);
                    mTireWarehouseCustomer.licensePlate = customer.carNumber;

                    refreshCustomerView();
                }
                break;
        }
    }

    protected abstract void refreshCarModelInfo();

    protected abstract void refreshCustomerView();


    /**
     * Drops all customer data by replacing the object rather than clearing fields, then restores
     * the select button and redraws.
     */
    public void clearGettedCustomer() {
        isCustomerDataFromLoad = false;
        isCustomerDataFromSelect = false;
        mTireWarehouseCustomer = new TireWarehouseCustomer();
        mTireWarehouseCustomer.dataSourceType = CUSTOMER_DATA_SOURCE_TYPE_NORMAL;
        selectCustomerButton.setText("选择客户");
        // Re-attaches the listener, so tapping the button again opens the customer picker.
        selectCustomerButton.setOnClickListener(v -> goToSelectCustomer());

        refreshCustomerView();
    }

    /**
     * Each call builds a new LocationClient and listener. The outcome arrives asynchronously in
     * MyLocationListener, limited to 6000 ms and in bd09ll coordinates.
     */
    public synchronized void startGetCarNumberDataFromLocation() {
        LogUtils.e("startGetCarNumberDataFromLocation");
        try {
            // 设置定位参数
            LocationClientOption option = new LocationClientOption();
            option.setIsNeedAddress(true); // 是否需要地址信息
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

            option.setCoorType("bd09ll");
            option.setOpenGps(true); // 是否打开gps进行定位
            option.setEnableSimulateGps(false); // 是否需要过滤gps仿真结果
            option.setTimeOut(6000);
            MyLocationListener myListener = new MyLocationListener();
            // The application context is used so the client does not keep this activity reachable.
            LocationClient mLocationClient = new LocationClient(getApplicationContext());
            mLocationClient.registerLocationListener(myListener);
            mLocationClient.setLocOption(option);
            // restart() begins the request; nothing here stops or unregisters the client
            // afterwards.
            mLocationClient.restart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 定位SDK监听函数
     */
    private class MyLocationListener extends BDAbstractLocationListener {

        /**
         * Network, criteria and offline-failure location types are silently ignored. Any other
         * type goes on to the plate lookup.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            LogUtils.e("onReceiveLocation");
            //Receive Location
            if (location.getLocType() == BDLocation.TypeNetWorkException || location.getLocType() == BDLocation.TypeCriteriaException || location.getLocType() == BDLocation.TypeOffLineLocationFail) {

            } else {
                // A fix without both province and city is skipped. One of them is enough to
                // attempt the lookup.
                if (StringUtils.isEmpty(location.getProvince())
                        && StringUtils.isEmpty(location.getCity())) {
                    return;
                }
                getCarNumberDataByProvinceAndCity(location.getProvince(), location.getCity());
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    /**
     * Maps province and city to plate data through the bundled asset parser, then hands the result
     * to the subclass to display.
     */
    public void getCarNumberDataByProvinceAndCity(String province, String cityName) {
        String[] carNumberData = GsonAssetsNativeCarNumberProvinceLetterDataParse.getNowCarNumber(this, province, cityName);

        if (carNumberData == null) {
            return;
        }

        // Element 0 must be non-empty; otherwise the page is left untouched.
        if (StringUtils.isEmpty(carNumberData[0])) {
            return;
        }

        writeGettedCarNumberDataToPage(carNumberData);
    }

    /**
     * 把获取到的车牌数据写到界面上
     *
     * @param carNumberData
     */
    protected abstract void writeGettedCarNumberDataToPage(String[] carNumberData);


    protected void loadCustomerInfo(String licensePlate) {
        // A null last plate counts as "", so an empty plate on first use is skipped too.
        if (StringUtils.nullStrToEmpty(lastLoadedLicensePlate).equals(licensePlate)) {
            return;
        }
        // Cancels queued requests tagged TAG, which is the tag this lookup is queued with, so a
        // slower reply for an older plate cannot overwrite the newer one.
        this.getRequestQueue().cancelAll(TAG);
        Map<String, String> params = new HashMap<>();
        params.put("carNumber", licensePlate);


        addRequestToRequestQueue(new GsonRequest<GsonCustomerBean>(URLInterface.Companion.getCUSTOMER_DETAIL(), params, GsonCustomerBean.class, new Response.Listener<GsonCustomerBean>() {
            @Override
            public void onResponse(GsonCustomerBean response) {
                if (FunctionUtils.isGsonDataVaildWithoutShowError(response, TireWarehouseInputCustomerInfoAndConfirmController.this)) {
                    // The plate is remembered only after a valid reply. Invalid or failed replies
                    // leave it, so the same plate can be queried again.
                    lastLoadedLicensePlate = licensePlate;
                    isCustomerDataFromLoad = true;
                    isCustomerDataFromSelect = false;
                    mTireWarehouseCustomer.name = response.data.name;
                    mTireWarehouseCustomer.telephone = response.data.telephone;

                    // Builds the model text from non-blank parts separated by spaces. For example,
                    // "Brand Model" with engine "1.6T" and a blank time gives "Brand Model 1.6T".
                    String models = response.data.carSortFullName;
                    if (!StringUtils.isBlank(response.data.carEnginesStr)) {
                        models += " " + response.data.carEnginesStr;
                    }
                    if (!StringUtils.isBlank(response.data.carTimeStr)) {
                        models += " " + response.data.carTimeStr;
                    }

                    mTireWarehouseCustomer.models = models;
                    mTireWarehouseCustomer.carBrandSortID = "";
                    mTireWarehouseCustomer.carEnginesID = String.valueOf(response.data.carEnginesId);
                    mTireWarehouseCustomer.licensePlate = response.data.carNumber;
                    mTireWarehouseCustomer.dataSourceType = CUSTOMER_DATA_SOURCE_TYPE_FROM_LOAD;

                    refreshCustomerView();
                } else {
                    // No match keeps the typed plate but marks the data as manual. Name, phone and
                    // model keep whatever they held.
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
                // Handled like a no-match reply, plus a load-error notice.
                isCustomerDataFromLoad = false;
                isCustomerDataFromSelect = false;
                mTireWarehouseCustomer.dataSourceType = CUSTOMER_DATA_SOURCE_TYPE_NORMAL;
                mTireWarehouseCustomer.licensePlate = licensePlate;

                refreshCustomerView();
                showLoadError();
            }
        }), TAG);
    }

    /**
     * Returns to the scan screen with result code 1, carrying the customer, any photo URL and
     * path, and the codes.
     */
    protected void allCodeFailedReturnToScanActivity() {
        Intent intent = new Intent();
        // The subclass first copies the form fields into mTireWarehouseCustomer so typed values
        // travel back.
        saveInputDataToTireWarehouseCustomer();
        intent.putExtra("customerInfo", mTireWarehouseCustomer);
        if (!StringUtils.isBlank(uploadedCarPhotoURL)) {
            intent.putExtra("carPhotoURL", uploadedCarPhotoURL);
        }
        if (!StringUtils.isBlank(uploadPhotoLocalPath)) {
            intent.putExtra("uploadedBitmapPath", uploadPhotoLocalPath);
        }
        GsonTireWarehouseResultBean gsonTireWarehouseResultBean = new GsonTireWarehouseResultBean();
        gsonTireWarehouseResultBean.data = new ArrayList<>();
        // addAll copies references, so the status and message set below change the same beans held
        // in codeData.codeList.
        gsonTireWarehouseResultBean.data.addAll(codeData.codeList);
        for (GsonTireWarehouseScanCodeTireInfoBean bean :
                gsonTireWarehouseResultBean.data) {
            bean.barCodeStatus = 3;
            bean.errorMessage = "条码异常";
        }
        intent.putExtra("codeData", codeData);
        // The list with status 3 is reached through codeData, not through the result bean, which
        // is not put into the Intent.
        setResult(1, intent);
        showErrorToast("轮胎条码异常，请返回重新选择条码");
        finish();
    }

    protected void startTakeCarPicTask() {
        try {
            // Opens the camera through PictureSelector with compression on. The photo returns to
            // onActivityResult under request code 10.
            PictureSelector.create(this)
                    .openCamera(PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)
                    .compress(true)
                    .previewImage(true)
                    .previewVideo(false)
                    .previewEggs(true)
                    .enablePreviewAudio(false)
                    .forResult(10);
            // Reached only if opening the camera did not throw; a failure shows a permission hint
            // instead.
            hasJumpedToTakePhoto = true;
        } catch (Exception e) {
            showErrorToast("请检查APP是否获取相机及存储卡权限");
        }
    }

    private void onPhotoReturned(LocalMedia localMedia) {
        if (localMedia == null) {
            showErrorToast("获取图片失败，请重试");
            return;
        }
        String photoPath = null;

        // When compression ran, the compressed file is used; otherwise the original path.
        if (localMedia.isCompressed()) {
            photoPath = localMedia.getCompressPath();
        } else {
            photoPath = localMedia.getPath();
        }
        if (!FileUtils.isFileExist(photoPath)) {
            showErrorToast("获取图片失败，请重试");
            return;
        }

        File file = new File(photoPath);
        long size = file.length();
        // A zero-length file counts as a failed capture, the same as a missing one.
        if (size < 1) {
            showErrorToast("获取图片失败，请重试");
            return;
        }

        final String finalPhotoPath = photoPath;
        uploadImage(file, finalPhotoPath);
    }

    private void uploadImage(File file, final String photoPath) {
        // Uploads the photo as a multipart request. Valid replies store the server path with the
        // local path; invalid replies and errors clear both through
        // setBitmapToSelectCarPicImageButton.
        MultipartRequest<GsonTireWarehouseUploadCarPhotoResponseBean> multipartRequest = new MultipartRequest<>(URLInterface.Companion.getNATIVE_API_TIRE_STOCK_OUT_UPLOAD_CAR_PHOTO(), GsonTireWarehouseUploadCarPhotoResponseBean.class, new Response.Listener<GsonTireWarehouseUploadCarPhotoResponseBean>() {
            @Override
            public void onResponse(GsonTireWarehouseUploadCarPhotoResponseBean response) {
                stopSwipeRefreshing();
                if (FunctionUtils.isGsonDataVaild(response, TireWarehouseInputCustomerInfoAndConfirmController.this)) {
                    setBitmapToSelectCarPicImageButton(response.path, photoPath);
                } else {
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

        showLoadingToast("正在上传图片");
        // Sent as form part "file" under a fixed file name, whatever the local name is.
        multipartRequest.getMultiPartEntity().addFilePart("file", file, "lanrario.jpg");
        this.addRequestToRequestQueue(multipartRequest);
    }

    protected void setBitmapToSelectCarPicImageButton(String photoURL, String photoPath) {
        // Before replacing the photo, the previous server file is deleted. Its URL is sent UTF-8
        // encoded, then Base64, as the fileUrl query value; the reply is ignored.
        if (!StringUtils.isBlank(uploadedCarPhotoURL)) {
            try {
                byte[] bytes = uploadedCarPhotoURL.getBytes("UTF-8");
                String url = URLInterface.Companion.getDELETE_UPLPADED_PIC() + "?fileUrl=" + Base64.encodeToString(bytes, Base64.DEFAULT);
                addRequestToRequestQueue(new GsonRequest<BaseGsonFormat>(Request.Method.POST, url, null, BaseGsonFormat.class, new Response.Listener<BaseGsonFormat>() {
                    @Override
                    public void onResponse(BaseGsonFormat response) {

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Also runs with nulls after a failed upload, which leaves no photo selected but still
        // deletes the earlier upload.
        uploadedCarPhotoURL = photoURL;
        uploadPhotoLocalPath = photoPath;
    }

    protected void comfirmStockOut() {
        // Guards against a second submission while one is in flight. It is cleared only on a
        // rejected or failed submit, on a rejected status check, on final success, on
        // all-codes-failed, or on polling timeout.
        if (isComfirmingDataToServer) {
            showErrorToast("提交中，请稍后再试");
            return;
        }
        isComfirmingDataToServer = true;
        // Builds the submit payload from the customer object, the subclass total and the uploaded
        // photo URL.
        GsonTireWarehouseConfirmBeanVersionTwo beanV2 = new GsonTireWarehouseConfirmBeanVersionTwo();
        beanV2.totalPrice = getTotalPrice();
        beanV2.name = mTireWarehouseCustomer.name;
        beanV2.telephone = mTireWarehouseCustomer.telephone;
        beanV2.licensePlate = mTireWarehouseCustomer.licensePlate;
        beanV2.carBrandSortID = mTireWarehouseCustomer.carBrandSortID;
        beanV2.carEnginesID = mTireWarehouseCustomer.carEnginesID;
        beanV2.carImage = uploadedCarPhotoURL;

        /********* data gen as follow *********/
        for (GsonTireWarehouseScanCodeTireInfoBean infoBean :
                codeData.codeList) {
            // Groups codes by upper-cased tireSn. For example, codes with tireSn "ab1", "AB1" and
            // "cd2" give two items: AB1 with quantity 2 and two scanner entries, and CD2 with
            // quantity 1.
            boolean found = false;
            for (GsonTireWarehouseConfirmBeanVersionTwo.GsonTireWarehouseConfirmItemBean itemBean :
                    beanV2.items) {
                // Stored tireSn values are already upper-cased when added below, so comparing
                // against the upper-cased scan matches case-insensitively.
                if (itemBean.tireSn.equals(infoBean.tireSn.toUpperCase())) {
                    itemBean.quantity++;
                    GsonTireWarehouseConfirmBeanVersionTwo.GsonTireWarehouseConfirmCodeItemBean codeItemBean = new GsonTireWarehouseConfirmBeanVersionTwo.GsonTireWarehouseConfirmCodeItemBean();
                    codeItemBean.isSelect = infoBean.isSelect;
                    codeItemBean.scanner = infoBean.barCode;
                    codeItemBean.image = infoBean.image;
                    itemBean.scannerItems.add(codeItemBean);
                    found = true;
                    break;
                }
            }
            // First code of a new tireSn starts an item with quantity 1 and its own scanner entry.
            if (!found) {
                GsonTireWarehouseConfirmBeanVersionTwo.GsonTireWarehouseConfirmItemBean itemBean = new GsonTireWarehouseConfirmBeanVersionTwo.GsonTireWarehouseConfirmItemBean();
                itemBean.quantity = 1;
                itemBean.tireSn = infoBean.tireSn.toUpperCase();
                GsonTireWarehouseConfirmBeanVersionTwo.GsonTireWarehouseConfirmCodeItemBean codeItemBean = new GsonTireWarehouseConfirmBeanVersionTwo.GsonTireWarehouseConfirmCodeItemBean();
                codeItemBean.isSelect = infoBean.isSelect;
                codeItemBean.scanner = infoBean.barCode;
                codeItemBean.image = infoBean.image;
                itemBean.scannerItems.add(codeItemBean);
                beanV2.items.add(itemBean);
            }
        }
        /********* data gen as above *********/


        Map<String, String> params = new HashMap<>();

        Gson gson = new Gson();
        // The whole payload travels as one JSON string in the "info" form field.
        params.put("info", gson.toJson(beanV2));
        addRequestToRequestQueue(new GsonRequest<GsonTireWarehouseResultBean>(URLInterface.Companion.getNATIVE_API_TIRE_STOCK_OUT_VERSION_TWO(), params, GsonTireWarehouseResultBean.class, new Response.Listener<GsonTireWarehouseResultBean>() {
            @Override
            public void onResponse(GsonTireWarehouseResultBean response) {
                if (FunctionUtils.isGsonDataVaildWithoutShowErrorWithoutStopRefreshing(response, TireWarehouseInputCustomerInfoAndConfirmController.this)) {
                    // The returned stock-out number resets the handler's backoff and clock before
                    // the first poll is queued.
                    pollToGetResultHandler.setSn(response.storeStockOutSn);
                    Message message = new Message();
                    message.what = 1;
                    pollToGetResultHandler.sendMessage(message);
                } else {
                    // A rejected submit ends the attempt here, so the next confirm tap is allowed.
                    isComfirmingDataToServer = false;
                    stopSwipeRefreshing();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showLoadError();
                // Transport errors also clear the guard; no polling starts.
                isComfirmingDataToServer = false;
            }
        }));
        showLoadingToast("正在出库");
    }

    protected abstract void showSuccessPointDialog(GsonTireWarehouseScanCodeSubmitCodesResultBean result);

    /**
     * Asks the server for the outcome of a submitted stock-out. Status 0 ends in success and 2
     * returns to scanning. Any other status, and any network error, queues another poll.
     */
    public void checkSubmittedOrderStatus(final String sn) {
        Map<String, String> params = new HashMap<>();
        params.put("storeStockOutSn", sn);
        addRequestToRequestQueue(new GsonRequest<GsonTireWarehouseScanCodeSubmitCodesResultBean>(URLInterface.Companion.getNATIVE_API_TIRE_STOCK_OUT_RESULT_CHECK(), params, GsonTireWarehouseScanCodeSubmitCodesResultBean.class, new Response.Listener<GsonTireWarehouseScanCodeSubmitCodesResultBean>() {
            @Override
            public void onResponse(GsonTireWarehouseScanCodeSubmitCodesResultBean response) {
                if (FunctionUtils.isGsonDataVaildWithoutStopRefreshing(response, TireWarehouseInputCustomerInfoAndConfirmController.this)) {
                    // stopSwipeRefreshing is called explicitly on each branch that ends the
                    // attempt; re-poll branches leave the loading state showing.
                    switch (response.barCodeStatus) {
                        case 0://success
                            isComfirmingDataToServer = false;
                            stopSwipeRefreshing();
                            showSuccessPointDialog(response);
                            break;
                        // Any status other than 0 or 2 counts as still pending; the position of
                        // default inside the switch does not change that.
                        default://set timer to poll result
                            Message message = new Message();
                            message.what = 1;
                            pollToGetResultHandler.sendMessage(message);
                            break;
                        // Every code was rejected, so the codes and customer data go back to the
                        // scan screen.
                        case 2://all code failed,return to scan activity
                            isComfirmingDataToServer = false;
                            stopSwipeRefreshing();
                            allCodeFailedReturnToScanActivity();
                            break;
                    }
                } else {
                    isComfirmingDataToServer = false;
                    stopSwipeRefreshing();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed check is retried like a pending status; only the 30-second limit in
                // PollHandler ends it.
                Message message = new Message();
                message.what = 1;
                pollToGetResultHandler.sendMessage(message);
            }
        }));
    }

    /**
     * Static with a weak reference, so queued messages do not keep a finished activity alive; a
     * collected controller makes handleMessage a no-op.
     */
    private static class PollHandler extends Handler {

        private final WeakReference<TireWarehouseInputCustomerInfoAndConfirmController> mController;
        private long startTime;
        /**
         * Delay before the next check. It grows 1, 3, 5 seconds and then stays at 5.
         */
        private int sleepSeconds = 1;
        private String sn;

        private PollHandler(TireWarehouseInputCustomerInfoAndConfirmController controller) {
            mController = new WeakReference<>(controller);
        }

        /**
         * Called once per submission, so each order gets a fresh 30-second window and restarts at
         * a 1-second delay.
         */
        public void setSn(String sn) {
            this.sn = sn;
            sleepSeconds = 1;
            startTime = System.currentTimeMillis();
        }

        @Override
        public void handleMessage(Message msg) {
            // Any message triggers a poll; msg.what is not inspected.
            final TireWarehouseInputCustomerInfoAndConfirmController controller = mController.get();
            if (controller == null) {
                return;
            }

            // The limit is checked only when a message is handled. A poll started just under 30
            // seconds can still sleep up to 5 seconds and report afterwards.
            if (System.currentTimeMillis() - startTime >= 30 * 1000) {
                controller.onSummitPollingFailed();
                return;
            }

            // The wait runs on a new thread, so the handler's thread is not blocked. The status
            // check is then issued from that thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(sleepSeconds * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Adding 2 while below 5 gives 1 → 3 → 5, and 5 no longer grows.
                    if (sleepSeconds < 5) {
                        sleepSeconds += 2;
                    }
                    // The number stored by setSn is used for every poll of this submission.
                    controller.checkSubmittedOrderStatus(sn);
                }
            }).start();
            super.handleMessage(msg);
        }
    }

    /**
     * Must fill mTireWarehouseCustomer from the form; it is called before the customer is sent
     * back to the scan screen.
     */
    protected abstract void saveInputDataToTireWarehouseCustomer();

    /**
     * Its value becomes totalPrice in the submit payload.
     */
    protected abstract Double getTotalPrice();

    /**
     * Called by PollHandler once 30 seconds have passed. It clears the guard so the user can
     * submit again.
     */
    private void onSummitPollingFailed() {
        isComfirmingDataToServer = false;
        stopSwipeRefreshing();
        showErrorToast("出库超时，请重新提交");
    }
}
