/*
 * Loads seller show posts from the server one page at a time and presents them to a RecyclerView
 * as one flat list. Each server response is kept as a page in sellerShowList, and getEntry and
 * getItem turn a flat position into a page and an item by walking those pages. refreshData clears
 * the list and fetches page 1 using the filter held in mSellerShowListSearchModelBean, which
 * setSearchSource fills in. Binding a row from the newest page fetches the next page. isLoading,
 * isEndOfList and loadGeneration are shared by refresh, binding and clear, and they stop
 * duplicate, surplus and stale page requests.
 */
package com.jalnetro.market.view.show.adapter;

import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonPostJsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.show.bean.GsonSellerShowListBean;
import com.jalnetro.market.view.show.bean.GsonUniversalSellerShowListDataBean;
import com.jalnetro.market.view.show.bean.SellerShowListCarBrandAndModelSelectBean;
import com.jalnetro.market.view.show.bean.SellerShowSelectBean;
import com.jalnetro.market.view.show.bean.UniversalSellerShowCommentItemBean;
import com.jalnetro.market.view.show.bean.upload.SellerShowListSearchModelBean;
import com.jalnetro.market.view.show.controller.SellerShowListController;
import com.jalnetro.market.view.store.info.bean.AppStoreInfoBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * count, LOGIN_STORE_ID, mController, headerView and footerView come from SellerShowListAdapter;
 * here count is kept equal to the total number of posts across all loaded pages.
 */
public class AppendableSellerShowListAdapter extends SellerShowListAdapter {

  private static String TAG = "AppendableSellerShowListAdapter";

  /**
   * Each element is one server response holding one page of posts, in load order; the element
   * count is the number of pages loaded, which getNextPage builds on.
   */
  private List<GsonSellerShowListBean> sellerShowList;
  /**
   * When true, every request asks for the user's own posts only, whatever the filter says.
   */
  private boolean showMyselfSellerShow;

  public AppendableSellerShowListAdapter(SellerShowListController sellerShowListController, boolean showMyselfSellerShow) {
    super(sellerShowListController);
    count = 0;
    isLoading = false;
    this.sellerShowList = new ArrayList<>();
    this.showMyselfSellerShow = showMyselfSellerShow;
    APPApplication application = (APPApplication) sellerShowListController.getApplication();
    if(application != null) {
      AppStoreInfoBean appStoreInfoBean = application.getAppStoreInfoBean(application.getAppLoginUserBean().getStoreId());
      // The login store id is replaced only when the store info is found and its id is positive.
      if(appStoreInfoBean != null && appStoreInfoBean.getId() > 0){
        LOGIN_STORE_ID = String.valueOf(appStoreInfoBean.getId());
      }
    }
  }

  /**
   * Set once a response shows the total has been reached, so onBindViewHolder stops asking for
   * pages until clear resets it.
   */
  private boolean isEndOfList = false;
  /**
   * True while a request is in flight; onBindViewHolder returns early while it is set, so no
   * second page request is queued.
   */
  private boolean isLoading = false;
  // Bumped whenever the pages are cleared, so a page request from an earlier list is ignored.
  private int loadGeneration = 0;

