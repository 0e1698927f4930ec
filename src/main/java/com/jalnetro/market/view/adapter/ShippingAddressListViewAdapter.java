/*
 * Adapter for the shipping address management list. Each row shows consignee, phone and address.
 * The default address gets a superscript marker and darker text, and every other row gets a
 * set-default button instead. Button taps go to the controller, while setDefaultAtPosition changes
 * which item is marked default in the held data and redraws.
 */
package com.jalnetro.market.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonShippingAddressListBean;
import com.jalnetro.market.common.views.FocusableButton;
import com.jalnetro.market.common.views.FocusableImageButton;
import com.jalnetro.market.common.views.SuperScriptView;
import com.jalnetro.market.controller.ShippingAddressController;

public class ShippingAddressListViewAdapter extends BaseAdapter {
    private static final String TAG = ShippingAddressListViewAdapter.class.getSimpleName();
    private ShippingAddressController mController;
    private LayoutInflater mLayoutInflater;
    /**
     * Backing bean; a null bean or a null data array counts as an empty list.
     */
    private GsonShippingAddressListBean json;
    /**
     * Starts false and becomes true once any row's set-default button is tapped; nothing in this
     * adapter resets it.
     */
    public boolean hasSetDefaultedInRuntime;

    public ShippingAddressListViewAdapter(ShippingAddressController controller, GsonShippingAddressListBean json) {
        if (controller != null) {
            mController = controller;
            mLayoutInflater = LayoutInflater.from(controller);
            this.json = json;
            hasSetDefaultedInRuntime = false;
        }
    }

    @Override
    public int getCount() {
        return json != null && json.data != null ? json.data.length : 0;
    }

    @Override
    public GsonShippingAddressListBean.Data getItem(int position) {
        return json.data[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Also hides the controller's add button; afterwards getCount is 0.
     */
    public void clear() {
        json = null;
        mController.setAddButtonVisibility(View.GONE);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GsonShippingAddressListBean.Data item = getItem(position);

        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_shipping_address, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.shippingNamePhoneTextView = convertView.findViewById(R.id.shipping_name_phone_tv);
            viewHolder.shippingAddressTextView = convertView.findViewById(R.id.shipping_address_tv);
            viewHolder.superScriptView = convertView.findViewById(R.id.super_script_view);
            viewHolder.setDefaultButton = convertView.findViewById(R.id.set_default_btn);
            viewHolder.editShippingAddressImageButton = convertView.findViewById(R.id.edit_shipping_address_ib);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.shippingNamePhoneTextView.setText("收货人：" + item.consignee + " " + item.phone);
        viewHolder.shippingAddressTextView.setText("地址：" + item.areaName + item.address);
        // Each branch sets the marker, both text colors and the button visibility together, since
        // a recycled row may arrive showing the other state.
        if (item.isDefault) {
            viewHolder.superScriptView.setVisibility(View.VISIBLE);
            viewHolder.shippingNamePhoneTextView.setTextColor(mController.getResources().getColor(R.color.app_text_color_333333));
            viewHolder.shippingAddressTextView.setTextColor(mController.getResources().getColor(R.color.app_text_color_333333));
            viewHolder.setDefaultButton.setVisibility(View.GONE);
        } else {
            // INVISIBLE rather than GONE keeps the marker's space in the layout.
            viewHolder.superScriptView.setVisibility(View.INVISIBLE);
            viewHolder.shippingNamePhoneTextView.setTextColor(mController.getResources().getColor(R.color.app_text_color_666666));
            viewHolder.shippingAddressTextView.setTextColor(mController.getResources().getColor(R.color.app_text_color_666666));
            viewHolder.setDefaultButton.setVisibility(View.VISIBLE);
        }
        viewHolder.editShippingAddressImageButton.setOnClickListener(view -> mController.gotoEditAddress(position));

        // Only asks the controller and sets the flag; the item's isDefault stays as it is until
        // setDefaultAtPosition is called.
        viewHolder.setDefaultButton.setOnClickListener(v -> {
            mController.setAddressDefault(position);
            hasSetDefaultedInRuntime = true;
        });

        return convertView;
    }

    /**
     * Clears isDefault on every item, then sets it on the given one, so exactly one row is default
     * afterwards. A null list, an empty array or a position at or past the length changes nothing
     * and skips the redraw; e.g. with 3 items, position 3 is ignored.
     */
    public void setDefaultAtPosition(int position) {
        if (json != null && json.data != null) {
            if (json.data.length != 0) {
                if (json.data.length > position) {
                    for (int i = 0; i < json.data.length; i++) {
                        if (json.data[i].isDefault) {
                            json.data[i].isDefault = false;
                        }
                    }
                    json.data[position].isDefault = true;
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * No selection state is kept here, so replacing the bean needs only the redraw that follows.
     */
    public void setData(GsonShippingAddressListBean data) {
        json = data;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView shippingNamePhoneTextView;
        TextView shippingAddressTextView;
        SuperScriptView superScriptView;
        FocusableButton setDefaultButton;
        FocusableImageButton editShippingAddressImageButton;
    }

}
