/*
 * Shows a store's profile page: account and contact fields, a QR code built from the store sn, an
 * editable store sign, and a service section with opening hours, offered services and rescue
 * radius. initView binds the views and calls refreshData, which blanks the fields before the
 * inherited refresh runs. The overridden hooks writeToPage, writeSignToPage and
 * writeStoreServiceInfoToPage fill the page when they are called. Each service row opens a bottom
 * dialog that edits mGsonStoreServiceInfoBean in place, calls commitStoreServiceInfo, and then
 * redraws the section from that same bean. The sign dialog accepts only non-blank text and passes
 * it to saveStoreSign.
 */
package com.jalnetro.market.view.store.info;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.google.zxing.WriterException;
import com.wx.wheelview.widget.WheelView;
import com.jalnetro.market.R;
import com.jalnetro.market.dialog.IosThemeDialog;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.store.info.adapter.OpenTimeArrayWheelAdapter;
import com.jalnetro.market.view.store.info.adapter.StoreRescueInfoDialogAdapter;
import com.jalnetro.market.view.store.info.adapter.StoreServiceInfoDialogAdapter;
import com.jalnetro.market.view.store.info.bean.GsonStoreInfoBean;
import com.jalnetro.market.view.store.info.bean.GsonStoreServiceInfoBean;
import com.jalnetro.market.view.store.info.bean.StoreOpenTimeBean;
import com.jalnetro.market.view.store.info.controller.StoreInfoController;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

import sp.phone.utils.BitmapUtils;

/**
 * Registered with the activity router under "store_info", with isEditSign declared as a boolean
 * route parameter. When isEditSign is true, writeToPage opens the sign editor once, after the
 * store data has been written to the page.
 */
@Router(value = {"store_info"}, booleanParams = {"isEditSign"})
public class StoreInfoActivity extends StoreInfoController {
    // Header fields. refreshData sets each one to empty, and writeToPage fills it from the
    // matching property of GsonStoreInfoBean.
    private TextView myAccountTextView;
    private TextView storeLevelTextView;
    private TextView storeOwnerTextView;
    private TextView storeNameTextView;
    private TextView storeAddressTextView;
    private TextView distributorTextView;
    private TextView storeTypeTextView;
    private TextView myPhoneNumberTextView;
    private TextView myContactPhoneNumberTextView;

    // Holds the QR bitmap for the store sn. It is cleared on every refresh and set again only when
    // the loaded sn is non-empty.
    private ImageView QRImageView;
    // Shows the decoded store sign. The sign dialog takes its starting text from here, so it must
    // hold the decoded value, not the raw one.
    private TextView storeSnTv;
    private TextView storeSnEditBtn;

    // Container for the whole service section. It is made visible only by
    // writeStoreServiceInfoToPage, after a service bean exists.
    private View changeServiceInfoView;

    // Each row group below pairs a clickable container with a summary text and an underlined
    // link-style label. The click listeners go on the containers, not on the labels.
    private View openTimeInfoView;
    private TextView openTimeInfoTextView;
    private TextView changeOpenTimeButton;

    private View serviceInfoView;
    private TextView serviceInfoTextView;
    private TextView changeServiceInfoButton;

