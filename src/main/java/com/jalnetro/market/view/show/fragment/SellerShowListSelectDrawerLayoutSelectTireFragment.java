/*
 * Shows a single-column tire size picker in the seller-show drawer, for width, aspect ratio or
 * rim. buttonPosition chooses the first column, and each click stores its value and moves to the
 * next column not yet chosen. Once none is left, it returns the values through
 * sendDataBackAndClose. All three lists share one adapter and one ListView, with the title and
 * click listener replaced at each step.
 */
package com.jalnetro.market.view.show.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.common.Constant;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.show.adapter.SellerShowListSelectTireModelAdapter;
import com.jalnetro.market.view.show.controller.SellerShowListController;
import com.jalnetro.market.view.show.controller.SellerShowListSelectDrawerLayoutSelectTireFragmentController;
import com.jalnetro.market.view.tire.purchase.bean.GsonAllTireConsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择轮胎规格选择器显示区域Fragment
 * 在{@link SellerShowListSelectDrawerLayoutSelectTireFragmentController}基础上增加UI操作方法
 */
public class SellerShowListSelectDrawerLayoutSelectTireFragment extends SellerShowListSelectDrawerLayoutSelectTireFragmentController {

    private ListView listView;
    private TextView titleTextView;

    /**
     * The adapter is created here so initView can bind it to the list at once. The three current
     * values and the starting column come from the caller.
     */
    public static SellerShowListSelectDrawerLayoutSelectTireFragment getInstance(SellerShowListController mController,
                                                                                 GsonAllTireConsBean gsonAllTireConsBean,
                                                                                 String tireWidth,
                                                                                 String tireAspectratio,
                                                                                 String tireRim,
                                                                                 int buttonPosition) {
        SellerShowListSelectDrawerLayoutSelectTireFragment fragment = new SellerShowListSelectDrawerLayoutSelectTireFragment();
        fragment.mController = mController;
        fragment.mContext = mController;
        fragment.mSellerShowListSelectTireModelAdapter = new SellerShowListSelectTireModelAdapter(mController);
        fragment.gsonAllTireConsBean = gsonAllTireConsBean;
        fragment.tireWidth = tireWidth;
        fragment.tireAspectratio = tireAspectratio;
        fragment.tireRim = tireRim;
        fragment.buttonPosition = buttonPosition;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_seller_show_list_select_drawerlayout_select_tire;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        titleTextView = (TextView) rootView.findViewById(R.id.titleTextView);
        rootView.findViewById(R.id.backImageButton).setOnClickListener(view -> sendDataBackAndClose());
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setAdapter(mSellerShowListSelectTireModelAdapter);
        // Called after the title and list are found, because startShowListView does nothing while
        // titleTextView is still null.
        startShowListView();
    }

    @Override
    public void startShowListView() {
        if (titleTextView == null) {
            return;
        }
        // Values 0, 1 and 2 open the width, aspect ratio and rim lists; any other value leaves the
        // list unfilled.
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

    /**
     * 选择胎宽
     */
    private void onSelectTireWidth() {
        titleTextView.setText(Constant.TIRE_MODEL_STRINGS[0]);
        List<String> dataSource = new ArrayList<>();
        // A "全部" row always comes first, then the non-blank values from data[0], so a list of
        // three widths with one blank one shows three rows.
        dataSource.add("全部");
        for (GsonAllTireConsBean.Data.Width model : gsonAllTireConsBean.data[0].width) {
            if (StringUtils.isBlank(model.value)) continue;
            dataSource.add(model.value);
        }
        // The current tireWidth is passed in with the values, so the adapter can show the existing
        // choice.
        mSellerShowListSelectTireModelAdapter.setData(dataSource, tireWidth);
        // The listener is replaced at each step, so a click writes only to the field of the column
        // now shown.
        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            tireWidth = mSellerShowListSelectTireModelAdapter.getItem(i);
            checkNextDataSelectSource(0);
        });
    }

    /**
     * 选择扁平率
     */
    private void onSelectTireAspectratio() {
        titleTextView.setText(Constant.TIRE_MODEL_STRINGS[1]);
        List<String> dataSource = new ArrayList<>();
        dataSource.add("全部");
        for (GsonAllTireConsBean.Data.Aspectratio model : gsonAllTireConsBean.data[0].aspectratio) {
            if (StringUtils.isBlank(model.value)) continue;
            dataSource.add(model.value);
        }
        mSellerShowListSelectTireModelAdapter.setData(dataSource, tireAspectratio);
        // Same pattern as the width step: the clicked row, "全部" included, becomes tireAspectratio
        // before moving on.
        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            tireAspectratio = mSellerShowListSelectTireModelAdapter.getItem(i);
            checkNextDataSelectSource(1);
        });
    }

    /**
     * 选择轮辋
     */
    private void onSelectTireRim() {
        titleTextView.setText(Constant.TIRE_MODEL_STRINGS[2]);
        List<String> dataSource = new ArrayList<>();
        dataSource.add("全部");
        for (GsonAllTireConsBean.Data.Rim model : gsonAllTireConsBean.data[0].rim) {
            if (StringUtils.isBlank(model.value)) continue;
            dataSource.add(model.value);
        }
        mSellerShowListSelectTireModelAdapter.setData(dataSource, tireRim);
        // The rim is the last column, so a click here always finishes the selection.
        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            tireRim = mSellerShowListSelectTireModelAdapter.getItem(i);
            checkNextDataSelectSource(2);
        });
    }

    /**
     * After a pick, moves on to the next column whose field still equals that column's title
     * string, or sends the data back. For example, a width pick at step 0 with the aspect ratio
     * already set and the rim still equal to TIRE_MODEL_STRINGS[2] opens the rim list.
     */
    private void checkNextDataSelectSource(int position) {
        if (position == 2) {
            sendDataBackAndClose();
            return;
        } else if (position == 1) {
            // After the aspect ratio step, only the rim is left to check, since width comes
            // earlier.
            if (tireRim.equals(Constant.TIRE_MODEL_STRINGS[2])) {
                onSelectTireRim();
            } else {
                sendDataBackAndClose();
            }
        } else {
            // The aspect ratio is checked before the rim, so both unset after a width pick leads
            // to the aspect ratio list next.
            if (tireAspectratio.equals(Constant.TIRE_MODEL_STRINGS[1])) {
                onSelectTireAspectratio();
            } else if (tireRim.equals(Constant.TIRE_MODEL_STRINGS[2])) {
                onSelectTireRim();
            } else {
                sendDataBackAndClose();
            }
        }
    }
}
