/*
 * Base for the tire-model search fragment. It fetches hot search keywords and hands a non-empty
 * result to the subclass through writeHotKeywordDataToPage. It also offers two list adapters that
 * render keyword strings as buttons, one for search history and one for hot words. Both the
 * request and the adapters depend on mController, which must be set before use: it owns the
 * request queue and serves as the Context for inflating views.
 */
package com.jalnetro.market.view.show.controller;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.fragment.BaseFragment;
import com.jalnetro.market.view.tire.purchase.bean.GsonTirePurchaseHotSearchKeywordBean;

public abstract class SellerShowPostSelectTireModelSearchViewFragmentController extends BaseFragment {

  public SellerShowPostSelectTireModelController mController;

  public void getHotKeyword() {

    // The request carries no parameters. A response is dropped when the controller is gone, when
    // FunctionUtils rejects it without showing an error, or when its data array is null or empty.
    GsonRequest mGsonRequest = new GsonRequest<GsonTirePurchaseHotSearchKeywordBean>(
        URLInterface.Companion.getNATIVE_API_TIRE_PURCHASE_HOT_WORDS(), null, GsonTirePurchaseHotSearchKeywordBean.class, response -> {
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
    }, error -> {
      if (mController == null) {
        return;
      }
      // On a network error only the pull-to-refresh indicator is stopped, and the page keeps
      // whatever it already shows.
      mController.stopSwipeRefreshing();
    });

    if (mController != null) {
      // Without a controller the request is built but never queued, so no callback runs.
      mController.addRequestToRequestQueue(mGsonRequest);
    }
  }

  public abstract void writeHotKeywordDataToPage(GsonTirePurchaseHotSearchKeywordBean response);

  public class SearchHistoryAdapter extends BaseAdapter {

    private String[] source;
    /**
     * Applied to every keyword button to cap its width; it stays 0 unless setMaxWidth is called
     * before the rows are built.
     */
    private int maxWidth;

    public void setMaxWidth(int maxWidth) {
      this.maxWidth = maxWidth;
    }

    public SearchHistoryAdapter(String[] source) {
      this.source = source;
      // mController is used as the Context here, so it must already be set when the adapter is
      // created.
      mLayoutInflater = LayoutInflater.from(mController);
    }

    public SearchHistoryAdapter() {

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
      // Each row is inflated from the history layout, and the item's text and max width are set on
      // its keyword_tv button.
      View view = mLayoutInflater.inflate(R.layout.item_search_view_histroy_keyword, parent, false);

      Button tv = (Button) view.findViewById(R.id.keyword_tv);
      tv.setText(getItem(position));
      tv.setMaxWidth(maxWidth);
      return view;
    }

    private LayoutInflater mLayoutInflater;

  }

  public class HotKeywordAdapter extends BaseAdapter {

    private String[] source;
    private int maxWidth;

    public void setMaxWidth(int maxWidth) {
      this.maxWidth = maxWidth;
    }

    public HotKeywordAdapter(String[] source) {
      this.source = source;
      // As with the history adapter, mController must be set before construction because it
      // supplies the inflater's Context.
      mLayoutInflater = LayoutInflater.from(mController);
    }

    public HotKeywordAdapter() {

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
      // Builds rows the same way as the history adapter but uses the hot-keyword layout.
      View view = mLayoutInflater.inflate(R.layout.item_search_view_hot_keyword, parent, false);

      Button tv = (Button) view.findViewById(R.id.keyword_tv);
      tv.setText(getItem(position));
      tv.setMaxWidth(maxWidth);
      return view;
    }

    private LayoutInflater mLayoutInflater;

  }

}
