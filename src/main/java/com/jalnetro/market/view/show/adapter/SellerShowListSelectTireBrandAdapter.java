/*
 * Lays out the tire brand list as rows of up to three buttons and highlights the brand whose id
 * equals tireBrandId. The constructor stores the list and passes every brand name through
 * FilterStrUtils.filterChinese, writing the result back into the beans. getCount and getItem split
 * the list into slices of three, and getView builds one row per slice. Tapping a button toggles
 * tireBrandId between that brand's id and -1, then asks the drawer fragment controller to redraw.
 */
package com.jalnetro.market.view.show.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.FilterStrUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.show.bean.SellerShowListTireBrandSelectBean;
import com.jalnetro.market.view.show.controller.SellerShowListController;
import com.jalnetro.market.view.show.controller.SellerShowListSelectDrawerLayoutMainFragmentController;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮胎品牌选择界面的适配器
 */

public class SellerShowListSelectTireBrandAdapter extends BaseAdapter {

    private SellerShowListController mController;
    private List<SellerShowListTireBrandSelectBean> brands;
    private LayoutInflater mLayoutInflater;
    /**
     * Id of the highlighted brand; the click handler sets it to -1 when the selected brand is
     * tapped again, so -1 stands for no selection.
     */
    public int tireBrandId;
    private SellerShowListSelectDrawerLayoutMainFragmentController mSellerShowListSelectDrawerLayoutMainFragmentController;

    public SellerShowListSelectTireBrandAdapter(
            SellerShowListController mController, List<SellerShowListTireBrandSelectBean> brands,
            SellerShowListSelectDrawerLayoutMainFragmentController mSellerShowListSelectDrawerLayoutMainFragmentController,
            int tireBrandId) {
        if (mController == null || mSellerShowListSelectDrawerLayoutMainFragmentController == null) {
            return;
        }
        this.mController = mController;
        this.brands = brands;
        this.mLayoutInflater = LayoutInflater.from(mController);
        this.tireBrandId = tireBrandId;
        this.mSellerShowListSelectDrawerLayoutMainFragmentController = mSellerShowListSelectDrawerLayoutMainFragmentController;

        // The names are changed on the caller's beans in place, so anyone else holding the same
        // list sees the changed names too.
        removeEnglishName();
    }

    /** 去除轮胎品牌名称中的英文部分 */
    private void removeEnglishName() {
        if (brands == null) {
            return;
        }
        for (SellerShowListTireBrandSelectBean bean : brands) {
            bean.name = FilterStrUtils.filterChinese(bean.name);
        }
    }

    @Override
    public int getCount() {
        // Row count is the ceiling of size / 3: 7 brands give (7 - 1) / 3 + 1 = 3 rows, and 6 give
        // 2. The empty check is required because integer division gives (0 - 1) / 3 = 0, which
        // would report one row.
        return brands == null || brands.isEmpty() ? 0 : (brands.size() - 1) / 3 + 1;
    }

    /**
     * 该方法与getCount方法配合，获取第position行对应的至多三个 SellerShowListTireBrandSelectBean 对象
     */
    @Override
    public List<SellerShowListTireBrandSelectBean> getItem(int position) {
        List<SellerShowListTireBrandSelectBean> dataList = new ArrayList<SellerShowListTireBrandSelectBean>();
        // Row position covers indexes position * 3 to position * 3 + 2. With 7 brands, row 2
        // starts at index 6 and both size checks fail, so the slice holds one bean. The first
        // index needs no check because each row counted by getCount has one.
        dataList.add(brands.get(position * 3));
        if (brands.size() > position * 3 + 1) {
            dataList.add(brands.get(position * 3 + 1));
        }
        if (brands.size() > position * 3 + 2) {
            dataList.add(brands.get(position * 3 + 2));
        }
        return dataList;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated on every call, which the lint
        // suppression covers, so no button state carries over between rows.
        ViewHolder viewHolder = new ViewHolder();
        convertView = mLayoutInflater.inflate(
                R.layout.item_universal_seller_show_brand_button, parent, false);
        viewHolder.initView(convertView);

        List<SellerShowListTireBrandSelectBean> dbList = this.getItem(position);

        // 按钮0的设置
        SellerShowListTireBrandSelectBean bean0 = dbList.get(0);
        setButtonNameAndColorAndClickListener(viewHolder.mButton0, bean0);

        // 按钮1的设置
        if (dbList.size() > 1) {
            SellerShowListTireBrandSelectBean bean1 = dbList.get(1);
            setButtonNameAndColorAndClickListener(viewHolder.mButton1, bean1);
        } else {
            // INVISIBLE rather than GONE keeps the empty slot's space in the row layout.
            viewHolder.mButton1.setVisibility(View.INVISIBLE);
        }

        // 按钮2的设置
        if (dbList.size() > 2) {
            SellerShowListTireBrandSelectBean bean2 = dbList.get(2);
            setButtonNameAndColorAndClickListener(viewHolder.mButton2, bean2);
        } else {
            viewHolder.mButton2.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    private void setButtonNameAndColorAndClickListener(Button mButton,
            final SellerShowListTireBrandSelectBean tireBean) {
        // set text
        mButton.setText(StringUtils.nullStrToEmpty(tireBean.name));
        // set color
        if (this.tireBrandId == tireBean.id) {
            // Colors are set only while the row is built, so a change to tireBrandId shows only
            // after the list is drawn again.
            mButton.setTextColor(mController.getResources().getColor(android.R.color.white));
            mButton.setBackgroundResource(R.drawable.seller_show_universal_drawerlayout_button_background_sel);
        } else {
            mButton.setTextColor(mController.getResources().getColor(R.color.app_text_color_333333));
            mButton.setBackgroundResource(R.drawable.seller_show_universal_drawerlayout_button_background_nor);
        }
        // onclick call back
        mButton.setOnClickListener(v -> {
            // Tapping the highlighted brand clears the selection and tapping another replaces it,
            // so at most one brand is selected.
            if (tireBrandId == tireBean.id) {
                tireBrandId = -1;
            } else {
                tireBrandId = tireBean.id;
            }

            // The adapter does not refresh itself; the new highlight appears only through this
            // redraw request.
            mSellerShowListSelectDrawerLayoutMainFragmentController.doTireBrandViewReDraw();
        });
    }

    private class ViewHolder {
        private Button mButton0;
        private Button mButton1;
        private Button mButton2;

        public void initView(View convertView) {
            mButton0 = convertView.findViewById(R.id.button0);
            mButton1 = convertView.findViewById(R.id.button1);
            mButton2 = convertView.findViewById(R.id.button2);
        }
    }

}
