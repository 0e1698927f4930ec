/*
 * Loads the install-fee wallet history for one status and year and leaves drawing it to the
 * subclass through writeDataToPage. loadData normalises both conditions, queues a Volley Gson
 * request, shows the loading toast and records the conditions it sent. The response switches the
 * page to its data, empty or error state. getPopupWindowConditionAdapter builds the lists behind
 * the status and year condition popups.
 */
package com.jalnetro.market.view.wallet.controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.view.wallet.bean.GsonMyWalletHistroyInstallFeeDataBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseContainEmptyViewActivity;
import com.jalnetro.market.view.wallet.adapter.MyWalletHistoryInstallFeeConditionAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public abstract class MyWalletHistoryInstallFeeController extends BaseContainEmptyViewActivity {

    protected String nowSelectedStatus;
    protected int nowSelectedYear;

    /**
     * Called only after loadedWithData, once the reply is valid and its data array is non-empty.
     */
    protected abstract void writeDataToPage(GsonMyWalletHistroyInstallFeeDataBean json);

    /**
     * @param year 年份(2015年至今年，超出范围按今年处理) 为0表示选择全部
     */
    public void loadData(final int year, String status) {

        HashMap<String, String> params = new HashMap<String, String>();
        // A null or blank status is sent, and recorded, as "2".
        if (StringUtils.isBlank(status)) {
            status = "2";
        }
        params.put("status", status);

        Calendar cal = Calendar.getInstance();
        int nowYear = cal.get(Calendar.YEAR);
        int myYear = year;
        // Year 0 sends no year parameter at all. Any other year outside 2015 to the current year
        // is replaced by the current year, so 2014 in 2020 becomes 2020.
        if (myYear != 0) {
            if (myYear < 2015 || myYear > nowYear) {
                myYear = nowYear;
            }
            params.put("year", String.valueOf(myYear));
        }

        GsonRequest<GsonMyWalletHistroyInstallFeeDataBean> gsonRequest = new GsonRequest<GsonMyWalletHistroyInstallFeeDataBean>(
                URLInterface.Companion.getNATIVE_API_MY_WALLET_HISTORY_INSTALL_FEE_DETAIL(), params,
                GsonMyWalletHistroyInstallFeeDataBean.class,
                new Response.Listener<GsonMyWalletHistroyInstallFeeDataBean>() {

                    @Override
                    public void onResponse(GsonMyWalletHistroyInstallFeeDataBean json) {
                        stopSwipeRefreshing();
                        // A null reply, a null data array or an empty one all show the empty view.
                        if (FunctionUtils.isGsonDataVaild(json, MyWalletHistoryInstallFeeController.this)
                                && json != null && json.data != null && json.data.length != 0) {
                            loadedWithData();
                            writeDataToPage(json);
                        } else {
                            loadedButNoData();
                        }

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        stopSwipeRefreshing();
                        showLoadError();
                    }
                });
        addRequestToRequestQueue(gsonRequest);
        showLoadingToast();
        // These hold the normalised values that were sent, recorded before any reply, whether or
        // not the request later succeeds.
        nowSelectedStatus = status;
        nowSelectedYear = myYear;
    }

    /**
     * conIndex 0 gives the status list and 1 the year list; any other index returns null. The
     * string for the chosen list must be non-null. The placeholder "状态" or "时间" selects "全部".
     */
    protected MyWalletHistoryInstallFeeConditionAdapter getPopupWindowConditionAdapter(int conIndex, String status, String year) {
        List<String> items = new ArrayList<String>();
        MyWalletHistoryInstallFeeConditionAdapter adapter = null;
        if (conIndex == 0) {
            items.add("全部");
            items.add("待结算");
            items.add("已结算");
            if (status.equals("状态")) {
                status = "全部";
            }
            adapter = new MyWalletHistoryInstallFeeConditionAdapter(this, items, status);
        } else if (conIndex == 1) {
            items.add("全部");
            Calendar c = Calendar.getInstance();
            int nowYear = c.get(Calendar.YEAR);
            // Newest year first: in 2020 the list is 全部, 2020年, down to 2015年.
            for (int j = nowYear; j >= 2015; j--) {
                items.add(j + "年");
            }
            if (year.equals("时间")) {
                year = "全部";
            }
            adapter = new MyWalletHistoryInstallFeeConditionAdapter(this, items, year);
        }
        return adapter;

    }

}
