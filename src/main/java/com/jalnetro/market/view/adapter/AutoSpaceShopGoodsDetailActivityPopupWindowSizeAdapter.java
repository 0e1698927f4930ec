/*
 * Shows one popup row per spec in json.specList and keeps each choice in the beans' own curr
 * flags, not in adapter state. Rows are filled top to bottom. getNowSelectLinePosition finds how
 * far the choices reach, and getView disables every row past the next open one. getItemClickable
 * opens a value only when it fits some prductSiblings entry together with the earlier choices. A
 * LableClickListener click sets one value, clears all later rows, redraws and asks the controller
 * to refresh price and hint. The remaining getters match the sorted chosen ids against
 * prductSiblings.
 */
package com.jalnetro.market.view.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopGoodsDetailInfoBean;
import com.jalnetro.market.common.utils.ArrayUtils;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.FocusableButton;
import com.jalnetro.market.view.shop.detail.controller.AutoSpaceShopGoodsDetailController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    /**
     * Serves as the Context for inflation and resources, and receives the
     * reSetPopWindowPriceAndHint callback after every click.
     */
    private AutoSpaceShopGoodsDetailController mController;
    /**
     * Holds both the spec rows and the sibling products; the curr flags inside it are changed in
     * place by clicks.
     */
    private GsonAutoSpaceShopGoodsDetailInfoBean.GsonGoodsDetailActivityGoodsDetailInfoItem json;
    /**
     * Maps a spec row's name to the id of its chosen value; it is written both while drawing a
     * chosen value and on each click.
     */
    private HashMap<String, Integer> selectTypeCache;


    public AutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter(AutoSpaceShopGoodsDetailController controller, GsonAutoSpaceShopGoodsDetailInfoBean.GsonGoodsDetailActivityGoodsDetailInfoItem json) {
        this.mController = controller;
        this.json = json;
        // Passing the controller to LayoutInflater.from means it must be a Context.
        mLayoutInflater = LayoutInflater.from(controller);
        selectTypeCache = new HashMap<>();
    }


    @Override
    public int getCount() {
        // This is the only place that checks for a null json or specList; every other method
        // indexes json directly.
        return json != null && json.specList != null ? json.specList.length : 0;

    }


    @Override
    public GsonAutoSpaceShopGoodsDetailInfoBean.SpecList getItem(int position) {
        // There is no bounds or null check, so position must be below getCount().
        return json.specList[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GsonAutoSpaceShopGoodsDetailInfoBean.SpecList item = getItem(position);
        // The row is inflated fresh on every call and the holder is never stored as a tag, so
        // every button is rebuilt from the curr flags; this is why the ViewHolder lint check is
        // suppressed.
        convertView = mLayoutInflater.inflate(
                R.layout.item_product_detail_popwindow, parent,
                false);

        ViewHolder holder = new ViewHolder();
        holder.titleTextView = (TextView) convertView.findViewById(R.id.title_tv);
        holder.vgPropContents = (LinearLayout) convertView.findViewById(R.id.myviewgroup);
        holder.titleTextView.setText(StringUtils.nullStrToEmpty(item.name));

        // There is one child view and one button per value of this spec, in the same index order
        // as item.values.
        View[] parentViews = new View[item.values.length];
        FocusableButton[] focusableButtons = new FocusableButton[item.values.length];
        // Example: with three rows where only row 0 has a choice, getNowSelectLinePosition returns
        // 0. Row 2 (2 > 0 + 1) is then drawn fully disabled, while row 1 stays open. With no
        // choice anywhere it returns -1, so only row 0 is open.
        if (position > getNowSelectLinePosition() + 1) {
            //前面还有未选择的行，本行全部不可选
            for (int i = 0; i < item.values.length; i++) {
                parentViews[i] = mLayoutInflater.inflate(R.layout.item_product_detail_size_child_textview, holder.vgPropContents, false);
                focusableButtons[i] = (FocusableButton) parentViews[i].findViewById(R.id.size_tv);

                focusableButtons[i].setText(item.values[i].name);

                // Disabled buttons get no click listener, so taps on them do nothing.
                focusableButtons[i].setBackgroundDrawable(mController.getResources().getDrawable(R.drawable.background_product_detail_size_child_textview_disabled));

                focusableButtons[i].setTextColor(mController.getResources().getColor(
                        R.color.app_text_color_cccccc));
                focusableButtons[i].setEnabled(false);
            }
            // FunctionUtils.populateText receives the built child views together with the row's
            // container.
            FunctionUtils.populateText(mController, holder.vgPropContents, parentViews);
        } else {
            //判断是否有选中的数据
            boolean hasThisPositionSelected = hasThisPositionSelected(position);
            if (hasThisPositionSelected) {
                //已经选中的样式状态---有选择
                for (int i = 0; i < item.values.length; i++) {
                    parentViews[i] = mLayoutInflater.inflate(R.layout.item_product_detail_size_child_textview, holder.vgPropContents, false);


                    focusableButtons[i] = (FocusableButton) parentViews[i].findViewById(R.id.size_tv);

                    focusableButtons[i].setText(item.values[i].name);
                    boolean viewClickable = getItemClickable(position, i);
                    // The chosen value is drawn in the selected style with no click listener, so
                    // tapping it again does nothing; its id is recorded under the row name.
                    if (item.values[i].curr) {
                        focusableButtons[i].setBackgroundDrawable(mController.getResources().getDrawable(R.drawable.background_product_detail_size_child_textview_selected));

                        focusableButtons[i].setTextColor(mController.getResources().getColor(
                                android.R.color.white));

                        selectTypeCache.put(item.name, item.values[i].id);
                    } else if (viewClickable) {
                        //可选的
                        focusableButtons[i].setBackgroundDrawable(mController.getResources().getDrawable(R.drawable.background_product_detail_size_child_textview));

                        focusableButtons[i].setTextColor(mController.getResources().getColor(
                                R.color.app_text_color_333333));
                        // The listener stores the row and value indexes and rereads the bean when
                        // clicked.
                        focusableButtons[i].setOnClickListener(new LableClickListener(item.values[i].id, position, i));
                        focusableButtons[i].setEnabled(true);
                    } else {
                        //不可选的
                        focusableButtons[i].setBackgroundDrawable(mController.getResources().getDrawable(R.drawable.background_product_detail_size_child_textview_disabled));

                        focusableButtons[i].setTextColor(mController.getResources().getColor(
                                R.color.app_text_color_cccccc));
                        focusableButtons[i].setEnabled(false);
                    }
                }
            } else {
                // This row has no choice yet, so each value is open or disabled depending only on
                // the choices in earlier rows.
                for (int i = 0; i < item.values.length; i++) {
                    parentViews[i] = mLayoutInflater.inflate(R.layout.item_product_detail_size_child_textview, holder.vgPropContents, false);
                    focusableButtons[i] = (FocusableButton) parentViews[i].findViewById(R.id.size_tv);
                    focusableButtons[i].setText(item.values[i].name);
                    boolean viewClickable = getItemClickable(position, i);
                    if (viewClickable) {
                        //可选的
                        focusableButtons[i].setBackgroundDrawable(mController.getResources().getDrawable(R.drawable.background_product_detail_size_child_textview));

                        focusableButtons[i].setTextColor(mController.getResources().getColor(
                                R.color.app_text_color_333333));
                        focusableButtons[i].setOnClickListener(new LableClickListener(item.values[i].id, position, i));
                        focusableButtons[i].setEnabled(true);
                    } else {
                        //不可选的
                        focusableButtons[i].setBackgroundDrawable(mController.getResources().getDrawable(R.drawable.background_product_detail_size_child_textview_disabled));

                        focusableButtons[i].setTextColor(mController.getResources().getColor(
                                R.color.app_text_color_cccccc));
                        focusableButtons[i].setEnabled(false);
                    }
                }
            }
            FunctionUtils.populateText(mController, holder.vgPropContents, parentViews);
        }
        return convertView;
    }

    /**
     * 根据前面各行已选中的值，决定itemPosition行中viewPosition的标签是否可以点击
     *
     * @param itemPosition item 的位置
     * @param viewPosition item中view的位置
     * @return 是否可以点击
     */
    public boolean getItemClickable(int itemPosition, int viewPosition) {

        boolean clickable = true;
        // Row 0 has no earlier choices, so all of its values stay clickable.
        if (itemPosition != 0) {
            // Collects this value's id plus the first curr id of each earlier row; an earlier row
            // with no choice adds nothing. Example: row 0 chose id 5, so testing id 9 in row 1
            // gives {5, 9}.
            Set<Integer> selectedId = new HashSet<Integer>();

            selectedId.add(getItem(itemPosition).values[viewPosition].id);
            int i =0;
            for ( i = 0; i < itemPosition; i++) {
                for (int j = 0; j < getItem(i).values.length; j++) {
                    if (getItem(i).values[j].curr) {


                        selectedId.add(getItem(i).values[j].id);
                        break;
                    }
                }
            }
// HashSet order is unspecified, so the array handed to containArray has no fixed order.
Integer seleteId[] = selectedId.toArray(new Integer[0]);
            // The value is clickable only if ArrayUtils.containArray accepts the ids for at least
            // one sibling; an empty prductSiblings makes every value in rows 1 and up unclickable.
            clickable = false;
            for ( i = 0; i < json.prductSiblings.length; i++) {
                if (ArrayUtils.containArray(seleteId, json.prductSiblings[i].specificationValues)) {
                    clickable = true;
                    break;
                }
            }

        }


        return clickable;
    }


    /**
     * 获取现在已经选中的红色标签是第几个position
     *
     * @return 已选中的位置
     */
    public int getNowSelectLinePosition() {
        // Starts at getCount(), which is what is returned when every row has a choice.
        int position = getCount();
        for (int i = 0; i < getCount(); i++) {
            boolean has = false;
            for (int j = 0; j < getItem(i).values.length; j++) {
                if (getItem(i).values[j].curr) {
                    has = true;
                    break;
                }
            }
            // Example: if row 0 has a choice but row 1 has none, the result is 0; if row 0 has
            // none, the result is -1.
            if (!has) {
                position = i - 1;
                break;
            }
        }
        return position;
    }

    /**
     * 本line是否有点击的数据
     *
     * @param thisLinePosition 行的位置
     * @return 是否有选中的数据
     */
    public boolean hasThisPositionSelected(int thisLinePosition) {
        // Positions at or beyond getCount() report false instead of indexing past specList.
        if (thisLinePosition < getCount()) {
            boolean has = false;
            for (int j = 0; j < getItem(thisLinePosition).values.length; j++) {
                if (getItem(thisLinePosition).values[j].curr) {
                    has = true;
                    break;
                }
            }
            return has;
        } else {
            return false;
        }
    }

    class LableClickListener implements View.OnClickListener {
        private int position;
        private int secondPosition;


        public LableClickListener(int mSpecValueId, int postion, int secondPosition) {
            this.position = postion;
            this.secondPosition = secondPosition;
        }

        @Override
        public void onClick(View v) {
            // A tap on the already-chosen value is ignored, so the later rows keep their choices.
            if (!getItem(position).values[secondPosition].curr) {
                // After this loop the row holds exactly one curr value, the tapped one.
                for (int i = 0; i < getItem(position).values.length; i++) {

                    if (i != secondPosition) {
                        getItem(position).values[i].curr = false;
                    } else {
                        getItem(position).values[i].curr = true;
                        selectTypeCache.put(getItem(position).name, getItem(position).values[i].id);
                    }
                }

                //那么在我变化了之后后面的item应该全部为没有选中状态
                for (int i = position + 1; i < getCount(); i++) {
                    // Later choices were checked against the earlier rows in getItemClickable, so
                    // they are cleared. Clearing only the first curr value per row assumes each
                    // row holds at most one.
                    for (int j = 0; j < getItem(i).values.length; j++) {
                        if (getItem(i).values[j].curr) {
                            getItem(i).values[j].curr = false;
                            break;
                        }
                    }
                }
                // The redraw runs first so the buttons show the new flags, and the controller is
                // called after it.
                notifyDataSetChanged();
                mController.reSetPopWindowPriceAndHint();
            }

        }
    }

    public class ViewHolder {
        TextView titleTextView;
        LinearLayout vgPropContents;
    }


    /**
     * 尺寸 说明Text:需要获取当前被选择了的尺寸是什么
     *
     * @return 已选中的尺寸名，以空格分隔
     */
    public String getSizeHintText() {
        String sizeHintText = "";

        // Joins the first chosen name of each row with single spaces and skips rows with no
        // choice; for example, choices "Red" and "XL" give "Red XL". A blank first name leaves the
        // text blank, so the next name is added without a leading space.
        for (int i = 0; i < json.specList.length; i++) {
            for (int j = 0; j < json.specList[i].values.length; j++) {
                if (!json.specList[i].values[j].curr) {
                    continue;
                } else {

                    if (StringUtils.isBlank(sizeHintText)) {
                        sizeHintText = StringUtils.nullStrToEmpty(json.specList[i].values[j].name);
                    } else {
                        sizeHintText += " " + StringUtils.nullStrToEmpty(json.specList[i].values[j].name);
                    }
                    break;
                }
            }
        }
        return sizeHintText;
    }


    public boolean isHitOneProduct() {
        List<Integer> selectId =
                new ArrayList<Integer>();

        // Takes the first curr id of each row; rows with no choice add nothing.
        for (int i = 0; i < json.specList.length; i++) {
            for (int j = 0; j < json.specList[i].values.length; j++) {
                if (json.specList[i].values[j].curr) {
                    selectId.add(json.specList[i].values[j].id);
                    break;
                }
            }
        }
        Integer[] integer = selectId.toArray(new Integer[selectId.size()]);
        // Sorting removes the dependence on row order. Arrays.equals also compares length, so a
        // sibling matches only when it lists exactly these ids in ascending order.
        Arrays.sort(integer);

        for (int i = 0; i < json.prductSiblings.length; i++) {
            if (Arrays.equals(integer, json.prductSiblings[i].specificationValues)) {
                return true;
            }
        }
        return false;
    }

    public String getPriceText() {
        List<Integer> selectId =
                new ArrayList<Integer>();

        for (int i = 0; i < json.specList.length; i++) {
            for (int j = 0; j < json.specList[i].values.length; j++) {
                if (json.specList[i].values[j].curr) {
                    selectId.add(json.specList[i].values[j].id);
                    break;
                }
            }
        }
        Integer[] integer = selectId.toArray(new Integer[selectId.size()]);
        Arrays.sort(integer);

        // -1 means no price has been seen yet; the min < 0 test lets the first qualifying price
        // replace it.
        double min = -1;
        double max = -1;
        for (int i = 0; i < json.prductSiblings.length; i++) {
            if (Arrays.equals(integer, json.prductSiblings[i].specificationValues)) {
                // A sibling that matches exactly returns its own price at once, formatted with 2
                // as the digit argument.
                return StringUtils.getFormattedNumberValue(json.prductSiblings[i].price.doubleValue(), 2, false);
            } else if (ArrayUtils.containArray(integer, json.prductSiblings[i].specificationValues)) {
                Double price = json.prductSiblings[i].price;
                if (min > price || min < 0) {
                    min = price;
                }
                if (max < price) {
                    max = price;
                }
            }
        }
        String priceStr;
        // If no sibling qualifies, min and max both stay -1, and that single value is formatted.
        if (max == min) {
            priceStr = StringUtils.getFormattedNumberValue(max, 2, false);
        } else {
            priceStr = StringUtils.getFormattedNumberValue(min, 2, false) + "~" + StringUtils.getFormattedNumberValue(max, 2, false);
        }
        return priceStr;
    }

    public String getPointText() {
        List<Integer> selectId =
                new ArrayList<Integer>();

        for (int i = 0; i < json.specList.length; i++) {
            for (int j = 0; j < json.specList[i].values.length; j++) {
                if (json.specList[i].values[j].curr) {
                    selectId.add(json.specList[i].values[j].id);
                    break;
                }
            }
        }
        Integer[] integer = selectId.toArray(new Integer[selectId.size()]);
        Arrays.sort(integer);

        // Uses the same exact sorted match as isHitOneProduct and returns null when no single
        // sibling fits the choices.
        for (int i = 0; i < json.prductSiblings.length; i++) {
            if (Arrays.equals(integer, json.prductSiblings[i].specificationValues)) {
                return String.valueOf(json.prductSiblings[i].needPoint);
            }
        }
        return null;
    }

    public int getSelectedId() {
        List<Integer> selectId =
                new ArrayList<Integer>();

        for (int i = 0; i < json.specList.length; i++) {
            for (int j = 0; j < json.specList[i].values.length; j++) {
                if (json.specList[i].values[j].curr) {
                    selectId.add(json.specList[i].values[j].id);
                    break;
                }
            }
        }
        Integer[] integer = selectId.toArray(new Integer[selectId.size()]);
        Arrays.sort(integer);

        // Returns the sibling id on an exact match; -1 means no single sibling fits.
        for (int i = 0; i < json.prductSiblings.length; i++) {
            if (Arrays.equals(integer, json.prductSiblings[i].specificationValues)) {
                return json.prductSiblings[i].id;
            }
        }
        return -1;
    }

    public GsonAutoSpaceShopGoodsDetailInfoBean.PrductSibling getSelectItem() {
        List<Integer> selectId =
                new ArrayList<Integer>();

        for (int i = 0; i < json.specList.length; i++) {
            for (int j = 0; j < json.specList[i].values.length; j++) {
                if (json.specList[i].values[j].curr) {
                    selectId.add(json.specList[i].values[j].id);
                    break;
                }
            }
        }
        Integer[] integer = selectId.toArray(new Integer[selectId.size()]);
        Arrays.sort(integer);

        // Returns the matching sibling itself, or null when the choices fit none.
        for (int i = 0; i < json.prductSiblings.length; i++) {
            if (Arrays.equals(integer, json.prductSiblings[i].specificationValues)) {
                return json.prductSiblings[i];
            }
        }
        return null;
    }

    public String getShowToastString() {

        // Finds the first row, from the top, that still lacks a choice and returns the prompt text
        // followed by its name; null means every row has a choice.
        for (int i = 0; i < json.specList.length; i++) {
            boolean hasSelected = false;
            for (int j = 0; j < json.specList[i].values.length; j++) {
                if (json.specList[i].values[j].curr) {
                    hasSelected = true;
                    break;
                }
            }
            if (!hasSelected) {
                return "请选择" + json.specList[i].name;
            }
        }
        return null;
    }
}
