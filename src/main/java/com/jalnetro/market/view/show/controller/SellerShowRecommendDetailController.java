/*
 * Base activity for a single seller-show detail page. It reads the show id and a recommend flag
 * from the intent or from saved state, sets up a vertical list with a divider and a
 * SellerShowDetailAdapter, and loads the show from the server by id. A show restored from saved
 * state is written to the adapter immediately in initView, and the network load then replaces it.
 * Subclasses supply the layout and toolbar title, while the popup and empty-view hooks serve the
 * seller-show base classes.
 */
package com.jalnetro.market.view.show.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.PopupWindow;

import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.views.RecyclerViewDivider;
import com.jalnetro.market.protocol.GsonPostJsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.show.adapter.SellerShowDetailAdapter;
import com.jalnetro.market.view.show.base.BaseSellerShowActivity;
import com.jalnetro.market.view.show.bean.GsonSellerShowSingleItemBean;
import com.jalnetro.market.view.show.bean.GsonUniversalSellerShowListDataBean;
import com.jalnetro.market.view.show.common.util.SellerShowUtils;
import com.jalnetro.market.view.show.common.view.CommentBox;

public abstract class SellerShowRecommendDetailController extends BaseSellerShowActivity implements SellerShowUtils.SellerShowInterface {

  public static final String INTENT_SHOW_ID = "showId";
  public static final String INTENT_SHOW_IS_RECOMMEND = "isRecommend";

  /**
   * Id of the shown item; -1 when the intent carries none.
   */
  protected long SHOW_ID;
  protected boolean IS_RECOMMEND;
  protected PopupWindow mPopupWindow;
  protected RecyclerView mRecyclerView;

  protected SellerShowDetailAdapter mSellerShowDetailAdapter;

  private GsonUniversalSellerShowListDataBean mGsonUniversalSellerShowListDataBean;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // After a restart the id, flag and last loaded show come back from the bundle written by
    // onSaveInstanceState, so the page can show content before the reload finishes.
    if (savedInstanceState != null) {
      SHOW_ID = savedInstanceState.getLong(INTENT_SHOW_ID);
      IS_RECOMMEND = savedInstanceState.getBoolean(INTENT_SHOW_IS_RECOMMEND);

      mGsonUniversalSellerShowListDataBean = (GsonUniversalSellerShowListDataBean) savedInstanceState.getSerializable(
          GsonUniversalSellerShowListDataBean.class.getSimpleName());
    } else {
      SHOW_ID = getIntent().getLongExtra(INTENT_SHOW_ID, -1);
      IS_RECOMMEND = getIntent().getBooleanExtra(INTENT_SHOW_IS_RECOMMEND, false);
    }

    setContentView(getLayoutId());
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    outState.putLong(INTENT_SHOW_ID, SHOW_ID);
    // The bean is taken from the adapter, so the adapter must already exist, which initView
    // ensures; it is stored under the bean class's simple name, matching the key read in onCreate.
    outState.putSerializable(GsonUniversalSellerShowListDataBean.class.getSimpleName(), mSellerShowDetailAdapter.getBean());
    outState.putBoolean(INTENT_SHOW_IS_RECOMMEND, IS_RECOMMEND);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (mSellerShowDetailAdapter != null) {
      // The adapter is recycled only if initView created it.
      mSellerShowDetailAdapter.recycle();
    }
  }

  @Override
  protected void initView() {
    super.initView();
    mCommentBox = (CommentBox) findViewById(R.id.widget_comment);
    mRecyclerView = (RecyclerView) findViewById(R.id.listView);
    mRecyclerView.addItemDecoration(
        new RecyclerViewDivider(this, 0,
            DensityUtils.dp2px(this, getResources().getDimension(R.dimen.diver_line_height)),
            ContextCompat.getColor(this, R.color.background_ededed)));
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    mRecyclerView.setLayoutManager(linearLayoutManager);
    mSellerShowDetailAdapter = new SellerShowDetailAdapter(this);
    // Recommended shows get an extra header layout, and -1 is passed when there is none.
    mSellerShowDetailAdapter.setHeaderViewLayoutId(IS_RECOMMEND ? R.layout.headerview_activity_seller_show_detail_recommend : -1);
    mRecyclerView.setAdapter(mSellerShowDetailAdapter);
    // Shows any restored bean right away; when there is none, writeShowToPage returns without
    // touching the adapter.
    writeShowToPage();
    //load
    loadSellerShow();
  }

  protected abstract int getLayoutId();

  protected void loadSellerShow() {

    // The show id is appended directly to the endpoint path, so id 42 gives the base URL followed
    // by 42.
    final GsonPostJsonRequest mGsonRequest = new GsonPostJsonRequest<GsonSellerShowSingleItemBean>
        (URLInterface.Companion.getSELLER_SHOW_POST_SELLER_SHOW_GET_SHOW() + SHOW_ID,
            null, GsonSellerShowSingleItemBean.class, response -> {
      stopSwipeRefreshing();
      // A valid response replaces the stored bean, refreshes the adapter and marks the page as
      // loaded. An invalid response or a network error shows the load error instead.
      if (FunctionUtils.isGsonDataVaild(response, this)) {
        mGsonUniversalSellerShowListDataBean = response.data;
        writeShowToPage();
        loadedWithData();
      } else {
        showLoadError();
      }
    }, error -> showLoadError());

    showLoadingToast();
    addRequestToRequestQueue(mGsonRequest);
  }

  protected void writeShowToPage() {
    // Null until a restore or a successful load, in which case the adapter is left as it is.
    if (mGsonUniversalSellerShowListDataBean == null) return;
    mSellerShowDetailAdapter.setBean(mGsonUniversalSellerShowListDataBean);
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    Toolbar mToolbar = getActionBarToolbar();
    setToolbarTitle(getSellerShowDetailToolbarTitle());
    mToolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
    // The toolbar back arrow behaves like the system back button.
    mToolbar.setNavigationOnClickListener(v -> onBackPressed());
  }

  protected abstract String getSellerShowDetailToolbarTitle();

  /**
   * postId is not used; the caller receives this page's show id with RESULT_OK, and then the page
   * closes.
   */
  public void onDeletedItem(long postId) {
    Intent intent = new Intent();
    intent.putExtra(INTENT_SHOW_ID, SHOW_ID);
    setResult(RESULT_OK, intent);
    finish();
  }

  // 以下是-基类的方法
  @Override
  public View getContainEmptyViewFrameLayoutNeedShowView() {
    return mRecyclerView;
  }

  @Override
  public void setPopupWindow(PopupWindow popupWindow) {
    this.mPopupWindow = popupWindow;
  }

  @Override
  public RecyclerView getScrollableView() {
    return mRecyclerView;
  }

  @Override
  public PopupWindow getPopupWindow() {
    return mPopupWindow;
  }

  @Override
  public void releasePopupWindow() {
    // The popup is dismissed only if it is showing, and the reference is cleared either way so a
    // later getPopupWindow returns null.
    if (null != mPopupWindow && mPopupWindow.isShowing()) {
      mPopupWindow.dismiss();
    }
    mPopupWindow = null;
  }

  @Override
  public String getEmptyHintText() {
    // The empty view doubles as the load-error display, pairing this hint with the error image
    // below.
    return "加载出错";
  }

  @Override
  public int getEmptyImageResource() {
    return R.drawable.ic_universal_load_error;
  }
}
