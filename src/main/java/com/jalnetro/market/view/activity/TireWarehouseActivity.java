/*
 * Collects the buyer's name, mobile number, licence plate and car model, plus a list of tires, and
 * checks them before passing on to the superclass's confirmWarehouse. The buyer fields sit in a
 * header view (llInfo) inflated into the tire ListView. Plate entry uses an on-screen province
 * keyboard and a Latin keyboard built by KeyBoardUtils, which calls back into the
 * KeyBoardInterface methods here. Text watchers copy input into the inherited
 * gsonTireWarehouseConfirmBean and start queryInfo once a full plate is typed. The NotNeedToListen
 * flags let code fill fields without the watchers reacting. refreshHeader fills and locks the
 * fields in one of four modes, chosen by isFromServiceOrder, isCustomerDataFromSelect and
 * hasQueryInfo, checked in that order.
 */
package com.jalnetro.market.view.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.common.holders.KeyBoardInterface;
import com.jalnetro.market.common.utils.FilterStrUtils;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.KeyBoardUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.MobileUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.TireWarehouseController;

/**
 * 轮胎出库
 */
public class TireWarehouseActivity extends TireWarehouseController implements View.OnClickListener, KeyBoardInterface, View.OnFocusChangeListener, View.OnTouchListener {

    /**
     * Shows the added tires. llInfo is its header and footView its footer, so the buyer fields
     * scroll together with the rows.
     */
    private ListView lvAddedTires;
    private TextView tvModel;
    private LinearLayout llModel;
    private Button selectProvinceBtn;
    private ImageButton inputBack;
    /**
     * Holds the custom keyboard. It is shown by showKeyboard and hidden by both hide methods.
     */
    private RelativeLayout keyBoardOutRelativeLayout;
    /**
     * The keys of the current custom keyboard are placed in this layout. Both hide methods remove
     * them, so each keyboard is rebuilt every time it is shown.
     */
    private LinearLayout keyBoardIndexLayout;
    /**
     * Holds the plate characters after the province prefix. addText caps it at 6 characters, and
     * reaching 6 starts a vehicle query.
     */
    private EditText edt_carnumber;
    private EditText etName, etMobile;
    private TextView addGoodsHintTextView;
    private TextView btnAddTireTextView;
    private View btnAddTires;
    /**
     * The footer divider. onClick makes it visible, and itemDelClick makes it invisible again once
     * the list is empty.
     */
    private View footView;
    private LinearLayout llInfo;
    /**
     * The header section that is shown only while at least one tire row exists.
     */
    private LinearLayout ll_tirewarehouse_list_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here. The views are looked up in initView and initKeyboardView,
        // which both need this layout to be in place.
        setContentView(R.layout.activity_tirewarehouse);
    }

    /**
     * 初始化省份键盘和字母数字键盘view
     */
    private void initKeyboardView() {
        keyBoardOutRelativeLayout = (RelativeLayout) findViewById(R.id.key_board_out_rl);
        keyBoardIndexLayout = (LinearLayout) findViewById(R.id.key_board_index_layout);
        // 拦截点击，不做处理
        keyBoardIndexLayout.setOnClickListener(v -> {
        });
        inputBack = (ImageButton) findViewById(R.id.input_back);
        // The back key on the custom keyboard closes the keyboard and returns focus to the header,
        // using the same path as losing focus.
        inputBack.setOnClickListener(v -> {
            hideProvinceKeyboard();
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean menuResult = super.onCreateOptionsMenu(menu);
        // onClick retitles wareHouseMenuItem, so the simulated add click runs only after the
        // superclass has built the menu.
        if (needToAddItemWhenCreated) {
            onClick(btnAddTires);//执行一个动作模拟点击添加商品事件
        }
        return menuResult;

    }

    @Override
    protected void initView() {
        super.initView();
        lvAddedTires = (ListView) findViewById(R.id.lv_added_tires);
        addGoodsHintTextView = (TextView) findViewById(R.id.add_goods_hint_tv);
        // Inflated with no parent because it is attached below through addHeaderView and not to a
        // ViewGroup.
        llInfo = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_warehouse_topinfo, null);
        ll_tirewarehouse_list_ll = (LinearLayout) llInfo.findViewById(R.id.ll_tirewarehouse_list_ll);
        //先初始化车牌信息和客户数据之类的
        etMobile = (EditText) llInfo.findViewById(R.id.et_buyer_mobile);
        etMobile.setOnFocusChangeListener(this);
        etMobile.setOnTouchListener(this);
        // Every edit is copied unchanged into bean.mobile. The format is checked only in
        // confirmWarehouse, with MobileUtils.isMobileNO.
        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                gsonTireWarehouseConfirmBean.mobile = s.toString();
            }
        });//监听输入手机号码
        // The keyboard views must exist before the header listeners below can call the hide
        // methods, which use keyBoardIndexLayout and keyBoardOutRelativeLayout.
        initKeyboardView();
        selectProvinceBtn = (Button) llInfo.findViewById(R.id.select_province_btn);
        //顶部车牌信息
        edt_carnumber = (EditText) llInfo.findViewById(R.id.et_buyer_carcode);
        //车牌省份选择弹框
        selectProvinceBtn.setOnClickListener(v -> {
            // Moving focus from the plate field to the header fires onFocusChange, which hides the
            // Latin keyboard before the province keyboard is built in its place.
            if (edt_carnumber != null) {
                edt_carnumber.clearFocus();
                llInfo.requestFocus();
            }
            KeyBoardUtils.provinceKeyboard(selectProvinceBtn, keyBoardIndexLayout, TireWarehouseActivity.this, TireWarehouseActivity.this);
        });
        selectProvinceBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the province button for any other view closes the province keyboard.
                if (!hasFocus) {
                    hideProvinceKeyboard();
                }
            }
        });
        selectProvinceBtn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A change made by updateCarNumberView is consumed here once and does not start a
                // query. The flag is reset so the next change the user makes does start one.
                if (selectProvinceBtnNotNeedToListen) {
                    selectProvinceBtnNotNeedToListen = false;
                } else {
                    // 若省份名称缩写长度为1，且车牌号码为6位，查询车辆信息
                    if (s.toString().length() == 1 && edt_carnumber.getText().toString().length() == 6) {
                        // For example, choosing the prefix "浙" while the field holds "A12345"
                        // calls queryInfo("", "浙A12345"), with hasQueryInfo cleared first.
                        hasQueryInfo = false;
                        queryInfo("", s.toString()
                                + edt_carnumber.getText().toString());
                    }
                }

            }
        });
        if (Build.VERSION.SDK_INT >= 23) {
            // Returning false from onCreateActionMode stops the insertion action mode (paste
            // handle menu) from starting, so text reaches the plate field only through the custom
            // keyboard.
            edt_carnumber.setCustomInsertionActionModeCallback(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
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
        KeyBoardUtils.setSoftInputMode(edt_carnumber, this);
        // onTouch and onFocusChange below switch the plate field between the Latin keyboard and
        // the system input.
        edt_carnumber.setOnTouchListener(this);
        edt_carnumber.setOnFocusChangeListener(this);
        edt_carnumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 若省份名称缩写长度为1，且车牌号码为6位，查询 车辆信息
                if (edtcarnumberNotNeedToListen) {
                    edtcarnumberNotNeedToListen = false;
                } else if (s.toString().length() == 6) {
                    hideLatinKeyboard();
                    if (selectProvinceBtn.getText().toString().length() == 1) {

                        queryInfo("", selectProvinceBtn.getText().toString()
                                + s.toString());
                        hasQueryInfo = false;
                    }
                }
            }
        });
        etName = (EditText) llInfo.findViewById(R.id.et_buyer_name);
        etName.setOnFocusChangeListener(this);
        etName.setOnTouchListener(this);
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This branch is the callback that setText(small) below triggers. The flag is
                // consumed, and the text, which has already been filtered, is stored.
                if (edtNameNotNeedToListen) {
                    edtNameNotNeedToListen = false;
                    gsonTireWarehouseConfirmBean.name = s.toString();
                } else {
                    String large = StringUtils.nullStrToEmpty(s.toString());
                    String small = StringUtils.nullStrToEmpty(FilterStrUtils.filtErnglishChinese(large));
                    // The filter dropped characters, for example 5 characters in and 4 out. The
                    // field is rewritten with the shorter text, and the flag stops that rewrite
                    // from being filtered and handled a second time.
                    if (large.length() > small.length()) {
                        edtNameNotNeedToListen = true;
                        etName.setText(small);
                        //光标移到末尾
                        etName.setSelection(etName.getText().length());
                    } else {
                        gsonTireWarehouseConfirmBean.name = s.toString();
                    }
                }
            }
        });//监听修改姓名
        btnAddTires = findViewById(R.id.btn_add_tire);
        btnAddTireTextView = (TextView) findViewById(R.id.btn_add_tire_tv);
        //车型选择框
        tvModel = (TextView) llInfo.findViewById(R.id.tv_model);
        tvModel.setClickable(true);
        tvModel.setOnClickListener(v -> {
            // Clearing focus first lets the focus listeners close any custom keyboard and hide the
            // cursor before car type selection starts.
            if (TireWarehouseActivity.this.getCurrentFocus() != null) {
                TireWarehouseActivity.this.getCurrentFocus().clearFocus();
            }
            toSelectCarType(v);
        });
        lvAddedTires.addHeaderView(llInfo);
        //添加底部分割线
        footView = LayoutInflater.from(this).inflate(R.layout.item_tire_warehouse_listview_foot_divider, lvAddedTires, false);
        lvAddedTires.addFooterView(footView);
        lvAddedTires.setDivider(null);

        btnAddTires.setOnClickListener(this);

        // Lets focusable views inside the header and the rows take focus, so the EditTexts can be
        // edited within the list.
        lvAddedTires.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        lvAddedTires.setAdapter(getTireWareHouseAdapter());

        llModel = (LinearLayout) llInfo.findViewById(R.id.ll_model);
        // refreshHeader uses btnAddTires, addGoodsHintTextView, tvModel and llModel, so it must
        // run after all of them are assigned above.
        refreshHeader();
        //客户选择
        selectCustomerButton = (Button) llInfo.findViewById(R.id.select_customer);
        // Customer data from a service order cannot be swapped for another customer, so the picker
        // button is removed.
        if(isFromServiceOrder){
            selectCustomerButton.setVisibility(View.GONE);
        }else{
            selectCustomerButton.setOnClickListener(v -> goToSelectCustomer());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btnAddTires)) {
            // Cleared so that onCreateOptionsMenu does not add another item if the menu is
            // rebuilt.
            needToAddItemWhenCreated = false;
            addItem();
            wareHouseMenuItem.setTitle("确认出库");
            btnAddTireTextView.setText("继续添加");
            addGoodsHintTextView.setVisibility(View.GONE);
            footView.setVisibility(View.VISIBLE);
            ll_tirewarehouse_list_ll.setVisibility(View.VISIBLE);
            // Selecting the position equal to the count scrolls the list to its end, so the new
            // row is visible.
            lvAddedTires.setSelection(tireWareHouseAdapter.getCount());
        }
    }

    @Override
    public void confirmWarehouse() {
        // Without a selected customer, a brand sort id is required. With a selected customer, a
        // brand sort id or an engines id is enough.
        if (StringUtils.isBlank(gsonTireWarehouseConfirmBean.carBrandSortID) && (!isCustomerDataFromSelect)
                || isCustomerDataFromSelect && (StringUtils.isBlank(gsonTireWarehouseConfirmBean.carBrandSortID) && StringUtils.isBlank(gsonTireWarehouseConfirmBean.carEnginesID))) {
            showErrorToast("请选择车型");
        } else if (!isCustomerDataFromSelect && gsonTireWarehouseConfirmBean.carBrandSortID.equals("0")) {
            showErrorToast("请选择车型");
        } else if (StringUtils.isBlank(gsonTireWarehouseConfirmBean.name)) {
            //车型都有，开始判断
            showErrorToast("请输入姓名");
        } else {
            // The plate is built only at confirm time, from the one-character prefix plus the
            // field, for example "浙" + "A12345".
            gsonTireWarehouseConfirmBean.licensePlate = selectProvinceBtn.getText().toString() + edt_carnumber.getText().toString();
            //判断车牌是否正确
            if (!FunctionUtils.isVaildCarNumber(TireWarehouseActivity.this, gsonTireWarehouseConfirmBean.licensePlate)) {
                showErrorToast("请输入正确的车牌号");
            } else if (!MobileUtils.isMobileNO(gsonTireWarehouseConfirmBean.mobile)) {
                showErrorToast("请输入正确的手机号码");
            } else {
                // Only when the model, name, plate and mobile all pass does the superclass confirm
                // proceed.
                super.confirmWarehouse();
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("轮胎出库");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_black_36dp);
        // The toolbar back arrow behaves the same as the system back key.
        toolbar.
                setNavigationOnClickListener(v -> TireWarehouseActivity.this.onBackPressed());
    }

    @Override
    public void refreshHeader() {
        // Service-order data hides adding tires. Name and mobile are locked only when a value came
        // in, and the mobile only when it is a valid mobile number.
        if (isFromServiceOrder) {
            LogUtils.e("isFromServiceOrder");
            //客户数据来自服务单，并且车主信息已填写不可更改
            btnAddTires.setVisibility(View.GONE);
            addGoodsHintTextView.setVisibility(View.GONE);
            if (!StringUtils.isBlank(getName())) {
                etName.setText(getName());
                etName.setEnabled(false);
            } else {
                etName.setEnabled(true);
            }
            if (!StringUtils.isBlank(getTel())) {
                etMobile.setText(getTel());
                if (StringUtils.isMobilePhoneNumber(getTel())) {
                    etMobile.setEnabled(false);
                } else {
                    etMobile.setEnabled(true);
                }
            } else {
                etMobile.setEnabled(true);
            }
            if (!StringUtils.isBlank(getLicensePlate())) {
                updateCarNumberView(getLicensePlate());
            }
            // After updateCarNumberView, the plate and the model stay editable in this mode.
            selectProvinceBtn.setEnabled(true);
            edt_carnumber.setEnabled(true);
            tvModel.setText(getModels());
            tvModel.setEnabled(true);
            llModel.setEnabled(true);

        } else if (isCustomerDataFromSelect) {
            LogUtils.e("isCustomerDataFromSelect");
            //车牌号姓名手机号从选车主页面获取
            etName.setText(getName());
            if (!StringUtils.isBlank(getName())) {
                etName.setEnabled(false);
            } else {
                etName.setEnabled(true);
            }
            // Customer from the picker: the plate is locked only when it is valid, and the model
            // only when it is not blank.
            updateCarNumberView(getLicensePlate());
            if (FunctionUtils.isVaildCarNumber(this, getLicensePlate())) {
                selectProvinceBtn.setEnabled(false);
                edt_carnumber.setEnabled(false);
            } else {
                selectProvinceBtn.setEnabled(true);
                edt_carnumber.setEnabled(true);
            }
            etMobile.setText(getTel());
            if (!StringUtils.isBlank(getTel())) {
                if (StringUtils.isMobilePhoneNumber(getTel())) {
                    etMobile.setEnabled(false);
                } else {
                    etMobile.setEnabled(true);
                }
            } else {
                etMobile.setEnabled(true);
            }
            //车型处理
            tvModel.setText(getModels());
            if (StringUtils.isBlank(getModels())) {
                tvModel.setEnabled(true);
                llModel.setEnabled(true);
            } else {
                tvModel.setEnabled(false);
                llModel.setEnabled(false);
            }
        } else if (hasQueryInfo) {
            // After a vehicle query, non-blank results fill the fields, blank results leave them
            // as they are, and every field stays editable.
            LogUtils.e("hasQueryInfo");
            if (!StringUtils.isBlank(getName())) {
                etName.setText(getName());
            }
            etName.setEnabled(true);
            if (!StringUtils.isBlank(getLicensePlate())) {
                updateCarNumberView(getLicensePlate());
            }
            selectProvinceBtn.setEnabled(true);
            edt_carnumber.setEnabled(true);
            if (!StringUtils.isBlank(getTel())) {
                etMobile.setText(getTel());
            }
            etMobile.setEnabled(true);
            tvModel.setText(getModels());
            tvModel.setEnabled(true);
            llModel.setEnabled(true);
        } else {
            LogUtils.e("normal");
            // Default mode: the name is locked when present, the mobile when it is a valid mobile
            // number, and the plate and model stay editable.
            etName.setText(getName());
            if (!StringUtils.isBlank(getName())) {
                etName.setEnabled(false);
            } else {
                etName.setEnabled(true);
            }
            updateCarNumberView(getLicensePlate());
            selectProvinceBtn.setEnabled(true);
            edt_carnumber.setEnabled(true);

            etMobile.setText(getTel());
            if (!StringUtils.isBlank(getTel())) {
                if (StringUtils.isMobilePhoneNumber(getTel())) {
                    etMobile.setEnabled(false);
                } else {
                    etMobile.setEnabled(true);
                }
            } else {
                etMobile.setEnabled(true);
            }
            //车型处理
            tvModel.setText(getModels());
            tvModel.setEnabled(true);
            llModel.setEnabled(true);
        }

    }

    @Override
    public void refreshCarModelInfo() {
        // Called after a model is set. The model picker stays enabled, even if refreshHeader had
        // locked it.
        tvModel.setText(getModels());
        tvModel.setEnabled(true);
        llModel.setEnabled(true);
    }

    //建立一个标识，防止后修改的车牌号码再重新查询更新
    private boolean edtcarnumberNotNeedToListen;
    /**
     * Set just before etName is rewritten with filtered text, so the callback that follows only
     * stores the result.
     */
    private boolean edtNameNotNeedToListen;
    //建立一个标识，防止后修改的车牌号码再重新查询更新
    private boolean selectProvinceBtnNotNeedToListen;

    @Override
    public void itemDelClick(int pos) {
        // The bean items and the adapter rows are removed at the same position, which keeps both
        // lists index-aligned.
        gsonTireWarehouseConfirmBean.items.remove(pos);
        tireWareHouseAdapter.removeItem(pos);
        // When the last tire is removed, the screen returns to its initial state: hint shown, menu
        // "取消", button "添加商品".
        if (tireWareHouseAdapter.getCount() < 1 || gsonTireWarehouseConfirmBean.items.size() < 1) {
            addGoodsHintTextView.setVisibility(View.VISIBLE);
            footView.setVisibility(View.INVISIBLE);
            ll_tirewarehouse_list_ll.setVisibility(View.GONE);
            wareHouseMenuItem.setTitle("取消");
            btnAddTireTextView.setText("添加商品");
            closeInput();
        }
    }

    public void updateCarNumberView(String car_number) {
        // Both flags are raised before setText so that the watchers skip this programmatic change
        // and no queryInfo starts.
        selectProvinceBtnNotNeedToListen = true;
        edtcarnumberNotNeedToListen = true;
        selectProvinceBtn.setEnabled(true);
        edt_carnumber.setEnabled(true);
        if (car_number != null) {
            // A valid plate is split into its first character for the province button and the rest
            // for the field, for example "浙A12345" into "浙" and "A12345".
            if (FunctionUtils.isVaildCarNumber(this, car_number)) {
                selectProvinceBtn.setText(car_number.substring(0, 1));
                edt_carnumber.setText(car_number.substring(1));
                if (isFromServiceOrder) {
                    selectProvinceBtn.setEnabled(false);
                    edt_carnumber.setEnabled(false);
                }
            } else {
                // A plate that is null or invalid resets the prefix to "浙" and empties the field.
                selectProvinceBtn.setText("浙");
                edt_carnumber.setText("");
            }
        } else {
            selectProvinceBtn.setText("浙");
            edt_carnumber.setText("");
        }
    }

    @Override
    public void hideProvinceKeyboard() {
        // Moving focus to the header removes the cursor from the plate field, then the keys are
        // cleared and the container hidden.
        if (edt_carnumber != null) {
            edt_carnumber.clearFocus();
            llInfo.requestFocus();
        }
        keyBoardIndexLayout.removeAllViews();
        keyBoardOutRelativeLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideLatinKeyboard() {
        if (edt_carnumber != null) {
            edt_carnumber.clearFocus();
            llInfo.requestFocus();
        }
        keyBoardIndexLayout.removeAllViews();
        keyBoardOutRelativeLayout.setVisibility(View.GONE);
    }

    @Override
    public void nextKeyboard() {
        hideProvinceKeyboard();
        // After a province is picked, the Latin keyboard opens on the plate field only while it
        // holds fewer than 6 characters.
        if (edt_carnumber.getText().toString().length() < 6) {
            LogUtils.e("NEXT KEYBOARD");
            edt_carnumber.setFocusable(true);
            edt_carnumber.setFocusableInTouchMode(true);
            edt_carnumber.requestFocus();
            // The cursor is put at the end so that addText appends.
            edt_carnumber.setSelection(edt_carnumber.getText().length());
            KeyBoardUtils.latinKeyboard(keyBoardIndexLayout,
                    TireWarehouseActivity.this, TireWarehouseActivity.this);
        }
    }

    @Override
    public void showKeyboard() {
        keyBoardOutRelativeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void addText(String st) {
        // Text is inserted at the cursor only while fewer than 6 characters are present. For
        // example, "A12" with the cursor at 1 becomes "AB12" after inserting "B".
        if (edt_carnumber.getText().toString().length() < 6) {
            int index = edt_carnumber.getSelectionStart();
            Editable editable = edt_carnumber.getText();
            editable.insert(index, st);
        }
    }

    @Override
    public void backSpace() {
        if (edt_carnumber.getText().toString().length() != 0) {
            // At position 0 there is nothing before the cursor to delete.
            int index = edt_carnumber.getSelectionStart();
            if(index==0){
                return;
            }
            Editable editable = edt_carnumber.getText();
            // Deletes the single character just before the cursor.
            editable.delete(index - 1, index);
        }
    }

    /**
     * 输入框失去焦点的时候关闭输入法
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Any EditText that loses focus hides its cursor. The plate field also closes the Latin
        // keyboard.
        if (!hasFocus) {
            if (v.equals(edt_carnumber)) {
                hideLatinKeyboard();
            }
            if (v instanceof EditText) {
                ((EditText) v).setCursorVisible(false);
            }
        }
    }

    /**
     * 点击EditText手机虚拟键盘出现
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Reacts on finger lift only. The touched field shows its cursor, and the other two fields
        // lose focus and hide theirs.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (v.equals(edt_carnumber)) {
                // closeInput runs before the custom Latin keyboard is built for the plate field.
                closeInput();
                KeyBoardUtils.latinKeyboard(keyBoardIndexLayout, TireWarehouseActivity.this, TireWarehouseActivity.this);
                edt_carnumber.setCursorVisible(true);
                etName.clearFocus();
                etName.setCursorVisible(false);
                etMobile.clearFocus();
                etMobile.setCursorVisible(false);
            }
            if (v.equals(etMobile)) {
                etMobile.setSelection(etMobile.getText().toString().length());
                etMobile.setCursorVisible(true);
                etName.clearFocus();
                etName.setCursorVisible(false);
                edt_carnumber.clearFocus();
                edt_carnumber.setCursorVisible(false);
            }
            if (v.equals(etName)) {
                etName.setSelection(etName.getText().toString().length());
                etName.setCursorVisible(true);
                etMobile.clearFocus();
                etMobile.setCursorVisible(false);
                edt_carnumber.clearFocus();
                edt_carnumber.setCursorVisible(false);
            }
        }
        // Returning false lets the EditText handle the touch as usual, so it still takes focus and
        // places the cursor.
        return false;
    }
}
