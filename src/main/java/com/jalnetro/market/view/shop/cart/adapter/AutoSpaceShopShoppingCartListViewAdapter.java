/*
 * Backs a shopping-cart list with the items of a parsed cart bean, and keeps each row's selection
 * flag and quantity on the item objects themselves. The constructor and setData normalize every
 * item's minimum count, pack size and quantity. getView then binds rows so that a tap toggles
 * selection and a long touch on plus or minus steps the quantity by the pack size within bounds.
 * Each change reports back through the controller so it can recompute totals, and the selection
 * getters read the same flags to answer delete-mode queries.
 */
package com.jalnetro.market.view.shop.cart.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.EasySettingImageButton;
import com.jalnetro.market.common.views.FocusableImageButton;
import com.jalnetro.market.common.views.LongTouchCallbackImageView;
import com.jalnetro.market.view.shop.cart.bean.GsonShoppingCartInfoBean;
import com.jalnetro.market.view.shop.cart.controller.AutoSpaceShopShoppingCartController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;

public class AutoSpaceShopShoppingCartListViewAdapter extends BaseAdapter {
    private static final String TAG = AutoSpaceShopShoppingCartListViewAdapter.class.getSimpleName();

    private LayoutInflater inflater;
    private GsonShoppingCartInfoBean jsonData;
    private AutoSpaceShopShoppingCartController mController;
    protected int count;
    private Set<Long> cartProductIds = new HashSet<>();

    public AutoSpaceShopShoppingCartListViewAdapter(
            Context context,
            GsonShoppingCartInfoBean jsonData,
            AutoSpaceShopShoppingCartController controller) {
        inflater = LayoutInflater.from(context);
        this.jsonData = jsonData;
        this.mController = controller;
        // Normalization must run before any row is bound, because the quantity steps and the
        // modulo in initJsonData rely on packageNum being nonzero.
        initJsonData();
    }

    /**
     * 适配器中的内容全部选中
     */
    public void setSelectAll() {
        if (jsonData == null) {
            return;
        }

        if (jsonData.data == null) {
            return;
        }

        if (jsonData.data.itemList == null) {
            return;
        }

        // Only the selected flag on each item changes here, and notifyDataSetChanged then redraws
        // every row's checkbox icon from those flags.
        for (int i = 0; i < jsonData.data.itemList.size(); i++) {
            jsonData.data.itemList.get(i).selected = true;
        }

        this.notifyDataSetChanged();
    }

    public void setSelectNone() {
        if (jsonData == null) {
            return;

        }
        if (jsonData.data == null) {
            return;

        }

        if (jsonData.data.itemList == null) {
            return;

        }

        for (int i = 0; i < jsonData.data.itemList.size(); i++) {
            jsonData.data.itemList.get(i).selected = false;
        }

        this.notifyDataSetChanged();
    }

    /**
     * Collects the cart item id of each selected row, not its productId.
     */
    public Long[] getDeleteModeSelectedCartItemIDs() {
        if (jsonData == null) {
            return null;
        }

        if (jsonData.data == null) {
            return null;
        }

        if (jsonData.data.itemList == null) {
            return null;
        }

        List<Long> l = new ArrayList<>();

        for (int i = 0; i < jsonData.data.itemList.size(); i++) {
            if (jsonData.data.itemList.get(i).selected) {
                l.add(jsonData.data.itemList.get(i).id);
            }
        }

        // Returns null rather than an empty array, so callers get null both when data is missing
        // and when nothing is selected.
        if (CollectionUtils.isEmpty(l)) {
            return null;
        }

        return l.toArray(new Long[l.size()]);
    }

    /**
     * Sums quantities rather than counting rows: two selected items with quantities 3 and 5 give
     * 8.
     */
    public int getDeleteModeSelectedCartItemCount() {
        if (jsonData == null) {
            return 0;

        }
        if (jsonData.data == null) {
            return 0;

        }

        if (jsonData.data.itemList == null) {
            return 0;
        }

        int s = 0;
        for (int i = 0; i < jsonData.data.itemList.size(); i++) {
            if (jsonData.data.itemList.get(i).selected) {
                s += jsonData.data.itemList.get(i).quantity;
            }
        }
        return s;
    }

