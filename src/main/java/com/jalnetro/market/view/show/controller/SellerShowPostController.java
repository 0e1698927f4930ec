/*
 * Builds a seller-show post and sends it to the server. A SellerShowPostBean is filled from intent
 * data, car and tire picker results and uploaded photos, then posted as JSON. On create the page
 * makes sure store info is present, either from the application cache or from the store-info
 * request. On each resume it fetches the content templates and type labels, once each, and passes
 * them to subclass hooks. Picked gallery images are uploaded one at a time through a chain of
 * startUploadPhotos, uploadImage and uploadNextImage callbacks. The isUploading and isPosting
 * flags block overlapping work, and canUpload must pass before goToPost sends the bean.
 */
package com.jalnetro.market.view.show.controller;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import com.android.volley.Request;
import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.dialog.IosThemeDialog;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.FileUtils;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.PermissionUtils;
import com.jalnetro.market.common.utils.PhoneConfiguration;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.db.greendao.gen.AppLoginUserBeanDao;
import com.jalnetro.market.db.greendao.gen.AppStoreInfoBeanDao;
import com.jalnetro.market.protocol.GsonPostJsonRequest;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.MultipartRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.base.bean.BaseGsonFormat;
import com.jalnetro.market.view.show.adapter.SellerShowPostPhotoAdapter;
import com.jalnetro.market.view.show.bean.GsonSellerShowPostContentTemplateBean;
import com.jalnetro.market.view.show.bean.GsonSellerShowPostTypeLabelBean;
import com.jalnetro.market.view.show.bean.upload.SellerShowPostBean;
import com.jalnetro.market.view.store.info.bean.AppLoginUserBean;
import com.jalnetro.market.view.store.info.bean.AppStoreInfoBean;
import com.jalnetro.market.view.store.info.bean.GsonStoreInfoBean;
import com.jalnetro.market.view.tire.warehouse.bean.GsonTireWarehouseUploadCarPhotoResponseBean;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Subclasses draw the page through the abstract write...ToPage hooks, and this class answers the
 * photo adapter's pick and delete callbacks.
 */
public abstract class SellerShowPostController extends BaseActivity implements SellerShowPostPhotoAdapter.SellerShowPostPhotoViewClickInterface {


    /**
     * Request code for the car brand and model picker; onActivityResult reads the brandId,
     * brandName, id, modelName and name extras for it.
     */
    protected static final int REQUEST_CODE_SELECT_CAR_MODEL = 1980;

    /**
     * Request code for the tire picker; onActivityResult reads the tireSn and tireName extras for
     * it.
     */
    protected static final int REQUEST_CODE_SELECT_TIRE = 1981;

    /**
     * Cached template response; once it is non-null, loadContentTemplate sends no further
     * requests.
     */
    protected GsonSellerShowPostContentTemplateBean mGsonSellerShowPostContentTemplateBean;

    /**
     * Cached label response; once it is non-null, loadTypeLabel sends no further requests.
     */
    protected GsonSellerShowPostTypeLabelBean mGsonSellerShowPostTypeLabelBean;

    /**
     * Post body under construction; onActivityResult and canUpload write into it without a null
     * check, so writeIntentDataToPostBean must have created it first.
     */
    protected SellerShowPostBean mSellerShowPostBean;

    //从上一页面传入的轮胎与车型信息
    protected SellerShowPostBean.TireAndCarInfo receivedIntentTireAndCarInfo;

    protected SellerShowPostPhotoAdapter adapter;

    /**
     * Photos the server accepted, each pairing the local file path with the returned URL;
     * pickPhoto keeps the total at 9 and canUpload copies the URLs into the bean.
     */
    protected List<SellerShowPostBean.PhotoInfo> uploadedPhotoUrlList = new ArrayList<>();

    /**
     * True from the first startUploadPhotos call until uploadNextImage finds the queue empty;
     * while set, pickPhoto and canUpload refuse to start new work.
     */
    protected boolean isUploading;

    /**
     * Set by goToPost and cleared on both response paths, so a second tap cannot send the post
     * twice.
     */
    protected boolean isPosting;

    /**
     * Queue of images still waiting to upload; each handled item is removed, so the head is always
     * the next image to send.
     */
    protected List<LocalMedia> pickedImages = new ArrayList<>();

