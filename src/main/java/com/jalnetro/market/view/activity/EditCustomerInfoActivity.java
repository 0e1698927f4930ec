/*
 * Provides the screen for creating or editing a customer and vehicle record. onPostCreate picks
 * between a new record (a location lookup pre-fills the plate prefix) and an existing one (intent
 * data is loaded and updateViews fills every widget). initView binds the widgets, the input
 * filters, the date pickers and the custom plate keyboard, whose KeyBoardInterface callbacks
 * (addText, backSpace, the hide and next methods) edit the plate fields. A complete plate triggers
 * queryInfo, which can set hasCarNumberAvailable. Saving runs check() and then commit(), using
 * writeInputDataToCustom and getInputDataHashMap. The NotNeedToListen flags, the customer object,
 * tires and carEnginesId are shared between the listeners and these methods.
 */
package com.jalnetro.market.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotra.pickerview.TimePopupWindow;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.Customer;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.common.holders.KeyBoardInterface;
import com.jalnetro.market.common.utils.DialogUtils;
import com.jalnetro.market.common.utils.FilterStrUtils;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.KeyBoardUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.EasySettingButton;
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.common.views.NullMenuEditText;
import com.jalnetro.market.view.helper.custom.controller.EditCustomerInfoController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 修改客户信息页面<br/>
 */
@SuppressLint("SimpleDateFormat")
public class EditCustomerInfoActivity extends EditCustomerInfoController implements View.OnTouchListener, KeyBoardInterface {


    /**
     * Each date button keeps its value only as its visible text: "yyyy-MM" for start-of-use and
     * purchase time, and "yyyy-MM-dd" for the rest. The pickers parse that text back, and
     * writeInputDataToCustom copies it into the customer unchanged.
     */
    Button selectCarStartUseTimeButton;
    Button selectCarBuyTimeButton;
    Button selectDrivingLicenseTimeButton;
    Button selectVehicleInsuranceTimeButton;
    Button selectAnnualInspectionTimeButton;
    Button selectEnvironmentTagTimeButton;
    Button selectBirthdayButton;
    /**
     * Its text is set by the tire dialog, or by onActivityResult when the model returns a single
     * tire. onActivityResult clears it when a different car model is chosen.
     */
    Button tireModelNameButton;
    private EditText addressEditText;
    private EditText companyNameEditText;
    /**
     * The NotNeedToListen flags form a one-shot guard. A watcher sets its flag just before it
     * rewrites its own field. The setText call that follows fires afterTextChanged again, and that
     * nested call sees the flag, clears it and returns. Without the flag the rewrite would be
     * filtered a second time.
     */
    private boolean edtAddressNotNeedToListen;
    private boolean edtCompanyNameNotNeedToListen;
    private boolean edtNameNotNeedToListen;
    private boolean edtPhoneNotNeedToListen;
    private boolean edtEmailNotNeedToListen;
    private EditText emailEditText;
    /**
     * Holds the optional fields under the expand/collapse bar. initHideView toggles its
     * visibility.
     */
    private LinearLayout hideView;
    private View hideButtonBackgroundView;
    private Button hideButton;
    private EditText idNumberEditText;
    private TextView mileageCountUnitTextView;
    private EditText mileageCountEditText;
    private EditText carColorEditText;
    private Button carModelNameButton;
    private EditText nameEditText;
    private EditText phoneEditText;
    private EditText vehicleInsuranceCompanyEditText;
    private Button saveAllDataButton;
    /**
     * KeyBoardUtils places the custom keyboard keys in this container. Every hide method empties
     * it with removeAllViews before hiding the outer panel.
     */
    private MyLLAddViewOnLayoutView keyBoardIndexLayout;
    private ImageButton hideInputKeyboardImageButton;

    private EasySettingButton selectProvinceBtn;
    private EasySettingButton selectCityBtn;
    /**
     * Holds only the five characters after the province character and the city letter. addText
     * refuses input past five, and a length of exactly 5 triggers the lookup.
     */
    private NullMenuEditText carNumberEditText;
    /**
     * The outer panel of the custom keyboard. showKeyboard makes it visible and each hide method
     * sets it to GONE.
     */
    private RelativeLayout keyBoardOutRelativeLayout;
    /**
     * Like the flags above, these three are set by updateCarNumberView so that filling in a loaded
     * plate does not start queryInfo.
     */
    private boolean selectCityBtnNotNeedToListen;
    private boolean edtcarnumberNotNeedToListen;

    private boolean selectProvinceBtnNotNeedToListen;

    /**
     * Only the layout is set here. Widget binding happens in initView and mode selection in
     * onPostCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_customerinfo);
    }

    /**
     * Binds every section in order. The plate listeners set up first refer to keyBoardIndexLayout
     * and keyBoardOutRelativeLayout only when an event fires, so these fields can be bound later
     * in initKeyboardView, provided no plate event arrives before then. initHideView calls isNew()
     * to choose its starting state.
     */
    @Override
    protected void initView() {
        super.initView();
        disableSwipeRefresh();

        initSelectCarProvinceCityNumberView();// 省份汉字、城市字母、车牌号输入

        initNameAndPhoneEditTextView();// 姓名/电话 输入框

        initSelectCarModelView();//车型选择按钮

        initInputMileageCountView();//行驶里程输入框

        initSelectCarStartUseTimeView();//投入使用时间按钮

        //---------展开按钮及下部分,和隐藏动画设置----------//
        initHideView();

        initSelectBirthdayView();//司机生日 生日选择按钮

        initInputCarColorView();//车辆颜色 输入框

        initSelectCarBuyTimeView();//购车信息 购置日期

        initSelectDrivingLicenseTimeView();//行车证 领证日期按钮

        initVehicleInsuranceInfoView();//商业保险信息 投保日期

        initSelectCarInspectionAndEnvironmentTagTime();//本年检时间 贴环保标时间

        initCustomPrivateInfoView();//客户隐私信息 email 身份证 地址 公司名称

        //-----自定义汉字输入法键盘-----//
        initKeyboardView();//自定义键盘控制器

        //---保存所有数据按钮---//
        initSaveAllDataView();
    }

