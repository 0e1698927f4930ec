/*
 * Base fragment for the search view of the tire selection screen. It requests hot keywords and
 * hands non-empty results to the subclass through writeHotKeywordDataToPage. It also offers two
 * list adapters that show hot keywords and search history as buttons. Both adapters inflate
 * through mController, so that field has to be set before either is built.
 */
package com.jalnetro.market.controller;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTirePurchaseHotSearchKeywordBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.fragment.BaseFragment;

public abstract class InitMyInventorySelectTireSearchViewFragmentController extends BaseFragment {
    public InitMyInventorySelectTireController mController;

    public abstract void writeHotKeywordDataToPage(GsonTirePurchaseHotSearchKeywordBean result);

    public void getHotKeyword() {
        // The request is sent without parameters. Data reaches the page only when the host exists,
        // the response passes FunctionUtils validation, and its data array is non-empty. On
        // failure only the refresh indicator is stopped.
        GsonRequest<GsonTirePurchaseHotSearchKeywordBean> gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATICE_API_TIRE_PURCHASE_HOT_WORDS(), null, GsonTirePurchaseHotSearchKeywordBean.class, json -> {
            if(mController != null && FunctionUtils.isGsonDataVaildWithoutShowErrorWithOutJump(json, mController))
                if(json.data != null && json.data.length != 0) {
                    writeHotKeywordDataToPage(json);
                }
        }, error -> {
            if(mController != null) mController.stopSwipeRefreshing();
        });
        if(mController != null) mController.addRequestToRequesrtQueue(gsonRequest);
    }

    /**
     * Shows each hot keyword as a button whose width is capped by maxWidth. maxWidth stays 0 until
     * setMaxWidth is called.
     */
    public class HotKeywordAdapter extends BaseAdapter {
        private String[] source;
        private LayoutInflater mLayoutInflater;
        private int maxWidth;

        public HotKeywordAdapter() {}

        /**
         * Needs mController to be non-null, since it supplies the inflater's context. The array
         * reference is stored as given.
         */
        public HotKeywordAdapter(String[] source) {
            this.source = source;
            mLayoutInflater = LayoutInflater.from(mController);
        }

        public void setMaxWidth(int width) {
            this.maxWidth = width;
        }

        @Override
        public int getCount() {
            return source.length;
        }

        @Override
        public String getItem(int i) {
            return source[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new view is inflated on every call and the recycled view is ignored, which is why
            // the ViewHolder lint warning is suppressed.
            View convertView = mLayoutInflater.inflate(R.layout.item_search_view_hot_keyword, viewGroup, false);
            Button keywordText = (Button) convertView.findViewById(R.id.keyword_tv);
            keywordText.setText(getItem(i));
            keywordText.setMaxWidth(maxWidth);
            return convertView;
        }
    }

    /**
     * Works like HotKeywordAdapter but inflates the history item layout.
     */
    public class SearchHistoryAdapter extends BaseAdapter {
        private String[] source;
        private LayoutInflater mLayoutInflater;
        private int maxWidth;

        public SearchHistoryAdapter() {}

        public SearchHistoryAdapter(String[] source) {
            this.source = source;
            mLayoutInflater = LayoutInflater.from(mController);
        }

        public void setMaxWidth(int width) {
            this.maxWidth = width;
        }

        @Override
        public int getCount() {
            return source.length;
        }

        @Override
        public String getItem(int i) {
            return source[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View convertView = mLayoutInflater.inflate(R.layout.item_search_view_histroy_keyword, viewGroup, false);
            Button keywordTextView = (Button) convertView.findViewById(R.id.keyword_tv);
            keywordTextView.setText(getItem(i));
            keywordTextView.setMaxWidth(maxWidth);
            return convertView;
        }
    }
}
