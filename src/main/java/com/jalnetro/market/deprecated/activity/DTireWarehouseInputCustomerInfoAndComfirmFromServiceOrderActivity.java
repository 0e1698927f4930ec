/*
 * Collects the customer details needed to confirm a tire stock-out for a service order: the
 * licence plate, phone, car model, total price and a car photo, shown alongside one row per
 * scanned tire. onCreate loads the tire codes, order number, customer and photo values either from
 * a saved-state bundle or from the launching intent. initView then builds the views and fills them
 * from that state, so codeData must be non-empty before it runs. Plate and phone input goes
 * through in-app keyboards placed by KeyBoardUtils, which call back into the KeyBoardInterface
 * methods here. Storage and location permissions are requested through AndPermission before photo
 * capture and location lookup. Leaving the screen returns the entered data to the caller in a
 * result intent.
 */
package com.jalnetro.market.deprecated.activity;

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
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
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
import com.jalnetro.market.deprecated.controller.DTireWarehouseInputCustomerInfoAndComfirmFromServiceOrderController;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Serves as the shared focus and touch listener for the plate and phone fields, and as the
 * KeyBoardInterface target that the custom keyboards call to insert text, delete text and switch
 * between keyboards.
 */
@Deprecated
public class DTireWarehouseInputCustomerInfoAndComfirmFromServiceOrderActivity extends
        DTireWarehouseInputCustomerInfoAndComfirmFromServiceOrderController implements
        KeyBoardInterface, OnFocusChangeListener, OnTouchListener {

    /**
     * Holds the plate characters that follow the province and city characters. addText and
     * nextLatinKeyBoard both stop accepting input once it holds five characters.
     */
    private NullMenuEditText carNumberEditText;

    /**
     * Holds the second plate character. saveInputDataToTireWarehouseCustomer joins the province
     * text, this text and carNumberEditText into licensePlate.
     */
    private EasySettingButton selectCityButton;

    /**
     * Holds the first plate character, which is picked from the province keyboard.
     */
    private EasySettingButton selectProvinceButton;
    /**
     * Container that writeIntentDataToPage fills with one row per scanned tire.
     */
    private MyLLAddViewOnLayoutView tireListLinearLayout;

    /**
     * Outer container of the custom keyboard. showKeyboard makes it visible and each hide method
     * sets it to GONE.
     */
    private RelativeLayout keyBoardOutRelativeLayout;
    /**
     * Host view into which KeyBoardUtils places the active keyboard. The hide methods empty it
     * before another keyboard is placed.
     */
    private MyLLAddViewOnLayoutView keyBoardIndexLayout;
    private ImageButton inputBack;

    private ImageButton selectCarPicImageButton;
    private Button comfirmStockOutButton;

    /**
     * Visible only while a local photo path is set; see setBitmapToSelectCarPicImageButton.
     */
    private ImageButton deletePhotoImageButton;

    /**
     * Free-text total price for all tires together. getTotalPrice parses it and the average-price
     * label divides it by the tire count.
     */
    private EditText totalPriceEditText;

    /**
     * Phone field. refreshCustomerView locks it when the customer already arrived with a number.
     */
    private NullMenuEditText customerPhoneEditText;
    /**
     * Its text is the models value with commas turned into spaces, and that text is also what gets
     * saved back into models.
     */
    private Button customerCarModelButton;

    /**
     * Loads state before any view exists. A bundle counts as restored state only when it carries
     * the Saved flag that onSaveInstanceState writes; otherwise everything is read from the
     * launching intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tirewarehouse_input_customer_info);

        // 预先校验数据是否正确
        if (null != savedInstanceState && savedInstanceState.getBoolean("Saved", false)) {
            // All of these keys match the ones written in onSaveInstanceState.
            codeData = (TireWarehouseTireListData) savedInstanceState.getSerializable("codeData");

            mTireWarehouseCustomer = (TireWarehouseCustomer) savedInstanceState.getSerializable(
                    "customerInfo");
            // A missing customer is replaced by an empty one, so the view code can read its fields
            // without null checks on the object.
            if (null == mTireWarehouseCustomer) {
                mTireWarehouseCustomer = new TireWarehouseCustomer();
            }

            orderSN = savedInstanceState.getString("orderSN");
            uploadedCarPhotoURL = savedInstanceState.getString("carPhotoURL");
            uploadPhotoLocalPath = savedInstanceState.getString("uploadedBitmapPath");

            //两者中只要有一个为空，就让uploadedCarPhotoUrl 为空，以便提交按钮提醒上传照片
            if (StringUtils.isBlank(uploadedCarPhotoURL) || StringUtils.isBlank(
                    uploadPhotoLocalPath)) {
                // Clearing both values also makes onPostCreate start a new capture, unless a
                // capture was already started. For example, a URL with a blank local path leaves
                // both values null.
                uploadedCarPhotoURL = uploadPhotoLocalPath = null;
            }

            // onPostCreate starts a capture only while this flag is false. Restoring it keeps a
            // recreated screen from opening the camera a second time.
            hasJumpedToTakePhoto = savedInstanceState.getBoolean("hasJumpedToTakePhoto");
        } else {
            // initTotalPriceView and writeIntentDataToPage both read codeList, so the screen needs
            // at least one tire code.
            codeData = (TireWarehouseTireListData) getIntent().getSerializableExtra("codeData");
            if (null == codeData || null == codeData.codeList || codeData.codeList.size()
                    == 0) {
                showSimpleToast("轮胎数据错误，请返回重试");
                onBackPressed();
            }

            // The order number is a required extra, checked by presence rather than by value.
            if (!getIntent().hasExtra("orderSN")) {
                showSimpleToast("轮胎数据错误，请返回重试");
                onBackPressed();
            }

            orderSN = getIntent().getStringExtra("orderSN");
            mTireWarehouseCustomer = (TireWarehouseCustomer) getIntent().getSerializableExtra(
                    "customerInfo");
            if (null == mTireWarehouseCustomer) {
                mTireWarehouseCustomer = new TireWarehouseCustomer();
            }

            // These optional extras use the same keys that onBackPressed writes, so a caller can
            // pass back what this screen returned earlier and the photo is shown again.
            if (getIntent().hasExtra("carPhotoURL")) {
                uploadedCarPhotoURL = getIntent().getStringExtra("carPhotoURL");
            }
            if (getIntent().hasExtra("uploadedBitmapPath")) {
                uploadPhotoLocalPath = getIntent().getStringExtra("uploadedBitmapPath");
            }
            //两者中只要有一个为空，就让uploadedCarPhotoUrl 为空，以便提交按钮提醒上传照片
            if (StringUtils.isBlank(uploadedCarPhotoURL) || StringUtils.isBlank(
                    uploadPhotoLocalPath)) {
                uploadedCarPhotoURL = uploadPhotoLocalPath = null;
            }

        }
    }

    /**
     * Configures the toolbar and, the first time the screen is shown, starts photo capture
     * whenever either photo value is missing.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("填写客户信息");

        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        // The navigation arrow goes through onBackPressed so that the result intent is built here
        // as well.
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        //加载此页面时进行一次拍照
        if (StringUtils.isBlank(uploadPhotoLocalPath) || StringUtils.isBlank(
                uploadedCarPhotoURL)) {
            if (!hasJumpedToTakePhoto) {
                startTakeCarPicTask();
            }
        }
    }

    /**
     * Returns the current input to the caller. It first copies the views into
     * mTireWarehouseCustomer, then writes the customer, the total price and whichever photo values
     * are non-blank into a result intent.
     */
    @Override
    public void onBackPressed() {
        saveInputDataToTireWarehouseCustomer();
        //将客户资料写入到上一个Intent中用以回显
        Intent mIntent = new Intent();
        mIntent.putExtra("customerInfo", mTireWarehouseCustomer);
        // getTotalPrice gives null for empty or non-numeric text, and -1 is written in that case.
        // Because initTotalPriceView only pre-fills prices above zero, the -1 is never shown when
        // the screen is opened again.
        Double totalPrice = getTotalPrice();
        mIntent.putExtra("totalPrice", totalPrice == null ? -1D : totalPrice);
        //并额外将图片URL和bitmap路径写入
        if (!StringUtils.isBlank(uploadedCarPhotoURL)) {
            mIntent.putExtra("carPhotoURL", uploadedCarPhotoURL);
        }
        if (!StringUtils.isBlank(uploadPhotoLocalPath)) {
            mIntent.putExtra("uploadedBitmapPath", uploadPhotoLocalPath);
        }

        // The result code 0 is the value of Activity.RESULT_CANCELED, so the caller has to read
        // the extras themselves instead of checking for RESULT_OK.
        setResult(0, mIntent);
        // The result is set before super.onBackPressed, which finishes the activity and delivers
        // the result.
        super.onBackPressed();
    }

    /**
     * Fills the plate and phone views from mTireWarehouseCustomer, then the car model.
     */
    @Override
    protected void refreshCustomerView() {
        LogUtils.e("normal");
        //读取客户信息，创建客户信息界面
        updateCarNumberView(this.mTireWarehouseCustomer.licensePlate);
        this.customerPhoneEditText.setText(mTireWarehouseCustomer.telephone);
        // The phone field stays editable only when no phone number arrived with the customer, so a
        // known number cannot be changed here.
        this.customerPhoneEditText.setEnabled(StringUtils.isBlank(
                mTireWarehouseCustomer.telephone));
        refreshCarModelInfo();
    }

    /**
     * Shows the comma-separated models value with spaces instead, so "A,B,C" is shown as "A B C".
     * A null value is shown as empty text.
     */
    @Override
    protected void refreshCarModelInfo() {
        this.customerCarModelButton.setText(
                StringUtils.nullStrToEmpty(mTireWarehouseCustomer.models).replaceAll(",", " "));
    }

    /**
     * The order of these calls matters. The plate, phone and photo views must exist before
     * writeIntentDataToPage, which calls updateCarNumberView, refreshCustomerView and
     * setBitmapToSelectCarPicImageButton on them. The location lookup is started only when the
     * plate passed in is not a valid one.
     */
    @Override
    protected void initView() {
        super.initView();
        if (null != mTireWarehouseCustomer && !FunctionUtils.isVaildCarNumber(this,
                mTireWarehouseCustomer.licensePlate)) {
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
     * Tapping the field closes the custom plate keyboard. onTouch returns false, so the field
     * still takes focus and uses the system keyboard. Typing updates a per-tire average label.
     */
    private void initTotalPriceView() {
        totalPriceEditText = (EditText) findViewById(R.id.totalPriceEditText);

        totalPriceEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideLatinKeyboard();
                return false;
            }
        });

        final TextView averagePriceTextView = (TextView) findViewById(R.id.averagePriceTextView);
        // Captured once. The intent branch of onCreate requires codeList to be non-empty.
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
                // Empty text, text that fails to parse (price stays 0) and non-positive values all
                // clear the label. Otherwise the label shows the total divided by the tire count,
                // so 400 over 4 tires gives 100, formatted with 2 as the digits argument.
                if (s.length() == 0) {
                    averagePriceTextView.setText("");
                } else {
                    double price = 0;
                    try {
                        price = Double.parseDouble(s.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (price <= 0.00) {
                        averagePriceTextView.setText("");
                    } else {
                        price = price / count;
                        averagePriceTextView.setText(
                                StringUtils.getFormattedNumberValue(price, 2, false)
                                        + "元/条");
                    }
                }

            }
        });

        // Pre-fills a positive total passed by the caller. A whole value such as 300.0 is shown as
        // "300", while 299.5 is shown as it is.
        if (getIntent().getDoubleExtra("totalPrice", 0D) > 0D) {
            double price = getIntent().getDoubleExtra("totalPrice", 0D);
            if ((price - (int) price) == 0D) {
                totalPriceEditText.setText(String.valueOf((int) price));
            } else {
                totalPriceEditText.setText(
                        String.valueOf(getIntent().getDoubleExtra("totalPrice", 0D)));
            }

        }
    }

    /**
     * The button goes through the validating comfirmStockOut below, not straight to the
     * controller's version.
     */
    private void initComfirmView() {
        comfirmStockOutButton = (Button) findViewById(R.id.comfirmStockOutButton);
        comfirmStockOutButton.setOnClickListener((view) -> comfirmStockOut());
    }

    /**
     * Wires the photo buttons. Deleting clears both photo values through
     * setBitmapToSelectCarPicImageButton(null, null) and then starts a new capture right away.
     */
    @SuppressLint("SetTextI18n")
    private void initTakeCarPhotoView() {
        this.selectCarPicImageButton = (ImageButton) findViewById(R.id.selectCarPicImageButton);
        selectCarPicImageButton.setOnClickListener((view) -> {
            startTakeCarPicTask();
        });

        this.deletePhotoImageButton = (ImageButton) findViewById(R.id.deletePhotoImageButton);
        deletePhotoImageButton.setOnClickListener((view) -> {
            setBitmapToSelectCarPicImageButton(null, null);
            startTakeCarPicTask();
        });
    }

    /**
     * The superclass receives both values first. The preview here depends only on the local path:
     * a non-blank path loads that file with Glide as a 0.1 thumbnail and shows the delete button,
     * and anything else shows the placeholder icon and hides the delete button.
     */
    @Override
    protected void setBitmapToSelectCarPicImageButton(String uploadedCarPhotoURL,
            String uploadPhotoLocalPath) {
        super.setBitmapToSelectCarPicImageButton(uploadedCarPhotoURL, uploadPhotoLocalPath);
        //如果有照片，则显示照片
        if (!StringUtils.isBlank(uploadPhotoLocalPath)) {
            selectCarPicImageButton.setBackgroundResource(
                    R.drawable.activity_tire_warehouse_input_customer_info_take_photo_background);
            Glide.with(DTireWarehouseInputCustomerInfoAndComfirmFromServiceOrderActivity.this)
                    .load(uploadPhotoLocalPath).thumbnail(0.1f).apply(
                            new RequestOptions().error(R.drawable.default_banner_background)
                                    .dontAnimate())
                    .into(this.selectCarPicImageButton);
            deletePhotoImageButton.setVisibility(View.VISIBLE);
        } else {
            selectCarPicImageButton.setBackgroundColor(Color.TRANSPARENT);
            selectCarPicImageButton.setImageResource(R.drawable.select_pic_icon);
            deletePhotoImageButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 客户的所有信息可能都会用到
     */
    @Override
    protected void saveInputDataToTireWarehouseCustomer() {
        if (null == this.mTireWarehouseCustomer) {
            this.mTireWarehouseCustomer = new TireWarehouseCustomer();
        }
        // 保存车牌号、联系电话和车型
        if (null != selectProvinceButton && null != selectCityButton
                && null != carNumberEditText) {
            // For example, province "A", city "B" and field text "12345" are stored as "AB12345".
            this.mTireWarehouseCustomer.licensePlate =
                    this.selectProvinceButton.getText().toString()
                            + this.selectCityButton.getText().toString()
                            + this.carNumberEditText.getText().toString();
        }
        if (null != this.customerPhoneEditText) {
            this.mTireWarehouseCustomer.telephone = this.customerPhoneEditText.getText().toString();
        }
        if (null != customerCarModelButton) {
            this.mTireWarehouseCustomer.models = this.customerCarModelButton.getText().toString();
        }
    }

    /**
     * Checks run in order and only the first failure is shown: a valid plate, then a phone that is
     * either blank or a valid mobile number, then an uploaded photo URL. The controller's
     * stock-out runs only if all three pass.
     */
    @Override
    protected void comfirmStockOut() {
        saveInputDataToTireWarehouseCustomer();
        if (!FunctionUtils.isVaildCarNumber(this, this.mTireWarehouseCustomer.licensePlate)) {
            showErrorToast("请填写客户车牌号");
        } else if (!StringUtils.isBlank(this.mTireWarehouseCustomer.telephone)
                && !MobileUtils.isMobileNO(mTireWarehouseCustomer.telephone)) {
            showErrorToast("请输入正确的手机号码");
        } else if (StringUtils.isBlank(uploadedCarPhotoURL)
                && checkIfIsNeedToTakePhoto())
        {
            showErrorToast("请按要求上传车辆照片");
        } else {
            super.comfirmStockOut();
        }
    }

    /**
     * 校验是否需要进行拍照
     *
     * @return 始终需要拍照
     */
    private boolean checkIfIsNeedToTakePhoto() {
        // Returns true, so a blank uploaded URL always blocks confirmation.
        return true;
    }

    /**
     * Builds the tire rows from codeData, then shows the photo and the customer data. The
     * container is emptied first, so a second call replaces the rows instead of adding to them.
     */
    private void writeIntentDataToPage() {
        //动态初始化“轮胎条形码列表”布局
        tireListLinearLayout = (MyLLAddViewOnLayoutView) findViewById(
                R.id.tireListLinearLayout);
        tireListLinearLayout.removeAllViews();

        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        View rootView;
        List<View> views = new ArrayList<>();
        for (GsonTireWarehouseScanCodeTireInfoBean codeInfo : this.codeData.codeList) {
            rootView = mLayoutInflater.inflate(
                    R.layout.item_tirewarehouse_input_customer_info_tire_list,
                    tireListLinearLayout, false);

            TextView productNameTextView = (TextView) rootView
                    .findViewById(R.id.productNameTextView);
            // The tire name goes through Html.fromHtml, so any markup in it is rendered rather
            // than shown as plain text.
            productNameTextView.setText(Html.fromHtml("商品：" + codeInfo.tireName));

            TextView productCodeTextView = (TextView) rootView
                    .findViewById(R.id.productCodeTextView);
            // A tire that carries an image was taken out by photo. Its row shows a fixed label
            // instead of a barcode.
            if (!StringUtils.isBlank(codeInfo.image)) {
                productCodeTextView.setText(Html.fromHtml("条码：拍照出库"));
            } else {
                productCodeTextView.setText(
                        Html.fromHtml("条码：" + codeInfo.barCode));
            }

            views.add(rootView);
        }
        tireListLinearLayout.addViews(views);

        setBitmapToSelectCarPicImageButton(uploadedCarPhotoURL, uploadPhotoLocalPath);

        // 上一个页面传过来的客户数据
        refreshCustomerView();
    }

    /**
     * The customer-selection area, a field inherited from the controller, is hidden on this
     * screen.
     */
    private void initSelectCustomerView() {
        selectCustomerLinearLayout = this.findViewById(R.id.selectCustomerLinearLayout);
        selectCustomerLinearLayout.setVisibility(View.GONE);
    }

    // 选择车牌号（键盘选择）的布局
    private void initKeyboardView() {
        keyBoardOutRelativeLayout = (RelativeLayout) findViewById(R.id.key_board_out_rl);
        keyBoardIndexLayout = (MyLLAddViewOnLayoutView) findViewById(R.id.key_board_index_layout);
        // The empty listener makes the keyboard host clickable, so taps between keys are taken by
        // it rather than passed to the views beneath.
        keyBoardIndexLayout.setOnClickListener((view) -> {
            ;
        });
        inputBack = (ImageButton) findViewById(R.id.input_back);
        inputBack.setOnClickListener((view) -> {
            hideLatinKeyboard();
        });
    }

    /**
     * Hides the cursor of an EditText that loses focus. onTouch turns the plate cursor back on
     * when that field is tapped again.
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        if (!b) {
            if (view instanceof EditText) {
                ((EditText) view).setCursorVisible(false);
            }
        }
    }

    /**
     * Acts only on ACTION_UP for the plate or phone field. It opens the matching custom keyboard,
     * clears both plate-button highlights and takes focus and cursor away from the other field.
     * Returning false lets the EditText still handle the touch itself, such as placing the cursor.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (view.equals(carNumberEditText)) {
                // 关闭其他view的输入
                closeInput();

                // 打开键盘
                KeyBoardUtils.latinKeyboard(keyBoardIndexLayout, this, this);
                carNumberEditText.setCursorVisible(true);

                // 处理车牌号button的Focus
                selectProvinceButton.setDrawableSelected(false);
                selectCityButton.setDrawableSelected(false);

                // 然后车主电话处理为无Focus
                customerPhoneEditText.clearFocus();
                customerPhoneEditText.setCursorVisible(false);
            }
            if (view.equals(customerPhoneEditText)) {
                // 关闭其他view的输入
                closeInput();

                // 打开键盘
                KeyBoardUtils.phoneNumberKeyboard(keyBoardIndexLayout, this, this);

                selectProvinceButton.setDrawableSelected(false);
                selectCityButton.setDrawableSelected(false);
                // 然后车主牌号处理为无Focus
                carNumberEditText.clearFocus();
                carNumberEditText.setCursorVisible(false);

            }

        }
        return false;
    }


    private void initCustomerPrivateInfoView() {
        customerPhoneEditText = (NullMenuEditText) findViewById(R.id.customerPhonrEditText);
        customerPhoneEditText.setOnFocusChangeListener(this);
        customerPhoneEditText.setOnTouchListener(this);
        // Keeps telephone in step with every edit, not only when the screen is left.
        customerPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mTireWarehouseCustomer.telephone = s.toString();
            }
        });

        // 禁用插入光标的上下文菜单
        if (Build.VERSION.SDK_INT >= 23) {
            // Returning false from onCreateActionMode stops the action mode, so no paste menu
            // appears at the cursor and input comes only from the custom keyboard.
            customerPhoneEditText.setCustomInsertionActionModeCallback(
                    new ActionMode.Callback() {
                        public boolean onActionItemClicked(ActionMode mode,
                                MenuItem item) {
                            return false;
                        }

                        public boolean onCreateActionMode(ActionMode mode,
                                Menu menu) {
                            return false;
                        }

                        public void onDestroyActionMode(ActionMode mode) {
                        }

                        public boolean onPrepareActionMode(ActionMode mode,
                                Menu menu) {
                            return false;
                        }
                    });
        }

        KeyBoardUtils.setSoftInputMode(customerPhoneEditText, this);
        customerPhoneEditText.setOnTouchListener(this);
        customerPhoneEditText.setOnFocusChangeListener(this);
        // Long press and text selection are switched off too, which removes the other ways to open
        // a copy-and-paste menu.
        customerPhoneEditText.setLongClickable(false);
        customerPhoneEditText.setTextIsSelectable(false);

        customerCarModelButton = (Button) findViewById(R.id.customerCarModelButton);
        customerCarModelButton.setClickable(true);
        // Focus is cleared before the car-type selection starts, so the focus listeners hide any
        // open cursor.
        customerCarModelButton.setOnClickListener((view) -> {
            if (null != getCurrentFocus()) {
                getCurrentFocus().clearFocus();
            }
            toSelectCarType(view);
        });
    }

    // 根据车牌号填写车牌输入框，并禁止修改
    public void updateCarNumberView(String carNumber) {
        // An example split: a 7-character plate gives 1 character for province, 1 for city and 5
        // for the text field. The three controls are locked only when the plate was valid.
        if (FunctionUtils.isVaildCarNumber(this, carNumber)) {
            // A plate that is not valid writes nothing, and the three controls keep their current
            // text and enabled state.
            selectProvinceButton.setText(carNumber.substring(0, 1));
            selectCityButton.setText(carNumber.substring(1, 2));
            carNumberEditText.setText(carNumber.substring(2));
            selectProvinceButton.setEnabled(false);
            selectCityButton.setEnabled(false);
            carNumberEditText.setEnabled(false);
        }
    }

    /**
     * Wires the province button, the city button and the plate field to their custom keyboards,
     * and turns off the system editing menus on the plate field.
     */
    private void initSelectCarNumberView() {
        carNumberEditText = (NullMenuEditText) findViewById(R.id.carNumberEditText);
        selectProvinceButton = (EasySettingButton) findViewById(R.id.selectProvinceButton);
        selectCityButton = (EasySettingButton) findViewById(R.id.selectCityButton);

        //为省份按钮设置弹出省份软键盘的方法
        selectProvinceButton.setOnClickListener(view -> {
            // Moving focus from the plate field to the toolbar makes onFocusChange hide the plate
            // cursor while the province keyboard is open.
            if (null != DTireWarehouseInputCustomerInfoAndComfirmFromServiceOrderActivity.this.carNumberEditText) {
                DTireWarehouseInputCustomerInfoAndComfirmFromServiceOrderActivity.this.carNumberEditText
                        .clearFocus();
                if (null != getActionBarToolbar()) {
                    getActionBarToolbar().requestFocus();
                }
            }
            // The highlight marks which button the keyboard is filling in: province on, city off.
            KeyBoardUtils.provinceKeyboard(selectProvinceButton, keyBoardIndexLayout,
                    DTireWarehouseInputCustomerInfoAndComfirmFromServiceOrderActivity.this,
                    DTireWarehouseInputCustomerInfoAndComfirmFromServiceOrderActivity.this);
            selectProvinceButton.setDrawableSelected(true);
            selectCityButton.setDrawableSelected(false);
        });

        // Losing focus closes the province keyboard.
        selectProvinceButton.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideProvinceKeyboard();
                }
            }
        });

        //为地级市按钮设置弹出地级市软键盘的方法
        selectCityButton.setOnClickListener(view -> {
            //当点击后，将输入车牌号的EditText的焦点除去
            if (null != DTireWarehouseInputCustomerInfoAndComfirmFromServiceOrderActivity.this.carNumberEditText) {
                DTireWarehouseInputCustomerInfoAndComfirmFromServiceOrderActivity.this.carNumberEditText
                        .clearFocus();
                if (null != getActionBarToolbar()) {
                    getActionBarToolbar().requestFocus();
                }
            }
            // The toast is only a warning; the city keyboard below still opens.
            if (StringUtils.isEmpty(selectProvinceButton.getText().toString())) {
                showErrorToast("请先选择省份");
            }
            // Empties the keyboard host before the city keyboard is placed into it.
            hideProvinceKeyboard();
            KeyBoardUtils.selectCarCityKeyboard(selectProvinceButton, selectCityButton,
                    keyBoardIndexLayout,
                    DTireWarehouseInputCustomerInfoAndComfirmFromServiceOrderActivity.this,
                    DTireWarehouseInputCustomerInfoAndComfirmFromServiceOrderActivity.this);

            selectProvinceButton.setDrawableSelected(false);
            selectCityButton.setDrawableSelected(true);
        });

        selectCityButton.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideCityKeyboard();
                }
            }
        });

        // 禁用插入光标的上下文菜单
        if (Build.VERSION.SDK_INT >= 23) {
            carNumberEditText.setCustomInsertionActionModeCallback(
                    new ActionMode.Callback() {
                        public boolean onActionItemClicked(ActionMode mode,
                                MenuItem item) {
                            return false;
                        }

                        public boolean onCreateActionMode(ActionMode mode,
                                Menu menu) {
                            return false;
                        }

                        public void onDestroyActionMode(ActionMode mode) {
                        }

                        public boolean onPrepareActionMode(ActionMode mode,
                                Menu menu) {
                            return false;
                        }
                    });
        }

        // Uses the same listener setup as the phone field, so touches on the plate field go
        // through onTouch above.
        KeyBoardUtils.setSoftInputMode(this.carNumberEditText, this);
        this.carNumberEditText.setOnTouchListener(this);
        this.carNumberEditText.setOnFocusChangeListener(this);
        this.carNumberEditText.setLongClickable(false);
        this.carNumberEditText.setTextIsSelectable(false);
    }

    /**
     * 隐藏省份的软键盘
     */
    @Override
    public void hideProvinceKeyboard() {
        if (null != DTireWarehouseInputCustomerInfoAndComfirmFromServiceOrderActivity.this.carNumberEditText) {
            DTireWarehouseInputCustomerInfoAndComfirmFromServiceOrderActivity.this.carNumberEditText
                    .clearFocus();
            if (null != getActionBarToolbar()) {
                getActionBarToolbar().requestFocus();
            }
        }
        selectProvinceButton.setDrawableSelected(false);

        keyBoardIndexLayout.removeAllViews();
        keyBoardOutRelativeLayout.setVisibility(View.GONE);
    }

    /**
     * 隐藏城市的软键盘
     */
    @Override
    public void hideCityKeyboard() {
        if (null != DTireWarehouseInputCustomerInfoAndComfirmFromServiceOrderActivity.this.carNumberEditText) {
            DTireWarehouseInputCustomerInfoAndComfirmFromServiceOrderActivity.this.carNumberEditText
                    .clearFocus();
            if (null != getActionBarToolbar()) {
                getActionBarToolbar().requestFocus();
            }
        }
        selectProvinceButton.setDrawableSelected(false);
        keyBoardIndexLayout.removeAllViews();
        keyBoardOutRelativeLayout.setVisibility(View.GONE);
    }

    /**
     * 隐藏拉丁文键盘
     */
    @Override
    public void hideLatinKeyboard() {
        if (null != carNumberEditText) {
            carNumberEditText.clearFocus();
            if (null != getActionBarToolbar()) {
                getActionBarToolbar().requestFocus();
            }
        }
        selectProvinceButton.setDrawableSelected(false);
        selectCityButton.setDrawableSelected(false);

        keyBoardIndexLayout.removeAllViews();
        keyBoardOutRelativeLayout.setVisibility(View.GONE);
    }

    /**
     * 跳转到城市键盘软键盘
     */
    @Override
    public void nextCityKeyboard() {
        hideProvinceKeyboard();
        KeyBoardUtils.selectCarCityKeyboard(selectProvinceButton, selectCityButton,
                keyBoardIndexLayout, this, this);
    }

    /**
     * 跳转到拉丁文键盘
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

    /**
     * 显示键盘
     */
    @Override
    public void showKeyboard() {
        keyBoardOutRelativeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Inserts at the cursor only while the field holds fewer than five characters. "1234" plus "5"
     * becomes "12345", and further keys are ignored.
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
     * Deletes the character before the cursor. It does nothing when the field is empty or the
     * cursor is at position 0.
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
     * 请求写入存储权限，然后拍摄车辆照片
     */
    @SuppressLint("InlinedApi")
    @Override
    protected void startTakeCarPicTask() {

        if (!AndPermission.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AndPermission.with(this)
                    .requestCode(221)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .rationale((requestCode, rationale) -> {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                DTireWarehouseInputCustomerInfoAndComfirmFromServiceOrderActivity.this);
                        builder.setMessage(
                                "主人，需要写入磁盘权限以获得相机拍下的照片，请点击弹窗中的允许按钮，拒绝后将导致部分功能无法正常使用");
                        builder.setTitle("权限提示");
                        builder.setPositiveButton("确认", (dialogInterface, i) -> {
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        // The listener is replaced after show(), because the dialog's buttons
                        // exist only once it is shown. The new listener continues the permission
                        // request and then closes the dialog.
                        Button pbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        pbutton.setTextColor(getResources().getColor(R.color.colorDialogAccent));
                        pbutton.setOnClickListener(view -> {
                            rationale.resume();
                            dialog.dismiss();
                        });
                    })
                    .send();
            return;
        }
        super.startTakeCarPicTask();
    }

    /**
     * Sends permission results to the matching task: 204 is the location request and 221 the
     * storage request made above. On success the superclass task is called directly, skipping the
     * permission checks here. A failure is handled only for 221, and only when the denial is
     * permanent, by showing a dialog that leads to the system settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults,
                new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantedPermissions) {
                        if (requestCode == 204) {
                            DTireWarehouseInputCustomerInfoAndComfirmFromServiceOrderActivity.super.startGetCarNumberDataFromLocation();
                        } else if (requestCode == 221) {
                            DTireWarehouseInputCustomerInfoAndComfirmFromServiceOrderActivity.super.startTakeCarPicTask();
                        }

                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        if (requestCode == 221) {
                            // 是否有不再提示并拒绝的权限。
                            if (AndPermission.hasAlwaysDeniedPermission(
                                    DTireWarehouseInputCustomerInfoAndComfirmFromServiceOrderActivity.this,
                                    deniedPermissions)) {
                                AndPermission.defaultSettingDialog(
                                        DTireWarehouseInputCustomerInfoAndComfirmFromServiceOrderActivity.this,
                                        requestCode)
                                        .setTitle("权限申请失败")
                                        .setMessage(
                                                "我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                                        .setPositiveButton("去设置")
                                        .show();
                            }
                        }

                    }

                });

    }

    /**
     * Unlike addText, this puts no limit on length.
     */
    @Override
    public void addPhoneText(@NotNull String str) {
        int index = customerPhoneEditText.getSelectionStart();
        Editable editable = customerPhoneEditText.getText();
        editable.insert(index, str);
    }

    /**
     * Deletes the character before the cursor. It does nothing when the field is empty or the
     * cursor is at position 0.
     */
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
     * Returns null when the text does not parse, for example "" or ".". Otherwise it returns the
     * parsed value, so "12.5" gives 12.5.
     */
    @Override
    protected Double getTotalPrice() {
        Double price = null;
        try {
            price = Double.parseDouble(totalPriceEditText.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return price;
    }


    /**
     * 检查定位权限是否已经取得，如果没有取得则去申请，在得到授权的回调中再去启动获取城市方法。
     */
    @Override
    public synchronized void startGetCarNumberDataFromLocation() {

        if (!AndPermission.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            AndPermission.with(this)
                    .requestCode(204)
                    .permission(Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION )
                    // rationale作用是：用户拒绝一次权限，再次申请时先征求用户同意，再打开授权对话框。
                    .rationale((requestCode, rationale) -> {
                        // 这里使用一个Dialog展示rationale说明。
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                DTireWarehouseInputCustomerInfoAndComfirmFromServiceOrderActivity.this);
                        builder.setMessage(
                                "主人，需要位置权限以获取当前城市的车牌首字母信息，请点击弹窗中的允许按钮，拒绝后将导致部分功能无法正常使用");
                        builder.setTitle("权限提示");
                        builder.setPositiveButton("确认", (dialogInterface, i) -> {
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        Button pbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        pbutton.setTextColor(getResources().getColor(R.color.colorDialogAccent));
                        pbutton.setOnClickListener(view -> {
                            // 调用resume()继续申请。
                            rationale.resume();
                            dialog.dismiss();
                        });
                    })
                    .send();
        }
        super.startGetCarNumberDataFromLocation();
    }

    /**
     * Writes the looked-up province and city from result[0] and result[1] unless all three plate
     * parts already have text. For example, with province and city set but an empty number field,
     * both buttons are still overwritten.
     */
    @Override
    protected void writeGettedCarNumberDataToPage(String[] result) {
        if (!(selectProvinceButton.getText().toString().length() > 0 &&
                selectCityButton.getText().toString().length() > 0 &&
                carNumberEditText.getText().toString().length() > 0)) {
            selectProvinceButton.setText(StringUtils.nullStrToEmpty(result[0]));
            selectCityButton.setText(StringUtils.nullStrToEmpty(result[1]));
        }
    }

    /**
     * Writes the Saved flag that onCreate checks before reading the rest, together with the same
     * keys it restores.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("Saved", true);

        outState.putSerializable("codeData", codeData);
        outState.putSerializable("customerInfo", mTireWarehouseCustomer);
        outState.putString("carPhotoURL", uploadedCarPhotoURL);

        outState.putString("uploadedBitmapPath", uploadPhotoLocalPath);
        outState.putString("orderSN", orderSN);
        outState.putBoolean("hasJumpedToTakePhoto", hasJumpedToTakePhoto);

        super.onSaveInstanceState(outState);
    }
}
