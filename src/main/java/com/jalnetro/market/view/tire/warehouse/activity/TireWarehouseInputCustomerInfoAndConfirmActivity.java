/*
 * This screen collects a customer's license plate, phone, car models, a total price and a car
 * photo for a list of scanned tires, then hands the stock-out to the parent controller for
 * submission. onCreate takes its state from the launching intent or from a saved bundle. initView
 * then writes that state into the views, and saveInputDataToTireWarehouseCustomer copies the views
 * back into mTireWarehouseCustomer before going back or confirming. Plate entry uses an in-page
 * keyboard: the province and city buttons each hold one character and the edit text holds the
 * rest, with KeyBoardInterface callbacks such as addText, backSpace and the next and hide keyboard
 * methods driving it. Once province, city and at least five further characters are present, the
 * text watchers call loadCustomerInfo. The NotNeedToListen flags skip that lookup for text the
 * code sets itself.
 */
package com.jalnetro.market.view.tire.warehouse.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.yanzhenjie.permission.Permission;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.dialog.IosThemeDialog;
import com.jalnetro.market.common.holders.KeyBoardInterface;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.KeyBoardUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.MobileUtils;
import com.jalnetro.market.common.utils.PermissionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.EasySettingButton;
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.common.views.NullMenuEditText;
import com.jalnetro.market.view.tire.warehouse.bean.GsonTireWarehouseScanCodeSubmitCodesResultBean;
import com.jalnetro.market.view.tire.warehouse.bean.GsonTireWarehouseScanCodeTireInfoBean;
import com.jalnetro.market.view.tire.warehouse.bean.TireWarehouseCustomer;
import com.jalnetro.market.view.tire.warehouse.bean.TireWarehouseTireListData;
import com.jalnetro.market.view.tire.warehouse.controller.TireWarehouseInputCustomerInfoAndConfirmController;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.collections4.CollectionUtils;
import org.jetbrains.annotations.NotNull;

/**
 * Registered with the activity router under this route name so it can be opened by path. Fields
 * such as codeData, mTireWarehouseCustomer, uploadedCarPhotoURL and hasJumpedToTakePhoto are used
 * here without being declared, so they come from the superclass.
 */
@Router("tire_warehouse_input_customer_info_and_confirm")
public class TireWarehouseInputCustomerInfoAndConfirmActivity extends TireWarehouseInputCustomerInfoAndConfirmController implements KeyBoardInterface, View.OnFocusChangeListener, View.OnTouchListener{

