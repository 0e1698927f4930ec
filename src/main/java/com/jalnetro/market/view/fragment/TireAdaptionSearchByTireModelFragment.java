/*
 * Lets the user pick a tire width, aspect ratio and rim size from three popup lists, then search
 * for tires or for cars that fit. initView asks GsonAllTireConsParse for the size data and first
 * wires every button to this fragment's onClick, which only warns while gsonAllTireConsBean is
 * still null. writeTireConToPage replaces those listeners with the real ones, but only when both
 * the data and savedRootView are set. Each pick is written into its button's text, and
 * getSelected* and isDataInput read it back from there. SpinnerAdapter feeds the popup list.
 */
package com.jalnetro.market.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAllTireConsBean;
import com.jalnetro.market.bean.parser.GsonAllTireConsParse;
import com.jalnetro.market.common.Constant;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.ViewUtils;
import com.jalnetro.market.common.views.MaxHeightListView;
import com.jalnetro.market.controller.TireAdaptionSearchByTireModelFragmentController;
import com.jalnetro.market.controller.TireAdaptionSearchController;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表方式搜索车型Fragment
 */
public class TireAdaptionSearchByTireModelFragment extends TireAdaptionSearchByTireModelFragmentController implements View.OnClickListener {

    /**
     * This is the lock for the synchronized block in writeTireConToPage.
     */
    private final Object o = new Object();
    /**
     * Holds the popup that is showing, and is set back to null by its dismiss listener.
     */
    private PopupWindow popupWindow;
    private Button rimSpinnerButton;
    private Button widthSpinnerButton;
    private Button aspectratioSpinnerButton;
    private Button goToSearchTireButton;
    private Button adaptionCarButton;

    /**
     * 获得实例化对象
     */
    public static TireAdaptionSearchByTireModelFragment getInstance(TireAdaptionSearchController mController) {
        // As in the car-model fragment, the controller is both mController and mContext.
        TireAdaptionSearchByTireModelFragment mTireAdaptionSearchByTireModelFragment = new TireAdaptionSearchByTireModelFragment();
        mTireAdaptionSearchByTireModelFragment.mController = mController;
        mTireAdaptionSearchByTireModelFragment.mContext = mController;
        return mTireAdaptionSearchByTireModelFragment;
    }

    /**
     * 初始化全部的控件
     */
    @Override
    protected void initView(View rootView) {
        // The data request goes out before the buttons are found. writeTireConToPage checks for
        // null data and a null savedRootView, so it copes with either order.
        GsonAllTireConsParse.getAllTireCon(mController, this);
        super.initView(rootView);
        widthSpinnerButton = (Button) rootView.findViewById(R.id.widthSpinnerButton);
        aspectratioSpinnerButton = (Button) rootView.findViewById(R.id.aspectratioSpinnerButton);
        rimSpinnerButton = (Button) rootView.findViewById(R.id.rimSpinnerButton);
        // These placeholder listeners point at onClick, so clicks only show a toast until the data
        // has loaded.
        widthSpinnerButton.setOnClickListener(this);
        aspectratioSpinnerButton.setOnClickListener(this);
        rimSpinnerButton.setOnClickListener(this);
        goToSearchTireButton = (Button) rootView.findViewById(R.id.goToSearchTireButton);
        adaptionCarButton = (Button) rootView.findViewById(R.id.adaptionCarButton);
        goToSearchTireButton.setOnClickListener(this);
        adaptionCarButton.setOnClickListener(this);
        // This call covers the case where the data is already there by the time the views exist.
        writeTireConToPage();
    }

    @Override
    protected String getSelectedRim() {
        // Returns the button text, which is still the placeholder until the user makes a pick.
        return rimSpinnerButton.getText().toString();
    }

    @Override
    protected String getSelectedWidth() {
        return widthSpinnerButton.getText().toString();
    }

    @Override
    protected String getSelectedAspectratio() {
        return aspectratioSpinnerButton.getText().toString();
    }

