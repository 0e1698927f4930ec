/*
 * Runs a tire outbound form: a header holds buyer name, mobile number, a licence plate split into
 * province, city and a five-character remainder, and a car model, and the list below holds the
 * tire items being added. Plate characters come from an in-page keyboard that KeyBoardUtils builds
 * inside keyBoardIndexLayout, and that keyboard calls back into the KeyBoardInterface methods here
 * to show itself, insert or delete text and move to the next part. Text watchers copy name and
 * phone into gsonTireWarehouseConfirmBean and call queryInfo once all three plate parts are
 * complete. refreshHeader fills or locks the header fields depending on where the customer data
 * came from. confirmWarehouse validates the form before handing off to the controller, and
 * location permission is requested through AndPermission before the superclass's location-based
 * plate lookup runs.
 */
package com.jalnetro.market.deprecated.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.jalnetro.market.R;
import com.jalnetro.market.common.holders.KeyBoardInterface;
import com.jalnetro.market.common.utils.FilterStrUtils;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.KeyBoardUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.MobileUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.EasySettingButton;
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.common.views.NullMenuEditText;
import com.jalnetro.market.deprecated.controller.DTireWarehouseController;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * One instance is the click, focus and touch listener for several header fields, so each handler
 * below checks which view fired before acting.
 */
@Deprecated
public class DTireWarehouseActivity extends DTireWarehouseController implements View.OnClickListener, KeyBoardInterface, View.OnFocusChangeListener, View.OnTouchListener {

    private View btnAddTires;
    private TextView btnAddTireTextView;
    private LinearLayout llInfo;
    private LinearLayout ll_tirewarehouse_list_ll;
    private EditText etName;
    private EditText etMobile;
    private EasySettingButton selectProvinceBtn;
    private EasySettingButton selectCityBtn;
    private NullMenuEditText edt_carnumber;
    private TextView tvModel;
    private LinearLayout llModel;

    private MyLLAddViewOnLayoutView keyBoardIndexLayout;
    private RelativeLayout keyBoardOutRelativeLayout;
    private ImageButton inputBack;
    private View footView;

    private ListView lvAddedTires;
    private TextView addGoodsHintTextView;