  /**
   * Copies a filter selection into the search model. The three id lists are rebuilt on each call,
   * so an earlier selection never lingers; a null selection leaves the model as it was.
   */
  private void copyData(SellerShowSelectBean sellerShowSelectBean) {
    if(sellerShowSelectBean == null) return;
    if(mSellerShowListSearchModelBean == null) {
        mSellerShowListSearchModelBean = new SellerShowListSearchModelBean();
    }

    mSellerShowListSearchModelBean.showSelfArea = sellerShowSelectBean.showAreaSellerShow;
    mSellerShowListSearchModelBean.showSelfOnly = sellerShowSelectBean.showMyselfSellerShow;
    mSellerShowListSearchModelBean.label = sellerShowSelectBean.selectLabel;

    mSellerShowListSearchModelBean.tyreBpl = sellerShowSelectBean.tireAspectratio;
    mSellerShowListSearchModelBean.tyreKd = sellerShowSelectBean.tireWidth;
    mSellerShowListSearchModelBean.tyreNj = sellerShowSelectBean.tireRim;

    mSellerShowListSearchModelBean.tyreBrandIds = new ArrayList<>();
    // An id of zero or below means no tire brand was chosen, and an empty list is sent.
    if(sellerShowSelectBean.selectTireBrandId > 0) {
      mSellerShowListSearchModelBean.tyreBrandIds.add(sellerShowSelectBean.selectTireBrandId);
    }
    mSellerShowListSearchModelBean.carBrandIds = new ArrayList<>();
    mSellerShowListSearchModelBean.carSeriesIds = new ArrayList<>();
    for(SellerShowListCarBrandAndModelSelectBean sellerShowListCarBrandAndModelSelectBean :
        sellerShowSelectBean.brandAndModel){
      // A car brand with no models chosen is sent as a brand id. Once models are chosen, only
      // their ids go into carSeriesIds. Example: brand A with no models and brand B with models 7
      // and 9 give carBrandIds [A] and carSeriesIds [7, 9].
      if(CollectionUtils.isEmpty(sellerShowListCarBrandAndModelSelectBean.modelList)) {
        mSellerShowListSearchModelBean.carBrandIds.add(sellerShowListCarBrandAndModelSelectBean.carBrandId);
      }else {
        for(SellerShowListCarBrandAndModelSelectBean.ModelInfo modelInfo :
            sellerShowListCarBrandAndModelSelectBean.modelList) {
          mSellerShowListSearchModelBean.carSeriesIds.add(modelInfo.carModelId);
        }
      }
    }
  }

  /**
   * Rebinds all rows only when the store id actually changes; passing the same non-blank id does
   * nothing.
   */
  public void setStoreId(String storeId) {
    if(!StringUtils.isBlank(LOGIN_STORE_ID) && LOGIN_STORE_ID.equals(storeId)) {
      return;
    }
    LOGIN_STORE_ID = storeId;
    notifyDataSetChanged();
  }

  /**
   * Use global search type result to refresh list.
   */
  public void setSearchSource(SellerShowSelectBean sellerShowSelectBean) {
    // The filter is copied first so that the page 1 request built by refreshData already carries
    // it.
    copyData(sellerShowSelectBean);
    refreshData();
  }

  /**
   * Writes the page number into the shared search model and serializes the whole model, so each
   * request carries the current filter plus the page. If no filter was ever set, the model is
   * created empty.
   */
  private String getGsonRequestParams(int page) {
    if (mSellerShowListSearchModelBean == null) {
      mSellerShowListSearchModelBean = new SellerShowListSearchModelBean();
    }

    mSellerShowListSearchModelBean.currentPage = page;
    // This overrides the filter's choice on every request, so with the flag on, isInSelectMode
    // reports true after the first request.
    if(showMyselfSellerShow) {
      mSellerShowListSearchModelBean.showSelfOnly = true;
    }
    Gson gson = new Gson();
    String mRequestBody = gson.toJson(mSellerShowListSearchModelBean);
    LogUtils.e(mRequestBody);
    return mRequestBody;
  }

  public void refreshData() {
    // clear bumps loadGeneration, so a next-page request still in flight drops its response
    // instead of appending it to the new list.
    clear();
    String requestString = getGsonRequestParams(1);
    // Set before sending, so binding rows cannot request page 2 while page 1 is pending.
    isLoading = true;
    GsonPostJsonRequest<GsonSellerShowListBean> gsonRequest = new GsonPostJsonRequest<>(
        URLInterface.Companion.getSELLER_SHOW_GET_SELLER_SHOW_SEARCH_LIST(), requestString,
        GsonSellerShowListBean.class,
        bean -> {
          if (mController == null) {
            return;
          }
          mController.stopSwipeRefreshing();
          isLoading = false;
          if (FunctionUtils.isGsonDataVaild(bean, mController)) {
            if(bean.data != null) {
              // Replacing the pages rather than appending keeps a single page when two refreshes
              // overlap and both responses arrive.
              sellerShowList.clear();
              sellerShowList.add(bean);
              count = bean.data.list.size();
              if (count < 1) {
                mController.loadedButNoData();
              } else {
                mController.loadedWithData();
              }
              // Example: totalRecord 25, 10 items, currentPage 1 of 3 is not the end; a page
              // holding all 25 items, or currentPage 3 of 3, is.
              isEndOfList = count >= bean.data.totalRecord || bean.data.currentPage >= bean.data.totalPages;
              if (isEndOfList) {
                mController.isAtLastPage();
              }
              notifyDataSetChanged();
            }else {
              mController.loadedButNoData();
            }
          }
        }, error -> {
          if (mController == null) {
            return;
          }
          mController.stopSwipeRefreshing();
          isLoading = false;
          mController.loadedWithError();
        });
    if (mController != null) {
      mController.stopSwipeRefreshing();
      mController.showLoadingToast();
      mController.addRequestToRequestQueue(gsonRequest);
    }
  }

