/*
 * Backs a screen that adds or edits a customer; the concrete subclass supplies the form fields,
 * the request parameters and the page updates. commit posts the form and returns the saved
 * customer to the caller as an activity result. queryInfo checks whether a licence plate is
 * already registered and records the answer in hasCarNumberAvailable.
 * startGetCarNumberDataFromLocation uses the Baidu location client to find the province and city,
 * looks up matching plate data locally, and passes it to the subclass.
 */
package com.jalnetro.market.view.helper.custom.controller;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.view.helper.custom.bean.Customer;
import com.jalnetro.market.view.helper.custom.bean.GsonAddCustomerResultBean;
import com.jalnetro.market.view.helper.custom.bean.GsonCustomerBean;
import com.jalnetro.market.parser.GsonAssetsNativeCarNumberProvinceLetterDataParse;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseActivity;

import java.util.HashMap;

public abstract class EditCustomerInfoController extends BaseActivity {

    //是否是新顾客
    protected boolean isNew = false;
    protected Customer customer;

    protected abstract HashMap<String, String> getInputDataHashMap();

    public abstract void updateViews(Customer customer);

    protected String fullName;
    protected String tires;//轮胎号。。。
    protected String months;
    protected String carEnginesId;
    /**
     * Despite their names, these two fields hold the previous and the current licence plate passed
     * to queryInfo.
     */
    private String lastMobile = "";
    private String curMobile = "";

    /**
     * True when the server reported that the plate belongs to an existing store customer.
     */
    public boolean hasCarNumberAvailable = false;


    /**
     * True only when the launching intent carries an "isNew" extra whose value is true; a missing
     * intent or extra gives false.
     */
    protected boolean isNew() {
        return getIntent() != null && getIntent().hasExtra("isNew") && getIntent().getBooleanExtra("isNew", false);
    }

