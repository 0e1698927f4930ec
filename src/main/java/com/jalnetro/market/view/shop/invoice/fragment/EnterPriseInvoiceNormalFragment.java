/*
 * Edits the invoice details for taxpayer type 2: company name, tax number and two uploaded images.
 * On creation it fetches the stored info and fills the form only when the stored type is 2;
 * otherwise it blanks the form. Tapping an image opens a one-picture selector, the chosen picture
 * is uploaded, and the server path that comes back becomes the value saved for that slot. Submit
 * runs checkData, which validates the four fields and builds the request body, and saveInvoicePost
 * then sends that body as JSON and closes the activity on success.
 */
package com.jalnetro.market.view.shop.invoice.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.FileUtils;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.MultipartRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.bean.BaseGsonFormat;
import com.jalnetro.market.view.base.fragment.BaseFragment;
import com.jalnetro.market.view.shop.invoice.InvoiceEditActivity;
import com.jalnetro.market.view.shop.invoice.bean.GsonRsInvoiceInfoEntity;
import com.jalnetro.market.view.shop.invoice.bean.QsInvoiceInfoData;
import com.jalnetro.market.view.shop.invoice.bean.RsInvoiceInfoData;
import com.jalnetro.market.view.tire.warehouse.bean.GsonTireWarehouseUploadCarPhotoResponseBean;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnterPriseInvoiceNormalFragment extends BaseFragment implements View.OnClickListener{

    /**
     * The host activity supplies toasts, the request queue and the Glide context, and it is
     * finished after a successful save.
     */
    InvoiceEditActivity activity;
    EditText invoiceHeader;
    EditText invoiceNo;

    ImageView uploadedImage1;
    ImageView uploadedImage2;

    /**
     * These hold the server paths of the two uploaded images; an empty string means no image and
     * fails checkData. What gets saved is these paths, not whatever the ImageViews happen to show.
     */
    String uploadImgUlr1;
    String uploadImgUlr2;

    /**
     * Built by checkData and read by saveInvoicePost, so a submit must pass validation before
     * anything is posted.
     */
    QsInvoiceInfoData qsInvoiceInfoData;

    /**
     * Holds the record id from the loaded info and is sent back on save; it stays 0 unless
     * updateData ran, and chearData does not reset it.
     */
    int id;

    /**
     * activity and mContext are set here; a fragment the system recreates takes them in onCreate.
     */
    public static EnterPriseInvoiceNormalFragment getInstance(InvoiceEditActivity activity) {
        EnterPriseInvoiceNormalFragment fragment = new EnterPriseInvoiceNormalFragment();
        fragment.activity = activity;
        fragment.mContext = activity;
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_enterprise_invoice_normal_edit;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        invoiceHeader = view.findViewById(R.id.invoiceHeader);
        invoiceNo = view.findViewById(R.id.invoiceNo);
        uploadedImage1 = view.findViewById(R.id.uploadedImage1);
        uploadedImage2 = view.findViewById(R.id.uploadedImage2);
        uploadedImage1.setOnClickListener(this);
        uploadedImage2.setOnClickListener(this);
        view.findViewById(R.id.submitBtn).setOnClickListener(this);
        view.findViewById(R.id.uploadedImageClose1).setOnClickListener(this);
        view.findViewById(R.id.uploadedImageClose2).setOnClickListener(this);
    }

    /**
     * Recovers activity and mContext from getActivity when the system recreated this fragment
     * without getInstance, and does so before super.onCreate runs. It then requests the stored
     * invoice info: a type-2 record fills the form, while any other record, invalid data or a
     * network error clears it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (activity == null) {
            activity = (InvoiceEditActivity) getActivity();
            mContext = activity;
        }
        super.onCreate(savedInstanceState);
        String url = URLInterface.Companion.getINBOICE_GET_INFO_POST();
        GsonRequest request = new GsonRequest<>(
                Request.Method.GET,
                url,
                null,
                GsonRsInvoiceInfoEntity.class,
                gsonRsInvoiceInfoEntity -> {
                    if (FunctionUtils.isGsonDataVaild(gsonRsInvoiceInfoEntity, activity)) {
                        // Only a type-2 record belongs to this form; records of the other types
                        // leave it blank.
                        if(gsonRsInvoiceInfoEntity.data != null && gsonRsInvoiceInfoEntity.data.getTaxpayerType() == 2){
                            updateData(gsonRsInvoiceInfoEntity.data);
                        }else{
                            chearData();
                        }
                    }else{
                        chearData();
                    }
                },
                volleyError -> {
                    chearData();
                }
        );
        activity.addRequestToRequestQueue(request);
    }

    /**
     * Copies a loaded record into the form and keeps its id and image paths, so submitting without
     * changes saves the same images again. Both images load with the default upload drawable
     * passed to GlideOptionUtils.
     */
    public void updateData(RsInvoiceInfoData data){
        id = data.getId();
        invoiceHeader.setText(data.getInvoiceCompanyName());
        invoiceNo.setText(data.getTaxpayerIdentificationNo());
        uploadImgUlr1 = data.getImg1();
        uploadImgUlr2 = data.getImg2();
        Glide.with(activity).load(data.getImg1()).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_active_upload_image_default)).into(uploadedImage1);
        Glide.with(activity).load(data.getImg2()).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_active_upload_image_default)).into(uploadedImage2);
    }

    /**
     * Resets both texts and both image paths to empty, so checkData rejects a submit until new
     * images are uploaded; both ImageViews get the default upload drawable.
     */
    public void chearData(){
        invoiceHeader.setText("");
        invoiceNo.setText("");
        uploadImgUlr1 = "";
        uploadImgUlr2 = "";
        Glide.with(activity).load(uploadImgUlr1).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_active_upload_image_default)).into(uploadedImage1);
        Glide.with(activity).load(uploadImgUlr1).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_active_upload_image_default)).into(uploadedImage2);
    }

    @Override
    public void onClick(View view) {
        // Request codes 10 and 13 tag which image slot a picked photo belongs to, and
        // onActivityResult and uploadImage use the same pair. The close buttons only empty the
        // stored path and show the default drawable, with no server call.
        switch (view.getId()){
            case R.id.submitBtn:
                if(checkData()){
                    saveInvoicePost();
                }
                break;
            case R.id.uploadedImage1:
                pickPhoto(10);
                break;
            case R.id.uploadedImage2:
                pickPhoto(13);
                break;
            case R.id.uploadedImageClose1:
                uploadImgUlr1 = "";
                Glide.with(activity).load(uploadImgUlr1).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_active_upload_image_default)).into(uploadedImage1);
                break;
            case R.id.uploadedImageClose2:
                uploadImgUlr2 = "";
                Glide.with(activity).load(uploadImgUlr2).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_active_upload_image_default)).into(uploadedImage2);
                break;
        }
    }

    /**
     * Trims both texts and stops, with an error toast, at the first empty one of company name, tax
     * number, first image and second image; whitespace-only text counts as empty. Only when all
     * four are present does it build qsInvoiceInfoData with taxpayer type 2 and the current id.
     */
    private boolean checkData(){
        String invoiceHeader1 = invoiceHeader.getText().toString().trim();
        String invoiceNo1 = invoiceNo.getText().toString().trim();
        if (TextUtils.isEmpty(invoiceHeader1)) {
            activity.showErrorToast("请先输入开票公司全称");
            return false;
        }
        if (TextUtils.isEmpty(invoiceNo1)) {
            activity.showErrorToast("请先输入税号");
            return false;
        }
        if (TextUtils.isEmpty(uploadImgUlr1)) {
            activity.showErrorToast("请先上传营业执照副本扫描件");
            return false;
        }
        if (TextUtils.isEmpty(uploadImgUlr2)) {
            activity.showErrorToast("请先上传纳税人资格证明");
            return false;
        }
        qsInvoiceInfoData = new QsInvoiceInfoData();
        qsInvoiceInfoData.setTaxpayerType(2);
        qsInvoiceInfoData.setInvoiceCompanyName(invoiceHeader1);
        qsInvoiceInfoData.setTaxpayerIdentificationNo(invoiceNo1);
        qsInvoiceInfoData.setImg1(uploadImgUlr1);
        qsInvoiceInfoData.setImg2(uploadImgUlr2);
        qsInvoiceInfoData.setId(id);
        return true;
    }


    /**
     * Sends the whole record as one JSON string under the single parameter invoice. A valid reply
     * shows a toast, sets RESULT_OK and finishes the host activity. An invalid reply or a network
     * error shows an error toast and keeps the form open.
     */
    private void saveInvoicePost(){
        Gson gson = new Gson();
        String invoice = gson.toJson(qsInvoiceInfoData);
        String url = URLInterface.Companion.getINBOICE_SAVE_POST();
        Map<String, String> params = new HashMap<>();
        params.put("invoice", invoice);
        GsonRequest saveRequest = new GsonRequest<>(
                url,
                params,
                BaseGsonFormat.class,
                baseGsonFormat -> {
                    if (FunctionUtils.isGsonDataVaild(baseGsonFormat, activity)) {
                        activity.showSimpleToast("保存成功");
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    } else {
                        activity.showErrorToast("保存失败，请稍后再试");
                    }
                },
                volleyError -> activity.showErrorToast("保存失败，请稍后再试")
        );
        activity.addRequestToRequestQueue(saveRequest);
        activity.showLoadingToast("正在保存");
    }

    /**
     * Handles the selector result for either image slot. A cancelled pick, a null intent or an
     * empty list does nothing, so the slot keeps its previous path, and other request codes are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent content) {
        switch (requestCode) {
            case 10:
                if (resultCode == Activity.RESULT_OK && content != null) {
                    List<LocalMedia> pictureList = PictureSelector.obtainMultipleResult(content);
                    if (pictureList != null && pictureList.size() > 0) {
                        uploadImage(pictureList, 10);
                    }
                }
                break;
            case 13:
                if (resultCode == Activity.RESULT_OK && content != null) {
                    List<LocalMedia> pictureList = PictureSelector.obtainMultipleResult(content);
                    if (pictureList != null && pictureList.size() > 0) {
                        uploadImage(pictureList, 13);
                    }
                }
                break;
        }
    }


    /**
     * Uploads the first picked picture, using its compressed file when the selector produced one.
     * A null entry or a file that does not exist stops here with nothing sent. On a valid reply
     * with a non-blank path, that path is stored for the slot named by requestCode and the local
     * file is shown in that slot's ImageView; any other reply or a network error leaves the slot
     * as it was.
     */
    private void uploadImage(List<LocalMedia> pictureList,final int requestCode) {
        LocalMedia media = pictureList.get(0);
        if (media == null)
            return;
        String uploadFilePath = "";
        if (media.isCompressed()) {
            uploadFilePath = media.getCompressPath();
        } else {
            uploadFilePath = media.getPath();
        }
        if (!FileUtils.isFileExist(uploadFilePath))
            return;
        File file = new File(uploadFilePath);
        // A final copy is needed because uploadFilePath is reassigned above, so the response
        // lambda cannot capture it directly.
        final String finalUploadFilePath = uploadFilePath;

        String upimgurl = URLInterface.Companion.getNATIVE_API_TIRE_STOCK_OUT_UPLOAD_CAR_PHOTO();
        MultipartRequest<GsonTireWarehouseUploadCarPhotoResponseBean> multiRequest =
                new MultipartRequest<>(upimgurl, GsonTireWarehouseUploadCarPhotoResponseBean.class,
                        gsonResponseBean -> {
                            if (FunctionUtils.isGsonDataVaildWithoutStopRefreshing(gsonResponseBean,activity )
                                    && !StringUtils.isBlank(gsonResponseBean.path)){

                                if (10 == requestCode) {
                                    uploadImgUlr1 = gsonResponseBean.path;
                                    Glide.with(activity).load(finalUploadFilePath).into(uploadedImage1);
                                } else if (13 == requestCode) {
                                    uploadImgUlr2 = gsonResponseBean.path;
                                    Glide.with(activity).load(finalUploadFilePath).into(uploadedImage2);
                                }
                            }
                        }
                        , volleyError -> {
                        });
        // The part name is always "lanrario.jpg", whatever the source file is called.
        multiRequest.getMultiPartEntity().addFilePart("file", file, "lanrario.jpg");
        activity.addRequestToRequestQueue(multiRequest);
    }


    /**
     * 从列表选择图片 (拍照返回)
     */
    protected void pickPhoto(int requestCode) {
        // Opens the gallery for a single image, with the camera allowed and compression on, in
        // three columns whose thumbnails are a third of the width from DensityUtils.getXPixels; a
        // value of 1080 gives 360-pixel thumbnails. Because the selector is created on this
        // fragment, the result returns to its onActivityResult with the given requestCode.
        int px = DensityUtils.getXPixels(activity);
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)
                .imageSpanCount(3)
                .glideOverride(px / 3, px / 3)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(false)
                .previewEggs(true)
                .enablePreviewAudio(false)
                .isCamera(true)
                .isZoomAnim(true)
                .compress(true)
                .isGif(false)
                .openClickSound(true)
                .forResult(requestCode);
    }

}
