/*
 * Shows one tire attribute list (width, aspect ratio or rim) in the seller list drawer, then walks
 * the user through the attributes still unselected. getInstance fills the inherited fields, and
 * initView binds the views and calls startShowListView, which picks the list from buttonPosition.
 * Each list comes from the first data entry of the tire bean, with an "all" row first. Its click
 * handler stores the pick in the matching field, and checkNextDataSelectSource then either shows
 * another list or calls sendDataBackAndClose. An attribute counts as unselected while its field
 * still equals its title string in Constant.TIRE_MODEL_STRINGS.
 */
package com.jalnetro.market.view.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAllTireConsBean;
import com.jalnetro.market.common.Constant;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.SellerShowListController;
import com.jalnetro.market.controller.SellerShowListSelectDrawerLayoutSelectTireFragmentController;
import com.jalnetro.market.view.adapter.SellerShowListSelectTireModelAdapter;

import java.util.ArrayList;
import java.util.List;

public class SellerShowListSelectDrawerLayoutSelectTireFragment extends SellerShowListSelectDrawerLayoutSelectTireFragmentController {

    private TextView titleTextView;
    private ListView listView;

    //Set the value.
    public static SellerShowListSelectDrawerLayoutSelectTireFragment getInstance(SellerShowListController sellerShowListController, GsonAllTireConsBean gsonAllTireConsBean, String tireWidth, String tireAspectratio, String tireRim, int buttonPosition) {
        // The three current selections are stored so each list can pass its one to the adapter.
        // The adapter is built here, before initView attaches it to the list view.
        SellerShowListSelectDrawerLayoutSelectTireFragment sellerShowListSelectDrawerLayoutSelectTireFragment = new SellerShowListSelectDrawerLayoutSelectTireFragment();
        sellerShowListSelectDrawerLayoutSelectTireFragment.mController = sellerShowListController;
        sellerShowListSelectDrawerLayoutSelectTireFragment.mContext = sellerShowListController;
        sellerShowListSelectDrawerLayoutSelectTireFragment.mSellerShowListSelectTireModelAdapter = new SellerShowListSelectTireModelAdapter(sellerShowListController);
        sellerShowListSelectDrawerLayoutSelectTireFragment.gsonAllTireConsBean = gsonAllTireConsBean;
        sellerShowListSelectDrawerLayoutSelectTireFragment.tireWidth = tireWidth;
        sellerShowListSelectDrawerLayoutSelectTireFragment.tireAspectratio = tireAspectratio;
        sellerShowListSelectDrawerLayoutSelectTireFragment.tireRim = tireRim;
        sellerShowListSelectDrawerLayoutSelectTireFragment.buttonPosition = buttonPosition;
        return sellerShowListSelectDrawerLayoutSelectTireFragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_seller_show_list_select_drawerlayout_select_tire;
    }

    @Override
    protected void initView(View mRootView) {
        super.initView(mRootView);
        titleTextView = (TextView) mRootView.findViewById(R.id.titleTextView);
        // Back ends the flow the same way a final pick does, sending whatever the three fields
        // hold at that moment.
        mRootView.findViewById(R.id.backImageButton).setOnClickListener(v -> sendDataBackAndClose());
        listView = (ListView) mRootView.findViewById(R.id.listView);
        // The adapter is attached once. Each later list only replaces its rows through setData.
        listView.setAdapter(mSellerShowListSelectTireModelAdapter);
        //启动！
        startShowListView();
    }

    /**
     * Does nothing until initView has bound titleTextView, so a call made before the views exist
     * is ignored. A buttonPosition outside 0 to 2 also shows no list.
     */
    @Override
    public void startShowListView() {
        if (titleTextView != null) {
            //启动！
            switch (buttonPosition) {
                case 0:
                    onSelectTireWidth();
                    break;
                case 1:
                    onSelectTireAspectratio();
                    break;
                case 2:
                    onSelectTireRim();
                    break;
            }
        }
    }