  @Override
  public GsonSellerShowListBean getEntry(int position) {
    if(sellerShowList == null) {
      sellerShowList = new ArrayList<>();
      return null;
    }
    for(GsonSellerShowListBean gsonSellerShowListBean : sellerShowList) {
      int addition = gsonSellerShowListBean.data.list.size();
      if(position < addition){
        return gsonSellerShowListBean;
      }
      position -= addition;
    }
    return null;
  }

  @Override
  public GsonUniversalSellerShowListDataBean getItem(int position) {
    for(GsonSellerShowListBean gsonSellerShowListBean : sellerShowList) {
      int addition = gsonSellerShowListBean.data.list.size();
      if(position < addition){
        return gsonSellerShowListBean.data.list.get(position);
      }
      position -= addition;
    }
    return null;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    // The parent binds the row first; the rest of this method only decides whether the bound row
    // should trigger loading the next page.
    super.onBindViewHolder(viewHolder, position);
    if (isLoading) {
      return;
    }
    // With a header, flat position 0 is the header and every post sits one place later, hence
    // position - 1. Positions past the loaded posts find no page and return here.
    if (position == 0 && headerView != null || getEntry(headerView != null ? position - 1 : position) == null) {
      return;
    }
    GsonSellerShowListBean gsonSellerShowListBean = getEntry(headerView != null ? position - 1 : position);
    // Only rows of the newest page trigger a load. With two pages loaded, getNextPage is 3, so a
    // row whose page reports currentPage 2 requests page 3. This relies on the server's
    // currentPage counting up from 1 in load order.
    if (gsonSellerShowListBean.data.currentPage == getNextPage() - 1 && !isEndOfList) {
      isLoading = true;
      String requestString = getGsonRequestParams(getNextPage());
      // Captured here and compared in both callbacks, so a response that arrives after clear is
      // dropped.
      final int generation = loadGeneration;
      GsonPostJsonRequest<GsonSellerShowListBean> gsonRequest = new GsonPostJsonRequest<>(
          URLInterface.Companion.getSELLER_SHOW_GET_SELLER_SHOW_SEARCH_LIST(), requestString,
          GsonSellerShowListBean.class,
          bean -> {
            if (mController == null || generation != loadGeneration) {
              return;
            }
            // Cleared before validation, so a rejected response still lets a later bind retry the
            // same page.
            isLoading = false;

            if(FunctionUtils.isGsonDataVaild(bean, mController)) {
              if(bean.data == null) {
                mController.showLoadError();
                return;
              }
              sellerShowList.add(bean);
              // count grows by the page size, keeping it equal to the posts held, which the end
              // test below compares with totalRecord.
              count += bean.data.list.size();
              isEndOfList = count >= bean.data.totalRecord || bean.data.currentPage >= bean.data.totalPages;
              if (isEndOfList) {
                mController.isAtLastPage();
              }
              notifyDataSetChanged();
            }
          }, error -> {
            if(mController == null || generation != loadGeneration) {
              return;
            }
            mController.showLoadError();
            isLoading = false;
          });
      if (mController != null) {
        mController.addRequestToRequestQueue(gsonRequest);
      }
    }
  }

  /**
   * Pages count from 1: after clear this is 1, and with N pages loaded it is N + 1.
   */
  public int getNextPage() {
    return sellerShowList.size()+1;
  }

  public boolean getIsEnd() {
    return isEndOfList;
  }

  /**
   * Empties the list: drops the footer, resets count and the end flag, and bumps loadGeneration.
   * isLoading is not touched here; refreshData sets it right after.
   */
  public void clear() {
    footerView = null;
    loadGeneration++;
    count = 0;
    isEndOfList = false;
    sellerShowList.clear();
    notifyDataSetChanged();
  }

