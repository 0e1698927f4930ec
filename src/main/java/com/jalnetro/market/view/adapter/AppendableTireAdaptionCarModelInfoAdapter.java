/*
 * Lists car models that fit a given tire width, aspect ratio and rim size, built up page by page
 * from GET requests of 40 entries each. The constructor stores the three tire values and
 * immediately calls refreshData. refreshData clears the stored pages, requests page 1 and reports
 * a loaded, empty or failed state back to the controller. Each page reply is appended to
 * detailListArray; getEntry and getItem translate a flat position into a page and an index, and
 * getView requests the following page while rows of the newest page are drawn. A generation
 * counter, bumped on every refresh, lets replies to requests sent before the latest refresh be
 * ignored.
 */
package com.jalnetro.market.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireAdaptionCarModelInfoDataBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.HttpUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.controller.TireAdaptionCarModelInfoController;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppendableTireAdaptionCarModelInfoAdapter extends TireAdaptionCarModelInfoAdapter {
    private String Uri = URLInterface.Companion.getTIRE_ADAPTION_FIND_CAR_MODEL_BY_TIRE();
    private boolean isEndOfList = false;
    private boolean isPrompted = false;
    private boolean isLoading = false;
    /**
     * Incremented by each refreshData call. Every request captures the value it was sent under,
     * and its listeners return early if that value no longer matches.
     */
    private int generation = 0;
    /**
     * Holds one response per loaded page, in page order; its size is the number of pages loaded.
     */
    private List<GsonTireAdaptionCarModelInfoDataBean> detailListArray;
    private String tireWidth;
    private String tireAspectratio;
    private String tireRim;

    public AppendableTireAdaptionCarModelInfoAdapter(TireAdaptionCarModelInfoController controller, String Con1, String Con2, String Con3) {
        super(controller);
        tireWidth = Con1;
        tireAspectratio = Con2;
        tireRim = Con3;
        detailListArray = new ArrayList<>();
        // The first page is requested from the constructor, so the controller must already accept
        // requests and show toasts at this point.
        refreshData();
    }

    /**
     * Every request sends the same three tire values and a fixed page size of 40; only pageNumber
     * varies between requests.
     */
    private HashMap<String, String> getParams(String page) {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("pageNumber", page);
        params.put("tireWidth", tireWidth);
        params.put("tireAspectratio", tireAspectratio);
        params.put("tireRim", tireRim);
        params.put("pageSize", "40");

        return params;
    }

    @Override
    public void refreshData() {
        // Bumping the counter first and clearing isLoading means a page request still in flight
        // cannot block paging of the new list, and its reply is discarded by the generation check.
        generation++;
        isLoading = false;
        final int requestGeneration = generation;
        clear();

        HashMap<String, String> params = getParams("1");

        GsonRequest<GsonTireAdaptionCarModelInfoDataBean> gsonRequest = new GsonRequest<>(Request.Method.GET, HttpUtils.SplitUrlWithparameters(Uri, params), null, GsonTireAdaptionCarModelInfoDataBean.class, new Response.Listener<GsonTireAdaptionCarModelInfoDataBean>() {

            @Override
            public void onResponse(GsonTireAdaptionCarModelInfoDataBean json) {
                // Without this check, a reply to an older refresh would append a stale page to the
                // freshly cleared list.
                if (requestGeneration != generation) {
                    return;
                }
                if (controller != null) {
                    controller.stopSwipeRefreshing();
                    if (FunctionUtils.isGsonDataVaild(json, controller)
                            && json.items != null && json.items.length != 0) {
                        controller.loadedWithData();
                        json.pageSize = json.items.length;

                        detailListArray.add(json);
                        count += json.items.length;
                        // For example, with a total of 100 and 40-row pages, counts of 40 and 80
                        // keep paging, and a third page of 20 brings count to 100 and ends the
                        // list.
                        isEndOfList = (count >= json.total) ? true : false;

                        notifyDataSetChanged();
                    } else {
                        controller.loadedButNoData();
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (requestGeneration != generation) {
                    return;
                }
                if (controller != null) {
                    controller.loadedWithError();
                    controller.showLoadError();
                }
            }
        });

        if (controller != null) {
            controller.addRequestToRequesrtQueue(gsonRequest);
            controller.showLoadingToast();
        }
    }

    @Override
    protected GsonTireAdaptionCarModelInfoDataBean getEntry(int position) {
        if (detailListArray != null) {
            for (GsonTireAdaptionCarModelInfoDataBean entry : detailListArray) {
                int pageSize = entry.items.length;
                if (position < pageSize) {
                    return entry;
                } else {
                    position -= pageSize;
                }
            }
        }
        return null;
    }

    @Override
    public GsonTireAdaptionCarModelInfoDataBean.Data getItem(int position) {
        if (detailListArray != null) {
            for (GsonTireAdaptionCarModelInfoDataBean entry : detailListArray) {
                int pageSize = entry.items.length;
                if (position < pageSize) {
                    return entry.items[position];
                } else {
                    position -= pageSize;
                }
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View ret = super.getView(position, view, parent);
        // Any row drawn from the newest page triggers the next request, so loading starts before
        // the user reaches the end. getEntry's result is dereferenced directly, so position must
        // lie within the loaded rows.
        if (getEntry(position).pageNumber == getNextPage() - 1) {
            if (!isLoading) {
                if (isEndOfList) {
                    if (!isPrompted) {
                        if (position + 1 == getCount()) {
                            // getNextPage() > 2 means at least two pages are loaded, so a result
                            // that fits in one page shows no last-page toast.
                            if (getNextPage() > 2) {
                                controller.showSimpleToast(controller.getResources().getString(R.string.last_page_prompt));
                                isPrompted = true;
                            }
                        }
                    }
                } else {
                    LogUtils.e("LOAD PAGE " + getNextPage());

                    isLoading = true;
                    // Captured so that a refresh issued while this page is loading turns its reply
                    // into a no-op.
                    final int requestGeneration = generation;

                    HashMap<String, String> params = getParams("" + getNextPage());

                    GsonRequest<GsonTireAdaptionCarModelInfoDataBean> gsonRequest = new GsonRequest<>(Request.Method.GET, HttpUtils.SplitUrlWithparameters(Uri, params), params, GsonTireAdaptionCarModelInfoDataBean.class, new Response.Listener<GsonTireAdaptionCarModelInfoDataBean>() {

                        @Override
                        public void onResponse(GsonTireAdaptionCarModelInfoDataBean json) {
                            // The stale check comes before isLoading is cleared, because
                            // refreshData has already reset that flag for the new list.
                            if (requestGeneration != generation) {
                                return;
                            }
                            isLoading = false;
                            if (FunctionUtils.isGsonDataVaild(json, controller)) {
                                if (json.items != null && json.items.length != 0) {
                                    json.pageSize = json.items.length;
                                    detailListArray.add(json);
                                    count += json.items.length;
                                    isEndOfList = (count >= json.total) ? true : false;
                                    notifyDataSetChanged();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (requestGeneration != generation) {
                                return;
                            }
                            // A failed page only clears the flag, so the next getView on the
                            // newest page sends the same page again.
                            isLoading = false;
                        }
                    });
                    if (controller != null) {
                        controller.addRequestToRequesrtQueue(gsonRequest);
                    }
                }
            }
        }
        return ret;
    }

    public int getNextPage() {
        return detailListArray.size() + 1;
    }

    public boolean getIsEnd() {
        return isEndOfList;
    }

    public void clear() {
        // Resets to an empty list; generation and isLoading are handled by refreshData instead.
        count = 0;
        detailListArray.clear();
        isPrompted = false;
        isEndOfList = false;
        notifyDataSetChanged();
    }
}
