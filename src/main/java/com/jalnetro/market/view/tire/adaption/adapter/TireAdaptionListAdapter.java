/*
 * Abstract list adapter base for tire search results. Subclasses keep count and provide
 * refreshData, getEntry and getItem, and getView inflates or reuses a row to show each result's
 * full name and image. A null activity makes the constructor return early, leaving mController and
 * the inflater null.
 */
package com.jalnetro.market.view.tire.adaption.adapter;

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
import com.jalnetro.market.view.tire.adaption.activity.TireAdaptionActivity;
import com.jalnetro.market.view.tire.adaption.bean.GsonOldVersionTireInfoBean;

public abstract class TireAdaptionListAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    protected int count;
    private static final String TAG = "TireAdaptionListAdapter";
    protected TireAdaptionActivity mController;
    public TireAdaptionListAdapter(TireAdaptionActivity context) {
        if (context == null) {
            return;
        }
        mController = context;
        mLayoutInflater = LayoutInflater.from(context);
    }


    /**
     * Holds the row root, its name text and its icon image so recycled rows reuse the looked-up
     * views.
     */
    class ViewHolder {
        View rootView;
        private TextView tvName;
        private ImageView ico;
        public void initView(View rootView) {
            this.rootView = rootView;
            ico = (ImageView) rootView.findViewById(R.id.iv_tireicon);
            tvName = (TextView) rootView.findViewById(R.id.tv_name);
        }
    }

    public abstract void refreshData();

    protected abstract GsonOldVersionTireInfoBean getEntry(int position);



    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getCount() {

        // Returns the count maintained by the subclass rather than computing it from data.
        return count;
    }

    @Override
    public abstract GsonOldVersionTireInfoBean.Data getItem(int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        GsonOldVersionTireInfoBean.Data item = getItem(position);

        if (null == convertView) {
            // Inflates a new row only when none is recycled, and stores the holder in its tag for
            // later reuse.
            convertView = mLayoutInflater.inflate(R.layout.item_tire_adaption, parent, false);
            holder = new ViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(item.fullname);
        String img1Url = StringUtils.smallImageUrl(item.image);
        // Glide is bound to the activity, so the image load follows that activity's lifecycle. The
        // request options are built around the default tire logo drawable.
        Glide.with(mController).load(img1Url).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_tires_default_logo))
                .into(holder.ico);
        return convertView;
    }

}
