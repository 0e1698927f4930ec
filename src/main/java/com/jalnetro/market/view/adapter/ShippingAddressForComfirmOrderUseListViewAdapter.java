/*
 * Adapter for picking a shipping address while confirming an order. It holds the address list bean
 * and a selectedPosition, chosen on construction and again on each setData by one rule: the
 * address whose id equals selectAddressId, otherwise the first address marked default, otherwise
 * the first address, otherwise -1 for an empty or missing list. Rows matching selectedPosition are
 * highlighted, and tapping a row's select button moves the selection and redraws. The edit button
 * goes to the controller, and getSelectedItem hands the current choice back.
 */
package com.jalnetro.market.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonShippingAddressListBean;
import com.jalnetro.market.common.views.FocusableImageButton;
import com.jalnetro.market.controller.ShippingAddressForComfirmOrderUseController;

public class ShippingAddressForComfirmOrderUseListViewAdapter extends BaseAdapter {
    private static final String TAG = ShippingAddressForComfirmOrderUseListViewAdapter.class.getSimpleName();
    private ShippingAddressForComfirmOrderUseController mController;
    private LayoutInflater mLayoutInflater;
    /**
     * Bean whose data array backs the rows; it may be null, which getCount treats as an empty
     * list.
     */
    private GsonShippingAddressListBean json;
    public boolean hasSetDefaultedInRuntime;

    /**
     * Index into json.data of the chosen address, or -1 when there is none.
     */
    public int selectedPosition;

    /**
     * Id to preselect; values of 0 or below skip the id search.
     */
    private int selectAddressId;

    public ShippingAddressForComfirmOrderUseListViewAdapter(ShippingAddressForComfirmOrderUseController controller, GsonShippingAddressListBean json, int selectAddressId) {
        // When controller is null nothing below runs and every field keeps its Java default.
        if (controller != null) {
            mController = controller;
            mLayoutInflater = LayoutInflater.from(controller);
            this.json = json;
            hasSetDefaultedInRuntime = false;
            selectedPosition = -1;
            this.selectAddressId = selectAddressId;

            // Example: ids [5, 9, 12] with selectAddressId 9 give 1. With selectAddressId 0 and
            // only the third row marked default, the second loop gives 2; with no default, the
            // third step gives 0.
            if (selectAddressId > 0) {
                if (json != null && json.data != null) {
                    for (int i = 0; i < json.data.length; i++) {
                        if (json.data[i].id == selectAddressId) {
                            selectedPosition = i;
                            break;
                        }
                    }
                }
            }

            if (selectedPosition < 0) {
                if (json != null && json.data != null) {
                    for (int i = 0; i < json.data.length; i++) {
                        if (json.data[i].isDefault) {
                            selectedPosition = i;
                            break;
                        }
                    }
                }
            }

            if (selectedPosition < 0) {
                if (json != null && json.data != null && json.data.length > 0) {
                    selectedPosition = 0;
                }
            }

        }
    }

    /**
     * Rows report themselves disabled, so the list's own item clicks are off and selection happens
     * only through the buttons bound in getView.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getCount() {
        return json != null && json.data != null ? json.data.length : 0;
    }

    @Override
    public GsonShippingAddressListBean.Data getItem(int position) {
        // No bounds or null check here; callers stay within getCount.
        return json.data[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Also hides the controller's add button. getCount drops to 0 and selectedPosition is left as
     * it was, but getSelectedItem returns null because json is null.
     */
    public void clear() {
        json = null;
        mController.setAddButtonVisibility(View.GONE);
        notifyDataSetChanged();
    }

    /**
     * Returns null when nothing is selected, the list is missing, or selectedPosition lies past
     * the end of the array.
     */
    public GsonShippingAddressListBean.Data getSelectedItem() {
        return selectedPosition >= 0 && json != null && json.data != null && json.data.length > selectedPosition ? getItem(selectedPosition) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GsonShippingAddressListBean.Data item = getItem(position);

        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_shipping_address_for_comfirm_order_use, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.shippingNamePhoneTextView = convertView.findViewById(R.id.shipping_name_phone_tv);
            viewHolder.shippingAddressTextView = convertView.findViewById(R.id.shipping_address_tv);
            viewHolder.selectAddressImageButton = convertView.findViewById(R.id.select_address_ib);
            viewHolder.editShippingAddressImageButton = convertView.findViewById(R.id.edit_shipping_address_ib);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.shippingNamePhoneTextView.setText("收货人：" + item.consignee + " " + item.phone);
        viewHolder.shippingAddressTextView.setText("地址：" + item.areaName + item.address);
        // Each bind sets both text colors and the icon, because a recycled row may still carry the
        // other state.
        if (position == selectedPosition) {
            viewHolder.shippingNamePhoneTextView.setTextColor(mController.getResources().getColor(R.color.app_text_color_ff7200));
            viewHolder.shippingAddressTextView.setTextColor(mController.getResources().getColor(R.color.app_text_color_ff7200));
            viewHolder.selectAddressImageButton.setImageResource(R.drawable.mall_cart_choose_b);
        } else {
            viewHolder.shippingNamePhoneTextView.setTextColor(mController.getResources().getColor(R.color.app_text_color_666666));
            viewHolder.shippingAddressTextView.setTextColor(mController.getResources().getColor(R.color.app_text_color_666666));
            viewHolder.selectAddressImageButton.setImageResource(R.drawable.mall_cart_choose_a);
        }
        // Listeners are set on every bind so a recycled row's buttons use this row's position
        // rather than the one the row was created for.
        viewHolder.editShippingAddressImageButton.setOnClickListener(view -> mController.gotoEditAddress(position));

        viewHolder.selectAddressImageButton.setOnClickListener(v -> {
            // Only the index changes; notifyDataSetChanged redraws all rows so the previous choice
            // loses its highlight.
            selectedPosition = position;
            notifyDataSetChanged();
        });

        return convertView;
    }

    public void setData(GsonShippingAddressListBean data) {
        json = data;
        // Reset first so a selection that indexes the old array is not kept; the three steps then
        // run as in the constructor.
        selectedPosition = -1;

        if (selectAddressId > 0) {
            if (json != null && json.data != null) {
                for (int i = 0; i < json.data.length; i++) {
                    if (json.data[i].id == selectAddressId) {
                        selectedPosition = i;
                        break;
                    }
                }
            }
        }

        if (selectedPosition < 0) {
            if (json != null && json.data != null) {
                for (int i = 0; i < json.data.length; i++) {
                    if (json.data[i].isDefault) {
                        selectedPosition = i;
                        break;
                    }
                }
            }
        }

        if (selectedPosition < 0) {
            if (json != null && json.data != null && json.data.length > 0) {
                selectedPosition = 0;
            }
        }
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView shippingNamePhoneTextView;
        TextView shippingAddressTextView;
        FocusableImageButton selectAddressImageButton;
        FocusableImageButton editShippingAddressImageButton;
    }

}
