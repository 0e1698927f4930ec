/*
 * Keeps one working copy of an activity in mData and moves it between the form and that object:
 * writeToPage copies mData into the views, and readForm copies the views back. Every path that
 * sends or stores mData calls readForm first: preview, saving state, and save. Saving validates
 * the form, optionally uploads a picked poster, then posts all of mData as JSON. Two child screens
 * report back through onActivityResult, told apart by their request codes: the case picker and the
 * photo picker.
 */
package com.jalnetro.market.view.store.active.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.Gson;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonPostJsonRequest;
import com.jalnetro.market.protocol.MultipartRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.base.bean.BaseGsonFormat;
import com.jalnetro.market.view.store.active.bean.RsActiveStoreData;
import com.jalnetro.market.view.tire.warehouse.bean.GsonTireWarehouseUploadCarPhotoResponseBean;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 编辑门店活动: a new activity, or the one handed over under EXTRA_ACTIVE_STORE. A case from the
 * store activity models screen can be copied into the form; the poster is picked from the phone
 * and uploaded when saving; the preview shows the activity on the store's show page. A saved
 * activity closes the screen with RESULT_OK.
 */
@Router("store_active_add")
public class ActiveStoreAddActivity extends BaseActivity {

    /**
     * The key the models screen returns its case under; the list hands an activity to edit under
     * the same key.
     */
    public static final String EXTRA_ACTIVE_STORE = "ACTIVE_RSACTIVESTORE";
    /**
     * Request codes for the case picker and the photo picker, so onActivityResult can tell the two
     * results apart.
     */
    private static final int REQUEST_CODE_MODEL = 1;
    private static final int REQUEST_CODE_PHOTO = 2;

