/*
 * Lets the user compose a seller-show post: up to a counted amount of text, the chosen tire and
 * car model labels, and a row of uploaded photos. State lives in the inherited mSellerShowPostBean
 * together with receivedIntentTireAndCarInfo and uploadedPhotoUrlList. onCreate fills that state
 * either from the saved bundle or from the launching intent. initView then copies the bean's
 * fields into the views. onSaveInstanceState snapshots the text, photo list and tire/car info into
 * the bean's saveData under the same key onCreate reads back. canUpload pushes the current text
 * into the bean before the inherited check runs.
 */
package com.jalnetro.market.view.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.uploadBean.SellerShowPostBean;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.controller.SellerShowPostController;
import com.jalnetro.market.view.adapter.SellerShowPostPhotoAdapter;

import java.util.ArrayList;
import java.util.List;

public class SellerShowPostActivity extends SellerShowPostController {

    private EditText contentEditText;
    private TextView contentCountTextView;
    private TextView tireModelTextView;
    private TextView carModelTextView;
    private MyLLAddViewOnLayoutView uploadedImageListLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_show_post);
        // On recreation the saved bean replaces the intent data. Its saveData is read without a
        // null check; that holds because onSaveInstanceState always sets a fresh saveData before
        // storing the bean. The return skips the intent read and writeIntentDataToPostBean, so the
        // restored bean fields are kept.
        if (savedInstanceState != null && savedInstanceState.getSerializable("SellerShowPostBean")
                != null) {
            mSellerShowPostBean = (SellerShowPostBean) savedInstanceState.getSerializable(
                    "SellerShowPostBean");
            if (mSellerShowPostBean != null) {
                receivedIntentTireAndCarInfo = mSellerShowPostBean.saveData.receivedIntentTireAndCarInfo;
                uploadedPhotoUrlList = mSellerShowPostBean.saveData.uploadedPhotoUrlList;
                return;
            }
        }
        // On a fresh start the tire/car info comes from the "TireAndCarInfo" extra. It is null if
        // the extra was not supplied.
        receivedIntentTireAndCarInfo = (SellerShowPostBean.TireAndCarInfo) getIntent()
                .getSerializableExtra("TireAndCarInfo");
        writeIntentDataToPostBean();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        android.support.v7.widget.Toolbar mActionBarToolbar = getActionBarToolbar();
        setToolbarTitle("发布卖家秀");
        mActionBarToolbar.setNavigationIcon(
                R.drawable.ic_keyboard_arrow_left_white_36dp);
        mActionBarToolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void initView() {
        super.initView();
        contentEditText = (EditText) findViewById(R.id.content);
        contentCountTextView = (TextView) findViewById(R.id.contentCountTextView);
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The counter shows the current length over 140, e.g. 37 characters gives "37/140".
            // Nothing here stops input past 140; the label only reports the count.
            @Override
            public void afterTextChanged(Editable s) {
                contentCountTextView.setText(
                        contentEditText.getText().toString().length() + "/140");
            }
        });
        tireModelTextView = (TextView) findViewById(R.id.tireModelTextView);
        carModelTextView = (TextView) findViewById(R.id.carModelTextView);

        uploadedImageListLinearLayout = (MyLLAddViewOnLayoutView) findViewById(
                R.id.uploadedImageListLinearLayout);

        // The first call builds the photo row from the list, which may be empty. If saveData is
        // present the method is called again further down, and that second call takes the setData
        // branch because the adapter now exists.
        writeUploadedImagesToPage();
        if (mSellerShowPostBean != null) {
            if (!StringUtils.isBlank(mSellerShowPostBean.tyreSpecName)) {
                writeTireNameToPage(mSellerShowPostBean.tyreSpecName);
            }
            if (!StringUtils.isBlank(mSellerShowPostBean.carBrandName)) {
                // Brand "A" with series "B" is shown as "A - B"; a blank series leaves just "A".
                writeCarFullNameToPage(mSellerShowPostBean.carBrandName + (StringUtils.isBlank(
                        mSellerShowPostBean.carSeriesName) ? ""
                        : " - " + mSellerShowPostBean.carSeriesName));
            }
            if (mSellerShowPostBean.saveData != null) {
                if (!StringUtils.isBlank(mSellerShowPostBean.saveData.content)) {
                    // The text watcher is already registered, so this setText also refreshes the
                    // character counter.
                    contentEditText.setText(mSellerShowPostBean.saveData.content);
                }
                writeUploadedImagesToPage();
            }
        }
    }

    /**
     * The list is created when missing so the adapter never receives null. On the first call the
     * adapter is built and one view per item is added to the layout through addViews, and the
     * temporary views list is then cleared. On later calls the list and layout are handed to
     * adapter.setData instead.
     */
    protected void writeUploadedImagesToPage() {
        if (uploadedPhotoUrlList == null) {
            uploadedPhotoUrlList = new ArrayList<>();
        }
        if (adapter == null) {
            adapter = new SellerShowPostPhotoAdapter(SellerShowPostActivity.this,
                    SellerShowPostActivity.this, uploadedPhotoUrlList);
            List<View> views = new ArrayList<>();
            for (int i = 0; i < adapter.getCount(); i++) {
                views.add(adapter.getView(i, null, uploadedImageListLinearLayout));
            }
            uploadedImageListLinearLayout.addViews(views);
            views.clear();
        } else {
            adapter.setData(uploadedImageListLinearLayout, uploadedPhotoUrlList);
        }
    }

    @Override
    protected void writeTireNameToPage(String tireName) {
        tireModelTextView.setText(StringUtils.nullStrToEmpty(tireName));
    }

    @Override
    protected void writeCarFullNameToPage(String carFullName) {
        carModelTextView.setText(StringUtils.nullStrToEmpty(carFullName));
    }



    /**
     * The bean's content is overwritten with the live text just before the inherited check, so
     * validation sees what is on screen. This relies on mSellerShowPostBean already existing.
     */
    @Override
    protected boolean canUpload() {
        mSellerShowPostBean.content = contentEditText.getText().toString();
        return super.canUpload();
    }



    /**
     * A bean is created if none exists yet, and saveData is replaced on every save. The photo list
     * is stored by reference, not copied. The bean is placed in outState before super runs, under
     * the key onCreate looks for.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mSellerShowPostBean == null) {
            mSellerShowPostBean = new SellerShowPostBean();
        }
        mSellerShowPostBean.saveData = new SellerShowPostBean.SaveData();
        mSellerShowPostBean.saveData.content = contentEditText.getText().toString();
        mSellerShowPostBean.saveData.uploadedPhotoUrlList = uploadedPhotoUrlList;
        mSellerShowPostBean.saveData.receivedIntentTireAndCarInfo = receivedIntentTireAndCarInfo;
        outState.putSerializable("SellerShowPostBean", mSellerShowPostBean);
        super.onSaveInstanceState(outState);
    }
}
