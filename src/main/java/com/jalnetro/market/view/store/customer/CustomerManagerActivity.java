/*
 * Shows the store's superior distributor and two customer managers, and lets the user call or text
 * the managers or call customer service. initView calls initData, which wires the buttons and then
 * requests the data. Each button reads customerManagerData only when it is tapped, so taps before
 * a valid response reaches callPhone or sendMessage with null, which shows a "no phone" toast.
 * Calls to a manager go through a CALL_PHONE permission check before dialling, while texts and the
 * service line go straight to ViewUtil.
 */
package com.jalnetro.market.view.store.customer;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.PermissionUtils;
import com.jalnetro.market.common.utils.ToastUtils;
import com.jalnetro.market.common.utils.ViewUtil;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.store.customer.bean.CustomerManagerData;
import com.jalnetro.market.view.store.customer.bean.GsonCustomerManagerEntity;

@Router("store_customer_manager")
public class CustomerManagerActivity extends BaseActivity {
    private TextView upCustomerTv;//上级客户经理
    private TextView onlyCustomerTv;//保险公估客户经理
    private TextView factoryCustomerTv;//独家厂商客户经理
    /**
     * Holds the last valid response body; it stays null until then and is the only source of the
     * phone numbers the buttons use.
     */
    private CustomerManagerData customerManagerData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_customer_manager);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Toolbar toolbar = getActionBarToolbar();
        setToolbarTitle("我的客户经理");
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void initView() {
        super.initView();
        upCustomerTv = (TextView) findViewById(R.id.upCustomerTv);
        onlyCustomerTv = (TextView) findViewById(R.id.onlyCustomerTv);
        factoryCustomerTv = (TextView) findViewById(R.id.factoryCustomerTv);
        // The views must be found before initData, because the request callback writes into them.
        initData();
    }

    private void initData() {
        // 数据未加载时按无手机号处理
        findViewById(R.id.onlyTelephoneTv).setOnClickListener(v -> {
            callPhone(customerManagerData == null ? null : customerManagerData.getCustomerPhone());
        });
        findViewById(R.id.onlyMessageTv).setOnClickListener(v -> {
            sendMessage(customerManagerData == null ? null : customerManagerData.getCustomerPhone());
        });
        findViewById(R.id.factoryTelephoneTv).setOnClickListener(v -> {
            callPhone(customerManagerData == null ? null : customerManagerData.getFactoryCustomerPhone());
        });
        findViewById(R.id.factoryMessageTv).setOnClickListener(v -> {
            sendMessage(customerManagerData == null ? null : customerManagerData.getFactoryCustomerPhone());
        });

        // The service number comes from a string resource, so this button works before and without
        // the request.
        final String CUSTOMER_SERVICE_PHONE =
                getResources().getString(R.string.customer_service_phone_4008266700);
        // This dials through ViewUtil directly, without the permission prompt that callPhone adds.
        findViewById(R.id.serviceTelephoneTv).setOnClickListener(v -> ViewUtil.callPhone(CustomerManagerActivity.this, CUSTOMER_SERVICE_PHONE));

        requestData();

    }

    /**
     * Null or empty numbers stop at a toast. Otherwise the dial runs as the callback of
     * PermissionUtils.checkPermission, which shows the given rationale text for CALL_PHONE.
     */
    public void callPhone(final String homePhone) {
        if (TextUtils.isEmpty(homePhone)) {
            ToastUtils.showShort("暂无手机号");
            return;
        }
        PermissionUtils.checkPermission(
                CustomerManagerActivity.this,
                "主人，拨打电话需要权限以进行操作，请点击弹窗中的允许按钮，拒绝后将导致无法正常拨打电话",
                () -> ViewUtil.callPhone(CustomerManagerActivity.this, homePhone),
                new String[]{"android.permission.CALL_PHONE"}
        );
    }

    /**
     * Same empty check as callPhone, but no permission is requested before handing the number to
     * ViewUtil.
     */
    public void sendMessage(String homePhone) {
        if (TextUtils.isEmpty(homePhone)) {
            ToastUtils.showShort("暂无手机号");
            return;
        }
        ViewUtil.sendMessage(CustomerManagerActivity.this, homePhone);
    }

    public void requestData() {
        String url = URLInterface.Companion.getNATIVE_API_STORE_CUSTOMER();
        GsonRequest<GsonCustomerManagerEntity> request
                = new GsonRequest<>(
                url,
                null,
                GsonCustomerManagerEntity.class,
                response -> {
                    boolean isVaild
                            = FunctionUtils.isGsonDataVaild(response, CustomerManagerActivity.this);
                    // An invalid response leaves the views and the stored data unchanged, so
                    // earlier values and button targets stay in place.
                    if (!isVaild) {
                        return;
                    }
                    if (null != response && null != response.data) {
                        customerManagerData = response.data;

                        // The distributor name is set without an empty check, unlike the two
                        // manager lines below.
                        upCustomerTv.setText(customerManagerData.getDistributorName());
                        // A manager without a name clears the line even if a phone number exists.
                        // With a name N and phone P the line reads "N   P", three spaces apart,
                        // and a null phone shows as the text null.
                        if (TextUtils.isEmpty(customerManagerData.getCustomerName())) {
                            onlyCustomerTv.setText("");
                        } else {
                            onlyCustomerTv.setText(customerManagerData.getCustomerName() + "   "
                                    + customerManagerData.getCustomerPhone());
                        }
                        if (TextUtils.isEmpty(customerManagerData.getFactoryCustomerName())) {
                            factoryCustomerTv.setText("");
                        } else {
                            factoryCustomerTv.setText(customerManagerData.getFactoryCustomerName()
                                    + "   "
                                    + customerManagerData.getFactoryCustomerPhone());
                        }
                    }
                }, error -> {
            // Only a request failure reaches showLoadError; an invalid response returns above
            // without it.
            showLoadError();
        });
        // The request is queued before the loading indicator is shown.
        addRequestToRequestQueue(request);
        showLoadingToast();
    }
}
