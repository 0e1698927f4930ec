/*
 * Tire-spec search page: three buttons open pop-up lists for width, aspect ratio and rim, and two
 * more start the tire search or the car model match. Loading the options starts in initView. Until
 * the listener delivers them, the buttons only show a wait toast; writeTireConToPage then gives
 * them handlers that build each pop-up from the stored bean. A pick is written onto its button,
 * and isDataInput refuses any button still showing its label from Constant.TIRE_MODEL_STRINGS.
 */
package com.jalnetro.market.view.tire.adaption.fragment;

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
import com.jalnetro.market.common.Constant;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.ViewUtils;
import com.jalnetro.market.common.views.MaxHeightListView;
import com.jalnetro.market.parser.GsonAllTireConsParse;
import com.jalnetro.market.view.tire.adaption.controller.TireAdaptionSearchByTireModelFragmentController;
import com.jalnetro.market.view.tire.adaption.controller.TireAdaptionSearchController;
import com.jalnetro.market.view.tire.purchase.bean.GsonAllTireConsBean;

import java.util.ArrayList;
import java.util.List;

public class TireAdaptionSearchByTireModelFragment extends TireAdaptionSearchByTireModelFragmentController implements View.OnClickListener{

    /**
     * Same factory pattern as the car model page: the host activity becomes both controller and
     * context.
     */
    public static TireAdaptionSearchByTireModelFragment getInstance(TireAdaptionSearchController mController) {
        TireAdaptionSearchByTireModelFragment fragment = new TireAdaptionSearchByTireModelFragment();
        fragment.mController = mController;
        fragment.mContext = mController;
        return fragment;
    }

    private Button widthSpinnerButton, aspectratioSpinnerButton, rimSpinnerButton, goToSearchTireButton, adaptionCarButton;

    @Override
    protected void initView(View savedRootView) {

        // Loading starts before the buttons are looked up. writeTireConToPage skips work until
        // both the data and the root view exist, and the call at the end of this method covers
        // data that arrived first.
        GsonAllTireConsParse.getAllTireCon(mController, this);

        super.initView(savedRootView);
        widthSpinnerButton = (Button) savedRootView.findViewById(R.id.widthSpinnerButton);
        aspectratioSpinnerButton = (Button) savedRootView.findViewById(R.id.aspectratioSpinnerButton);
        rimSpinnerButton = (Button) savedRootView.findViewById(R.id.rimSpinnerButton);
        // Placeholder handlers: until the data is in, onClick only shows a wait toast.
        widthSpinnerButton.setOnClickListener(this);
        aspectratioSpinnerButton.setOnClickListener(this);
        rimSpinnerButton.setOnClickListener(this);

        goToSearchTireButton = (Button) savedRootView.findViewById(R.id.goToSearchTireButton);
        adaptionCarButton = (Button) savedRootView.findViewById(R.id.adaptionCarButton);

        goToSearchTireButton.setOnClickListener(this);
        adaptionCarButton.setOnClickListener(this);

        writeTireConToPage();
    }

    /**
     * The getters return button labels as shown, possibly still a placeholder, so callers check
     * isDataInput first.
     */
    @Override
    protected String getSelectedRim() {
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
        if (mController == null) {
            return false;
        }
        // A label equal to its Constant.TIRE_MODEL_STRINGS entry means nothing was picked; entries
        // 0, 1 and 2 are width, aspect ratio and rim, and the first unpicked one stops the check
        // with a toast.
        if (widthSpinnerButton.getText().toString().equals(Constant.TIRE_MODEL_STRINGS[0])) {
            mController.showErrorToast("请选择" + Constant.TIRE_MODEL_STRINGS[0]);
            return false;
        }
        if (aspectratioSpinnerButton.getText().toString().equals(Constant.TIRE_MODEL_STRINGS[1])) {
            mController.showErrorToast("请选择" + Constant.TIRE_MODEL_STRINGS[1]);
            return false;
        }
        if (rimSpinnerButton.getText().toString().equals(Constant.TIRE_MODEL_STRINGS[2])) {
            mController.showErrorToast("请选择" + Constant.TIRE_MODEL_STRINGS[2]);
            return false;
        }
        return true;
    }

