/*
 * Goods list and search screen, opened through the router path shown with categoryName, brandName
 * and isSearch parameters. A product list fragment and a search fragment share one container; only
 * one is shown at a time, and isSearchViewShow records which. Focusing or clicking the search box,
 * or arriving from the main page search, shows the search fragment. Submitting a keyword, losing
 * focus or pressing back shows the product list again, and a submitted keyword is passed to the
 * product fragment. fromMainPageSearch, _TOOLBAR_TITLE and isSearchViewShow are inherited.
 */
package com.jalnetro.market.view.shop.goodslist;

import android.os.Bundle;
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
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.shop.goodslist.controller.AutoSpaceShopGoodsListController;
import com.jalnetro.market.view.shop.goodslist.fragment.AutoSpaceShopGoodsListProductViewFragment;
import com.jalnetro.market.view.shop.goodslist.fragment.AutoSpaceShopGoodsListSearchViewFragment;

@Router(value = {"auto_space_shop_goods_list"},
        stringParams = {"categoryName", "brandName"},
        booleanParams = {"isSearch"})
public class AutoSpaceShopGoodsListActivity extends AutoSpaceShopGoodsListController {
    private static String TAG = "AutoSpaceShopGoodsListActivity";

    private AutoSpaceShopGoodsListProductViewFragment mAutoSpaceShopGoodsListProductViewFragment;
    private AutoSpaceShopGoodsListSearchViewFragment mAutoSpaceShopGoodsListSearchViewFragment;
    private EditText searchEditText;
    private ImageButton deleteImageButton;
    private WatchedView deleteImageButtonWatchedView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autospace_shop_goods_list);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        //Toolbar
        if (fromMainPageSearch) {
            setToolbarTitle("商品搜索");
        } else {
            // A blank _TOOLBAR_TITLE gives the default "商品列表"; otherwise the title reads
            // "<title>：全部".
            setToolbarTitle(StringUtils.isBlank(_TOOLBAR_TITLE) ? "商品列表" : (_TOOLBAR_TITLE + "：全部"));
        }


        Toolbar actionBarToolbar = getActionBarToolbar();
        actionBarToolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        actionBarToolbar.setNavigationOnClickListener(view -> onBackPressed());

        // Data is loaded only after the toolbar title and navigation have been set.
        refreshData();
    }

    @Override
    public void initView() {
        super.initView();

        /*
        ==============================================================================================
		相关布局
    	==============================================================================================
    	*/
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Both fragments are added to the same container once, the search fragment starts hidden,
        // and commitAllowingStateLoss commits even if state has already been saved instead of
        // throwing.
        mAutoSpaceShopGoodsListProductViewFragment = AutoSpaceShopGoodsListProductViewFragment.getInstance(this);
        mAutoSpaceShopGoodsListSearchViewFragment = AutoSpaceShopGoodsListSearchViewFragment.getInstance(this);
        transaction.add(R.id.fragment_container, mAutoSpaceShopGoodsListProductViewFragment);
        transaction.add(R.id.fragment_container, mAutoSpaceShopGoodsListSearchViewFragment);
        transaction.hide(mAutoSpaceShopGoodsListSearchViewFragment);
        transaction.show(mAutoSpaceShopGoodsListProductViewFragment);
        transaction.commitAllowingStateLoss();
        // This flag must follow every hide/show below, because onBackPressed and
        // startSwipeRefreshing depend on it.
        isSearchViewShow = false;


        //搜索框
        searchEditText = (EditText) findViewById(R.id.search_et);
        searchEditText.setHint("请输入商品名称搜索");
        deleteImageButton = (ImageButton) findViewById(R.id.btn_delete);

        // Clearing the text fires afterTextChanged, which hides this button and passes an empty
        // keyword to the product fragment.
        deleteImageButton.setOnClickListener(view -> searchEditText.setText(""));
        deleteImageButtonWatchedView = new WatchedView(deleteImageButton);
        //Listener
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (StringUtils.isBlank(editable.toString())) {
                    deleteImageButtonWatchedView.setVisibility(View.GONE);
                    jumpToSearch("");
                } else {
                    deleteImageButtonWatchedView.setVisibility(View.VISIBLE);
                }
            }
        });
        //搜索
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            // Handles both the IME search action and any key event with the Enter key code; event
            // can be null for IME actions, so it is checked first. Returning true consumes the
            // action, and other actions return false so the default handling runs.
            if ((actionId == EditorInfo.IME_ACTION_SEARCH ||
                    (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()))) {
                if (StringUtils.isBlank(searchEditText.getText().toString())) {
                    showErrorToast("请输入要搜索的内容");
                } else {
                    // Clearing focus also fires the focus listener, which shows the product list;
                    // setQuickSearch then stores the keyword before the history list is refreshed.
                    closeInput();
                    searchEditText.clearFocus();
                    setQuickSearch(searchEditText.getText().toString());
                    if (mAutoSpaceShopGoodsListSearchViewFragment != null) {
                        mAutoSpaceShopGoodsListSearchViewFragment.refreshHistroyKeyWord();
                    }
                }
                return true;
            }
            return false;
        });

        /*
        ==============================================================================================
		相关监听
    	==============================================================================================
    	*/
        //禁用下拉刷新
        disableSwipeRefresh();

        //来自搜索
        if (fromMainPageSearch) {
            // Focus is requested before the focus listener below is registered, so that listener
            // does not fire here and the search fragment is shown by its own transaction.
            searchEditText.requestFocus();
            openInput();  //弹出键盘
            FragmentTransaction mainSearchTransaction = getSupportFragmentManager().beginTransaction();
            mainSearchTransaction.hide(mAutoSpaceShopGoodsListProductViewFragment);
            mainSearchTransaction.show(mAutoSpaceShopGoodsListSearchViewFragment);
            mainSearchTransaction.commit();
            stopSwipeRefreshing();
            isSearchViewShow = true;
        }
        // Keeps the visible fragment in step with focus: gaining focus shows search, losing it
        // shows the product list.
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (hasFocus) {
                    transaction.hide(mAutoSpaceShopGoodsListProductViewFragment);
                    transaction.show(mAutoSpaceShopGoodsListSearchViewFragment);
                    transaction.commitAllowingStateLoss();
                    stopSwipeRefreshing();
                    isSearchViewShow = true;
                } else {
                    transaction.hide(mAutoSpaceShopGoodsListSearchViewFragment);
                    transaction.show(mAutoSpaceShopGoodsListProductViewFragment);
                    transaction.commitAllowingStateLoss();
                    isSearchViewShow = false;
                }
            }
        });
        // A click on a box that already has focus fires no focus change, so this shows the search
        // fragment directly.
        searchEditText.setOnClickListener(view -> {
            FragmentTransaction searchClickTransaction = getSupportFragmentManager().beginTransaction();
            searchClickTransaction.hide(mAutoSpaceShopGoodsListProductViewFragment);
            searchClickTransaction.show(mAutoSpaceShopGoodsListSearchViewFragment);
            searchClickTransaction.commit();
            stopSwipeRefreshing();
            isSearchViewShow = true;
        });
    }

    private void jumpToSearch(String keyword) {
        mAutoSpaceShopGoodsListProductViewFragment.jumpToSearch(keyword);
    }

    @Override
    public void setQuickSearch(String keyword) {
        // The keyword is saved first, and setText then fires afterTextChanged. Because the box may
        // already be unfocused (for example, when the keyword comes from elsewhere), the fragment
        // swap and button visibility are applied here directly rather than left to the listeners.
        reWriteKeyWordSPData(keyword);
        searchEditText.setText(keyword);
        searchEditText.clearFocus();
        deleteImageButtonWatchedView.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(mAutoSpaceShopGoodsListSearchViewFragment);
        transaction.show(mAutoSpaceShopGoodsListProductViewFragment);
        transaction.commitAllowingStateLoss();
        isSearchViewShow = false;

        //进行搜索
        jumpToSearch(keyword);
    }

    @Override
    public void onBackPressed() {
        // With the search fragment open, back only closes it and the keyboard; a second back goes
        // to the usual back handling.
        if (isSearchViewShow) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(mAutoSpaceShopGoodsListSearchViewFragment);
            transaction.show(mAutoSpaceShopGoodsListProductViewFragment);
            transaction.commitAllowingStateLoss();
            isSearchViewShow = false;
            closeInput();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void startSwipeRefreshing() {
        // No refresh indicator is started while the search fragment covers the list.
        if (!isSearchViewShow) {
            super.startSwipeRefreshing();
        }
    }

    @Override
    public void finish() {
        // When opened from the main page search, the screen closes through finishWithOutAnim
        // instead of the default finish.
        if (fromMainPageSearch) {
            finishWithOutAnim();
        } else {
            super.finish();
        }
    }

    // The empty body skips super, so no view or fragment state is written to the bundle; after
    // recreation the screen is rebuilt from its layout and initView.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
}
