/*
 * Customer list grouped by initials and filled page by page from one endpoint. refreshData fetches
 * page 1, and getChildView fetches the next page when the first customer of the latest loaded page
 * is drawn. Each page response is kept in customerList, whose size yields the next page number
 * and, compared with totalPages, the end flag. isLoading keeps page requests from overlapping, and
 * loadGeneration makes responses that arrive after clear() be dropped. Insert, delete and update
 * edit the groups locally, then resort them by initials and re-expand the list.
 */
package com.jalnetro.market.view.activity;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.bean.Customer;
import com.jalnetro.market.bean.CustomerArray;
import com.jalnetro.market.bean.GsonBeanChecked.GsonNewCustomerListWithPageBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.CustomerManagerController;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.adapter.CustomerListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AppendableCustomerListAdapter extends CustomerListAdapter {

    private boolean isPrompted = false;
    /**
     * True from queueing a next-page request until its response or error arrives for the same
     * generation.
     */
    private boolean isLoading = false;
    /**
     * Once set, getChildView stops requesting further pages until clear() resets it.
     */
    private boolean isEndOfList = false;
    /**
     * Id of the first customer of the most recent page; -1 means no page has been loaded.
     */
    private int nextPageStartLoadId = -1;
    /**
     * Incremented by clear(); a next-page response from an earlier generation is ignored.
     */
    private int loadGeneration = 0;

    /**
     * One entry per loaded page, so its size is the count of pages received.
     */
    private List<GsonNewCustomerListWithPageBean> customerList = new ArrayList<>();

    private String Uri = URLInterface.Companion.getALL_CUSTOMER_WITH_PAGE();

    public AppendableCustomerListAdapter(CustomerManagerController controller) {
        super(controller);
    }

    @Override
    public void refreshData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNumber", "1");
        // The keyword is sent only when non-blank, giving the unfiltered list otherwise.
        if (!StringUtils.isBlank(searchKeyword))
            params.put("keyword", searchKeyword);

        mController.startSwipeRefreshing();
        GsonRequest<GsonNewCustomerListWithPageBean> gsonRequest = new GsonRequest<>(Uri, params, GsonNewCustomerListWithPageBean.class,
                new Response.Listener<GsonNewCustomerListWithPageBean>() {
                    @Override
                    public void onResponse(GsonNewCustomerListWithPageBean json) {
                        if (mController != null) {
                            mController.stopSwipeRefreshing();

                            if (FunctionUtils.isGsonDataVaild(json, mController)) {
                                // Null data counts as an error and shows a toast; an empty array
                                // just shows the no-data state.
                                if (json.data == null) {
                                    mController.showErrorToast("数据错误");
                                    mController.refreshNoData();
                                } else if (json.data.length == 0) {
                                    mController.refreshNoData();
                                } else {
                                    // Example: page 1 arrives with totalPages 3, so customerList
                                    // holds 1 entry, isEndOfList is false and getNextPage returns
                                    // 2.
                                    nextPageStartLoadId = json.data[0].id;
                                    // pageSize is overwritten with the count actually received.
                                    json.pageSize = json.data.length;
                                    customerList.add(json);

                                    // With totalPages 1 the first page already ends the list,
                                    // since 1 <= 1.
                                    isEndOfList = json.totalPages <= customerList.size();

                                    addCustomersToGroup(json.data);
                                    notifyDataSetChanged();
                                    mController.refreshHasData();
                                    // Groups are expanded so newly added children are visible.
                                    mController.expandAllGroup(AppendableCustomerListAdapter.this);
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mController.showLoadError();
            }
        });

        mController.addRequestToRequesrtQueue(gsonRequest);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent){

        // Reaching the first customer of the last loaded page triggers loading of the next page
        if (getChild(groupPosition, childPosition).id == nextPageStartLoadId && !isLoading && !isEndOfList) {
            HashMap<String, String> params = new HashMap<>();
            params.put("pageNumber", String.valueOf(getNextPage()));
            // The generation is captured at send time so the callbacks can tell whether clear()
            // ran in between.
            final int generation = loadGeneration;
            if (!StringUtils.isBlank(searchKeyword))
                params.put("keyword", searchKeyword);

            GsonRequest<GsonNewCustomerListWithPageBean> gsonRequest = new GsonRequest<>(Uri, params, GsonNewCustomerListWithPageBean.class,
                    new Response.Listener<GsonNewCustomerListWithPageBean>() {
                        @Override
                        public void onResponse(GsonNewCustomerListWithPageBean json) {
                            // A stale response must not touch isLoading or append to the new list.
                            if (generation != loadGeneration)
                                return;
                            // Cleared before the validity checks so any response from this
                            // generation reopens loading.
                            isLoading = false;
                            if (mController != null)
                            {
                                mController.stopSwipeRefreshing();

                                if (FunctionUtils.isGsonDataVaild(json, mController))
                                    if (json.data == null || json.data.length == 0) {
                                    } else {
                                        nextPageStartLoadId = json.data[0].id;
                                        json.pageSize = json.data.length;

                                        customerList.add(json);

                                        isEndOfList = json.totalPages <= customerList.size();

                                        addCustomersToGroup(json.data);
                                        notifyDataSetChanged();
                                        mController.expandAllGroup(AppendableCustomerListAdapter.this);
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (generation != loadGeneration)
                        return;
                    isLoading = false;
                }
            });

            mController.addRequestToRequesrtQueue(gsonRequest);
            // Set right after queueing; the id check above then stays false for repeat draws of
            // the same row until a callback clears it.
            isLoading = true;
        }

        // The row is always drawn by the base adapter, whether or not a page load started.
        return super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    public int getNextPage() {
        // Example: two pages loaded gives page 3.
        return customerList.size() + 1;
    }

    public boolean getIsEnd() {
        return isEndOfList;
    }

    public void clear() {
        mCustomerArray.clear();
        // Bumping the generation makes in-flight next-page callbacks return early.
        loadGeneration++;
        isLoading = false;
        isEndOfList = false;
        nextPageStartLoadId = -1;
        customerList.clear();
        // The keyword is reset here too, so any new keyword has to be set after clear().
        searchKeyword = "";
        isPrompted = false;
        notifyDataSetChanged();
    }

    public void setSearchKeyword(String str) {
        // Order matters: clear() wipes searchKeyword, so the new keyword is stored after it and
        // page 1 is fetched last.
        clear();
        searchKeyword = str;
        refreshData();
    }

    protected void addCustomersToGroup(Customer[] customers) {
        if (customers != null && customers.length > 0) {
            for (int i = 0; i < customers.length; i++) {
                // Initials are upper-cased in Locale.US before grouping so group matching is
                // case-independent; each customer needs non-null initials.
                customers[i].initials = customers[i].initials.toUpperCase(Locale.US);
                addCustomerToGroup(customers[i]);
            }
        }

    }

    /**
     * Matches groups by upper-cased initials with a linear scan; a new group is appended at the
     * end unsorted, so insert and update sort afterwards.
     */
    public void addCustomerToGroup(Customer data) {
        // A null or empty list starts over with a single group for this customer.
        if (mCustomerArray == null || mCustomerArray.size() == 0) {
            mCustomerArray = new ArrayList<>();
            CustomerArray group = new CustomerArray();
            group.initials = data.initials.toUpperCase(Locale.US);
            group.customers.add(data);
            mCustomerArray.add(group);
        } else {
            boolean groupExsit = false;
            for (int i = 0; i < mCustomerArray.size(); i++) {
                if (mCustomerArray.get(i).initials != null && mCustomerArray.get(i).initials.toUpperCase(Locale.US).equals(data.initials.toUpperCase(Locale.US))) {
                    mCustomerArray.get(i).customers.add(data);
                    groupExsit = true;
                }
            }

            if (!groupExsit) {
                CustomerArray group = new CustomerArray();
                group.initials = data.initials.toUpperCase(Locale.US);
                group.customers.add(data);
                mCustomerArray.add(group);
            }
        }
    }

    public void insertCustomer(Customer customer) {
        if (customer != null) {
            addCustomerToGroup(customer);
            // Resorting places a newly appended group in initial order.
            Collections.sort(mCustomerArray, (o, t1) -> o.initials.toUpperCase().compareTo(t1.initials.toUpperCase()));
            notifyDataSetChanged();
            mController.expandAllGroup(this);
        }
    }


    /**
     * Removes the first customer with a matching id and drops its group if it becomes empty.
     */
    public void deleteCustomer(Customer customer) {
        if (customer != null) {
            customer.initials = customer.initials.toUpperCase(Locale.US);
            for (int i = 0; i < mCustomerArray.size(); i++) {
                for (int j = 0; j < mCustomerArray.get(i).customers.size(); j++) {
                    if (mCustomerArray.get(i).customers.get(j).id == customer.id) {
                        mCustomerArray.get(i).customers.remove(j);
                        if(mCustomerArray.get(i).customers.size() == 0)
                            mCustomerArray.remove(i);

                        // Pushing i past the end ends the outer loop as well, so only the first
                        // match is removed.
                        i = mCustomerArray.size() + 1;
                        break;
                    }
                }
            }

            // Sorting is skipped when the last customer was removed.
            if(mCustomerArray.size() > 0)
            Collections.sort(mCustomerArray, (o, t1) -> o.initials.toUpperCase().compareTo(t1.initials.toUpperCase()));
            notifyDataSetChanged();
            mController.expandAllGroup(this);
        }
    }

    /**
     * Finds the customer by id; with unchanged initials it is replaced in place and no resort
     * happens, otherwise it is moved to the right group. Example: initials "L" to "W" removes it
     * from L (dropping L if empty), adds it to W and resorts.
     */
    public void updateCustomer(Customer customer) {
        if (customer != null) {
            customer.initials = customer.initials.toUpperCase(Locale.US);

            for (int i = 0; i < mCustomerArray.size(); i++) {
                for (int j = 0; j < mCustomerArray.get(i).customers.size(); j++) {
                    if (mCustomerArray.get(i).customers.get(j).id == customer.id) {
                        Customer oldCustomerInfo = mCustomerArray.get(i).customers.get(j);
                        // Both sides are upper-case here: stored initials were upper-cased when
                        // loaded and the new ones just above.
                        if (oldCustomerInfo.initials.equals(customer.initials)) {
                            mCustomerArray.get(i).customers.set(j, customer);
                            notifyDataSetChanged();
                            return;
                        }
                        else
                        {
                            mCustomerArray.get(i).customers.remove(j);
                            if(mCustomerArray.get(i).customers.size() == 0){
                                mCustomerArray.remove(i);
                            }
                            addCustomerToGroup(customer);
                            i = mCustomerArray.size() + 1;
                            break;
                        }
                    }
                }
            }

            Collections.sort(mCustomerArray, (o, t1) -> o.initials.toUpperCase().compareTo(t1.initials.toUpperCase()));
            notifyDataSetChanged();
            mController.expandAllGroup(this);
        }
    }

    /**
     * True only while the search view is in use with a non-blank keyword and the customer matches.
     * A one-character keyword equal to the initials matches ignoring case; otherwise name, phone
     * or car_number must contain the keyword, case-sensitively. Example: keyword "5" matches a
     * phone containing 5.
     */
    public boolean doesThisCustomNeedToUpdateInSearchView(Customer customer) {
        if (!isUsing || StringUtils.isBlank(searchKeyword))
            return false;
        else if (searchKeyword.length() == 1 && searchKeyword.toUpperCase().equals(customer.initials.toUpperCase()))
            return true;
        else if (customer.name.contains(searchKeyword)
                || customer.phone.contains(searchKeyword) || customer.car_number.contains(searchKeyword))
            return true;

        return false;
    }
}