    /**
     * Sets up the private-info fields. The email field is filtered by
     * FilterStrUtils.filterEmailAddress, and the address and company fields by
     * FilterStrUtils.filter. The ID number field gets no watcher and accepts any text.
     */
    private void initCustomPrivateInfoView() {
        //客户隐私信息
        emailEditText = (EditText) findViewById(R.id.edt_email);
        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Consumes the one-shot flag set below, so the afterTextChanged caused by this
                // watcher's own setText does nothing.
                if (edtEmailNotNeedToListen) {
                    edtEmailNotNeedToListen = false;
                    return;
                }

                // Both strings are trimmed and null-safe, so whitespace alone never triggers a
                // rewrite. When a rewrite does happen, the stored text loses its surrounding
                // spaces too.
                String originText = StringUtils.nullStrToEmpty(editable.toString().trim());
                String afterFilterText = StringUtils.nullStrToEmpty(FilterStrUtils.filterEmailAddress(originText));

                LogUtils.e(originText + "|" + afterFilterText);

                // The field is rewritten only when filtering made the text shorter. Example: a
                // four-character entry from which the filter drops one character gives 4 > 3, so
                // the field is replaced by the three characters and the cursor moves to index 3. A
                // filter result of equal length is never written back.
                if (originText.length() > afterFilterText.length()) {
                    // The flag must be set before setText, because setText calls afterTextChanged
                    // synchronously. The cursor is then put at the end of the shortened text.
                    edtEmailNotNeedToListen = true;
                    emailEditText.setText(afterFilterText);
                    emailEditText.setSelection(afterFilterText.length());
                }
            }
        });
        // No filter or watcher is attached, so the ID number is saved exactly as typed.
        idNumberEditText = (EditText) findViewById(R.id.edt_idNo);
        addressEditText = (EditText) findViewById(R.id.edt_address);
        addressEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same guard-and-shorten pattern as the email field, but it uses
                // FilterStrUtils.filter.
                if (edtAddressNotNeedToListen) {
                    edtAddressNotNeedToListen = false;
                    return;
                }

                String originText = StringUtils.nullStrToEmpty(editable.toString().trim());
                String afterFilterText = StringUtils.nullStrToEmpty(FilterStrUtils.filter(originText));

                LogUtils.e(originText + "|" + afterFilterText);

                // Only a shorter filtered result replaces the address. The cursor goes to the end
                // of the new text.
                if (originText.length() > afterFilterText.length()) {
                    edtAddressNotNeedToListen = true;
                    addressEditText.setText(afterFilterText);
                    addressEditText.setSelection(afterFilterText.length());
                }
            }
        });
        // Company name reuses the address logic: the same filter and a separate suppression flag.
        companyNameEditText = (EditText) findViewById(R.id.edt_companyName);
        companyNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Consumes the company field's one-shot flag after its own rewrite.
                if (edtCompanyNameNotNeedToListen) {
                    edtCompanyNameNotNeedToListen = false;
                    return;
                }

                String originText = StringUtils.nullStrToEmpty(editable.toString().trim());
                String afterFilterText = StringUtils.nullStrToEmpty(FilterStrUtils.filter(originText));

                LogUtils.e(originText + "|" + afterFilterText);

                if (originText.length() > afterFilterText.length()) {
                    edtCompanyNameNotNeedToListen = true;
                    companyNameEditText.setText(afterFilterText);
                    companyNameEditText.setSelection(afterFilterText.length());
                }
            }
        });
    }

    /**
     * Binds the two date buttons for annual inspection and environment tag. Each opens a
     * YEAR_MONTH_DAY picker that cannot go past today. The chosen date is always written to the
     * button, and any check afterwards only shows a toast; it never rejects the value.
     */
    private void initSelectCarInspectionAndEnvironmentTagTime() {
        //本年检时间
        selectAnnualInspectionTimeButton = (Button) findViewById(R.id.btn_selectAnnualInspectionTime);
        selectEnvironmentTagTimeButton = (Button) findViewById(R.id.btn_selectEnvironmentTagTime);
        selectAnnualInspectionTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //插入一个日期选择框
                TimePopupWindow pwTime = new TimePopupWindow(EditCustomerInfoActivity.this, TimePopupWindow.Type.YEAR_MONTH_DAY);
                Calendar calendar = Calendar.getInstance();
                // The picker offers the current year and the two years before it. Example: in year
                // Y the years Y-2, Y-1 and Y can be chosen.
                pwTime.setRange(calendar.get(Calendar.YEAR) - 2, calendar.get(Calendar.YEAR));
                // Calendar.MONTH is zero-based and is passed through unchanged, so the picker
                // receives the month in Calendar's own numbering.
                pwTime.setMaxDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // The picker opens on the button's current date. Blank text, or text that does not
                // parse as yyyy-MM-dd, falls back to now.
                String nowText = selectAnnualInspectionTimeButton.getText().toString();
                if (StringUtils.isBlank(nowText)) {
                    pwTime.setTime(new Date());
                } else {
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        java.util.Date date = sdf.parse(nowText);
                        pwTime.setTime(date);
                    } catch (Exception e) {
                        pwTime.setTime(new Date());
                    }
                }

                pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        // The date is formatted with the same yyyy-MM-dd pattern the click handler
                        // parses, so reopening the picker lands on this value.
                        String str = sdf.format(date);
                        selectAnnualInspectionTimeButton.setText(str);

                        //提醒用户:本年检时间不能超过当前时间
                        if (date != null) {
                            // 当前时间
                            Calendar calendarNow = Calendar.getInstance();
                            calendarNow.setTimeInMillis(System.currentTimeMillis());
                            // The 12-hour HOUR field and the smaller fields are zeroed on both
                            // calendars, so minutes and seconds do not affect the difference.
                            // AM_PM is left as it is.
                            calendarNow.set(Calendar.HOUR, 0);
                            calendarNow.set(Calendar.MINUTE, 0);
                            calendarNow.set(Calendar.SECOND, 0);
                            calendarNow.set(Calendar.MILLISECOND, 0);
                            // 选中时间
                            Calendar calendarSelect = Calendar.getInstance();
                            calendarSelect.setTime(date);
                            calendarSelect.set(Calendar.HOUR, 0);
                            calendarSelect.set(Calendar.MINUTE, 0);
                            calendarSelect.set(Calendar.SECOND, 0);
                            calendarSelect.set(Calendar.MILLISECOND, 0);

                            long times = calendarNow.getTimeInMillis() - calendarSelect.getTimeInMillis();
                            // A negative difference means the selected date is after now. The user
                            // is warned that the inspection date has not been reached, but the
                            // text stays on the button.
                            if (times < 0) {
                                showInfoToast("您选择的是未过年检日期,请选择过期的年检日期");
                            }
                        }
                    }
                });

                pwTime.showAtLocation(findViewById(R.id.ll_content), Gravity.BOTTOM, 0, 0);
            }
        });
        selectEnvironmentTagTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //插入一个日期选择框
                TimePopupWindow pwTime = new TimePopupWindow(EditCustomerInfoActivity.this, TimePopupWindow.Type.YEAR_MONTH_DAY);
                Calendar calendar = Calendar.getInstance();
                // The environment-tag picker reaches back six years, from the current year minus 6
                // to the current year, and stops at today.
                pwTime.setRange(calendar.get(Calendar.YEAR) - 6, calendar.get(Calendar.YEAR));
                pwTime.setMaxDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                String nowText = selectEnvironmentTagTimeButton.getText().toString();
                if (StringUtils.isBlank(nowText)) {
                    pwTime.setTime(new Date());
                } else {
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        java.util.Date date = sdf.parse(nowText);
                        pwTime.setTime(date);
                    } catch (Exception e) {
                        pwTime.setTime(new Date());
                    }
                }

                pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String str = sdf.format(date);
                        selectEnvironmentTagTimeButton.setText(str);

                        //提醒用户:贴环保标时间不能超过当前时间
                        if (date != null) {
                            // 当前时间
                            Calendar calendarNow = Calendar.getInstance();
                            calendarNow.setTimeInMillis(System.currentTimeMillis());
                            calendarNow.set(Calendar.HOUR, 0);
                            calendarNow.set(Calendar.MINUTE, 0);
                            calendarNow.set(Calendar.SECOND, 0);
                            calendarNow.set(Calendar.MILLISECOND, 0);
                            // 选中时间
                            Calendar calendarSelect = Calendar.getInstance();
                            calendarSelect.setTime(date);
                            calendarSelect.set(Calendar.HOUR, 0);
                            calendarSelect.set(Calendar.MINUTE, 0);
                            calendarSelect.set(Calendar.SECOND, 0);
                            calendarSelect.set(Calendar.MILLISECOND, 0);

                            long times = calendarNow.getTimeInMillis() - calendarSelect.getTimeInMillis();
                            // This check compares the selection with customer.yearInspectionDate,
                            // the stored value, not with the inspection button text. Edits on that
                            // button reach customer only when writeInputDataToCustom runs. The
                            // branch runs when the selection is the same as now or later.
                            if (times <= 0 && customer != null && customer.yearInspectionDate != null) {
                                Calendar calendarSelectedTime = Calendar.getInstance();
                                calendarSelectedTime.setTime(date);
                                try {
                                    String yearInspectionDate = customer.yearInspectionDate;
                                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                                    java.util.Date date1 = sdf1.parse(yearInspectionDate);
                                    Calendar calendarYearInspectionDate = Calendar.getInstance();
                                    calendarYearInspectionDate.setTime(date1);

                                    // The earliest allowed tag date is the inspection date minus
                                    // one month and then minus seven days. Example: an inspection
                                    // on the 20th of a month gives a bound of the 13th of the
                                    // previous month, so picking the 10th of that month shows the
                                    // warning.
                                    calendarYearInspectionDate.add(Calendar.MONTH, -1);
                                    calendarYearInspectionDate.add(Calendar.DATE, -7);

                                    // calendarSelectedTime keeps the picker's full time with no
                                    // fields zeroed, and a negative difference means the selection
                                    // lies before the bound.
                                    long times1 = calendarSelectedTime.getTimeInMillis() - calendarYearInspectionDate.getTimeInMillis();
                                    if (times1 < 0) {
                                        showInfoToast("您选择贴环保标时间比最新本年检时间提前1个月以上，请核实");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // The branch runs when the selection is today or earlier. When times
                            // is exactly 0, both this branch and the one above run. The bound is
                            // the stored inspection date plus one year.
                            if (times >= 0 && customer != null && customer.yearInspectionDate != null) {
                                //检查年检是否已过期
                                Calendar calendarSelectedTime = Calendar.getInstance();
                                calendarSelectedTime.setTime(date);
                                try {
                                    String yearInspectionDate = customer.yearInspectionDate;
                                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                                    java.util.Date date1 = sdf1.parse(yearInspectionDate);
                                    Calendar calendarYearInspectionDate = Calendar.getInstance();
                                    calendarYearInspectionDate.setTime(date1);
                                    // Example: an inspection on the 1st of a month in year Y gives
                                    // a bound of the same day in Y+1. A tag date after that bound
                                    // makes times1 negative and shows the warning.
                                    calendarYearInspectionDate.add(Calendar.YEAR, 1);
                                    long times1 = calendarYearInspectionDate.getTimeInMillis() - calendarSelectedTime.getTimeInMillis();
                                    if (times1 < 0) {
                                        showInfoToast("您选择贴年检时间比最新年检时间过期，请核实");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // A future tag date with no usable stored inspection date shows the
                            // update-inspection-first toast. "Usable" means non-null and at least
                            // 10 characters, the length of yyyy-MM-dd. With a usable date, the
                            // branch at the top handles the future case instead.
                            if (times < 0 && (customer == null || customer.yearInspectionDate == null || customer.yearInspectionDate.length() < 10)) {
                                showInfoToast("您选择的贴环保标时间未年检，请先更新本年检时间");
                            }
                        }
                    }
                });

                pwTime.showAtLocation(findViewById(R.id.ll_content), Gravity.BOTTOM, 0, 0);
            }
        });
    }

    /**
     * The insurance date picker covers the current year and the one before, up to today, and has
     * no follow-up checks. The insurance company field is just bound, with no filtering.
     */
    private void initVehicleInsuranceInfoView() {
        //商业保险信息 投保日期
        selectVehicleInsuranceTimeButton = (Button) findViewById(R.id.btn_selectVehicleInsuranceTime);
        selectVehicleInsuranceTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //插入一个日期选择框
                TimePopupWindow pwTime = new TimePopupWindow(EditCustomerInfoActivity.this, TimePopupWindow.Type.YEAR_MONTH_DAY);
                Calendar calendar = Calendar.getInstance();
                pwTime.setRange(calendar.get(Calendar.YEAR) - 1, calendar.get(Calendar.YEAR));
                pwTime.setMaxDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                String nowText = selectVehicleInsuranceTimeButton.getText().toString();
                if (StringUtils.isBlank(nowText)) {
                    pwTime.setTime(new Date());
                } else {
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        java.util.Date date = sdf.parse(nowText);
                        pwTime.setTime(date);
                    } catch (Exception e) {
                        pwTime.setTime(new Date());
                    }
                }

                pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String str = sdf.format(date);
                        selectVehicleInsuranceTimeButton.setText(str);
                    }
                });

                pwTime.showAtLocation(findViewById(R.id.ll_content), Gravity.BOTTOM, 0, 0);
            }
        });
        vehicleInsuranceCompanyEditText = (EditText) findViewById(R.id.edt_vehicleInsuranceCompany);
    }

    /**
     * The licence date can be any day from 1970 up to today. Blank or unparsable button text opens
     * the picker on now.
     */
    private void initSelectDrivingLicenseTimeView() {
        selectDrivingLicenseTimeButton = (Button) findViewById(R.id.btn_drivingLicenseTime);
        selectDrivingLicenseTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //插入一个日期选择框
                TimePopupWindow pwTime = new TimePopupWindow(EditCustomerInfoActivity.this, TimePopupWindow.Type.YEAR_MONTH_DAY);
                Calendar calendar = Calendar.getInstance();
                pwTime.setRange(1970, calendar.get(Calendar.YEAR));
                pwTime.setMaxDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                String nowText = selectDrivingLicenseTimeButton.getText().toString();
                if (StringUtils.isBlank(nowText)) {
                    pwTime.setTime(new Date());
                } else {
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        java.util.Date date = sdf.parse(nowText);
                        pwTime.setTime(date);
                    } catch (Exception e) {
                        pwTime.setTime(new Date());
                    }
                }

                pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String str = sdf.format(date);
                        selectDrivingLicenseTimeButton.setText(str);
                    }
                });

                pwTime.showAtLocation(findViewById(R.id.ll_content), Gravity.BOTTOM, 0, 0);
            }
        });
    }

    /**
     * The purchase time uses a YEAR_MONTH picker with no max date and covers the last twelve years
     * plus the current one.
     */
    private void initSelectCarBuyTimeView() {
        //购车信息 购置日期
        selectCarBuyTimeButton = (Button) findViewById(R.id.btn_carBuyTime);
        selectCarBuyTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //插入一个日期选择框
                TimePopupWindow pwTime = new TimePopupWindow(EditCustomerInfoActivity.this, TimePopupWindow.Type.YEAR_MONTH);
                Calendar calendar = Calendar.getInstance();
                pwTime.setRange(calendar.get(Calendar.YEAR) - 12, calendar.get(Calendar.YEAR));
                String nowText = selectCarBuyTimeButton.getText().toString();
                if (StringUtils.isBlank(nowText)) {
                    pwTime.setTime(new Date());
                } else {
                    try {
                        // Parsing "yyyy-MM" yields the first day of that month, and that is the
                        // day the picker opens on.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                        java.util.Date date = sdf.parse(nowText);
                        pwTime.setTime(date);
                    } catch (Exception e) {
                        pwTime.setTime(new Date());
                    }
                }

                pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                        String str = sdf.format(date);
                        selectCarBuyTimeButton.setText(str);
                    }
                });

                pwTime.showAtLocation(findViewById(R.id.ll_content), Gravity.BOTTOM, 0, 0);
            }
        });
    }

    private void initInputCarColorView() {
        //车辆颜色 输入框
        carColorEditText = (EditText) findViewById(R.id.edt_carColor);
    }

    /**
     * Birthdays may be picked from 1900 through today. Blank or unparsable text opens the picker
     * at a fixed default instant instead of today.
     */
    @SuppressLint("SimpleDateFormat")
    private void initSelectBirthdayView() {
        //司机生日 生日选择按钮
        selectBirthdayButton = (Button) findViewById(R.id.btn_selectBirthday);
        selectBirthdayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //插入一个日期选择框
                TimePopupWindow pwTime = new TimePopupWindow(EditCustomerInfoActivity.this, TimePopupWindow.Type.YEAR_MONTH_DAY);
                Calendar calendar = Calendar.getInstance();
                pwTime.setRange(1900, calendar.get(Calendar.YEAR));
                pwTime.setMaxDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                String nowText = selectBirthdayButton.getText().toString();
                if (StringUtils.isBlank(nowText)) {
                    pwTime.setTime(new Date(631126800000L));//默认定位到1990年1月1日前后
                } else {
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        java.util.Date date = sdf.parse(nowText);
                        pwTime.setTime(date);
                    } catch (Exception e) {
                        pwTime.setTime(new Date(631126800000L));//默认定位到1990年1月1日前后
                    }
                }

                pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String str = sdf.format(date);
                        selectBirthdayButton.setText(str);
                    }
                });

                pwTime.showAtLocation(findViewById(R.id.ll_content), Gravity.BOTTOM, 0, 0);
            }
        });
    }

    /**
     * Sets up the expand/collapse bar for the optional fields. There are two visual states:
     * collapsed, with a white background, the expand label and the expand icon, and expanded, with
     * a tinted background, the collapse label and the collapse icon. The click handler and the
     * initial setup each repeat the styling, so both copies must change together.
     */
    private void initHideView() {
        final Animation animShow = AnimationUtils.loadAnimation(this, R.anim.expand);
        final Animation animHide = AnimationUtils.loadAnimation(this, R.anim.collapse);

        hideView = (LinearLayout) findViewById(R.id.hide_view);

        hideButtonBackgroundView = findViewById(R.id.hide_button_background_view);
        hideButton = (Button) findViewById(R.id.hide_btn);
        // The listener sits on the background view rather than on hideButton, so the whole bar
        // area toggles the section.
        hideButtonBackgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hideView.getVisibility() == View.VISIBLE) {
                    hideView.setVisibility(View.GONE);
                    hideButtonBackgroundView.setBackgroundColor(getResources().getColor(android.R.color.white));
                    hideButton.setText("展开更多");
                    hideButton.setTextColor(getResources().getColor(R.color.app_text_color_666666));
                    hideButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.list_zhankai_icon), null);
                } else {
                    hideView.setVisibility(View.VISIBLE);
                    hideButtonBackgroundView.setBackgroundColor(getResources().getColor(R.color.background_color_fef7f1));
                    hideButton.setText("全部收起");
                    hideButton.setTextColor(getResources().getColor(R.color.app_text_color_fd8a19));
                    hideButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.list_shouqi_icon), null);
                }
            }
        });

        // New records start collapsed and existing records start expanded, so saved optional data
        // is visible right away.
        if (isNew()) {
            hideView.setVisibility(View.GONE);
            hideButtonBackgroundView.setBackgroundColor(getResources().getColor(android.R.color.white));
            hideButton.setText("展开更多");
            hideButton.setTextColor(getResources().getColor(R.color.app_text_color_666666));
            hideButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.list_zhankai_icon), null);

        } else {
            hideView.setVisibility(View.VISIBLE);
            hideButtonBackgroundView.setBackgroundColor(getResources().getColor(R.color.background_color_fef7f1));
            hideButton.setText("全部收起");
            hideButton.setTextColor(getResources().getColor(R.color.app_text_color_fd8a19));
            hideButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.list_shouqi_icon), null);

        }
    }

    /**
     * Binds the custom keyboard containers. Setting a click listener, even an empty one, makes
     * keyBoardIndexLayout clickable, so taps on gaps between keys are consumed there instead of
     * reaching the views underneath.
     */
    private void initKeyboardView() {
        keyBoardOutRelativeLayout = (RelativeLayout) findViewById(R.id.key_board_out_rl);
        keyBoardIndexLayout = (MyLLAddViewOnLayoutView) findViewById(R.id.key_board_index_layout);
        keyBoardIndexLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // The back key on the keyboard panel hides the Latin keyboard, which also clears focus
        // from the plate field.
        hideInputKeyboardImageButton = (ImageButton) findViewById(R.id.input_back);
        hideInputKeyboardImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLatinKeyboard();
            }
        });
    }

    //---保存所有数据按钮---//
    private void initSaveAllDataView() {
        // A tap is ignored while isLoadingQueryInfo is true. Otherwise check() must pass before
        // commit() runs.
        saveAllDataButton = (Button) findViewById(R.id.btn_save);
        saveAllDataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLoadingQueryInfo) {
                    return;
                }

                if (check()) {
                    commit();
                }
            }
        });
    }


    /**
     * The start-of-use time is a YEAR_MONTH picker covering the last twelve years, with no max
     * date. It is stored as "yyyy-MM" and parsed back the same way.
     */
    @SuppressLint("SimpleDateFormat")
    private void initSelectCarStartUseTimeView() {
        //投入使用时间选择按钮
        selectCarStartUseTimeButton = (Button) findViewById(R.id.btn_carStartUseTime);
        selectCarStartUseTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //插入一个日期选择框
                TimePopupWindow pwTime = new TimePopupWindow(EditCustomerInfoActivity.this, TimePopupWindow.Type.YEAR_MONTH);
                Calendar calendar = Calendar.getInstance();

                pwTime.setRange(calendar.get(Calendar.YEAR) - 12, calendar.get(Calendar.YEAR));
                String nowText = selectCarStartUseTimeButton.getText().toString();
                if (StringUtils.isBlank(nowText)) {
                    pwTime.setTime(new Date());
                } else {
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                        java.util.Date date = sdf.parse(nowText);
                        pwTime.setTime(date);
                    } catch (Exception e) {
                        pwTime.setTime(new Date());
                    }
                }

                pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                        String str = sdf.format(date);
                        selectCarStartUseTimeButton.setText(str);
                    }
                });

                pwTime.showAtLocation(findViewById(R.id.ll_content), Gravity.BOTTOM, 0, 0);
            }
        });
    }

    //行驶里程文本输入框初始化
    private void initInputMileageCountView() {
        //汽车行驶里程单位文字
        mileageCountUnitTextView = (TextView) findViewById(R.id.tv_mileageCountUnit);

        //行驶里程输入框
        mileageCountEditText = (EditText) findViewById(R.id.et_mileageCount);
        // The unit label follows the field: it is visible while any text is present and GONE when
        // the field is empty.
        mileageCountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //记录文本输入变化前的字符(暂时不需要)
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //记录文本输入变化的字符(暂时不需要)
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() > 0) {
                    mileageCountUnitTextView.setVisibility(View.VISIBLE);
                } else {
                    mileageCountUnitTextView.setVisibility(View.GONE);
                }
            }
        });
    }


    //选择车型的按钮初始化
    private void initSelectCarModelView() {
        //点击选择车型的按钮
        carModelNameButton = (Button) findViewById(R.id.btn_carModelName);
        // Opens the brand selector with the "type" extra set to "maintenance". The result comes
        // back in onActivityResult, which checks resultCode and the extras but not the request
        // code.
        carModelNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(EditCustomerInfoActivity.this, SelectCarBrandActivity.class).putExtra("type", "maintenance"), 199);
            }
        });

        // 点击选择轮胎型号按钮
        tireModelNameButton = (Button) findViewById(R.id.btn_tiremodelname);
        // Three cases: a known tire list opens the chooser; no engine id yet asks the user to pick
        // a model first; and an engine id with no tires reports that no tire specs exist for that
        // model.
        tireModelNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StringUtils.isEmpty(tires)) {
                    LogUtils.e("showChooseTiresDialog", "showChooseTiresDialog");

                    String myTire = tireModelNameButton.getText().toString();

                    // The current tire text is passed so the dialog can show it as the selection.
                    // An empty button passes null instead.
                    if (!StringUtils.isEmpty(myTire)) {
                        DialogUtils.showChooseTiresDialog(EditCustomerInfoActivity.this, tires, myTire, new ChooseOneSelectedCallBack() {
                            @Override
                            public void onSelected(int position, String str) {
                                tireModelNameButton.setText(str);
                            }
                        });
                    } else {
                        DialogUtils.showChooseTiresDialog(EditCustomerInfoActivity.this, tires, null, new ChooseOneSelectedCallBack() {
                            @Override
                            public void onSelected(int position, String str) {
                                tireModelNameButton.setText(str);
                            }
                        });
                    }
                } else if (StringUtils.isBlank(carEnginesId)) {
                    showErrorToast("请先选择车型，再选择轮胎");
                } else {
                    showErrorToast("该车型暂无可选轮胎规格信息");
                }
            }
        });
    }

    //输入姓名和电话的文本框初始化
    private void initNameAndPhoneEditTextView() {
        // The name field uses the same guard-and-shorten pattern with filtEnglishChinese. The
        // phone field below uses filterNumber.
        nameEditText = (EditText) findViewById(R.id.edt_name);
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (edtNameNotNeedToListen) {
                    edtNameNotNeedToListen = false;
                    return;
                }

                String originText = StringUtils.nullStrToEmpty(editable.toString().trim());
                String afterFilterText = StringUtils.nullStrToEmpty(FilterStrUtils.filtEnglishChinese(originText));

                LogUtils.e(originText + "|" + afterFilterText);

                if (originText.length() > afterFilterText.length()) {
                    edtNameNotNeedToListen = true;
                    nameEditText.setText(afterFilterText);
                    nameEditText.setSelection(afterFilterText.length());
                }
            }
        });
        phoneEditText = (EditText) findViewById(R.id.et_phone);
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Consumes the phone field's one-shot flag after its own rewrite.
                if (edtPhoneNotNeedToListen) {
                    edtPhoneNotNeedToListen = false;
                    return;
                }

                String originText = StringUtils.nullStrToEmpty(editable.toString().trim());
                String afterFilterText = StringUtils.nullStrToEmpty(FilterStrUtils.filterNumber(originText));

                LogUtils.e(originText + "|" + afterFilterText);

                // Example: if the digit filter drops one character from an eleven-character entry,
                // 11 > 10, so the field is rewritten to the ten remaining characters and the
                // cursor is put at index 10.
                if (originText.length() > afterFilterText.length()) {
                    edtPhoneNotNeedToListen = true;
                    phoneEditText.setText(afterFilterText);
                    phoneEditText.setSelection(afterFilterText.length());
                }
            }
        });
    }

    //车牌号自定义输入的初始化
    private void initSelectCarProvinceCityNumberView() {
        // The plate is entered in three parts: a one-character province button, a one-letter city
        // button and a five-character number field. Each part has its own keyboard and its own
        // watcher, and both buttons and the number field can trigger queryInfo once all three
        // parts are complete.
        selectProvinceBtn = (EasySettingButton) findViewById(R.id.select_province_btn);
        selectCityBtn = (EasySettingButton) findViewById(R.id.select_city_btn);
        carNumberEditText = (NullMenuEditText) findViewById(R.id.edt_carnumber);

        selectProvinceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Focus moves from the plate field to the toolbar. The plate field's focus
                // listener then hides the Latin keyboard before the province keyboard is shown.
                if (carNumberEditText != null) {
                    carNumberEditText.clearFocus();
                    getActionBarToolbar().requestFocus();
                }
                // 弹出省份汉字键盘
                KeyBoardUtils.provinceKeyboard(selectProvinceBtn, keyBoardIndexLayout, EditCustomerInfoActivity.this, EditCustomerInfoActivity.this);
                // The drawable state marks which plate part is being edited: province on, city
                // off.
                selectProvinceBtn.setDrawableSelected(true);
                selectCityBtn.setDrawableSelected(false);
            }
        });
        selectProvinceBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Losing focus hides the province keyboard and empties the shared key container.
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
            public void afterTextChanged(Editable editable) {

                // Consumes the flag set by updateCarNumberView, so loading a stored plate does not
                // start a query.
                if (selectProvinceBtnNotNeedToListen) {
                    selectProvinceBtnNotNeedToListen = false;
                    return;
                }

                // A plate counts as complete when the province has 1 character, the city 1 and the
                // number 5, which makes 7 in total. Example: "P" + "A" + "12345" queries
                // "PA12345". Any other state clears hasCarNumberAvailable, so an earlier "plate
                // exists" result cannot block check().
                if (editable.toString().length() == 1 && selectCityBtn.getText().toString().length() == 1 && carNumberEditText.getText().toString().length() == 5) {
                    queryInfo(selectProvinceBtn.getText().toString() + selectCityBtn.getText().toString() + carNumberEditText.getText().toString());
                } else {
                    hasCarNumberAvailable = false;
                }
            }
        });
        selectCityBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (carNumberEditText != null) {
                    carNumberEditText.clearFocus();
                    getActionBarToolbar().requestFocus();
                }

                // The city keyboard receives both buttons, and the highlight moves from province
                // to city.
                KeyBoardUtils.selectCarCityKeyboard(selectProvinceBtn, selectCityBtn, keyBoardIndexLayout, EditCustomerInfoActivity.this, EditCustomerInfoActivity.this);
                selectProvinceBtn.setDrawableSelected(false);
                selectCityBtn.setDrawableSelected(true);
            }
        });
        selectCityBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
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
            public void afterTextChanged(Editable editable) {

                // Consumes the flag set by updateCarNumberView for the city button.
                if (selectCityBtnNotNeedToListen) {
                    selectCityBtnNotNeedToListen = false;
                    return;
                }

                // The same completeness rule as the province watcher, evaluated after the city
                // letter changes.
                if (editable.toString().length() == 1 && selectProvinceBtn.getText().toString().length() == 1 && carNumberEditText.getText().toString().length() == 5) {
                    queryInfo(selectProvinceBtn.getText().toString() + selectCityBtn.getText().toString() + carNumberEditText.getText().toString());
                } else {
                    hasCarNumberAvailable = false;
                }
            }
        });
        // From API 23, returning false from onCreateActionMode cancels the insertion action mode,
        // so no paste or insert popup appears on the plate field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            carNumberEditText.setCustomInsertionActionModeCallback(new ActionMode.Callback() {
                @Override
                public boolean onPrepareActionMode(ActionMode paramAnonymousActionMode, Menu paramAnonymousMenu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode paramAnonymousActionMode, MenuItem paramAnonymousMenuItem) {
                    return false;
                }

                @Override
                public boolean onCreateActionMode(ActionMode paramAnonymousActionMode, Menu paramAnonymousMenu) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode paramAnonymousActionMode) {
                }
            });
        }
        KeyBoardUtils.setSoftInputMode(carNumberEditText, this);

        // Touching the number field opens the Latin keyboard and removes both part highlights.
        // Returning false lets the EditText still handle the touch, for example placing the cursor
        // and taking focus.
        carNumberEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                KeyBoardUtils.latinKeyboard(keyBoardIndexLayout, EditCustomerInfoActivity.this, EditCustomerInfoActivity.this);
                selectProvinceBtn.setDrawableSelected(false);
                selectCityBtn.setDrawableSelected(false);
                return false;
            }
        });
        carNumberEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Losing focus hides the Latin keyboard. The hide methods and the province and
                // city clicks rely on this by calling clearFocus.
                if (!hasFocus) {
                    hideLatinKeyboard();
                }
            }
        });
        carNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (edtcarnumberNotNeedToListen) {
                    edtcarnumberNotNeedToListen = false;
                    return;
                }

                // Reaching exactly five characters closes the keyboard and queries the full plate
                // if the province and city parts each hold one character.
                if (editable.toString().length() == 5) {
                    hideLatinKeyboard();
                    if (selectProvinceBtn.getText().toString().length() == 1 && selectCityBtn.getText().toString().length() == 1) {
                        queryInfo(selectProvinceBtn.getText().toString() + selectCityBtn.getText().toString() + editable.toString());
                    }
                } else {
                    // Below five characters, hasCarNumberAvailable is cleared only for a new
                    // record. While editing, a shorter number leaves the flag as it was.
                    if (isNew()) {
                        hasCarNumberAvailable = false;
                    }
                }
            }
        });

        // Together with the action-mode callback, this leaves the custom keyboard as the only way
        // to change the number.
        carNumberEditText.setLongClickable(false);
        carNumberEditText.setTextIsSelectable(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // closeInput() runs for every touch event, including down, move and up, before normal
        // dispatch continues.
        closeInput();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The result of isNew() is cached in the field here. initHideView and the plate watcher
        // call isNew() again themselves.
        isNew = isNew();
        if (isNew) {
            setToolbarTitle("新增客户");

            // A new record starts the location-based lookup that pre-fills the province and city
            // parts of the plate.
            startGetCarNumberDataFromLocation();
        } else {
            setToolbarTitle("编辑客户信息");
            // getIntentData must fill customer before updateViews reads it. If customer is still
            // null, updateViews falls back to the location lookup.
            getIntentData();
            updateViews(customer);
        }

        // The navigation arrow routes to onBackPressed, so it behaves the same as the system back
        // key.
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // All three of engineId, fullName and timeId must be present with RESULT_OK. carEnginesId
        // is taken from the "timeId" extra, and tires is read without a hasExtra check.
        if (resultCode == RESULT_OK && intent.hasExtra("engineId")&& intent.hasExtra("fullName")&& intent.hasExtra("timeId")) {
            LogUtils.e("onActivityResult", "有数据返回");
            carEnginesId = intent.getStringExtra("timeId");
            fullName = intent.getStringExtra("fullName");
            tires = intent.getStringExtra("tires");

            LogUtils.e("tires", "" + tires);

            // The tire choice is cleared when the model button was empty or shows a different
            // name. Example: changing from model "A" to "B" clears the tire, while picking "A"
            // again keeps it.
            if (StringUtils.isEmpty(carModelNameButton.getText().toString()) || (!carModelNameButton.getText().toString().equals(fullName))) {
                tireModelNameButton.setText("");
            }

            carModelNameButton.setText(fullName);

            if (customer != null) {
                // The stored name parts are blanked because the button now shows fullName
                // directly. These are the parts updateViews joins into the model label.
                customer.carSortFullName = "";
                customer.carEnginesStr = "";
                customer.carTimeStr = "";
            }

            // A tires value without ';' is taken as the only tire and filled in at once. Example:
            // "A;B" leaves the button as it is and the user picks from the dialog.
            if (!tires.contains(";")) {
                tireModelNameButton.setText(tires);
            }

        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Checks run in order and stop at the first failure, each showing its own toast: first the
     * known-duplicate plate flag, then the validity of the joined plate, then the email format.
     * The email is checked only when it is not blank.
     */
    private boolean check() {
        if (hasCarNumberAvailable) {
            showErrorToast("车牌号已存在，不能添加");
            return false;
        } else if (!FunctionUtils.isVaildCarNumber(this, selectProvinceBtn.getText().toString() + selectCityBtn.getText().toString() + carNumberEditText.getText().toString())) {
            showErrorToast("请输入正确的车牌号");
            return false;
        } else if (!StringUtils.isBlank(emailEditText.getText().toString()) && !StringUtils.isEmail(emailEditText.getText().toString())) {
            showErrorToast("请输入正确的E-mail邮箱地址");
            return false;
        }
        return true;
    }

    @Override
    protected HashMap<String, String> getInputDataHashMap() {
        // The store id from the logged-in user is sent only when it is at least 1. Any smaller
        // value becomes -1 and the "store" key is omitted.
        APPApplication app = (APPApplication) getApplication();
        long store = -1;
        if (app != null) {
            store = app.getAppLoginUserBean().getStoreId();
            if (store < 1) {
                store = -1;
            }
        }

        HashMap<String, String> params = new HashMap<>();
        if (store != -1) {
            params.put("store", "" + store);
            LogUtils.e("store", "" + store);
        }
        // customer is dereferenced with no null check, so it must already be set, for example by
        // writeInputDataToCustom, when this builds the parameters. Numeric ids are included only
        // when positive.
        if (customer.storeCustomerId > 0) {
            params.put("storeCustomerId", String.valueOf(customer.storeCustomerId));
            LogUtils.e("storeCustomerId", String.valueOf(customer.storeCustomerId));
        }
        // String fields are added whenever they are non-null. Since writeInputDataToCustom copies
        // widget text, empty fields arrive here as "" and are sent as empty values.
        if (customer.name != null) {
            params.put("name", customer.name);
            LogUtils.e("name", "" + customer.name);
        }
        if (customer.telephone != null) {
            params.put("telephone", customer.telephone);
            LogUtils.e("telephone", "" + customer.telephone);
        }
        if (customer.carEnginesId > 0) {
            params.put("carEnginesId", "" + customer.carEnginesId);
            LogUtils.e("carEnginesId", "" + customer.carEnginesId);
        }
        if (customer.carNumber != null) {
            params.put("carNumber", "" + customer.carNumber);
            LogUtils.e("carNumber", "" + customer.carNumber);
        }
        if (customer.cartTire != null) { //轮胎规格
            params.put("cartTire", customer.cartTire);
            LogUtils.e("cartTire", "" + customer.cartTire);
        }
        // drivingRange is the one key that is always sent: null becomes "0". An empty mileage
        // field therefore reaches this map as "0".
        if (customer.drivingRange != null) {
            params.put("drivingRange", String.valueOf(customer.drivingRange));
            LogUtils.e("drivingRange", "" + customer.drivingRange);
        } else {
            params.put("drivingRange", "0");
            LogUtils.e("drivingRange", "0");
        }

        if (customer.roadTime != null) {
            params.put("roadTime", "" + customer.roadTime);
            LogUtils.e("roadTime", "" + customer.roadTime);
        }
        if (customer.birthday != null) {
            params.put("birthday", customer.birthday);
            LogUtils.e("birthday", "" + customer.birthday);
        }
        if (customer.carColor != null) {
            params.put("carColor", customer.carColor);
            LogUtils.e("carColor", "" + customer.carColor);
        }
        if (customer.buyTime != null) {
            params.put("buyTime", customer.buyTime);
            LogUtils.e("buyTime", "" + customer.buyTime);
        }
        if (customer.drivingLicenceTime != null) {
            params.put("drivingLicenceTime", customer.drivingLicenceTime);
            LogUtils.e("drivingLicenceTime", "" + customer.drivingLicenceTime);
        }
        if (customer.insuranceDate != null) {
            params.put("insuranceDate", customer.insuranceDate);
            LogUtils.e("insuranceDate", "" + customer.insuranceDate);
        }
        if (customer.insuranceCompany != null) {
            params.put("insuranceCompany", customer.insuranceCompany);
            LogUtils.e("insuranceCompany", "" + customer.insuranceCompany);
        }
        if (customer.yearInspectionDate != null) {
            params.put("yearInspectionDate", customer.yearInspectionDate);
            LogUtils.e("yearInspectionDate", "" + customer.yearInspectionDate);
        }
        if (customer.environmentDate != null) {
            params.put("environmentDate", customer.environmentDate);
            LogUtils.e("environmentDate", "" + customer.environmentDate);
        }
        if (customer.email != null) {
            params.put("email", customer.email);
            LogUtils.e("email", "" + customer.email);
        }
        if (customer.idCard != null) {
            params.put("idCard", customer.idCard);
            LogUtils.e("idCard", "" + customer.idCard);
        }
        if (customer.address != null) {
            params.put("address", customer.address);
            LogUtils.e("address", "" + customer.address);
        }
        if (customer.company != null) {
            params.put("company", customer.company);
            LogUtils.e("company", "" + customer.company);
        }

        return params;
    }

    @Override
    protected void writeInputDataToCustom() {
        // A customer is created when none exists, which is the case for a new record. Every field
        // is then overwritten from the widgets, so values that have no widget stay as they were.
        if (customer == null) {
            customer = new Customer();
        }

        customer.name = nameEditText.getText().toString();//姓名
        customer.telephone = phoneEditText.getText().toString();//电话号码
        customer.carSortFullName = carModelNameButton.getText().toString();//车型 大类

        // Only the five-character number part is upper-cased. Example: province "P", city "A" and
        // number "ab123" give "PAab123" → "PAAB123".
        customer.carNumber = selectProvinceBtn.getText().toString() + selectCityBtn.getText().toString() + carNumberEditText.getText().toString().toUpperCase();//车牌号

        // carEnginesId is non-null only after a model was chosen in onActivityResult, which stores
        // the "timeId" extra in it. When it is null, the customer keeps its previous engine id.
        if (carEnginesId != null) {
            customer.carEnginesId = Integer.parseInt(carEnginesId);//车型 发动机截面信息
        }

        customer.cartTire = tireModelNameButton.getText().toString();// 轮胎规格

        try {
            // Empty or non-numeric mileage such as "" or "12a" throws NumberFormatException and
            // leaves drivingRange null, which getInputDataHashMap then sends as "0".
            customer.drivingRange = Integer.parseInt(mileageCountEditText.getText().toString());//汽车行驶里程数
        } catch (NumberFormatException e) {
            customer.drivingRange = null;
        }

        customer.roadTime = selectCarStartUseTimeButton.getText().toString();//投入使用时间
        customer.birthday = selectBirthdayButton.getText().toString();//生日
        customer.carColor = carColorEditText.getText().toString();//车辆颜色
        customer.buyTime = selectCarBuyTimeButton.getText().toString();//购置日期
        customer.drivingLicenceTime = selectDrivingLicenseTimeButton.getText().toString();//领证日期
        customer.insuranceDate = selectVehicleInsuranceTimeButton.getText().toString();//车辆保险日期
        customer.insuranceCompany = vehicleInsuranceCompanyEditText.getText().toString();//车辆保险公司
        customer.yearInspectionDate = selectAnnualInspectionTimeButton.getText().toString();//本年检时间
        customer.environmentDate = selectEnvironmentTagTimeButton.getText().toString();//贴环保标时间
        customer.email = emailEditText.getText().toString();//email
        customer.idCard = idNumberEditText.getText().toString();//身份证
        customer.address = addressEditText.getText().toString();//家庭地址
        customer.company = companyNameEditText.getText().toString();//公司名称
    }

    //更新界面数据
    @Override
    public void updateViews(Customer customer) {
        // A null customer fills no widgets and only starts the location lookup. Otherwise the
        // plate is set first through updateCarNumberView, whose flags stop the plate watchers from
        // querying. The other setText calls do fire their fields' filters.
        if (customer != null) {
            updateCarNumberView(customer.carNumber);

            nameEditText.setText(StringUtils.nullStrToEmpty(customer.name));
            phoneEditText.setText(StringUtils.nullStrToEmpty(customer.telephone));

            String carName = StringUtils.nullStrToEmpty(customer.carSortFullName);
            // The model label joins the non-blank parts with single spaces. Example: full name
            // "M", engine "E" and time "T" give "M E T", and a blank engine gives "M T".
            if (!StringUtils.isBlank(customer.carEnginesStr)) {
                carName = carName + " " + customer.carEnginesStr;
            }
            if (!StringUtils.isBlank(customer.carTimeStr)) {
                carName = carName + " " + customer.carTimeStr;
            }

            carModelNameButton.setText(carName);

            // An empty tires value keeps any list already held, for example one set by
            // onActivityResult.
            if (!StringUtils.isEmpty(customer.tires)) {
                tires = customer.tires;
            }

            // A mileage of null or 0 shows an empty field, which also hides the unit label. Saving
            // then turns that empty field back into "0".
            mileageCountEditText.setText((customer.drivingRange == null) ? "" : ((customer.drivingRange == 0) ? "" : StringUtils.nullStrToEmpty(customer.drivingRange)));

            selectCarStartUseTimeButton.setText(StringUtils.nullStrToEmpty(customer.roadTime));

            tireModelNameButton.setText(StringUtils.nullStrToEmpty(customer.cartTire));
            selectBirthdayButton.setText(StringUtils.nullStrToEmpty(customer.birthday));
            carColorEditText.setText(StringUtils.nullStrToEmpty(customer.carColor));
            selectCarBuyTimeButton.setText(StringUtils.nullStrToEmpty(customer.buyTime));
            selectDrivingLicenseTimeButton.setText(StringUtils.nullStrToEmpty(customer.drivingLicenceTime));
            selectVehicleInsuranceTimeButton.setText(StringUtils.nullStrToEmpty(customer.insuranceDate));
            vehicleInsuranceCompanyEditText.setText(StringUtils.nullStrToEmpty(customer.insuranceCompany));
            selectAnnualInspectionTimeButton.setText(StringUtils.nullStrToEmpty(customer.yearInspectionDate));
            selectEnvironmentTagTimeButton.setText(StringUtils.nullStrToEmpty(customer.environmentDate));
            emailEditText.setText(StringUtils.nullStrToEmpty(customer.email));
            idNumberEditText.setText(StringUtils.nullStrToEmpty(customer.idCard));
            addressEditText.setText(StringUtils.nullStrToEmpty(customer.address));
            companyNameEditText.setText(StringUtils.nullStrToEmpty(customer.company));
        } else {
            LogUtils.e("用户数据为空", "updateViews()");
            startGetCarNumberDataFromLocation();
        }
    }

    @Override
    protected void writeGettedCarNumberDataToPage(final String[] result) {
        // The location result fills the province from result[0] and the city from result[1], but
        // only when at least one of the three plate parts is empty, so a complete plate is never
        // overwritten. No suppression flag is set, so these setText calls run the plate watchers.
        if (!(selectProvinceBtn.getText().toString().length() > 0 && selectCityBtn.getText().toString().length() > 0 && carNumberEditText.getText().toString().length() > 0)) {
            selectProvinceBtn.setText(StringUtils.nullStrToEmpty(result[0]));
            selectCityBtn.setText(StringUtils.nullStrToEmpty(result[1]));
        }
    }

    //更新车牌区域视图数据
    public void updateCarNumberView(String car_number) {
        // All three flags are raised before the setText calls, so loading a stored plate does not
        // run queryInfo or clear hasCarNumberAvailable.
        selectProvinceBtnNotNeedToListen = true;
        selectCityBtnNotNeedToListen = true;
        edtcarnumberNotNeedToListen = true;

        if (car_number != null) {
            // A valid plate is split by position: the first character goes to the province, the
            // second to the city and the rest to the number field. Example: "PA12345" → "P", "A",
            // "12345".
            if (FunctionUtils.isVaildCarNumber(this, car_number)) {
                selectProvinceBtn.setText(car_number.substring(0, 1));
                selectCityBtn.setText(car_number.substring(1, 2));
                carNumberEditText.setText(car_number.substring(2));
            } else {
                // An invalid or missing plate starts the location lookup and clears all three
                // parts. The lookup result can then fill province and city, because
                // writeGettedCarNumberDataToPage writes only when a part is empty.
                startGetCarNumberDataFromLocation();
                selectProvinceBtn.setText("");
                selectCityBtn.setText("");
                carNumberEditText.setText("");
            }
        } else {
            startGetCarNumberDataFromLocation();
            selectProvinceBtn.setText("");
            selectCityBtn.setText("");
            carNumberEditText.setText("");
        }
    }

    //隐藏汉字键盘
    @Override
    public void hideProvinceKeyboard() {
        // The three hide methods share the same steps: drop focus from the plate field to the
        // toolbar, clear a highlight, empty the key container and hide the panel. This one clears
        // only the province highlight.
        if (carNumberEditText != null) {
            carNumberEditText.clearFocus();
            getActionBarToolbar().requestFocus();
        }
        selectProvinceBtn.setDrawableSelected(false);
        keyBoardIndexLayout.removeAllViews();
        keyBoardOutRelativeLayout.setVisibility(View.GONE);
    }

    //隐藏城市字母键盘
    @Override
    public void hideCityKeyboard() {
        // Same steps as hideProvinceKeyboard, but only the city highlight is cleared.
        if (carNumberEditText != null) {
            carNumberEditText.clearFocus();
            getActionBarToolbar().requestFocus();
        }
        selectCityBtn.setDrawableSelected(false);
        keyBoardIndexLayout.removeAllViews();
        keyBoardOutRelativeLayout.setVisibility(View.GONE);
    }


    //隐藏字母数字删除键盘
    @Override
    public void hideLatinKeyboard() {
        // Clears both part highlights, since the Latin keyboard is used when neither the province
        // nor the city is being edited.
        if (carNumberEditText != null) {
            carNumberEditText.clearFocus();
            getActionBarToolbar().requestFocus();
        }
        selectProvinceBtn.setDrawableSelected(false);
        selectCityBtn.setDrawableSelected(false);
        keyBoardIndexLayout.removeAllViews();
        keyBoardOutRelativeLayout.setVisibility(View.GONE);
    }

    @Override
    public void nextCityKeyboard() {
        // Closing the province keyboard first empties the shared container before the city keys
        // are placed into it, and the city button is then highlighted.
        hideProvinceKeyboard();
        KeyBoardUtils.selectCarCityKeyboard(selectProvinceBtn, selectCityBtn, keyBoardIndexLayout, this, this);
        selectCityBtn.setDrawableSelected(true);
    }

    @Override
    public void nextLatinKeyBoard() {
        // Both hide calls leave the container empty. The Latin keyboard then opens only while the
        // number has fewer than five characters; a complete number leaves the keyboard closed.
        hideProvinceKeyboard();
        hideCityKeyboard();
        //不是5位填字母键盘
        if (carNumberEditText.getText().toString().length() < 5) {
            carNumberEditText.setFocusable(true);
            carNumberEditText.setFocusableInTouchMode(true);
            // Focus and a cursor at the end of the text are needed because addText and backSpace
            // work at getSelectionStart.
            carNumberEditText.requestFocus();

            carNumberEditText.setSelection(carNumberEditText.getText().length());

            KeyBoardUtils.latinKeyboard(keyBoardIndexLayout, this, this);
        }
    }

    @Override
    public void showKeyboard() {
        // Only the outer panel is shown. The keys themselves are placed into keyBoardIndexLayout
        // by KeyBoardUtils.
        keyBoardOutRelativeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void addText(String str) {
        // Text is inserted at the cursor only while fewer than five characters are present. The
        // insert fires the field's watcher, so the fifth character closes the keyboard and starts
        // the query. Example: "1234" plus "5" gives "12345", which triggers queryInfo.
        if (carNumberEditText.getText().toString().length() < 5) {
            int index = carNumberEditText.getSelectionStart();
            Editable editable = carNumberEditText.getText();
            editable.insert(index, str);
        }
    }

    @Override
    public void backSpace() {

        // An empty field, or a cursor at index 0, deletes nothing. Otherwise the character before
        // the cursor is removed. Example: cursor 3 in "12345" gives "1245".
        if (carNumberEditText.getText().toString().length() == 0){
            return;
        }
        int index = carNumberEditText.getSelectionStart();
        if (index != 0) {
            Editable editable = carNumberEditText.getText();
            editable.delete(index - 1, index);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // closeInput() runs, and returning false lets the touched view still handle the event.
        closeInput();
        return false;
    }

    @Override
    public synchronized void startGetCarNumberDataFromLocation() {
        // Without fine location, fine and coarse location are requested with code 204. A rationale
        // dialog is shown when AndPermission asks for one. The superclass lookup below is started
        // right away in every case.
        if (!AndPermission.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {

            AndPermission.with(this).requestCode(204)
                    .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(EditCustomerInfoActivity.this);
                            builder.setMessage("主人，需要位置权限以获取当前城市的车牌首字母信息，请点击弹窗中的允许按钮，拒绝后将导致部分功能无法正常使用");
                            builder.setTitle("权限提示");
                            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            final AlertDialog dialog = builder.create();
                            dialog.show();
                            // The positive button is fetched after show(), because AlertDialog
                            // buttons exist only once the dialog is shown. Its listener replaces
                            // the builder's empty one so that confirming resumes the permission
                            // request and then dismisses the dialog.
                            Button nbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                            nbutton.setTextColor(getResources().getColor(R.color.colorDialogAccent));
                            nbutton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    rationale.resume();
                                    dialog.dismiss();
                                }
                            });
                        }
                    }).send();
        }

        super.startGetCarNumberDataFromLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are handed to AndPermission, which calls onSucceed or onFailed. Success for code
        // 204 calls the superclass lookup directly, bypassing this class's permission check.
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, List<String> grantPermissions) {
                if (requestCode == 204) {
                    EditCustomerInfoActivity.super.startGetCarNumberDataFromLocation();
                }
            }

            @Override
            public void onFailed(int requestCode, List<String> deniedPermissions) {
                // 权限被永久拒绝时，引导用户到系统设置页面手动授权
                if (requestCode == 204) {
                    // Only permissions that are denied for good lead to the settings dialog. Other
                    // denials are ignored here.
                    if (AndPermission.hasAlwaysDeniedPermission(EditCustomerInfoActivity.this, deniedPermissions)) {
                        AndPermission.defaultSettingDialog(EditCustomerInfoActivity.this, requestCode)
                                .setTitle("权限申请失败")
                                .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                                .setPositiveButton("去设置").show();
                    }
                }
            }
        });
    }

    /**
     * The phone-keyboard text callbacks of KeyBoardInterface have empty bodies, so this screen's
     * plate keyboard is driven only through addText and backSpace.
     */
    @Override
    public void addPhoneText(@NotNull String str) {

    }

    @Override
    public void phoneBackSpace() {

    }
}
