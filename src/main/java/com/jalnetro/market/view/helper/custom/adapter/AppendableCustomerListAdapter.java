/*
 * Drives a grouped customer list, filing customers from paged server responses into groups keyed
 * by upper-cased initials, kept sorted by those initials. refreshData requests page 1 with the
 * current search keyword. getChildView requests each following page when it binds the customer
 * whose id opened the latest page, until the reported page count is reached. clear and
 * setSearchKeyword restart the cycle and bump a generation number, so replies to older next-page
 * requests are ignored. The insert, delete and update methods edit the groups in place, then
 * notify the view and re-expand all groups.
 */
package com.jalnetro.market.view.helper.custom.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.view.helper.custom.bean.Customer;
import com.jalnetro.market.view.helper.custom.bean.CustomerArray;
import com.jalnetro.market.view.helper.custom.bean.GsonNewCustomerListWithPageBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.helper.custom.controller.CustomerManagerController;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AppendableCustomerListAdapter extends CustomerListAdapter {

	private boolean isPrompted = false;
	private boolean isLoading = false;
	private boolean isEndOfList = false;
	/**
	 * customerId of the first customer on the most recently received page, or -1 when nothing is
	 * loaded; binding that customer's row requests the next page.
	 */
	private int nextPageStartLoadId = -1;
	/**
	 * Raw page responses in arrival order; only its size is used, as the count of pages loaded.
	 */
	private List<GsonNewCustomerListWithPageBean> customerList = new ArrayList<>();
	/**
	 * Bumped by clear so that next-page replies issued earlier are dropped.
	 */
	private int listGeneration = 0;

	private String Uri = URLInterface.Companion.getALL_CUSTOMER_WITH_PAGE();

	public AppendableCustomerListAdapter(CustomerManagerController controller) {
		super(controller);
	}

	@Override
	public void refreshData() {
		HashMap<String, String> params = new HashMap<>();
		params.put("pageNumber", "1");
		// The keyword is sent only when it is not blank, so a blank search fetches the unfiltered
		// list.
		if (!StringUtils.isBlank(searchKeyword)) {
			params.put("keyword", searchKeyword);
		}

		mController.startSwipeRefreshing();
		GsonRequest<GsonNewCustomerListWithPageBean> gsonRequest =
				new GsonRequest<>(Uri, params, GsonNewCustomerListWithPageBean.class,
						new Response.Listener<GsonNewCustomerListWithPageBean>() {
					@Override
					public void onResponse(GsonNewCustomerListWithPageBean json) {
						if (mController != null) {
							mController.stopSwipeRefreshing();
							if (FunctionUtils.isGsonDataVaild(json, mController) && json.data != null && json.data.length != 0) {
								mController.loadedWithData();
								nextPageStartLoadId = json.data[0].customerId;
								json.pageSize = json.data.length;
								customerList.add(json);
								// Example: with totalPages 3 and one page held, loading stays on;
								// after the third page the list is at its end.
								isEndOfList = json.totalPages <= customerList.size();
								addCustomersToGroup(json.data);
								notifyDataSetChanged();
								mController.expandAllGroup(AppendableCustomerListAdapter.this);
							} else {
								mController.loadedButNoData();
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mController.showLoadError();
					}
				});

		mController.addRequestToRequestQueue(gsonRequest);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// Showing the first customer of the last loaded page triggers loading the next page
		if (getChild(groupPosition, childPosition).customerId == nextPageStartLoadId) {
			// Because rows are regrouped and sorted by initials, the triggering customer can sit
			// anywhere in the list, not necessarily at the bottom.
			if (!isLoading && !isEndOfList) {
				// Captured for comparison with listGeneration when the reply arrives.
				final int requestGeneration = listGeneration;
				HashMap<String, String> params = new HashMap<>();
				params.put("pageNumber", String.valueOf(getNextPage()));
				if (!StringUtils.isBlank(searchKeyword)) {
					params.put("keyword", searchKeyword);
				}

				GsonRequest<GsonNewCustomerListWithPageBean> gsonRequest =
						new GsonRequest<>(Uri, params, GsonNewCustomerListWithPageBean.class,
								new Response.Listener<GsonNewCustomerListWithPageBean>() {
							@Override
							public void onResponse(GsonNewCustomerListWithPageBean json) {
								isLoading = false;
								// Replies from before the last clear() are ignored, although
								// isLoading is still released on the line above.
								if (mController != null && requestGeneration == listGeneration) {
									mController.stopSwipeRefreshing();
									if (FunctionUtils.isGsonDataVaild(json, mController) && json.data != null && json.data.length != 0) {
										nextPageStartLoadId = json.data[0].customerId;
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
								isLoading = false;
							}
						});

				mController.addRequestToRequestQueue(gsonRequest);

				// Set after queuing and cleared by either callback, so a failed page can be
				// retried on a later bind of the trigger row.
				isLoading = true;
			}
		}

		return super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
	}

	public int getNextPage() {
		return customerList.size() + 1;
	}

	public boolean getIsEnd() {
		return isEndOfList;
	}

	public void clear() {
		mCustomerArray.clear();
		nextPageStartLoadId = -1;
		customerList.clear();
		listGeneration++;
		searchKeyword = "";
		isPrompted = false;
		notifyDataSetChanged();
	}

	public void setSearchKeyword(String keyword) {
		// clear() runs first because it resets searchKeyword to empty; assigning the keyword
		// before it would lose it. refreshData then requests page 1 with the new keyword.
		clear();
		searchKeyword = keyword;
		refreshData();
	}

	protected void addCustomersToGroup(Customer customer[]) {
		// Null or empty arrays are ignored.
		if (customer != null && customer.length > 0) {
			for (int i = 0; i < customer.length; i++) {
				// Locale.US keeps upper-casing, and so grouping, independent of the device locale.
				// Blank initials are left for addCustomerToGroup, which files them under "#".
				if (customer[i].initials != null) {
					customer[i].initials = customer[i].initials.toUpperCase(Locale.US);
				}
				addCustomerToGroup(customer[i]);
			}
		}
	}

	public void addCustomerToGroup(Customer customer) {

		// Customers with blank initials go into the "#" group.
		if (StringUtils.isBlank(customer.initials)) {
			customer.initials = "#";
		}
		// With no groups yet, the first customer starts a fresh list that holds only its own
		// group.
		if (mCustomerArray == null || mCustomerArray.size() == 0) {
			mCustomerArray = new ArrayList<>();
			CustomerArray customerArray = new CustomerArray();
			customerArray.initials = customer.initials.toUpperCase(Locale.US);
			customerArray.customers.add(customer);
			mCustomerArray.add(customerArray);
		} else {
			boolean groupExsit = false;
			// Matching ignores case and scans every group, so the customer is added to each group
			// whose initials are equal.
			for (int i = 0; i < mCustomerArray.size(); i++) {
				if (mCustomerArray.get(i).initials != null &&
						mCustomerArray.get(i).initials.toUpperCase(Locale.US).equals(customer.initials.toUpperCase(Locale.US))) {
					mCustomerArray.get(i).customers.add(customer);
					groupExsit = true;
				}
			}
			if (!groupExsit) {
				CustomerArray customerArray = new CustomerArray();
				customerArray.initials = customer.initials.toUpperCase(Locale.US);
				customerArray.customers.add(customer);
				mCustomerArray.add(customerArray);
			}

			// Sorting compares upper-cased initials by character code, so "#" (0x23) comes before
			// "A" (0x41).
			if (mCustomerArray.size() > 1) {
				Collections.sort(mCustomerArray, (lhs, rhs) -> lhs.initials.toUpperCase().compareTo(rhs.initials.toUpperCase()));
			}
		}
	}

	public void insertCustomer(Customer customer) {
		// Null is ignored; otherwise the customer is filed into its group and all groups are
		// re-expanded.
		if (customer != null) {
			addCustomerToGroup(customer);
			notifyDataSetChanged();
			mController.expandAllGroup(this);
		}
	}

	public void deleteCustomer(Customer customer) {
		if (customer != null) {
			// Upper-cases the initials on the passed object itself; the lookup matches by
			// customerId only.
			customer.initials = customer.initials.toUpperCase(Locale.US);
			for (int i = 0; i < mCustomerArray.size(); i++) {
				for (int j = 0; j < mCustomerArray.get(i).customers.size(); j++) {
					if (mCustomerArray.get(i).customers.get(j).customerId == customer.customerId) {
						mCustomerArray.get(i).customers.remove(j);
						// A group left empty by the removal is removed as well.
						if (mCustomerArray.get(i).customers.size() == 0) {
							mCustomerArray.remove(i);
						}
						// Setting i past the end stops the outer loop after the first match, so
						// only one entry with that id is removed.
						i = mCustomerArray.size() + 1;
						break;
					}
				}
			}
			if (mCustomerArray.size() > 0) {
				Collections.sort(mCustomerArray, (lhs, rhs) -> lhs.initials.toUpperCase().compareTo(rhs.initials.toUpperCase()));
			}
			notifyDataSetChanged();
			mController.expandAllGroup(this);
		}
	}

	public void deleteCustomer(int oldCustomerId) {
		// Negative ids are ignored; otherwise the removal works as in deleteCustomer(Customer).
		if (oldCustomerId >= 0) {
			for (int i = 0; i < mCustomerArray.size(); i++) {
				for (int j = 0; j < mCustomerArray.get(i).customers.size(); j++) {
					if (mCustomerArray.get(i).customers.get(j).customerId == oldCustomerId) {
						mCustomerArray.get(i).customers.remove(j);
						if (mCustomerArray.get(i).customers.size() == 0) {
							mCustomerArray.remove(i);
						}
						i = mCustomerArray.size() + 1;
						break;
					}
				}
			}
			if (mCustomerArray.size() > 0) {
				Collections.sort(mCustomerArray, (lhs, rhs) -> lhs.initials.toUpperCase().compareTo(rhs.initials.toUpperCase()));
			}
			notifyDataSetChanged();
			mController.expandAllGroup(this);
		}
	}

	public void updateCustomer(Customer customer) {
		if (customer != null) {
			customer.initials = customer.initials.toUpperCase(Locale.US);
			for (int i = 0; i < mCustomerArray.size(); i++) {
				for (int j = 0; j < mCustomerArray.get(i).customers.size(); j++) {
					if (mCustomerArray.get(i).customers.get(j).customerId == customer.customerId) {
						Customer oldCustomerInfo = mCustomerArray.get(i).customers.get(j);
						// With the same initials, the new object replaces the old one in its slot
						// and the method returns without resorting or re-expanding. With different
						// initials, for example "A" to "B", the entry leaves group A (dropping A
						// if it becomes empty) and is filed under B.
						if (oldCustomerInfo.initials.equals(customer.initials)) {
							mCustomerArray.get(i).customers.set(j, customer);
							notifyDataSetChanged();
							return;
						} else {
							mCustomerArray.get(i).customers.remove(j);
							if (mCustomerArray.get(i).customers.size() == 0) {
								mCustomerArray.remove(i);
							}
							addCustomerToGroup(customer);
						}
						i = mCustomerArray.size() + 1;
						break;
					}
				}
			}
			// Also reached when no customer had that id; then only the sort and refresh happen.
			Collections.sort(mCustomerArray, (lhs, rhs) -> lhs.initials.toUpperCase().compareTo(rhs.initials.toUpperCase()));
			notifyDataSetChanged();
			mController.expandAllGroup(this);
		}
	}

	public void updateCustomer(Customer customer, int oldCustomerId) {
		if (customer != null) {
			// Removes the entry by the previous id before filing the new object, so the entry is
			// found even when the new object carries a different id.
			deleteCustomer(oldCustomerId);
			addCustomerToGroup(customer);
			notifyDataSetChanged();
			mController.expandAllGroup(this);
		}
	}

	public boolean doesThisCustomNeedToUpdateInSearchView(Customer customer) {
		// True only while isUsing is set and the keyword is not blank. It also needs either a
		// one-character keyword equal to the initials ignoring case ("a" matches "A"), or a name,
		// telephone or car number containing the keyword. Those contains checks are
		// case-sensitive.
		return isUsing &&
				!StringUtils.isBlank(searchKeyword) &&
				((searchKeyword.length() == 1 && searchKeyword.toUpperCase().equals(customer.initials.toUpperCase())) ||
						customer.name.contains(searchKeyword) ||
						customer.telephone.contains(searchKeyword) ||
						customer.carNumber.contains(searchKeyword)
				);
	}
}
