/*
 * Lets the user pick a tire model through a search box over one fragment container holding two
 * fragments: a product list and a search view. Only one of them is shown at a time, and
 * isSearchViewShow records which. Focusing or tapping the box shows the search view. Submitting a
 * search, choosing a quick search, losing focus, or pressing back while the search view is open
 * all switch to the product list. Non-blank keywords go through reWriteKeyWordSPData and every
 * search resets the product adapter. Back leaves the screen only when the product list is already
 * showing.
 */
package com.jalnetro.market.view.activity;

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

import com.jalnetro.market.R;
import com.jalnetro.market.common.tools.WatchedView;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.SellerShowPostSelectTireModelController;
import com.jalnetro.market.view.fragment.SellerShowPostSelectTireModelProductViewFragment;
import com.jalnetro.market.view.fragment.SellerShowPostSelectTireModelSearchViewFragment;

public class SellerShowPostSelectTireModelActivity extends SellerShowPostSelectTireModelController implements
        View.OnClickListener {
    private EditText etSearchInputCon;
    private ImageButton btnDeleteInputCon;
    private WatchedView btnDeleteInputConWatchedView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_show_post_select_tire);
        // Fragments restored after a recreation have no controller, so they are removed before
        // their views are made; initView adds a new pair.
        FragmentTransaction removal = getSupportFragmentManager().beginTransaction();
        // Entries from getFragments may be null, hence the check, and only fragments in
        // fragment_container are removed. commitNowAllowingStateLoss runs the removal at once
        // rather than queueing it.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored != null && restored.getId() == R.id.fragment_container) {
                removal.remove(restored);
            }
        }
        removal.commitNowAllowingStateLoss();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("选择规格");
        Toolbar mActionBarToolbar = getActionBarToolbar();
        mActionBarToolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        mActionBarToolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void initView() {
        super.initView();
        etSearchInputCon = (EditText) findViewById(R.id.search_et);
        etSearchInputCon.setHint("请输入商品名称搜索");
        btnDeleteInputCon = (ImageButton) findViewById(R.id.btn_delete);
        btnDeleteInputCon.setOnClickListener(this);
        btnDeleteInputConWatchedView = new WatchedView(btnDeleteInputCon);
        etSearchInputCon.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (SellerShowPostSelectTireModelActivity.this.etSearchInputCon.getText()
                        .toString()
                        .length() > 0) {
                    btnDeleteInputConWatchedView.setVisibility(View.VISIBLE);
                } else {
                    btnDeleteInputConWatchedView.setVisibility(View.INVISIBLE);
                }
            }
        });
        // The listener fires for the IME search action or an Enter key event; event can be null
        // for IME actions, so it is checked first, and && binds tighter than ||. Clearing focus
        // also reaches the focus listener below, which makes the same fragment switch. Returning
        // true consumes the action, so the editor does no default handling.
        etSearchInputCon.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getKeyCode()
                    == KeyEvent.KEYCODE_ENTER) {
                closeInput();
                etSearchInputCon.clearFocus();
                // A non-blank keyword is saved and the history refreshed. A blank one only resets
                // the list and removes the delete button with GONE.
                if (!StringUtils.isBlank(etSearchInputCon.getText().toString())) {
                    reWriteKeyWordSPData(etSearchInputCon.getText().toString());
                    mInitMyInventorySelectTireProductViewFragment.resetAdapter();
                    btnDeleteInputConWatchedView.setVisibility(View.VISIBLE);
                    if (mInitMyInventorySelectTireSearchViewFragment != null) {
                        mInitMyInventorySelectTireSearchViewFragment.refreshHistroyKeyWord();
                    }
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                            .beginTransaction();
                    fragmentTransaction.hide(mInitMyInventorySelectTireSearchViewFragment);
                    fragmentTransaction.show(mInitMyInventorySelectTireProductViewFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                    isSearchViewShow = false;
                } else {
                    btnDeleteInputConWatchedView.setVisibility(View.GONE);
                    mInitMyInventorySelectTireProductViewFragment.resetAdapter();
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                            .beginTransaction();
                    fragmentTransaction.hide(mInitMyInventorySelectTireSearchViewFragment);
                    fragmentTransaction.show(mInitMyInventorySelectTireProductViewFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                    isSearchViewShow = false;
                }
                handled = true;
            }
            return handled;
        });
        // Both fragments go into the same container with the search view hidden, so the screen
        // opens on the product list and the flag starts at false.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        mInitMyInventorySelectTireProductViewFragment = SellerShowPostSelectTireModelProductViewFragment.getInstance(
                this);
        mInitMyInventorySelectTireSearchViewFragment = SellerShowPostSelectTireModelSearchViewFragment.getInstance(
                this);
        fragmentTransaction.add(R.id.fragment_container, mInitMyInventorySelectTireProductViewFragment);
        fragmentTransaction.add(R.id.fragment_container, mInitMyInventorySelectTireSearchViewFragment);
        fragmentTransaction.hide(mInitMyInventorySelectTireSearchViewFragment);
        fragmentTransaction.show(mInitMyInventorySelectTireProductViewFragment);
        fragmentTransaction.commitAllowingStateLoss();
        isSearchViewShow = false;

        // Gaining focus shows the search view and losing it shows the product list. The clearFocus
        // calls in the editor action and in setQuickSearch pass through here.
        etSearchInputCon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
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

        // A tap on a box that already has focus raises no focus change. For example, after back
        // hides the search view without clearing focus, the next tap reopens it only through
        // onClick.
        etSearchInputCon.setOnClickListener(this);
    }

    /**
     * Tapping the box shows the search view. Tapping delete empties the box, resets the product
     * list and hides the button; the emptied text triggers the watcher, which also sets INVISIBLE.
     */
    @Override
    public void onClick(View v) {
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
    public String getSearchEditTextInputValue() {
        // Returns "" until initView has assigned the box.
        return etSearchInputCon == null ? "" : etSearchInputCon.getText().toString();
    }

    /**
     * Records the given keyword, puts it in the box and clears focus. It then resets the product
     * list and switches to it, matching a typed non-blank search.
     */
    @Override
    public void setQuickSearch(String item) {
        reWriteKeyWordSPData(item);
        etSearchInputCon.setText(item);
        etSearchInputCon.clearFocus();
        mInitMyInventorySelectTireProductViewFragment.resetAdapter();
        btnDeleteInputConWatchedView.setVisibility(View.VISIBLE);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.hide(mInitMyInventorySelectTireSearchViewFragment);
        fragmentTransaction.show(mInitMyInventorySelectTireProductViewFragment);
        fragmentTransaction.commitAllowingStateLoss();
        isSearchViewShow = false;
    }

    /**
     * With the search view open, the first back switches to the product list, sets the flag to
     * false and calls closeInput. Focus is left on the box, so a later tap reopens the search view
     * through onClick. The next back falls through to the normal back handling.
     */
    @Override
    public void onBackPressed() {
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