    /**
     * 轮胎宽度
     */
    private void onSelectTireWidth() {
        titleTextView.setText(Constant.TIRE_MODEL_STRINGS[0]);

        //添加“全部”选项
        List<String> stringList = new ArrayList<>();
        // The "all" row always sits at position 0. Picking it stores that text in tireWidth, which
        // differs from the title string and so counts as a selection in checkNextDataSelectSource.
        stringList.add("全部");
        //添加
        GsonAllTireConsBean.Data.Width[] widthArray = gsonAllTireConsBean.data[0].width;
        for (GsonAllTireConsBean.Data.Width width : widthArray) {
            // Only data[0] is read, and blank values are dropped. For example, widths "", "205"
            // and "215" give the rows all, 205, 215.
            if (!StringUtils.isBlank(width.value)) {
                stringList.add(width.value);
            }
        }

        mSellerShowListSelectTireModelAdapter.setData(stringList, tireWidth);
        // Replaces the previous list's click listener, so only the list now on screen decides
        // which field a click writes.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // getItem returns the row text, so position 0 stores the "all" text itself.
            tireWidth = mSellerShowListSelectTireModelAdapter.getItem(position);
            checkNextDataSelectSource(0);
        });

    }

    /**
     * 轮胎扁平比
     */
    private void onSelectTireAspectratio() {
        titleTextView.setText(Constant.TIRE_MODEL_STRINGS[1]);

        //添加“全部”选项
        List<String> stringList = new ArrayList<>();
        stringList.add("全部");
        //添加
        GsonAllTireConsBean.Data.Aspectratio[] aspectratioArray = gsonAllTireConsBean.data[0].aspectratio;
        for (GsonAllTireConsBean.Data.Aspectratio aspectratio : aspectratioArray) {
            if (!StringUtils.isBlank(aspectratio.value)) {
                stringList.add(aspectratio.value);
            }
        }

        // Built the same way as the width list. A click writes tireAspectratio and continues as
        // step 1.
        mSellerShowListSelectTireModelAdapter.setData(stringList, tireAspectratio);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            tireAspectratio = mSellerShowListSelectTireModelAdapter.getItem(position);
            checkNextDataSelectSource(1);
        });

    }

    /**
     * 轮胎尺寸
     */
    private void onSelectTireRim() {
        titleTextView.setText(Constant.TIRE_MODEL_STRINGS[2]);

        //添加“全部”选项
        List<String> stringList = new ArrayList<>();
        stringList.add("全部");
        //添加
        GsonAllTireConsBean.Data.Rim[] rimArray = gsonAllTireConsBean.data[0].rim;
        for (GsonAllTireConsBean.Data.Rim rim : rimArray) {
            if (!StringUtils.isBlank(rim.value)) {
                stringList.add(rim.value);
            }
        }

        // A rim pick is always the last step, so checkNextDataSelectSource(2) closes at once.
        mSellerShowListSelectTireModelAdapter.setData(stringList, tireRim);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            tireRim = mSellerShowListSelectTireModelAdapter.getItem(position);
            checkNextDataSelectSource(2);
        });
    }


    /**
     * 检查是否需要跳过新窗口！
     *
     * @param adapterPosition 刚完成选择的列表（0 宽度，1 扁平比，2 尺寸）
     */
    private void checkNextDataSelectSource(int adapterPosition) {
        // Steps run width, aspect ratio, rim, and after a pick only later attributes still equal
        // to their title strings are asked for. Example: opened on width with rim already "16" and
        // aspect ratio unset. Picking a width shows the aspect ratio list, and picking an aspect
        // ratio then finds rim set and closes.
        if (adapterPosition == 2) {
            sendDataBackAndClose();
        } else if (adapterPosition == 1) {//选择了扁平比
            //查询下个信息是否选择了
            if (!tireRim.equals(Constant.TIRE_MODEL_STRINGS[2])) {
                sendDataBackAndClose();
            } else {
                //用户需要继续选择属性！
                onSelectTireRim();
            }
        }
        //选择了轮胎宽度
        else {
            //依次查询未选择的属性
            if (tireAspectratio.equals(Constant.TIRE_MODEL_STRINGS[1])) {
                // Aspect ratio is checked before rim, so after a width pick an unset rim waits
                // until the aspect ratio list has been answered.
                onSelectTireAspectratio();
            } else if (tireRim.equals(Constant.TIRE_MODEL_STRINGS[2])) {
                onSelectTireRim();
            } else {
                sendDataBackAndClose();
            }
        }
    }


}
