/*
 * Loads tire offer groups page by page from a list endpoint and appends them to the base adapter's
 * data. refreshData resets state and fetches page 1. After that, drawing the first child of the
 * first group of the newest page requests the next page, until the group count reaches the
 * server's total. A generation counter bumped on each reset drops next-page responses that were
 * sent before it. After every page that arrives with data, the callback is asked to expand all
 * groups.
 */
package com.jalnetro.market.view.tire.ultra.special.offer.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jalnetro.market.common.interfaces.ExpandAllGroupInterface;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.protocol.GsonPostJsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.tire.ultra.special.offer.bean.GsonUltraSpecialOfferTireListBean;
import com.jalnetro.market.view.tire.ultra.special.offer.bean.UltraSpecialOfferTireListPostJsonBean;
import com.jalnetro.market.view.tire.ultra.special.offer.controller.UltraSpecialOfferController;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class AppendableUltraSpecialOfferTireAdapter extends UltraSpecialOfferTireAdapter {

  protected String Uri;
  protected boolean isEndOfList;
  /**
   * First child of the first group in the most recently loaded page; drawing it signals that the
   * following page should be fetched.
   */
  private GsonUltraSpecialOfferTireListBean.Item nextPageStartLoadItem = null;
  private boolean isLoading = false;
  /**
   * Pages loaded since the last reset; the next request asks for this plus one.
   */
  private int nowLoadingPage = 0;
  /**
   * Bumped by clear(); each next-page request captures the value when sent and ignores its
   * response if the value has changed.
   */
  private int pagingGeneration = 0;
  private ExpandAllGroupInterface<AppendableUltraSpecialOfferTireAdapter> callback;

  public AppendableUltraSpecialOfferTireAdapter(UltraSpecialOfferController mController,
      ExpandAllGroupInterface<AppendableUltraSpecialOfferTireAdapter> callback) {
    super(mController);
    this.callback = callback;
    Uri = URLInterface.Companion.getNATIVE_API_ULTRA_SPECIAL_OFFER_TIRE_LIST();
  }

  private String getParams() {
    UltraSpecialOfferTireListPostJsonBean postJsonBean = new UltraSpecialOfferTireListPostJsonBean();
    // Pages are 1-based: after a reset nowLoadingPage is 0, so the first request asks for page 1.
    postJsonBean.currentPage = getNextPage();
    return new Gson().toJson(postJsonBean);
  }

  /**
   * Clears the list before sending, so old groups vanish while page 1 loads. An invalid or empty
   * response reports no data and leaves paging at its reset values.
   */
  public void refreshData() {
    clear();
    GsonPostJsonRequest<GsonUltraSpecialOfferTireListBean> arrayRequest =
        new GsonPostJsonRequest<>(Uri, getParams(), GsonUltraSpecialOfferTireListBean.class,
            new Response.Listener<GsonUltraSpecialOfferTireListBean>() {
              @Override
              public void onResponse(GsonUltraSpecialOfferTireListBean response) {
                if (mController == null) return;
                mController.stopSwipeRefreshing();

                if (FunctionUtils.isGsonDataVaild(response, mController)
                    && response.data != null
                    && !CollectionUtils.isEmpty(response.data.content)) {
                  mController.loadedWithData();
                } else {
                  mController.loadedButNoData();
                  return;
                }

                nowLoadingPage++;
                nextPageStartLoadItem = response.data.content.get(0).groupDtoList.get(0);
                addRecordsToGroup(response.data.content);
                // count is compared with the number of groups held. For example, with count 25 and
                // pages bringing 10, 10 and 5 groups, sizes 10 and 20 keep paging open and 25 ends
                // it.
                isEndOfList = (dataList.size() >= response.data.count);
                notifyDataSetChanged();
                if (callback != null) {
                  callback.expandAllGroup(AppendableUltraSpecialOfferTireAdapter.this);
                }
              }
            }, new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
            if (mController != null) {
              mController.showLoadError();
            }
          }
        });

    if (mController != null) {
      mController.addRequestToRequestQueue(arrayRequest);
      mController.showLoadingToast();
    }
  }

  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
      View convertView, ViewGroup parent) {

    // Load the next page once the marker item of the last loaded page is shown
    if (nextPageStartLoadItem != null && nextPageStartLoadItem
        .equals(getChild(groupPosition, childPosition))) {
      // Only the marker child triggers a load, and isLoading blocks a second request while one is
      // pending.
      if (childPosition == 0 && !isLoading) {
        if (!isEndOfList) {
          // Captured so a response arriving after clear() is discarded and not appended to the new
          // list.
          final int requestGeneration = pagingGeneration;
          GsonPostJsonRequest<GsonUltraSpecialOfferTireListBean> listRequest =
              new GsonPostJsonRequest<>(Uri, getParams(),
                  GsonUltraSpecialOfferTireListBean.class,
                  new Response.Listener<GsonUltraSpecialOfferTireListBean>() {
                    @Override
                    public void onResponse(GsonUltraSpecialOfferTireListBean response) {
                      if (requestGeneration != pagingGeneration) return;
                      // Both success and error clear isLoading. After a failed or empty page
                      // nothing else changes, so drawing the marker again resends the same page
                      // request.
                      isLoading = false;
                      if (mController != null) {

                        if (FunctionUtils.isGsonDataVaild(response, mController)
                            && response.data != null
                            && !CollectionUtils.isEmpty(response.data.content)) {
                        } else {
                          return;
                        }

                        nowLoadingPage++;
                        addRecordsToGroup(response.data.content);
                        nextPageStartLoadItem = response.data.content.get(0).groupDtoList.get(0);
                        isEndOfList = dataList.size() >= response.data.count;
                        notifyDataSetChanged();
                        if (callback != null) {
                          callback.expandAllGroup(AppendableUltraSpecialOfferTireAdapter.this);
                        }
                      }
                    }
                  }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                  if (requestGeneration != pagingGeneration) return;
                  isLoading = false;

                }
              });

          mController.addRequestToRequestQueue(listRequest);
          isLoading = true;
        }
      }
    }
    return super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
  }

  public int getNextPage() {
    return nowLoadingPage + 1;
  }

  /**
   * Resets every paging field, bumps the generation and replaces the list, then notifies so the
   * view empties at once.
   */
  protected void clear() {
    nextPageStartLoadItem = null;
    nowLoadingPage = 0;
    isEndOfList = false;
    isLoading = false;
    pagingGeneration++;
    dataList.clear();
    dataList = new ArrayList<>();
    notifyDataSetChanged();
  }

  private void addRecordsToGroup(
      List<GsonUltraSpecialOfferTireListBean.Content> dataLists) {
    // The base constructor leaves dataList null when given no controller.
    if (dataList == null) {
      dataList = new ArrayList<>();
    }
    dataList.addAll(dataLists);
  }

}