    /**
     * uploadCount[0] holds how many images were picked in this batch and uploadCount[1] how many
     * uploads succeeded; the final toast reports failures as their difference, e.g. 5 picked and 3
     * succeeded gives 2 failed.
     */
    protected int[] uploadCount = new int[2];

    /**
     * 页面是否已销毁，销毁后不再继续上传
     */
    protected boolean isOnDestroy;

    /**
     * Store of the logged-in user; it stays null until it is loaded, and canUpload refuses to post
     * while it is null.
     */
    protected AppStoreInfoBean mAppStoreInfoBean;

    /**
     * Replaces any existing bean with a fresh one, then copies the car brand, car model and tire
     * values from the intent data when that data is present.
     */
    protected void writeIntentDataToPostBean() {
        mSellerShowPostBean = new SellerShowPostBean();
        if (receivedIntentTireAndCarInfo == null) {
            return;
        }
        mSellerShowPostBean.carBrandName = receivedIntentTireAndCarInfo.carBrandName;
        mSellerShowPostBean.carBrandId = receivedIntentTireAndCarInfo.carBrandId;
        // The intent's model fields go into the bean's series fields.
        mSellerShowPostBean.carSeriesName = receivedIntentTireAndCarInfo.carModelName;
        mSellerShowPostBean.carSeriesId = receivedIntentTireAndCarInfo.carModelId;
        mSellerShowPostBean.tyreSn = receivedIntentTireAndCarInfo.tireSn;
        mSellerShowPostBean.tyreSpecName = receivedIntentTireAndCarInfo.tireSpecName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // canUpload depends on store info, so loading starts as soon as the page is created.
        loadStoreInfo();

    }

    /**
     * Uses the cached store record for the login user's store when it has an id of at least 1, a
     * sn and a store type. Otherwise it requests the store-info API and saves the result through
     * saveUserInfo, so mAppStoreInfoBean stays null until that response arrives.
     */
    protected  void loadStoreInfo(){
        APPApplication appApplication = (APPApplication) getApplication();
        AppStoreInfoBean  mAp = appApplication.getAppStoreInfoBean(appApplication.getAppLoginUserBean().getStoreId());
        if (mAp == null ||
                mAp.getId() < 1 ||
                StringUtils.isBlank(mAp.getSn())||
                StringUtils.isBlank(mAp.getStoreType())) {
            addRequestToRequestQueue(new GsonRequest<>(URLInterface.Companion.getNATIVE_API_STORE_INFO(),
                    null, GsonStoreInfoBean.class, gsonStoreInfoBean -> {
                // An invalid response leaves the store info unset; canUpload will call this method
                // again later.
                if (!(FunctionUtils.isGsonDataVaild(gsonStoreInfoBean, this))) {
                    return;
                }
                // The analytics profile signs in with the store name here; the error path signs in
                // with a fixed fallback name instead.
                MobclickAgent.onProfileSignIn(gsonStoreInfoBean.storeName);
                saveUserInfo(gsonStoreInfoBean);
            }, error -> MobclickAgent.onProfileSignIn("未知名称")));
        } else {
            mAppStoreInfoBean = mAp;
        }
    }
    /**
     * Saves the fetched store: it sets the dealer id and points the login user record at the store
     * id. When a store name is present it also writes the store record and caches it in
     * mAppStoreInfoBean.
     */
    private void saveUserInfo(GsonStoreInfoBean object) {
        PhoneConfiguration.getInstance().dealerId = object.distributorId;
        APPApplication appApplication = (APPApplication) getApplication();
        if (appApplication == null) {
            return;
        }
        AppLoginUserBeanDao appUserDao = (appApplication.getSession().getAppLoginUserBeanDao());
        AppStoreInfoBeanDao appStoreInfoBeanDao = appApplication.getSession().getAppStoreInfoBeanDao();
        if (object.id > 0) {
            // The login user record is read from the fixed key 1024 and written back with the new
            // store id.
            AppLoginUserBean appLoginUserBean = appUserDao.load((long) 1024);
            appLoginUserBean.setStoreId((long) object.id);
            appUserDao.insertOrReplace(appLoginUserBean);
        }
        if (!StringUtils.isBlank(object.storeName)) {
            AppStoreInfoBean appStoreInfoBeanTemp = new AppStoreInfoBean(
                    (long) object.id,
                    object.loginName, object.storeLevel,
                    object.mobilePhone,
                    object.contactPhone,
                    object.storeName, object.linkMan, object.blockName,
                    object.storeAddress,
                    object.distributorName, object.storeType, object.sn, object.distributorId, object.storeSignStr, object.storePic
            );
            appStoreInfoBeanDao.insertOrReplace(appStoreInfoBeanTemp);
            // This is the only place a fetched store becomes usable by canUpload; a response with
            // a blank store name leaves the field null.
            mAppStoreInfoBean = appStoreInfoBeanTemp;
        }
        // Store tags are saved whether or not the id and name were usable.
        FunctionUtils.saveStoreTag(this, object.umengTags);
    }