    private View supportRescueInfoView;
    private TextView supportRescueInfoTextView;
    private TextView changeSupportRescueButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_store_info);
    }

    @Override
    protected void initView() {
        // The super call runs before any lookups here, and refreshData comes last, because it
        // writes to every view bound in this method.
        super.initView();

        QRImageView = findViewById(R.id.qr_iv);
        myAccountTextView = findViewById(R.id.my_account_tv);
        storeLevelTextView = findViewById(R.id.store_level_tv);
        storeSnTv = findViewById(R.id.storeSnTv);
        storeOwnerTextView = findViewById(R.id.store_owner_tv);
        storeNameTextView = findViewById(R.id.store_name_tv);
        storeAddressTextView = findViewById(R.id.store_address_tv);
        distributorTextView = findViewById(R.id.distributor_tv);
        storeTypeTextView = findViewById(R.id.store_type_tv);
        myPhoneNumberTextView = findViewById(R.id.my_phone_number_tv);
        myContactPhoneNumberTextView = findViewById(R.id.my_contact_phone_number_tv);

        storeSnEditBtn = findViewById(R.id.storeSnEditBtn);
        storeSnEditBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        storeSnEditBtn.getPaint().setAntiAlias(true); // 抗锯齿
        // Opens the dialog with whatever sign is shown right now, so an edit always starts from
        // the decoded text written by writeSignToPage.
        storeSnEditBtn.setOnClickListener(v -> showStoreSnDialog(storeSnTv.getText().toString()));

        changeServiceInfoView = findViewById(R.id.change_service_info_view);

        openTimeInfoView = findViewById(R.id.openTimeInfoView);
        openTimeInfoTextView = findViewById(R.id.openTimeInfoTextView);
        changeOpenTimeButton = findViewById(R.id.changeOpenTimeButton);
        changeOpenTimeButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        changeOpenTimeButton.getPaint().setAntiAlias(true); // 抗锯齿

        serviceInfoView = findViewById(R.id.serviceInfoView);
        serviceInfoTextView = findViewById(R.id.serviceInfoTextView);
        changeServiceInfoButton = findViewById(R.id.changeServiceInfoButton);
        changeServiceInfoButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        changeServiceInfoButton.getPaint().setAntiAlias(true); // 抗锯齿

        supportRescueInfoView = findViewById(R.id.supportRescueInfoView);
        supportRescueInfoTextView = findViewById(R.id.supportRescueInfoTextView);
        changeSupportRescueButton = findViewById(R.id.changeSupportRescueButton);
        changeSupportRescueButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        changeSupportRescueButton.getPaint().setAntiAlias(true); // 抗锯齿


        // Starts the first load only after all fields are bound, because refreshData and the hooks
        // it leads to write to those fields.
        refreshData();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The title reads "Store info". The navigation arrow behaves like the system back key.
        setToolbarTitle("门店信息");

        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    // Builds the sign editor around the given text. The dialog stays open until a non-blank value
    // is saved or the user cancels.
    private void showStoreSnDialog(String storeSn) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_main_mine_store_sn_edit, null, false);
        EditText storeSnEdit = view.findViewById(R.id.storeSnEdit);
        View errorView = view.findViewById(R.id.error_view);
        // A blank sign, such as "   ", starts the editor empty rather than with whitespace.
        if (StringUtils.isBlank(storeSn)) {
            storeSnEdit.setText("");
        } else {
            // The text view already holds the decoded sign.
            storeSnEdit.setText(storeSn);
        }
        // Puts the cursor after the last character so the user can append to or delete from the
        // end at once.
        storeSnEdit.setSelection(storeSnEdit.getText().toString().length());

        new IosThemeDialog(StoreInfoActivity.this)
                .customView(view)
                .titleString("门店签名").titleNeedShow(true)
                .contentNeedShow(false)
                .negativeString("取消").negativeNeedShow(true)
                .positiveString("保存").positiveNeedShow(true)
                .autoDismissWhenPositivePress(false)
                .setListener(new IosThemeDialog.OnDialogStateListener() {
                    @Override
                    public void onPositiveClick(IosThemeDialog dialog) {
                        // Trims the entry and writes it back into the field, so the value checked,
                        // shown and saved is the same. For example, "  abc " becomes "abc".
                        String newStoreSn = storeSnEdit.getText().toString().trim();
                        storeSnEdit.setText(newStoreSn);
                        // Input that is empty after trimming, such as "   ", shows the error view
                        // and locks both buttons for 1500 ms. Once that time passes, the buttons
                        // are unlocked and the error is hidden again.
                        if (newStoreSn.length() < 1) {
                            if (errorView != null) {
                                errorView.setVisibility(View.VISIBLE);
                            }
                            // The null checks allow for a dialog built without one of its buttons.
                            if (dialog.getPositiveBtn() != null) {
                                dialog.getPositiveBtn().setClickable(false);
                            }
                            if (dialog.getNegativeBtn() != null) {
                                dialog.getNegativeBtn().setClickable(false);
                            }
                            // Only the delayed task makes the buttons clickable again. Nothing
                            // else in this dialog unlocks them.
                            new Handler().postDelayed(() ->
                                runOnUiThread(() -> {
                                    if (dialog.getPositiveBtn() != null) {
                                        dialog.getPositiveBtn().setClickable(true);
                                    }
                                    if (dialog.getNegativeBtn() != null) {
                                        dialog.getNegativeBtn().setClickable(true);
                                    }
                                    if (errorView != null) {
                                        errorView.setVisibility(View.GONE);
                                    }
                                }),1500);
                        } else {
                            // The field already holds the trimmed text at this point, so the
                            // trimmed value is what gets saved.
                            saveStoreSign(storeSnEdit.getText().toString());
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onNegativeClick(IosThemeDialog dialog) {

                    }

                    @Override
                    public void onDismiss(IosThemeDialog dialog) {

                    }
                }).build().show();
    }

    // Blanks the QR code and the header fields first, so values from an earlier load do not stay
    // on screen while the inherited refresh runs.
    @Override
    public void refreshData() {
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
    protected void writeSignToPage(String sn) {
        // A null sign becomes "" before URL decoding, so a missing sign shows as empty. Decoding
        // turns percent escapes and "+" into text: "a+b%21" is shown as "a b!".
        storeSnTv.setText(URLDecoder.decode(StringUtils.nullStrToEmpty(sn)));
    }

    @Override
    public void writeToPage(GsonStoreInfoBean gsonStoreInfoBean) {
        // The fields are copied straight from the bean with no defaults, so a null property leaves
        // that field empty.
        myAccountTextView.setText(gsonStoreInfoBean.loginName);
        myPhoneNumberTextView.setText(gsonStoreInfoBean.mobilePhone);
        myContactPhoneNumberTextView.setText(gsonStoreInfoBean.contactPhone);
        storeLevelTextView.setText(gsonStoreInfoBean.storeLevel);
        storeOwnerTextView.setText(gsonStoreInfoBean.linkMan);
        storeNameTextView.setText(gsonStoreInfoBean.storeName);
        storeAddressTextView.setText(gsonStoreInfoBean.storeAddress);
        distributorTextView.setText(gsonStoreInfoBean.distributorName);
        storeTypeTextView.setText(gsonStoreInfoBean.storeType);
        writeSignToPage(gsonStoreInfoBean.storeSignStr);
        // The QR code is built only for a non-empty sn. If encoding throws, the image stays
        // cleared from refreshData.
        if (!StringUtils.isEmpty(gsonStoreInfoBean.sn)) {
            try {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qr_center_logo);
                // The side length is 75% of the screen width in pixels, so a 1080 px wide screen
                // gives 810. The next argument is 16 dp converted to pixels, which is 48 px at
                // density 3. The center image is the qr_center_logo drawable.
                Bitmap QRBitmap = BitmapUtils.createQRCode(gsonStoreInfoBean.sn, ((int) (DensityUtils.getXPixels(this) * 0.75)), DensityUtils.dp2px(this, 16), bitmap);
                QRImageView.setImageBitmap(QRBitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
        // The flag is reset after the first use, so later refreshes of the same screen do not open
        // the sign editor again.
        if (isEditSign) {
            showStoreSnDialog(storeSnTv.getText().toString());
            isEditSign = false;
        }
    }

    @Override
    protected void writeStoreServiceInfoToPage() {
        // With no service bean, the section is left as it is and no click listeners are attached.
        // The three edit dialogs use the bean without checking it, so they can only be reached
        // after this check has passed.
        if (mGsonStoreServiceInfoBean == null) {
            return;
        }
        changeServiceInfoView.setVisibility(View.VISIBLE);

        GsonStoreServiceInfoBean.Data data = mGsonStoreServiceInfoBean.data;
        // Missing hours are defaulted to 08:00 and 18:00 inside the bean itself, not just on
        // screen. The open-time dialog then preselects them, and its "unchanged" check compares
        // against them.
        if (StringUtils.isBlank(data.saleTimeStart)) {
            data.saleTimeStart = "08:00";
        }
        if (StringUtils.isBlank(data.saleTimeEnd)) {
            data.saleTimeEnd = "18:00";
        }
        openTimeInfoTextView.setText(data.saleTimeStart + " - " + data.saleTimeEnd);

        // Lists only the services marked selected, joined with "、". For example, A (selected), B
        // (not selected) and C (selected) gives "服务内容：A、C". An empty list, or one with no selected
        // items, shows "服务内容：无".
        if (CollectionUtils.isEmpty(data.serviceType)) {
            serviceInfoTextView.setText("服务内容：无");
        } else {
            List<String> serviceList = new ArrayList<>();
            for (GsonStoreServiceInfoBean.Service service : data.serviceType) {
                if (service.isSelected) {
                    serviceList.add(service.name);
                }
            }

            if (CollectionUtils.isEmpty(serviceList)) {
                serviceInfoTextView.setText("服务内容：无");
            } else {
                serviceInfoTextView.setText("服务内容：" + StringUtils.joinStrings(serviceList, "、"));
            }
        }

        // A radius is shown only when rescue is supported and the radius is at least 1. For
        // example, support with radius 5 shows "抢修半径5公里". Support with radius 0, or no support at
        // all, shows "不支持".
        if (data.isSupportAid && data.aidRadius >= 1) {
            supportRescueInfoTextView.setText("抢修半径" + data.aidRadius + "公里");
        } else {
            supportRescueInfoTextView.setText("不支持");
        }

        // Listeners are attached again on every redraw, and each call replaces the earlier one.
        // The dialogs call this method after a save, so the rows stay bound.
        openTimeInfoView.setOnClickListener(v -> showSetOpenTimeDialog());
        serviceInfoView.setOnClickListener(v -> showSetServiceInfoDialog());
        supportRescueInfoView.setOnClickListener(v -> showSetSupportRescueDialog());
    }

    // Bottom dialog for editing rescue support, radius and rescue items. Changes reach the bean
    // only when the user confirms.
    private void showSetSupportRescueDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_store_info_select_support_rescue, null, false);

        Button yesBtn = view.findViewById(R.id.yes_btn);
        Button noBtn = view.findViewById(R.id.no_btn);
        View distanceView = view.findViewById(R.id.distance_view);
        EditText distanceEt = view.findViewById(R.id.distance_et);
        LinearLayout serviceItemView = view.findViewById(R.id.service_item_view);

        // data is the bean's own object, not a copy. The yes/no buttons below change only the
        // local choice; it reaches the bean when the dialog is confirmed.
        GsonStoreServiceInfoBean.Data data = mGsonStoreServiceInfoBean.data;
        // A one-element array lets the button lambdas change the pending choice, because a local
        // captured by a lambda must be effectively final.
        final boolean[] supportAid = {data.isSupportAid};
        List<GsonStoreServiceInfoBean.Rescue> list = mGsonStoreServiceInfoBean.data.aidService;
        // The adapter wraps the bean's own aidService list. Its getList result replaces that field
        // when the user confirms.
        StoreRescueInfoDialogAdapter mStoreRescueInfoDialogAdapter = new StoreRescueInfoDialogAdapter(this, list);

        // The "_yes" drawable marks whichever button is currently chosen, and the "_no" drawable
        // marks the other. The radius input and the item list are shown only while support is
        // chosen.
        if (data.isSupportAid) {
            yesBtn.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_store_service_support_rescue_yes), null, null, null);
            noBtn.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_store_service_support_rescue_no), null, null, null);
            distanceView.setVisibility(View.VISIBLE);
            serviceItemView.setVisibility(View.VISIBLE);
        } else {
            noBtn.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_store_service_support_rescue_yes), null, null, null);
            yesBtn.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_store_service_support_rescue_no), null, null, null);
            distanceView.setVisibility(View.GONE);
            serviceItemView.setVisibility(View.GONE);
        }

        // Only the local choice and the visible state change here. Yes and no mirror each other
        // exactly.
        yesBtn.setOnClickListener(v -> {
            supportAid[0] = true;
            yesBtn.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_store_service_support_rescue_yes), null, null, null);
            noBtn.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_store_service_support_rescue_no), null, null, null);
            distanceView.setVisibility(View.VISIBLE);
            serviceItemView.setVisibility(View.VISIBLE);
        });

        noBtn.setOnClickListener(v -> {
            supportAid[0] = false;
            noBtn.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_store_service_support_rescue_yes), null, null, null);
            yesBtn.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_store_service_support_rescue_no), null, null, null);
            distanceView.setVisibility(View.GONE);
            serviceItemView.setVisibility(View.GONE);
        });

        // The radius is prefilled only when it is positive, so a stored 0 or -1 leaves the input
        // empty.
        if (data.aidRadius > 0) {
            distanceEt.setText(String.valueOf(data.aidRadius));
            distanceEt.setSelection(distanceEt.getText().toString().length());
        }

        // Item views are built only when the list has entries. Otherwise the container is left
        // empty.
        if (!CollectionUtils.isEmpty(list)) {
            View[] views = mStoreRescueInfoDialogAdapter.getViews(serviceItemView);
            FunctionUtils.populateText(this, serviceItemView, views);
        }

        new IosThemeDialog(this)
                .cancelOutside(true)
                .cancelable(true)
                .titleNeedShow(false)
                .contentNeedShow(false)
                .leftAndRightPadding(0)
                .showAtBottom()
                .positiveNeedShow(true)
                .positiveString("确定")
                .positiveColor(-1)
                .negativeNeedShow(true)
                .negativeString("取消")
                .negativeColor(-1)
                .setWindowAdjustSize(true)
                .customView(view)
                .setListener(new IosThemeDialog.OnDialogStateListener() {
                    @Override
                    public void onPositiveClick(IosThemeDialog dialog) {
                        // Empty or non-numeric input fails to parse and leaves the value at -1.
                        int aidRadius = -1;
                        try {
                            aidRadius = Integer.parseInt(distanceEt.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A radius is required only when support is chosen. Choosing "no" saves
                        // whatever parsed, so "no" with "3" stores 3, and "no" with an empty field
                        // stores -1. The page still shows "不支持" in both cases, because the flag is
                        // false.
                        if (aidRadius < 1 && supportAid[0]) {
                            showSimpleToast("请输入抢修半径");
                        } else {
                            mGsonStoreServiceInfoBean.data.isSupportAid = supportAid[0];
                            mGsonStoreServiceInfoBean.data.aidRadius = aidRadius;
                            mGsonStoreServiceInfoBean.data.aidService = mStoreRescueInfoDialogAdapter.getList();

                            // The bean is updated before the commit and the redraw, so both read
                            // the confirmed values.
                            commitStoreServiceInfo();
                            writeStoreServiceInfoToPage();
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onNegativeClick(IosThemeDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onDismiss(IosThemeDialog dialog) {

                    }
                }).build().show();
    }

    // Bottom dialog for choosing which services the store offers.
    private void showSetServiceInfoDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_store_info_select_service_info, null, false);

        LinearLayout serviceItemView = view.findViewById(R.id.service_item_view);

        List<GsonStoreServiceInfoBean.Service> list = mGsonStoreServiceInfoBean.data.serviceType;

        // The adapter starts from the bean's serviceType list. On confirm, getList replaces that
        // field, which decides what the service summary shows.
        StoreServiceInfoDialogAdapter mStoreServiceInfoDialogAdapter = new StoreServiceInfoDialogAdapter(this, list);

        if (!CollectionUtils.isEmpty(list)) {
            View[] views = mStoreServiceInfoDialogAdapter.getViews(serviceItemView);
            FunctionUtils.populateText(this, serviceItemView, views);
        }

        new IosThemeDialog(this)
                .cancelOutside(true)
                .cancelable(true)
                .titleNeedShow(false)
                .contentNeedShow(false)
                .leftAndRightPadding(0)
                .showAtBottom()
                .positiveNeedShow(true)
                .positiveString("确定")
                .positiveColor(-1)
                .negativeNeedShow(true)
                .negativeString("取消")
                .negativeColor(-1)
                .customView(view)
                .setListener(new IosThemeDialog.OnDialogStateListener() {
                    @Override
                    public void onPositiveClick(IosThemeDialog dialog) {
                        // The order is: write to the bean, commit, redraw, then dismiss. Both the
                        // commit and the summary depend on the list written here.
                        mGsonStoreServiceInfoBean.data.serviceType = mStoreServiceInfoDialogAdapter.getList();
                        commitStoreServiceInfo();
                        writeStoreServiceInfoToPage();
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(IosThemeDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onDismiss(IosThemeDialog dialog) {

                    }
                }).build().show();
    }

    // The current times are never blank here, because writeStoreServiceInfoToPage filled in 08:00
    // and 18:00 for missing values before this row became clickable.
    private void showSetOpenTimeDialog() {
        String timeStart = mGsonStoreServiceInfoBean.data.saleTimeStart;
        String timeEnd = mGsonStoreServiceInfoBean.data.saleTimeEnd;

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_store_info_select_open_time, null, false);
        WheelView startWheelView = view.findViewById(R.id.start_wv);
        WheelView endWheelView = view.findViewById(R.id.end_wv);

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();

        // One style object is shared by both wheels, so they look the same. Selected items are 24
        // and larger than the 18 used for the rest.
        style.selectedTextSize = 24; //设置item被选中时的字体大小
        style.selectedTextColor = ContextCompat.getColor(this, R.color.app_text_color_333333); //设置item被选中时的颜色
        style.textSize = 18; //未被选中item的文字字体大小
        style.textColor = ContextCompat.getColor(this, R.color.app_text_color_666666); //未被选中时item文字的颜色
        style.backgroundColor = Color.TRANSPARENT;
        style.holoBorderColor = ContextCompat.getColor(this, R.color.background_ededed);//设置每个item上下线的颜色

        // Each wheel gets its own adapter instance, because each one looks up its own list to find
        // the preset position.
        OpenTimeArrayWheelAdapter startAdapter = new OpenTimeArrayWheelAdapter(this);
        OpenTimeArrayWheelAdapter endAdapter = new OpenTimeArrayWheelAdapter(this);

        startWheelView.setSkin(WheelView.Skin.Holo);
        startWheelView.setWheelClickable(false);
        startWheelView.setLoop(false);
        // The wheels do not wrap around, do not react to taps, and show a window of 3 items.
        startWheelView.setWheelSize(3);
        startWheelView.setWheelAdapter(startAdapter);
        // Start and end times come from two separate lists.
        startWheelView.setWheelData(StoreOpenTimeBean.getStoreOpenTimeBeanList());
        // The stored start time is looked up by its text. If it is not found, getPosition is
        // negative and the wheel keeps its default selection.
        int pos = startAdapter.getPosition(timeStart);
        if (pos >= 0) {
            startWheelView.setSelection(pos);
            startWheelView.setVisibility(View.VISIBLE);
        }
        startWheelView.setStyle(style);

        endWheelView.setSkin(WheelView.Skin.Holo);
        endWheelView.setWheelClickable(false);
        endWheelView.setLoop(false);
        endWheelView.setWheelSize(3);
        endWheelView.setWheelAdapter(endAdapter);
        endWheelView.setWheelData(StoreOpenTimeBean.getStoreEndTimeBeanList());
        // Same lookup for the end time. An unknown value keeps the end wheel at its default
        // selection.
        int endPos = endAdapter.getPosition(timeEnd);
        if (endPos >= 0) {
            endWheelView.setSelection(endPos);
            endWheelView.setVisibility(View.VISIBLE);
        }
        endWheelView.setStyle(style);

        // If the start moves past the current end, the end wheel jumps to the start's position.
        // For example, moving the start to position 12 while the end item's id is lower sets the
        // end to position 12.
        startWheelView.setOnWheelItemSelectedListener((WheelView.OnWheelItemSelectedListener<StoreOpenTimeBean>) (position, o) -> {
            StoreOpenTimeBean endSelectedMode = (StoreOpenTimeBean) endWheelView.getSelectionItem();
            if (endSelectedMode.id < o.id) {
                endWheelView.setSelection(position);
                endWheelView.setVisibility(View.VISIBLE);
            }
        });


        // If the end is moved before the start, it is reset to the position equal to the start
        // item's id. For example, with start id 10 and the end scrolled to id 8, the end is set to
        // position 10.
        endWheelView.setOnWheelItemSelectedListener((WheelView.OnWheelItemSelectedListener<StoreOpenTimeBean>) (position, o) -> {
            StoreOpenTimeBean startSelectedMode = (StoreOpenTimeBean) startWheelView.getSelectionItem();
            if (startSelectedMode.id > o.id) {
                endWheelView.setSelection(((StoreOpenTimeBean) startWheelView.getSelectionItem()).id);
                endWheelView.setVisibility(View.VISIBLE);
            }
        });

        new IosThemeDialog(this)
                .cancelOutside(true)
                .cancelOutside(true)
                .leftAndRightPadding(0)
                .showAtBottom()
                .titleNeedShow(false)
                .contentNeedShow(false)
                .positiveNeedShow(true)
                .positiveString("确定")
                .positiveColor(-1)
                .negativeNeedShow(true)
                .negativeString("取消")
                .negativeColor(-1)
                .customView(view)
                .autoDismissWhenPositivePress(false)
                .autoDismissWhenNegativePress(false)
                .setListener(new IosThemeDialog.OnDialogStateListener() {
                    @Override
                    public void onPositiveClick(IosThemeDialog dialog) {
                        StoreOpenTimeBean startSelectedMode = (StoreOpenTimeBean) startWheelView.getSelectionItem();
                        StoreOpenTimeBean endSelectedMode = (StoreOpenTimeBean) endWheelView.getSelectionItem();
                        // Matching start and end ids are accepted. Only a start id greater than
                        // the end id is rejected, with a toast, and the dialog stays open.
                        if (startSelectedMode.id > endSelectedMode.id) {
                            showSimpleToast("开始时间需早于结束时间");
                        } else if (mGsonStoreServiceInfoBean.data.saleTimeStart.equals(startSelectedMode.time)
                                && mGsonStoreServiceInfoBean.data.saleTimeEnd.equals(endSelectedMode.time)) {
                            dialog.dismiss();
                        } else {
                            // The new times are written into the bean before the commit, which
                            // sends that bean, and before the redraw, which reads it.
                            mGsonStoreServiceInfoBean.data.saleTimeStart = startSelectedMode.time;
                            mGsonStoreServiceInfoBean.data.saleTimeEnd = endSelectedMode.time;

                            commitStoreServiceInfo();
                            writeStoreServiceInfoToPage();
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onNegativeClick(IosThemeDialog dialog) {
                        // With auto-dismiss off, cancel has to close the dialog itself. The bean
                        // is not changed.
                        dialog.dismiss();
                    }

                    @Override
                    public void onDismiss(IosThemeDialog dialog) {

                    }
                })
                .build()
                .show();
    }


}
