/*
 * Lets the user search for a product while initializing inventory, using a search field above one
 * container that holds two fragments: a product list and a search view with keyword history. Only
 * one fragment is visible at a time. Focus changes, taps, the keyboard's search key, quick-search
 * picks and back presses swap them with hide/show transactions and keep the inherited
 * isSearchViewShow flag in step. A non-blank submitted keyword is saved with reWriteKeyWordSPData
 * before the product fragment's adapter is reset. A WatchedView around the clear button adjusts
 * the field's margins whenever the button's visibility changes.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.common.tools.WatchedView;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.InitMyInventorySelectTireController;
import com.jalnetro.market.view.fragment.InitMyInventorySelectTireProductViewFragment;
import com.jalnetro.market.view.fragment.InitMyInventorySelectTireSearchViewFragment;

public class InitMyInventorySelectTireActivity extends InitMyInventorySelectTireController implements View.OnClickListener {
    private EditText etSearchInputCon;
    private ImageButton btnDeleteInputCon;
    /**
     * Wraps the clear button so its visibility changes reach the listener set in initView, which
     * resizes the search field.
     */
    private WatchedView btnDeleteInputConWatchedView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initmyinventory_selecttire);
        // Fragments restored after a recreation have no controller, so they are removed before
        // their views are made; initView adds a new pair.
        FragmentTransaction removal = getSupportFragmentManager().beginTransaction();
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored != null && restored.getId() == R.id.fragment_container) {
                removal.remove(restored);
            }
        }
        // The removal runs synchronously so the stale fragments are gone before initView adds the
        // new pair; allowing state loss keeps the commit from throwing if the state has already
        // been saved.
        removal.commitNowAllowingStateLoss();
    }

    /**
     * Both fragments live in R.id.fragment_container; every transaction here hides one and shows
     * the other, and isSearchViewShow records which one is on screen.
     */
    private InitMyInventorySelectTireProductViewFragment mInitMyInventorySelectTireProductViewFragment;
    private InitMyInventorySelectTireSearchViewFragment mInitMyInventorySelectTireSearchViewFragment;

    @Override
    protected void initView() {
        super.initView();
        etSearchInputCon = (EditText) findViewById(R.id.search_et);
        etSearchInputCon.setHint("请输入商品名称搜索");
        btnDeleteInputCon = (ImageButton) findViewById(R.id.btn_delete);
        btnDeleteInputCon.setOnClickListener(this);
        btnDeleteInputConWatchedView = new WatchedView(btnDeleteInputCon);
        // Adjust the search field's margins depending on whether the clear button is shown
        btnDeleteInputConWatchedView.setListener(new WatchedView.Listener() {
            @Override
            public void onVisibilityChanged(int visibility) {
                // VISIBLE leaves only a 16 dp left margin, while GONE adds a 16 dp right margin as
                // well. INVISIBLE, which the text watcher and the clear button use, matches no
                // case, so the margins stay as they were.
                switch (visibility) {
                    case View.VISIBLE:
                        RelativeLayout.LayoutParams layoutParams_vis = (RelativeLayout.LayoutParams) etSearchInputCon.getLayoutParams();
                        layoutParams_vis.setMargins(DensityUtils.dp2px(InitMyInventorySelectTireActivity.this, 16), 0, 0, 0);
                        break;
                    case View.GONE:
                        RelativeLayout.LayoutParams layoutParams_gon = (RelativeLayout.LayoutParams) etSearchInputCon.getLayoutParams();
                        layoutParams_gon.setMargins(DensityUtils.dp2px(InitMyInventorySelectTireActivity.this, 16), 0, DensityUtils.dp2px(InitMyInventorySelectTireActivity.this, 16), 0);
                        break;
                }
            }
        });
        etSearchInputCon.setHint("请输入商品名称搜索");
        etSearchInputCon.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text shows the clear button; empty text makes it INVISIBLE, so it
                // keeps its layout space.
                if (etSearchInputCon.getText().toString().length() > 0) {
                    btnDeleteInputConWatchedView.setVisibility(View.VISIBLE);
                } else {
                    btnDeleteInputConWatchedView.setVisibility(View.INVISIBLE);
                }
            }
        });
        etSearchInputCon.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action may arrive with a null event, so the Enter key code
                // is only checked when an event exists.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    closeInput();
                    // Dropping focus also fires the focus listener below, which switches to the
                    // product view; the explicit transaction that follows repeats that switch.
                    etSearchInputCon.clearFocus();
                    // A whitespace-only or empty query is not saved as history; it only clears the
                    // list filter and hides the clear button with GONE, which gives the field
                    // margins on both sides.
                    if (!StringUtils.isBlank(etSearchInputCon.getText().toString())) {
                        reWriteKeyWordSPData(etSearchInputCon.getText().toString());
                        // The keyword is stored before the adapter is reset and before the history
                        // view refreshes, so the history view can show the new entry.
                        mInitMyInventorySelectTireProductViewFragment.resetAdapter();
                        btnDeleteInputConWatchedView.setVisibility(View.VISIBLE);
                        if (mInitMyInventorySelectTireSearchViewFragment != null)
                            mInitMyInventorySelectTireSearchViewFragment.refreshHistroyKeyWord();
                        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
                        mFragmentTransaction.hide(mInitMyInventorySelectTireSearchViewFragment);
                        mFragmentTransaction.show(mInitMyInventorySelectTireProductViewFragment);
                        mFragmentTransaction.commit();
                        isSearchViewShow = false;
                    } else {
                        btnDeleteInputConWatchedView.setVisibility(View.GONE);
                        mInitMyInventorySelectTireProductViewFragment.resetAdapter();
                        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
                        mFragmentTransaction.hide(mInitMyInventorySelectTireSearchViewFragment);
                        mFragmentTransaction.show(mInitMyInventorySelectTireProductViewFragment);
                        mFragmentTransaction.commit();
                        isSearchViewShow = false;
                    }
                    // Returning true consumes the search and Enter actions; any other editor
                    // action returns false and keeps its default handling.
                    return true;
                }
                return false;
            }
        });
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The activity is passed to both fragments; the product fragment is shown and the search
        // fragment is added hidden, so the screen opens on the product list.
        mInitMyInventorySelectTireProductViewFragment = InitMyInventorySelectTireProductViewFragment.getInstance(this);
        mInitMyInventorySelectTireSearchViewFragment = InitMyInventorySelectTireSearchViewFragment.getInstance(this);
        mFragmentTransaction.add(R.id.fragment_container, mInitMyInventorySelectTireProductViewFragment);
        mFragmentTransaction.add(R.id.fragment_container, mInitMyInventorySelectTireSearchViewFragment);
        mFragmentTransaction.hide(mInitMyInventorySelectTireSearchViewFragment);
        mFragmentTransaction.show(mInitMyInventorySelectTireProductViewFragment);
        mFragmentTransaction.commit();

        isSearchViewShow = false;
        // Gaining focus shows the search view and losing it shows the product list, keeping the
        // flag in step so onBackPressed knows which view is up.
        etSearchInputCon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                FragmentTransaction localFragmentTransaction = getSupportFragmentManager().beginTransaction();
                if (hasFocus) {
                    localFragmentTransaction.hide(mInitMyInventorySelectTireProductViewFragment);
                    localFragmentTransaction.show(mInitMyInventorySelectTireSearchViewFragment);
                    localFragmentTransaction.commit();
                    isSearchViewShow = true;
                } else {
                    localFragmentTransaction.hide(mInitMyInventorySelectTireSearchViewFragment);
                    localFragmentTransaction.show(mInitMyInventorySelectTireProductViewFragment);
                    localFragmentTransaction.commit();
                    isSearchViewShow = false;
                }
            }
        });
        etSearchInputCon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tapping the field while it already has focus fires no focus change, for example after
        // back hid the search view without clearing focus, so this click branch brings the search
        // view back.
        if (v.equals(etSearchInputCon)) {
            FragmentTransaction localFragmentTransaction = getSupportFragmentManager().beginTransaction();
            localFragmentTransaction.hide(mInitMyInventorySelectTireProductViewFragment);
            localFragmentTransaction.show(mInitMyInventorySelectTireSearchViewFragment);
            localFragmentTransaction.commit();
            isSearchViewShow = true;
        } else if (v.equals(btnDeleteInputCon)) {
            // Clearing the text also triggers the text watcher, which makes the button INVISIBLE;
            // the adapter is reset so the list no longer uses the old query.
            etSearchInputCon.setText("");
            mInitMyInventorySelectTireProductViewFragment.resetAdapter();
            btnDeleteInputConWatchedView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("选择规格");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_black_36dp);
        // The arrow uses the overridden onBackPressed, so it first closes an open search view
        // before it leaves the screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public String getSearchEditTextInputValue() {
        return etSearchInputCon.getText().toString();
    }

    @Override
    public void setQuickSearch(String item) {
        // Saves the chosen keyword, then puts it in the field; setText also makes the clear button
        // visible through the text watcher.
        reWriteKeyWordSPData(item);
        etSearchInputCon.setText(item);
        etSearchInputCon.clearFocus();
        // The reset comes after setText, so anything reading getSearchEditTextInputValue during
        // the reset sees the picked keyword.
        mInitMyInventorySelectTireProductViewFragment.resetAdapter();
        btnDeleteInputConWatchedView.setVisibility(View.VISIBLE);
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        mFragmentTransaction.hide(mInitMyInventorySelectTireSearchViewFragment);
        mFragmentTransaction.show(mInitMyInventorySelectTireProductViewFragment);
        mFragmentTransaction.commit();
        isSearchViewShow = false;
    }

    @Override
    public void onBackPressed() {
        // While the search view is shown, back returns to the product list and closes the keyboard
        // instead of leaving the activity. The field keeps its focus, so a later tap goes through
        // onClick.
        if (isSearchViewShow) {
            FragmentTransaction localFragmentTransaction = getSupportFragmentManager().beginTransaction();
            localFragmentTransaction.hide(mInitMyInventorySelectTireSearchViewFragment);
            localFragmentTransaction.show(mInitMyInventorySelectTireProductViewFragment);
            localFragmentTransaction.commit();
            isSearchViewShow = false;
            closeInput();
        } else {
            super.onBackPressed();
        }
    }

}
