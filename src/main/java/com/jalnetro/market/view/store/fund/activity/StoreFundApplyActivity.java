/*
 * Screen for filling in and submitting the current month's store development fund application. It
 * reads a StoreFundApplyData from the launching Intent, shows the store address, lists the
 * entity's items through StoreFundApplyAdapter, and requests the device location from the Baidu
 * location client. A photo picked for an item comes back through onActivityResult with request
 * code 10. Only the first picked file is uploaded, and the server path it returns becomes the
 * source of the item at the index last set through setPostion. Submitting needs every item to have
 * a non-empty source and a location the listener has accepted. Then the whole entity, with
 * coordinates and address filled in, is posted as JSON, and the screen finishes once the response
 * is valid.
 */
package com.jalnetro.market.view.store.fund.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.github.mzule.activityrouter.annotation.Router;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.yanzhenjie.permission.Permission;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.FileUtils;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.PermissionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.utils.ToastUtils;
import com.jalnetro.market.protocol.GsonPostJsonRequest;
import com.jalnetro.market.protocol.MultipartRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.base.bean.BaseGsonFormat;
import com.jalnetro.market.view.base.dialog.CommonDialog;
import com.jalnetro.market.view.base.dialog.listener.OnAlertDialogListener;
import com.jalnetro.market.view.store.fund.adapter.StoreFundApplyAdapter;
import com.jalnetro.market.view.store.fund.bean.StoreFundApplyData;
import com.jalnetro.market.view.store.fund.bean.StoreFundListData;
import com.jalnetro.market.view.tire.warehouse.bean.GsonTireWarehouseUploadCarPhotoResponseBean;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * 提交门店发展基金申请
 */
@Router("store_fund_apply")
public class StoreFundApplyActivity extends BaseActivity {

    private TextView storeLocationTv;
    private TextView storeAddressTv;
    private ListView listView;

    /**
     * Received from the Intent and filled in place with latitude, longitude and address just
     * before it is serialized and posted.
     */
    private StoreFundApplyData storeFundApplyData; // 整个实体
    /**
     * The same list object the adapter displays, so setting an item's source and local path in
     * place and then calling notifyDataSetChanged updates the rows.
     */
    private List<StoreFundListData> storeFundListData; // 数组
    private StoreFundApplyAdapter storeFundApplyAdapter;

