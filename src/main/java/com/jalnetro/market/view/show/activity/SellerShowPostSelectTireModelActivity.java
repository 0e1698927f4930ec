/*
 * Runs the screen for choosing a tire model, with a search box in the toolbar and two fragments in
 * one container: a product list and a search panel. Only one is visible at a time, and
 * isSearchViewShow records which one. Focus on the search box, a tap on it, the keyboard search
 * action, setQuickSearch and the back key each switch between them with hide/show transactions. A
 * search with text passes the keyword to reWriteKeyWordSPData and calls resetAdapter on the
 * product fragment, which can read the box through getSearchEditTextInputValue. The fragments, the
 * flag and the keyword storage come from SellerShowPostSelectTireModelController.
 */
package com.jalnetro.market.view.show.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalnetro.market.R;
import com.jalnetro.market.common.tools.WatchedView;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.show.controller.SellerShowPostSelectTireModelController;
import com.jalnetro.market.view.show.fragment.SellerShowPostSelectTireModelProductViewFragment;
import com.jalnetro.market.view.show.fragment.SellerShowPostSelectTireModelSearchViewFragment;

@Router("seller_show_post_select_tire_model")
public class SellerShowPostSelectTireModelActivity extends SellerShowPostSelectTireModelController implements
        View.OnClickListener {

    /**
     * Toolbar search container, given a 24dp end margin in initView.
     */
    private View searchView;
    private EditText etSearchInputCon;
    private ImageButton btnDeleteInputCon;
    /**
     * Wraps the clear button; its visibility is changed through this wrapper rather than on the
     * button itself.
     */
    private WatchedView btnDeleteInputConWatchedView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_show_post_select_tire);
        // Fragments restored after a recreation have no controller, so they are removed before
        // their views are made; initView adds a new pair.
        FragmentTransaction removal = getSupportFragmentManager().beginTransaction();
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored != null && restored.getId() == R.id.fragment_container) {
                removal.remove(restored);
            }
        }
        // Committed at once so the container is empty before initView adds the new pair of
        // fragments.
        removal.commitNowAllowingStateLoss();
    }

    @Override
    protected void initView() {
        super.initView();
        etSearchInputCon = (EditText) findViewById(R.id.search_et);
        etSearchInputCon.setHint("请输入商品名称搜索");
        btnDeleteInputCon = (ImageButton) findViewById(R.id.btn_delete);
        btnDeleteInputCon.setOnClickListener(this);
        btnDeleteInputConWatchedView = new WatchedView(btnDeleteInputCon);
        searchView = findViewById(R.id.searchView);
        final Toolbar.LayoutParams searchViewLayoutParams = (Toolbar.LayoutParams) searchView.getLayoutParams();
        // Only the end margin is set, to 24dp converted to pixels for this device, leaving the
        // search box clear of the toolbar's right edge.
        searchViewLayoutParams.setMargins(0, 0, DensityUtils.dp2px(this, 24), 0);
        searchView.setLayoutParams(searchViewLayoutParams);
        etSearchInputCon.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown while the box holds any text and hidden, keeping its
                // space, when it is empty.
                if (etSearchInputCon.getText().toString().length() > 0) {
                    btnDeleteInputConWatchedView.setVisibility(View.VISIBLE);
                } else {
                    btnDeleteInputConWatchedView.setVisibility(View.INVISIBLE);
                }
            }
        });
        etSearchInputCon.setOnEditorActionListener((v, actionId, event) -> {
            // Reacts to the keyboard's search action or an Enter key event. Returning true
            // consumes it, and any other action is left to default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    (event != null && event.getKeyCode() == KeyEvent
                            .KEYCODE_ENTER)) {
                closeInput();
                etSearchInputCon.clearFocus();
                // With text, the keyword is stored, the product list is reset and the saved
                // keywords are refreshed in the search panel before the list is shown. With blank
                // text only the list is reset and shown.
                if (!StringUtils.isBlank(etSearchInputCon.getText().toString())) {
                    reWriteKeyWordSPData(etSearchInputCon.getText().toString());
                    mInitMyInventorySelectTireProductViewFragment.resetAdapter();
                    btnDeleteInputConWatchedView.setVisibility(View.VISIBLE);
                    if (mInitMyInventorySelectTireSearchViewFragment != null) {
                        mInitMyInventorySelectTireSearchViewFragment.refreshHistroyKeyWord();
                    }
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.hide(mInitMyInventorySelectTireSearchViewFragment);
                    fragmentTransaction.show(mInitMyInventorySelectTireProductViewFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                    isSearchViewShow = false;
                } else {
                    btnDeleteInputConWatchedView.setVisibility(View.GONE);
                    mInitMyInventorySelectTireProductViewFragment.resetAdapter();
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.hide(mInitMyInventorySelectTireSearchViewFragment);
                    fragmentTransaction.show(mInitMyInventorySelectTireProductViewFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                    isSearchViewShow = false;
                }
                return true;
            }
            return false;
        });
        // Both fragments are added to the same container, and the product list starts visible with
        // the search panel hidden, matching isSearchViewShow = false.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        mInitMyInventorySelectTireProductViewFragment = SellerShowPostSelectTireModelProductViewFragment
                .getInstance(this);
        mInitMyInventorySelectTireSearchViewFragment = SellerShowPostSelectTireModelSearchViewFragment.getInstance
                (this);
        fragmentTransaction.add(R.id.fragment_container, mInitMyInventorySelectTireProductViewFragment);
        fragmentTransaction.add(R.id.fragment_container, mInitMyInventorySelectTireSearchViewFragment);
        fragmentTransaction.hide(mInitMyInventorySelectTireSearchViewFragment);
        fragmentTransaction.show(mInitMyInventorySelectTireProductViewFragment);
        fragmentTransaction.commitAllowingStateLoss();
        isSearchViewShow = false;
        // Focus decides the panel: gaining focus shows the search panel, and losing it (for
        // example through clearFocus after a search) shows the product list again.
        etSearchInputCon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                if (hasFocus) {
                    fragmentTransaction.hide(mInitMyInventorySelectTireProductViewFragment);
                    fragmentTransaction.show(mInitMyInventorySelectTireSearchViewFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                    isSearchViewShow = true;
                } else {
                    fragmentTransaction.hide(mInitMyInventorySelectTireSearchViewFragment);
                    fragmentTransaction.show(mInitMyInventorySelectTireProductViewFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                    isSearchViewShow = false;
                }

            }
        });
        etSearchInputCon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tapping the box shows the search panel even when it already has focus, a case in which
        // the focus listener does not fire.
        if (v.equals(etSearchInputCon)) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.hide(mInitMyInventorySelectTireProductViewFragment);
            fragmentTransaction.show(mInitMyInventorySelectTireSearchViewFragment);
            fragmentTransaction.commitAllowingStateLoss();
            isSearchViewShow = true;
        } else if (v.equals(btnDeleteInputCon)) {
            etSearchInputCon.setText("");
            mInitMyInventorySelectTireProductViewFragment.resetAdapter();
            btnDeleteInputConWatchedView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("选择规格");
        Toolbar toolbar = getActionBarToolbar();
        // 返回按钮
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    public String getSearchEditTextInputValue() {
        // Returns "" until initView has found the search box, so callers never receive null.
        if (etSearchInputCon == null) {
            return "";
        }
        return etSearchInputCon.getText().toString();
    }

    @Override
    public void setQuickSearch(String searchValue) {
        reWriteKeyWordSPData(searchValue);
        etSearchInputCon.setText(searchValue);
        etSearchInputCon.clearFocus();
        mInitMyInventorySelectTireProductViewFragment.resetAdapter();
        btnDeleteInputConWatchedView.setVisibility(View.VISIBLE);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.hide(mInitMyInventorySelectTireSearchViewFragment);
        fragmentTransaction.show(mInitMyInventorySelectTireProductViewFragment);
        fragmentTransaction.commitAllowingStateLoss();
        isSearchViewShow = false;
    }

    @Override
    public void onBackPressed() {
        // While the search panel is showing, back returns to the product list and closes the
        // keyboard instead of leaving the screen.
        if (isSearchViewShow) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.hide(mInitMyInventorySelectTireSearchViewFragment);
            fragmentTransaction.show(mInitMyInventorySelectTireProductViewFragment);
            fragmentTransaction.commitAllowingStateLoss();
            isSearchViewShow = false;
            closeInput();
        } else {
            super.onBackPressed();
        }
    }
}
