/*
 * Backs a message list that loads pages over Volley and keeps each page's response as one entry in
 * detailListArray, with count holding the total rows shown. refreshData empties the list and
 * requests page 1. After that, getView asks for the next page whenever it draws a row from the
 * newest page while no load is running, so scrolling drives paging. isLoading stops page requests
 * from overlapping, and requestGeneration lets a page response that arrives after a refresh be
 * dropped. setMessageListItemRead marks one row as read and lowers the stored unread counter, the
 * badge and the notification to match.
 */
package com.jalnetro.market.view.store.message.list.adapter;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.field.FieldInterface;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.PhoneConfiguration;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.fragment.BaseContainEmptyViewFragment;
import com.jalnetro.market.view.store.message.list.bean.GsonMessageListBean;
import com.jalnetro.market.view.store.message.list.controller.MessageListController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.apache.commons.collections4.CollectionUtils;

public class AppendableMessageListAdapter extends MessageListAdapter implements FieldInterface {

    private String URL;
    private boolean needShowProgress;
    private HashMap<String, String> params;
    private boolean isEndOfList = false;
    private boolean isPrompted = false;
    private boolean isLoading = false;
    /**
     * Raised by each refreshData. A next-page request captures the value when it is sent and
     * ignores its response or error if the value has changed by then, so pages from before a
     * refresh never land in the new list.
     */
    private int requestGeneration = 0;
    /**
     * One entry per loaded page, in load order. Its size is the number of pages loaded, which
     * getNextPage turns into the next page number.
     */
    private List<GsonMessageListBean> detailListArray = new ArrayList<>();

    public AppendableMessageListAdapter(MessageListController controller, BaseContainEmptyViewFragment fragmentController,
                                        HashMap<String, String> params, boolean needShowProgress) {
        super(controller, fragmentController);
        // Fills the shared cookie from the logged-in user when none is set. If the application is
        // null, the constructor returns here, before URL, params and needShowProgress are
        // assigned.
        if (StringUtils.isBlank(PhoneConfiguration.getInstance().cookie)) {
            APPApplication application = (APPApplication) mController.getApplication();
            if (application == null) {
                return;
            }
            PhoneConfiguration.getInstance().cookie = application.getAppLoginUserBean().getCookie();
        }
        isLoading = false;
        URL = URLInterface.Companion.getNATIVE_API_MESSAGE_LIST();
        this.params = params;
        this.needShowProgress = needShowProgress;
    }


    /**
     * Copies the caller's params into a fresh map and adds pageNumber there, so the shared map
     * never carries a page number from one request to the next. A null params map is replaced by
     * an empty one first.
     */
    private HashMap<String, String> getParams(int page) {
        if (params == null) {
            params = new HashMap<>();
        }
        HashMap<String, String> mNewParams = new HashMap<>();
        mNewParams.putAll(params);
        mNewParams.put("pageNumber", String.valueOf(page));
        return mNewParams;
    }

    /**
     * Raises the generation before clearing so any next-page response still in flight is ignored,
     * then requests page 1. The list stays empty until that response arrives.
     */
    public void refreshData() {
        requestGeneration++;
        this.clear();
        GsonRequest<GsonMessageListBean> mGsonRequest = new GsonRequest<>(
                URL,
                getParams(1),
                GsonMessageListBean.class,
                new Response.Listener<GsonMessageListBean>() {
                    @Override
                    public void onResponse(GsonMessageListBean response) {
                        isLoading = false;
                        if (mController == null || fragmentController == null) {
                            return;
                        }
                        if (needShowProgress) {
                            mController.stopSwipeRefreshing();
                        }
                        // An invalid or empty first page shows the fragment's empty state and adds
                        // nothing.
                        if (!FunctionUtils.isGsonDataVaild(response, mController)
                                || CollectionUtils.isEmpty(response.data)) {
                            fragmentController.loadedButNoData();
                            return;
                        }
                        fragmentController.loadedWithData();
                        // pageSize is set to the rows actually received because
                        // setMessageListItemRead walks the pages by pageSize.
                        response.pageSize = response.data.size();
                        detailListArray.add(response);
                        count += response.data.size();
                        // The end is reached once the rows held cover the server's total. For
                        // example, with total 45 and pages of 20, 20 and 5 rows, count reaches 45
                        // on the third page.
                        isEndOfList = count >= response.total;
                        notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        isLoading = false;
                        if (mController == null) {
                            return;
                        }
                        if (fragmentController != null) {
                            fragmentController.loadedWithError();
                        }
                        if (needShowProgress) {
                            mController.showLoadError();
                        }
                    }
                }
        );
        // isLoading is set only when a request is really queued, so a missing controller leaves
        // paging free to try again.
        if (mController != null) {
            isLoading = true;
            if (needShowProgress) {
                mController.showLoadingToast();
            }
            mController.addRequestToRequestQueue(mGsonRequest);
        }
    }


    /**
     * Walks the pages, subtracting each page's row count from position until it falls inside one.
     * With pages of 20 and 10 rows, position 25 becomes 5 and lands in the second page. Returns
     * null when position is past the last row.
     */
    @Override
    protected GsonMessageListBean getEntry(int position) {
        if (detailListArray == null) {
            return null;
        }
        int currentPoint = 0;
        for (GsonMessageListBean entry : detailListArray) {
            currentPoint = entry.data.size();

            if (position < currentPoint) {
                return entry;
            } else {
                position -= currentPoint;
            }
        }
        return null;
    }