    /**
     * Unlike the array getter, this collects productId values, so repeated products collapse into
     * one entry. When nothing is selected it returns an empty set, not null.
     */
    public Set<Long> getDeleteModeSelectedCartItemIDSet() {
        if (jsonData == null) {
            return null;
        }

        if (jsonData.data == null) {
            return null;
        }

        if (jsonData.data.itemList == null) {
            return null;
        }

        Set<Long> s = new HashSet<Long>();

        for (int i = 0; i < jsonData.data.itemList.size(); i++) {
            if (jsonData.data.itemList.get(i).selected) {
                s.add(jsonData.data.itemList.get(i).productId);
            }
        }

        return s;

    }

    @Override
    public int getCount() {
        // Returning 0 for any missing level keeps the list from calling getItem, which does no
        // null checks of its own.
        if (jsonData == null) {
            return 0;
        }

        if (jsonData.data == null) {
            return 0;
        }

        if (jsonData.data.itemList != null) {
            return jsonData.data.itemList.size();
        }

        return 0;

    }

    @Override
    public GsonShoppingCartInfoBean.ShoppingCartItem getItem(int i) {
        return jsonData.data.itemList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across data changes.
        return i;
    }

    private void calculateAmountAndMoney() {
        mController.calculateAmountAndMoney();
    }

    /**
     * Stores the flag on the item, redraws the list so the icon and its click listener are
     * rebound, then tells the controller that the selection changed.
     */
    private void setItemSelectState(int position, boolean state) {
        jsonData.data.itemList.get(position).selected = state;
        this.notifyDataSetChanged();
        mController.setItemSelectStateChanged();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int i, View view, ViewGroup viewgroup) {
        final GsonShoppingCartInfoBean.ShoppingCartItem item = getItem(i);
        ViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_autospace_shop_shopping_cart, viewgroup, false);
            viewHolder = new ViewHolder();
            viewHolder.initView(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
            // A recycled row may still hold focus on its plus or minus button from the item it
            // showed before, so that focus is cleared before rebinding.
            viewHolder.subtractImageButton.clearFocus();
            viewHolder.plusImageButton.clearFocus();
        }

        // Each bind installs a fresh listener that captures this position and the opposite state,
        // so a tap always flips the current flag.
        if (item.selected) {
            viewHolder.selectItemImageButton.setOnClickListener(view1 -> setItemSelectState(i, false));
            viewHolder.selectItemImageButton.setImageResource(R.drawable.select_sel);
        } else {
            viewHolder.selectItemImageButton.setImageResource(R.drawable.select_nor);
            viewHolder.selectItemImageButton.setOnClickListener(view1 -> setItemSelectState(i, true));
        }

        // The controller serves as the Glide context, and the default goods logo resource is
        // passed into the request options.
        Glide
                .with(mController)
                .load(StringUtils.smallImageUrl(item.img))
                .apply(GlideOptionUtils.getFitCenterBasicRequestOptions(R.drawable.ic_goods_default_logo))
                .into(viewHolder.goodsThumbImageView);

        // When stock is exactly 0, the count and minus button are hidden and the count text is set
        // to "0". A null stock is treated as available.
        if (item.stock != null && item.stock == 0) {
            viewHolder.buyCountEditText.setText("0");
            viewHolder.subtractImageButton.setVisibility(View.GONE);
            viewHolder.buyCountEditText.setVisibility(View.GONE);
        } else {
            viewHolder.buyCountEditText.setText(String.valueOf(item.quantity));
            viewHolder.subtractImageButton.setVisibility(View.VISIBLE);
            viewHolder.buyCountEditText.setVisibility(View.VISIBLE);
        }

