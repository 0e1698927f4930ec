/*
 * Shows the user's shipping addresses for management, marking the default one and offering a
 * set-default button on every other row. Edit and set-default taps pass the row position to the
 * controller, and the set-default tap also raises hasSetDefaultedInRuntime. setDefaultAtPosition
 * lets a caller update the local flags so that only the given row is marked default. setData and
 * clear replace or drop the bean and redraw.
 */
package com.jalnetro.market.view.helper.address.shipping.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.common.views.FocusableButton;
import com.jalnetro.market.common.views.FocusableImageButton;
import com.jalnetro.market.common.views.SuperScriptView;
import com.jalnetro.market.view.helper.address.shipping.bean.GsonShippingAddressListBean;
import com.jalnetro.market.view.helper.address.shipping.controller.ShippingAddressController;

public class ShippingAddressListViewAdapter extends BaseAdapter {

    private GsonShippingAddressListBean json;
    private ShippingAddressController mController;

    private LayoutInflater mLayoutInflater;

    /**
     * Starts false and becomes true once any set-default button is tapped; nothing in this class
     * sets it back.
     */
    public boolean hasSetDefaultedInRuntime;


    private static final String TAG = ShippingAddressListViewAdapter.class.getSimpleName();


    /**
     * Unlike the order-confirmation list, this adapter keeps no chosen row; the bean may be null
     * and then shows as empty.
     */
    public ShippingAddressListViewAdapter(ShippingAddressController controller, GsonShippingAddressListBean json) {
        if (controller == null) return;
        this.mController = controller;
        this.mLayoutInflater = LayoutInflater.from(mController);
        this.json = json;
        this.hasSetDefaultedInRuntime = false;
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

    public void clear() {
        // Dropping the bean makes getCount() return 0; the controller's add button is hidden
        // before the list redraws.
        json = null;
        //隐藏添加按钮

        mController.setAddButtonVisibility(View.GONE);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final GsonShippingAddressListBean.Data data = getItem(position);
        // Each row is inflated once and its views are cached in a ViewHolder tag for reuse.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_shipping_address, parent, false);
            ViewHolder holder = new ViewHolder();

            holder.shippingNamePhoneTextView = (TextView) convertView.findViewById(R.id.shipping_name_phone_tv);
            holder.shippingAddressTextView = (TextView) convertView.findViewById(R.id.shipping_address_tv);
            holder.superScriptView = (SuperScriptView) convertView.findViewById(R.id.super_script_view);
            holder.setDefaultButton = (FocusableButton) convertView.findViewById(R.id.set_default_btn);
            holder.editShippingAddressImageButton = (FocusableImageButton) convertView.findViewById(R.id.edit_shipping_address_ib);

            convertView.setTag(holder);

        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        holder.shippingNamePhoneTextView.setText("收货人：" + data.consignee + " " + data.phone);
        holder.shippingAddressTextView.setText("地址：" + data.areaName + data.address);
        // A default row shows the superscript marker and darker text, and hides its set-default
        // button because it is already default. Other rows use INVISIBLE for the marker, which
        // keeps its space in the layout, and show the button.
        if (data.isDefault) {
            holder.superScriptView.setVisibility(View.VISIBLE);
            holder.shippingNamePhoneTextView.setTextColor(mController.getResources().getColor(R.color.app_text_color_333333));
            holder.shippingAddressTextView.setTextColor(mController.getResources().getColor(R.color.app_text_color_333333));

            holder.setDefaultButton.setVisibility(View.GONE);
        } else {
            holder.superScriptView.setVisibility(View.INVISIBLE);
            holder.shippingNamePhoneTextView.setTextColor(mController.getResources().getColor(R.color.app_text_color_666666));
            holder.shippingAddressTextView.setTextColor(mController.getResources().getColor(R.color.app_text_color_666666));
            holder.setDefaultButton.setVisibility(View.VISIBLE);
        }

        //编辑地址
        holder.editShippingAddressImageButton.setOnClickListener(v -> {
            // Only the position is passed; the controller looks up the address itself.
            mController.gotoEditAddress(position);
        });

        //将该地址选为默认地址，其他地址的默认值为false
        holder.setDefaultButton.setOnClickListener(v -> {
            // The flag is raised right after the controller call, whatever the controller then
            // does with the request.
            mController.setAddressDefault(position);
            hasSetDefaultedInRuntime = true;
        });
        return convertView;
    }


    //在默认地址被设置后，将该地址的默认值设为true，其他地址的默认值设为false
    public void setDefaultAtPosition(int position) {
        // Leaves everything unchanged for a null bean, a null or empty array, or a position at or
        // past the end; for example, with 3 rows, position 3 returns early.
        if (json == null) {
            return;
        }
        if (json.data == null) {
            return;
        }
        if (json.data.length == 0 || json.data.length <= position) {
            return;
        }
        //将该地址的默认值设为true，其他地址的默认值设为false
        for (int i = 0; i < json.data.length; i++) {
            // Clearing every true flag before setting the target leaves the target as the only
            // default row, even if the data arrived with several rows flagged.
            if (json.data[i].isDefault) {
                json.data[i].isDefault = false;
            }
        }
        json.data[position].isDefault = true;
        // Redrawing moves the marker and the set-default button to match the new flags.
        notifyDataSetChanged();
    }


    public void setData(GsonShippingAddressListBean json) {
        // Only the bean is swapped, since this list has no selection to recompute.
        this.json = json;
        notifyDataSetChanged();
    }


    /**
     * Caches the five child views of one inflated row.
     */
    private class ViewHolder {
        TextView shippingNamePhoneTextView;
        TextView shippingAddressTextView;
        SuperScriptView superScriptView;
        FocusableButton setDefaultButton;
        FocusableImageButton editShippingAddressImageButton;
    }
}
