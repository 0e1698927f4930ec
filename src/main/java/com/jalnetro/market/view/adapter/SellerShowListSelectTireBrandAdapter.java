/*
 * Lays out tire brands three to a row as buttons and keeps a single-choice selection in
 * tireBrandId, where "" means no brand is selected. Tapping the selected brand clears the choice
 * and tapping another brand selects it. Either way the adapter asks the main drawer fragment
 * controller to redraw instead of notifying itself. At construction each brand name is replaced in
 * place with the result of FilterStrUtils.filterChinese, so the caller's Brand objects change too.
 */
package com.jalnetro.market.view.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAllTireConsBean;
import com.jalnetro.market.common.utils.FilterStrUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.SellerShowListController;
import com.jalnetro.market.controller.SellerShowListSelectDrawerLayoutMainFragmentController;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述：轮胎品牌筛选列表适配器
 */
public class SellerShowListSelectTireBrandAdapter extends BaseAdapter {
    private SellerShowListController mController;
    private LayoutInflater mLayoutInflater;
    private GsonAllTireConsBean.Data.Brand[] brands;
    /**
     * Public so other code can read the current choice; it is compared to brand.id with equals,
     * and "" matches no brand unless a brand's id is itself "".
     */
    public String tireBrandId;
    private SellerShowListSelectDrawerLayoutMainFragmentController
            mSellerShowListSelectDrawerLayoutMainFragmentController;

    /** 构造函数 */
    public SellerShowListSelectTireBrandAdapter(
            SellerShowListController controller,
            GsonAllTireConsBean.Data.Brand[] brands,
            SellerShowListSelectDrawerLayoutMainFragmentController
                    sellerShowListSelectDrawerLayoutMainFragmentController) {
        // Both the controller and the fragment controller must be non-null; otherwise no field is
        // set and tireBrandId stays null.
        if (controller != null && sellerShowListSelectDrawerLayoutMainFragmentController != null) {
            this.mController = controller;
            this.brands = brands;
            mLayoutInflater = LayoutInflater.from(mController);
            tireBrandId = "";//默认一个轮胎品牌都无
            this.mSellerShowListSelectDrawerLayoutMainFragmentController
                    = sellerShowListSelectDrawerLayoutMainFragmentController;
            removeEnglishName();
        }
    }

    /** 去掉品牌名字后的英文名 */
    private void removeEnglishName() {
        if (brands != null) {
            for (GsonAllTireConsBean.Data.Brand brand : brands) {
                brand.name = FilterStrUtils.filterChinese(brand.name);
            }
        }
    }

    /** 每行显示三个品牌 */
    @Override
    public int getCount() {
        // Three brands per row, rounded up: 7 brands give (7+2)/3 = 3 rows.
        return brands == null ? 0 : (brands.length + 2) / 3;
    }

    /**
     * Returns the brands at indices position*3 up to position*3+2 that exist. With 7 brands, row 2
     * returns only brands[6], because 7 > 7 and 7 > 8 are both false.
     */
    @Override
    public List<GsonAllTireConsBean.Data.Brand> getItem(int position) {
        List<GsonAllTireConsBean.Data.Brand> values = new ArrayList<>();
        // The first slot always exists for any row below getCount, because that count rounds up.
        values.add(brands[position * 3]);
        if (brands.length > position * 3 + 1) {
            values.add(brands[position * 3 + 1]);
        }
        if (brands.length > position * 3 + 2) {
            values.add(brands[position * 3 + 2]);
        }
        return values;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is unused, so no state carries over
        // between rows.
        ViewHolder viewHolder = new ViewHolder();
        View view = mLayoutInflater.inflate(
                R.layout.item_universal_seller_show_brand_button, parent, false);
        viewHolder.initView(view);
        List<GsonAllTireConsBean.Data.Brand> brands = getItem(position);
        setButtonNameAndColorAndClickListener(viewHolder.mButton0, brands.get(0));
        if (brands.size() > 1) {
            setButtonNameAndColorAndClickListener(viewHolder.mButton1, brands.get(1));
        } else {
            // INVISIBLE rather than GONE keeps the empty slots' space, so a short last row stays
            // aligned with the columns above.
            viewHolder.mButton1.setVisibility(View.INVISIBLE);
        }
        if (brands.size() > 2) {
            setButtonNameAndColorAndClickListener(viewHolder.mButton2, brands.get(2));
        } else {
            viewHolder.mButton2.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /** 设置按钮的名字、颜色，及点击事件 */
    private void setButtonNameAndColorAndClickListener(
            Button button, final GsonAllTireConsBean.Data.Brand brand) {
        button.setText(StringUtils.nullStrToEmpty(brand.name));
        // The selected brand gets white text on the selected background; every other brand gets
        // the normal background and dark text. A null brand.id never matches.
        if (tireBrandId.equals(brand.id)) {
            button.setTextColor(mController.getResources().getColor(android.R.color.white));
            button.setBackgroundResource(R.drawable
                    .seller_show_universal_drawerlayout_button_background_sel);

        } else {
            button.setTextColor(mController.getResources().getColor(R.color.app_text_color_333333));
            button.setBackgroundResource(R.drawable
                    .seller_show_universal_drawerlayout_button_background_nor);
        }
        // The listener captures this row's brand, so a tap toggles that exact brand. Redrawing is
        // left to doTireBrandViewReDraw, since the adapter itself never calls
        // notifyDataSetChanged.
        button.setOnClickListener(v -> {
            if (tireBrandId.equals(brand.id)) {
                tireBrandId = "";
            } else {
                tireBrandId = brand.id;
            }
            mSellerShowListSelectDrawerLayoutMainFragmentController.
                    doTireBrandViewReDraw();
        });
    }

    private class ViewHolder {
        /** 轮胎品牌名称按钮0 */
        private Button mButton0;
        /** 轮胎品牌名称按钮1 */
        private Button mButton1;
        /** 轮胎品牌名称按钮2 */
        private Button mButton2;

        /** 设置控件引用 */
        public void initView(View view) {
            mButton0 = (Button) view
                    .findViewById(R.id.button0);
            mButton1 = (Button) view
                    .findViewById(R.id.button1);
            mButton2 = (Button) view
                    .findViewById(R.id.button2);
        }
    }
}
