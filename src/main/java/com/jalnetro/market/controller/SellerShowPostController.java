/*
 * Lets the user compose and publish a seller-show post that ties a tire and a car model to up to
 * nine photos. Car and tire choices return from child screens through onActivityResult and are
 * copied into mSellerShowPostBean. Gallery picks are uploaded one at a time, and each success adds
 * a server URL to uploadedPhotoUrlList. Publishing checks this state in canUpload, copies the URLs
 * into the bean and posts it as JSON. The flags isUploading, isPosting and isOnDestroy are shared
 * by these flows to block overlapping work and to stop the upload chain once the screen is
 * destroyed.
 */
package com.jalnetro.market.controller;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.View;
import android.widget.Button;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.BaseGsonFormat;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireWarehouseUploadCarPhotoResponseBean;
import com.jalnetro.market.bean.uploadBean.SellerShowPostBean;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.common.utils.FileUtils;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonPostJsonRequest;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.MultipartRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.activity.BaseActivity;
import com.jalnetro.market.view.activity.SelectCarBrandActivity;
import com.jalnetro.market.view.activity.SellerShowPostSelectTireModelActivity;
import com.jalnetro.market.view.adapter.SellerShowPostPhotoAdapter;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses must call writeIntentDataToPostBean before any result or publish flow runs, because
 * onActivityResult and canUpload dereference mSellerShowPostBean without a null check. They render
 * chosen names and photos through the abstract write methods.
 */
public abstract class SellerShowPostController extends BaseActivity implements SellerShowPostPhotoAdapter.SellerShowPostPhotoViewClickInterface {
    /**
     * These two codes tell the child screens apart in onActivityResult. The photo picker uses 10
     * and the permission request uses 204.
     */
    protected static final int REQUEST_CODE_SELECT_CAR_MODEL = 1980;
    protected static final int REQUEST_CODE_SELECT_TIRE = 1981;

    protected SellerShowPostBean mSellerShowPostBean;
    protected SellerShowPostBean.TireAndCarInfo receivedIntentTireAndCarInfo;
    protected SellerShowPostPhotoAdapter adapter;

    /**
     * Each entry pairs the local path with the URL the server returned. Entries are added in
     * upload completion order, and onDeletePhoto removes them by the adapter's position.
     */
    protected List<SellerShowPostBean.PhotoInfo> uploadedPhotoUrlList = new ArrayList<>();

    /**
     * This list works as a queue of pending picks: startUploadPhotos reads index 0 and
     * uploadNextImage removes the item it handled, so the list empties as the upload proceeds.
     */
    protected List<LocalMedia> pickedImages = new ArrayList<>();
    // [0]: number of picked photos, [1]: number of successfully uploaded photos
    protected int[] uploadCount = new int[2];

    protected boolean isOnDestroy;
    protected boolean isUploading;
    protected boolean isPosting;


    /**
     * Builds a fresh bean each call and maps carModelName/carModelId onto the series fields. With
     * no intent info the bean stays empty, so a tire must be chosen before canUpload passes.
     */
    protected void writeIntentDataToPostBean() {
        mSellerShowPostBean = new SellerShowPostBean();
        if (receivedIntentTireAndCarInfo != null) {
            mSellerShowPostBean.carBrandName = receivedIntentTireAndCarInfo.carBrandName;
            mSellerShowPostBean.carBrandId = receivedIntentTireAndCarInfo.carBrandId;
            mSellerShowPostBean.carSeriesName = receivedIntentTireAndCarInfo.carModelName;
            mSellerShowPostBean.carSeriesId = receivedIntentTireAndCarInfo.carModelId;
            mSellerShowPostBean.tyreSn = receivedIntentTireAndCarInfo.tireSn;
            mSellerShowPostBean.tyreSpecName = receivedIntentTireAndCarInfo.tireSpecName;
        }
    }

    protected abstract void writeCarFullNameToPage(String fullName);

    protected abstract void writeTireNameToPage(String tireName);