    /**
     * One-shot suppression flags: set just before a programmatic setText so that the matching
     * watcher skips that single change, clearing the flag instead of treating the text as user
     * input.
     */
    private boolean selectProvinceBtnNotNeedToListen;
    private boolean selectCityBtnNotNeedToListen;
    private boolean edtcarnumberNotNeedToListen;
    private boolean edtNameNotNeedToListen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tirewarehouse);
    }

    /**
     * The keyboard container belongs to the activity layout, not the list header, so it is looked
     * up with the activity's findViewById; initView calls this before wiring the plate buttons
     * that use these views.
     */
    private void initKeyboardView(){
        keyBoardOutRelativeLayout = (RelativeLayout) findViewById(R.id.key_board_out_rl);
        keyBoardIndexLayout = (MyLLAddViewOnLayoutView) findViewById(R.id.key_board_index_layout);
        keyBoardIndexLayout.setOnClickListener(v -> {/*阻止事件冒泡 */ });
        inputBack = (ImageButton) findViewById(R.id.input_back);
        inputBack.setOnClickListener(v -> hideLatinKeyboard());
    }

    /**
     * Runs after the superclass has built the menu, because onClick retitles wareHouseMenuItem; a
     * screen opened with needToAddItemWhenCreated adds its first item here as if the add button
     * had been tapped.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        if(needToAddItemWhenCreated){
            onClick(btnAddTires);
        }
        return result;
    }

    /**
     * Every field refreshHeader touches must be assigned before refreshHeader is called near the
     * end of this method.
     */
    @Override
    protected void initView() {
        super.initView();
        lvAddedTires = (ListView) findViewById(R.id.lv_added_tires);
        addGoodsHintTextView = (TextView) findViewById(R.id.add_goods_hint_tv);

        // The header is inflated without a parent and added to the ListView as a header view, so
        // its fields scroll with the tire rows and are looked up through llInfo.
        llInfo = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_warehouse_topinfo, null);

        ll_tirewarehouse_list_ll = (LinearLayout) llInfo.findViewById(R.id.ll_tirewarehouse_list_ll);

        etMobile = (EditText) llInfo.findViewById(R.id.et_buyer_mobile);
        etMobile.setOnFocusChangeListener(this);
        etMobile.setOnTouchListener(this);
        // Every edit is copied unfiltered into the confirm bean; the number is only validated
        // later, in confirmWarehouse.
        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                gsonTireWarehouseConfirmBean.telephone = s.toString();
            }
        });
        initKeyboardView();

        selectProvinceBtn = (EasySettingButton) llInfo.findViewById(R.id.select_province_btn);
        selectCityBtn = (EasySettingButton) llInfo.findViewById(R.id.select_city_btn);

        edt_carnumber = (NullMenuEditText) llInfo.findViewById(R.id.et_buyer_carcode);


        // Moving focus off the plate field triggers its focus listener, which hides the Latin
        // keyboard before the province keyboard is built into the same container.
        selectProvinceBtn.setOnClickListener(v -> {
                if(edt_carnumber!= null) {
                    edt_carnumber.clearFocus();
                    llInfo.requestFocus();
                }
                KeyBoardUtils.provinceKeyboard(selectProvinceBtn, keyBoardIndexLayout,this,this);
                selectProvinceBtn.setDrawableSelected(true);
                selectCityBtn.setDrawableSelected(false);
                }
        );
        // Losing focus empties and hides the in-page keyboard.
        selectProvinceBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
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
                // A change made by updateCarNumberView only clears the flag; a user change may
                // start a new customer lookup.
                if (selectProvinceBtnNotNeedToListen) {
                    selectProvinceBtnNotNeedToListen = false;
                }else{
                    // A lookup fires only for a full plate: one province character, one city
                    // character and exactly five remainder characters, which are joined into a
                    // seven-character query string; hasQueryInfo is reset first so the next header
                    // refresh reflects the new result.
                    if (s.toString().length() == 1 && selectCityBtn.getText().toString().length() == 1 && edt_carnumber.getText().toString().length() == 5) {
                        hasQueryInfo = false;
                        queryInfo("",selectProvinceBtn.getText().toString() + selectCityBtn.getText().toString() + edt_carnumber.getText().toString());
                    }
                }
            }
        });

        // With no province chosen, an error toast is shown and the city keyboard is still built
        // from whatever the province button holds.
        selectCityBtn.setOnClickListener(v -> {
                if(edt_carnumber!= null) {
                    edt_carnumber.clearFocus();
                    llInfo.requestFocus();
                }
                if(StringUtils.isEmpty(selectProvinceBtn.getText().toString())){
                    showErrorToast("请先选择省份");
                }
                hideProvinceKeyboard();
                KeyBoardUtils.selectCarCityKeyboard(selectProvinceBtn,selectCityBtn, keyBoardIndexLayout, this,this);
                selectProvinceBtn.setDrawableSelected(false);
                selectCityBtn.setDrawableSelected(true);
                }
        );
        selectCityBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    hideCityKeyboard();
                }
            }
        });

        selectCityBtn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (selectCityBtnNotNeedToListen) {
                    selectCityBtnNotNeedToListen = false;
                }else{
                    if (s.toString().length() == 1 && selectProvinceBtn.getText().toString().length() == 1 && edt_carnumber.getText().toString().length() == 5) {
                        hasQueryInfo = false;
                        queryInfo("",selectProvinceBtn.getText().toString() + selectCityBtn.getText().toString() + edt_carnumber.getText().toString());
                    }
                }
            }
        });

        // Returning false from onCreateActionMode stops the insertion popup from appearing, so
        // nothing can be pasted into the plate field; together with the long-click and selection
        // settings below, text there is expected only from the in-page keyboard.
        if (Build.VERSION.SDK_INT >= 23) {
            edt_carnumber.setCustomInsertionActionModeCallback(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode paramAnonymousActionMode, Menu paramAnonymousMenu) {
                    return false;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode paramAnonymousActionMode, Menu paramAnonymousMenu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode paramAnonymousActionMode, MenuItem paramAnonymousMenuItem) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode paramAnonymousActionMode) {

                }
            });
        }

        KeyBoardUtils.setSoftInputMode(edt_carnumber,this);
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
                // Entering the fifth remainder character closes the Latin keyboard and, if
                // province and city each hold one character, queries with the full plate.
                if (edtcarnumberNotNeedToListen) {
                    edtcarnumberNotNeedToListen = false;
                } else {
                    if(s.toString().length() == 5){
                        hideLatinKeyboard();
						if (selectProvinceBtn.getText().toString().length() == 1 && selectCityBtn.getText().toString().length() == 1) {
							queryInfo("",selectProvinceBtn.getText().toString() + selectCityBtn.getText().toString() + s.toString());
							hasQueryInfo = false;
						}
                    }
                }
            }
        });

        edt_carnumber.setLongClickable(false);
        edt_carnumber.setTextIsSelectable(false);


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
                // When the flag is set, the text is the filtered value written back below, so it
                // is stored without filtering again.
                if (edtNameNotNeedToListen) {
                    edtNameNotNeedToListen = false;
                    gsonTireWarehouseConfirmBean.name = s.toString();
                } else {
                    // If the filter returns a shorter string (say four characters typed and three
                    // kept), the field is rewritten with the filtered text and the cursor moved to
                    // its end; that rewrite re-enters this watcher with the flag set and stores
                    // the name.
                    String nullS = StringUtils.nullStrToEmpty(s.toString());
                    String filterS = StringUtils.nullStrToEmpty(FilterStrUtils.filtEnglishChinese(nullS));
                    if(nullS.length() > filterS.length()) {
                        edtNameNotNeedToListen = true;
                        etName.setText(filterS);
                        etName.setSelection(etName.getText().length());
                    }else{
                        gsonTireWarehouseConfirmBean.name = s.toString();
                    }
                }

            }
        });

        btnAddTires = findViewById(R.id.btn_add_tire);
        btnAddTireTextView = (TextView) findViewById(R.id.btn_add_tire_tv);

        tvModel = (TextView) llInfo.findViewById(R.id.tv_model);
        tvModel.setClickable(true);
        // Clearing focus first lets the focused field's focus listener hide its cursor or in-page
        // keyboard before the car type picker opens.
        tvModel.setOnClickListener(v -> {
                    if(getCurrentFocus() != null){
                        getCurrentFocus().clearFocus();
                    }
                    toSelectCarType(v);
                }
        );

        lvAddedTires.addHeaderView(llInfo);
        footView = LayoutInflater.from(this).inflate(R.layout.item_tire_warehouse_listview_foot_divider, lvAddedTires, false);
        lvAddedTires.addFooterView(footView);
        lvAddedTires.setDivider(null);
        btnAddTires.setOnClickListener(this);

        lvAddedTires.setDescendantFocusability(ListView.FOCUS_AFTER_DESCENDANTS);
        // FOCUS_AFTER_DESCENDANTS lets the header's edit fields take focus before the ListView
        // itself does.
        lvAddedTires.setAdapter(getTireWareHouseAdapter());

        llModel = (LinearLayout) llInfo.findViewById(R.id.ll_model);
        // Fills the header from the controller's current customer data now that all header views
        // are bound.
        refreshHeader();

        selectCustomerButton = (Button) llInfo.findViewById(R.id.select_customer);
        // A service order comes with its customer, so picking another customer is not offered.
        if (isFromServiceOrder) {
            selectCustomerButton.setVisibility(View.GONE);
        } else {
            selectCustomerButton.setOnClickListener(v -> goToSelectCustomer());
        }
    }

    /**
     * Province and city from the location lookup are written only when at least one plate part is
     * still empty, so a complete plate is never overwritten; null entries become empty strings.
     * These writes do not set the suppression flags, so the watchers run and may start a lookup if
     * the plate becomes complete.
     */
    @Override
    protected void writeGettedCarNumberDataToPage(String[] result) {
		if ( !(selectProvinceBtn.getText().toString().length() > 0 && selectCityBtn.getText().toString().length() > 0 && edt_carnumber.getText().toString().length()>0)) {
			selectProvinceBtn.setText(StringUtils.nullStrToEmpty(result[0]));
			selectCityBtn.setText(StringUtils.nullStrToEmpty(result[1]));
		}
    }

    /**
     * Adding an item switches the screen from its empty state to its list state: menu and button
     * titles change, the empty hint hides and the list section and footer appear.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(btnAddTires)) {
            needToAddItemWhenCreated = false;
            addItem();
            wareHouseMenuItem.setTitle("确认出库");
            btnAddTireTextView.setText("继续添加");
            addGoodsHintTextView.setVisibility(View.GONE);
            footView.setVisibility(View.VISIBLE);
            ll_tirewarehouse_list_ll.setVisibility(View.VISIBLE);
            // Position 0 is the header, so with 3 items the rows sit at positions 1 to 3 and
            // selecting the adapter count scrolls to the newest row.
            lvAddedTires.setSelection(tireWareHouseAdapter.getCount());
        }
    }

    /**
     * Checks run in order (car model, name, plate, mobile) and only the first failure is reported;
     * the superclass confirm runs only when all pass.
     */
    @Override
    public void confirmWarehouse() {
        // Without a selected customer a car brand sort ID is required; with a selected customer
        // either that ID or an engine ID is enough.
        if (( StringUtils.isBlank(gsonTireWarehouseConfirmBean.carBrandSortID) && !isCustomerDataFromSelect) || ( isCustomerDataFromSelect && StringUtils.isBlank(gsonTireWarehouseConfirmBean.carBrandSortID) && StringUtils.isBlank(gsonTireWarehouseConfirmBean.carEnginesID))) {
            showErrorToast("请选择车型");
		}else if ( !isCustomerDataFromSelect && gsonTireWarehouseConfirmBean.carBrandSortID.equals("0")){
			showErrorToast("请选择车型");
        } else if (StringUtils.isBlank(gsonTireWarehouseConfirmBean.name)) {
            showErrorToast("请输入姓名");
        } else {
            // The plate is assembled from its three parts right before validation, so the bean
            // always holds what the header shows.
            gsonTireWarehouseConfirmBean.licensePlate = selectProvinceBtn.getText().toString() + selectCityBtn.getText().toString() + edt_carnumber.getText().toString();
            if (!FunctionUtils.isVaildCarNumber(this, gsonTireWarehouseConfirmBean.licensePlate)) {
                showErrorToast("请输入正确的车牌号");
            }
            else if (!MobileUtils.isMobileNO(gsonTireWarehouseConfirmBean.telephone)) {
                showErrorToast("请输入正确的手机号码");
            } else {
                super.confirmWarehouse();
            }
        }
    }

    /**
     * The toolbar is configured after super.onPostCreate, and its back arrow routes through
     * onBackPressed.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("轮胎出库");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    //处理4种情况
    @Override
    public void refreshHeader() {

        // The first matching case wins: service order, then selected customer, then query result,
        // then the default. For a service order the add button is hidden, and name and mobile are
        // locked once prefilled (mobile only if it is a valid mobile number).
        if (isFromServiceOrder) {
            LogUtils.e("isFromServiceOrder");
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
            } else {
                startGetCarNumberDataFromLocation();
            }
            selectProvinceBtn.setEnabled(true);
            selectCityBtn.setEnabled(true);
            edt_carnumber.setEnabled(true);
            tvModel.setText(getModels());
            tvModel.setEnabled(true);
            llModel.setEnabled(true);
        } else if (isCustomerDataFromSelect) {
            LogUtils.e("isCustomerDataFromSelect");
            etName.setText(getName());
            if (!StringUtils.isBlank(getName())) {
                etName.setEnabled(false);
            } else {
                etName.setEnabled(true);
            }
            updateCarNumberView(getLicensePlate());
                if (FunctionUtils.isVaildCarNumber(this, getLicensePlate())) {
                    selectProvinceBtn.setEnabled(false);
                    selectCityBtn.setEnabled(false);
                    edt_carnumber.setEnabled(false);
                } else {
                    selectProvinceBtn.setEnabled(true);
                    selectCityBtn.setEnabled(true);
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
            tvModel.setText(getModels());

            if (StringUtils.isBlank(getModels())) {
                tvModel.setEnabled(true);
                llModel.setEnabled(true);
            } else {
                tvModel.setEnabled(false);
                llModel.setEnabled(false);
            }
        } else if (hasQueryInfo) {
            LogUtils.e("hasQueryInfo");
            if (!StringUtils.isBlank(getName())) {
                etName.setText(getName());
            }
            etName.setEnabled(true);
            if (!StringUtils.isBlank(getLicensePlate())) {
                updateCarNumberView(getLicensePlate());
            } else {
                startGetCarNumberDataFromLocation();
            }
            selectProvinceBtn.setEnabled(true);
            selectCityBtn.setEnabled(true);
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
            etName.setText(getName());
            if (!StringUtils.isBlank(getName())) {
                etName.setEnabled(false);
            } else {
                etName.setEnabled(true);
            }

            updateCarNumberView(getLicensePlate());
            selectProvinceBtn.setEnabled(true);
            selectCityBtn.setEnabled(true);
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

            tvModel.setText(getModels());
            tvModel.setEnabled(true);
            llModel.setEnabled(true);
        }
    }

    /**
     * Only the model row changes; it is re-enabled so the model can be picked again.
     */
    @Override
    public void refreshCarModelInfo() {
        tvModel.setText(getModels());
        tvModel.setEnabled(true);
        llModel.setEnabled(true);
    }

    /**
     * The bean list and the adapter are both trimmed at the same position to keep them aligned;
     * once either is empty the screen reverts to the state it had before the first item was added.
     */
    @Override
    public void itemDelClick(int pos) {
        gsonTireWarehouseConfirmBean.items.remove(pos);
        tireWareHouseAdapter.removeItem(pos);
        if (tireWareHouseAdapter.getCount() < 1 || gsonTireWarehouseConfirmBean.items.size() < 1) {
            addGoodsHintTextView.setVisibility(View.VISIBLE);
            footView.setVisibility(View.INVISIBLE);
            ll_tirewarehouse_list_ll.setVisibility(View.GONE);
            wareHouseMenuItem.setTitle("取消");
            btnAddTireTextView.setText("添加商品");
            closeInput();
        }
    }

    /**
     * All three suppression flags are set first because each setText below would otherwise fire a
     * watcher and could start a lookup; fields are enabled, then locked again only for a valid
     * plate on a service order.
     */
    public void updateCarNumberView(String car_number) {
        selectProvinceBtnNotNeedToListen = true;
        selectCityBtnNotNeedToListen = true;
        edtcarnumberNotNeedToListen = true;
        selectProvinceBtn.setEnabled(true);
        selectCityBtn.setEnabled(true);
        edt_carnumber.setEnabled(true);

        if (car_number != null) {
            if (FunctionUtils.isVaildCarNumber(this, car_number)) {
                // A valid plate is split by position, e.g. a seven-character plate gives character
                // 0 to the province button, character 1 to the city button and the remaining five
                // to the edit field.
                selectProvinceBtn.setText(car_number.substring(0, 1));
                selectCityBtn.setText(car_number.substring(1, 2));
                edt_carnumber.setText(car_number.substring(2));
                if (isFromServiceOrder) {
                    selectProvinceBtn.setEnabled(false);
                    selectCityBtn.setEnabled(false);
                    edt_carnumber.setEnabled(false);
                }
            } else {
                // An invalid or null plate clears all three parts and asks for location-based data
                // instead.
                startGetCarNumberDataFromLocation();
                selectProvinceBtn.setText("");
                selectCityBtn.setText("");
                edt_carnumber.setText("");
            }
        } else {
            startGetCarNumberDataFromLocation();
            selectProvinceBtn.setText("");
            selectCityBtn.setText("");
            edt_carnumber.setText("");
        }
    }

    /**
     * Focus is moved onto the header so the plate field does not keep focus while the shared
     * keyboard container is emptied and hidden.
     */
    @Override
    public void hideProvinceKeyboard() {
        if(edt_carnumber!= null) {
            edt_carnumber.clearFocus();
            llInfo.requestFocus();
        }
        selectProvinceBtn.setDrawableSelected(false);
        keyBoardIndexLayout.removeAllViews();
        keyBoardOutRelativeLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideCityKeyboard() {
        if(edt_carnumber!= null) {
            edt_carnumber.clearFocus();
            llInfo.requestFocus();
        }
        selectCityBtn.setDrawableSelected(false);
        keyBoardIndexLayout.removeAllViews();
        keyBoardOutRelativeLayout.setVisibility(View.GONE);
    }

    /**
     * Clears both button highlights, since the Latin keyboard replaces whichever keyboard was
     * open.
     */
    @Override
    public void hideLatinKeyboard() {
        if(edt_carnumber!= null) {
            edt_carnumber.clearFocus();
            llInfo.requestFocus();
        }
        selectProvinceBtn.setDrawableSelected(false);
        selectCityBtn.setDrawableSelected(false);
        keyBoardIndexLayout.removeAllViews();
        keyBoardOutRelativeLayout.setVisibility(View.GONE);
    }

    /**
     * Called after a province is picked, so the province keyboard is torn down before the city
     * keyboard is built in the same container.
     */
    @Override
    public void nextCityKeyboard() {
        hideProvinceKeyboard();
        KeyBoardUtils.selectCarCityKeyboard(selectProvinceBtn,selectCityBtn, keyBoardIndexLayout, this,this);
    }

    /**
     * A remainder that already has five characters gets no keyboard, so input stops at the full
     * plate length.
     */
    @Override
    public void nextLatinKeyBoard() {
        hideProvinceKeyboard();
        hideCityKeyboard();
        if (edt_carnumber.getText().toString().length() < 5) {
            LogUtils.e("NEXT KEYBOARD");
            edt_carnumber.setFocusable(true);
            edt_carnumber.setFocusableInTouchMode(true);
            edt_carnumber.requestFocus();
            edt_carnumber.setSelection(edt_carnumber.getText().length());
            // Focus and cursor are placed at the end of the remainder before the keyboard is
            // built, so addText inserts after the existing characters.
            KeyBoardUtils.latinKeyboard(keyBoardIndexLayout, this,this);
        }
    }

    /**
     * Called by the keyboard builders to reveal the container they filled.
     */
    @Override
    public void showKeyboard() {
        keyBoardOutRelativeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void addText(String str) {
        // Input beyond five characters is ignored; otherwise the text is inserted at the cursor,
        // e.g. "12" with the cursor at 1 plus "A" gives "1A2".
        if (edt_carnumber.getText().toString().length() < 5) {
            int index = edt_carnumber.getSelectionStart();
            Editable editable = edt_carnumber.getText();
            editable.insert(index, str);
        }
    }

    @Override
    public void backSpace() {
        // Deletes the character before the cursor; an empty field or a cursor at position 0 leaves
        // the text unchanged.
        if (edt_carnumber.getText().toString().length() == 0) {
            return;
        }
        int index = edt_carnumber.getSelectionStart();
        if (index == 0) {
            return;
        }else {
            Editable editable = edt_carnumber.getText();
            editable.delete(index - 1, index);
        }
    }

    /**
     * This screen takes no phone text from the in-page keyboard, so both phone callbacks do
     * nothing.
     */
    @Override
    public void addPhoneText(@NotNull String str) {
        return;
    }

    @Override
    public void phoneBackSpace() {
        return;
    }

    /**
     * Shared by name, mobile and plate fields: losing focus hides the cursor, and for the plate
     * also closes the Latin keyboard.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(!hasFocus){
            if(view.equals(edt_carnumber)){
                hideLatinKeyboard();
            }
            if(view instanceof EditText){
                ((EditText)view).setCursorVisible(false);
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only finger-up is handled; touching one field shows its cursor and clears focus and
        // cursor from the other two. For the plate field, closeInput runs before the Latin
        // keyboard is built.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (view.equals(edt_carnumber)) {
                closeInput();
                KeyBoardUtils.latinKeyboard(keyBoardIndexLayout,this,this);
                edt_carnumber.setCursorVisible(true);
                selectProvinceBtn.setDrawableSelected(false);
                selectCityBtn.setDrawableSelected(false);
                etName.clearFocus();
                etName.setCursorVisible(false);
                etMobile.clearFocus();
                etMobile.setCursorVisible(false);
            }
            if (view.equals(etMobile)) {
                etMobile.setSelection(etMobile.getText().toString().length());
                etMobile.setCursorVisible(true);
                etName.clearFocus();
                etName.setCursorVisible(false);
                edt_carnumber.clearFocus();
                edt_carnumber.setCursorVisible(false);
            }
            if (view.equals(etName)) {
                etName.setSelection(etName.getText().toString().length());
                etName.setCursorVisible(true);
                etMobile.clearFocus();
                etMobile.setCursorVisible(false);
                edt_carnumber.clearFocus();
                edt_carnumber.setCursorVisible(false);
            }
        }
        // Returning false leaves the framework's own touch handling in place, so the field still
        // gains focus and places its cursor.
        return false;
    }

    /**
     * Without fine location, both fine and coarse location are requested under code 204, which
     * onRequestPermissionsResult matches.
     */
    @Override
    public synchronized void startGetCarNumberDataFromLocation() {
        if(!AndPermission.hasPermission(this,Manifest.permission.ACCESS_FINE_LOCATION)) {
            AndPermission.with(this)
                    .requestCode(204)
                    .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(DTireWarehouseActivity.this);
                            builder.setMessage("主人，需要位置权限以获取当前城市的车牌首字母信息，请点击弹窗中的允许按钮，拒绝后将导致部分功能无法正常使用");
                            builder.setTitle("权限提示");
                            // The dialog's button listener is replaced after show, because the
                            // button exists only once the dialog is shown; the replacement resumes
                            // the pending request and then closes the dialog.
                            builder.setPositiveButton("确认", (dialogInterface, i) -> {});
                            final AlertDialog dialog = builder.create();
                            dialog.show();
                            // 获得按钮子对象
                            Button Pbutton=dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                            Pbutton.setTextColor(getResources().getColor(R.color.colorDialogAccent)); //设置按钮文字颜色
                            //对按钮事件处理
                            Pbutton.setOnClickListener(view -> {
                                rationale.resume();
                                dialog.dismiss();
                            });
                        }
                    }).send();
        }
        // Runs right after the request is sent, whether or not the permission is already held.
        super.startGetCarNumberDataFromLocation();
    }

    /**
     * Results are passed to AndPermission, which calls back into the listener with the granted or
     * denied permissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, List<String> grantedPermissions) {
                // Calls the superclass method directly rather than this override, so the lookup
                // runs without another permission check or request.
                if (requestCode == 204){
                    // 只处理位置权限申请成功的情况
                    DTireWarehouseActivity.super.startGetCarNumberDataFromLocation();
                }
            }

            @Override
            public void onFailed(int requestCode, List<String> deniedPermissions) {
                // Only when the denial is permanent is the user sent to the system settings
                // dialog; an ordinary denial shows nothing.
                if (requestCode == 204) {
                    // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
                    if (AndPermission.hasAlwaysDeniedPermission(DTireWarehouseActivity.this, deniedPermissions)) {
                        AndPermission.defaultSettingDialog(DTireWarehouseActivity.this, requestCode)
                                .setTitle("权限申请失败")
                                .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                                .setPositiveButton("去设置")
                                .show();
                    }
                }
            }
        });
    }
}