    @Override
    protected void writeTireConToPage() {
        // Called from the listener and from initView in either order; it waits until both the data
        // and the root view exist, and a repeat run only reassigns the same handlers.
        if (gsonAllTireConsBean == null || savedRootView == null) {
            return;
        }
        // setOnClickListener replaces the placeholder handlers on all five buttons.
        synchronized (lock) {
            widthSpinnerButton.setOnClickListener(v -> {
                List<String> tmpList = new ArrayList<>();
                // Only the first data entry is used, and the option list is rebuilt from the
                // stored bean on each tap.
                GsonAllTireConsBean.Data.Width[] tmpArray = gsonAllTireConsBean.data[0].width;
                for (GsonAllTireConsBean.Data.Width width : tmpArray) {
                    tmpList.add(width.value);
                }
                showPopWindow(new SpinnerAdapter(mController, tmpList), widthSpinnerButton);
            });
            aspectratioSpinnerButton.setOnClickListener(v -> {
                List<String> tmpList = new ArrayList<>();
                GsonAllTireConsBean.Data.Aspectratio[] tmpArray = gsonAllTireConsBean.data[0].aspectratio;
                for (GsonAllTireConsBean.Data.Aspectratio aspectratio : tmpArray) {
                    tmpList.add(aspectratio.value);
                }
                showPopWindow(new SpinnerAdapter(mController, tmpList), aspectratioSpinnerButton);
            });
            rimSpinnerButton.setOnClickListener(v -> {
                List<String> tmpList = new ArrayList<>();
                GsonAllTireConsBean.Data.Rim[] tmpArray = gsonAllTireConsBean.data[0].rim;
                for (GsonAllTireConsBean.Data.Rim rim : tmpArray) {
                    tmpList.add(rim.value);
                }
                showPopWindow(new SpinnerAdapter(mController, tmpList), rimSpinnerButton);
            });
            goToSearchTireButton.setOnClickListener(v -> goToSeacrchTire());
            adaptionCarButton.setOnClickListener(v -> adaptionCar());
        }
    }

    /**
     * The open popup, cleared when it is dismissed.
     */
    private PopupWindow popupWindow;
    private final Object lock = new Object();

    @SuppressLint("InflateParams")
    private void showPopWindow(SpinnerAdapter adapter, Button button) {
        // No parent is given, since the popup gives the view its own window; hence the lint
        // suppression.
        View popupView = mController.getLayoutInflater().inflate(R.layout.popwindow_tire_adaption, null, false);
        MaxHeightListView listView = (MaxHeightListView) popupView.findViewById(R.id.popwindow_listview);
        // List height is capped at half of getYPixels, e.g. 960 for 1920.
        listView.setMaxHeight((int) (DensityUtils.getYPixels(mController) * 0.5));
        listView.setAdapter(adapter);
        // As wide as its button; the true flag makes the popup focusable.
        popupWindow = new PopupWindow(popupView, button.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked value goes onto the button, where the getters and isDataInput read
                // it.
                button.setText(adapter.getItem(position));
                popupWindow.dismiss();
            }
        });
        //自定义PopWindow的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        //自定义PopWindow的显示效果
        popupWindow.setAnimationStyle(R.style.navi_popwindow_anim_style);
        // Each tap builds a new popup, so the field is dropped when this one closes.
        popupWindow.setOnDismissListener(() -> popupWindow = null);
        int[] locationXY = new int[2];
        // The button's on-screen x is passed to the display helper along with the button itself.
        button.getLocationOnScreen(locationXY);
        ViewUtils.showPopWindow(popupWindow, button, mController, locationXY[0]);

    }

    /**
     * Popup list adapter: one text row per option, reusing rows through a ViewHolder kept in the
     * view tag.
     */
    private class SpinnerAdapter extends BaseAdapter {

        private List<String> list;
        private LayoutInflater mLayoutInflater;

        public SpinnerAdapter(Context mContext, List<String> list) {
            this.list = list;
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return list == null ? 0 : list.size();
        }

        @Override
        public String getItem(int position) {
            // Returns String so the click handler can put it on the button directly.
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Builds a new row only when no recycled view is given; otherwise its stored holder is
            // reused.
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

            public void initView(View convertView) {
                mTextView = (TextView) convertView.findViewById(R.id.textView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (mController == null) {
            return;
        }
        if (gsonAllTireConsBean == null) {
            mController.showErrorToast("请等待数据加载完成");
            return;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tire_adaption_search_by_tire_model;
    }
}