    /**
     * Never null once onCreate has run, because an empty RsActiveStoreData stands in when nothing
     * was passed.
     */
    private RsActiveStoreData mData;
    private EditText titleEt;
    private TextView beginTmTv;
    private TextView endTmTv;
    private EditText contentEt;
    private ImageView posterImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved state comes before the intent, so after a recreation the form as last edited wins
        // over the activity the list first handed in.
        Bundle source = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        mData = source == null ? null : (RsActiveStoreData) source.getSerializable(EXTRA_ACTIVE_STORE);
        if (mData == null) {
            // A new object has id 0, which onPostCreate reads as adding rather than editing.
            mData = new RsActiveStoreData();
        }
        // mData is already set before super.onCreate and setContentView run.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_store_add);
    }

    @Override
    protected void initView() {
        super.initView();
        titleEt = findViewById(R.id.titleEt);
        beginTmTv = findViewById(R.id.beginTmTv);
        endTmTv = findViewById(R.id.endTmTv);
        contentEt = findViewById(R.id.contentEt);
        posterImg = findViewById(R.id.posterImg);
        // Both date fields use the same picker, which writes straight into the TextView that was
        // tapped.
        beginTmTv.setOnClickListener(v -> pickDate(beginTmTv));
        endTmTv.setOnClickListener(v -> pickDate(endTmTv));
        // Allows one image, with the camera offered and compression on; the choice returns under
        // REQUEST_CODE_PHOTO.
        posterImg.setOnClickListener(v -> PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(true)
                .compress(true)
                .forResult(REQUEST_CODE_PHOTO));
        findViewById(R.id.modelsBtn).setOnClickListener(v -> Routers.openForResult(this,
                RouterUtils.getStoreActiveModelsRouterPath(), REQUEST_CODE_MODEL));
        findViewById(R.id.previewBtn).setOnClickListener(v -> {
            // readForm runs first so the preview shows unsaved edits. The extra is keyed by the
            // class's simple name, not by EXTRA_ACTIVE_STORE.
            readForm();
            Intent intent = Routers.resolve(this, RouterUtils.getSellerShowStoreDetailRouterPath());
            intent.putExtra(RsActiveStoreData.class.getSimpleName(), mData);
            startActivity(intent);
        });
        findViewById(R.id.saveBtn).setOnClickListener(v -> save());
        // Fills the views from mData, whether it came from saved state, the intent, or a new
        // object.
        writeToPage();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // For example, a passed activity with id 12 gets the edit title, and a new one with id 0
        // gets the add title.
        setToolbarTitle(mData.getId() > 0 ? "编辑门店活动" : "添加门店活动");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Pulls typed text into mData so the serialized copy restored in onCreate includes it.
        readForm();
        outState.putSerializable(EXTRA_ACTIVE_STORE, mData);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no intent, leaves mData and the form unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_MODEL) {
            RsActiveStoreData model = (RsActiveStoreData) data.getSerializableExtra(EXTRA_ACTIVE_STORE);
            if (model != null) {
                // The case fills the form; the activity being edited keeps its own id.
                model.setId(mData.getId());
                // The case replaces every field, poster included, and any text typed but not yet
                // read into mData is dropped.
                mData = model;
                writeToPage();
            }
        } else if (requestCode == REQUEST_CODE_PHOTO) {
            List<LocalMedia> selected = PictureSelector.obtainMultipleResult(data);
            if (selected != null && !selected.isEmpty()) {
                LocalMedia media = selected.get(0);
                // The compressed file is used when the picker produced one, otherwise the original
                // path.
                mData.setLocalImgPath(media.isCompressed() ? media.getCompressPath() : media.getPath());
                // writeToPage resets every text field from mData. Without this readForm, text
                // typed since the last read would be overwritten by older values.
                readForm();
                writeToPage();
            }
        }
    }

    private void writeToPage() {
        titleEt.setText(StringUtils.nullStrToEmpty(mData.getTitle()));
        beginTmTv.setText(StringUtils.nullStrToEmpty(mData.getBeginTm()));
        endTmTv.setText(StringUtils.nullStrToEmpty(mData.getEndTm()));
        contentEt.setText(StringUtils.nullStrToEmpty(mData.getContent()));
        // A poster picked on the phone is shown before the server url, and getBasicRequestOptions
        // is given the default upload image.
        Glide.with(this)
                .load(TextUtils.isEmpty(mData.getLocalImgPath()) ? mData.getPhotoUrl() : mData.getLocalImgPath())
                .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_active_upload_image_default))
                .into(posterImg);
    }

    private void readForm() {
        // Only the title is trimmed. The dates come only from pickDate or writeToPage, and content
        // is kept as typed.
        mData.setTitle(titleEt.getText().toString().trim());
        mData.setBeginTm(beginTmTv.getText().toString());
        mData.setEndTm(endTmTv.getText().toString());
        mData.setContent(contentEt.getText().toString());
    }

    private void pickDate(TextView target) {
        Calendar calendar = Calendar.getInstance();
        // DatePicker months start at 0, hence month + 1: month 2 with day 5 is written as
        // "-03-05", zero-padded.
        new DatePickerDialog(this, (view, year, month, dayOfMonth) ->
                target.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth)),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Saves the form: a newly picked poster is uploaded first and its url goes with the activity.
     */
    private void save() {
        readForm();
        // Only the title and both dates are required. Content and poster may be left empty.
        if (StringUtils.isBlank(mData.getTitle())) {
            showErrorToast("请填写活动标题");
            return;
        }
        if (StringUtils.isBlank(mData.getBeginTm()) || StringUtils.isBlank(mData.getEndTm())) {
            showErrorToast("请选择活动时间");
            return;
        }
        // The upload runs only when the local path names an existing file. Otherwise the current
        // photoUrl, possibly none, is saved as it is.
        if (!TextUtils.isEmpty(mData.getLocalImgPath()) && new File(mData.getLocalImgPath()).isFile()) {
            uploadPoster(new File(mData.getLocalImgPath()));
        } else {
            requestSave();
        }
    }

    private void uploadPoster(File file) {
        // Uses the upload endpoint and response bean of the tire warehouse car photo. The returned
        // path becomes the activity's photoUrl.
        MultipartRequest<GsonTireWarehouseUploadCarPhotoResponseBean> request = new MultipartRequest<>(
                URLInterface.Companion.getNATIVE_API_TIRE_STOCK_OUT_UPLOAD_CAR_PHOTO(),
                GsonTireWarehouseUploadCarPhotoResponseBean.class, response -> {
            // An invalid response or a blank path stops here, so the activity is not saved without
            // its poster.
            if (FunctionUtils.isGsonDataVaild(response, this) && !StringUtils.isBlank(response.path)) {
                mData.setPhotoUrl(response.path);
                // Clearing the local path means a later save will not upload the same file again.
                mData.setLocalImgPath(null);
                requestSave();
            }
        }, error -> showLoadError());
        // The file goes in the "file" part under a fixed file name, whatever its real name.
        request.getMultiPartEntity().addFilePart("file", file, "lanrario.jpg");
        showLoadingToast("正在上传图片");
        addRequestToRequestQueue(request);
    }

    private void requestSave() {
        // The whole of mData is serialized, localImgPath and availableFlag included, and a new
        // activity is sent with id 0.
        addRequestToRequestQueue(new GsonPostJsonRequest<>(URLInterface.Companion.getACTIVE_STORE_SAVE_POST(),
                new Gson().toJson(mData), BaseGsonFormat.class, response -> {
            stopSwipeRefreshing();
            if (FunctionUtils.isGsonDataVaild(response, this)) {
                // RESULT_OK is what the list screen checks before reloading.
                setResult(RESULT_OK);
                showSuccessToast("保存成功", true);
            }
        }, error -> showLoadError()));
        showLoadingToast();
    }
}