    /**
     * Back asks for confirmation first; only the positive button leaves the page, and the dismiss
     * and negative handlers do nothing.
     */
    @Override
    public void onBackPressed() {
        new IosThemeDialog(this)
                .cancelable(false)
                .cancelable(false)
                .titleNeedShow(true)
                .titleString("提示")
                .contentNeedShow(true)
                .contentString("确认取消？")
                .positiveNeedShow(true)
                .positiveString("是")
                .negativeNeedShow(true)
                .negativeString("否")
                .setListener(new IosThemeDialog.OnDialogStateListener() {
                                 @Override
                                 public void onPositiveClick(IosThemeDialog iosThemeDialog) {
                                     // Calls the superclass handler directly, because calling this
                                     // class's onBackPressed would show the dialog again.
                                     SellerShowPostController.super.onBackPressed();
                                 }

                                 @Override
                                 public void onDismiss(IosThemeDialog iosThemeDialog) {

                                 }

                                 @Override
                                 public void onNegativeClick(IosThemeDialog iosThemeDialog) {

                                 }
                             }
                ).build().show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, but both loaders return early once their response is cached, so
        // each request is retried until it gets a valid, non-empty answer.
        loadContentTemplate();
        loadTypeLabel();
    }

    //加载类型
    private void loadTypeLabel() {
        // A failed, invalid or empty response leaves the field null, so the next resume asks
        // again.
        if (mGsonSellerShowPostTypeLabelBean != null) {
            return;
        }
        addRequestToRequestQueue(new GsonRequest<>(URLInterface.Companion.getSELLER_SHOW_POST_SELLER_SHOW_GET_TABLE_LABEL(), null, GsonSellerShowPostTypeLabelBean.class, mGsonSellerShowPostTypeLabelBean -> {
            if (!(FunctionUtils.isGsonDataVaildWithoutShowErrorWithOutJump(mGsonSellerShowPostTypeLabelBean, this))) {
                return;
            }
            if (mGsonSellerShowPostTypeLabelBean.data == null || mGsonSellerShowPostTypeLabelBean.data.size() < 1) {
                return;
            }
            // The lambda parameter shadows the field, so the field is assigned through this.
            this.mGsonSellerShowPostTypeLabelBean = mGsonSellerShowPostTypeLabelBean;
            writeLabelNameToPage();
        }, error -> {

        }));
    }

    /**
     * Hook that shows the label data on the page once a valid response is cached.
     */
    protected abstract void writeLabelNameToPage();


    /**
     * Hook that redraws the photo list after uploadedPhotoUrlList gains or loses an entry.
     */
    protected abstract void writeUploadedImagesToPage();

    protected void loadContentTemplate() {
        // An invalid response or an empty data list leaves the field null, so the next resume asks
        // again.
        if (mGsonSellerShowPostContentTemplateBean != null) {
            return;
        }
        addRequestToRequestQueue(new GsonRequest<>(URLInterface.Companion.getSELLER_SHOW_POST_SELLER_SHOW_GET_CONTENT_TEMPLATE(), null, GsonSellerShowPostContentTemplateBean.class, mGsonSellerShowPostContentTemplateBean -> {
            if (!(FunctionUtils.isGsonDataVaildWithoutShowErrorWithOutJump(mGsonSellerShowPostContentTemplateBean, this))) {
                return;
            }
            if (CollectionUtils.isEmpty(mGsonSellerShowPostContentTemplateBean.data)) {
                return;
            }
            // The lambda parameter shadows the field, so the field is assigned through this.
            this.mGsonSellerShowPostContentTemplateBean = mGsonSellerShowPostContentTemplateBean;
            writeContentTemplateBeanToPage();
        }, error -> {

        }));
    }

