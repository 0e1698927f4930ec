/*
 * Shows shipping addresses as a list for choosing one while confirming an order, and keeps exactly
 * one row index as the current choice. The initial choice comes from a three-step rule: the row
 * whose id matches the preselected id, otherwise the first row flagged default, otherwise the
 * first row. The constructor applies this rule, and setData applies it again. Tapping a row's
 * select button moves the choice and redraws the list. Tapping the edit button hands that row's
 * position to the controller, and getSelectedItem reads the choice back.
 */
package com.jalnetro.market.view.helper.address.shipping.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.common.views.FocusableImageButton;
import com.jalnetro.market.view.helper.address.shipping.bean.GsonShippingAddressListBean;
import com.jalnetro.market.view.helper.address.shipping.controller.ShippingAddressForConfirmOrderUseController;

public class ShippingAddressForConfirmOrderUseListViewAdapter extends BaseAdapter {

    private static final String TAG = ShippingAddressForConfirmOrderUseListViewAdapter.class.getSimpleName();

    private GsonShippingAddressListBean json;
    private ShippingAddressForConfirmOrderUseController mController;

    private LayoutInflater mLayoutInflater;

    public boolean hasSetDefaultedInRuntime;

    /**
     * Index into json.data of the chosen row, or -1 when there is no row to choose.
     */
    public int selectedPosition;

    /**
     * Values of zero or below mean no preselection; the value is kept so setData can reapply it to
     * new data.
     */
    private int selectAddressId;//预选中的地址id


    /**
     * Example of the selection rule with ids [5, 8, 9] where only 9 is default: selectAddressId 8
     * gives position 1, and selectAddressId 7 finds no match and falls back to the default at
     * position 2. If no row were default, the result would be 0; an empty array leaves -1.
     */
    public ShippingAddressForConfirmOrderUseListViewAdapter(ShippingAddressForConfirmOrderUseController controller, GsonShippingAddressListBean json, int selectAddressId) {
        if (controller == null) return;
        this.mController = controller;
        this.mLayoutInflater = LayoutInflater.from(mController);
        this.json = json;
        this.hasSetDefaultedInRuntime = false;
        this.selectedPosition = -1;

        this.selectAddressId = selectAddressId;

        //数据被显示的时候，列表根据预选Id以及默认情况决定当前的position
        //当有预选ID时，根据预选ID的设置位置为默认选中位置
        if (selectAddressId > 0 && json != null && json.data != null) {
            for (int i = 0; i < json.data.length; i++) {
                if (json.data[i].id == selectAddressId) {
                    selectedPosition = i;
                    break;
                }
            }
        }

        //当前选中位置没有被设置
        if (selectedPosition < 0 && json != null && json.data != null) {
            for (int i = 0; i < json.data.length; i++) {
                if (json.data[i].isDefault) {
                    selectedPosition = i;
                    break;
                }
            }
        }

        // The fallback to the first row applies only when the array has at least one element, so
        // an empty list keeps -1.
        if (selectedPosition < 0 && json != null && json.data != null && json.data.length > 0) {
            selectedPosition = 0;
        }
    }

    @Override
    public int getCount() {
        // A null bean and a null array both count as an empty list.
        if (json == null) return 0;
        if (json.data == null) return 0;
        return json.data.length;
    }