        // The inner listeners need an effectively final reference to this row's holder, so it is
        // copied here.
        final ViewHolder holder = viewHolder;

        viewHolder.subtractImageButton.setOnLongTouchListener(new LongTouchCallbackImageView.LongTouchListener() {
            // Nothing in this listener resets the flag, so the minimum-count toast shows at most
            // once per binding of the row.
            boolean hasShowError;

            @Override
            public void onUpTouch() {

            }

            @Override
            public void onLongTouch() {
                if (mController == null) {
                    return;
                }

                // The count never drops below sinceNum. With sinceNum 6, packageNum 6 and quantity
                // 12, one step gives 6. The next step would give 0, which is below 6, so the count
                // stays clamped at 6 and the toast is shown.
                if (item.quantity - item.packageNum < item.sinceNum) {
                    item.quantity = item.sinceNum;
                    if (!hasShowError) {
                        hasShowError = true;
                        mController.runOnUiThread(() -> mController.showErrorToast("该规格不能少于" + item.sinceNum + "件"));
                    }
                } else {
                    item.quantity -= item.packageNum;
                }

                // View text and totals are updated through runOnUiThread, so they change on the UI
                // thread.
                mController.runOnUiThread(() -> {
                    holder.buyCountEditText.setText(String.valueOf(item.quantity));

                    calculateAmountAndMoney();
                });

            }
        }, 100);

        viewHolder.plusImageButton.setOnLongTouchListener(new LongTouchCallbackImageView.LongTouchListener() {
            // This flag is cleared on release, so each new press can show the upper-limit toast
            // once.
            boolean hasShowError;

            @Override
            public void onUpTouch() {
                hasShowError = false;
            }

            @Override
            public void onLongTouch() {
                if (mController == null) {
                    return;
                }

                int m = item.quantity;

                // The ceiling is 2000 unless a known stock is at or below 2000, in which case the
                // stock becomes the ceiling.
                int maxCount = 2000;

                if (item.stock != null && item.stock <= 2000) {
                    maxCount = item.stock;
                }
                final int limit = maxCount;
                // A step that would pass the ceiling is refused outright rather than clamped: with
                // stock 10, packageNum 4 and quantity 8, 8 + 4 = 12 exceeds 10, so the quantity
                // stays 8.
                if (m + item.packageNum > maxCount) {
                    if (!hasShowError) {
                        hasShowError = true;
                        mController.runOnUiThread(() -> mController.showErrorToast("该规格不能超过" + limit + "件"));
                    }
                    return;
                }
                // The bean item is changed in place, so getData and the selection getters see the
                // new quantity.
                item.quantity += item.packageNum;

                mController.runOnUiThread(() -> {
                    holder.buyCountEditText.setText(String.valueOf(item.quantity));
                    calculateAmountAndMoney();
                });
            }
        }, 100);

        viewHolder.goodsNameTextView.setText(item.title);

        if (!StringUtils.isBlank(item.unit)) {
            viewHolder.unitTextView.setVisibility(View.VISIBLE);
            viewHolder.unitTextView.setText("/" + item.unit);
        } else {
            viewHolder.unitTextView.setVisibility(View.GONE);
        }

        // This line shows the regular price plus the unit and is drawn struck through, because
        // initView sets that paint flag.
        viewHolder.originalPriceTextView.setText("商城价" +
                " ¥" +
                StringUtils.getFormattedNumberValue(item.price, 2, false) +
                (StringUtils.isBlank(item.unit) ? "" : "/" + item.unit));

        // The displayed price is vipPrice when it is positive and price otherwise, with the VIP
        // level as a prefix when one is present.
        viewHolder.goodsPriceTextView.setText((StringUtils.isBlank(item.vipLevel) ? "" : item.vipLevel + "： ") +
                "¥" +
                StringUtils.getFormattedNumberValue(item.vipPrice > 0 ? item.vipPrice : item.price, 2, false));

