/*
 * Builds the form for creating or editing one customer and that customer's car. It relies on
 * EditCustomerInfoController for the inherited state used here: customer, tires, carEnginesId,
 * fullName, hasCarNumberAvailable, isLoadingQueryInfo and queryInfo. initView sets up the fields:
 * text watchers that strip rejected characters, date pickers that check the chosen day, and an
 * on-screen plate keyboard. The plate is split into a one-character province button, a
 * one-character city button and a field for the rest, and queryInfo receives the joined plate once
 * all parts are long enough. onPostCreate starts a location-based plate prefix lookup for a new
 * customer, or fills the form from the passed Customer. Saving runs check and then commit, and the
 * overrides writeInputDataToCustom and getInputDataHashMap turn the form into the customer object
 * and request parameters.
 */
package com.jalnetro.market.view.helper.custom.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.drarotra.pickerview.TimePopupWindow;
import com.yanzhenjie.permission.Permission;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.common.holders.KeyBoardInterface;
import com.jalnetro.market.common.utils.DialogUtils;
import com.jalnetro.market.common.utils.FilterStrUtils;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.KeyBoardUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.PermissionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.EasySettingButton;
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.common.views.NullMenuEditText;
import com.jalnetro.market.view.helper.custom.bean.Customer;
import com.jalnetro.market.view.helper.custom.controller.EditCustomerInfoController;
import com.jalnetro.market.view.helper.maintenance.bean.MaintenanceModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

/**
 * Routed as "customer_info_edit" with a boolean isNew parameter. It acts as its own
 * KeyBoardInterface, handed to the KeyBoardUtils helpers as `this`, so plate key presses come back
 * here through addText, backSpace, showKeyboard, the hide methods and the next-keyboard methods.
 */
@SuppressLint("SimpleDateFormat")
@Router(value = "customer_info_edit", booleanParams = "isNew")
public class EditCustomerInfoActivity extends EditCustomerInfoController implements View.OnTouchListener, KeyBoardInterface {

    private EditText nameEditText;
    /**
     * Each NotNeedToListen flag is raised just before the code calls setText on its own field,
     * because setText fires afterTextChanged at once. The next callback sees the flag, lowers it
     * and returns, so the watcher does not filter its own output again.
     */
    private boolean edtNameNotNeedToListen;

    private EditText phoneEditText;
    private boolean edtPhoneNotNeedToListen;

    private Button carModelNameButton;

    private Button selectBirthdayButton;
    private EditText carColorEditText;
    private Button selectCarBuyTimeButton;
    private Button selectDrivingLicenseTimeButton;
    private Button selectVehicleInsuranceTimeButton;
    private Button selectAnnualInspectionTimeButton;
    private Button selectEnvironmentTagTimeButton;
    private EditText emailEditText;
    private boolean edtEmailNotNeedToListen;

    private EditText idNumberEditText;

    private EditText addressEditText;
    private boolean edtAddressNotNeedToListen;
    private EditText companyNameEditText;
    private boolean edtCompanyNameNotNeedToListen;
    private TextView mileageCountUnitTextView;
    private EditText mileageCountEditText;
    private Button selectCarStartUseTimeButton;
    private Button tireModelNameButton;

    private EditText vehicleInsuranceCompanyEditText;

    private Button saveAllDataButton;

    private LinearLayout hideView;

    private View hideButtonBackgroundView;

    private Button hideButton;

    private EasySettingButton selectProvinceBtn;

    /**
     * Holds the plate after the province and city characters. addText stops inserting at 6
     * characters, and reaching exactly 6 hides the custom keyboard.
     */
    private NullMenuEditText carNumberEditText;

    private RelativeLayout keyBoardOutRelativeLayout;