    @Override
    public void onBackPressed() {
        // The builder's empty listeners only make the buttons appear. Their click listeners are
        // replaced after show(), because getButton returns null before the dialog is created.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("提示");
        builder.setMessage("确认取消？");
        builder.setPositiveButton("是", (dialogInterface, i) -> {

        });

        builder.setNegativeButton("否", (dialogInterface, i) -> {

        });

        AlertDialog dialog = builder.create();
        dialog.show();
        Button pbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(getResources().getColor(R.color.colorDialogAccent));
        // Only this button runs the default back handling. Without the override, a "yes" click
        // would just dismiss the dialog.
        pbutton.setOnClickListener((v) -> {
            dialog.dismiss();
            super.onBackPressed();
        });

        Button nbutton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(getResources().getColor(R.color.app_color_light_black_333333));
        nbutton.setOnClickListener((v) -> {
            dialog.dismiss();
        });
    }

    public void goToSelectTireModel(View view) {
        Intent intent = new Intent(this, SellerShowPostSelectTireModelActivity.class);
        // The flag tells the tire screen who called it. Its result returns under
        // REQUEST_CODE_SELECT_TIRE with the tireSn and tireName extras.
        intent.putExtra("isFromSellerShowSelectTire", true);
        startActivityForResult(intent, REQUEST_CODE_SELECT_TIRE);
    }


