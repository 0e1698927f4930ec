/*
 * Builds the filter panel for the policy list: a text field for a plate or phone number, and three
 * groups of toggle buttons for verification status, coverage time status and policy status. All
 * choices live in one TireInsuranceSearchItem. Each button click flips its own flag, clears the
 * other flags in its group and repaints only that group, so a group holds at most one selection.
 * Reset swaps in a fresh item and repaints everything. Confirm copies the typed text into the item
 * and hands it to the TireInsuranceMainController. getInstance presets the item, the two text
 * colours and the two backgrounds the painting code uses.
 */
package com.jalnetro.market.view.tire.insurance.fragment.main;

import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.base.fragment.BaseFragment;
import com.jalnetro.market.view.tire.insurance.bean.TireInsuranceSearchItem;
import com.jalnetro.market.view.tire.insurance.controller.TireInsuranceMainController;

/**
 * 搜索页面,有自己的搜索逻辑 
 */
public class TireInsuranceMainSearchFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The colours and backgrounds are set only here, so button painting relies on the fragment
     * having been created through this method with a controller that can resolve resources.
     */
    public static TireInsuranceMainSearchFragment getInstance(TireInsuranceMainController controller){
        TireInsuranceMainSearchFragment fragment = new TireInsuranceMainSearchFragment();

        fragment.mController = controller;
        fragment.mContext = controller;

        fragment.mSearchItem = new TireInsuranceSearchItem();

        // 0xffffffff is opaque white in ARGB; it is the text colour of selected buttons.
        fragment.colorWhite = 0xffffffff;

        fragment.colorBlack = controller.getResources().getColor(R.color.app_text_color_333333);
        
        fragment.btnBgNor = R.drawable.fragment_tire_insurance_main_search_status_button_background_nor;
        fragment.btnBgSel = R.drawable.fragment_tire_insurance_main_search_status_button_background_sel;

        return fragment;
    }

    /**
     * Receives the chosen filter when confirm is pressed; if it is null, confirm does nothing.
     */
    TireInsuranceMainController mController;

    /**
     * The single working copy of every filter choice. onClick changes it in place, and the same
     * object is handed to the controller on confirm, so later clicks change that object as well.
     */
    TireInsuranceSearchItem mSearchItem;

    Button check_status_unexamine_btn;
    Button check_status_examine_btn;
    Button check_status_examine_failure_btn;

    Button check_time_status_nostart_btn;
    Button check_time_status_valid_btn;
    Button check_time_status_expired_btn;

    Button check_status_no_claims_btn;
    Button check_status_claims_in_btn;
    Button check_status_finished_btn;
    Button check_status_deserted_btn;

    /**
     * Text colours: colorWhite for selected buttons and colorBlack for unselected ones.
     */
    int colorWhite;
    int colorBlack;
    
    /**
     * Drawable resource ids for the unselected (btnBgNor) and selected (btnBgSel) button
     * backgrounds.
     */
    int btnBgNor;
    int btnBgSel;

    Button resetButton;
    Button confirmButton;

    EditText numberInputEditText;

    @Override
    protected int getLayoutId() {

        return R.layout.fragment_tire_insurance_main_search;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);

        TextView input_title_tv = v.findViewById(R.id.input_title_tv);
        input_title_tv.setText(Html.fromHtml("输入：" + "<font color='#333333'>车牌号码/手机号码</font>"));

        TextView select_insurance_status_title_tv = v.findViewById(R.id.select_insurance_status_title_tv);
        select_insurance_status_title_tv.setText(Html.fromHtml("选择：" + "<font color='#333333'>保单状态</font>"));

        resetButton = v.findViewById(R.id.resetButton);
        // Reset only clears the panel. The controller keeps its last filter until confirm is
        // pressed again.
        resetButton.setOnClickListener(v1 -> {

            mSearchItem = new TireInsuranceSearchItem();

            writeToView();

        });

        confirmButton = v.findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(v1 -> {

            if(mController == null){
                return;
            }

            if(mSearchItem == null){
                mSearchItem = new TireInsuranceSearchItem();
            }

            // If reading the text throws, the stack trace is printed and the item keeps its
            // earlier searchValue, but it is still sent to the controller.
            try {
                mSearchItem.searchValue = StringUtils.nullStrToEmpty(numberInputEditText.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            mController.setTireInsuranceSearchItem(mSearchItem);

        });

        // Looked up after the confirm listener is registered but before any click can run, so the
        // lambda always finds it set.
        numberInputEditText = v.findViewById(R.id.number_input_et);


        //  保单核验状态
        check_status_unexamine_btn = v.findViewById(R.id.check_status_unexamine_btn);
        check_status_examine_btn = v.findViewById(R.id.check_status_examine_btn);
        check_status_examine_failure_btn = v.findViewById(R.id.check_status_examine_failure_btn);

        check_status_unexamine_btn.setOnClickListener(this);
        check_status_examine_btn.setOnClickListener(this);
        check_status_examine_failure_btn.setOnClickListener(this);

        //  承保时间状态
        check_time_status_nostart_btn = v.findViewById(R.id.check_time_status_nostart_btn);
        check_time_status_valid_btn = v.findViewById(R.id.check_time_status_valid_btn);
        check_time_status_expired_btn = v.findViewById(R.id.check_time_status_expired_btn);

        check_time_status_nostart_btn.setOnClickListener(this);
        check_time_status_valid_btn.setOnClickListener(this);
        check_time_status_expired_btn.setOnClickListener(this);

        //  保单状态
        check_status_no_claims_btn = v.findViewById(R.id.check_status_no_claims_btn);
        check_status_claims_in_btn = v.findViewById(R.id.check_status_claims_in_btn);
        check_status_finished_btn = v.findViewById(R.id.check_status_finished_btn);
        check_status_deserted_btn = v.findViewById(R.id.check_status_deserted_btn);

        check_status_no_claims_btn.setOnClickListener(this);
        check_status_claims_in_btn.setOnClickListener(this);
        check_status_finished_btn.setOnClickListener(this);
        check_status_deserted_btn.setOnClickListener(this);

        // A non-null item here comes from getInstance or from an earlier view of this same
        // fragment. setOnlyOneSelect is applied to those kept choices before they are painted.
        if(mSearchItem == null){
            mSearchItem = new TireInsuranceSearchItem();
        } else {
            mSearchItem.setOnlyOneSelect();
        }

        // writeToView touches every button found above, so it has to run after all the lookups.
        writeToView();
        
        
    }

    /**
     * Repaints the whole panel from mSearchItem: the text field plus all ten buttons (three
     * verification, three time and four policy status). It is used both on first show and after
     * reset.
     */
    void writeToView(){

        if(mSearchItem == null){
            mSearchItem = new TireInsuranceSearchItem();
        }

        numberInputEditText.setText(StringUtils.nullStrToEmpty(mSearchItem.searchValue));

        setButtonColorAndBg(check_status_unexamine_btn, mSearchItem.checkStatus.unexamine);
        setButtonColorAndBg(check_status_examine_btn, mSearchItem.checkStatus.examine);
        setButtonColorAndBg(check_status_examine_failure_btn, mSearchItem.checkStatus.examineFailure);

        setButtonColorAndBg(check_time_status_nostart_btn, mSearchItem.timeStatus.nostart);
        setButtonColorAndBg(check_time_status_valid_btn, mSearchItem.timeStatus.valid);
        setButtonColorAndBg(check_time_status_expired_btn, mSearchItem.timeStatus.expired);

        setButtonColorAndBg(check_status_no_claims_btn, mSearchItem.status.noClaims);
        setButtonColorAndBg(check_status_claims_in_btn, mSearchItem.status.claimsIn);
        setButtonColorAndBg(check_status_finished_btn, mSearchItem.status.finished);
        setButtonColorAndBg(check_status_deserted_btn, mSearchItem.status.deserted);
        
    }

    /**
     *设置按钮颜色和背景
     * @param button
     * @param isSelect
     */
    private void setButtonColorAndBg(Button button, boolean isSelect){

        if(isSelect){
            button.setTextColor(colorWhite);
            button.setBackgroundResource(btnBgSel);
        } else {
            button.setTextColor(colorBlack);
            button.setBackgroundResource(btnBgNor);
        }
        
    }

    /**
     * Repaints a single group. groupName must be exactly "Status", "CheckStatus" or "TimeStatus";
     * any other string falls through the switch and repaints nothing.
     */
    private void setButtonColorAndBg(String groupName){

        switch (groupName){
            case "Status":
                setButtonColorAndBg(check_status_no_claims_btn, mSearchItem.status.noClaims);
                setButtonColorAndBg(check_status_claims_in_btn, mSearchItem.status.claimsIn);
                setButtonColorAndBg(check_status_finished_btn, mSearchItem.status.finished);
                setButtonColorAndBg(check_status_deserted_btn, mSearchItem.status.deserted);
                break;
            case "CheckStatus":
                setButtonColorAndBg(check_status_unexamine_btn, mSearchItem.checkStatus.unexamine);
                setButtonColorAndBg(check_status_examine_btn, mSearchItem.checkStatus.examine);
                setButtonColorAndBg(check_status_examine_failure_btn, mSearchItem.checkStatus.examineFailure);
                break;
            case "TimeStatus":
                setButtonColorAndBg(check_time_status_nostart_btn, mSearchItem.timeStatus.nostart);
                setButtonColorAndBg(check_time_status_valid_btn, mSearchItem.timeStatus.valid);
                setButtonColorAndBg(check_time_status_expired_btn, mSearchItem.timeStatus.expired);
                break;
        }

    }

    /**
     * Each case toggles its own flag and forces its siblings to false, so clicking a selected
     * button deselects it and a group can end up with nothing selected. For example, with examine
     * on, clicking unexamine makes unexamine true and examine false, and clicking unexamine again
     * leaves all three false. Only the clicked group is repainted.
     */
    @Override
    public void onClick(View v) {

        // Makes sure the flag writes below always have an item to write to.
        if(mSearchItem == null){
            mSearchItem = new TireInsuranceSearchItem();
        }

        // A switch on R.id values needs them to be compile-time constants, which holds in an
        // application module but not in an Android library module.
        switch (v.getId()){
            case R.id.check_status_unexamine_btn:

                mSearchItem.checkStatus.unexamine = !mSearchItem.checkStatus.unexamine;
                mSearchItem.checkStatus.examine = false;
                mSearchItem.checkStatus.examineFailure = false;

                setButtonColorAndBg("CheckStatus");

                break;
            case R.id.check_status_examine_btn:

                mSearchItem.checkStatus.examine = !mSearchItem.checkStatus.examine;
                mSearchItem.checkStatus.unexamine = false;
                mSearchItem.checkStatus.examineFailure = false;

                setButtonColorAndBg("CheckStatus");

                break;
            case R.id.check_status_examine_failure_btn:

                mSearchItem.checkStatus.examineFailure = !mSearchItem.checkStatus.examineFailure;
                mSearchItem.checkStatus.unexamine = false;
                mSearchItem.checkStatus.examine = false;

                setButtonColorAndBg("CheckStatus");

                break;



            // The time-status group follows the same toggle-and-clear rule across its three
            // buttons.
            case R.id.check_time_status_nostart_btn:

                mSearchItem.timeStatus.nostart = !mSearchItem.timeStatus.nostart;
                mSearchItem.timeStatus.valid = false;
                mSearchItem.timeStatus.expired = false;

                setButtonColorAndBg("TimeStatus");

                break;
            case R.id.check_time_status_valid_btn:

                mSearchItem.timeStatus.valid = !mSearchItem.timeStatus.valid;
                mSearchItem.timeStatus.nostart = false;
                mSearchItem.timeStatus.expired = false;

                setButtonColorAndBg("TimeStatus");

                break;
            case R.id.check_time_status_expired_btn:

                mSearchItem.timeStatus.expired = !mSearchItem.timeStatus.expired;
                mSearchItem.timeStatus.valid = false;
                mSearchItem.timeStatus.nostart = false;

                setButtonColorAndBg("TimeStatus");

                break;


            // The policy-status group has four buttons, so each case clears three siblings instead
            // of two.
            case R.id.check_status_no_claims_btn:

                mSearchItem.status.noClaims = !mSearchItem.status.noClaims;
                mSearchItem.status.claimsIn = false;
                mSearchItem.status.finished = false;
                mSearchItem.status.deserted = false;

                setButtonColorAndBg("Status");

                break;
            case R.id.check_status_claims_in_btn:

                mSearchItem.status.claimsIn = !mSearchItem.status.claimsIn;
                mSearchItem.status.noClaims = false;
                mSearchItem.status.finished = false;
                mSearchItem.status.deserted = false;

                setButtonColorAndBg("Status");

                break;
            case R.id.check_status_finished_btn:

                mSearchItem.status.finished = !mSearchItem.status.finished;
                mSearchItem.status.claimsIn = false;
                mSearchItem.status.noClaims = false;
                mSearchItem.status.deserted = false;

                setButtonColorAndBg("Status");

                break;
            case R.id.check_status_deserted_btn:

                mSearchItem.status.deserted = !mSearchItem.status.deserted;
                mSearchItem.status.noClaims = false;
                mSearchItem.status.claimsIn = false;
                mSearchItem.status.finished = false;

                setButtonColorAndBg("Status");


                break;
        }

    }


}