    /**
     * Container the KeyBoardUtils helpers fill with key views. Every hide method empties it with
     * removeAllViews before hiding its parent layout.
     */
    private MyLLAddViewOnLayoutView keyBoardIndexLayout;
    private EasySettingButton selectCityBtn;
    /**
     * Raised only by updateCarNumberView, so that loading a stored plate into the buttons does not
     * start a plate lookup.
     */
    private boolean selectProvinceBtnNotNeedToListen;
    private boolean selectCityBtnNotNeedToListen;
    private ImageButton hideInputKeyboardImageButton;
    private boolean edtcarnumberNotNeedToListen;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_customerinfo);
    }

    /**
     * Order matters in one place: the car start-use picker is set up before selectCarBuyTimeButton
     * is assigned, which is why its listener checks that button for null. The plate listeners
     * refer to keyboard views that initKeyboardView assigns later, but they only run on user input
     * after setup has finished.
     */
    @Override protected void initView() {
        super.initView();
        disableSwipeRefresh();
        initSelectCarProvinceCityNumberView();
        initNameAndPhoneEditTextView();
        initSelectCarModelView();
        initInputMileageCountView();
        initSelectCarStartUseTimeView();
        initHideView();

        initSelectBirthdayView();
        initInputCarColorView();
        initSelectCarBuyTimeView();
        initSelectDrivingLicenseTimeView();
        initVehicleInsuranceInfoView();
        initSelectCarInspectionAndEnvironmentTagTime();

        initCustomPrivateInfoView();
        initKeyboardView();
        initSaveAllDataView();
    }

    private void initCustomPrivateInfoView() {
        emailEditText = (EditText) findViewById(R.id.edt_email);
        // The email field keeps only what FilterStrUtils.filterEmailAddress returns; the address
        // and company fields below follow the same watcher pattern with FilterStrUtils.filter.
        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                // Consumes the one callback caused by the setText below, and lowers the flag so
                // the next real edit is filtered again.
                if (edtEmailNotNeedToListen) {
                    edtEmailNotNeedToListen = false;
                    return;
                }
                // Both strings are trimmed before they are compared. Surrounding spaces alone
                // therefore never count as a change, and the text is rewritten only when the
                // filter removed characters.
                String enterText = StringUtils.nullStrToEmpty(s.toString().trim());
                String replacedEnterText =
                        StringUtils.nullStrToEmpty(FilterStrUtils.filterEmailAddress(enterText));
                LogUtils.e(enterText + "|" + replacedEnterText);
                // A strictly shorter result means the filter removed something, for example "a
                // b@x" becoming "ab@x". The field is then replaced and the cursor is moved to the
                // end, because setText would otherwise leave it at the start.
                if (enterText.length() > replacedEnterText.length()) {
                    // 发生的修改
                    edtEmailNotNeedToListen = true;
                    emailEditText.setText(replacedEnterText);
                    emailEditText.setSelection(replacedEnterText.length());
                }
            }
        });

        // The ID number field has no watcher, so writeInputDataToCustom reads its text as typed.
        idNumberEditText = (EditText) findViewById(R.id.edt_idNo);

        addressEditText = (EditText) findViewById(R.id.edt_address);
        // Same strip-and-rewrite pattern as the email field, using FilterStrUtils.filter and its
        // own skip flag.
        addressEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                if (edtAddressNotNeedToListen) {
                    edtAddressNotNeedToListen = false;
                    return;
                }
                String enterText = StringUtils.nullStrToEmpty(s.toString().trim());
                String replacedEnterText =
                        StringUtils.nullStrToEmpty(FilterStrUtils.filter(enterText));
                LogUtils.e(enterText + "|" + replacedEnterText);
                if (enterText.length() > replacedEnterText.length()) {
                    // 发生的修改
                    edtAddressNotNeedToListen = true;
                    addressEditText.setText(replacedEnterText);
                    addressEditText.setSelection(replacedEnterText.length());
                }
            }
        });

        companyNameEditText = (EditText) findViewById(R.id.edt_companyName);
        // Same strip-and-rewrite pattern as the address field, guarded by
        // edtCompanyNameNotNeedToListen.
        companyNameEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                if (edtCompanyNameNotNeedToListen) {
                    edtCompanyNameNotNeedToListen = false;
                    return;
                }
                String enterText = StringUtils.nullStrToEmpty(s.toString().trim());
                String replacedEnterText =
                        StringUtils.nullStrToEmpty(FilterStrUtils.filter(enterText));
                LogUtils.e(enterText + "|" + replacedEnterText);
                if (enterText.length() > replacedEnterText.length()) {
                    // 发生的修改
                    edtCompanyNameNotNeedToListen = true;
                    companyNameEditText.setText(replacedEnterText);
                    companyNameEditText.setSelection(replacedEnterText.length());
                }
            }
        });
    }

    private void initSelectCarInspectionAndEnvironmentTagTime() {
        selectAnnualInspectionTimeButton = (Button) findViewById(R.id.btn_selectAnnualInspectionTime);
        selectEnvironmentTagTimeButton = (Button) findViewById(R.id.btn_selectEnvironmentTagTime);
        // The annual inspection picker covers the current year and the two years before it, and
        // cannot go past today. It opens on the date already shown on the button, or on today when
        // the button is blank or its text does not parse as yyyy-MM-dd.
        selectAnnualInspectionTimeButton.setOnClickListener(v -> {
            // 年月日
            TimePopupWindow timePopupWindow = new TimePopupWindow(
                    EditCustomerInfoActivity.this, TimePopupWindow.Type.YEAR_MONTH_DAY);
            Calendar calendar = Calendar.getInstance();
            timePopupWindow.setRange(calendar.get(Calendar.YEAR) - 2, calendar.get(Calendar.YEAR));
            // 设置最大时间为今天
            timePopupWindow.setMaxDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            // The button text is written with the same yyyy-MM-dd pattern that is parsed here, so
            // opening the picker again preselects the saved day.
            String text = selectAnnualInspectionTimeButton.getText().toString();
            if (StringUtils.isBlank(text)) {
                timePopupWindow.setTime(new Date());
            } else {
                try {
                    timePopupWindow.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(text));
                } catch (Exception e) {
                    timePopupWindow.setTime(new Date());
                }
            }
            timePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                @Override public void onTimeSelect(Date date) {
                    LogUtils.e(date.getYear() + "|" + date.getMonth() + "|" + date.getDate());
                    // A date that fails MaintenanceModel.checkDataWithDay gets the "not later than
                    // today" toast. Otherwise the year difference from today decides whether the
                    // date is accepted.
                    if (MaintenanceModel.checkDataWithDay(date)) {
                        Calendar selectedCalendar = Calendar.getInstance();
                        selectedCalendar.setTime(date);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        // A year difference of 0 or 1 is always accepted. Two years back is
                        // accepted only when the month is later than the current month, or the
                        // month matches and the day is later. With today in month 5, day 10, a
                        // date two years back in month 5, day 11 passes, and day 10 fails.
                        if (calendar.get(Calendar.YEAR)
                                - selectedCalendar.get(Calendar.YEAR) == 0) {
                            selectAnnualInspectionTimeButton.setText(
                                    simpleDateFormat.format(date));
                            // When the environment tag date is still empty, it is given the same
                            // day, so one pick fills both related fields.
                            if (StringUtils.isEmpty(
                                    selectEnvironmentTagTimeButton.getText().toString())) {
                                // 没有数据
                                selectEnvironmentTagTimeButton.setText(
                                        simpleDateFormat.format(date));
                            }

                        } else if (calendar.get(Calendar.YEAR)
                                - selectedCalendar.get(Calendar.YEAR) == 1) {
                            selectAnnualInspectionTimeButton.setText(
                                    simpleDateFormat.format(date));
                            if (StringUtils.isEmpty(
                                    selectEnvironmentTagTimeButton.getText().toString())) {
                                // 没有数据
                                selectEnvironmentTagTimeButton.setText(
                                        simpleDateFormat.format(date));
                            }
                        } else if (selectedCalendar.get(Calendar.MONTH) > calendar.get(
                                Calendar.MONTH)) {
                            selectAnnualInspectionTimeButton.setText(
                                    simpleDateFormat.format(date));
                            if (StringUtils.isEmpty(
                                    selectEnvironmentTagTimeButton.getText().toString())) {
                                // 没有数据
                                selectEnvironmentTagTimeButton.setText(
                                        simpleDateFormat.format(date));
                            }
                        } else if (selectedCalendar.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                                && selectedCalendar.get(Calendar.DAY_OF_MONTH)
                                > calendar.get(Calendar.DAY_OF_MONTH)) {
                            selectAnnualInspectionTimeButton.setText(
                                    simpleDateFormat.format(date));
                            if (StringUtils.isEmpty(
                                    selectEnvironmentTagTimeButton.getText().toString())) {
                                // 没有数据
                                selectEnvironmentTagTimeButton.setText(
                                        simpleDateFormat.format(date));
                            }
                        } else {
                            // Reached for dates two or more years back that are not after today's
                            // month and day.
                            showErrorToast("入保时间需大于前年的今天");
                        }
                    } else {
                        showErrorToast("入保时间不能晚于今天");
                    }
                }
            });
            timePopupWindow.showAtLocation(findViewById(R.id.ll_content), Gravity.BOTTOM, 0, 0);
        });

        selectEnvironmentTagTimeButton.setOnClickListener(v -> {
            // 年月日
            TimePopupWindow timePopupWindow = new TimePopupWindow(
                    EditCustomerInfoActivity.this, TimePopupWindow.Type.YEAR_MONTH_DAY);
            Calendar calendar = Calendar.getInstance();
            // The environment tag picker covers six years back and, like the other day pickers,
            // stops at today. It is seeded from the button text or from today.
            timePopupWindow.setRange(calendar.get(Calendar.YEAR) - 6, calendar.get(Calendar.YEAR));
            // 设置最大时间为今天
            timePopupWindow.setMaxDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            String text = selectEnvironmentTagTimeButton.getText().toString();
            if (StringUtils.isBlank(text)) {
                timePopupWindow.setTime(new Date());
            } else {
                try {
                    timePopupWindow.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(text));
                } catch (Exception e) {
                    timePopupWindow.setTime(new Date());
                }
            }
            timePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                @Override public void onTimeSelect(Date date) {
                    LogUtils.e(date.getYear() + "|" + date.getMonth() + "|" + date.getDate());
                    if (MaintenanceModel.checkDataWithDay(date)) {
                        Calendar selectedCalendar = Calendar.getInstance();
                        selectedCalendar.setTime(date);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        if (calendar.get(Calendar.YEAR)
                                - selectedCalendar.get(Calendar.YEAR) >= 0
                                || calendar.get(Calendar.YEAR)
                                - selectedCalendar.get(Calendar.YEAR) <= 5) {
                            // Mirrors the annual inspection picker: the chosen day is copied into
                            // the inspection button only while that button is empty.
                            selectEnvironmentTagTimeButton.setText(
                                    simpleDateFormat.format(date));
                            if (StringUtils.isEmpty(
                                    selectAnnualInspectionTimeButton.getText().toString())) {
                                // 没有数据
                                selectAnnualInspectionTimeButton.setText(
                                        simpleDateFormat.format(date));
                            }

                        } else if (selectedCalendar.get(Calendar.MONTH) > calendar.get(
                                Calendar.MONTH)) {
                            selectEnvironmentTagTimeButton.setText(
                                    simpleDateFormat.format(date));
                            if (StringUtils.isEmpty(
                                    selectAnnualInspectionTimeButton.getText().toString())) {
                                // 没有数据
                                selectAnnualInspectionTimeButton.setText(
                                        simpleDateFormat.format(date));
                            }
                        } else if (selectedCalendar.get(Calendar.DAY_OF_MONTH)
                                > calendar.get(Calendar.DAY_OF_MONTH)) {
                            selectEnvironmentTagTimeButton.setText(
                                    simpleDateFormat.format(date));
                            if (StringUtils.isEmpty(
                                    selectAnnualInspectionTimeButton.getText().toString())) {
                                // 没有数据
                                selectAnnualInspectionTimeButton.setText(
                                        simpleDateFormat.format(date));
                            }
                        } else {
                            showErrorToast("入保时间需大于前年的今天");
                        }
                    } else {
                        showErrorToast("入保时间不能晚于今天");
                    }
                }
            });
            timePopupWindow.showAtLocation(findViewById(R.id.ll_content), Gravity.BOTTOM, 0, 0);
        });
    }

    private void initVehicleInsuranceInfoView() {
        selectVehicleInsuranceTimeButton = (Button) findViewById(R.id.btn_selectVehicleInsuranceTime);
        selectVehicleInsuranceTimeButton.setOnClickListener(v -> {
            // 年月日
            TimePopupWindow timePopupWindow = new TimePopupWindow(
                    EditCustomerInfoActivity.this, TimePopupWindow.Type.YEAR_MONTH_DAY);
            Calendar calendar = Calendar.getInstance();
            // The insurance date picker covers last year and this year, and stops at today.
            timePopupWindow.setRange(calendar.get(Calendar.YEAR) - 1, calendar.get(Calendar.YEAR));
            // 设置最大时间为今天
            timePopupWindow.setMaxDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            String text = selectVehicleInsuranceTimeButton.getText().toString();
            if (StringUtils.isBlank(text)) {
                timePopupWindow.setTime(new Date());
            } else {
                try {
                    timePopupWindow.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(text));
                } catch (Exception e) {
                    timePopupWindow.setTime(new Date());
                }
            }
            timePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                @Override public void onTimeSelect(Date date) {
                    LogUtils.e(date.getYear() + "|" + date.getMonth() + "|" + date.getDate());
                    if (MaintenanceModel.checkDataWithDay(date)) {
                        Calendar selectedCalendar = Calendar.getInstance();
                        selectedCalendar.setTime(date);
                        // Any day this year passes the year check. A day last year passes only
                        // when it falls after today's month and day, for example month 8 when
                        // today is in month 5, or the same month with a later day. So the accepted
                        // window is the past year up to today.
                        if (selectedCalendar.get(Calendar.YEAR)
                                == calendar.get(Calendar.YEAR)) {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            selectVehicleInsuranceTimeButton.setText(
                                    simpleDateFormat.format(date));
                        } else if (selectedCalendar.get(Calendar.MONTH)
                                > calendar.get(Calendar.MONTH)) {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            selectVehicleInsuranceTimeButton.setText(
                                    simpleDateFormat.format(date));
                        } else if (selectedCalendar.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                                && selectedCalendar.get(Calendar.DAY_OF_MONTH)
                                > calendar.get(Calendar.DAY_OF_MONTH)) {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            selectVehicleInsuranceTimeButton.setText(
                                    simpleDateFormat.format(date));
                        } else {
                            // Shown for last-year dates on or before today's month and day.
                            showErrorToast("入保时间需大于去年的今天");
                        }
                    } else {
                        showErrorToast("入保时间不能晚于今天");
                    }
                }
            });
            timePopupWindow.showAtLocation(findViewById(R.id.ll_content), Gravity.BOTTOM, 0, 0);
        });
        // The insurance company field is plain text with no filtering.
        vehicleInsuranceCompanyEditText = (EditText) findViewById(R.id.edt_vehicleInsuranceCompany);
    }

    private void initSelectDrivingLicenseTimeView() {
        selectDrivingLicenseTimeButton = (Button) findViewById(R.id.btn_drivingLicenseTime);
        selectDrivingLicenseTimeButton.setOnClickListener(v -> {
            // 年月日
            TimePopupWindow timePopupWindow = new TimePopupWindow(
                    EditCustomerInfoActivity.this, TimePopupWindow.Type.YEAR_MONTH_DAY);
            Calendar calendar = Calendar.getInstance();
            // The driving licence picker spans from 1970 to the current year and is limited to
            // today. The only check is MaintenanceModel.checkDataWithDay, with no lower bound
            // beyond the picker's range.
            timePopupWindow.setRange(1970, calendar.get(Calendar.YEAR));
            timePopupWindow.setMaxDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            String text = selectDrivingLicenseTimeButton.getText().toString();
            if (StringUtils.isBlank(text)) {
                timePopupWindow.setTime(new Date());
            } else {
                try {
                    timePopupWindow.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(text));
                } catch (Exception e) {
                    timePopupWindow.setTime(new Date());
                }
            }
            timePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                @Override public void onTimeSelect(Date date) {
                    LogUtils.e(date.getYear() + "|" + date.getMonth() + "|" + date.getDate());
                    if (MaintenanceModel.checkDataWithDay(date)) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        selectDrivingLicenseTimeButton.setText(simpleDateFormat.format(date));
                    } else {
                        showErrorToast("驾照换领时间不能晚于今天");
                    }
                }
            });
            timePopupWindow.showAtLocation(findViewById(R.id.ll_content), Gravity.BOTTOM, 0, 0);
        });
    }

    private void initSelectCarBuyTimeView() {
        selectCarBuyTimeButton = (Button) findViewById(R.id.btn_carBuyTime);
        // Month-only picker covering the last 12 years. No max date is set here, so dates later
        // than today are caught only by MaintenanceModel.checkDataWithMonth in the callback.
        selectCarBuyTimeButton.setOnClickListener(v -> {
            // 年月
            TimePopupWindow timePopupWindow = new TimePopupWindow(EditCustomerInfoActivity.this,
                    TimePopupWindow.Type.YEAR_MONTH);
            Calendar calendar = Calendar.getInstance();
            timePopupWindow.setRange(calendar.get(Calendar.YEAR) - 12, calendar.get(Calendar.YEAR));
            String text = selectCarBuyTimeButton.getText().toString();
            if (StringUtils.isBlank(text)) {
                timePopupWindow.setTime(new Date());
            } else {
                try {
                    // The button shows yyyy-MM, so the same pattern is parsed here. Any parse
                    // failure falls back to the current month.
                    timePopupWindow.setTime(new SimpleDateFormat("yyyy-MM").parse(text));
                } catch (Exception e) {
                    timePopupWindow.setTime(new Date());
                }
            }
            timePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                @Override public void onTimeSelect(Date date) {
                    LogUtils.e(date.getYear() + "|" + date.getMonth() + "|" + date);
                    if (MaintenanceModel.checkDataWithMonth(date)) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
                        selectCarBuyTimeButton.setText(simpleDateFormat.format(date));
                    } else {
                        showErrorToast("购买时间不能晚于今天");
                    }
                }
            });
            timePopupWindow.showAtLocation(findViewById(R.id.ll_content), Gravity.BOTTOM, 0, 0);
        });
    }

    private void initInputCarColorView() {
        carColorEditText = (EditText) findViewById(R.id.edt_carColor);
    }

    @SuppressLint("SimpleDateFormat") private void initSelectBirthdayView() {
        selectBirthdayButton = (Button) findViewById(R.id.btn_selectBirthday);
        // The birthday picker spans from 1900 to today and is capped at today. An empty button, or
        // text that does not parse, opens the picker on a fixed instant instead of today.
        selectBirthdayButton.setOnClickListener(v -> {
            // 年月日
            TimePopupWindow timePopupWindow = new TimePopupWindow(
                    EditCustomerInfoActivity.this, TimePopupWindow.Type.YEAR_MONTH_DAY);
            Calendar calendar = Calendar.getInstance();
            timePopupWindow.setRange(1900, calendar.get(Calendar.YEAR));
            // 设置最大时间为今天
            timePopupWindow.setMaxDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            String text = selectBirthdayButton.getText().toString();
            if (StringUtils.isBlank(text)) {
                timePopupWindow.setTime(new Date(631126800000L));
            } else {
                try {
                    timePopupWindow.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(text));
                } catch (Exception e) {
                    timePopupWindow.setTime(new Date(631126800000L));
                }
            }
            timePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                @Override public void onTimeSelect(Date date) {
                    LogUtils.e(date.getYear() + "|" + date.getMonth() + "|" + date.getDate());
                    if (MaintenanceModel.checkDataWithDay(date)) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        selectBirthdayButton.setText(simpleDateFormat.format(date));
                    } else {
                        showErrorToast("生日不能晚于今天");
                    }
                }
            });
            timePopupWindow.showAtLocation(findViewById(R.id.ll_content), Gravity.BOTTOM, 0, 0);
        });
    }

    private void initHideView() {
        // The hide panel has two looks: collapsed (white background, grey text, expand icon) and
        // expanded (tinted background, orange text, collapse icon). Clicking the background view
        // switches between them based on the panel's current visibility.
        AnimationUtils.loadAnimation(this, R.anim.expand);
        AnimationUtils.loadAnimation(this, R.anim.collapse);
        // 开关
        hideView = (LinearLayout) findViewById(R.id.hide_view);
        hideButtonBackgroundView = findViewById(R.id.hide_button_background_view);
        hideButton = (Button) findViewById(R.id.hide_btn);
        hideButtonBackgroundView.setOnClickListener(v -> {
            if (hideView.getVisibility() == View.VISIBLE) {
                hideView.setVisibility(View.GONE);
                hideButtonBackgroundView.setBackgroundColor(
                        getResources().getColor(android.R.color.white));
                hideButton.setText("展开更多");
                hideButton.setTextColor(
                        getResources().getColor(R.color.app_text_color_666666));
                hideButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.list_zhankai_icon), null);
            } else {
                hideView.setVisibility(View.VISIBLE);
                hideButtonBackgroundView.setBackgroundColor(
                        getResources().getColor(R.color.background_color_fef7f1));
                hideButton.setText("全部收起");
                hideButton.setTextColor(
                        getResources().getColor(R.color.app_text_color_fd8a19));
                hideButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.list_shouqi_icon), null);
            }
        });
        // The initial look depends on the mode: a new customer starts collapsed with the optional
        // fields hidden, and an edit starts expanded so the saved details are visible.
        if (isNew()) {
            hideView.setVisibility(View.GONE);
            hideButtonBackgroundView.setBackgroundColor(
                    getResources().getColor(android.R.color.white));
            hideButton.setText("展开更多");
            hideButton.setTextColor(getResources().getColor(R.color.app_text_color_666666));
            hideButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.drawable.list_zhankai_icon), null);
        } else {
            hideView.setVisibility(View.VISIBLE);
            hideButtonBackgroundView.setBackgroundColor(
                    getResources().getColor(R.color.background_color_fef7f1));
            hideButton.setText("全部收起");
            hideButton.setTextColor(getResources().getColor(R.color.app_text_color_fd8a19));
            hideButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.drawable.list_shouqi_icon), null);
        }
    }

    private void initKeyboardView() {
        keyBoardOutRelativeLayout = (RelativeLayout) findViewById(R.id.key_board_out_rl);
        keyBoardIndexLayout = (MyLLAddViewOnLayoutView) findViewById(R.id.key_board_index_layout);
        // The empty listener makes the key area clickable, so taps on the keyboard itself are used
        // up there and do not fall through to views behind it.
        keyBoardIndexLayout.setOnClickListener(v -> {

        });
        hideInputKeyboardImageButton = (ImageButton) findViewById(R.id.input_back);
        // The back key on the keyboard hides it the same way losing focus on the plate does.
        hideInputKeyboardImageButton.setOnClickListener(v -> hideLatinKeyboard());
    }

    private void initSaveAllDataView() {
        saveAllDataButton = (Button) findViewById(R.id.btn_save);
        saveAllDataButton.setOnClickListener(v -> {
            // Save is ignored while a plate lookup is running, so the duplicate-plate flag cannot
            // be read before the lookup has finished.
            if (isLoadingQueryInfo) {
                return;
            }
            // check reports its own error toast and returns false; commit runs only when all of
            // its rules pass.
            if (check()) {
                commit();
            }
        });
    }

    @SuppressLint("SimpleDateFormat") private void initSelectCarStartUseTimeView() {
        selectCarStartUseTimeButton = (Button) findViewById(R.id.btn_carStartUseTime);
        // Month-only picker for the date the car started being driven. Same 12-year range, parse
        // pattern and month check as the car buy picker.
        selectCarStartUseTimeButton.setOnClickListener(v -> {
            // 年月
            TimePopupWindow timePopupWindow = new TimePopupWindow(EditCustomerInfoActivity.this,
                    TimePopupWindow.Type.YEAR_MONTH);
            Calendar calendar = Calendar.getInstance();
            timePopupWindow.setRange(calendar.get(Calendar.YEAR) - 12, calendar.get(Calendar.YEAR));
            String text = selectCarStartUseTimeButton.getText().toString();
            if (StringUtils.isBlank(text)) {
                timePopupWindow.setTime(new Date());
            } else {
                try {
                    timePopupWindow.setTime(new SimpleDateFormat("yyyy-MM").parse(text));
                } catch (Exception e) {
                    timePopupWindow.setTime(new Date());
                }
            }
            timePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                @Override public void onTimeSelect(Date date) {
                    LogUtils.e(date.getYear() + "|" + date.getMonth() + "|" + date);
                    if (MaintenanceModel.checkDataWithMonth(date)) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
                        selectCarStartUseTimeButton.setText(simpleDateFormat.format(date));
                        // An empty car buy date is filled with the same month, so one pick fills
                        // both. The null check covers this method running before
                        // initSelectCarBuyTimeView has assigned the button.
                        if (selectCarBuyTimeButton != null && StringUtils.isEmpty(
                                selectCarBuyTimeButton.getText().toString())) {
                            selectCarBuyTimeButton.setText(simpleDateFormat.format(date));
                        }
                    } else {
                        showErrorToast("上路时间不能晚于今天");
                    }
                }
            });
            timePopupWindow.showAtLocation(findViewById(R.id.ll_content), Gravity.BOTTOM, 0, 0);
        });
    }

    private void initInputMileageCountView() {
        mileageCountUnitTextView = (TextView) findViewById(R.id.tv_mileageCountUnit);
        mileageCountEditText = (EditText) findViewById(R.id.et_mileageCount);
        mileageCountEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                // The unit label appears only while the field holds at least one character. When
                // updateViews writes "" for a zero or missing mileage, the label disappears.
                if (s.toString().length() > 0) {
                    mileageCountUnitTextView.setVisibility(View.VISIBLE);
                } else {
                    mileageCountUnitTextView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initSelectCarModelView() {
        carModelNameButton = (Button) findViewById(R.id.btn_carModelName);
        // Opens the car brand selection route for a result. Request code 199 is the one
        // onActivityResult matches to read the chosen model back.
        carModelNameButton.setOnClickListener(v -> Routers.openForResult(
                EditCustomerInfoActivity.this,
                RouterUtils.getSelectCarBrandRouterPath("maintenance"),
                199));
        tireModelNameButton = (Button) findViewById(R.id.btn_tiremodelname);
        tireModelNameButton.setOnClickListener(v -> {
            // tires is set by onActivityResult or updateViews. When it holds values, the tire
            // dialog opens with the current tire preselected, or with null when the button is
            // empty.
            if (!StringUtils.isEmpty(tires)) {
                LogUtils.e("showChooseTiresDialog", "showChooseTiresDialog");
                String tirename = tireModelNameButton.getText().toString();
                DialogUtils.showChooseTiresDialog(EditCustomerInfoActivity.this, tires,
                        StringUtils.isEmpty(tirename) ? null : tirename,
                        new DialogUtils.TireChooseCompleteListener() {
                            @Override public void complete(String tire) {
                                tireModelNameButton.setText(tire);
                            }
                        });
            } else {
                // With no tire list, the toast depends on carEnginesId. If it is blank, no model
                // has been chosen yet. Otherwise the chosen model simply has no tire specs.
                if (StringUtils.isBlank(carEnginesId)) {
                    showErrorToast("请先选择车型，再选择轮胎");
                } else {
                    showErrorToast("该车型暂无可选轮胎规格信息");
                }
            }
        });
    }

    private void initNameAndPhoneEditTextView() {
        nameEditText = (EditText) findViewById(R.id.edt_name);
        // The name keeps only what FilterStrUtils.filtEnglishChinese returns. It uses the same
        // trim, compare-length and rewrite-with-flag steps as the email watcher.
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                if (edtNameNotNeedToListen) {
                    edtNameNotNeedToListen = false;
                    return;
                }
                String enterText = StringUtils.nullStrToEmpty(s.toString().trim());
                String replacedEnterText = StringUtils.nullStrToEmpty(
                        FilterStrUtils.filtEnglishChinese(enterText));
                LogUtils.e(enterText + "|" + replacedEnterText);
                if (enterText.length() > replacedEnterText.length()) {
                    // 发生的修改
                    edtNameNotNeedToListen = true;
                    nameEditText.setText(replacedEnterText);
                    nameEditText.setSelection(replacedEnterText.length());
                }
            }
        });
        phoneEditText = (EditText) findViewById(R.id.et_phone);
        // The phone keeps only what FilterStrUtils.filterNumber returns. A paste that includes
        // rejected characters is cut down to the kept ones, with the cursor at the end.
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                if (edtPhoneNotNeedToListen) {
                    edtPhoneNotNeedToListen = false;
                    return;
                }
                String enterText = StringUtils.nullStrToEmpty(s.toString().trim());
                String replacedEnterText = StringUtils.nullStrToEmpty(
                        FilterStrUtils.filterNumber(enterText));
                LogUtils.e(enterText + "|" + replacedEnterText);
                if (enterText.length() > replacedEnterText.length()) {
                    // 发生的修改
                    edtPhoneNotNeedToListen = true;
                    phoneEditText.setText(replacedEnterText);
                    phoneEditText.setSelection(replacedEnterText.length());
                }
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility") private void initSelectCarProvinceCityNumberView() {
        selectProvinceBtn = (EasySettingButton) findViewById(R.id.select_province_btn);
        selectCityBtn = (EasySettingButton) findViewById(R.id.select_city_btn);
        carNumberEditText = (NullMenuEditText) findViewById(R.id.edt_carnumber);
        // Focus is moved off the plate field to the toolbar first. That makes the plate field's
        // focus listener call hideLatinKeyboard before the province keyboard is built into the
        // shared container, so the number keys and province keys never mix.
        selectProvinceBtn.setOnClickListener(v -> {
            if (carNumberEditText != null) {
                carNumberEditText.clearFocus();
                getActionBarToolbar().requestFocus();
            }
            KeyBoardUtils.provinceKeyboard(selectProvinceBtn, keyBoardIndexLayout,
                    EditCustomerInfoActivity.this, EditCustomerInfoActivity.this);
            selectProvinceBtn.setDrawableSelected(true);
            selectCityBtn.setDrawableSelected(false);
        });
        // When the province button loses focus, the keyboard container is emptied and hidden.
        selectProvinceBtn.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                hideProvinceKeyboard();
            }
        });
        selectProvinceBtn.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                if (selectProvinceBtnNotNeedToListen) {
                    selectProvinceBtnNotNeedToListen = false;
                    return;
                }
                // A lookup runs only when the province and city each hold exactly one character
                // and the number has at least 5. For example, "A" + "B" + "12345" sends "AB12345"
                // to queryInfo.
                if (s.toString().length() == 1 && selectCityBtn.getText()
                        .toString()
                        .length() == 1 && carNumberEditText.getText()
                        .toString()
                        .length() >= 5) {
                    queryInfo(selectProvinceBtn.getText()
                            .toString() + selectCityBtn.getText()
                            .toString() + carNumberEditText.getText()
                            .toString());
                } else {
                    // When the plate is incomplete, the duplicate flag is lowered, so an earlier
                    // "already exists" result cannot block saving a different, unfinished plate.
                    hasCarNumberAvailable = false;
                }
            }
        });
        // Mirror of the province click, but it opens the city keyboard and marks only the city
        // button as selected.
        selectCityBtn.setOnClickListener(v -> {
            if (carNumberEditText != null) {
                carNumberEditText.clearFocus();
                getActionBarToolbar().requestFocus();
            }
            KeyBoardUtils.selectCarCityKeyboard(selectProvinceBtn, selectCityBtn, keyBoardIndexLayout,
                    EditCustomerInfoActivity.this, EditCustomerInfoActivity.this);
            selectProvinceBtn.setDrawableSelected(false);
            selectCityBtn.setDrawableSelected(true);
        });
        selectCityBtn.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                hideCityKeyboard();
            }
        });
        selectCityBtn.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                if (selectCityBtnNotNeedToListen) {
                    selectCityBtnNotNeedToListen = false;
                    return;
                }
                // Same completeness rule as the province watcher, triggered from the city side so
                // a change to either button can start the lookup.
                if (s.toString().length() == 1 && selectProvinceBtn.getText()
                        .toString()
                        .length() == 1 && carNumberEditText.getText()
                        .toString()
                        .length() >= 5) {
                    queryInfo(selectProvinceBtn.getText()
                            .toString() + selectCityBtn.getText()
                            .toString() + carNumberEditText.getText()
                            .toString());
                } else {
                    hasCarNumberAvailable = false;
                }
            }
        });
        // 车牌输入框不显示插入操作菜单
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Returning false from onCreateActionMode stops the insertion menu (paste and similar)
            // from appearing. Together with the long-click and selection settings at the end, text
            // reaches the plate only through the custom keys.
            carNumberEditText.setCustomInsertionActionModeCallback(new ActionMode.Callback() {
                @Override public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override public void onDestroyActionMode(ActionMode mode) {

                }
            });
        }
        KeyBoardUtils.setSoftInputMode(carNumberEditText, this);
        // Each touch rebuilds the latin keyboard and clears both button highlights. Returning
        // false lets the EditText still handle the touch, so focus and cursor placement keep
        // working.
        carNumberEditText.setOnTouchListener((v, event) -> {
            KeyBoardUtils.latinWithSpecialStringKeyboard(keyBoardIndexLayout, EditCustomerInfoActivity.this,
                    EditCustomerInfoActivity.this);
            selectProvinceBtn.setDrawableSelected(false);
            selectCityBtn.setDrawableSelected(false);
            return false;
        });
        // Losing focus hides the keyboard. The province and city clicks use this by moving focus
        // to the toolbar.
        carNumberEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                hideLatinKeyboard();
            }
        });
        carNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                if (edtcarnumberNotNeedToListen) {
                    edtcarnumberNotNeedToListen = false;
                    return;
                }
                // The full plate is only queried when the number part has at least 5 characters
                // and both prefix buttons hold one character each. Shorter input in new-customer
                // mode lowers the duplicate flag.
                if (s.toString().length() >= 5) {
                    if (selectProvinceBtn.getText().toString().length() == 1
                            && selectCityBtn.getText().toString().length() == 1) {
                        queryInfo(selectProvinceBtn.getText()
                                .toString() + selectCityBtn.getText()
                                .toString() + s.toString());
                    }
                } else if (isNew()) {
                    hasCarNumberAvailable = false;
                }
                // Six characters is the most addText allows, so reaching it closes the keyboard
                // automatically.
                if (s.toString().length() == 6) {
                    hideLatinKeyboard();
                }
            }
        });
        // Turning off long-click and text selection removes the remaining ways to open the copy
        // and paste menus on the plate.
        carNumberEditText.setLongClickable(false);
        carNumberEditText.setTextIsSelectable(false);
    }

    /**
     * 用来设置点击空白处后隐藏软键盘、
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // closeInput runs for every touch on the screen, fields included, before normal dispatch.
        // Passing on super's result means views still get the event.
        closeInput();
        return super.dispatchTouchEvent(ev);
    }

    @Override protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The router parameter is cached in isNew before the branch, so later controller code can
        // read the mode without calling isNew() again.
        isNew = isNew();
        if (isNew) {
            setToolbarTitle("新增客户");
            // A new customer has no stored plate, so the province and city are pre-filled from the
            // device location once permission is granted.
            startGetCarNumberDataFromLocation();
        } else {
            setToolbarTitle("编辑客户信息");
            // getIntentData has to run before updateViews, because updateViews reads the customer
            // it loads. If customer is still null, updateViews falls back to the location lookup.
            getIntentData();
            updateViews(customer);
        }
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        // The toolbar back arrow behaves like the system back button.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    /**
     * Copies a Customer into the views. The plate goes first through updateCarNumberView, whose
     * skip flags stop the plate from starting a duplicate lookup against the customer's own
     * record.
     */
    @Override public void updateViews(Customer customer) {
        if (customer != null) {
            updateCarNumberView(customer.carNumber);
            nameEditText.setText(StringUtils.nullStrToEmpty(customer.name));
            phoneEditText.setText(StringUtils.nullStrToEmpty(customer.telephone));
            // The model label joins the full name with the engine and year strings, each separated
            // by a space and only when present. For example "X" + "1.6L" + "2018" gives "X 1.6L
            // 2018".
            String carModel = StringUtils.nullStrToEmpty(customer.carSortFullName);

            if (!StringUtils.isBlank(customer.carEnginesStr)) {
                carModel = carModel + " " + customer.carEnginesStr;
            }
            if (!StringUtils.isBlank(customer.carTimeStr)) {
                carModel = carModel + " " + customer.carTimeStr;
            }
            carModelNameButton.setText(carModel);
            // An empty tire list from the record leaves any list already set by onActivityResult
            // in place.
            if (!StringUtils.isEmpty(customer.tires)) {
                tires = customer.tires;
            }
            // A mileage that is missing or 0 shows as blank, not as "0". On save,
            // writeInputDataToCustom turns blank back into null, and getInputDataHashMap sends it
            // as "0".
            mileageCountEditText.setText(
                    customer.drivingRange == null ? "" : customer.drivingRange == 0 ? "" :
                            StringUtils.nullStrToEmpty(customer.drivingRange));
            selectCarStartUseTimeButton.setText(StringUtils.nullStrToEmpty(customer.roadTime));
            tireModelNameButton.setText(StringUtils.nullStrToEmpty(customer.cartTire));
            selectBirthdayButton.setText(StringUtils.nullStrToEmpty(customer.birthday));
            carColorEditText.setText(StringUtils.nullStrToEmpty(customer.carColor));
            selectCarBuyTimeButton.setText(StringUtils.nullStrToEmpty(customer.buyTime));
            selectDrivingLicenseTimeButton.setText(
                    StringUtils.nullStrToEmpty(customer.drivingLicenceTime));
            selectVehicleInsuranceTimeButton.setText(
                    StringUtils.nullStrToEmpty(customer.insuranceDate));
            vehicleInsuranceCompanyEditText.setText(
                    StringUtils.nullStrToEmpty(customer.insuranceCompany));
            selectAnnualInspectionTimeButton.setText(
                    StringUtils.nullStrToEmpty(customer.yearInspectionDate));
            selectEnvironmentTagTimeButton.setText(
                    StringUtils.nullStrToEmpty(customer.environmentDate));
            emailEditText.setText(StringUtils.nullStrToEmpty(customer.email));
            idNumberEditText.setText(StringUtils.nullStrToEmpty(customer.idCard));
            addressEditText.setText(StringUtils.nullStrToEmpty(customer.address));
            companyNameEditText.setText(StringUtils.nullStrToEmpty(customer.company));
        } else {
            LogUtils.e("用户数据为空", "updateViews()");
            // With no customer to show, the plate prefix falls back to the location lookup, as it
            // does for a new customer.
            startGetCarNumberDataFromLocation();
        }
    }

    /**
     * Handles only the result of the car model picker opened with request code 199. Other results
     * go straight to super.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 199
                && resultCode == Activity.RESULT_OK) {
            // All three extras must be present. Note that carEnginesId takes the "timeId" extra,
            // while "engineId" is only checked for presence.
            if (data.hasExtra("engineId")
                    && data.hasExtra("fullName")
                    && data.hasExtra("timeId")) {
                LogUtils.e("onActivityResult", "有数据返回");
                carEnginesId =
                        data.getStringExtra("timeId");
                fullName =
                        data.getStringExtra("fullName");
                tires = data.getStringExtra("tires");
                LogUtils.e("tires", "" + tires);
                // The tire choice is cleared when the button was empty or the model changed,
                // because tires chosen for another model would no longer match.
                if (StringUtils.isEmpty(
                        carModelNameButton.getText().toString()) || !carModelNameButton.getText()
                        .toString()
                        .equals(fullName)) {
                    tireModelNameButton.setText("");
                }
                carModelNameButton.setText(fullName);
                // The stored name parts are blanked so a later updateViews does not add the old
                // engine and year strings to the new model name.
                if (customer != null) {
                    customer.carSortFullName = "";
                    customer.carEnginesStr = "";
                    customer.carTimeStr = "";
                }
                // A list without ';' holds a single spec and is placed on the button directly. A
                // list with several values is left for the tire dialog.
                if (!tires.contains(";")) {
                    tireModelNameButton.setText(tires);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checks the rules in order and stops at the first failure with its own toast: a plate
     * reported as already existing, then plate format through FunctionUtils.isVaildCarNumber on
     * the joined three parts, then email format, but only when an email was entered.
     */
    private boolean check() {
        if (hasCarNumberAvailable) {
            showErrorToast("车牌号已存在，不能添加");
            return false;
        }
        if (!FunctionUtils.isVaildCarNumber(EditCustomerInfoActivity.this,
                selectProvinceBtn.getText().toString() + selectCityBtn.getText().toString()
                        + carNumberEditText.getText().toString())) {
            showErrorToast("请输入正确的车牌号");
            return false;
        }
        if (!StringUtils.isBlank(emailEditText.getText().toString()) && !StringUtils.isEmail(
                emailEditText.getText().toString())) {
            showErrorToast("请输入正确的E-mail邮箱地址");
            return false;
        }
        return true;
    }

    /**
     * Turns the customer into request parameters. customer must already be non-null here, because
     * it is read without a check. Absent values are left out, except drivingRange, which always
     * has a value.
     */
    @Override protected HashMap<String, String> getInputDataHashMap() {
        APPApplication appApplication = (APPApplication) this.getApplication();
        long storeId = -1;
        if (appApplication != null) {
            // A store id below 1 counts as missing and is stored as -1, so the "store" key is left
            // out instead of sending 0 or a negative id.
            storeId = appApplication.getAppLoginUserBean().getStoreId();
            if (storeId < 1) {
                storeId = -1;
            }
        }
        HashMap<String, String> hashMap = new HashMap<>();
        if (storeId != -1) {
            hashMap.put("store", storeId + "");
            LogUtils.e("store", storeId + "");
        }
        // Numeric ids are sent only when positive. A new customer with storeCustomerId 0 is
        // therefore sent without that key.
        if (customer.storeCustomerId > 0) {
            hashMap.put("storeCustomerId", String.valueOf(customer.storeCustomerId));
            LogUtils.e("storeCustomerId", String.valueOf(customer.storeCustomerId) + "");
        }
        if (customer.name != null) {
            hashMap.put("name", customer.name);
            LogUtils.e("name", customer.name + "");
        }
        if (customer.telephone != null) {
            hashMap.put("telephone", customer.telephone);
            LogUtils.e("telephone", customer.telephone + "");
        }
        if (customer.carEnginesId > 0) {
            hashMap.put("carEnginesId", customer.carEnginesId + "");
            LogUtils.e("carEnginesId", customer.carEnginesId + "");
        }
        if (customer.carNumber != null) {
            hashMap.put("carNumber", customer.carNumber + "");
            LogUtils.e("carNumber", customer.carNumber + "");
        }
        if (customer.cartTire != null) {
            hashMap.put("cartTire", customer.cartTire);
            LogUtils.e("cartTire", customer.cartTire + "");
        }
        // A null mileage is sent as "0", so the server gets a number even when the field was blank
        // or not numeric.
        if (customer.drivingRange != null) {
            hashMap.put("drivingRange", String.valueOf(customer.drivingRange));
            LogUtils.e("drivingRange", customer.drivingRange + "");
        } else {
            hashMap.put("drivingRange", "0");
            LogUtils.e("drivingRange", 0 + "");
        }
        if (customer.roadTime != null) {
            hashMap.put("roadTime", customer.roadTime + "");
            LogUtils.e("roadTime", customer.roadTime + "");
        }
        if (customer.birthday != null) {
            hashMap.put("birthday", customer.birthday);
            LogUtils.e("birthday", customer.birthday + "");
        }
        if (customer.carColor != null) {
            hashMap.put("carColor", customer.carColor);
            LogUtils.e("carColor", customer.carColor + "");
        }
        if (customer.buyTime != null) {
            hashMap.put("buyTime", customer.buyTime);
            LogUtils.e("buyTime", customer.buyTime + "");
        }
        if (customer.drivingLicenceTime != null) {
            hashMap.put("drivingLicenceTime", customer.drivingLicenceTime);
            LogUtils.e("drivingLicenceTime", customer.drivingLicenceTime + "");
        }
        if (customer.insuranceDate != null) {
            hashMap.put("insuranceDate", customer.insuranceDate);
            LogUtils.e("insuranceDate", customer.insuranceDate + "");
        }
        if (customer.insuranceCompany != null) {
            hashMap.put("insuranceCompany", customer.insuranceCompany);
            LogUtils.e("insuranceCompany", customer.insuranceCompany + "");
        }
        if (customer.yearInspectionDate != null) {
            hashMap.put("yearInspectionDate", customer.yearInspectionDate);
            LogUtils.e("yearInspectionDate", customer.yearInspectionDate + "");
        }
        if (customer.environmentDate != null) {
            hashMap.put("environmentDate", customer.environmentDate);
            LogUtils.e("environmentDate", customer.environmentDate + "");
        }
        if (customer.email != null) {
            hashMap.put("email", customer.email);
            LogUtils.e("email", customer.email + "");
        }
        if (customer.idCard != null) {
            hashMap.put("idCard", customer.idCard);
            LogUtils.e("idCard", customer.idCard + "");
        }
        if (customer.address != null) {
            hashMap.put("address", customer.address);
            LogUtils.e("address", customer.address + "");
        }
        if (customer.company != null) {
            hashMap.put("company", customer.company);
            LogUtils.e("company", customer.company + "");
        }
        return hashMap;
    }

    /**
     * Copies the form into customer and creates one first if needed. Every text field is stored as
     * shown, so blank fields become "" rather than null and are still sent by getInputDataHashMap.
     */
    @Override protected void writeInputDataToCustom() {
        if (customer == null) {
            customer = new Customer();
        }
        customer.name = nameEditText.getText().toString();
        customer.telephone = phoneEditText.getText().toString();
        customer.carSortFullName = carModelNameButton.getText().toString();
        // Only the number part is upper-cased, because the province and city characters come from
        // the fixed keys.
        customer.carNumber =
                selectProvinceBtn.getText().toString() + selectCityBtn.getText().toString()
                        + carNumberEditText.getText().toString().toUpperCase();
        // carEnginesId is set only after a model is picked, and it has to be a decimal integer
        // string for parseInt.
        if (carEnginesId != null) {
            customer.carEnginesId = Integer.parseInt(carEnginesId);
        }
        customer.cartTire = tireModelNameButton.getText().toString();
        // Blank or non-numeric mileage gives null, which getInputDataHashMap then sends as "0".
        try {
            customer.drivingRange =
                    Integer.parseInt(mileageCountEditText.getText().toString());
        } catch (NumberFormatException e) {
            customer.drivingRange = null;
        }
        customer.roadTime = selectCarStartUseTimeButton.getText().toString();
        customer.birthday = selectBirthdayButton.getText().toString();
        customer.carColor = carColorEditText.getText().toString();
        customer.buyTime = selectCarBuyTimeButton.getText().toString();
        customer.drivingLicenceTime = selectDrivingLicenseTimeButton.getText().toString();
        customer.insuranceDate = selectVehicleInsuranceTimeButton.getText().toString();
        customer.insuranceCompany = vehicleInsuranceCompanyEditText.getText().toString();
        customer.yearInspectionDate = selectAnnualInspectionTimeButton.getText().toString();
        customer.environmentDate = selectEnvironmentTagTimeButton.getText().toString();
        customer.email = emailEditText.getText().toString();
        customer.idCard = idNumberEditText.getText().toString();
        customer.address = addressEditText.getText().toString();
        customer.company = companyNameEditText.getText().toString();
    }

    /**
     * Fills the province and city prefix found from the location. It returns early only when all
     * three plate parts already hold text, so a record or user input that is fully filled in is
     * never overwritten.
     */
    @Override protected void writeGettedCarNumberDataToPage(String[] province_city_number) {
        if (selectProvinceBtn.getText()
                .toString()
                .length() > 0 && selectCityBtn.getText()
                .toString()
                .length() > 0 && carNumberEditText.getText()
                .toString()
                .length() > 0) {
            // 已经有数据
            return;
        }
        // Index 0 is the province character and index 1 is the city character. The number part is
        // left as it is, and these setText calls go through the prefix watchers, which can start a
        // lookup if the number is already long enough.
        selectProvinceBtn.setText(StringUtils.nullStrToEmpty(province_city_number[0]));
        selectCityBtn.setText(StringUtils.nullStrToEmpty(province_city_number[1]));
    }

    /**
     * Splits a full plate into its three views. All three skip flags are raised first, so these
     * setText calls do not query the customer's own plate.
     */
    public void updateCarNumberView(String completeCarNumber) {
        selectProvinceBtnNotNeedToListen = true;
        selectCityBtnNotNeedToListen = true;
        edtcarnumberNotNeedToListen = true;
        if (completeCarNumber != null) {
            // A valid plate is split by position: character 0 goes to the province, character 1 to
            // the city, and the rest to the number field. For example "AB12345" becomes "A", "B"
            // and "12345".
            if (FunctionUtils.isVaildCarNumber(EditCustomerInfoActivity.this,
                    completeCarNumber)) {
                selectProvinceBtn.setText(completeCarNumber.substring(0, 1));
                selectCityBtn.setText(completeCarNumber.substring(1, 2));
                carNumberEditText.setText(completeCarNumber.substring(2));
            } else {
                // 无效车牌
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

    /**
     * Moving focus to the toolbar takes it off the plate. The key views are then removed and the
     * container hidden, ready for whichever keyboard is built next.
     */
    @Override public void hideProvinceKeyboard() {
        if (carNumberEditText != null) {
            carNumberEditText.clearFocus();
            getActionBarToolbar().requestFocus();
        }
        selectProvinceBtn.setDrawableSelected(false);
        keyBoardIndexLayout.removeAllViews();
        keyBoardOutRelativeLayout.setVisibility(View.GONE);
    }

    @Override public void hideCityKeyboard() {
        if (carNumberEditText != null) {
            carNumberEditText.clearFocus();
            getActionBarToolbar().requestFocus();
        }
        selectCityBtn.setDrawableSelected(false);
        keyBoardIndexLayout.removeAllViews();
        keyBoardOutRelativeLayout.setVisibility(View.GONE);
    }

    /**
     * Clears both prefix highlights because the number keyboard can be open while either button
     * was last marked.
     */
    @Override public void hideLatinKeyboard() {
        if (carNumberEditText != null) {
            carNumberEditText.clearFocus();
            getActionBarToolbar().requestFocus();
        }
        selectProvinceBtn.setDrawableSelected(false);
        selectCityBtn.setDrawableSelected(false);
        keyBoardIndexLayout.removeAllViews();
        keyBoardOutRelativeLayout.setVisibility(View.GONE);
    }

    /**
     * Moves on after a province key is chosen: it closes the province keyboard and opens the city
     * keyboard on the same container.
     */
    @Override public void nextCityKeyboard() {
        hideProvinceKeyboard();
        KeyBoardUtils.selectCarCityKeyboard(selectProvinceBtn, selectCityBtn, keyBoardIndexLayout,
                EditCustomerInfoActivity.this, EditCustomerInfoActivity.this);
        selectCityBtn.setDrawableSelected(true);
    }

    /**
     * Moves on after a city key is chosen. Both prefix keyboards are closed, and the number
     * keyboard opens with the cursor at the end only when fewer than 5 number characters are
     * present. With 5 or more, the keyboard stays closed.
     */
    @Override public void nextLatinKeyBoard() {
        hideProvinceKeyboard();
        hideCityKeyboard();
        if (carNumberEditText.getText().toString().length() < 5) {
            carNumberEditText.setFocusable(true);
            carNumberEditText.setFocusableInTouchMode(true);
            carNumberEditText.requestFocus();
            carNumberEditText.setSelection(carNumberEditText.getText().length());
            KeyBoardUtils.latinWithSpecialStringKeyboard(keyBoardIndexLayout, EditCustomerInfoActivity.this,
                    EditCustomerInfoActivity.this);
        }
    }

    /**
     * Only the container is made visible. Its key views are supplied by the KeyBoardUtils helper
     * that called this method.
     */
    @Override
    public void showKeyboard() {
        keyBoardOutRelativeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Inserts at the cursor, not at the end, so a key press after moving the cursor goes where the
     * cursor is. Once 6 characters are present, further keys are ignored.
     */
    @Override public void addText(String content) {
        if (carNumberEditText.getText().toString().length() >= 6) {
            return;
        }
        int index = carNumberEditText.getSelectionStart();
        carNumberEditText.getText().insert(index, content);
    }

    /**
     * Deletes the character before the cursor. Nothing happens for an empty field or when the
     * cursor is at position 0.
     */
    @Override public void backSpace() {
        if (carNumberEditText.getText().toString().length() == 0) {
            return;
        }
        int index = carNumberEditText.getSelectionStart();
        if (index == 0) {
            return;
        }
        carNumberEditText.getText().delete(index - 1, index);
    }

    /**
     * Same behaviour as dispatchTouchEvent for any view that registers this listener. Returning
     * false leaves the touch unconsumed.
     */
    @Override public boolean onTouch(View v, MotionEvent event) {
        closeInput();
        return false;
    }

    /**
     * Required by KeyBoardInterface. This screen does nothing here, and phoneBackSpace below is
     * also empty.
     */
    @Override public void addPhoneText(@NotNull String text) {
    }

    @Override public void phoneBackSpace() {
    }

    /**
     * Asks for the location permission group with an explanation message. The lambda runs the
     * controller's lookup, and synchronized makes overlapping calls from onPostCreate, updateViews
     * and updateCarNumberView run the request one at a time.
     */
    @Override public synchronized void startGetCarNumberDataFromLocation() {
        PermissionUtils.checkPermission(EditCustomerInfoActivity.this,
                "主人，需要位置权限以获取当前城市的车牌首字母信息，请点击弹窗中的允许按钮，拒绝后将导致部分功能无法正常使用", () -> {
                    super.startGetCarNumberDataFromLocation();
                }, Permission.Group.LOCATION);
    }
}
