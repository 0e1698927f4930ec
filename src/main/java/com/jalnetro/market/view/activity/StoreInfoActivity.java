/*
 * Displays the current store's account and profile fields and a QR code built from the store's sn
 * value. initView binds the views and starts refreshData, which blanks every field before handing
 * over to the superclass refresh. writeToPage then fills the fields from a GsonStoreInfoBean and
 * draws the QR code.
 */
package com.jalnetro.market.view.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonStoreInfoBean;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.StoreInfoController;

import sp.phone.utils.BitmapUtils;

public class StoreInfoActivity extends StoreInfoController {

    /**
     * Stays empty when sn is empty or QR encoding fails.
     */
    private ImageView QRImageView;
    private TextView myAccountTextView;
    private TextView storeLevelTextView;
    private TextView storeOwnerTextView;
    private TextView storeNameTextView;
    private TextView storeAddressTextView;
    private TextView distributorTextView;
    private TextView storeTypeTextView;
    private TextView myPhoneNumberTextView;
    private TextView myContactPhoneNumberTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_info);
    }

    @Override
    protected void initView() {
        super.initView();
        QRImageView = (ImageView) findViewById(R.id.qr_iv);
        myAccountTextView = (TextView) findViewById(R.id.my_account_tv);
        storeLevelTextView = (TextView) findViewById(R.id.store_level_tv);
        storeOwnerTextView = (TextView) findViewById(R.id.store_owner_tv);
        storeNameTextView = (TextView) findViewById(R.id.store_name_tv);
        storeAddressTextView = (TextView) findViewById(R.id.store_address_tv);
        distributorTextView = (TextView) findViewById(R.id.distributor_tv);
        storeTypeTextView = (TextView) findViewById(R.id.store_type_tv);
        myPhoneNumberTextView = (TextView) findViewById(R.id.my_phone_number_tv);
        myContactPhoneNumberTextView = (TextView) findViewById(R.id.my_contact_phone_number_tv);
        // The first refresh starts only after every view has been bound.
        refreshData();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("门店信息");
        final Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    public void refreshData() {
        // Old values are cleared before the superclass refresh so they do not stay visible while
        // the refresh runs.
        QRImageView.setImageBitmap(null);
        myAccountTextView.setText("");
        storeLevelTextView.setText("");
        storeOwnerTextView.setText("");
        storeNameTextView.setText("");
        storeAddressTextView.setText("");
        distributorTextView.setText("");
        storeTypeTextView.setText("");
        myPhoneNumberTextView.setText("");
        myContactPhoneNumberTextView.setText("");
        super.refreshData();
    }

    @Override
    public void writeToPage(GsonStoreInfoBean json) {
        myAccountTextView.setText(json.loginName);
        myPhoneNumberTextView.setText(json.mobilePhone);
        myContactPhoneNumberTextView.setText(json.contactPhone);
        storeLevelTextView.setText(json.storeLevel);
        storeOwnerTextView.setText(json.linkMan);
        storeNameTextView.setText(json.storeName);
        storeAddressTextView.setText(json.storeAddress);
        distributorTextView.setText(json.distributorName);
        storeTypeTextView.setText(json.storeType);

        // The QR code is drawn only for a non-empty sn; otherwise the image stays as cleared by
        // refreshData.
        if (!StringUtils.isEmpty(json.sn)) {
            try {
                Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.qr_center_logo);
                // The size is 75% of the width from DensityUtils.getXPixels (1080 px gives 810),
                // with 16 dp converted to pixels and the qr_center_logo bitmap as the other
                // arguments.
                QRImageView.setImageBitmap(BitmapUtils.createQRCode(
                        json.sn,
                        (int) (DensityUtils.getXPixels(this) * 0.75),
                        DensityUtils.dp2px(this, 16.0F),
                        logo));
            } catch (WriterException e) {
                // An encoding failure is only printed; the text fields are already set and the
                // image stays empty.
                e.printStackTrace();
            }
        }
    }
}
