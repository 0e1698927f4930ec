/*
 * Collects the customer side of a tire outbound record. It takes the scanned tire codes, any
 * customer data and a car photo pair from the intent or the saved bundle, lists the tires, and
 * lets the user enter a license plate, phone, car model and total price. The plate is typed
 * through in-app keyboards shown in keyBoardIndexLayout in three parts: a province character, a
 * city character and a five-character tail. A complete plate triggers loadCustomerInfo unless the
 * suppression flags set by updateCarNumberView are pending, and writeGettedCarNumberDataToPage
 * fills the two letters from a location result. Location lookup (code 204) and photo capture (code
 * 221) pass through permission checks before the parent tasks run. Confirm validates plate, phone
 * and photo before the parent's comfirmStockOut, while back copies the fields into
 * mTireWarehouseCustomer and returns them with the price and photo pair as the activity result.
 */
package com.jalnetro.market.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireWarehouseScanCodeTireInfoBean;
import com.jalnetro.market.bean.IntentData.TireWarehouseCustomer;
import com.jalnetro.market.bean.IntentData.TireWarehouseTireListData;
import com.jalnetro.market.common.holders.KeyBoardInterface;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.KeyBoardUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.MobileUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.EasySettingButton;
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.common.views.NullMenuEditText;
import com.jalnetro.market.controller.TireWarehouseInputCustomerInfoAndComfirmController;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TireWarehouseInputCustomerInfoAndComfirmActivity extends TireWarehouseInputCustomerInfoAndComfirmController
        implements KeyBoardInterface, View.OnFocusChangeListener, View.OnTouchListener {
    /**
     * Wraps the custom keyboard; showKeyboard makes it visible, and each hide method sets it GONE
     * after emptying keyBoardIndexLayout.
     */
    private RelativeLayout keyBoardOutRelativeLayout;
    private ImageButton inputBack;
    /**
     * Host for the province, city, latin or phone keyboard; every hide method removes its
     * children, so a new keyboard does not stack on the old one.
     */
    private MyLLAddViewOnLayoutView keyBoardIndexLayout;
    private MyLLAddViewOnLayoutView tireListLinearLayout;
    /**
     * Holds the plate after its first two characters; the watchers treat exactly five characters
     * here as a complete entry.
     */
    private NullMenuEditText carNumberEditText;
    private EasySettingButton selectProvinceButton;
    private EasySettingButton selectCityButton;
    private NullMenuEditText customerPhoneEditText;
    private Button customerCarModelButton;
    private EditText totalPriceEditText;
    private ImageButton selectCarPicImageButton;
    private ImageButton deletePhotoImageButton;
    /**
     * One-shot suppression flags. updateCarNumberView sets all three before writing a plate, and
     * each field's afterTextChanged clears its own flag instead of calling loadCustomerInfo, so
     * showing a stored plate does not start a customer lookup.
     */
    private boolean selectProvinceButtonNotNeedToListen;
    private boolean selectCityButtonNotNeedToListen;
    private boolean carNumberEditTextNotNeedToListen;

    /**
     * Reads the tire codes, customer, photo pair and camera flag from the saved bundle when it
     * carries the "Saved" marker written by onSaveInstanceState, and from the launching intent
     * otherwise.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tirewarehouse_input_customer_info);
        if (savedInstanceState != null && savedInstanceState.getBoolean("Saved", false)) {
            codeData = (TireWarehouseTireListData) savedInstanceState.getSerializable("codeData");

            mTireWarehouseCustomer = (TireWarehouseCustomer) savedInstanceState.getSerializable("customerInfo");
            if (mTireWarehouseCustomer == null) {
                mTireWarehouseCustomer = new TireWarehouseCustomer();
            } else {
                // dataSourceType sets the two source flags: 0 clears both, 1 marks selected data
                // and 2 marks loaded data; any other value leaves the flags as they were.
                switch (mTireWarehouseCustomer.dataSourceType) {
                    case 0:
                        isCustomerDataFromLoad = isCustomerDataFromSelect = false;
                        break;
                    case 1:
                        isCustomerDataFromLoad = false;
                        isCustomerDataFromSelect = true;
                        break;
                    case 2:
                        isCustomerDataFromLoad = true;
                        isCustomerDataFromSelect = false;
                        break;
                }
            }
            uploadedCarPhotoURL = savedInstanceState.getString("carPhotoURL");
            uploadPhotoLocalPath = savedInstanceState.getString("uploadedBitmapPath");
            // The URL and local path are kept only as a pair: if either is blank both become null,
            // so after restoring, either both are set or neither is.
            if (StringUtils.isBlank(uploadedCarPhotoURL) || StringUtils.isBlank(uploadPhotoLocalPath)) {
                uploadPhotoLocalPath = null;
                uploadedCarPhotoURL = null;
            }
            // Restored so onPostCreate does not open the camera a second time after the activity
            // is recreated.
            hasJumpedToTakePhoto = savedInstanceState.getBoolean("hasJumpedToTakePhoto");
        } else {
            codeData = (TireWarehouseTireListData) getIntent().getSerializableExtra("codeData");
            // A missing or empty tire list leaves nothing to list or price. The code warns and
            // leaves via onBackPressed, which also posts the current customer data as the result.
            if (codeData == null || codeData.codeList == null || codeData.codeList.size() == 0) {
                showSimpleToast("轮胎数据错误，请返回重试");
                onBackPressed();
            }
            mTireWarehouseCustomer = (TireWarehouseCustomer) getIntent().getSerializableExtra("customerInfo");
            if (mTireWarehouseCustomer == null) {
                mTireWarehouseCustomer = new TireWarehouseCustomer();
            } else {
                switch (mTireWarehouseCustomer.dataSourceType) {
                    case 0:
                        isCustomerDataFromLoad = isCustomerDataFromSelect = false;
                        break;
                    case 1:
                        isCustomerDataFromLoad = false;
                        isCustomerDataFromSelect = true;
                        break;
                    case 2:
                        isCustomerDataFromLoad = true;
                        isCustomerDataFromSelect = false;
                        break;
                }
            }
            // The hasExtra guards keep the photo fields at their current values when the caller
            // sent no photo.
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

    /**
     * Sets up the toolbar. On a page without a complete photo pair whose camera has not yet been
     * opened, it starts photo capture right away; this relies on onCreate having filled the photo
     * fields first.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("填写客户信息");
        final Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        if ((StringUtils.isBlank(uploadPhotoLocalPath) || StringUtils.isBlank(uploadedCarPhotoURL))
                && !hasJumpedToTakePhoto) {
            startTakeCarPicTask();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 返回
     */
    @Override
    public void onBackPressed() {
        // Copies the on-screen fields into mTireWarehouseCustomer first, so the returned customer
        // matches what was typed. The customer, price and photo pair are then handed back before
        // finishing.
        saveInputDataToTireWarehouseCustomer();
        Intent mIntent = new Intent();
        mIntent.putExtra("customerInfo", mTireWarehouseCustomer);
        Double totalPrice = getTotalPrice();
        // An empty or unparseable price is sent as -1. initTotalPriceView only restores values
        // above zero, so reopening the page with -1 leaves the price field empty.
        mIntent.putExtra("totalPrice", totalPrice == null ? -1 : totalPrice.doubleValue());
        if (!StringUtils.isBlank(uploadedCarPhotoURL)) {
            mIntent.putExtra("carPhotoURL", uploadedCarPhotoURL);
        }
        if (!StringUtils.isBlank(uploadPhotoLocalPath)) {
            mIntent.putExtra("uploadedBitmapPath", uploadPhotoLocalPath);
        }
        // Result code 0 equals Activity.RESULT_CANCELED; the data travels in the extras either
        // way.
        setResult(0, mIntent);
        super.onBackPressed();
    }

    /**
     * Pushes mTireWarehouseCustomer into the plate, phone and car model views, choosing the branch
     * from the source flags set in onCreate. Only the selected branch records the plate in
     * lastLoadedLicensePlate.
     */
    @Override
    protected void refreshCustomerView() {
        if (isCustomerDataFromSelect) {
            LogUtils.e("isCustomerDataFromSelect");
            lastLoadedLicensePlate = mTireWarehouseCustomer.licensePlate;
            updateCarNumberView(StringUtils.nullStrToEmpty(mTireWarehouseCustomer.licensePlate));
            // For selected or normal data, a blank plate starts the location lookup so province
            // and city can be prefilled. The loaded branch has no such call, although
            // updateCarNumberView starts the lookup itself for any invalid plate.
            if (StringUtils.isBlank(mTireWarehouseCustomer.licensePlate)) {
                startGetCarNumberDataFromLocation();
            }
            customerPhoneEditText.setText(StringUtils.nullStrToEmpty(mTireWarehouseCustomer.telephone));
            refreshCarModelInfo();
        } else if (isCustomerDataFromLoad) {
            LogUtils.e("isCustomerDataFromLoad");
            updateCarNumberView(StringUtils.nullStrToEmpty(mTireWarehouseCustomer.licensePlate));
            customerPhoneEditText.setText(StringUtils.nullStrToEmpty(mTireWarehouseCustomer.telephone));
            refreshCarModelInfo();
        } else {
            LogUtils.e("normal");
            // 否则正常显示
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
        // Models are stored comma separated and shown space separated, e.g. "X,Y" becomes "X Y".
        // saveInputDataToTireWarehouseCustomer compares against this same converted text.
        customerCarModelButton.setText(StringUtils.nullStrToEmpty(mTireWarehouseCustomer.models).replaceAll(",", " "));
    }

    /**
     * Takes the location result as [province, city] and writes it only while some part of the
     * plate is empty, so a fully entered plate is not overwritten.
     */
    @Override
    protected void writeGettedCarNumberDataToPage(String[] result) {
        try {
            // 车牌未填写完整时,用定位得到的省市填充
            if (selectProvinceButton.getText().toString().length() <= 0 || selectCityButton.getText().toString().length() <= 0 ||
                    carNumberEditText.getText().toString().length() <= 0) {
                // These writes pass through the province and city watchers. If no suppression flag
                // is pending and the five-character tail is already typed, setting the city
                // character completes the plate and triggers loadCustomerInfo.
                selectProvinceButton.setText(StringUtils.nullStrToEmpty(result[0]));
                selectCityButton.setText(StringUtils.nullStrToEmpty(result[1]));
            }
        } catch (Exception e) {
            // Any failure, such as a result array shorter than two, is logged and the page keeps
            // its current text.
            e.printStackTrace();
        }
    }

    /**
     * Binds each view group and then fills it from the data read in onCreate.
     * writeIntentDataToPage must come last, because refreshCustomerView uses the plate, phone and
     * model views that the init methods bind.
     */
    @Override
    protected void initView() {
        super.initView();
        // An invalid incoming plate starts the location lookup early, so the province and city
        // letters can be prefilled.
        if (mTireWarehouseCustomer != null && !FunctionUtils.isVaildCarNumber(this, mTireWarehouseCustomer.licensePlate)) {
            startGetCarNumberDataFromLocation();
        }
        initSelectCustomerView();
        initKeyboardView();
        initSelectCarNumberView();
        initCustomerPrivateInfoView();
        initTakeCarPhotoView();
        initComfirmView();
        initTotalPriceView();

        writeIntentDataToPage();
    }

    /**
     * Binds the total price field and keeps the per-tire average beneath it in step with what the
     * user types.
     */
    private void initTotalPriceView() {
        totalPriceEditText = (EditText) findViewById(R.id.totalPriceEditText);
        // Touching the price field closes the custom plate keyboard; returning false lets the
        // EditText handle the touch as usual.
        totalPriceEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideLatinKeyboard();
                return false;
            }
        });
        // 考虑到可能一次有多个条码,所以计算平均每个轮胎的价格
        TextView averagePriceTextView = (TextView) findViewById(R.id.averagePriceTextView);
        // The code count is read once at setup and used as the divisor for every later edit.
        int count = codeData.codeList.size();
        totalPriceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    averagePriceTextView.setText("");
                } else {
                    double price = 0;
                    try {
                        // Text that is not a number leaves price at 0, so it is treated like a
                        // non-positive entry and the average is cleared.
                        price = Double.parseDouble(s.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (price <= 0) {
                        averagePriceTextView.setText("");
                    } else {
                        // Example: a total of 300 over 2 codes gives 150, which is formatted by
                        // StringUtils.getFormattedNumberValue and followed by the per-tire unit
                        // text.
                        price = price / count;
                        averagePriceTextView.setText(StringUtils.getFormattedNumberValue(
                                price, 2, false) + "元/条");
                    }
                }
            }
        });
        // A total from the caller is restored only when positive, so both the -1 that
        // onBackPressed sends and a missing extra leave the field empty.
        if (getIntent().getDoubleExtra("totalPrice", 0) > 0) {
            double price = getIntent().getDoubleExtra("totalPrice", 0);
            // 如果数字是可以显示为整数的,那么就用整数显示,否则用小数显示
            if (price - ((int) price) == 0) {
                totalPriceEditText.setText(String.valueOf((int) price));
            } else {
                totalPriceEditText.setText(String.valueOf(getIntent().getDoubleExtra("totalPrice", 0)));

            }
        }
    }

    /**
     * The confirm button runs this class's comfirmStockOut, which validates the input before
     * handing over to the parent.
     */
    private void initComfirmView() {
        findViewById(R.id.comfirmStockOutButton).setOnClickListener(v -> comfirmStockOut());
    }

    @SuppressLint("SetTextI18n")
    private void initTakeCarPhotoView() {
        // 车身拍照点击
        selectCarPicImageButton = (ImageButton) findViewById(R.id.selectCarPicImageButton);
        // Tapping the photo button starts capture. Delete clears the shown photo and immediately
        // starts a new capture, taking the user straight to a retake.
        selectCarPicImageButton.setOnClickListener(v -> startTakeCarPicTask());
        deletePhotoImageButton = (ImageButton) findViewById(R.id.deletePhotoImageButton);
        deletePhotoImageButton.setOnClickListener(v -> {
            setBitmapToSelectCarPicImageButton(null, null);
            startTakeCarPicTask();
        });
    }

    /**
     * Updates the photo button after the parent has handled the new URL and path; only the local
     * path decides what is shown here.
     */
    @Override
    protected void setBitmapToSelectCarPicImageButton(String uploadedCarPhotoURL, String uploadPhotoLocalPath) {
        super.setBitmapToSelectCarPicImageButton(uploadedCarPhotoURL, uploadPhotoLocalPath);
        if (!StringUtils.isBlank(uploadPhotoLocalPath)) {
            selectCarPicImageButton.setBackgroundResource(R.drawable.activity_tire_warehouse_input_customer_info_take_photo_background);
            // Glide loads a 10% thumbnail first, falls back to the default banner drawable on
            // error, and skips the transition animation.
            Glide.with(this).load(uploadPhotoLocalPath).
                    thumbnail(0.1f).apply(new RequestOptions()
                    .error(R.drawable.default_banner_background)
                    .dontAnimate()).
                    into(selectCarPicImageButton);
            deletePhotoImageButton.setVisibility(View.VISIBLE);
        } else {
            // With no local path, the button returns to the placeholder icon on a transparent
            // background. INVISIBLE keeps the delete button's space in the layout.
            selectCarPicImageButton.setBackgroundColor(Color.TRANSPARENT);
            selectCarPicImageButton.setImageResource(
                    R.drawable.select_pic_icon);
            deletePhotoImageButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Copies the views into mTireWarehouseCustomer. Each view is null-checked because onCreate can
     * call onBackPressed, and with it this method, before the views are bound.
     */
    @Override
    protected void saveInputDataToTireWarehouseCustomer() {
        if (mTireWarehouseCustomer == null) {
            mTireWarehouseCustomer = new TireWarehouseCustomer();
        }
        if (selectProvinceButton != null && selectCityButton != null && carNumberEditText != null) {
            // The plate is rebuilt by concatenation, e.g. "A" + "B" + "12345" gives "AB12345";
            // updateCarNumberView reverses this split.
            mTireWarehouseCustomer.licensePlate = selectProvinceButton.getText().toString() +
                    selectCityButton.getText().toString() + carNumberEditText.getText().toString();
        }
        if (customerPhoneEditText != null) {
            mTireWarehouseCustomer.telephone = customerPhoneEditText.getText().toString();
        }
        // The model is written back only when the button text differs from the stored value in its
        // display form. An unchanged model therefore keeps its comma-separated stored form rather
        // than the space-separated text.
        if (customerCarModelButton != null && !customerCarModelButton.getText().toString().equals(
                StringUtils.nullStrToEmpty(mTireWarehouseCustomer.models).replaceAll(",", " "))) {
            mTireWarehouseCustomer.models = customerCarModelButton.getText().toString();
        }
    }

    /**
     * Checks run in order and stop at the first failure with an error toast: plate validity, then
     * phone format, then photo. A blank phone passes; a non-blank one must satisfy
     * MobileUtils.isMobileNO.
     */
    @Override
    protected void comfirmStockOut() {
        saveInputDataToTireWarehouseCustomer();
        // 检测用户是否输入了车牌
        if (!FunctionUtils.isVaildCarNumber(this, mTireWarehouseCustomer.licensePlate)) {
            showErrorToast("请填写客户车牌号");
            return;
        }
        // 检测手机号码是否正确
        if (!StringUtils.isBlank(mTireWarehouseCustomer.telephone) &&
                !MobileUtils.isMobileNO(mTireWarehouseCustomer.telephone)) {
            showErrorToast("请输入正确的手机号码");
            return;
        }
        // 检测是否需要拍照,如果需要拍照而用户又没有拍照,那就提示用户拍照
        if (StringUtils.isBlank(uploadedCarPhotoURL) && checkIfIsNeedToTakePhoto()) {
            showErrorToast("请按要求上传车辆照片");
            return;
        }
        // Reached only when the plate is valid, the phone is blank or valid, and an uploaded photo
        // URL exists.
        super.comfirmStockOut();
    }

    /**
     * Returns a constant true, so a missing uploaded photo URL blocks every confirmation.
     */
    private boolean checkIfIsNeedToTakePhoto() {
        return true;
    }

    /**
     * 向Activity中写入数据
     */
    private void writeIntentDataToPage() {
        // Builds one row per scanned code, then shows the photo and customer data. Clearing the
        // layout first keeps repeated calls from duplicating rows.
        tireListLinearLayout = ((MyLLAddViewOnLayoutView) findViewById(R.id.tireListLinearLayout));
        tireListLinearLayout.removeAllViews();
        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        List<View> views = new ArrayList<>();
        for (GsonTireWarehouseScanCodeTireInfoBean codeInfo : codeData.codeList) {
            // Inflated without attaching, so each row gets the parent's layout params while all
            // rows are added together through addViews.
            View rootView = mLayoutInflater.inflate(R.layout.item_tirewarehouse_input_customer_info_tire_list,
                    tireListLinearLayout, false);
            // 写入商品信息
            TextView productNameTextView = (TextView) rootView.findViewById(
                    R.id.productNameTextView);
            // Html.fromHtml parses tireName as HTML, so markup inside a name changes how it
            // renders.
            productNameTextView.setText(Html.fromHtml("商品：" + codeInfo.tireName));
            // 写入条码信息
            TextView productCodeTextView = (TextView) rootView.findViewById(
                    R.id.productCodeTextView);
            // A code with a non-blank image shows a fixed photo-outbound label in place of its
            // barcode.
            if (!StringUtils.isBlank(codeInfo.image)) {
                productCodeTextView.setText(Html.fromHtml("条码：拍照出库"));
            } else {
                productCodeTextView.setText(Html.fromHtml("条码：" + codeInfo.barCode));
            }
            views.add(rootView);
        }
        tireListLinearLayout.addViews(views);
        // 书写拍摄的照片
        setBitmapToSelectCarPicImageButton(uploadedCarPhotoURL, uploadPhotoLocalPath);
        // The customer fields are filled last. Their plate writes go through updateCarNumberView,
        // whose suppression flags keep the watchers from loading customer info.
        refreshCustomerView();
    }

    /**
     * 初始化选择客户的View
     */
    private void initSelectCustomerView() {
        // The button starts in clear mode when the customer came from selection or loading, and in
        // select mode otherwise. checkIfSelectCustomerButtonFunction later switches it based on
        // the field contents.
        selectCustomerLinearLayout = findViewById(R.id.selectCustomerLinearLayout);
        selectCustomerButton = (Button) findViewById(R.id.selectCustomerButton);
        if (isCustomerDataFromLoad || isCustomerDataFromSelect) {
            selectCustomerButton.setText("清空客户");
            selectCustomerButton.setOnClickListener(v -> clearGettedCustomer());
        } else {
            selectCustomerButton.setText("选择客户");
            selectCustomerButton.setOnClickListener(v -> goToSelectCustomer());
        }
    }

    private void initKeyboardView() {
        keyBoardOutRelativeLayout = (RelativeLayout) findViewById(R.id.key_board_out_rl);
        keyBoardIndexLayout = (MyLLAddViewOnLayoutView) findViewById(R.id.key_board_index_layout);
        // The empty click listener makes the keyboard host clickable, so taps on its empty area
        // are consumed there instead of reaching views below.
        keyBoardIndexLayout.setOnClickListener(v -> {
        });
        inputBack = (ImageButton) findViewById(R.id.input_back);
        inputBack.setOnClickListener(v -> hideLatinKeyboard());
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // A field that loses focus hides its cursor; onTouch turns the cursor back on for the
        // field being touched.
        if (!b) {
            if (view instanceof EditText) {
                ((EditText) view).setCursorVisible(false);
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // On finger up, closeInput runs and the touched field gets its matching keyboard: latin
        // for the plate tail, phone for the number. Its cursor turns on, while the other field
        // loses focus and cursor. Returning false lets the EditText still process the touch, e.g.
        // placing the cursor.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (view.equals(carNumberEditText)) {
                closeInput();
                KeyBoardUtils.latinKeyboard(keyBoardIndexLayout, this, this);
                carNumberEditText.setCursorVisible(true);
                selectProvinceButton.setDrawableSelected(false);
                selectCityButton.setDrawableSelected(false);
                customerPhoneEditText.clearFocus();
                customerPhoneEditText.setCursorVisible(false);
            }
            if (view.equals(customerPhoneEditText)) {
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

    /**
     * 初始化需要由用户填写的私有信息的View
     */
    private void initCustomerPrivateInfoView() {
        customerPhoneEditText = (NullMenuEditText) findViewById(R.id.customerPhonrEditText);
        customerPhoneEditText.setOnFocusChangeListener(this);
        customerPhoneEditText.setOnTouchListener(this);
        // Every edit rechecks the select/clear button and writes the number straight into
        // mTireWarehouseCustomer.telephone.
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
                mTireWarehouseCustomer.telephone = s.toString();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later, an insertion action-mode callback whose onCreateActionMode
            // returns false keeps the paste menu from opening on this field.
            customerPhoneEditText.setCustomInsertionActionModeCallback(new ActionMode.Callback() {

                @Override
                public boolean onActionItemClicked(ActionMode paramAnonymousActionMode,
                                                   MenuItem paramAnonymousMenuItem) {
                    return false;
                }

                public boolean onCreateActionMode(ActionMode paramAnonymousActionMode,
                                                  Menu paramAnonymousMenu) {
                    return false;
                }

                public void onDestroyActionMode(ActionMode paramAnonymousActionMode) {
                }

                public boolean onPrepareActionMode(ActionMode paramAnonymousActionMode,
                                                   Menu paramAnonymousMenu) {
                    return false;
                }
            });
        }
        KeyBoardUtils.setSoftInputMode(customerPhoneEditText, this);
        // Registering again replaces the listeners set above, since a View holds one touch
        // listener and one focus listener.
        customerPhoneEditText.setOnTouchListener(this);
        customerPhoneEditText.setOnFocusChangeListener(this);
        // Long press and text selection are off, so no selection toolbar appears.
        customerPhoneEditText.setLongClickable(false);
        customerPhoneEditText.setTextIsSelectable(false);

        customerCarModelButton = (Button) findViewById(R.id.customerCarModelButton);
        customerCarModelButton.setClickable(true);
        // Focus is cleared before toSelectCarType opens car type selection, so no field keeps its
        // cursor.
        customerCarModelButton.setOnClickListener(v -> {
            if (getCurrentFocus() != null) {
                getCurrentFocus().clearFocus();
            }
            toSelectCarType(v);
        });
        // The model text counts toward the select/clear decision, so the button is rechecked
        // whenever the model changes.
        customerCarModelButton.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkIfSelectCustomerButtonFunction();
            }
        });
    }

    /**
     * Splits a valid plate into first character, second character and the rest, e.g. "AB12345"
     * becomes "A", "B" and "12345". An invalid plate clears all three parts and starts the
     * location lookup.
     */
    public void updateCarNumberView(String carNumber) {
        // Set before any write, so each of the three watchers skips its next change instead of
        // loading customer info.
        selectProvinceButtonNotNeedToListen = true;
        selectCityButtonNotNeedToListen = true;
        carNumberEditTextNotNeedToListen = true;
        if (FunctionUtils.isVaildCarNumber(this, carNumber)) {
            selectProvinceButton.setText(carNumber.substring(0, 1));
            selectCityButton.setText(carNumber.substring(1, 2));
            carNumberEditText.setText(carNumber.substring(2));
        } else {
            startGetCarNumberDataFromLocation();
            selectProvinceButton.setText("");
            selectCityButton.setText("");
            carNumberEditText.setText("");
        }
    }

    /**
     * 初始化用户选择车辆号码的View
     */
    private void initSelectCarNumberView() {
        carNumberEditText = (NullMenuEditText) findViewById(R.id.carNumberEditText);
        selectProvinceButton = (EasySettingButton) findViewById(R.id.selectProvinceButton);
        selectCityButton = (EasySettingButton) findViewById(R.id.selectCityButton);

        // Tapping the province button moves focus from the plate tail to the toolbar, opens the
        // province keyboard and highlights only the province button.
        selectProvinceButton.setOnClickListener(v -> {
            if (carNumberEditText != null) {
                carNumberEditText.clearFocus();
                if (getActionBarToolbar() != null) {
                    getActionBarToolbar().requestFocus();
                }
            }
            KeyBoardUtils.provinceKeyboard(selectProvinceButton, keyBoardIndexLayout, this, this);
            selectProvinceButton.setDrawableSelected(true);
            selectCityButton.setDrawableSelected(false);
        });

        selectProvinceButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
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
                // Consumes a pending suppression flag. Otherwise, a one-character province with a
                // one-character city and a five-character tail forms a complete plate, which is
                // passed to loadCustomerInfo.
                if (selectProvinceButtonNotNeedToListen) {
                    selectProvinceButtonNotNeedToListen = false;
                } else if (s.toString().length() == 1 &&
                        selectCityButton.getText().toString().length() == 1 &&
                        carNumberEditText.getText().toString().length() == 5) {
                    loadCustomerInfo(selectProvinceButton.getText().toString() +
                            selectCityButton.getText().toString() +
                            carNumberEditText.getText());
                }
            }
        });

        selectCityButton.setOnClickListener(v -> {
            if (carNumberEditText != null) {
                carNumberEditText.clearFocus();
                if (getActionBarToolbar() != null) {
                    getActionBarToolbar().requestFocus();
                }
            }
            // Without a province the user is warned, but the city keyboard still opens.
            if (StringUtils.isEmpty(selectProvinceButton.getText().toString())) {
                showErrorToast("请先选择省份");
            }
            hideProvinceKeyboard();
            KeyBoardUtils.selectCarCityKeyboard(selectProvinceButton, selectCityButton, keyBoardIndexLayout, this, this);
            selectProvinceButton.setDrawableSelected(false);
            selectCityButton.setDrawableSelected(true);
        });

        // Losing focus on the city button closes its keyboard, just as the province button does
        // above.
        selectCityButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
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
                // Same completion rule as the province watcher, triggered from the city side.
                if (selectCityButtonNotNeedToListen) {
                    selectCityButtonNotNeedToListen = false;
                } else if (s.toString().length() == 1 &&
                        selectProvinceButton.getText().toString().length() == 1 &&
                        carNumberEditText.getText().toString().length() == 5) {
                    loadCustomerInfo(selectProvinceButton.getText().toString() +
                            selectCityButton.getText().toString() + carNumberEditText.getText().toString());
                }
            }
        });

        // Same paste menu suppression as the phone field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            carNumberEditText.setCustomInsertionActionModeCallback(new ActionMode.Callback() {

                @Override
                public boolean onActionItemClicked(ActionMode paramAnonymousActionMode,
                                                   MenuItem paramAnonymousMenuItem) {
                    return false;
                }

                public boolean onCreateActionMode(ActionMode paramAnonymousActionMode,
                                                  Menu paramAnonymousMenu) {
                    return false;
                }

                public void onDestroyActionMode(ActionMode paramAnonymousActionMode) {
                }

                public boolean onPrepareActionMode(ActionMode paramAnonymousActionMode,
                                                   Menu paramAnonymousMenu) {
                    return false;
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
                // Runs before the flag check, so writes from updateCarNumberView also refresh the
                // select/clear button.
                checkIfSelectCustomerButtonFunction();
                if (carNumberEditTextNotNeedToListen) {
                    carNumberEditTextNotNeedToListen = false;
                } else {
                    // The fifth character completes the tail: the keyboard closes, and if both
                    // letters are set the full plate is looked up.
                    if (s.toString().length() == 5) {
                        hideLatinKeyboard();
                        if (selectProvinceButton.getText().toString().length() == 1
                                && selectCityButton.getText().toString().length() == 1) {
                            loadCustomerInfo(selectProvinceButton.getText().toString() +
                                    selectCityButton.getText().toString() + carNumberEditText.getText().toString());
                        }
                    }
                }
            }
        });

        carNumberEditText.setLongClickable(false);
        carNumberEditText.setTextIsSelectable(false);
    }

    /**
     * Moves focus from the plate tail to the toolbar, unhighlights the province button, and
     * empties and hides the keyboard host.
     */
    @Override
    public void hideProvinceKeyboard() {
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

    /**
     * Unlike the province and city variants, this one unhighlights both letter buttons.
     */
    @Override
    public void hideLatinKeyboard() {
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

    /**
     * Moves from the province keyboard to the city keyboard, tearing down the current one before
     * the next is inflated.
     */
    @Override
    public void nextCityKeyboard() {
        hideProvinceKeyboard();
        KeyBoardUtils.selectCarCityKeyboard(selectProvinceButton, selectCityButton,
                keyBoardIndexLayout, this, this);
    }

    /**
     * Closes the letter keyboards. If the tail still has room, it focuses the tail with the cursor
     * at the end and opens the latin keyboard.
     */
    @Override
    public void nextLatinKeyBoard() {
        hideProvinceKeyboard();
        hideCityKeyboard();

        if (carNumberEditText.getText().toString().length() < 5) {
            LogUtils.e("NEXT KEYBOARD");
            carNumberEditText.setFocusable(true);
            carNumberEditText.setFocusableInTouchMode(true);
            carNumberEditText.requestFocus();
            carNumberEditText.setSelection(carNumberEditText.getText().length());
            KeyBoardUtils.latinKeyboard(keyBoardIndexLayout, this, this);
        }
    }

    @Override
    public void showKeyboard() {
        keyBoardOutRelativeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Inserts at the cursor only while the tail is shorter than five characters, so the watcher's
     * length check of exactly five marks completion.
     */
    @Override
    public void addText(String str) {
        if (carNumberEditText.getText().toString().length() < 5) {
            int index = carNumberEditText.getSelectionStart();
            Editable editable = carNumberEditText.getText();
            editable.insert(index, str);
        }
    }

    /**
     * Deletes the character before the cursor; an empty field or a cursor at position 0 leaves the
     * text unchanged.
     */
    @Override
    public void backSpace() {
        if (carNumberEditText.getText().toString().length() != 0) {
            int index = carNumberEditText.getSelectionStart();
            if (index != 0) {
                Editable editable = carNumberEditText.getText();
                editable.delete(index - 1, index);
            }
        }
    }

    /**
     * Requests location permission under code 204 when it is missing, then calls the parent lookup
     * in any case. A later grant calls the parent lookup again from onRequestPermissionsResult.
     * Synchronized on the activity instance.
     */
    @Override
    synchronized public void startGetCarNumberDataFromLocation() {
        if (!AndPermission.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            AndPermission.with(this)
                    .requestCode(204)
                    .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    .rationale((requestCode, rationale) -> {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("主人，需要位置权限以获取当前城市的车牌首字母信息，请点击弹窗中的允许按钮，拒绝后将导致部分功能无法正常使用");
                        builder.setTitle("权限提示");
                        // The positive button's listener is replaced after show(): the new one
                        // resumes the permission request and then dismisses the dialog itself.
                        builder.setPositiveButton("确认", (dialogInterface, which) -> {
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        Button pbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        pbutton.setTextColor(getResources().getColor(R.color.colorDialogAccent));
                        pbutton.setOnClickListener(v -> {
                            rationale.resume();
                            dialog.dismiss();
                        });
                    })
                    .send();
        }
        super.startGetCarNumberDataFromLocation();
    }


    /**
     * Hands the result to AndPermission, which reports success or failure per request code to the
     * listener below.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, List<String> grantedPermissions) {
                if (requestCode == 204) {
                    // The parent versions are called directly, so the overrides in this class do
                    // not check permission a second time.
                    TireWarehouseInputCustomerInfoAndComfirmActivity.super.startGetCarNumberDataFromLocation();
                } else if (requestCode == 221) {
                    TireWarehouseInputCustomerInfoAndComfirmActivity.super.startTakeCarPicTask();
                }
            }

            @Override
            public void onFailed(int requestCode, List<String> deniedPermissions) {
                if (AndPermission.hasAlwaysDeniedPermission(TireWarehouseInputCustomerInfoAndComfirmActivity.this, deniedPermissions)) {
                    // The condition holds for every code except 204, since 221 already differs
                    // from 204. A permanently denied location permission therefore shows no
                    // settings dialog, while storage and other codes do.
                    if (requestCode == 221 || requestCode != 204) {
                        AndPermission.defaultSettingDialog(TireWarehouseInputCustomerInfoAndComfirmActivity.this, requestCode)
                                .setTitle("权限申请失败")
                                .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                                .setPositiveButton("去设置")
                                .show();
                    }
                }
            }
        });
    }

    @SuppressLint("InlinedApi")
    @Override
    protected void startTakeCarPicTask() {
        // Request code 221 pairs with the camera branch in onRequestPermissionsResult, which starts
        // the parent task once the permission is granted.
        if (!AndPermission.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AndPermission.with(this).requestCode(221)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .rationale((requestCode, rationale) -> {
                        AlertDialog.Builder builder = new AlertDialog.Builder(TireWarehouseInputCustomerInfoAndComfirmActivity.this);
                        builder.setMessage("主人，需要写入磁盘权限以获得相机拍下的照片，请点击弹窗中的允许按钮，拒绝后将导致部分功能无法正常使用");
                        builder.setTitle("权限提示");
                        builder.setPositiveButton("确认", (dialogInterface, which) -> {
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        // As in the location request, the positive button is rebound so that it
                        // resumes the request before dismissing.
                        Button pbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        pbutton.setTextColor(getResources().getColor(R.color.colorDialogAccent));
                        pbutton.setOnClickListener(v -> {
                            rationale.resume();
                            dialog.dismiss();
                        });
                    })
                    .send();
            // Returns without calling the parent, unlike the location path, so capture waits for
            // the grant.
            return;
        }
        super.startTakeCarPicTask();
    }

    /**
     * 输入全部为空时按钮用于选择客户，否则用于清空客户
     */
    private void checkIfSelectCustomerButtonFunction() {
        // Only the plate tail, phone and model are checked, so a plate with just province and city
        // set still counts as empty here.
        if (carNumberEditText.getText().toString().length() == 0 &&
                customerPhoneEditText.getText().toString().length() == 0 &&
                customerCarModelButton.getText().toString().length() == 0) {
            selectCustomerButton.setText("选择客户");
            selectCustomerButton.setOnClickListener(v -> goToSelectCustomer());
        } else {
            selectCustomerButton.setText("清空客户");
            selectCustomerButton.setOnClickListener(v -> clearGettedCustomer());
        }
    }


    /**
     * Unlike addText there is no length cap; the phone length is checked by MobileUtils.isMobileNO
     * at confirmation.
     */
    @Override
    public void addPhoneText(@NotNull String str) {
        int index = customerPhoneEditText.getSelectionStart();
        Editable editable = customerPhoneEditText.getText();
        editable.insert(index, str);
    }

    @Override
    public void phoneBackSpace() {
        if (customerPhoneEditText.getText().toString().length() != 0) {
            int index = customerPhoneEditText.getSelectionStart();
            if (index != 0) {
                Editable editable = customerPhoneEditText.getText();
                editable.delete(index - 1, index);
            }
        }
    }

    /**
     * 读取输入的总价，无法解析时返回null
     */
    @Override
    protected Double getTotalPrice() {
        // Empty or non-numeric text makes parseDouble throw, which is logged and yields null;
        // onBackPressed turns null into -1.
        Double price = null;
        try {
            price = Double.parseDouble(totalPriceEditText.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return price;
    }

    /**
     * 保存曾经的数据
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The "Saved" marker tells onCreate to restore from this bundle rather than the intent;
        // the other keys match the intent extras.
        outState.putBoolean("Saved", true);
        outState.putSerializable("codeData", codeData);
        outState.putSerializable("customerInfo", mTireWarehouseCustomer);
        outState.putString("carPhotoURL", uploadedCarPhotoURL);
        outState.putString("uploadedBitmapPath", uploadPhotoLocalPath);
        outState.putBoolean("hasJumpedToTakePhoto", hasJumpedToTakePhoto);
        super.onSaveInstanceState(outState);
    }


}
