/*
 * Shows the products of one warehouse record as read-only rows. Each row has the product name and
 * quantity behind grey labels, plus its barcodes, with any code containing 审核 shown in orange.
 * setData swaps in a new array and redraws, and a null array shows as an empty list. Barcodes are
 * shown as one inflated TextView each inside the row's code container.
 */
package com.jalnetro.market.view.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireWarehouseInfoBean;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.controller.TireWarehouseRecordDetailController;

import java.util.ArrayList;
import java.util.List;

public class TireWarehouseRecordDetailAdapter extends BaseAdapter {

    private TireWarehouseRecordDetailController mController;
    private LayoutInflater mLayoutInflater;

    private GsonTireWarehouseInfoBean.ProductList[] mProductList;

    public void setData(GsonTireWarehouseInfoBean.ProductList[] productList){
        mProductList = productList;
        notifyDataSetChanged();
    }

    public TireWarehouseRecordDetailAdapter(TireWarehouseRecordDetailController controller){
        mController = controller;
        mLayoutInflater = LayoutInflater.from(mController);
    }

    @Override
    public int getCount() {
        return mProductList == null ? 0 : mProductList.length;
    }

    @Override
    public GsonTireWarehouseInfoBean.ProductList getItem(int i) {
        return mProductList[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder mHolder;
        GsonTireWarehouseInfoBean.ProductList tireWareHouse = getItem(i);
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_tirewarehouse_detail_product, viewGroup, false);
            mHolder = new ViewHolder();
            mHolder.initView(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // Html.fromHtml applies the font colour to the label only. The name and quantity follow as
        // plain text.
        mHolder.tvName.setText(Html.fromHtml("<font color='" + "#999999" + "'>出库商品：</font>"
                + tireWareHouse.name));

        mHolder.tvNumber.setText(Html.fromHtml("<font color='" + "#999999" + "'>出库数量：</font>"
                + tireWareHouse.quantity + "条"));

        // A row with no barcodes hides the whole code block and skips rebuilding it.
        if(tireWareHouse.barCodes == null || tireWareHouse.barCodes.length == 0){
            mHolder.codeRL.setVisibility(View.GONE);
        }else{
            mHolder.codeRL.setVisibility(View.VISIBLE);
            addCodeToLinearLayout(mHolder.codeLL, tireWareHouse.barCodes);
        }

        return convertView;
    }

    /**
     * Builds all codes as one HTML string joined by "，", under a grey 条码号： label. For example,
     * ["A","B审核"] gives "A，" followed by "B审核" in orange. The array needs at least one element,
     * since barCodes[0] is read first.
     */
    private String getTireCodeHtml(String[] barCodes){
        String html = "";
        if(StringUtils.nullStrToEmpty(barCodes[0]).contains("审核"))
            html += "<font color='" + "#fd8a19" + "'>" + StringUtils.nullStrToEmpty(barCodes[0]) + "</font>";
        else html += StringUtils.nullStrToEmpty(barCodes[0]);

        for(int i = 1; i < barCodes.length; ++i){
            html += "，";
            if(StringUtils.nullStrToEmpty(barCodes[i]).contains("审核"))
                html += "<font color='" + "#fd8a19" + "'>" + StringUtils.nullStrToEmpty(barCodes[i]) + "</font>";
            else html += StringUtils.nullStrToEmpty(barCodes[i]);
        }
        return "<font color='" + "#999999" + "'>条码号：</font>" + html;
    }

    class ViewHolder{
        private TextView tvName;
        private TextView tvNumber;
        private RelativeLayout codeRL;
        private MyLLAddViewOnLayoutView codeLL;

        public void initView(View mView){
            tvName = (TextView) mView.findViewById(R.id.tv_name);
            tvNumber = (TextView) mView.findViewById(R.id.tv_number);
            codeRL = (RelativeLayout) mView.findViewById(R.id.codeRL);
            codeLL = (MyLLAddViewOnLayoutView) mView.findViewById(R.id.codeLL);
        }
    }

    /**
     * The container is cleared first because a recycled row may still hold the previous row's
     * codes. Each TextView is inflated with the container as parent but not attached, so it gets
     * the container's layout params. All the new views are then passed to addViews together.
     */
    void addCodeToLinearLayout(MyLLAddViewOnLayoutView ll, String[] codes){
        ll.removeAllViews();
        List<View> views = new ArrayList<>();

        for(String code : codes){
            String html = "";
            TextView tv = (TextView) mLayoutInflater.inflate(R.layout.item_tirewarehouse_detail_product_code_textview, ll, false);
            if(StringUtils.nullStrToEmpty(code).contains("审核"))
                html += "<font color='" + "#fd8a19" + "'>" + StringUtils.nullStrToEmpty(code) + "</font>";
            else html += StringUtils.nullStrToEmpty(code);
            tv.setText(Html.fromHtml(html));
            views.add(tv);
        }
        ll.addViews(views);
    }
}
