/*
 * Shows a goods list with an inline search box, stacking a product fragment and a search fragment
 * in one container and switching between them with hide/show transactions. The isSearchViewShow
 * flag records which fragment is on top and is read by back handling and by startSwipeRefreshing.
 * Focus, clicks and back presses swap the fragments, while a confirmed keyboard search goes
 * through setQuickSearch, which stores the keyword, returns to the product fragment and asks it to
 * search. When opened from the main-page search, the screen starts on the search fragment with the
 * keyboard up and closes without an animation.
 */
package com.jalnetro.market.view.activity;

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
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.common.tools.WatchedView;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.AutoSpaceShopGoodsListController;
import com.jalnetro.market.view.fragment.AutoSpaceShopGoodsListProductViewFragment;
import com.jalnetro.market.view.fragment.AutoSpaceShopGoodsListSearchViewFragment;

public class AutoSpaceShopGoodsListActivity extends AutoSpaceShopGoodsListController {

    private static String TAG = AutoSpaceShopGoodsListActivity.class.getSimpleName();

    private EditText searchEditText;
    private ImageButton deleteImageButton;
    private WatchedView deleteImageButtonWatchedView;

    /**
     * Both fragments live in the same container for the whole activity, and each swap hides one
     * and shows the other rather than replacing either.
     */
    private AutoSpaceShopGoodsListProductViewFragment mAutoSpaceShopGoodsListProductViewFragment;
    private AutoSpaceShopGoodsListSearchViewFragment mAutoSpaceShopGoodsListSearchViewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autospace_shop_goods_list);
    }

    /**
     * super is not called, so nothing from the views or fragments is written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // With _TOOLBAR_TITLE "Tyres" the title becomes "Tyres：全部"; with a blank value it falls
        // back to "商品列表".
        if(fromMainPageSearch) {
            setToolbarTitle("商品搜索");
        } else {
            setToolbarTitle(StringUtils.isBlank(_TOOLBAR_TITLE) ? "商品列表" : _TOOLBAR_TITLE + "：全部");
        }
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        refreshData();
    }

    @Override
    public void initView() {
        super.initView();
        //切换Fragment
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        mAutoSpaceShopGoodsListProductViewFragment = AutoSpaceShopGoodsListProductViewFragment.getInstance(this);
        mAutoSpaceShopGoodsListSearchViewFragment = AutoSpaceShopGoodsListSearchViewFragment.getInstance(this);
        fragmentTransaction.add(R.id.fragment_container, mAutoSpaceShopGoodsListProductViewFragment);
        fragmentTransaction.add(R.id.fragment_container, mAutoSpaceShopGoodsListSearchViewFragment);
        fragmentTransaction.hide(mAutoSpaceShopGoodsListSearchViewFragment);
        fragmentTransaction.show(mAutoSpaceShopGoodsListProductViewFragment);
        fragmentTransaction.commitAllowingStateLoss();

        // The flag has to match the transaction above, which leaves the product fragment visible.
        isSearchViewShow = false;

        searchEditText = (EditText) findViewById(R.id.search_et);
        searchEditText.setHint("请输入商品名称搜索");
        deleteImageButton = (ImageButton) findViewById(R.id.btn_delete);
        // Clearing the text fires afterTextChanged below, which hides this button and sends an
        // empty keyword to the product fragment.
        deleteImageButton.setOnClickListener( v -> {
            searchEditText.setText("");
        } );
        deleteImageButtonWatchedView = new WatchedView(deleteImageButton);

        searchEditText.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The empty search runs no matter which fragment is currently shown, so emptying
                // the box also updates the product list behind the search fragment.
                if (StringUtils.isBlank(s.toString())) {
                    deleteImageButtonWatchedView.setVisibility( View.GONE );
                    jumpToSearch("");
                } else {
                    deleteImageButtonWatchedView.setVisibility( View.VISIBLE );
                }
            }
        } );

        // The IME search action may arrive with a null event, hence the null check before reading
        // the key code; true is returned for both search triggers even when the box is blank, so
        // the key is consumed either way.
        searchEditText.setOnEditorActionListener( (v, actionId, event) -> {
            if ( actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                if( StringUtils.isBlank(searchEditText.getText().toString()) ) {
                    showErrorToast( "请输入要搜索的内容" );
                } else {
                    // When the box holds focus, clearFocus fires the focus listener below with
                    // false, which already shows the product fragment; setQuickSearch then repeats
                    // that swap and runs the search.
                    closeInput();
                    searchEditText.clearFocus();
                    setQuickSearch(searchEditText.getText().toString());

                    if(mAutoSpaceShopGoodsListSearchViewFragment != null) {
                        // This runs after setQuickSearch so the search fragment refreshes only
                        // once reWriteKeyWordSPData has written the new keyword.
                        mAutoSpaceShopGoodsListSearchViewFragment.refreshHistroyKeyWord();
                    }


                }
                return true;
            }

            return false;
        } );

        disableSwipeRefresh();

        // Focus is requested here before the focus listener below is installed, so that listener
        // does not fire, and the swap to the search fragment has to be done by hand.
        if( fromMainPageSearch ) {
            searchEditText.requestFocus();
            this.openInput();
            FragmentTransaction fragmentTransactionSelf = this.getSupportFragmentManager().beginTransaction();
            fragmentTransactionSelf.hide(mAutoSpaceShopGoodsListProductViewFragment);
            fragmentTransactionSelf.show(mAutoSpaceShopGoodsListSearchViewFragment);
            fragmentTransactionSelf.commit();
            stopSwipeRefreshing();
            isSearchViewShow = true;
        }

        // Gaining focus brings the search fragment forward and stops any refresh spinner, and
        // losing focus puts the product list back.
        searchEditText.setOnFocusChangeListener( new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                if(b) {
                    fragmentTransaction.hide(mAutoSpaceShopGoodsListProductViewFragment);
                    fragmentTransaction.show(mAutoSpaceShopGoodsListSearchViewFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                    stopSwipeRefreshing();
                    isSearchViewShow = true;
                } else {
                    fragmentTransaction.hide(mAutoSpaceShopGoodsListSearchViewFragment);
                    fragmentTransaction.show(mAutoSpaceShopGoodsListProductViewFragment);
                    fragmentTransaction.commitAllowingStateLoss();

                    isSearchViewShow = false;
                }
            }
        } );

        // A tap on a box that already has focus causes no focus change, for example after back has
        // hidden the search fragment while the box kept focus, so the click shows the search
        // fragment again.
        searchEditText.setOnClickListener( v -> {
            FragmentTransaction fragmentTransactionSelf = this.getSupportFragmentManager().beginTransaction();
            fragmentTransactionSelf.hide(mAutoSpaceShopGoodsListProductViewFragment);
            fragmentTransactionSelf.show(mAutoSpaceShopGoodsListSearchViewFragment);
            fragmentTransactionSelf.commit();
            stopSwipeRefreshing();
            isSearchViewShow = true;
        } );
    }

    private void jumpToSearch(String keyWord) {
        mAutoSpaceShopGoodsListProductViewFragment.jumpToSearch(keyWord);
    }

    /**
     * Stores the keyword, puts it in the box, returns to the product fragment and searches for it
     * there.
     */
    @Override
    public void setQuickSearch(String keyWord) {
        //重新写入本地搜索关键词
        this.reWriteKeyWordSPData(keyWord);
        // setText fires the text watcher; the explicit visibility call below then sets the delete
        // button whatever the watcher decided.
        searchEditText.setText( keyWord );
        searchEditText.clearFocus();
        deleteImageButtonWatchedView.setVisibility( View.VISIBLE );
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.hide( mAutoSpaceShopGoodsListSearchViewFragment );
        fragmentTransaction.show( mAutoSpaceShopGoodsListProductViewFragment );
        fragmentTransaction.commitAllowingStateLoss();

        isSearchViewShow = false;

        jumpToSearch(keyWord);
    }

    /**
     * Back from the search fragment only returns to the list and hides the keyboard; the box keeps
     * its focus, which is why the click listener can reopen the search fragment.
     */
    @Override
    public void onBackPressed() {
        //当前在搜索界面则退出到列表界面，否则退出列表界面
        if( isSearchViewShow ) {
            FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.hide( mAutoSpaceShopGoodsListSearchViewFragment );
            fragmentTransaction.show( mAutoSpaceShopGoodsListProductViewFragment );
            fragmentTransaction.commitAllowingStateLoss();

            isSearchViewShow = false;

            closeInput();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void startSwipeRefreshing() {
        // While the search fragment is on top the spinner request is dropped, so a refresh cannot
        // show over the search view.
        if(!isSearchViewShow) {
            super.startSwipeRefreshing();
        }
    }

    @Override
    public void finish() {
        // Screens opened from the main-page search close through finishWithOutAnim; all others use
        // the normal finish.
        if (fromMainPageSearch) {
            finishWithOutAnim();
        } else {
            super.finish();
        }
    }
}
