/*
 * Lists phone numbers in a dialog, one TextView row per string, and recycles rows through a holder
 * stored as the view's tag.
 */
package com.jalnetro.market.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetro.market.R;

/**
 * AutoSpaceShopGoodsDetailActivity的电话dialog的适配
 */
public class AutoSpaceShopGoodsDetailPhoneDialogAdapter extends BaseAdapter{

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private String[] phoneNumbers;

    public AutoSpaceShopGoodsDetailPhoneDialogAdapter(Context context,String[] phoneNumbers){
        this.mContext = context;
        this.phoneNumbers = phoneNumbers;
        // A null context leaves mLayoutInflater null, so getView needs a non-null context to
        // inflate rows.
        if(context!=null){
            mLayoutInflater = LayoutInflater.from(context);
        }
    }
    @Override
    public int getCount() {
        // A null array shows as an empty list.
        return phoneNumbers==null?0:phoneNumbers.length;
    }

    @Override
    public String getItem(int position) {
        return phoneNumbers[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder viewHoder = null;
        // A new row is inflated once and tagged with its holder; a recycled row reuses that
        // holder, so only the text is rebound.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_autospace_shop_goods_detail_phone_dialog, parent, false);
            viewHoder = new ViewHoder();
            viewHoder.initView(convertView);
            convertView.setTag(viewHoder);
        }else{
            viewHoder = (ViewHoder) convertView.getTag();
        }
        viewHoder.phoneTextView.setText(getItem(position));
        return convertView;
    }

    class ViewHoder{
        TextView phoneTextView;

        public void initView(View convertView){
            // The row layout must contain a view with the platform id text1.
            phoneTextView = (TextView) convertView.findViewById(android.R.id.text1);

        }

    }
}
