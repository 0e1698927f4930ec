/*
 * Hosts the invoice-information editor: three form fragments sit in a list whose index matches a
 * radio button, and at most one is shown in fl_container at a time. initView builds the forms and
 * swaps in any that the fragment manager restored. It then wires the radio group to switchFragment
 * and fetches the saved invoice info. The response checks the button for the stored taxpayer type,
 * and that check change is what first shows a form. Invalid data, missing data or a request error
 * fall back to the first button.
 */
package com.jalnetro.market.view.shop.invoice;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.Request;
import com.github.mzule.activityrouter.annotation.Router;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.base.fragment.BaseFragment;
import com.jalnetro.market.view.shop.invoice.bean.GsonRsInvoiceInfoEntity;
import com.jalnetro.market.view.shop.invoice.fragment.EnterPriseInvoiceNormalFragment;
import com.jalnetro.market.view.shop.invoice.fragment.EnterPriseInvoiceVatFragment;
import com.jalnetro.market.view.shop.invoice.fragment.PersonInvoiceFragment;

import java.util.ArrayList;

@Router("auto_space_shop_invoice_edit")
public class InvoiceEditActivity extends BaseActivity {

    /**
     * The order is fixed: index 0, 1 and 2 are the forms for radio1, radio2 and radio3, and
     * switchFragment depends on that position.
     */
    private ArrayList<BaseFragment> fragments;

    public RadioGroup radioGroup;

    public RadioButton radioButton1;
    public RadioButton radioButton2;
    public RadioButton radioButton3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_edit);
    }

    @Override
    protected void initView() {
        super.initView();
        fragments = new ArrayList<>();
        fragments.add(PersonInvoiceFragment.getInstance(this));
        fragments.add(EnterPriseInvoiceNormalFragment.getInstance(this));
        fragments.add(EnterPriseInvoiceVatFragment.getInstance(this));
        // Forms restored after a recreation are still in fl_container, so they take the place of
        // the new ones; switchFragment then shows and hides them instead of adding a second copy.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            // Matching is by exact class, which works because each of the three forms has its own
            // class; a null entry in the manager's list is skipped.
            for (int i = 0; i < fragments.size(); i++) {
                if (restored != null && restored.getClass() == fragments.get(i).getClass()) {
                    fragments.set(i, (BaseFragment) restored);
                }
            }
        }
        radioGroup = findViewById(R.id.radioGroup);
        radioButton1 = findViewById(R.id.radio1);
        radioButton2 = findViewById(R.id.radio2);
        radioButton3 = findViewById(R.id.radio3);
        // A checked button is the only path to switchFragment here, so nothing is shown until a
        // button becomes checked, either by the user or by requestInvoiceInfo.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.radio1) {
                    switchFragment(0);
                }else if (checkedId == R.id.radio2) {
                    switchFragment(1);
                }else if (checkedId == R.id.radio3) {
                    switchFragment(2);
                }
            }
        });
        // This runs last because its callbacks check buttons, and that needs the listener and the
        // fragment list already in place.
        requestInvoiceInfo();
    }


    /**
     * Fetches the stored invoice info with a GET and preselects a form from it. Taxpayer type maps
     * to the buttons in reverse: 1 checks radio3, 2 checks radio2 and 3 checks radio1, so a stored
     * type 2 shows fragments.get(1). Invalid data, null data or a network error check radio1, and
     * any other type value checks nothing.
     */
    private void requestInvoiceInfo(){
        String url = URLInterface.Companion.getINBOICE_GET_INFO_POST();
        GsonRequest request = new GsonRequest<>(
                Request.Method.GET,
                url,
                null,
                GsonRsInvoiceInfoEntity.class,
                gsonRsInvoiceInfoEntity -> {
                    if (FunctionUtils.isGsonDataVaild(gsonRsInvoiceInfoEntity, this)) {
                        if(gsonRsInvoiceInfoEntity.data != null){
                            if(gsonRsInvoiceInfoEntity.data.getTaxpayerType() == 1){
                                radioButton3.setChecked(true);
                            }else if(gsonRsInvoiceInfoEntity.data.getTaxpayerType() == 2){
                                radioButton2.setChecked(true);
                            }else if(gsonRsInvoiceInfoEntity.data.getTaxpayerType() == 3){
                                radioButton1.setChecked(true);
                            }
                        }else{
                            radioButton1.setChecked(true);
                        }
                    }else{
                        radioButton1.setChecked(true);
                    }
                },
                volleyError -> {
                    radioButton1.setChecked(true);
                }
        );
        addRequestToRequestQueue(request);
    }

    /**
     * Builds one transaction that shows the chosen form and hides every other added one. A form
     * not yet added goes into fl_container now, so each form is created on its first selection and
     * its own load in onCreate runs then. For position 1 with only form 0 added, the transaction
     * hides form 0 and adds form 1. A position outside 0..2 just hides all added forms.
     */
    public void switchFragment(int position) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            BaseFragment fragment = fragments.get(i);
            if (i == position) {
                if (fragment.isAdded()) {
                    ft.show(fragment);
                } else {
                    ft.add(R.id.fl_container, fragment);
                }
            } else {
                if (fragment.isAdded()) {
                    ft.hide(fragment);
                }
            }
        }
        ft.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void refreshData() {
        super.refreshData();
    }

    /**
     * The toolbar is configured after super.onPostCreate has run, and its left arrow behaves like
     * the back key.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("开票信息");
        Toolbar actionBarToolbar = getActionBarToolbar();
        actionBarToolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        actionBarToolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

}
