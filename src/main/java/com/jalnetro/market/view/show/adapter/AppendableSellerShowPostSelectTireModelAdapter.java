package com.jalnetro.market.view.show.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.show.controller.SellerShowPostSelectTireModelController;
import com.jalnetro.market.view.show.controller.SellerShowPostSelectTireModelProductViewFragmentController;
import com.jalnetro.market.view.tire.adaption.bean.GsonOldVersionTireInfoBean;
import com.jalnetro.market.view.tire.storage.bean.TireModelSearchBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds one response bean per loaded page in detailListArray. Each bean's pageSize gives its row
 * count, and list positions map to pages by adding up those sizes.
 */
public class AppendableSellerShowPostSelectTireModelAdapter extends SellerShowPostSelectTireModelAdapter {

  private boolean isPrompted = false;

  public AppendableSellerShowPostSelectTireModelAdapter(SellerShowPostSelectTireModelController  controller,
      SellerShowPostSelectTireModelProductViewFragmentController fragmentController, TireModelSearchBean tireModelSearchBean) {
    super(controller);
    this.mBean = tireModelSearchBean;
  }

  public void setSearchTireBean(TireModelSearchBean tireModelSearchBean) {
    mBean = tireModelSearchBean;
  }

  private boolean isLoading = false;
  private int loadGeneration = 0;
  private boolean isEndOfList = false;
  private String Uri = URLInterface.Companion.getNATIVE_API_GET_HISTORY_INVENTORY_LIST();

  private List<GsonOldVersionTireInfoBean> detailListArray = new ArrayList<>();

  private TireModelSearchBean mBean;

