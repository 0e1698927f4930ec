/*
 * Edits the enterprise VAT invoice record (taxpayer type 1) inside InvoiceEditActivity. onCreate
 * fetches the saved record and either fills the form through updateData or blanks it through
 * clearData. The request body qsInvoiceInfoData is kept for the fragment's lifetime and built in
 * stages: the area fields come from the loaded record or the region picker, and every other field
 * is filled by checkData just before saveInvoicePost serializes it. The two certificate images go
 * through pickPhoto, onActivityResult and uploadImage, and only the server paths returned by the
 * upload are kept in uploadImgUlr1 and uploadImgUlr2. A successful save sets RESULT_OK on the host
 * activity and finishes it.
 */
package com.jalnetro.market.view.shop.invoice.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelectionModel;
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
import com.jalnetro.market.view.helper.address.selectprovince.SelectProvinceCityDistrictActivity;
import com.jalnetro.market.view.helper.address.selectprovince.bean.ProvinceCityDistrictArray;
import com.jalnetro.market.view.shop.invoice.InvoiceEditActivity;
import com.jalnetro.market.view.shop.invoice.bean.GsonRsInvoiceInfoEntity;
import com.jalnetro.market.view.shop.invoice.bean.QsInvoiceInfoData;
import com.jalnetro.market.view.shop.invoice.bean.RsInvoiceInfoData;
import com.jalnetro.market.view.tire.warehouse.bean.GsonTireWarehouseUploadCarPhotoResponseBean;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class EnterPriseInvoiceVatFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Host activity, set by getInstance or recovered in onCreate; every toast, request queue and
     * Glide call goes through it.
     */
    InvoiceEditActivity activity;
    EditText invoiceHeader;
    EditText invoiceNo;
    EditText invoiceBankName;
    EditText invoiceBankNo;
    TextView invoiceBankAddress;
    EditText invoiceBankDetail;
    EditText invoicePhone;
    ImageView uploadedImage1;
    ImageView uploadedImage2;
    /**
     * Server paths of the two uploaded images; an empty or null value means no image, and
     * checkData refuses to save in that case.
     */
    String uploadImgUlr1;
    String uploadImgUlr2;
    /**
     * Id of the loaded record, sent back on save; it stays 0 when no type-1 record was loaded.
     */
    int id;
    /**
     * Created once in onCreate and never replaced, so area values set by updateData or the region
     * picker survive until checkData adds the rest.
     */
    QsInvoiceInfoData qsInvoiceInfoData;
    /**
     * Sets activity and mContext directly; an instance recreated by the framework through the
     * no-arg constructor skips this, which is why onCreate falls back to getActivity().
     */
    public static EnterPriseInvoiceVatFragment getInstance(InvoiceEditActivity activity){
        EnterPriseInvoiceVatFragment newFragment=new EnterPriseInvoiceVatFragment();
        newFragment.activity=activity;
        newFragment.mContext=activity;
        return newFragment;
    }

    /**
     * Binds the form views and routes the region field, both image slots, both close buttons and
     * submit to onClick.
     */
    protected void initView(View rootView) {
        super.initView(rootView);
        invoiceHeader = (EditText) rootView.findViewById(R.id.invoiceHeader);
        invoiceNo = (EditText) rootView.findViewById(R.id.invoiceNo);
        invoiceBankName = (EditText) rootView.findViewById(R.id.invoiceBankName);
        invoiceBankNo = (EditText) rootView.findViewById(R.id.invoiceBankNo);
        invoiceBankAddress = (TextView) rootView.findViewById(R.id.invoiceBankAddress);
        invoiceBankAddress.setOnClickListener(this);
        invoiceBankDetail = (EditText) rootView.findViewById(R.id.invoiceBankDetail);
        invoicePhone = (EditText) rootView.findViewById(R.id.invoicePhone);
        uploadedImage1 = (ImageView) rootView.findViewById(R.id.uploadedImage1);
        uploadedImage2 = (ImageView) rootView.findViewById(R.id.uploadedImage2);
        uploadedImage1.setOnClickListener(this);
        uploadedImage2.setOnClickListener(this);
        rootView.findViewById(R.id.submitBtn).setOnClickListener(this);
        rootView.findViewById(R.id.uploadedImageClose1).setOnClickListener(this);
        rootView.findViewById(R.id.uploadedImageClose2).setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only null when getInstance was bypassed; the cast throws unless the host is an
        // InvoiceEditActivity.
        if(activity==null){
            activity=(InvoiceEditActivity) getActivity();
            mContext=activity;
        }
        super.onCreate(savedInstanceState);
        qsInvoiceInfoData=new QsInvoiceInfoData();
        String url=URLInterface.Companion.getINBOICE_GET_INFO_POST();
        GsonRequest<GsonRsInvoiceInfoEntity> request=new GsonRequest<>(Request.Method.GET, url, null, GsonRsInvoiceInfoEntity.class, new Response.Listener<GsonRsInvoiceInfoEntity>() {
            @Override
            public void onResponse(GsonRsInvoiceInfoEntity response) {
               // The form is filled only for a valid response whose record has taxpayer type 1;
               // every other outcome, including a network error, leaves the form blank through
               // clearData.
               if(FunctionUtils.isGsonDataVaild(response,activity)){
                   if(response.data!=null){
                       if(response.data.getTaxpayerType()==1){
                           updateData(response.data);
                       }else{
                           clearData();
                       }
                   }else{
                       clearData();
                   }
               }else{
                   //错误
                   clearData();
               }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                clearData();
            }
        });
        // The response callbacks write to views bound in initView, so they rely on the view
        // already existing when the reply arrives.
        activity.addRequestToRequestQueue(request);
    }

    public void updateData(RsInvoiceInfoData response){
        // Keeping the id makes the later save update this record rather than leave the id at 0.
        id=response.getId();
        qsInvoiceInfoData.setAreaId(response.getAreaId());
        qsInvoiceInfoData.setProvince(response.getProvince());
        qsInvoiceInfoData.setCity(response.getCity());
        // The district is copied only when non-empty, since a region with no district level stores
        // none.
        if(!TextUtils.isEmpty(response.getDistrict())){
            qsInvoiceInfoData.setDistrict(response.getDistrict());
        }
        invoiceHeader.setText(response.getInvoiceCompanyName());
        invoiceNo.setText(response.getTaxpayerIdentificationNo());
        invoiceBankName.setText(response.getOpenBank());
        invoiceBankNo.setText(response.getAccount());
        invoiceBankAddress.setText(response.getRegisterAddress());
        invoiceBankDetail.setText(response.getDetailAddress());
        invoicePhone.setText(response.getRegisterTel());
        // These paths are what checkData re-sends, so a loaded record can be saved again without
        // re-uploading the images.
        uploadImgUlr1=response.getImg1();
        uploadImgUlr2=response.getImg2();
        // The previews here load from the server path, unlike uploadImage, which previews the
        // local file.
        Glide.with(activity).load(response.getImg1()).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_active_upload_image_default)).into(uploadedImage1);
        Glide.with(activity).load(response.getImg2()).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_active_upload_image_default)).into(uploadedImage2);
    }

    /**
     * Resets every field and both image paths to empty; loading the empty path makes each slot
     * show the drawable passed to the request options instead of an older image.
     */
    public void clearData(){
        invoiceHeader.setText("");
        invoiceNo.setText("");
        invoiceBankName.setText("");
        invoiceBankNo.setText("");
        invoiceBankAddress.setText("");
        invoiceBankDetail.setText("");
        invoicePhone.setText("");
        uploadImgUlr1="";
        uploadImgUlr2="";
        Glide.with(activity).load(uploadImgUlr1).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_active_upload_image_default)).into(uploadedImage1);
        Glide.with(activity).load(uploadImgUlr2).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_active_upload_image_default)).into(uploadedImage2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.invoiceBankAddress:{
                Intent intent=new Intent();
                intent.setClass(activity, SelectProvinceCityDistrictActivity.class);
                // Request code 11 returns the chosen region to onActivityResult.
                startActivityForResult(intent,11);
            }
            break;
            case R.id.submitBtn:{
                 if(checkData()){
                     //提交到网络
                     saveInvoicePost();
                 }
            }
            break;
            case R.id.uploadedImage1:{
                // Request codes 10 and 13 tie the picked photo to slot 1 or slot 2 all the way
                // through onActivityResult and uploadImage.
                pickPhoto(10);
            }
            break;
            case R.id.uploadedImage2:{
                pickPhoto(13);
            }
            break;
            case R.id.uploadedImageClose1:{
                // Clearing the path is what makes checkData reject the save until a new image is
                // uploaded.
                uploadImgUlr1="";
                Glide.with(activity).load(uploadImgUlr1).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_active_upload_image_default)).into(uploadedImage1);
            }
            break;
            case R.id.uploadedImageClose2:{
                uploadImgUlr2="";
                Glide.with(activity).load(uploadImgUlr2).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_active_upload_image_default)).into(uploadedImage2);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Checks the fields in form order and stops at the first failure, so only one error toast
     * shows; for example, with an empty title and a bad phone number only the title message
     * appears. Only after every check passes are the trimmed values copied into qsInvoiceInfoData,
     * so a failed check leaves it unchanged.
     */
    private boolean checkData(){
        String invoiceHeadrText= invoiceHeader.getText().toString().trim();
        String invoiceNoText= invoiceNo.getText().toString().trim();
        String invoiceBankNamText= invoiceBankName.getText().toString().trim();
        String invoiceBankNoText= invoiceBankNo.getText().toString().trim();
        String invoiceBankAddressText=invoiceBankAddress.getText().toString().trim();
        String invoiceBankDetailText=invoiceBankDetail.getText().toString().trim();
        String invoicePhoneText= invoicePhone.getText().toString().trim();
        if(TextUtils.isEmpty(invoiceHeadrText)){
            activity.showErrorToast("请先输入开票公司全称");
            return false;
        }
        if(TextUtils.isEmpty(invoiceNoText)){
            activity.showErrorToast("请先输入税号");
            return false;
        }
        if(TextUtils.isEmpty(invoiceBankNamText)){
            activity.showErrorToast("请先输入开户银行");
            return false;
        }
        if(TextUtils.isEmpty(invoiceBankNoText)){
            activity.showErrorToast("请先输入开户银行账号");
            return false;
        }
        // The account must be non-empty and then also pass StringUtils.checkBankCard.
        if(!StringUtils.checkBankCard(invoiceBankNoText)){
            activity.showErrorToast("请输入正确的银行卡号");
            return false;
        }
        if(TextUtils.isEmpty(invoiceBankAddressText)){
            activity.showErrorToast("请先输入开户银行注册地区");
            return false;
        }
        if(TextUtils.isEmpty(invoiceBankDetailText)){
            activity.showErrorToast("请先输入详细地址");
            return false;
        }
        if(TextUtils.isEmpty(invoicePhoneText)){
            activity.showErrorToast("请先输入注册电话");
            return false;
        }
        // The phone must be non-empty and then also pass StringUtils.isMobilePhoneNumber.
        if(!StringUtils.isMobilePhoneNumber(invoicePhoneText)){
            activity.showErrorToast("请先输入正确的手机号");
            return false;
        }
        // Both image paths are filled only by a successful upload or a loaded record, so a picked
        // photo whose upload failed still blocks the save.
        if(TextUtils.isEmpty(uploadImgUlr1)){
            activity.showErrorToast("请先上传营业执照副本扫描件");
            return false;
        }
        if(TextUtils.isEmpty(uploadImgUlr2)){
            activity.showErrorToast("请先上传纳税人资格证明");
            return false;
        }
        // Type 1 marks the record as the enterprise VAT kind that onCreate filters for.
        qsInvoiceInfoData.setTaxpayerType(1);
        qsInvoiceInfoData.setInvoiceCompanyName(invoiceHeadrText);
        qsInvoiceInfoData.setTaxpayerIdentificationNo(invoiceNoText);
        qsInvoiceInfoData.setOpenBank(invoiceBankNamText);
        qsInvoiceInfoData.setAccount(invoiceBankNoText);
        qsInvoiceInfoData.setRegisterAddress(invoiceBankAddressText);
        qsInvoiceInfoData.setDetailAddress(invoiceBankDetailText);
        qsInvoiceInfoData.setRegisterTel(invoicePhoneText);
        qsInvoiceInfoData.setImg1(uploadImgUlr1);
        qsInvoiceInfoData.setImg2(uploadImgUlr2);
        qsInvoiceInfoData.setId(id);
        return true;
    }

    private void saveInvoicePost(){
        Gson gson=new Gson();
        // The whole object, including the area fields set earlier, is sent as one JSON string
        // under the invoice form parameter.
        String json=gson.toJson(qsInvoiceInfoData);
        String url=URLInterface.Companion.getINBOICE_SAVE_POST();
        HashMap<String,String> params=new HashMap<>();
        params.put("invoice",json);
        GsonRequest<BaseGsonFormat> request=new GsonRequest<>(url, params, BaseGsonFormat.class, new Response.Listener<BaseGsonFormat>() {
            @Override
            public void onResponse(BaseGsonFormat response) {
               if(FunctionUtils.isGsonDataVaild(response,activity)){
                   activity.showSimpleToast("保存成功");
                   // RESULT_OK lets the caller know the record changed before the host closes.
                   activity.setResult(Activity.RESULT_OK);
                   activity.finish();
               }else{
                   activity.showErrorToast("保存失败，请稍后再试");
               }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                activity.showErrorToast("发布失败，请稍后再试");
            }
        });
        activity.addRequestToRequestQueue(request);
        // The loading toast is shown after the request is queued.
        activity. showLoadingToast("正在保存");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or missing data does nothing, so the current image and region stay as
        // they were.
        if(resultCode==Activity.RESULT_OK&&data!=null){
            switch (requestCode){
                case 10:
                    List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
                    // Only the first picked item is used by uploadImage; an empty list is skipped
                    // here.
                    if(localMedia!=null&&localMedia.size()>0){
                        uploadImage(localMedia,10);
                    }
                    break;
                case 13:List<LocalMedia> localMedia2 = PictureSelector.obtainMultipleResult(data);
                    if(localMedia2!=null&&localMedia2.size()>0){
                        uploadImage(localMedia2,13);
                    }
                    break;
                case 11:{
                    // A missing or wrongly typed result, or a null selection, would throw here;
                    // the catch only logs it and leaves the field unchanged.
                    try {
                       ProvinceCityDistrictArray array= (ProvinceCityDistrictArray) data.getSerializableExtra("result");
                       String showString=null;
                       // A city with no districts is shown as province and city separated by two
                       // spaces, and the city id becomes the area id.
                       if(array.Selected_City.area.length==0){
                           //有可能没有区(市辖区)
                           showString=array.Selected_Province.provincename+"  "+array.Selected_City.cityname;
                           qsInvoiceInfoData.setProvince(array.Selected_Province.provincename);
                           qsInvoiceInfoData.setCity(array.Selected_City.cityname);
                           qsInvoiceInfoData.setAreaId(array.Selected_City.cityid);
                       }
                       else{
                           // With a district, the three names are joined with no separator and the
                           // district id becomes the area id.
                           showString=array.Selected_Province.provincename+array.Selected_City.cityname+array.Selected_District.districtname;
                           qsInvoiceInfoData.setProvince(array.Selected_Province.provincename);
                           qsInvoiceInfoData.setCity(array.Selected_City.cityname);
                           qsInvoiceInfoData.setDistrict(array.Selected_District.districtname);
                           qsInvoiceInfoData.setAreaId(array.Selected_District.districtid);
                       }

                       invoiceBankAddress.setText(showString);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
                default:
                    break;

            }//switch
        }
    }

    private void uploadImage(List<LocalMedia> localMedia,final int key){
        // The picker is limited to one image, so only the first item is uploaded.
        LocalMedia media=localMedia.get(0);
        if(media==null){
            return;
        }
        String imgCompression2=null;
        // The compressed copy is uploaded when there is one, and the original path otherwise.
        if (media.isCompressed()){
            imgCompression2 =media.getCompressPath();
        }else{
            imgCompression2 =media.getPath();
        }
        // A path that does not exist on disk ends the upload silently.
        if(!FileUtils.isFileExist(imgCompression2)){
            return;
        }
        final File imgCompressionFile2=new File(imgCompression2);
        // Final copy so the callback can preview the local file without waiting on the server URL.
        final  String imgCompressionPath2 =imgCompression2;
        Request<GsonTireWarehouseUploadCarPhotoResponseBean> multiRequest=new MultipartRequest<>(URLInterface.Companion.getNATIVE_API_TIRE_STOCK_OUT_UPLOAD_CAR_PHOTO(), GsonTireWarehouseUploadCarPhotoResponseBean.class,
                new Response.Listener<GsonTireWarehouseUploadCarPhotoResponseBean>() {
                    @Override
                    public void onResponse(GsonTireWarehouseUploadCarPhotoResponseBean response) {
                        // A blank returned path is ignored, leaving the slot's previous value in
                        // place.
                        if(FunctionUtils.isGsonDataVaildWithoutStopRefreshing(response,activity)){
                            if(StringUtils.isBlank(response.path)){
                                return;
                            }
                            // The key chooses which slot receives the server path; any key other
                            // than 10 or 13 stores nothing.
                            if(10==key){
                                uploadImgUlr1 =response.path;
                                Glide.with(activity).load(imgCompressionPath2).into(uploadedImage1);
                            }else if(13==key){
                                uploadImgUlr2 =response.path;
                                Glide.with(activity).load(imgCompressionPath2).into(uploadedImage2);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        //将参数封装，填充到MultiPartRequest
        ((MultipartRequest)multiRequest).getMultiPartEntity().addFilePart("file", imgCompressionFile2,"lanrario.jpg");
        // The file goes out as the multipart part named file before the request is queued.
        activity.addRequestToRequestQueue(multiRequest);
    }

    /**
     * Opens a single-image gallery with camera and compression enabled; since the picker is
     * created with this fragment, the result comes back to this fragment's onActivityResult under
     * requestCode. Grid thumbnails are a third of the screen width, for example 360 by 360 pixels
     * on a 1080-pixel screen.
     */
    protected void pickPhoto(int requestCode) {
        int screenWidth = DensityUtils.getXPixels(activity);
        PictureSelectionModel model = PictureSelector
                .create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)
                .imageSpanCount(3)
                .glideOverride(screenWidth / 3, screenWidth / 3)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewImage(true)
                .previewVideo(false)
                .previewEggs(true)
                .enablePreviewAudio(false)
                .isCamera(true)
                .isZoomAnim(true)
                .compress(true)
                .isGif(false)
                .openClickSound(true);
        model.forResult(requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_enterprise_invoice_vat_edit;
    }
}
