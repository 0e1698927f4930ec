/*
 * Base fragment that fetches the hot search keywords and hands them to a subclass for display,
 * plus two list adapters that show keyword strings as buttons. getHotKeyword builds a GsonRequest
 * and queues it through the controller activity in mController. A valid, non-empty response goes
 * to writeHotKeywordDataToPage, and an error stops the controller's swipe refresh. Both adapters
 * take their inflater context from mController, so that field must be set before an adapter is
 * constructed.
 */
package com.jalnetro.market.controller;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopGoodsListHotSearchKeywordBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.fragment.BaseFragment;

public abstract class AutoSpaceShopGoodsListSearchViewFragmentController extends BaseFragment {

    /**
     * Activity used to queue requests, to validate responses and as the adapters' inflater
     * context; while it is null, getHotKeyword sends nothing and any late response is dropped.
     */
    public AutoSpaceShopGoodsListController mController;

    public void getHotKeyword() {
        GsonRequest<GsonAutoSpaceShopGoodsListHotSearchKeywordBean> getHotSearchKeywordRequest = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_AUTOSPACE_SHOP_HOT_KEY(), null, GsonAutoSpaceShopGoodsListHotSearchKeywordBean.class, new Response.Listener<GsonAutoSpaceShopGoodsListHotSearchKeywordBean>() {
            @Override
            public void onResponse(GsonAutoSpaceShopGoodsListHotSearchKeywordBean gsonAutoSpaceShopGoodsListHotSearchKeywordBean) {

                // The response arrives asynchronously, so the controller is checked again here; a
                // bean that fails the shared validation helper is ignored without further
                // handling.
                if (mController == null || !FunctionUtils.isGsonDataVaildWithoutShowErrorWithOutJump(gsonAutoSpaceShopGoodsListHotSearchKeywordBean, mController)) {
                    return;
                }

                // A null or zero-length keyword array returns early, so the subclass hook only
                // ever receives at least one keyword.
                if (gsonAutoSpaceShopGoodsListHotSearchKeywordBean.data == null || gsonAutoSpaceShopGoodsListHotSearchKeywordBean.data.length == 0) {
                    return;
                }

                writeHotKeywordDataToPage(gsonAutoSpaceShopGoodsListHotSearchKeywordBean);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (mController != null) {
                    mController.stopSwipeRefreshing();
                }
            }
        });

        // The request object is always built, but it is only queued, and its callbacks can only
        // run, when a controller exists.
        if (mController != null) {
            mController.addRequestToRequesrtQueue(getHotSearchKeywordRequest);
        }
    }

    /**
     * Subclass hook that fills the page; it is reached only from the success path above, after
     * both checks have passed.
     */
    public abstract void writeHotKeywordDataToPage(GsonAutoSpaceShopGoodsListHotSearchKeywordBean gsonHotKeywordBean);

    public class HotKeywordAdapter extends BaseAdapter {

        private String[] source;
        /**
         * Applied to every button in getView, so only views built after setMaxWidth is called use
         * the new value.
         */
        private int maxWidth;


        private LayoutInflater mLayoutInflater;

        public HotKeywordAdapter(String[] source) {
            this.source = source;
            mLayoutInflater = LayoutInflater.from(mController);
        }

        public void setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
        }

        @Override
        public int getCount() {
            // The source array must be non-null; an empty array simply yields no rows.
            return source.length;
        }

        @Override
        public String getItem(int position) {
            return source[position];
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids stay meaningful only while the array is
            // unchanged.
            return position;
        }

        @Override
        @SuppressLint("ViewHolder")
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is ignored, which is why the
            // ViewHolder lint warning is suppressed.
            convertView = mLayoutInflater.inflate(R.layout.item_search_view_hot_keyword, parent, false);
            Button textView = (Button) convertView.findViewById(R.id.keyword_tv);
            textView.setText(getItem(position));
            textView.setMaxWidth(maxWidth);
            return convertView;
        }
    }

    /**
     * Same behaviour as HotKeywordAdapter, but it inflates the history row layout; both layouts
     * must contain a Button with id keyword_tv.
     */
    public class SearchHistoryAdapter extends BaseAdapter {

        private String[] source;
        private int maxWidth;


        private LayoutInflater mLayoutInflater;

        public SearchHistoryAdapter(String[] source) {
            this.source = source;
            mLayoutInflater = LayoutInflater.from(mController);
        }

        public void setMaxWidth(int maxWidth) {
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

        @Override
        @SuppressLint("ViewHolder")
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = mLayoutInflater.inflate(R.layout.item_search_view_histroy_keyword, parent, false);
            Button textView = (Button) convertView.findViewById(R.id.keyword_tv);
            textView.setText(getItem(position));
            textView.setMaxWidth(maxWidth);
            return convertView;
        }
    }
}