  @Override
  public void refreshData() {
    if (mController == null) {
      return;
    }
    // Clearing first resets count and the pages, so the request always starts at pageNumber 1.
    clear();
    HashMap<String, String> paramsForPost = new HashMap<>();
    paramsForPost.put("pageNumber", "1");
    paramsForPost.put("wd", mBean.getWd());
    paramsForPost.put("tireWidth", mBean.getTireWidth());
    paramsForPost.put("tireRim", mBean.getTireRim());
    paramsForPost.put("tireAspectratio", mBean.getTireAspectratio());
    paramsForPost.put("brandId", mBean.getBrandId());
    paramsForPost.put("car_sort", mBean.getCarSort());

    LogUtils.e("wd" + mBean.getWd());
    LogUtils.e("tireWidth" + mBean.getTireWidth());
    LogUtils.e("tireRim" + mBean.getTireRim());
    LogUtils.e("tireAspectratio" + mBean.getTireAspectratio());
    LogUtils.e("brandId" + mBean.getBrandId());
    LogUtils.e("car_sort" + mBean.getCarSort());

    GsonRequest<GsonOldVersionTireInfoBean> gsonRequest = new GsonRequest<>(Uri,
        paramsForPost, GsonOldVersionTireInfoBean.class,
        new Response.Listener<GsonOldVersionTireInfoBean>() {
          @Override
          public void onResponse(GsonOldVersionTireInfoBean jsonObject) {
            // A response arriving after the controller is gone is ignored.
            if (mController == null) return;
            mController.stopSwipeRefreshing();
            if(FunctionUtils.isGsonDataVaild(jsonObject, mController)) {
              if(jsonObject.data == null) {
                mController.showErrorToast(""+"数据错误");
                mController.refreshNoData();
                return;
              }
              if (jsonObject.data.length == 0) {
                mController.refreshNoData();
                return;
              }
              // pageSize is set from the rows actually returned, so position mapping matches what
              // the first page holds.
              jsonObject.pageSize = jsonObject.data.length;
              detailListArray.add(jsonObject);
              count += jsonObject.data.length;
              // Paging ends once the rows loaded reach the server's total. For example, 20 loaded
              // out of 45 keeps paging.
              isEndOfList = count >= jsonObject.total;
              notifyDataSetChanged();
              mController.refreshHasData();
            }
          }
        },
        new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
            if (mController == null) return;
            mController.showLoadError();
          }
        });
    // The swipe spinner is started only when the search view is hidden.
    if(!mController.isSearchViewShow) {
      mController.startSwipeRefreshing();
    }
    mController.addRequestToRequestQueue(gsonRequest);
  }

  @Override
  protected GsonOldVersionTireInfoBean getEntry(int position) {
    if(detailListArray == null) {
      return null;
    }
    int itemIndexOfTheListViewPosition = getArrayListPositionOfTheListViewPosition(position);
    if(itemIndexOfTheListViewPosition < 0) {
      return null;
    } else {
      return detailListArray.get(itemIndexOfTheListViewPosition);
    }
  }


  /**
   * This is to get the position of the arrayList given the position of the listView
   * @parameter listViewPosition the position that ListVIew is asking the adapter for the data
   * @return the position of arrayListArray
   * */
  private int getArrayListPositionOfTheListViewPosition(int listViewPosition) {
    if(detailListArray == null) {
      return -1;
    }
    int itemCount = 0;
    for(int i=0; i<detailListArray.size(); i++) {
      itemCount += detailListArray.get(i).pageSize;
      // Cumulative page sizes decide the page. For example, with sizes 10 and 10, position 15
      // passes the first total of 10 and stops at 20, so it maps to page index 1. Positions at or
      // past the total give -1.
      if (listViewPosition < itemCount){
        return i;
      }
    }
    return -1;
  }

  /*
   * Gets the View for a specific row
   * @parameter position the position that ListView is asking for the data
   * @parameter view the View for a specific row in the ListView
   * @parameter container the ListView container
   * @return the View for a specific row in the ListView
   */
  @Override
  public View getView(int position, View view, ViewGroup container) {
    View oldView = super.getView(position, view, container);

    //get the current page
    int currentPage = getEntry(position).pageNumber;
    //get the next page that needs to be loaded
    int nextPageToLoad = getNextPage();
    //if the row belongs to the last loaded page
    if (currentPage == (nextPageToLoad - 1) && !isLoading) {
      //set the isLoading flag to be true so that it won't make dup requests
      if (!isEndOfList) {
        LogUtils.e("LOAD PAGE " + getNextPage());
        isLoading = true;
        final int requestGeneration = loadGeneration;
        HashMap<String, String> paramsForPost = new HashMap<>();
        paramsForPost.put("pageNumber", getNextPage() + "");
        paramsForPost.put("wd", mBean.getWd());
        paramsForPost.put("tireWidth", mBean.getTireWidth());
        paramsForPost.put("tireRim", mBean.getTireRim());
        paramsForPost.put("tireAspectratio", mBean.getTireAspectratio());
        paramsForPost.put("brandId", mBean.getBrandId());
        paramsForPost.put("car_sort", mBean.getCarSort());

        GsonRequest<GsonOldVersionTireInfoBean> gsonRequest = new GsonRequest<>(Uri,
            paramsForPost, GsonOldVersionTireInfoBean.class,
            new Response.Listener<GsonOldVersionTireInfoBean>() {
              @Override
              public void onResponse(GsonOldVersionTireInfoBean jsonObject) {
                if (requestGeneration != loadGeneration) return;
                // Cleared before the data checks, so an invalid, empty or failed response still lets a
                // later getView request the page again.
                isLoading = false;
                if(FunctionUtils.isGsonDataVaild(jsonObject, mController)) {
                  if(jsonObject.data == null) {
                    return;
                  }
                  if (jsonObject.data.length == 0) {
                    return;
                  }
                  // An empty or null page is not added, so getNextPage() stays the same.
                  jsonObject.pageSize = jsonObject.data.length;
                  detailListArray.add(jsonObject);
                  count += jsonObject.data.length;
                  isEndOfList = count >= jsonObject.total;
                  notifyDataSetChanged();
                }
              }
            },
            new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
                if (requestGeneration != loadGeneration) return;
                isLoading = false;
              }
            });
        if (mController != null) {
          mController.addRequestToRequestQueue(gsonRequest);
        }
      } else {
        //Prompt once when the last row is shown and more than one page was loaded.
        if (!isPrompted && position + 1 == getCount()) {
          if(getNextPage() > 2) {
            mController.showSimpleToast(R.string.last_page_prompt);
            isPrompted = true;
          }
        }
      }

    }
    return oldView;
  }

  @Override
  protected int getJsonItemPositionOfTheListViewPosition(int listViewPosition) {
    int itemIndexOfTheListViewPosition = getArrayListPositionOfTheListViewPosition(listViewPosition);
    if(itemIndexOfTheListViewPosition < 0) {
      return -1;
    }
    for(int i=0; i<itemIndexOfTheListViewPosition; i++) {
      // Turns the list position into an index within its page. Continuing the example, 15 minus
      // the first page's 10 gives 5.
      listViewPosition -= detailListArray.get(i).pageSize;
    }
    return listViewPosition;
  }

  /*
   * Gets the number of the next page that needs to be loaded
   * @return the next page to load
   */
  public int getNextPage() {
    return detailListArray.size() + 1;
  }
  /*
   * Gets a boolean value of whether the page is the end of the list
   * @return whether the page is the end of the list; true means it's the end.
   */
  public boolean getIsEnd() {
    return isEndOfList;
  }
  /*
   * Clears the adapter
   */
  public void clear() {
    count = 0;
    detailListArray.clear();
    loadGeneration++;
    isLoading = false;
    // Allows the end-of-list prompt to show again after a refresh.
    isPrompted = false;
    notifyDataSetChanged();
  }
}
