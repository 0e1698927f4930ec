/*
 * Base fragment for the tire search page. It requests hot search keywords and passes a valid,
 * non-empty result to the subclass's `writeHotKeywordDataToPage`. It also supplies two list
 * adapters that render strings as width-capped buttons, one for hot keywords and one for search
 * history. The host activity in `mController` is assigned outside this class and is used as the
 * context for requests and layout inflation.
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

public abstract class TirePurchaseSearchViewFragmentController extends BaseFragment {

    /**
     * This class never assigns it; until a subclass does, `getHotKeyword` queues nothing and the
     * adapters' array constructors have no context.
     */
    public TirePurchaseController mController;

    public void getHotKeyword() {
        GsonRequest<GsonTirePurchaseHotSearchKeywordBean> gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATICE_API_TIRE_PURCHASE_HOT_WORDS(),
                null, GsonTirePurchaseHotSearchKeywordBean.class,
                json -> {
                    if (mController != null) {

                        // Invalid responses are dropped silently, and an empty keyword array
                        // leaves the page unchanged.
                        if (FunctionUtils.isGsonDataVaildWithoutShowErrorWithOutJump(json, mController)) {
                            if (json.data != null && json.data.length != 0) {

                                writeHotKeywordDataToPage(json);


                            }


                        }
                    }
                },
                error -> {
                    // A network error only stops the swipe-refresh indicator; the success path
                    // does not stop it here.
                    if (mController != null)
                        mController.stopSwipeRefreshing();
                });
        if (mController != null)
            mController.addRequestToRequesrtQueue(gsonRequest);
    }

    public abstract void writeHotKeywordDataToPage(GsonTirePurchaseHotSearchKeywordBean json);

    /**
     * Use the array constructor. The no-argument one leaves `source` and the inflater unset.
     */
    public class HotKeywordAdapter extends BaseAdapter {

        private LayoutInflater mLayoutInflater;
        private String[] source;
        /**
         * Defaults to 0 until `setMaxWidth` is called. It is applied to each button in `getView`,
         * so set it before the list is shown.
         */
        private int maxWidth;


        public HotKeywordAdapter() {
        }

        public void setMaxWidth(int i) {
            this.maxWidth = i;
        }

        public HotKeywordAdapter(String[] source) {
            this.source = source;
            this.mLayoutInflater = LayoutInflater.from(mController);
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

            // A new row is inflated on every call and the recycled view is ignored, which is what
            // the `ViewHolder` lint suppression covers.
            view = mLayoutInflater.inflate(R.layout.item_search_view_hot_keyword, viewGroup, false);
            Button b = view.findViewById(R.id.keyword_tv);
            b.setText(getItem(i));
            b.setMaxWidth(maxWidth);

            return view;
        }
    }

    /**
     * Same behaviour as `HotKeywordAdapter`, but it inflates the search-history row layout.
     */
    public class SearchHistoryAdapter extends BaseAdapter {

        private LayoutInflater mLayoutInflater;
        private String[] source;
        private int maxWidth;


        public SearchHistoryAdapter() {
        }

        public void setMaxWidth(int i) {
            this.maxWidth = i;
        }

        public SearchHistoryAdapter(String[] source) {
            this.source = source;
            this.mLayoutInflater = LayoutInflater.from(mController);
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

            view = mLayoutInflater.inflate(R.layout.item_search_view_histroy_keyword, viewGroup, false);
            Button b = view.findViewById(R.id.keyword_tv);
            b.setText(getItem(i));
            b.setMaxWidth(maxWidth);

            return view;
        }
    }
}
