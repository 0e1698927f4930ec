/*
 * Base fragment for the search panel. getHotKeyword fetches the hot-keyword list through the
 * controller's request queue and passes a non-empty result to the subclass's
 * writeHotKeywordDataToPage. On a request error it stops the controller's swipe refresh.
 * SearchHistoryAdapter and HotKeywordAdapter have the same logic and differ only in item layout.
 * Each turns a string array into one Button per word, limited to a width set by the caller. Both
 * take their LayoutInflater from mController, so mController must be set before either adapter is
 * built.
 */
package com.jalnetro.market.view.shop.goodslist.controller;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.fragment.BaseFragment;
import com.jalnetro.market.view.shop.goodslist.bean.GsonAutoSpaceShopGoodsListHotSearchKeywordBean;

/**
 * 商品搜索列表fragment
 */
public abstract class AutoSpaceShopGoodsListSearchViewFragmentController extends BaseFragment {

    /**
     * mController
     */
    public AutoSpaceShopGoodsListController mController;

    /**
     * 提供写热门搜索关键词的方法
     */
    public abstract void writeHotKeywordDataToPage(final GsonAutoSpaceShopGoodsListHotSearchKeywordBean bean);

    /**
     * 获取热门搜索关键词
     */
    public void getHotKeyword() {
        // Sends no parameters; the keyword list does not depend on the current category, brand or
        // search.
        GsonRequest<GsonAutoSpaceShopGoodsListHotSearchKeywordBean> mGsonRequest2 = new GsonRequest<GsonAutoSpaceShopGoodsListHotSearchKeywordBean>(
                URLInterface.Companion.getNATIVE_API_AUTOSPACE_SHOP_HOT_KEY(), null,
                GsonAutoSpaceShopGoodsListHotSearchKeywordBean.class,
                (GsonAutoSpaceShopGoodsListHotSearchKeywordBean bean) -> {
                    if (mController == null) {
                        return;
                    }
                    // Uses a different validity check from the brand request; a response that
                    // fails it simply ends the callback.
                    if (!FunctionUtils.isGsonDataVaildWithoutShowErrorWithOutJump(bean, mController)) {
                        return;
                    }
                    if (bean.data == null) {
                        return;
                    }
                    // An empty array is treated like a missing one, so the page is never written
                    // with zero hot keywords.
                    if (bean.data.length == 0) {
                        return;
                    }

                    writeHotKeywordDataToPage(bean);
                }, (VolleyError volleyError) -> {
                    if (mController == null) {
                        return;
                    }
                    // Only the error path stops the swipe refresh here; the success path leaves
                    // that to writeHotKeywordDataToPage.
                    mController.stopSwipeRefreshing();
                });
        if (mController != null) {
            mController.addRequestToRequestQueue(mGsonRequest2);
        }
    }

    /**
     * Adapter for the stored search-history words, shown as buttons in history order (newest
     * first, as saved by reWriteKeyWordSPData).
     */
    public class SearchHistoryAdapter extends BaseAdapter {
        private String[] source;   //为数据源对象
        private LayoutInflater mLayoutInflater;
        private int maxWidth; // 按钮的最大宽度

        /**
         * @param source 数据源
         */
        public SearchHistoryAdapter(String[] source) {
            this.source = source;
            // Needs mController already set, because the inflater is built from that activity.
            mLayoutInflater = LayoutInflater.from(mController);
        }

        /**
         * maxWidth is 0 until this is called, and getView applies whatever value is current, so
         * call it before the list is shown.
         */
        public void setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
        }

        @Override
        public int getCount() {
            // source must be non-null; the count is simply the array length.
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
            // A new view is inflated for each position and convertView is ignored, which is why
            // the ViewHolder lint warning is suppressed.
            View view = mLayoutInflater.inflate(R.layout.item_search_view_histroy_keyword, parent, false);
            Button btn = (Button) view.findViewById(R.id.keyword_tv);
            btn.setText(getItem(position));
            // Limits each button to the width the caller set, so long words cannot push the layout
            // wider.
            btn.setMaxWidth(maxWidth);
            return view;
        }
    }

    /**
     * Same as SearchHistoryAdapter but for server hot keywords, using the hot-keyword item layout.
     */
    public class HotKeywordAdapter extends BaseAdapter {

        private String[] source;   //为数据源对象
        private LayoutInflater mLayoutInflater;
        private int maxWidth; // 按钮的最大宽度

        /**
         * @param source 数据源
         */
        public HotKeywordAdapter(String[] source) {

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

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // As in the history adapter, each call inflates a fresh item and never reuses
            // convertView.
            View view = mLayoutInflater.inflate(R.layout.item_search_view_hot_keyword, parent, false);
            Button btn = (Button) view.findViewById(R.id.keyword_tv);
            btn.setText(getItem(position));
            btn.setMaxWidth(maxWidth);
            return view;
        }
    }
}