  /**
   * Filter and page number shared by every request. It is created on first use by copyData or
   * getGsonRequestParams and kept, so later pages reuse the same filter.
   */
  private SellerShowListSearchModelBean mSellerShowListSearchModelBean;

  /**
   * True when any narrowing filter is active: a store id, self-only, a tire dimension, or a
   * non-empty car brand, model or tire brand list. The label and the area flag are not checked, so
   * either of them alone gives false.
   */
  public boolean isInSelectMode() {
    if(mSellerShowListSearchModelBean == null) {
      return false;
    }
    if(!StringUtils.isBlank(mSellerShowListSearchModelBean.storeId)) {
      return true;
    }
    if(mSellerShowListSearchModelBean.showSelfOnly) {
      return true;
    }
    if(!StringUtils.isBlank(mSellerShowListSearchModelBean.tyreKd) ) {
      return true;
    }
    if(!StringUtils.isBlank(mSellerShowListSearchModelBean.tyreBpl) ) {
      return true;
    }
    if(!StringUtils.isBlank(mSellerShowListSearchModelBean.tyreNj) ) {
      return true;
    }
    if(mSellerShowListSearchModelBean.carBrandIds != null && mSellerShowListSearchModelBean.carBrandIds.size() > 0) {
      return true;
    }
    if(mSellerShowListSearchModelBean.carSeriesIds != null && mSellerShowListSearchModelBean.carSeriesIds.size() > 0) {
      return true;
    }
    if(mSellerShowListSearchModelBean.tyreBrandIds != null && mSellerShowListSearchModelBean.tyreBrandIds.size() > 0) {
      return true;
    }
    return false;
  }

  @Override
  public void onDeletedItem(long sellershowId) {
    for(int i = 0; i < sellerShowList.size(); i++) {
      for(Iterator<GsonUniversalSellerShowListDataBean> it = sellerShowList.get(i).data.list.iterator();
          it.hasNext();){
        GsonUniversalSellerShowListDataBean gsonUniversalSellerShowListDataBean = it.next();
        if(gsonUniversalSellerShowListDataBean.id > 0 &&
            gsonUniversalSellerShowListDataBean.id == sellershowId) {
          it.remove();
          count --;
          notifyDataSetChanged();
          return;
        }
      }
    }
  }

  /**
   * Appends the comment to the first post with the same id, creating the comment holder and list
   * when they are absent. Null pages, pages without data and empty pages are skipped, and nothing
   * happens when getShowItemCount reports zero.
   */
  @Override public void onItemAddComment(GsonUniversalSellerShowListDataBean gsonSellerShowListBean,
      UniversalSellerShowCommentItemBean newItem) {
    if(getShowItemCount() == 0) {
      return;
    }
    // Find the id of the specified item out, and update the comment list.
    for(int i = 0; i < sellerShowList.size(); i ++) {
      if(sellerShowList.get(i) == null){
        continue;
      }
      if(sellerShowList.get(i).data == null){
        continue;
      }
      if(CollectionUtils.isEmpty(sellerShowList.get(i).data.list)){
        continue;
      }
      for(int j = 0; j < sellerShowList.get(i).data.list.size(); j ++) {
        if(sellerShowList.get(i).data.list.get(j).id != gsonSellerShowListBean.id){
          continue;
        }
        if(sellerShowList.get(i).data.list.get(j).comments == null){
          sellerShowList.get(i).data.list.get(j).comments = new
              GsonUniversalSellerShowListDataBean.Comment();
        }
        if(CollectionUtils.isEmpty(sellerShowList.get(i).data.list.get(j).comments.list)){
          sellerShowList.get(i).data.list.get(j).comments.list = new ArrayList<>();
        }
        sellerShowList.get(i).data.list.get(j).comments.list.add(newItem);
        notifyDataSetChanged();
        return;
      }
    }
  }