    /**
     * Holds the plate characters after the province and city characters, at most six, as addText
     * enforces.
     */
    private NullMenuEditText carNumberEditText;
    // set before a programmatic text change so the next change does not trigger a customer lookup
    private boolean carNumberEditTextNotNeedToListen;
    /**
     * Shows mTireWarehouseCustomer.models with commas replaced by spaces; clicking it opens car
     * type selection.
     */
    private Button customerCarModelButton;
    private NullMenuEditText customerPhoneEditText;
    private ImageButton deletePhotoImageButton;
    private ImageButton selectCarPicImageButton;
    private EasySettingButton selectCityButton;
    /**
     * One-shot flag set by updateCarNumberView; the city watcher consumes it and returns without a
     * customer lookup.
     */
    private boolean selectCityButtonNotNeedToListen;
    private EasySettingButton selectProvinceButton;
    /**
     * One-shot flag with the same role as the city flag, but for the province button's watcher.
     */
    private boolean selectProvinceButtonNotNeedToListen;
    private EditText totalPriceEditText;
    /**
     * Container that gets one inflated row per scanned tire in writeIntentDataToPage.
     */
    private MyLLAddViewOnLayoutView tireListLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tirewarehouse_input_customer_info);
        // A bundle carrying the Saved flag means the activity is being recreated, so its values
        // replace the intent extras; a bundle without it falls through to the intent branch.
        if (savedInstanceState != null && savedInstanceState.getBoolean("Saved", false)) {
            codeData = (TireWarehouseTireListData) savedInstanceState.getSerializable("codeData");
            mTireWarehouseCustomer = (TireWarehouseCustomer) savedInstanceState.getSerializable("customerInfo");

            if (mTireWarehouseCustomer == null) {
                mTireWarehouseCustomer = new TireWarehouseCustomer();
            } else {

                // dataSourceType sets the two source flags: 0 clears both, 1 marks the data as
                // selected, 2 marks it as loaded, and any other value leaves them at their current
                // values.
                switch (mTireWarehouseCustomer.dataSourceType) {
                    case 0:
                        isCustomerDataFromSelect = false;
                        isCustomerDataFromLoad = false;
                        break;
                    case 1:
                        isCustomerDataFromLoad = false;
                        isCustomerDataFromSelect = true;
                        break;
                    case 2:
                        isCustomerDataFromLoad = true;
                        isCustomerDataFromSelect = false;
                        break;
                    default:
                        break;
                }
            }
            uploadedCarPhotoURL = savedInstanceState.getString("carPhotoURL");
            uploadPhotoLocalPath = savedInstanceState.getString("uploadedBitmapPath");
            // The photo URL and local path are only kept as a pair; if either is blank both become
            // null, so later checks see no photo at all rather than half of one.
            if (StringUtils.isBlank(uploadedCarPhotoURL) || StringUtils.isBlank(uploadPhotoLocalPath)) {
                uploadPhotoLocalPath = null;
                uploadedCarPhotoURL = null;
            }
            // Restoring this prevents onPostCreate from launching the camera a second time after
            // recreation.
            hasJumpedToTakePhoto = savedInstanceState.getBoolean("hasJumpedToTakePhoto");
        } else {
            codeData = (TireWarehouseTireListData) getIntent().getSerializableExtra("codeData");
            // A missing or empty tire list shows an error toast and leaves the screen through
            // onBackPressed.
            if (codeData == null || CollectionUtils.isEmpty(codeData.codeList)) {
                showSimpleToast("轮胎数据错误，请返回重试");
                onBackPressed();
            }
            mTireWarehouseCustomer = (TireWarehouseCustomer) getIntent().getSerializableExtra("customerInfo");
            if (mTireWarehouseCustomer == null) {
                mTireWarehouseCustomer = new TireWarehouseCustomer();
            } else {

                switch (mTireWarehouseCustomer.dataSourceType) {
                    case 0:
                        isCustomerDataFromSelect = false;
                        isCustomerDataFromLoad = false;
                        break;
                    case 1:
                        isCustomerDataFromLoad = false;
                        isCustomerDataFromSelect = true;
                        break;
                    case 2:
                        isCustomerDataFromLoad = true;
                        isCustomerDataFromSelect = false;
                        break;
                    default:
                        break;
                }
            }
            // The photo extras are read only when present, so absent keys leave the inherited
            // field values untouched before the pair check below.
            if (getIntent().hasExtra("carPhotoURL")) {
                uploadedCarPhotoURL = getIntent().getStringExtra("carPhotoURL");
            }
            if (getIntent().hasExtra("uploadedBitmapPath")) {
                uploadPhotoLocalPath = getIntent().getStringExtra("uploadedBitmapPath");
            }

            if (StringUtils.isBlank(uploadedCarPhotoURL) || StringUtils.isBlank(uploadPhotoLocalPath)) {
                uploadPhotoLocalPath = null;
                uploadedCarPhotoURL = null;
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("填写客户信息");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Runs after onCreate, so restored or passed-in photo values are already set; the camera
        // starts only when there is no complete photo pair and it has not been launched yet.
        if ((StringUtils.isBlank(uploadPhotoLocalPath)
                || StringUtils.isBlank(uploadedCarPhotoURL)) && !hasJumpedToTakePhoto) {
            startTakeCarPicTask();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Copies the current field values into the customer first, so the caller receives the
        // user's edits even on back.
        saveInputDataToTireWarehouseCustomer();
        Intent intent = new Intent();
        intent.putExtra("customerInfo", mTireWarehouseCustomer);
        Double totalPrice = getTotalPrice();
        // -1 marks a missing or unparsable price; for example an empty price field makes
        // getTotalPrice return null, which is sent as -1. initTotalPriceView ignores values that
        // are not above zero.
        intent.putExtra("totalPrice", totalPrice == null ? -1 : totalPrice);
        if (!StringUtils.isBlank(uploadedCarPhotoURL)) {
            intent.putExtra("carPhotoURL", uploadedCarPhotoURL);
        }
        if (!StringUtils.isBlank(uploadPhotoLocalPath)) {
            intent.putExtra("uploadedBitmapPath", uploadPhotoLocalPath);
        }
        // The result is RESULT_CANCELED but still carries the customer, price and photo extras
        // under the same keys onCreate reads, so the caller can reopen this screen with the same
        // input.
        setResult(RESULT_CANCELED, intent);
        super.onBackPressed();
    }

    @Override
    protected void refreshCustomerView() {
        // Fills the customer views in one of three ways depending on where the customer data came
        // from; every branch finishes by refreshing the car model button.
        if (isCustomerDataFromSelect) {
            LogUtils.e("isCustomerDataFromSelect");
            // Records the selected plate in lastLoadedLicensePlate before the plate views are
            // filled.
            lastLoadedLicensePlate = mTireWarehouseCustomer.licensePlate;
            updateCarNumberView(StringUtils.nullStrToEmpty(mTireWarehouseCustomer.licensePlate));
            if (StringUtils.isBlank(mTireWarehouseCustomer.licensePlate)) {
                startGetCarNumberDataFromLocation();
            }
            customerPhoneEditText.setText(StringUtils.nullStrToEmpty(mTireWarehouseCustomer.telephone));

            refreshCarModelInfo();
        } else if (isCustomerDataFromLoad) {
            LogUtils.e("isCustomerDataFromLoad");

            // Unlike the other branches this does not call the location lookup directly, but
            // updateCarNumberView still starts it when the plate is not valid.
            updateCarNumberView(StringUtils.nullStrToEmpty(mTireWarehouseCustomer.licensePlate));
            customerPhoneEditText.setText(StringUtils.nullStrToEmpty(mTireWarehouseCustomer.telephone));
            // Puts the cursor after the last digit of the loaded phone number.
            customerPhoneEditText.setSelection(customerPhoneEditText.getText().toString().length());
            refreshCarModelInfo();
        } else {
            LogUtils.e("normal");
            // Passes the raw, possibly null, values; updateCarNumberView treats a plate that fails
            // validation as empty.
            updateCarNumberView(mTireWarehouseCustomer.licensePlate);
            if (StringUtils.isBlank(mTireWarehouseCustomer.licensePlate)) {
                startGetCarNumberDataFromLocation();
            }
            customerPhoneEditText.setText(mTireWarehouseCustomer.telephone);
            refreshCarModelInfo();

        }
    }

    @Override
    protected void refreshCarModelInfo() {
        // Models are stored comma-separated and shown space-separated, e.g. "A,B" shows as "A B".
        customerCarModelButton.setText(StringUtils.nullStrToEmpty(mTireWarehouseCustomer.models).replaceAll(",", " "));
    }

    @Override
    protected void writeGettedCarNumberDataToPage(String[] canrNumberList) {
        try{
            // Location data is not applied when province, city and the rest of the plate are all
            // already filled, so manual input is never overwritten. Otherwise the first two array
            // entries go into the province and city buttons.
            if (selectProvinceButton.getText().toString().length() > 0
                    &&selectCityButton.getText().toString().length() > 0
                    &&carNumberEditText.getText().toString().length() > 0) {
                return;
            }
            selectProvinceButton.setText(StringUtils.nullStrToEmpty(canrNumberList[0]));
            selectCityButton.setText(StringUtils.nullStrToEmpty(canrNumberList[1]));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // A plate that fails validation, including a null one, starts the location-based lookup of
        // the plate prefix.
        if (mTireWarehouseCustomer != null
                && !FunctionUtils.isVaildCarNumber(this, mTireWarehouseCustomer.licensePlate)) {
            startGetCarNumberDataFromLocation();
        }
        // The order matters: the plate, phone, photo and keyboard views must be found before
        // writeIntentDataToPage, because that method calls refreshCustomerView and
        // setBitmapToSelectCarPicImageButton, which write into them.
        initSelectCustomerView();
        initKeyboardView();
        initSelectCarNumberView();
        initCustomerPrivateInfoView();
        initTakeCarPhotoView();
        initComfirmView();
        initTotalPriceView();
        writeIntentDataToPage();
    }

    private void initTotalPriceView() {
        totalPriceEditText = (EditText) findViewById(R.id.totalPriceEditText);
        // Touching the price field hides the in-page plate keyboard; returning false lets normal
        // touch handling continue, so the field still gets focus.
        totalPriceEditText.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                hideLatinKeyboard();
                return false;
            }
        });



        final TextView averagePriceTextView = (TextView) findViewById(R.id.averagePriceTextView);
        // The tire count is captured once, and the average below divides by it.
        final int count = codeData.codeList.size();

        totalPriceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field clears the average instead of trying to parse it.
                if (s.length() == 0) {
                    averagePriceTextView.setText("");
                    return;
                }
                double totalPrice = 0;
                try {
                    // Unparsable text, such as a lone decimal point, leaves totalPrice at 0, so
                    // the average is cleared below.
                    totalPrice = Double.parseDouble(s.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (totalPrice > 0) {
                    // For example, a total of 450 over 4 tires gives 112.5, which is formatted
                    // with 2 as the digits argument and suffixed with the per-tire unit.
                    double averagePrice = totalPrice / count;
                    averagePriceTextView.setText(StringUtils.getFormattedNumberValue(averagePrice, 2, false) + "元/条");
                } else {
                    averagePriceTextView.setText("");
                }
            }
        });

        // Only a positive price from the intent is shown, so the -1 marker from onBackPressed is
        // skipped. Whole values lose their decimal part, so 400.0 is shown as "400" while 399.5
        // stays "399.5".
        if (getIntent().getDoubleExtra("totalPrice", 0) > 0) {
            double totalPrice = getIntent().getDoubleExtra("totalPrice", 0);
            int integerPrice = (int) totalPrice;
            if ((totalPrice - integerPrice) == 0) {
                totalPriceEditText.setText(String.valueOf(integerPrice));
            } else {
                totalPriceEditText.setText(String.valueOf(getIntent().getDoubleExtra("totalPrice", 0)));
            }
        }
    }

    private void initComfirmView() {
        findViewById(R.id.comfirmStockOutButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comfirmStockOut();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void initTakeCarPhotoView() {
        // The photo button opens the camera flow, which first asks for storage permission.
        selectCarPicImageButton = (ImageButton) findViewById(R.id.selectCarPicImageButton);
        selectCarPicImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTakeCarPicTask();
            }
        });
        deletePhotoImageButton = (ImageButton) findViewById(R.id.deletePhotoImageButton);
        deletePhotoImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting clears the photo pair, which resets the preview and hides the delete
                // button, and then immediately opens the camera again.
                setBitmapToSelectCarPicImageButton(null, null);
                startTakeCarPicTask();
            }
        });
    }

    @Override
    protected void setBitmapToSelectCarPicImageButton(String carPhotoURL, String uploadedBitmapPath) {
        // The superclass runs first with the same arguments; only the local path decides how the
        // preview looks here.
        super.setBitmapToSelectCarPicImageButton(carPhotoURL, uploadedBitmapPath);
        if (!StringUtils.isBlank(uploadedBitmapPath)) {
            selectCarPicImageButton.setBackgroundResource(R.drawable.activity_tire_warehouse_input_customer_info_take_photo_background);
            // Glide shows a 10% thumbnail while the full image loads, uses the default banner
            // drawable on error, and skips the fade animation.
            Glide.with(this).load(uploadedBitmapPath).thumbnail(0.1f)
                    .apply(new RequestOptions()
                            .error(R.drawable.default_banner_background)
                            .dontAnimate()
                    ).into(selectCarPicImageButton);


            deletePhotoImageButton.setVisibility(View.VISIBLE);
        } else {
            // Without a local path the button goes back to the transparent placeholder icon, and
            // the delete button is hidden but keeps its space.
            selectCarPicImageButton.setBackgroundColor(Color.TRANSPARENT);
            selectCarPicImageButton.setImageResource(R.drawable.select_pic_icon);
            deletePhotoImageButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void saveInputDataToTireWarehouseCustomer() {
        // The view null checks allow this to run before initView has found the views, for example
        // when onCreate backs out on a bad tire list.
        if (mTireWarehouseCustomer == null) {
            mTireWarehouseCustomer = new TireWarehouseCustomer();
        }
        if (selectProvinceButton != null
                && selectCityButton != null
                && carNumberEditText != null) {
            // The plate is the plain concatenation of the three parts; for example province "A",
            // city "B" and rest "12345" give "AB12345".
            mTireWarehouseCustomer.licensePlate =
                    selectProvinceButton.getText().toString()
                    + selectCityButton.getText().toString()
                    + carNumberEditText.getText().toString();
        }
        if (customerPhoneEditText != null) {
            mTireWarehouseCustomer.telephone = customerPhoneEditText.getText().toString();
        }
        // Models are only overwritten when the button text differs from the space-separated form
        // of the stored value, so an unchanged comma-separated value is not replaced by its
        // displayed form.
        if (customerCarModelButton != null && !customerCarModelButton.getText().toString().equals(
                StringUtils.nullStrToEmpty(mTireWarehouseCustomer.models).replaceAll(",", " "))) {
            mTireWarehouseCustomer.models = customerCarModelButton.getText().toString();
        }
    }

    @Override
    protected void comfirmStockOut() {
        // Saves the fields first, then validates in order. The first failing check shows a toast
        // and stops before submission.
        saveInputDataToTireWarehouseCustomer();
        if (!FunctionUtils.isVaildCarNumber(this, mTireWarehouseCustomer.licensePlate)) {
            showErrorToast("请填写客户车牌号");
            return;
        }

        // The phone is optional; only a non-blank number that fails the mobile check blocks
        // submission.
        if (!StringUtils.isBlank(mTireWarehouseCustomer.telephone) && !MobileUtils.isMobileNO(mTireWarehouseCustomer.telephone)) {
            showErrorToast("请输入正确的手机号码");
            return;
        }

        // checkIfIsNeedToTakePhoto returns true, so a blank uploaded photo URL blocks submission.
        if (StringUtils.isBlank(uploadedCarPhotoURL) && checkIfIsNeedToTakePhoto()) {
            showErrorToast("请按要求上传车辆照片");
            return;
        }
        // All checks passed, so the superclass performs the stock-out.
        super.comfirmStockOut();
    }

    private boolean checkIfIsNeedToTakePhoto() {
        return true;
    }

    private void writeIntentDataToPage() {
        tireListLinearLayout = (MyLLAddViewOnLayoutView) findViewById(R.id.tireListLinearLayout);
        // Clearing first keeps repeated calls from adding duplicate tire rows.
        tireListLinearLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        List<View> viewList = new ArrayList<>();
        for (GsonTireWarehouseScanCodeTireInfoBean tireInfo : codeData.codeList) {
            View item = inflater.inflate(R.layout.item_tirewarehouse_input_customer_info_tire_list, tireListLinearLayout, false);
            TextView productNameTextView = item.findViewById(R.id.productNameTextView);
            // The text passes through Html.fromHtml, so the tire name is parsed as HTML markup
            // rather than shown literally.
            productNameTextView.setText(Html.fromHtml("商品：" + tireInfo.tireName));



            TextView productCodeTextView = item.findViewById(R.id.productCodeTextView);
            // A tire with an image shows fixed photo stock-out text in place of its barcode.
            if (!StringUtils.isBlank(tireInfo.image)) {
                productCodeTextView.setText(Html.fromHtml("条码：拍照出库"));
            } else {
                productCodeTextView.setText(Html.fromHtml("条码：" + tireInfo.barCode));
            }
            viewList.add(item);
        }
        tireListLinearLayout.addViews(viewList);
        // The photo preview and customer views are filled last because both depend on views found
        // earlier in initView.
        setBitmapToSelectCarPicImageButton(uploadedCarPhotoURL, uploadPhotoLocalPath);
        refreshCustomerView();

    }

    /**
     * Outer container of the in-page keyboard; the hide methods set it to GONE and showKeyboard
     * makes it visible.
     */
    private RelativeLayout keyBoardOutRelativeLayout;
    private ImageButton inputBack;
    /**
     * Holds the key views built by KeyBoardUtils; the hide methods remove them all.
     */
    private MyLLAddViewOnLayoutView keyBoardIndexLayout;

    private void initSelectCustomerView() {
        selectCustomerLinearLayout = findViewById(R.id.selectCustomerLinearLayout);
        selectCustomerButton = (Button) findViewById(R.id.selectCustomerButton);
        // The starting label and action depend on the data source;
        // checkIfSelectCustomerButtonFunction later rebinds both based on what the fields contain.
        if (isCustomerDataFromLoad || isCustomerDataFromSelect) {
            selectCustomerButton.setText("清空客户");
            selectCustomerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearGettedCustomer();
                }
            });
        } else {
            selectCustomerButton.setText("选择客户");
            selectCustomerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToSelectCustomer();
                }
            });
        }
    }

    private void initKeyboardView() {
        keyBoardOutRelativeLayout = (RelativeLayout) findViewById(R.id.key_board_out_rl);
        keyBoardIndexLayout = (MyLLAddViewOnLayoutView) findViewById(R.id.key_board_index_layout);
        // The empty click listener makes the key area clickable, so taps on gaps between keys are
        // consumed and do not reach views behind it.
        keyBoardIndexLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        inputBack = (ImageButton) findViewById(R.id.input_back);
        inputBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLatinKeyboard();
            }
        });
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // A field that loses focus also hides its cursor; onTouch turns the cursor back on for the
        // touched field.
        if (!hasFocus) {
            if (view instanceof EditText) {
                ((EditText) view).setCursorVisible(false);
            }
        }


    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On finger release, opens the custom keyboard for the touched field, turns its cursor on,
        // and clears focus and cursor from the other field. Returning false keeps the EditText's
        // default touch handling, such as placing the cursor.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (v.equals(carNumberEditText)) {
                closeInput();
                KeyBoardUtils.latinWithSpecialStringKeyboard(keyBoardIndexLayout, this, this);
                carNumberEditText.setCursorVisible(true);
                selectProvinceButton.setDrawableSelected(false);
                selectCityButton.setDrawableSelected(false);
                customerPhoneEditText.clearFocus();
                customerPhoneEditText.setCursorVisible(false);

            }
            if (v.equals(customerPhoneEditText)) {
                closeInput();
                KeyBoardUtils.phoneNumberKeyboard(keyBoardIndexLayout, this, this);
                customerPhoneEditText.setCursorVisible(true);
                selectProvinceButton.setDrawableSelected(false);
                selectCityButton.setDrawableSelected(false);
                carNumberEditText.clearFocus();
                carNumberEditText.setCursorVisible(false);
            }
        }
        return false;
    }

    private void initCustomerPrivateInfoView() {
        // The view id is spelled customerPhonrEditText in the layout lookup.
        customerPhoneEditText = (NullMenuEditText) findViewById(R.id.customerPhonrEditText);
        customerPhoneEditText.setOnFocusChangeListener(this);
        customerPhoneEditText.setOnTouchListener(this);
        customerPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkIfSelectCustomerButtonFunction();
                // The telephone is mirrored into the customer on every change, after the select or
                // clear button is rebound.
                mTireWarehouseCustomer.telephone = s.toString();
            }
        });
        // On API 23 and above, returning false from onCreateActionMode stops the insertion menu,
        // such as paste, from opening on this field.
        if (Build.VERSION.SDK_INT >= 23) {
            customerPhoneEditText.setCustomInsertionActionModeCallback(new ActionMode.Callback() {
                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }
                @Override
                public void onDestroyActionMode(ActionMode mode) {
                }
            });
        }
        KeyBoardUtils.setSoftInputMode(customerPhoneEditText, this);
        customerPhoneEditText.setOnTouchListener(this);
        customerPhoneEditText.setOnFocusChangeListener(this);
        // With long click and selection turned off, text can only change through the in-page phone
        // keyboard or code.
        customerPhoneEditText.setLongClickable(false);
        customerPhoneEditText.setTextIsSelectable(false);


        customerCarModelButton = (Button) findViewById(R.id.customerCarModelButton);
        customerCarModelButton.setClickable(true);
        customerCarModelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus first keeps a field's keyboard and cursor state from lingering
                // while the car type picker is open.
                if (getCurrentFocus() != null) {
                    getCurrentFocus().clearFocus();
                }
                toSelectCarType(v);
            }
        });
        customerCarModelButton.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Model text changes also rebind the customer button, since a non-empty model
                // counts as entered data.
                checkIfSelectCustomerButtonFunction();
            }
        });
    }

    public void updateCarNumberView(String carNumber) {
        // All three flags are set before any setText, so each watcher skips one change and no
        // customer lookup starts for a plate the code writes itself.
        selectProvinceButtonNotNeedToListen = true;
        selectCityButtonNotNeedToListen = true;
        carNumberEditTextNotNeedToListen = true;
        if (FunctionUtils.isVaildCarNumber(this, carNumber)) {
            // A valid plate is split by position: the first character goes to province, the second
            // to city, and the rest to the edit text, with the cursor placed at the end.
            selectProvinceButton.setText(carNumber.substring(0, 1));
            selectCityButton.setText(carNumber.substring(1, 2));
            carNumberEditText.setText(carNumber.substring(2));
            carNumberEditText.setSelection(carNumberEditText.getText().toString().length());
        } else {
            // An invalid plate clears all three parts and asks for the location-based prefix,
            // which writeGettedCarNumberDataToPage later writes into the empty buttons.
            startGetCarNumberDataFromLocation();
            selectProvinceButton.setText("");
            selectCityButton.setText("");
            carNumberEditText.setText("");
        }
    }

    private void initSelectCarNumberView() {
        carNumberEditText = (NullMenuEditText) findViewById(R.id.carNumberEditText);
        selectProvinceButton = (EasySettingButton) findViewById(R.id.selectProvinceButton);
        selectCityButton = (EasySettingButton) findViewById(R.id.selectCityButton);

        selectProvinceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving focus to the toolbar takes it off the plate field, so its cursor and
                // focus state do not stay active under the province keyboard.
                if (carNumberEditText != null) {
                    carNumberEditText.clearFocus();
                    if (getActionBarToolbar() != null) {
                        getActionBarToolbar().requestFocus();
                    }
                }
                KeyBoardUtils.provinceKeyboard(selectProvinceButton, keyBoardIndexLayout, TireWarehouseInputCustomerInfoAndConfirmActivity.this, TireWarehouseInputCustomerInfoAndConfirmActivity.this);
                selectProvinceButton.setDrawableSelected(true);
                selectCityButton.setDrawableSelected(false);
            }
        });
        selectProvinceButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    hideProvinceKeyboard();
                }
            }
        });

        selectProvinceButton.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Consumes the one-shot flag set by updateCarNumberView and skips the lookup for
                // that change.
                if (selectProvinceButtonNotNeedToListen) {
                    selectProvinceButtonNotNeedToListen = false;
                    return;
                }
                // A lookup needs exactly one province character, one city character and at least
                // five more, for example 1 + 1 + 5 characters.
                if (s.toString().length() == 1
                        && selectCityButton.getText().toString().length() == 1
                        && carNumberEditText.getText().toString().length() >= 5) {
                    loadCustomerInfo(selectProvinceButton.getText().toString()
                                    + selectCityButton.getText().toString()
                                    + carNumberEditText.getText()
                    );
                }
            }
        });

        selectCityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (carNumberEditText != null) {
                    carNumberEditText.clearFocus();
                    if (getActionBarToolbar() != null) {
                        getActionBarToolbar().requestFocus();
                    }
                }
                // A missing province only shows a toast; the city keyboard still opens below.
                if (StringUtils.isEmpty(selectProvinceButton.getText().toString())) {
                    showErrorToast("请先选择省份");
                }
                hideProvinceKeyboard();
                KeyBoardUtils.selectCarCityKeyboard(selectProvinceButton, selectCityButton, keyBoardIndexLayout, TireWarehouseInputCustomerInfoAndConfirmActivity.this, TireWarehouseInputCustomerInfoAndConfirmActivity.this);
                selectProvinceButton.setDrawableSelected(false);
                selectCityButton.setDrawableSelected(true);
            }
        });
        selectCityButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    hideCityKeyboard();
                }
            }
        });

        selectCityButton.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (selectCityButtonNotNeedToListen) {
                    selectCityButtonNotNeedToListen = false;
                    return;
                }

                if (s.toString().length() == 1
                        && selectProvinceButton.getText().toString().length() == 1
                        && carNumberEditText.getText().toString().length() >= 5) {
                    loadCustomerInfo(selectProvinceButton.getText().toString()
                            + selectCityButton.getText().toString()
                            + carNumberEditText.getText().toString());
                }
            }
        });




        // Same insertion menu suppression as the phone field, so nothing can be pasted into the
        // plate.
        if (Build.VERSION.SDK_INT >= 23) {
            carNumberEditText.setCustomInsertionActionModeCallback(new ActionMode.Callback() {
                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }
                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }
                @Override
                public void onDestroyActionMode(ActionMode mode) {
                }
            });
        }
        KeyBoardUtils.setSoftInputMode(carNumberEditText, this);
        carNumberEditText.setOnTouchListener(this);
        carNumberEditText.setOnFocusChangeListener(this);

        carNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The customer button is rebound before the flag check, so its label also follows
                // plate text the code sets itself.
                checkIfSelectCustomerButtonFunction();
                if (carNumberEditTextNotNeedToListen) {
                    carNumberEditTextNotNeedToListen = false;
                    return;
                }
                // The same lookup condition as the province and city watchers, checked here from
                // the plate field's side.
                if (s.toString().length() >= 5
                        && selectProvinceButton.getText().toString().length() == 1
                        && selectCityButton.getText().toString().length() == 1) {

                    loadCustomerInfo(selectProvinceButton.getText().toString()
                            + selectCityButton.getText().toString()
                            + carNumberEditText.getText().toString());
                }

                // Six characters is the limit addText enforces, so the keyboard closes once the
                // plate field is full.
                if (s.toString().length() == 6) {
                    hideLatinKeyboard();
                }
            }
        });
        carNumberEditText.setLongClickable(false);
        carNumberEditText.setTextIsSelectable(false);

    }

    @Override
    public void hideProvinceKeyboard() {
        // The province keyboard is hidden by moving focus off the plate field to the toolbar,
        // removing all key views and hiding the container.
        if (carNumberEditText != null) {
            carNumberEditText.clearFocus();
            if (getActionBarToolbar() != null) {
                getActionBarToolbar().requestFocus();
            }
        }
        selectProvinceButton.setDrawableSelected(false);
        keyBoardIndexLayout.removeAllViews();
        keyBoardOutRelativeLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideCityKeyboard() {
        if (carNumberEditText != null) {
            carNumberEditText.clearFocus();
            if (getActionBarToolbar() != null) {
                getActionBarToolbar().requestFocus();
            }
        }
        selectProvinceButton.setDrawableSelected(false);
        keyBoardIndexLayout.removeAllViews();
        keyBoardOutRelativeLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideLatinKeyboard() {
        // Deselects both buttons, unlike the province and city hide methods, which only deselect
        // the province button.
        if (carNumberEditText != null) {
            carNumberEditText.clearFocus();
            if (getActionBarToolbar() != null) {
                getActionBarToolbar().requestFocus();
            }
        }
        selectProvinceButton.setDrawableSelected(false);
        selectCityButton.setDrawableSelected(false);
        keyBoardIndexLayout.removeAllViews();
        keyBoardOutRelativeLayout.setVisibility(View.GONE);
    }

    @Override
    public void nextCityKeyboard() {
        // After a province is picked, the province keys are removed and the city keys are built in
        // the same container.
        hideProvinceKeyboard();
        KeyBoardUtils.selectCarCityKeyboard(selectProvinceButton, selectCityButton, keyBoardIndexLayout, this, this);
    }

    @Override
    public void nextLatinKeyBoard() {
        hideProvinceKeyboard();
        hideCityKeyboard();
        // The plate keyboard opens only while the plate field has fewer than five characters;
        // otherwise both keyboards just close.
        if (carNumberEditText.getText().toString().length() < 5) {
            LogUtils.e("NEXT KEYBOARD");
            carNumberEditText.setFocusable(true);
            carNumberEditText.setFocusableInTouchMode(true);
            carNumberEditText.requestFocus();
            carNumberEditText.setSelection(carNumberEditText.getText().length());
            KeyBoardUtils.latinWithSpecialStringKeyboard(keyBoardIndexLayout, this, this);
        }
    }

    @Override
    public void showKeyboard() {
        keyBoardOutRelativeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void addText(String string) {
        // Input is capped at six characters and inserted at the cursor position rather than
        // appended.
        if (carNumberEditText.getText().toString().length() >= 6) {
            return;
        }
        int index = carNumberEditText.getSelectionStart();
        Editable editable = carNumberEditText.getText();
        editable.insert(index, string);
    }

    @Override
    public void backSpace() {
        // Deletes the single character before the cursor; nothing happens when the field is empty
        // or the cursor is at the start.
        if (carNumberEditText.getText().toString().length() == 0) {
            return;
        }
        int index = carNumberEditText.getSelectionStart();
        if (index == 0) {
            return;
        }
        Editable editable = carNumberEditText.getText();
        editable.delete(index - 1, index);
    }

    @Override
    public synchronized void startGetCarNumberDataFromLocation() {
        // The superclass lookup runs only from the callback that PermissionUtils calls when
        // location permission is granted.
        PermissionUtils.checkPermission(this, "主人，需要位置权限以获取当前城市的车牌首字母信息，" +
                        "请点击弹窗中的允许按钮，拒绝后将导致部分功能无法正常使用",
                () -> super.startGetCarNumberDataFromLocation(), Permission.Group.LOCATION);
    }

    @Override
    @SuppressLint("InlinedApi")
    protected void startTakeCarPicTask() {
        // The qualified super call is needed because the code runs inside an anonymous callback
        // class, where a plain super call would refer to that class.
        PermissionUtils.checkPermission(this, "主人，需要写入磁盘权限以获得相机拍下的照片，" +
                        "请点击弹窗中的允许按钮，拒绝后将导致部分功能无法正常使用",
                new PermissionUtils.PermissionCallbackListener() {
                    @Override
                    public void hasPermission() {
                        TireWarehouseInputCustomerInfoAndConfirmActivity.super.startTakeCarPicTask();
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void checkIfSelectCustomerButtonFunction() {
        // Any non-empty plate rest, phone or model switches the button to clearing the customer;
        // only when all three are empty does it go back to selecting one. A new listener replaces
        // the old one on each call.
        if (carNumberEditText.getText().toString().length() != 0
                || customerPhoneEditText.getText().toString().length() != 0
                || customerCarModelButton.getText().toString().length()!= 0) {
            selectCustomerButton.setText("清空客户");
            selectCustomerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearGettedCustomer();
                }
            });
        } else {
            selectCustomerButton.setText("选择客户");
            selectCustomerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToSelectCustomer();
                }
            });
        }
    }

    @Override
    public void addPhoneText(@NotNull String string) {
        // Unlike addText, there is no length cap here; the digit is inserted at the phone field's
        // cursor.
        int index = customerPhoneEditText.getSelectionStart();
        Editable editable = customerPhoneEditText.getText();
        editable.insert(index, string);
    }

    @Override
    public void phoneBackSpace() {
        // Mirrors backSpace for the phone field: it removes the character before the cursor and
        // does nothing at the start or on an empty field.
        if (customerPhoneEditText.getText().toString().length() == 0) {
            return;
        }
        int index = customerPhoneEditText.getSelectionStart();
        if (index == 0) {
            return;
        }
        Editable editable = customerPhoneEditText.getText();
        editable.delete(index - 1, index);
    }

    @Override
    protected Double getTotalPrice() {
        // Returns null when the text is empty or not a number; callers turn that into -1 or treat
        // it as no price.
        Double totalPrice = null;
        try {
            totalPrice = Double.parseDouble(totalPriceEditText.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalPrice;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The Saved flag tells onCreate to read this bundle; the keys match those it reads back.
        outState.putBoolean("Saved", true);
        outState.putSerializable("codeData", codeData);
        outState.putSerializable("customerInfo", mTireWarehouseCustomer);
        outState.putString("carPhotoURL", uploadedCarPhotoURL);
        outState.putString("uploadedBitmapPath", uploadPhotoLocalPath);
        outState.putBoolean("hasJumpedToTakePhoto", hasJumpedToTakePhoto);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void showSuccessPointDialog(GsonTireWarehouseScanCodeSubmitCodesResultBean result) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // The custom dialog content shows the store score from the submission result and a success
        // icon.
        View dialogContent = inflater.inflate(R.layout.dialog_scan_code_success_point, null, false);
        TextView point_tv = (TextView) dialogContent.findViewById(R.id.point_tv);
        ImageView iv = (ImageView) dialogContent.findViewById(R.id.iv);
        LogUtils.e("" + Integer.toString(result.storeScore));
        point_tv.setText(Integer.toString(result.storeScore));
        iv.setImageResource(R.drawable.ic_tire_scan_code_out_success);
        // The dialog is built not cancelable, both on back and on outside touch, with side padding
        // of one eighth of the screen width.
        AlertDialog dialog = new IosThemeDialog(this)
                .titleNeedShow(false)
                .contentNeedShow(false)
                .negativeNeedShow(false)
                .cancelable(false)
                .cancelOutside(false)
                .positiveString("")
                .leftAndRightPadding((int) (DensityUtils.getScreenWidth(this) * 0.125))
                .customView(dialogContent)
                .setListener(new IosThemeDialog.OnDialogStateListener() {

                    @Override
                    public void onNegativeClick(IosThemeDialog dialog) {

                    }

                    @Override
                    public void onPositiveClick(IosThemeDialog dialog) {

                    }

                    @Override
                    public void onDismiss(IosThemeDialog dialog) {
                        // Dismissal sets RESULT_OK, opens the record detail for storeStockOutSn
                        // and finishes this screen, so it runs whichever way the dialog closes.
                        setResult(RESULT_OK);
                        Routers.open(TireWarehouseInputCustomerInfoAndConfirmActivity.this,
                                RouterUtils.getTireWarehouseRecordDetailRouterPath(result.storeStockOutSn));
                        finish();
                    }

                }).build();
        dialog.show();
        // close the dialog automatically after three seconds
        TimerTask task = new TimerTask() {
            public void run() {
                try {
                    // TimerTask runs on a background thread, so the dismissal is posted to the UI
                    // thread. The isShowing check skips a dialog that has already closed.
                    runOnUiThread(() -> {
                        try {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // A new Timer is created for each success dialog, and the task is scheduled once, 3000 ms
        // after show().
        Timer timer = new Timer();
        timer.schedule(task, 3000);
    }
}