        return view;
    }

    public GsonShoppingCartInfoBean getData() {
        return jsonData;
    }

    /**
     * Replacing the data normalizes the new items before the list redraws. Selection flags come
     * from the new bean, so earlier selections are not carried over.
     */
    public void setData(GsonShoppingCartInfoBean jsonData) {
        this.jsonData = jsonData;
        initJsonData();
        notifyDataSetChanged();


    }

    /**
     * The order of these steps matters. Zero sinceNum and packageNum become 1 first, so the modulo
     * below cannot divide by zero. sinceNum is then raised to at least one pack. Finally quantity
     * is raised to sinceNum, or rounded up to a whole number of packs. Example: sinceNum 0,
     * packageNum 4, quantity 7 gives sinceNum 1, then 4. Since 7 is not below 4 and 7 % 4 = 3,
     * quantity becomes (7 / 4 + 1) * 4 = 8.
     */
    private void initJsonData() {
        if (jsonData == null || jsonData.data == null || CollectionUtils.isEmpty(jsonData.data.itemList)) {
            return;

        }


        for (int i = 0; i < jsonData.data.itemList.size(); i++) {

            if (jsonData.data.itemList.get(i).sinceNum == 0) {
                jsonData.data.itemList.get(i).sinceNum = 1;

            }


            if (jsonData.data.itemList.get(i).packageNum == 0) {
                jsonData.data.itemList.get(i).packageNum = 1;

            }

            if (jsonData.data.itemList.get(i).sinceNum < jsonData.data.itemList.get(i).packageNum) {
                jsonData.data.itemList.get(i).sinceNum = jsonData.data.itemList.get(i).packageNum;

            }


            if (jsonData.data.itemList.get(i).quantity < jsonData.data.itemList.get(i).sinceNum) {
                jsonData.data.itemList.get(i).quantity = jsonData.data.itemList.get(i).sinceNum;

            } else if (jsonData.data.itemList.get(i).quantity % jsonData.data.itemList.get(i).packageNum != 0) {
                // 数量向上取整到包装数的整数倍
                jsonData.data.itemList.get(i).quantity = ((jsonData.data.itemList.get(i).quantity / jsonData.data.itemList.get(i).packageNum) + 1) * jsonData.data.itemList.get(i).packageNum;
            }

        }
    }

    /**
     * Caches one row's child views in the row's tag, so a recycled view skips the findViewById
     * lookups.
     */
    class ViewHolder {

        EasySettingImageButton plusImageButton;
        TextView buyCountEditText;
        EasySettingImageButton subtractImageButton;
        FocusableImageButton selectItemImageButton;
        TextView goodsPriceTextView;
        TextView originalPriceTextView;
        TextView goodsNameTextView;
        ImageView goodsThumbImageView;
        TextView unitTextView;

        public void initView(View view) {
            // 获取需要动态加载的控件
            selectItemImageButton = (FocusableImageButton) view.findViewById(R.id.select_item_iv);
            buyCountEditText = (TextView) view.findViewById(R.id.buy_amount_et);
            goodsNameTextView = (TextView) view.findViewById(R.id.goods_name_tv);
            goodsPriceTextView = (TextView) view.findViewById(R.id.goods_price_tv);
            subtractImageButton = (EasySettingImageButton) view.findViewById(R.id.subtract_ib);
            plusImageButton = (EasySettingImageButton) view.findViewById(R.id.plus_ib);
            goodsThumbImageView = (ImageView) view.findViewById(R.id.goods_thumb_iv);
            unitTextView = (TextView) view.findViewById(R.id.unitTextView);
            originalPriceTextView = (TextView) view.findViewById(R.id.original_price_tv);
            // setPaintFlags replaces every paint flag with strike-through alone, which is why
            // anti-aliasing is turned back on in the next step.
            originalPriceTextView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            originalPriceTextView.getPaint().setAntiAlias(true);
        }
    }
}