    @Override
    protected boolean isDataInput() {
        // Checks run in the order width, aspect ratio, then rim, and only the first unselected
        // field is reported. For example, if a width is chosen but the ratio still reads
        // TIRE_MODEL_STRINGS[1], that ratio toast shows and false is returned. With no controller
        // it returns false without a toast.
        if (mController != null) {
            if (widthSpinnerButton.getText().toString().equals(Constant.TIRE_MODEL_STRINGS[0])) {
                mController.showErrorToast("请选择" + Constant.TIRE_MODEL_STRINGS[0]);
            } else if (aspectratioSpinnerButton.getText().toString().equals(Constant.TIRE_MODEL_STRINGS[1])) {
                mController.showErrorToast("请选择" + Constant.TIRE_MODEL_STRINGS[1]);
            } else if (rimSpinnerButton.getText().toString().equals(Constant.TIRE_MODEL_STRINGS[2])) {
                mController.showErrorToast("请选择" + Constant.TIRE_MODEL_STRINGS[2]);
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置轮胎规格信息到页面
     */
    @Override
    protected void writeTireConToPage() {
        // Nothing is wired until both the parsed data and the root view exist.
        if (gsonAllTireConsBean != null && savedRootView != null) {
            synchronized (o) {
                widthSpinnerButton.setOnClickListener(v -> {
                    List<String> widthList = new ArrayList<>();
                    // The list is rebuilt from data[0] on every click, so it always shows the
                    // current bean.
                    for (GsonAllTireConsBean.Data.Width width : gsonAllTireConsBean.data[0].width) {
                        widthList.add(width.value);
                    }
                    SpinnerAdapter adapter = new SpinnerAdapter(mController, widthList);
                    showPopWindow(adapter, widthSpinnerButton);
                });
                aspectratioSpinnerButton.setOnClickListener(v -> {
                    List<String> aspectratioList = new ArrayList<>();
                    for (GsonAllTireConsBean.Data.Aspectratio aspectratio : gsonAllTireConsBean.data[0].aspectratio) {
                        aspectratioList.add(aspectratio.value);
                    }
                    SpinnerAdapter adapter = new SpinnerAdapter(mController, aspectratioList);
                    showPopWindow(adapter, aspectratioSpinnerButton);
                });
                rimSpinnerButton.setOnClickListener(v -> {
                    List<String> rimList = new ArrayList<>();
                    for (GsonAllTireConsBean.Data.Rim rim : gsonAllTireConsBean.data[0].rim) {
                        rimList.add(rim.value);
                    }
                    SpinnerAdapter adapter = new SpinnerAdapter(mController, rimList);
                    showPopWindow(adapter, rimSpinnerButton);
                });
                // The search and car-fit buttons also lose their waiting listener here.
                goToSearchTireButton.setOnClickListener(v -> goToSeacrchTire());
                adaptionCarButton.setOnClickListener(v -> adaptionCar());
            }
        }
    }

    /**
     * 在按钮下方弹出选项列表，选中后写入按钮
     */
    @SuppressLint("InflateParams")
    private void showPopWindow(final SpinnerAdapter adapter, final Button b) {
        //初始化PopupWindow的布局
        View popUpView = mController.getLayoutInflater().inflate(R.layout.popwindow_tire_adaption, null, false);
        //获得PopupWindow布局里边的ListView
        MaxHeightListView lvPopWindowCondition = (MaxHeightListView) popUpView.findViewById(R.id.popwindow_listview);
        //把最大的高度设置为屏幕高度的0.5
        lvPopWindowCondition.setMaxHeight((int) (DensityUtils.getYPixels(mController) * 0.5));
        //ListView设置adapter
        lvPopWindowCondition.setAdapter(adapter);
        //获得PopWindow对象
        popupWindow = new PopupWindow(popUpView, b.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置单击事件
        lvPopWindowCondition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Writing the pick into the button text is what getSelected* and isDataInput later
                // read.
                b.setText(adapter.getItem(position));
                popupWindow.dismiss();
            }
        });
        // A background together with setOutsideTouchable(true) lets a touch outside the popup
        // dismiss it. The popup already matches the button's width and its list is capped at half
        // the screen height.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setAnimationStyle(R.style.navi_popwindow_anim_style);
        // The field is cleared so it never points at a dismissed window.
        popupWindow.setOnDismissListener(() -> popupWindow = null);
        // x receives the button's screen position, and x[0], the left edge, is passed on for
        // horizontal placement.
        int[] x = new int[2];
        b.getLocationOnScreen(x);
        ViewUtils.showPopWindow(popupWindow, b, mController, x[0]);
    }

    @Override
    public void onClick(View view) {
        // Once the data is loaded this does nothing, because writeTireConToPage has already
        // replaced these listeners.
        if (mController != null && gsonAllTireConsBean == null) {
            mController.showErrorToast("请等待数据加载完成");
        }
    }

    /**
     * Adapts a list of size strings to the popup's ListView, one text row per value.
     */
    private class SpinnerAdapter extends BaseAdapter {

        private List<String> list;
        private LayoutInflater mLayoutInflater;

        public SpinnerAdapter(Context c, List<String> list) {
            this.list = list;
            mLayoutInflater = LayoutInflater.from(c);
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the popup shows no rows.
            return list == null ? 0 : list.size();
        }

        @Override
        public String getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the holder stored in their tag, so the TextView is looked up
            // only once per inflated row.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.textview_tire_adaption_search_by_tire_model_spinner, parent, false);
                holder = new ViewHolder();
                holder.initView(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.mTextView.setText(getItem(position));
            return convertView;
        }

        class ViewHolder {
            TextView mTextView;

            public void initView(View rootView) {
                mTextView = (TextView) rootView.findViewById(R.id.textView);
            }
        }
    }
}