  /**
   * Searches the comments of every post on every page, in order, and removes the first one whose
   * id equals the remover's id. The match is by comment id alone, and the search stops after one
   * removal.
   */
  @Override public synchronized void onCommentDelete(GsonUniversalSellerShowListDataBean sellerShowParent,
      UniversalSellerShowCommentItemBean remover) {
    if(getShowItemCount() == 0) {
      return;
    }
    for(int i = 0; i < sellerShowList.size(); i ++) {
      if(sellerShowList.get(i) == null){
        continue;
      }
      if(sellerShowList.get(i).data == null){
        continue;
      }
      if(CollectionUtils.isEmpty(sellerShowList.get(i).data.list)){
        continue;
      }
      for(int j = 0; j < sellerShowList.get(i).data.list.size(); j ++) {
        if(sellerShowList.get(i).data.list.get(j).comments == null){
          continue;
        }
        if(CollectionUtils.isEmpty(sellerShowList.get(i).data.list.get(j).comments.list)){
          continue;
        }
        for (Iterator<UniversalSellerShowCommentItemBean> it =
             sellerShowList.get(i).data.list.get(j).comments.list.iterator();
             it.hasNext();) {
          UniversalSellerShowCommentItemBean item = it.next();
          if(remover.getId() != item.getId()) {
            continue;
          }
          it.remove();
          notifyDataSetChanged();
          return;
        }
      }
    }
  }

  /**
   * Marks the matching post as shared and adds one to its local share count fx, so 4 becomes 5.
   */
  @Override public void onItemShareSuccess(GsonUniversalSellerShowListDataBean sellerShowParent) {
    for(int i = 0; i < sellerShowList.size(); i ++) {
      if(sellerShowList.get(i) == null){
        continue;
      }
      if(sellerShowList.get(i).data == null){
        continue;
      }
      if(CollectionUtils.isEmpty(sellerShowList.get(i).data.list)){
        continue;
      }
      for(int j = 0; j < sellerShowList.get(i).data.list.size(); j ++) {
        if(sellerShowList.get(i).data.list.get(j) == null){
          continue;
        }
        if (sellerShowList.get(i).data.list.get(j).id != sellerShowParent.id) {
          continue;
        }
        sellerShowList.get(i).data.list.get(j).hasUserShared = true;
        sellerShowList.get(i).data.list.get(j).fx += 1;
        notifyDataSetChanged();
        return;
      }
    }
  }

  /**
   * Unlike the share callback, the thumbs-up count dz is overwritten with the given total rather
   * than incremented, and the flag takes the value passed in.
   */
  @Override
  public void onItemPlusSuccess(GsonUniversalSellerShowListDataBean sellerShowParent,
      boolean hasUserPlused, int thumpUpCount) {
    for(int i = 0; i < sellerShowList.size(); i ++) {
      if(sellerShowList.get(i) == null){
        continue;
      }
      if(sellerShowList.get(i).data == null){
        continue;
      }
      if(CollectionUtils.isEmpty(sellerShowList.get(i).data.list)){
        continue;
      }
      for(int j = 0; j < sellerShowList.get(i).data.list.size(); j ++) {
        if(sellerShowList.get(i).data.list.get(j) == null){
          continue;
        }
        if (sellerShowList.get(i).data.list.get(j).id != sellerShowParent.id) {
          continue;
        }
        sellerShowList.get(i).data.list.get(j).hasUserPlused = hasUserPlused;
        sellerShowList.get(i).data.list.get(j).dz = thumpUpCount;
        notifyDataSetChanged();
        return;
      }
    }
  }

  /**
   * Sets the share count fx to the given value and derives the shared flag from it: fx 3 marks the
   * post shared, fx 0 clears the flag.
   */
  @Override
  public void onItemShareSuccessSetNewCount(GsonUniversalSellerShowListDataBean sellerShowParent,
      int fx) {
    for(int i = 0; i < sellerShowList.size(); i ++) {
      if(sellerShowList.get(i) == null){
        continue;
      }
      if(sellerShowList.get(i).data == null){
        continue;
      }
      if(CollectionUtils.isEmpty(sellerShowList.get(i).data.list)){
        continue;
      }
      for(int j = 0; j < sellerShowList.get(i).data.list.size(); j ++) {
        if(sellerShowList.get(i).data.list.get(j) == null){
          continue;
        }
        if (sellerShowList.get(i).data.list.get(j).id != sellerShowParent.id) {
          continue;
        }
        sellerShowList.get(i).data.list.get(j).fx = fx;
        sellerShowList.get(i).data.list.get(j).hasUserShared = fx > 0;
        notifyDataSetChanged();
        return;
      }
    }
  }
}
