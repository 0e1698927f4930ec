/*
 * Base fragment for the tire search screen. getHotKeyword fetches the hot search words and, when
 * there is at least one, hands the response to the subclass through writeHotKeywordDataToPage. The
 * two inner adapters present string arrays as keyword buttons for hot words and search history.
 * They depend on mController being set, both to queue the request and to create their layout
 * inflater.
 */
package com.jalnetro.market.view.tire.purchase.controller;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.base.fragment.BaseFragment;
import com.jalnetro.market.view.tire.purchase.bean.GsonTirePurchaseHotSearchKeywordBean;
import com.jalnetro.market.view.tire.purchase.callback.TirePurchaseSearchFragmentCallback;

public abstract class TirePurchaseSearchViewFragmentController extends BaseFragment {

    /**
     * Used as the request queue, as the inflater context for both adapters, and to stop the
     * swipe-refresh indicator after a network error.
     */
    public BaseActivity mController;

    protected TirePurchaseSearchFragmentCallback mTirePurchaseSearchFragmentCallback;


    /**
     * The page is written only when the host is present, validation passes without showing an
     * error, and data is a non-null array with at least one word. An empty or invalid response
     * leaves the page as it was.
     */
    public void getHotKeyword() {
        GsonRequest<GsonTirePurchaseHotSearchKeywordBean> tirePurchaseHotSearchKeywordBean = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_TIRE_PURCHASE_HOT_WORDS(), null, GsonTirePurchaseHotSearchKeywordBean.class
                , new Response.Listener<GsonTirePurchaseHotSearchKeywordBean>() {
            @Override
            public void onResponse(GsonTirePurchaseHotSearchKeywordBean response) {
                if (mController == null) {
                    return;
                }
                if (!FunctionUtils.isGsonDataVaildWithoutShowErrorWithOutJump(response, mController)) {
                    return;
                }
                if (response.data == null) {
                    return;
                }
                if (response.data.length == 0) {
                    return;
                }
                writeHotKeywordDataToPage(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mController == null) {
                    return;
                }
                // Only the error path stops the refresh indicator. A successful response leaves
                // that to the subclass.
                mController.stopSwipeRefreshing();
            }
        });
        if (mController != null) {
            mController.addRequestToRequestQueue(tirePurchaseHotSearchKeywordBean);
        }

    }

    public abstract void writeHotKeywordDataToPage(GsonTirePurchaseHotSearchKeywordBean response);

    /**
     * Shows each hot keyword as a button with its text capped at maxWidth pixels.
     */
    public class HotKeywordAdapter extends BaseAdapter {

        private LayoutInflater mLayoutInflater;
        private String[] source;
        private int maxWidth;

        public HotKeywordAdapter(){}

        /**
         * This constructor is the one that sets source and the inflater. The inflater is created
         * from mController, which must therefore be non-null at construction.
         */
        public HotKeywordAdapter(String[] source){
            this.source = source;
            mLayoutInflater = LayoutInflater.from(mController);
        }

        /**
         * Takes effect only for views created after the call. Until it is set, maxWidth is 0.
         */
        public void setMaxWidth(int maxWidth){
            this.maxWidth = maxWidth;
        }

        @Override
        public int getCount() {
            return source.length;
        }

        @Override
        public String getItem(int position) {
            return source[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated on every call and convertView is never reused. That is why
            // the ViewHolder lint warning is suppressed.
            convertView = mLayoutInflater.inflate(R.layout.item_search_view_hot_keyword,
                    parent, false);
            Button searchHotKeywordBtn = (Button) convertView.
                    findViewById(R.id.keyword_tv);
            searchHotKeywordBtn.setText(getItem(position));
            searchHotKeywordBtn.setMaxWidth(maxWidth);
            return convertView;
        }
    }

    /**
     * Same as the hot keyword adapter except for its item layout, and it shows past search terms.
     */
    public class SearchHistoryAdapter extends BaseAdapter {

        private LayoutInflater mLayoutInflater;
        private String[] source;
        private int maxWidth;

        public SearchHistoryAdapter(){}

        public SearchHistoryAdapter(String[] source){
            this.source = source;
            mLayoutInflater = LayoutInflater.from(mController);
        }

        public void setMaxWidth(int maxWidth){
            this.maxWidth = maxWidth;
        }

        @Override
        public int getCount() {
            return source.length;
        }

        @Override
        public String getItem(int position) {
            return source[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // As above, each call inflates a new history item view, then sets its text and maximum
            // width.
            convertView = mLayoutInflater.inflate(R.layout.item_search_view_histroy_keyword,
                    parent, false);
            Button searchHistoryBtn = (Button) convertView.
                    findViewById(R.id.keyword_tv);
            searchHistoryBtn.setText(getItem(position));
            searchHistoryBtn.setMaxWidth(maxWidth);
            return convertView;
        }
    }
}
