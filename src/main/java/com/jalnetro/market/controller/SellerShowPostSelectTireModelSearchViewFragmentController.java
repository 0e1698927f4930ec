/*
 * Abstract fragment base for the tire-model search view. getHotKeyword fetches hot search words
 * through the host's request queue and hands a valid, non-empty result to
 * writeHotKeywordDataToPage, which subclasses implement. Two inner adapters turn string arrays of
 * hot words and search history into rows of buttons, each capped at the width given to
 * setMaxWidth. Both the request and the adapters need mController set first, since the request is
 * queued through it and the adapters build their inflater from it.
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

/**
 * 发布帖子 选取轮胎型号
 */
public abstract class SellerShowPostSelectTireModelSearchViewFragmentController extends BaseFragment {

    /**
     * Must be assigned before getHotKeyword is called or either adapter is built with a source.
     */
    public SellerShowPostSelectTireModelController mController;

    /**
     * 请求热词
     */
    public void getHotKeyword() {
        // Both callbacks recheck mController when the response arrives and do nothing if it is
        // null by then.
        GsonRequest<GsonTirePurchaseHotSearchKeywordBean> gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATICE_API_TIRE_PURCHASE_HOT_WORDS(), null, GsonTirePurchaseHotSearchKeywordBean.class, gsonTirePurchaseHotSearchKeywordBean -> {
            if (mController != null) {
                // The page is written only when the response passes the FunctionUtils check and
                // carries at least one hot word.
                if (FunctionUtils.isGsonDataVaildWithoutShowErrorWithOutJump(gsonTirePurchaseHotSearchKeywordBean, mController)
                        && gsonTirePurchaseHotSearchKeywordBean.data != null
                        && gsonTirePurchaseHotSearchKeywordBean.data.length != 0) {
                    writeHotKeywordDataToPage(gsonTirePurchaseHotSearchKeywordBean);
                }
            }
        }, volleyError -> {
            if (mController != null) {
                // On a network error only the swipe-refresh indicator is stopped; the success path
                // does not stop it here.
                mController.stopSwipeRefreshing();
            }
        });
        // With no controller the request is built but never queued, so neither callback runs.
        if (mController != null) {
            mController.addRequestToRequesrtQueue(gsonRequest);
        }
    }

    /**
     * 热度数据提交到页面
     *
     * @param dataBean 热词
     */
    abstract public void writeHotKeywordDataToPage(GsonTirePurchaseHotSearchKeywordBean dataBean);

    /**
     * 显示热词的adapter
     */
    public class HotKeywordAdapter extends BaseAdapter {

        private LayoutInflater mLayoutInflater;
        /**
         * Zero until setMaxWidth is called; getView applies it to every button.
         */
        private int maxWidth;
        private String[] source;

        public HotKeywordAdapter() {

        }

        /**
         * The constructor that sets both source and the inflater, which getCount and getView read.
         */
        public HotKeywordAdapter(String[] source) {
            this.source = source;
            mLayoutInflater = LayoutInflater.from(mController);
        }

        /**
         * 得到layout的最大宽度
         *
         * @param LinearLayoutwidth 最大宽度
         */
        public void setMaxWidth(int LinearLayoutwidth) {
            maxWidth = LinearLayoutwidth;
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
            // A new row is inflated on every call and convertView is not reused, which the
            // ViewHolder lint suppression covers.
            View view = mLayoutInflater.inflate(R.layout.item_search_view_hot_keyword, parent, false);
            Button tv = (Button) view.findViewById(R.id.keyword_tv);
            tv.setText(getItem(position));
            tv.setMaxWidth(maxWidth);
            return view;
        }
    }

    /**
     * 显示搜索历史的adapter
     */
    public class SearchHistoryAdapter extends BaseAdapter {

        private LayoutInflater mLayoutInflater;
        private int maxWidth;
        private String[] source;

        public SearchHistoryAdapter() {

        }

        /**
         * Works like HotKeywordAdapter; only the row layout it inflates differs.
         */
        public SearchHistoryAdapter(String[] source) {
            this.source = source;
            mLayoutInflater = LayoutInflater.from(mController);
        }

        /**
         * 得到layout的最大宽度
         *
         * @param LinearLayoutwidth 最大宽度
         */
        public void setMaxWidth(int LinearLayoutwidth) {
            maxWidth = LinearLayoutwidth;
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
            View view = mLayoutInflater.inflate(R.layout.item_search_view_histroy_keyword, parent, false);
            Button tv = (Button) view.findViewById(R.id.keyword_tv);
            tv.setText(getItem(position));
            tv.setMaxWidth(maxWidth);
            return view;
        }
    }
}