    /**
     * Hook that shows the template data on the page once a valid response is cached.
     */
    protected abstract void writeContentTemplateBeanToPage();


    public void goToSelectTireModel(View view) {
        // The chosen tire comes back through onActivityResult under REQUEST_CODE_SELECT_TIRE.
        Routers.openForResult(this, RouterUtils.getSellerShowPostSelectTireModelRouterPath(), REQUEST_CODE_SELECT_TIRE);
    }


    public void goToSelectCarModel(View view) {
        // The chosen car comes back through onActivityResult under REQUEST_CODE_SELECT_CAR_MODEL.
        Routers.openForResult(this, RouterUtils.getSelectCarBrandRouterPath(null), REQUEST_CODE_SELECT_CAR_MODEL);
    }


    /**
     * Handles picker results by request code. Car and tire results are applied whenever data is
     * present, without checking resultCode. The image picker result (code 10, set in pickPhoto)
     * needs RESULT_OK and starts a new upload batch.
     */
    @Override

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SELECT_CAR_MODEL:
                if (data == null) {
                    return;
                }
                mSellerShowPostBean.carBrandId=data.getStringExtra("brandId");
                mSellerShowPostBean.carBrandName=data.getStringExtra("brandName");
                mSellerShowPostBean.carSeriesId=data.getStringExtra("id");
                mSellerShowPostBean.carSeriesName = data.getStringExtra("modelName");
                // The full display name comes from the name extra, separate from the brand and
                // model names stored above.
                writeCarFullNameToPage(data.getStringExtra("name"));
                break;
            case REQUEST_CODE_SELECT_TIRE:
                if (data == null) {
                    return;
                }
                mSellerShowPostBean.tyreSn=data.getStringExtra("tireSn");
                mSellerShowPostBean.tyreSpecName=data.getStringExtra("tireName");
                LogUtils.e(""+data.getStringExtra("tireName"));
                writeTireNameToPage(data.getStringExtra("tireName"));
                break;
            case 10:
                if (resultCode == RESULT_OK && data != null) {
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // An empty selection starts nothing and leaves the queue and counters as they
                    // were.
                    if (selectList != null && selectList.size() > 0) {
                        pickedImages = selectList;
                        // Counters are reset for each new batch, so the final toast reports only
                        // this batch.
                        uploadCount[0] = selectList.size();
                        uploadCount[1] = 0;
                        startUploadPhotos(0);
                    }
                }
                break;
            default:
                break;
        }
    }

    protected abstract void writeTireNameToPage(String stringExtra);

    protected abstract void writeCarFullNameToPage(String stringExtra);

    /**
     * Uploads the head of pickedImages, where i is how many images are already handled, so i + 1
     * is the position shown in the toast. Null entries, missing files and empty files skip
     * straight to uploadNextImage and count as failures, because uploadCount[1] is not raised.
     * Once the page is destroyed, no further image is started.
     */
    private void startUploadPhotos(int i) {
        if (isOnDestroy) {
            return;
        }
        //i 前面已经上传了多少张
        //i + 1正在上传第几张
        isUploading = true;
        showLoadingToastNotCancel("正在上传第" + (i + 1) + "张照片");
        LocalMedia localMedia = pickedImages.get(0);
        if (localMedia == null) {
            uploadNextImage(null, i + 1);
            return;
        }
        String temp;
        // The compressed copy is used when the picker made one; pickPhoto asks for compression.
        if (localMedia.isCompressed()) {
            temp = localMedia.getCompressPath();
        } else {
            temp = localMedia.getPath();
        }
        if (!FileUtils.isFileExist(temp)) {
            uploadNextImage(localMedia, i + 1);
            return;
        }
        File file = new File(temp);
        if (file.length() < 1) {
            uploadNextImage(localMedia, i + 1);
            return;
        }
        // After this image, i + 1 images will have been handled, and that number is passed on to
        // the next call.
        uploadImage(i + 1, file, localMedia, temp);
    }


    /**
     * Removes the handled item and moves on to the new head. When the queue is empty it clears
     * isUploading and reports the counts; e.g. 4 picked, one missing file and three uploaded gives
     * 3 succeeded and 1 failed. Passing null removes the first null entry, which matches the
     * null-item case in startUploadPhotos.
     */
    private void uploadNextImage(LocalMedia localMedia, int i) {
        pickedImages.remove(localMedia);
        if (pickedImages.size() > 0) {
            startUploadPhotos(i);
            return;
        }
        isUploading = false;
        System.gc();
        stopSwipeRefreshing();
        showSuccessToast("上传完毕，成功上传" + uploadCount[1] + "张，失败" + (uploadCount[0] - uploadCount[1]) + "张", false);
    }


    private byte[] uploadArray;

    /**
     * Sends one file as the multipart part named file to the photo upload endpoint; context is the
     * local path stored next to the returned URL. Both the success and error paths continue with
     * the next image, so a single failure does not stop the batch.
     */
    private void uploadImage(int i, File file, LocalMedia localMedia, String context) {
        MultipartRequest<GsonTireWarehouseUploadCarPhotoResponseBean> mutipartRequest = new MultipartRequest<>(URLInterface.Companion.getNATIVE_API_TIRE_STOCK_OUT_UPLOAD_CAR_PHOTO(),
                GsonTireWarehouseUploadCarPhotoResponseBean.class, gsonTireWarehouseUploadCarPhotoResponseBean -> {
            uploadArray = null;
            if (FunctionUtils.isGsonDataVaildWithoutStopRefreshing(gsonTireWarehouseUploadCarPhotoResponseBean, this)) {
                // A valid response with a blank path is not counted as a success, but the batch
                // still moves on.
                if(!StringUtils.isBlank(gsonTireWarehouseUploadCarPhotoResponseBean.path)){
                    SellerShowPostBean.PhotoInfo photoInfo = new SellerShowPostBean.PhotoInfo();
                    photoInfo.path = context;
                    photoInfo.url=gsonTireWarehouseUploadCarPhotoResponseBean.path;
                    uploadedPhotoUrlList.add(photoInfo);
                    uploadCount[1]++;
                    writeUploadedImagesToPage();
                }
            }
            // Runs for valid and invalid responses alike, so the queue always shrinks by one per
            // response.
            uploadNextImage(localMedia, i);
        }, error -> {
            uploadArray = null;
            uploadNextImage(localMedia, i);
        });
        mutipartRequest.getMultiPartEntity().addFilePart("file", file, "lanrario.jpg");
        addRequestToRequestQueue(mutipartRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // startUploadPhotos and canUpload check this flag, so a late upload callback does not
        // start another upload after the page is gone.
        isOnDestroy = true;
    }


    /**
     * Checks these conditions in order: the page is alive, store info is loaded (a reload starts
     * if not), the store type is not the non-contract value, no upload or post is running, a tire
     * is chosen when the label is LT, and at least one photo is uploaded. On success it also
     * rebuilds photoUrlList, so it must run before the bean is serialized.
     */
    protected boolean canUpload() {
        if (isOnDestroy) {
            return false;
        }
        if (mAppStoreInfoBean == null) {
            loadStoreInfo();
            showErrorToast("正在加载门店信息，请稍后再试");
            return false;
        }
        if (mAppStoreInfoBean.storeType.equals("非合约店")) {
            showErrorToast("签约门店可以使用发布功能，赶紧联系经销商业务员！！！");
            return false;
        }
        if (isUploading) {
            showErrorToast("正在上传图片，请稍后再试");
            return false;
        }
        if (isPosting) {
            showErrorToast("正在发布卖家秀，请稍后再试");
            return false;
        }
        // The tire is required only when the label is LT.
        if (StringUtils.isBlank(mSellerShowPostBean.tyreSn) && mSellerShowPostBean.label.equals("LT")) {
            showErrorToast("请先选择轮胎");
            return false;
        }
        if (CollectionUtils.isEmpty(uploadedPhotoUrlList)) {
            showErrorToast("请先上传照片");
            return false;
        }
        // The URL list is rebuilt on each call from the current uploads, so deleted photos do not
        // remain in it.
        mSellerShowPostBean.photoUrlList=new ArrayList<String>();
        for (SellerShowPostBean.PhotoInfo photoInfo: uploadedPhotoUrlList) {
            mSellerShowPostBean.photoUrlList.add(photoInfo.url);
        }
        return true;
    }

    /**
     * Sends the bean as JSON once canUpload passes. On a valid response the page returns RESULT_OK
     * and finishes; any other outcome shows an error toast and clears isPosting so the user can
     * try again.
     */
    public void goToPost(View view) {
        if (!canUpload()) {
            return;
        }
        MobclickAgent.onEvent(this, UmengConstant.seller_show_post_button.toString());
        isPosting = true;

        Gson gson=new Gson();
        String json =gson.toJson(mSellerShowPostBean);
        LogUtils.e(json);
        addRequestToRequestQueue(new GsonPostJsonRequest<>(URLInterface.Companion.getSELLER_SHOW_GET_SELLER_POST(),
                json,
                BaseGsonFormat.class, gsonJalnetroPostSuccessResponseBf -> {
            isPosting = false;
            stopSwipeRefreshing();
            if (FunctionUtils.isGsonDataVaild(gsonJalnetroPostSuccessResponseBf, this)) {
                showSimpleToast("发布成功");
                setResult(RESULT_OK);
                finish();
                return;
            }
            showErrorToast("发布失败，请稍后再试");
        }, error -> {
            stopSwipeRefreshing();
            showErrorToast("发布失败，请稍后再试");
            isPosting = false;
        }
        ));
        // The loading toast appears after the request is queued, and both response paths stop it.
        showLoadingToast("正在发布");
    }

    /**
     * 点击选择图片
     */
    @Override
    @SuppressLint("InlinedApi")
    public void onSeletePhotoImageViewClick() {
        // Photo picking starts only after the camera and storage permissions pass the check.
        PermissionUtils.checkPermission(this,
                "主人，需要APP的读取存储、使用摄像头权限以读取卖家秀照片，请点击弹窗中的允许按钮，拒绝后将导致部分功能无法正常使用",
                () -> pickPhoto(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Opens the gallery with room for 9 minus the uploaded count, so the total never passes 9:
     * with 4 uploaded, at most 5 more can be picked. The result comes back in onActivityResult
     * with request code 10.
     */
    protected void pickPhoto() {
        if (isUploading) {
            showErrorToast("正在上传，请勿重复发布");
            return;
        }
        if (uploadedPhotoUrlList.size() == 9) {
            showErrorToast("已选择最大数量");
            return;
        }
        // Thumbnails are a third of the screen width, to match the three images per row.
        int x = DensityUtils.getXPixels(this);
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(9 - (uploadedPhotoUrlList == null ? 0 : uploadedPhotoUrlList.size()))
                .imageSpanCount(3)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE) // 多选
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .previewEggs(true)// 预览图片时是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .glideOverride(x / 3, x / 3)// 载入大小
                .compress(true)// 是否压缩
                .isGif(false)// 是否显示gif图片
                .openClickSound(true)// 是否开启点击声音
                .forResult(10);//结果回调onActivityResult code
    }

    //删除图片
    @Override
    public void onDeletePhoto(int position, String urlToDelete) {
        // Asks the server to delete the file, sending its URL as UTF-8 bytes in Base64 in the
        // fileUrl parameter, and ignores the reply. The local entry is removed and the page
        // redrawn straight away, whatever the server answers.
        byte[] encodeByte = null;
        try {
            // 将字符串转换成byte数组
            encodeByte = urlToDelete.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (encodeByte != null) {
            String formatUrl= URLInterface.Companion.getDELETE_UPLPADED_PIC()+"?fileUrl="+Base64.encodeToString(encodeByte, Base64.DEFAULT);
            addRequestToRequestQueue(new GsonRequest<>(
                    Request.Method.POST,
                    formatUrl,null,BaseGsonFormat.class,gsonJalnetroPostSuccessRespnseBean -> {

            },error ->{

            }));
        }
        // position comes from the adapter and must match the index in uploadedPhotoUrlList.
        uploadedPhotoUrlList.remove(position);
        writeUploadedImagesToPage();
    }
}