    public void goToSelectCarModel(View view) {
        startActivityForResult(new Intent(this, SelectCarBrandActivity.class), REQUEST_CODE_SELECT_CAR_MODEL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 10 matches forResult(10) in pickPhoto. Only this case checks RESULT_OK; the car
            // and tire cases act on any non-null data.
            case 10: {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        List<LocalMedia> resultList = PictureSelector.obtainMultipleResult(data);
                        if (resultList != null && resultList.size() > 0) {
                            // Replaces the queue and resets the counters, so picking three images
                            // gives uploadCount {3, 0} before the first upload starts.
                            this.pickedImages = resultList;
                            this.uploadCount[0] = resultList.size();
                            this.uploadCount[1] = 0;
                            startUploadPhotos(0);
                        }
                    }
                }
            }
            break;
            case REQUEST_CODE_SELECT_CAR_MODEL: {
                if (data != null) {
                    mSellerShowPostBean.carBrandId = data.getStringExtra("brandId");
                    mSellerShowPostBean.carBrandName = data.getStringExtra("brandName");
                    mSellerShowPostBean.carSeriesId = data.getStringExtra("id");
                    mSellerShowPostBean.carSeriesName = data.getStringExtra("modelName");
                    // The page shows the combined "name" extra, while the bean keeps the brand and
                    // series ids and names separately.
                    writeCarFullNameToPage(data.getStringExtra("name"));
                }
            }
            break;
            case REQUEST_CODE_SELECT_TIRE: {
                if (data != null) {
                    mSellerShowPostBean.tyreSn = data.getStringExtra("tireSn");
                    mSellerShowPostBean.tyreSpecName = data.getStringExtra("tireName");
                    LogUtils.e("" + data.getStringExtra("tireName"));
                    writeTireNameToPage(data.getStringExtra("tireName"));
                }
            }
            break;
        }
    }

    /**
     * position only drives the displayed number. Each step passes serialNumber back in as the next
     * position, so the toasts count 1, 2, 3.
     */
    private void startUploadPhotos(int position) {
        if (isOnDestroy) {
            return;
        }
        int serialNumber = position + 1;
        isUploading = true;
        showLoadingToastNotCancel("正在上传第" + serialNumber + "张照片");
        // This reads the queue head, not index position, because handled items are removed from
        // the front.
        LocalMedia pickedImageItem = this.pickedImages.get(0);
        // Null, missing or empty files are skipped without incrementing uploadCount[1], so they
        // show up in the failure total.
        if (pickedImageItem == null) {
            uploadNextImage(null, serialNumber);
            return;
        }
        // When the picker compressed the image, the smaller compressed file is uploaded instead of
        // the original.
        String path = pickedImageItem.isCompressed() ? pickedImageItem.getCompressPath() : pickedImageItem.getPath();
        if (!FileUtils.isFileExist(path)) {
            uploadNextImage(pickedImageItem, serialNumber);
            return;
        }
        File file = new File(path);
        if (file.length() <= 0L) {
            uploadNextImage(pickedImageItem, serialNumber);
            return;
        }
        uploadImage(serialNumber, file, pickedImageItem, path);
    }

    /**
     * Removal comes before the size check so the chain advances. When the queue empties, the
     * summary reports uploadCount[1] successes and the rest as failures; for example, 4 picked
     * with 3 stored gives 3 and 1.
     */
    private void uploadNextImage(LocalMedia pickedImageItem, int serialNumber) {
        this.pickedImages.remove(pickedImageItem);
        if (this.pickedImages.size() > 0) {
            startUploadPhotos(serialNumber);
        } else {
            isUploading = false;
            System.gc();
            stopSwipeRefreshing();
            showSuccessToast("上传完毕，成功上传" + uploadCount[1] + "张，失败" + (uploadCount[0] - uploadCount[1]) + "张", false);
        }
    }

    private byte[] uploadArray;

    private void uploadImage(int serialNumber, File file, LocalMedia pickedImageItem, String path) {
        // A photo counts as uploaded only when the response passes validation and carries a
        // non-blank path. Both callbacks call uploadNextImage, so one failed request never halts
        // the chain.
        MultipartRequest<GsonTireWarehouseUploadCarPhotoResponseBean> multipartRequest = new MultipartRequest<>(URLInterface.Companion.getNATIVE_API_TIRE_STOCK_OUT_UPLOAD_CAR_PHOTO(), GsonTireWarehouseUploadCarPhotoResponseBean.class, json -> {
            uploadArray = null;
            if (FunctionUtils.isGsonDataVaildWithoutStopRefreshing(json, this)) {
                if (!StringUtils.isBlank(json.path)) {
                    SellerShowPostBean.PhotoInfo mPhotoInfo =new SellerShowPostBean.PhotoInfo();
                    mPhotoInfo.path = path;
                    mPhotoInfo.url = json.path;
                    uploadedPhotoUrlList.add(mPhotoInfo);
                    uploadCount[1]++;
                    writeUploadedImagesToPage();
                }
            }
            uploadNextImage(pickedImageItem, serialNumber);
        }, error -> {
            uploadArray = null;
            uploadNextImage(pickedImageItem, serialNumber);
        });
        // Every file is sent in the "file" part with the name photo.jpg, whatever its real path.
        multipartRequest.getMultiPartEntity().addFilePart("file", file, "photo.jpg");
        addRequestToRequesrtQueue(multipartRequest);
    }

    protected abstract void writeUploadedImagesToPage();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // startUploadPhotos checks this flag, so a request that finishes after destruction does
        // not start another upload.
        isOnDestroy = true;
    }

    /**
     * Checks run in order and the first failure shows its toast, except a destroyed screen, which
     * fails silently. On success it also rebuilds the bean's photoUrlList from the stored server
     * URLs, replacing any earlier list.
     */
    protected boolean canUpload() {
        if (isOnDestroy) {
            return false;
        } else if (isUploading) {
            showErrorToast("正在上传图片，请稍后再试");
            return false;
        } else if (isPosting) {
            showErrorToast("正在发布卖家秀，请稍后再试");
            return false;
        } else if (StringUtils.isBlank(this.mSellerShowPostBean.tyreSn)) {
            showErrorToast("请先选择轮胎");
            return false;
        } else if (this.uploadedPhotoUrlList == null || this.uploadedPhotoUrlList.size() == 0) {
            showErrorToast("请先上传照片");
            return false;
        } else {

            this.mSellerShowPostBean.photoUrlList = new ArrayList<>();
            for (SellerShowPostBean.PhotoInfo photoInfo : this.uploadedPhotoUrlList) {
                this.mSellerShowPostBean.photoUrlList.add(photoInfo.url);
            }
            return true;
        }
    }

    public void goToPost(View view) {
        if (!canUpload()) return;

        // The analytics event is logged only after validation passes, so blocked attempts are not
        // counted.
        MobclickAgent.onEvent(this, UmengConstant.seller_show_post_button.toString());

        // Set before the request is queued, so a second tap is rejected by canUpload. Both
        // callbacks clear it, so a failed post can be retried.
        isPosting = true;
        Gson gson = new Gson();
        String jsonString = gson.toJson(this.mSellerShowPostBean);
        LogUtils.e(jsonString);
        GsonPostJsonRequest<BaseGsonFormat> gsonRequest = new GsonPostJsonRequest<>(URLInterface.Companion.getSELLER_SHOW_GET_SELLER_POST(), jsonString, BaseGsonFormat.class, result -> {
            isPosting = false;
            this.stopSwipeRefreshing();
            if (FunctionUtils.isGsonDataVaild(result, this)) {
                showSimpleToast("发布成功");
                // RESULT_OK tells the caller the post went through before this screen closes.
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                this.showErrorToast("发布失败，请稍后再试");
            }
        }, error -> {
            this.stopSwipeRefreshing();
            this.showErrorToast("发布失败，请稍后再试");
            isPosting = false;
        });
        addRequestToRequesrtQueue(gsonRequest);
        showLoadingToast("正在发布");
    }

    @Override
    @SuppressLint("InlinedApi")
    public void onSeletePhotoImageViewClick() {
        String permission1 = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        String permission2 = Manifest.permission.CAMERA;
        // If either permission is missing, both are requested under code 204 and the picker opens
        // later from onRequestPermissionsResult. Otherwise the picker opens at once.
        if (!AndPermission.hasPermission(this, permission1, permission2)) {
            AndPermission.with(this)
                    .requestCode(204)
                    .permission(permission1, permission2)
                    .rationale((requestCode, rationale) -> {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("主人，需要APP的读取存储、使用摄像头权限以读取卖家秀照片，请点击弹窗中的允许按钮，拒绝后将导致部分功能无法正常使用");
                        builder.setTitle("权限提示");
                        builder.setPositiveButton("确认", (dialogInterface, i) -> {

                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        Button pbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        pbutton.setTextColor(getResources().getColor(R.color.colorDialogAccent));
                        pbutton.setOnClickListener((v) -> {
                            // The request continues only when the dialog's confirm button is
                            // pressed; dismissing it by other means leaves the request paused.
                            rationale.resume();
                            dialog.dismiss();
                        });
                    }).send();
            return;
        }
        pickPhoto();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A grant for 204 opens the picker. A denial opens the settings dialog only when a
        // permission is permanently denied; other denials do nothing.
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, List<String> grantedPermissions) {
                if (requestCode == 204) {
                    pickPhoto();
                }
            }

            @Override
            public void onFailed(int requestCode, List<String> deniedPermissions) {

                if (requestCode == 204) {
                    if (AndPermission.hasAlwaysDeniedPermission(SellerShowPostController.this, deniedPermissions)) {

                        AndPermission.defaultSettingDialog(SellerShowPostController.this, requestCode)
                                .setTitle("权限申请失败")
                                .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                                .setPositiveButton("去设置")
                                .show();
                    }
                }
            }
        });
    }


    protected void pickPhoto() {
        // This blocks a new pick while a batch is uploading, because a new result would replace
        // pickedImages and reset uploadCount mid-chain.
        if (isUploading) {
            showErrorToast("正在上传，请勿重复发布");
            return;
        }
        if (this.uploadedPhotoUrlList.size() == 9) {

            showErrorToast("已选择最大数量");
        } else {
            PictureSelector.create(SellerShowPostController.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)
                    .maxSelectNum(9 - (this.uploadedPhotoUrlList == null ? 0 : this.uploadedPhotoUrlList.size()))
                    .imageSpanCount(3)
                    .selectionMode(2)
                    .previewImage(true)
                    .compressGrade(4)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .compress(true)
                    .compressMode(1)
                    .isGif(false)
                    .openClickSound(true)
                    .compressMaxKB(256)
                    .compressWH(1200, 1200)
                    .forResult(10);
        }
    }

    @Override
    public void onDeletePhoto(int position, String imageUrl) {
        byte[] data = null;
        try {
            // The URL's UTF-8 bytes are Base64-encoded below and passed as the fileUrl query
            // parameter of the delete request.
            data = imageUrl.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (data != null) {

            String url = URLInterface.Companion.getDELETE_UPLPADED_PIC() + "?fileUrl=" + Base64.encodeToString(data, Base64.DEFAULT);
            // The delete request runs in the background and its response and errors are ignored,
            // so the server copy may remain if it fails.
            GsonRequest<BaseGsonFormat> gson = new GsonRequest<BaseGsonFormat>(Request.Method.POST, url, null, BaseGsonFormat.class, json -> {

            }, error -> {

            });
            addRequestToRequesrtQueue(gson);
        }

        // The photo is removed locally whatever the request's outcome, and position must match the
        // list index the adapter shows.
        this.uploadedPhotoUrlList.remove(position);
        writeUploadedImagesToPage();
    }
}