    /**
     * writeInputDataToCustom runs before getInputDataHashMap, so whatever it stores is ready when
     * the parameters are built. Both new and existing customers are posted to the same endpoint.
     */
    protected void commit() {
        writeInputDataToCustom();
        startSwipeRefreshing();
        HashMap<String, String> params = getInputDataHashMap();

        GsonRequest<GsonAddCustomerResultBean> gsonRequest = new GsonRequest<>(URLInterface.Companion.getCUSTOMER_ADD(), params, GsonAddCustomerResultBean.class, new Response.Listener<GsonAddCustomerResultBean>() {
            @Override
            public void onResponse(GsonAddCustomerResultBean data) {
                stopSwipeRefreshing();
                if (FunctionUtils.isGsonDataVaild(data, EditCustomerInfoController.this)) {

                    // A new customer also fires an analytics event, and its result intent gets the
                    // extra newCustomerFlag=true.
                    if (isNew) {
                        MobclickAgent.onEvent(EditCustomerInfoController.this, UmengConstant.New_customers.toString());
                        showSimpleToast("添加成功");
                    } else {
                        showSimpleToast("保存成功");
                    }
                    // The server's copy of the customer replaces the local one and is what the
                    // caller receives under "customer".
                    customer = data.data;

                    Intent intent = new Intent();

                    if (isNew)
                        intent.putExtra("newCustomerFlag", true);


                    Bundle bundle = new Bundle();
                    bundle.putSerializable("customer", customer);
                    intent.putExtras(bundle);

                    setResult(RESULT_OK, intent);

                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                stopSwipeRefreshing();
                // On a network error the screen stays open and no result is set.
                showLoadError();

            }
        });
        addRequestToRequestQueue(gsonRequest);


    }

    protected abstract void writeInputDataToCustom();

    /**
     * Loads the customer passed under "customer", if any, and copies its tyre and engine values
     * into the editable fields.
     */
    protected void getIntentData() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("customer")) {
            customer = (Customer) intent.getExtras().getSerializable("customer");
            if (customer != null) {
                if (customer.cartTire != null)
                    tires = customer.tires;
                // An engine id of zero or below is not copied, so carEnginesId keeps its previous
                // value, null on first load.
                if (customer.carEnginesId > 0) {
                    carEnginesId = String.valueOf(customer.carEnginesId);
                }
                LogUtils.e("获得用户数据", "customer  " + customer.customerId);
            }
        }
    }


    protected boolean isLoadingQueryInfo = false;

    /**
     * A request is sent only if the plate changed or the previous one was empty. For example, "A1"
     * queries, "A1" again is skipped, and "B2" queries. hasCarNumberAvailable is reset before each
     * query.
     */
    protected void queryInfo(String licensePlate) {
        lastMobile = curMobile;
        curMobile = licensePlate;


        if (!lastMobile.equals(curMobile) || lastMobile.equals("")) {
            hasCarNumberAvailable = false;


            HashMap<String, String> params = new HashMap<>();
            params.put("carNumber", licensePlate);

            GsonRequest<GsonCustomerBean> gsonRequest = new GsonRequest<>(URLInterface.Companion.getCUSTOMER_DETAIL(), params, GsonCustomerBean.class, new Response.Listener<GsonCustomerBean>() {
                @Override
                public void onResponse(GsonCustomerBean data) {
                    isLoadingQueryInfo = false;


                    // Invalid responses produce no error toast here and leave
                    // hasCarNumberAvailable false from the earlier reset.
                    if (FunctionUtils.isGsonDataVaildWithoutShowError(data, EditCustomerInfoController.this)) {
                        if (data.data != null && data.data.storeCustomerId > 0) {
                            showErrorToast("车牌号已存在");

                            hasCarNumberAvailable = true;

                        } else {
                            hasCarNumberAvailable = false;
                        }


                        // Ensures later code has a Customer to fill even when no customer was
                        // passed in.
                        if (customer == null)
                            customer = new Customer();
                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    isLoadingQueryInfo = false;
                    hasCarNumberAvailable = false;


                }
            });
            isLoadingQueryInfo = true;
            addRequestToRequestQueue(gsonRequest);
        }
    }

    /**
     * 开始定位并获取对应车牌列表数据
     */
    public synchronized void startGetCarNumberDataFromLocation() {
        LogUtils.e("startGetCarNumberDataFromLocation");
        try {
            LocationClientOption option = new LocationClientOption();
            option.setIsNeedAddress(true);
            option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);

            BDLocationListener myListener = new MyLocationListener();

            LocationClient mLocationClient = new LocationClient(getApplicationContext());
            mLocationClient.registerLocationListener(myListener);
            mLocationClient.setLocOption(option);

            mLocationClient.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            LogUtils.e("onReceiveLocation");


            // These three location-type codes are treated as failures and only logged.
            if (location.getLocType() == 167 || location.getLocType() == 63 || location.getLocType() == 62) {
                LogUtils.e("onReceiveLocationError");
            } else {
                // The local lookup is skipped only when both the province and the city are empty.
                if (StringUtils.isEmpty(location.getProvince()) && StringUtils.isEmpty(location.getCity())) {
                    LogUtils.e("onReceiveLocationNULL");
                } else {
                    LogUtils.e(location.getProvince() + "====>" + location.getCity());
                    getCarNumberDataByProvinceAndCity(location.getProvince(), location.getCity());

                }
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    }

    /**
     * 根据省份 和 城市 从本地获取对应车牌数据
     */
    public void getCarNumberDataByProvinceAndCity(String province, String city) {
        String[] result =
                GsonAssetsNativeCarNumberProvinceLetterDataParse.getNowCarNumber(this, province, city);
        // The page is updated only when the lookup returns an array whose first entry is
        // non-empty.
        if ((result != null) && (!StringUtils.isEmpty(result[0]))) {
            writeGettedCarNumberDataToPage(result);
        }
    }

    /**
     * 将获取到的车牌数据写回页面
     */
    protected abstract void writeGettedCarNumberDataToPage(String[] carNumberData);
}