    @Override
    public GsonShippingAddressListBean.Data getItem(int position) {
        // There is no bounds or null check, so callers must pass a position below getCount().
        return json.data[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows don't react to list clicks; choosing and editing go only through the two buttons in
        // each row.
        return false;
    }

    /**
     * Dropping the bean makes getCount() return 0; the controller's add button is hidden before
     * the list redraws.
     */
    public void clear(){
        json = null;
        //隐藏添加按钮
        mController.setAddButtonVisibility(View.GONE);

        notifyDataSetChanged();
    }

    /**
     * Returns null when nothing is chosen, when there is no data, or when the index is past the
     * current array, for example index 3 with two rows.
     */
    public GsonShippingAddressListBean.Data getSelectedItem(){
        if(selectedPosition <0) return null;
        if(json == null)return null;
        if(json.data == null) return null;
        if(json.data.length <=selectedPosition)return null;
        return getItem(selectedPosition);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final GsonShippingAddressListBean.Data data = getItem(position);
        // Each row is inflated once and its child views are cached in a ViewHolder tag, so
        // recycled rows skip findViewById.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_shipping_address_for_comfirm_order_use, parent, false);
            ViewHolder holder = new ViewHolder();

            holder.shippingNamePhoneTextView = (TextView) convertView.findViewById(R.id.shipping_name_phone_tv);
            holder.shippingAddressTextView = (TextView) convertView.findViewById(R.id.shipping_address_tv);
            holder.selectAddressImageButton = (FocusableImageButton) convertView.findViewById(R.id.select_address_ib);
            holder.editShippingAddressImageButton = (FocusableImageButton) convertView.findViewById(R.id.edit_shipping_address_ib);

            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        holder.shippingNamePhoneTextView.setText("收货人：" + data.consignee + " " + data.phone);
        holder.shippingAddressTextView.setText("地址：" + data.areaName + data.address);

        // Colours and the icon are set on both branches because a recycled row still shows
        // whatever state its previous row had.
        if (position == selectedPosition) {    //当前已选择
            holder.shippingNamePhoneTextView.setTextColor(mController.getResources().getColor(R.color.app_text_color_ff7200));
            holder.shippingAddressTextView.setTextColor(mController.getResources().getColor(R.color.app_text_color_ff7200));
            holder.selectAddressImageButton.setImageResource(R.drawable.mall_cart_choose_b);
        } else {    //当前没有被选上，只是显示数据给用户看
            holder.shippingNamePhoneTextView.setTextColor(mController.getResources().getColor(R.color.app_text_color_666666));
            holder.shippingAddressTextView.setTextColor(mController.getResources().getColor(R.color.app_text_color_666666));
            holder.selectAddressImageButton.setImageResource(R.drawable.mall_cart_choose_a);
        }

        //编辑地址
        holder.editShippingAddressImageButton.setOnClickListener(v -> {
            mController.gotoEditAddress(position);
        });

        //选中该地址
        holder.selectAddressImageButton.setOnClickListener(v -> {
            // Only the index changes here; redrawing every row removes the highlight from the
            // previously chosen row.
            selectedPosition = position;
            notifyDataSetChanged();
        });

        return convertView;
    }


    /**
     * Resets the choice to -1 first so an index from the old data can't carry over, then reruns
     * the same three-step rule with the stored selectAddressId.
     */
    public void setData(GsonShippingAddressListBean json) {
        this.json = json;
        selectedPosition = -1;

        //数据被显示的时候，列表根据预选Id以及默认情况决定当前的position
        //当有预选ID时，根据预选ID的设置位置为默认选中位置
        if (selectAddressId > 0 && json != null && json.data != null) {
            for (int i = 0; i < json.data.length; i++) {
                if (json.data[i].id == selectAddressId) {
                    selectedPosition = i;
                    break;
                }
            }
        }

        //当前选中位置没有被设置
        if (selectedPosition < 0 && json != null && json.data != null) {
            for (int i = 0; i < json.data.length; i++) {
                if (json.data[i].isDefault) {
                    selectedPosition = i;
                    break;
                }
            }
        }

        if (selectedPosition < 0 && json != null && json.data != null && json.data.length > 0) {
            selectedPosition = 0;
        }
        notifyDataSetChanged();
    }


    /**
     * Caches the four child views of one inflated row.
     */
    private class ViewHolder {
        TextView shippingNamePhoneTextView;
        TextView shippingAddressTextView;
        FocusableImageButton editShippingAddressImageButton;
        FocusableImageButton selectAddressImageButton;
    }
}