    private LocationClient mLocationClient;
    /**
     * The last fix the listener accepted; it stays null until one passes the listener's checks,
     * and requestData refuses to post while it is null.
     */
    private BDLocation location;
    /**
     * Index of the item that receives the next uploaded photo; it starts at 0 and changes only
     * through setPostion.
     */
    private int position = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_storefund_apply);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("当月申请");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void initView() {
        super.initView();

        storeAddressTv = (TextView) findViewById(R.id.storeAddressTv);
        storeLocationTv = (TextView) findViewById(R.id.storeLocationTv);
        listView = (ListView) findViewById(R.id.listView);

        // initData writes into the views found above, so it must run after they are bound.
        initData();
    }

    private void initData() {
        // The caller must pass the entity under the key STORE_FUND_APPLY; it is dereferenced right
        // away.
        storeFundApplyData = (StoreFundApplyData) getIntent().getSerializableExtra("STORE_FUND_APPLY");

        storeAddressTv.setText(storeFundApplyData.getStoreAddress());

        storeFundListData = storeFundApplyData.getList();
        storeFundApplyAdapter = new StoreFundApplyAdapter(this, storeFundListData);
        listView.setAdapter(storeFundApplyAdapter);

        // Locating starts as soon as the screen opens; the relocation button repeats the same
        // permission check and start.
        startLocation();
    }

    public void onClickRelocation(View view) {
        startLocation();
    }

    private void startLocation() {
        // The client is configured and started only inside hasPermission, that is, once the
        // location permission group is granted.
        PermissionUtils.checkPermission(StoreFundApplyActivity.this, "主人，需要位置权限以获取当前城市的车牌首字母信息，请点击弹窗中的允许按钮，拒绝后将导致部分功能无法正常使用",
                "为了在门店发展基金申请中记录位置信息，请您到设置页面手动授权，否则功能无法正常使用！", new PermissionUtils.PermissionCallbackListener() {
                    @Override
                    public void hasPermission() {
                        LocationClientOption option = new LocationClientOption();
                        option.setIsNeedAddress(true); // 需要地址信息
                        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
                        // The latitude and longitude later copied into the entity are in this
                        // gcj02 coordinate type.
                        option.setCoorType("gcj02"); //设置返回经纬度坐标类型
                        option.setOpenGps(true);
                        option.setEnableSimulateGps(false);

                        // Each call, including every relocation, stops the previous client and
                        // builds and registers a new one.
                        if (mLocationClient != null && mLocationClient.isStarted()) {
                            mLocationClient.stop();
                        }
                        mLocationClient = new LocationClient(getApplicationContext());
                        mLocationClient.registerLocationListener(new MyLocationListener()); //注册监听函数
                        mLocationClient.setLocOption(option);
                        mLocationClient.restart();
                    }
                }, Permission.Group.LOCATION);
    }

    @Override
    public void onDestroy() {
        // Stopping the client here keeps the listener from receiving fixes after the screen is
        // gone.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Leaving with any item still lacking a source asks for confirmation. For example, with
        // three items where only the second is empty, the dialog appears; with all three filled,
        // back works at once.
        boolean isEmpty = false;
        for (StoreFundListData data : storeFundListData) {
            if (TextUtils.isEmpty(data.getSource())) {
                isEmpty = true;
                break;
            }
        }
        if (isEmpty) {
            CommonDialog.showCommonDialog(StoreFundApplyActivity.this, "确定取消申请？", new OnAlertDialogListener() {
                @Override
                public void OnCancelClick() {
                }

                @Override
                public void OnConfirmClick() {
                    // Calls the base implementation directly, so the empty-source check is not run
                    // a second time.
                    StoreFundApplyActivity.super.onBackPressed();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    public void onClickUpload(View view) {
        boolean isEmpty = false;
        // Uses the same rule as onBackPressed: one item with an empty source blocks the upload and
        // shows a toast instead.
        for (StoreFundListData data : storeFundListData) {
            if (TextUtils.isEmpty(data.getSource())) {
                isEmpty = true;
                break;
            }
        }
        if (isEmpty) {
            ToastUtils.showShort("缺少照片请补全");
        } else {
            requestData();
        }
    }

    private void requestData() {
        // A missing fix stops the submit here, so the entity is never posted without coordinates.
        if (location == null) {
            ToastUtils.showShort("无定位信息，请重新定位");
            return;
        }
        storeFundApplyData.setLat(location.getLatitude());
        storeFundApplyData.setLng(location.getLongitude());
        storeFundApplyData.setLocation(location.getAddrStr());
        storeFundApplyData.setList(storeFundListData);

        Gson gson = new Gson();
        String gsonString = gson.toJson(storeFundApplyData);

        String url = URLInterface.Companion.getSTORE_FUND_SAVE_UPDATE_POST();

        // A response that fails the FunctionUtils validity check just returns; a valid one shows a
        // success toast and finishes. The error callback does nothing.
        GsonPostJsonRequest gsonRequest = new GsonPostJsonRequest<BaseGsonFormat>(url, gsonString, BaseGsonFormat.class, response -> {
            boolean vaild = FunctionUtils.isGsonDataVaild(response, StoreFundApplyActivity.this);
            if (!vaild) {
                return;
            } else {
                ToastUtils.showShort("上传成功");
                finish();
            }
        }, volleyError -> {

        });

        addRequestToRequestQueue(gsonRequest);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 10 that carry data and at least one selected item lead to
        // an upload.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK && data != null) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                uploadImage(selectList, 10);
            }
        }
    }

    /**
     * Must be called before the picker result arrives, because the upload response writes to
     * whichever index is stored here at that moment.
     */
    public void setPostion(int postion) {
        position = postion;
    }

    private void uploadImage(List<LocalMedia> selectList, final int flag) {
        // The compressed path is preferred over the original path; if the chosen file does not
        // exist, the method returns without uploading.
        String pathString = "";
        // 多选图片，只取第一张
        LocalMedia localMedia0 = selectList.get(0);
        if (localMedia0 == null) {
            return;
        }
        if (localMedia0.isCompressed()) {
            pathString = localMedia0.getCompressPath();
        } else {
            pathString = localMedia0.getPath();
        }
        if (!FileUtils.isFileExist(pathString)) {
            return;
        }
        final String path = pathString;
        File file = new File(pathString);

        String url = URLInterface.Companion.getSTORE_FUND_UPLOAD_POST();
        MultipartRequest<GsonTireWarehouseUploadCarPhotoResponseBean> multipartRequest =
                new MultipartRequest<>(url, GsonTireWarehouseUploadCarPhotoResponseBean.class, response -> {
                    // Position is read when the response arrives, not when the request is made. If
                    // setPostion runs again while an upload is in flight, the later index receives
                    // the photo. A blank returned path leaves the item unchanged.
                    if (FunctionUtils.isGsonDataVaildWithoutStopRefreshing(response, StoreFundApplyActivity.this)) {
                        if (StringUtils.isBlank(response.path)) {
                            return;
                        } else {
                            if (10 == flag) {
                                storeFundListData.get(position).setImgLocalPath(path);
                                storeFundListData.get(position).setSource(response.path);
                                storeFundApplyAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }, volleyError -> {
                });
        // The image is sent in the part named "file" under a fixed file name, whatever the local
        // file is called.
        multipartRequest.getMultiPartEntity().addFilePart("file", file, "lanrario.jpg");
        addRequestToRequestQueue(multipartRequest);
    }

    /**
     * 实现类，实现异步方法，接收定位结果
     */
    class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Server, network and criteria error types are rejected with a toast, and the client
            // keeps running.
            if (location.getLocType() == BDLocation.TypeServerError
                    || location.getLocType() == BDLocation.TypeNetWorkException
                    || location.getLocType() == BDLocation.TypeCriteriaException) {
                showErrorToast("定位位置有误，请重新定位");
                return;
            }
            // A coordinate of 1 or less is treated as invalid. A fix of 0,0, for example, is
            // rejected and not stored.
            if (location.getLongitude() <= 1 || location.getLatitude() <= 1) {
                showErrorToast("定位位置有误，请重新定位");
                return;
            }
            // The client is stopped after the first accepted fix, so each start stores at most one
            // location.
            if (mLocationClient != null && mLocationClient.isStarted()) {
                mLocationClient.stop();
            }
            StoreFundApplyActivity.this.location = location;
            storeLocationTv.setText(location.getAddrStr());
        }
    }

}