    /**
     * Uses the same walk as getEntry but returns the row itself, so position 25 with pages of 20
     * and 10 rows gives row 5 of the second page.
     */
    @Override
    public GsonMessageListBean.Data getItem(int position) {
        if (detailListArray == null) {
            return null;
        }
        int currentPoint = 0;
        for (GsonMessageListBean entry : detailListArray) {
            currentPoint = entry.data.size();

            if (position < currentPoint) {
                return entry.data.get(position);
            } else {
                position -= currentPoint;
            }
        }
        return null;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Paging triggers when the drawn row belongs to a page whose pageNumber equals the number
        // of pages loaded and no load is running. With two pages loaded, any row from page 2 asks
        // for page 3. Once the end is reached, the last-page toast is shown instead.
        View view = super.getView(position, convertView, parent);
        //当前元素属于最后加载的一页且没有正在加载
        if (getEntry(position).pageNumber == getNextPage() - 1 && !isLoading) {
            //如果出现上划到底部的情况

            if (!isEndOfList) {


                LogUtils.e("LOAD PAGE " + getNextPage());
                // Set before queueing so rows drawn while this request is pending don't start a
                // second one.
                isLoading = true;
                // Captures the current generation so the handlers below can tell whether
                // refreshData ran while this request was pending.
                final int generation = requestGeneration;

                GsonRequest<GsonMessageListBean> mGsonRequest = new GsonRequest<>(
                        URL,
                        getParams(getNextPage()),
                        GsonMessageListBean.class,
                        new Response.Listener<GsonMessageListBean>() {
                            @Override
                            public void onResponse(GsonMessageListBean response) {
                                // A stale response returns before touching isLoading, because the
                                // refresh now owns that flag.
                                if (generation != requestGeneration) {
                                    return;
                                }
                                isLoading = false;
                                if (mController == null) {
                                    return;
                                }
                                if (!FunctionUtils.isGsonDataVaild(response, mController)
                                        || CollectionUtils.isEmpty(response.data)) {
                                    return;
                                }
                                response.pageSize = response.data.size();
                                detailListArray.add(response);
                                count += response.data.size();
                                isEndOfList = count >= response.total;
                                notifyDataSetChanged();
                                // Only loads after the first page tell the fragment that the list
                                // has ended; the first-page handler does not.
                                if (isEndOfList) {
                                    fragmentController.isEndOfList();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if (generation != requestGeneration) {
                                    return;
                                }
                                // On error only the flag is cleared, so the next time a row of the
                                // newest page is drawn, the same page is requested again.
                                isLoading = false;
                            }
                        }
                );
                if (mController != null) {
                    mController.addRequestToRequestQueue(mGsonRequest);
                }
            } else if (!isPrompted) {
                // The toast needs the last row on screen and at least two pages loaded, since
                // getNextPage() > 2 means two or more entries. isPrompted keeps it to one showing
                // until clear resets it.
                if (position + 1 == getCount() && getNextPage() > 2) {
                    mController.showSimpleToast(mController.getResources().getString(R.string.last_page_prompt));
                    isPrompted = true;
                }
            }
        }


        return view;
    }

    /**
     * Pages are numbered from 1, so with no pages loaded the next page is 1.
     */
    public int getNextPage() {
        return detailListArray.size() + 1;
    }

    public boolean getIsEnd() {
        return isEndOfList;
    }


    /**
     * Resets rows, pages and the end and prompt flags, but not isLoading or the generation;
     * refreshData raises the generation itself.
     */
    public void clear() {
        count = 0;
        detailListArray.clear();
        isPrompted = false;
        isEndOfList = false;
        notifyDataSetChanged();
    }

    /**
     * Finds the row with the same page walk as getItem, but by pageSize. A position past every
     * page changes nothing.
     */
    public void setMessageListItemRead(int position) {
        if (detailListArray == null) {
            return;
        }
        for (int i = 0; i < detailListArray.size(); i++) {
            if (position < detailListArray.get(i).pageSize) {
                // Only an unread row is changed, so marking the same row twice lowers the counter
                // once.
                if (!detailListArray.get(i).data.get(position).receiverRead) {
                    detailListArray.get(i).data.get(position).receiverRead = true;
                    // The unread counter in SharedPreferences is lowered only while it is above
                    // zero, so it never goes negative.
                    int mMessageUnreadCount = (int) SPUtils
                            .get(mController, SharePerferenceConstant.MESSAGE_COUNT.toString(), 0);
                    if (mMessageUnreadCount > 0) {
                        SPUtils.put(mController, SharePerferenceConstant.MESSAGE_COUNT.toString(),
                                mMessageUnreadCount - 1);
                        // Failures in badge removal or notification cancelling are caught and
                        // printed, so they never stop the row from being redrawn.
                        try {
                            ShortcutBadger.removeCount(mController);
                            int notificationFlagId = mController.getResources()
                                    .getInteger(R.integer.notification_flag_id);
                            NotificationManager notificationManager = (NotificationManager) mController
                                    .getSystemService(Context.NOTIFICATION_SERVICE);
                            notificationManager.cancel(notificationFlagId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Redraws the list so the row takes the read colors set in getView.
                    notifyDataSetChanged();
                }
                break;
            } else {
                position -= detailListArray.get(i).pageSize;
            }
        }
    }

}
