/*
 * Backs an expandable list of special-price tyre purchase entries: each group is a batch holding a
 * count, an amount and a batch number, and each child is a tyre item with a selection flag and a
 * buy number. The controller passes the batch list and a server-minus-local clock offset to
 * setData; the adapter keeps that list and edits it in place when items are removed, replaced,
 * selected or recounted. Selection is limited to one batch: selecting an item or a whole group
 * clears every other group, and each change asks the controller to refresh its order button.
 * Quantity is edited through an EditText plus minus and plus buttons, all clamped to a per-item
 * maximum of at most 999. A TextWatcher bound to each child row handles typed input, and it is
 * detached whenever the code writes the text itself.
 */
package com.jalnetro.market.view.tire.specialprice.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.FocusableImageButton;
import com.jalnetro.market.view.tire.specialprice.bean.GsonSpecialPriceTirePurchaseListBean;
import com.jalnetro.market.view.tire.specialprice.bean.GsonUniversalSpecialPriceTireItemInfoBean;
import com.jalnetro.market.view.tire.specialprice.bean.SpecialPriceTireActivityTypeEnum;
import com.jalnetro.market.view.tire.specialprice.controller.SpecialPriceTirePurchaseListController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Every path that reads or edits the data goes through getGroupCount, getChildrenCount, getGroup
 * and getChild, so removals and selection changes all see the same list.
 */
public class SpecialPriceTirePurchaseListAdapter extends BaseExpandableListAdapter {

    /**
     * The controller is used as the Context for resources, LayoutInflater and Glide, and receives
     * every callback: detail navigation, buy-count submission and refresh of the order button.
     */
    private SpecialPriceTirePurchaseListController mController;
    /**
     * Colours are resolved once in the constructor and handed to every child row when the title
     * and subtitle are styled.
     */
    private int colorName;
    private int colorSubTitle;
    /**
     * Added to System.currentTimeMillis() to compare an item's end date against server time; it
     * stays 0 until setData is called.
     */
    private long timeDifferenceBetweenServerAndLocal;

    public SpecialPriceTirePurchaseListAdapter(SpecialPriceTirePurchaseListController controller) {
        mController = controller;
        colorName = mController.getResources().getColor(R.color.app_text_color_333333);
        colorSubTitle = mController.getResources().getColor(R.color.red);
    }

    /**
     * Holds the list passed to setData, not a copy, so removals here also change the caller's
     * list. It may be null until setData runs, and getGroupCount then reports 0.
     */
    private List<GsonSpecialPriceTirePurchaseListBean.Data> mData;

    //删除某件商品
    public void removeItem(long id) {
        // Scans every child for the id. A group with only that child is dropped whole and the
        // method returns at once. Otherwise only the child is removed, the inner loop stops, and
        // the scan moves on to the next group.
        for (int i = 0; i < getGroupCount(); i++) {
            for (int j = 0; j < getChildrenCount(i); j++) {
                if (getChild(i, j).id == id) {
                    if (getChildrenCount(i) == 1) {
                        mData.remove(i);
                        notifyDataSetChanged();
                        return;
                    } else {
                        getGroup(i).items.remove(j);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    //什么时候显示 父 什么时候不显示
    @Override
    public int getGroupCount() {
        // A null or empty list gives 0 groups, so the list view draws nothing before setData has
        // run.
        return CollectionUtils.isEmpty(mData) ? 0
                : mData.size();
    }

    //子有多少
    @Override
    public int getChildrenCount(int groupPosition) {
        // A null group or a null or empty items list counts as 0 children. mData itself is not
        // checked here, so this must only be called with a position below getGroupCount.
        return mData.get(groupPosition) != null && !CollectionUtils.isEmpty(mData.get(groupPosition).items)
                ? mData.get(groupPosition).items.size()
                : 0;
    }

    @Override
    public GsonSpecialPriceTirePurchaseListBean.Data getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public GsonUniversalSpecialPriceTireItemInfoBean getChild(int groupPosition, int childPosition) {
        return mData.get(groupPosition).items.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are their positions, so a group's id changes once an earlier group is removed.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are the item ids from the data, which is what hasStableIds relies on.
        return getChild(groupPosition, childPosition).id;
    }

    @Override

    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the group row's views in the row's tag so recycled rows skip findViewById.
     */
    class GroupViewHolder {
        ImageView selectImageView;
        TextView batchTextView;
        View rootView;
        View divider;

        public void initView(View rootView) {
            this.rootView = rootView;
            selectImageView = (ImageView) rootView.findViewById(R.id.iv);
            batchTextView = (TextView) rootView.findViewById(R.id.batch_tv);
            divider = rootView.findViewById(R.id.divider);
        }
    }


    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        final GsonSpecialPriceTirePurchaseListBean.Data groupData = getGroup(groupPosition);
        if (convertView == null) {
            convertView = LayoutInflater.from(mController).inflate(R.layout.item_special_price_purchase_list_group, parent, false);
            holder = new GroupViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);

        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // Hides the divider above the first group only, so the list starts without a separator
        // line.
        if (groupPosition == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        //设置BatchName
        holder.batchTextView.setText(new StringBuilder().append(groupData.count).append("件商品").append(
                groupData.amount == null ? "" : StringUtils.getFormattedNumberValue(groupData.amount.doubleValue(), 2, false) + "元")
                .append("(活动批次：").append(StringUtils.nullStrToLine(groupData.batchSn)).append(")")
                .toString()
        );

        // Recomputes the group check icon from the children on every bind, so the icon follows the
        // children's flags without a group-level flag.
        setGroupSelectImageViewIcon(holder, groupPosition);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断当前组下的子都是否都是选中状态
                boolean isAllSelect = true;
                // A group whose children are all selected counts as fully selected. An empty group
                // also counts as fully selected, because the loop never runs.
                for (int i = 0; i < getChildrenCount(groupPosition); i++) {
                    if (!getChild(groupPosition, i).isInCartSelect) {
                        isAllSelect = false;
                        break;
                    }
                }
                //反到是选中的状态
                if (isAllSelect) {
                    //此批次清空
                    for (int i = 0; i < getChildrenCount(groupPosition); i++) {
                        getChild(groupPosition, i).isInCartSelect = false;
                    }
                    notifyDataSetChanged();
                } else {
                    //其他的清空
                    setOtherBatchNotSelect(groupPosition, true);
                    notifyDataSetChanged();
                }
                // Runs after both branches so the controller can re-check the order button against
                // the new selection.
                mController.resetGoToCreateOrderButtonClickable();
            }


        });

        return convertView;
    }

    /**
     * Shows select_sel when every child is selected and select_nor otherwise. An empty group gets
     * select_sel because the loop finds nothing unselected.
     */
    private void setGroupSelectImageViewIcon(GroupViewHolder holder, int groupPosition) {
        //判断当前组下的子都是否都是选中状态
        //是否都是选中状态
        boolean isAllSelect = true;
        //先遍历本组下的子项
        for (int i = 0; i < getChildrenCount(groupPosition); i++) {
            if (!getChild(groupPosition, i).isInCartSelect) {
                //如果有一个不是选中状态 则马上跳出循环
                isAllSelect = false;
                break;
            }
        }
        if (isAllSelect) {
            holder.selectImageView.setImageResource(R.drawable.select_sel);
        } else {
            holder.selectImageView.setImageResource(R.drawable.select_nor);
        }
    }

    /**
     * 设置其他组来选择状态
     *
     * @param groupPosition
     */
    private void setOtherBatchNotSelect(int groupPosition, boolean isThisBatchSelect) {
        // Every group other than groupPosition is cleared. When isThisBatchSelect is false, the
        // chosen group's children are left unchanged, which lets setItemSelectState change a
        // single child.
        for (int i = 0; i < getGroupCount(); i++) {
            //不是选中的组则清空里面的子项
            if (i == groupPosition) {
                if (isThisBatchSelect) {
                    //下面的子都选中
                    for (int j = 0; j < getChildrenCount(i); j++) {
                        getChild(i, j).isInCartSelect = true;
                    }
                }
            } else {
                for (int j = 0; j < getChildrenCount(i); j++) {
                    getChild(i, j).isInCartSelect = false;
                }
            }
        }
    }


    /**
     * Collects the ids of selected children in group order, then child order. An empty or null
     * data list returns an empty list.
     */
    public List<Long> getDeleteModeSelectedCartItemIDs() {
        List<Long> list = new ArrayList<>();
        for (int i = 0; i < getGroupCount(); i++) {
            for (int j = 0; j < getChildrenCount(i); j++) {
                if (getChild(i, j).isInCartSelect) {
                    list.add(getChild(i, j).id);
                }
            }
        }
        return list;
    }

    /**
     * 删除某几件商品
     */
    public void removeDeletedItem(List<Long> ids) {
        // A HashSet gives constant-time membership checks, and duplicate ids in the argument
        // collapse into one.
        Set<Long> mIds = new HashSet<>();
        mIds.addAll(ids);
        List<GsonSpecialPriceTirePurchaseListBean.Data> mGroupTemp = new ArrayList<>();
        //遍历父
        for (int i = 0; i < getGroupCount(); i++) {
            // Matches are gathered first and removed afterwards with removeAll, so the index loop
            // never removes from the list it is walking.
            List<GsonUniversalSpecialPriceTireItemInfoBean> mChildTemp = new ArrayList<>();
            //遍历子
            for (int j = 0; j < getChildrenCount(i); j++) {
                if (mIds.contains(getChild(i, j).id)) {
                    mChildTemp.add(getChild(i, j));
                }
            }
            if (mChildTemp.size() >= 1) {
                getGroup(i).items.removeAll(mChildTemp);
                // Groups left with no items are only recorded here and removed after the loop, so
                // group indices stay valid for the rest of the scan.
                if (CollectionUtils.isEmpty(getGroup(i).items)) {
                    mGroupTemp.add(getGroup(i));
                }
            }
        }
        mData.removeAll(mGroupTemp);
        notifyDataSetChanged();
    }

    /**
     * Replaces the first child whose id matches with the given object and refreshes the list. Null
     * input, an id below 1 or no match changes nothing.
     */
    public void setResultData(GsonUniversalSpecialPriceTireItemInfoBean tire) {
        if (tire == null || tire.id < 1) {
            return;
        }
        for (int i = 0; i < getGroupCount(); i++) {
            for (int j = 0; j < getChildrenCount(i); j++) {
                if (tire.id == getChild(i, j).id) {
                    // The old object is replaced, not updated, so its selection flag and buy
                    // number are lost unless the new object carries them.
                    getGroup(i).items.set(j, tire);
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Returns the selected child objects themselves in group and child order, so changes made to
     * them by the caller show in this list.
     */
    public List<GsonUniversalSpecialPriceTireItemInfoBean> getItemSelected() {
        List<GsonUniversalSpecialPriceTireItemInfoBean> list = new ArrayList<>();
        for (int i = 0; i < getGroupCount(); i++) {
            for (int j = 0; j < getChildrenCount(i); j++) {
                if (getChild(i, j).isInCartSelect) {
                    list.add(getChild(i, j));
                }
            }
        }
        return list;
    }


    /**
     * Caches the child row's views and owns a MutableWatcher for the quantity field. Rows are
     * recycled, so every view state must be set again in each getChildView.
     */
    private class ChildViewHolder {
        FocusableImageButton selectItemImageButton;
        ImageView thumbImageView;
        ImageView activityTypeImageView;
        TextView titleTextView;
        TextView priceTextView;
        ImageView minusImageView;
        EditText numberEditText;
        ImageView plusImageView;
        Button submitButton;

        MutableWatcher mMutableWatcher;

        public void initView(View view) {
            selectItemImageButton = (FocusableImageButton) view.findViewById(R.id.select_item_iv);
            thumbImageView = (ImageView) view.findViewById(R.id.thumbImageView);
            activityTypeImageView = (ImageView) view.findViewById(R.id.activity_type_iv);
            titleTextView = (TextView) view.findViewById(R.id.title_tv);
            minusImageView = (ImageView) view.findViewById(R.id.minusImageView);
            numberEditText = (EditText) view.findViewById(R.id.numberEditText);
            plusImageView = (ImageView) view.findViewById(R.id.plusImageView);
            priceTextView = (TextView) view.findViewById(R.id.price_tv);
            submitButton = (Button) view.findViewById(R.id.submit_btn);
            // Created after numberEditText is looked up, because the watcher's constructor
            // attaches itself to that field.
            mMutableWatcher = new MutableWatcher(this);
        }
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        //获取子
        final GsonUniversalSpecialPriceTireItemInfoBean item = getChild(groupPosition, childPosition);
        if (convertView == null) {
            convertView = LayoutInflater.from(mController).inflate(R.layout.item_special_price_purchase_list_child, parent, false);
            holder = new ChildViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // The watcher is tied to the holder, not to a data position, so it must be pointed at the
        // child now shown in this recycled row before the text can change.
        holder.mMutableWatcher.setPosition(groupPosition, childPosition);
        setTotalCountMoney(holder, item.storeStock.buyNumber, item);

        // Selected rows get a tap handler that deselects and unselected rows get one that selects,
        // and the icon matches the current flag.
        if (item.isInCartSelect) {
            holder.thumbImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setItemSelectState(groupPosition, childPosition, false);
                }
            });
            holder.selectItemImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setItemSelectState(groupPosition, childPosition, false);
                }
            });
            holder.selectItemImageButton.setImageResource(R.drawable.select_sel);
        } else {
            holder.selectItemImageButton.setImageResource(R.drawable.select_nor);
            holder.thumbImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setItemSelectState(groupPosition, childPosition, true);
                }
            });
            holder.selectItemImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setItemSelectState(groupPosition, childPosition, true);
                }
            });
        }

        // Loads the small-image URL for item.image into the thumbnail, with request options built
        // from the default tyre logo drawable.
        Glide.with(mController).load(StringUtils.smallImageUrl(item.image)).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_tires_default_logo)).into(holder.thumbImageView);

        SpecialPriceTireActivityTypeEnum.setImage(item.activeTag, holder.activityTypeImageView);

        // Styles name and subtitle in one TextView using sizes 14 and 13 and the two colours
        // resolved in the constructor.
        SpecialPriceTireActivityTypeEnum.setNameAndSubTitle(
                item.name,
                item.subtitle,
                holder.titleTextView,
                14,
                13,
                colorName,
                colorSubTitle
        );
        // Items without a set sale price show a status text for their activity tag. Priced items
        // show the price formatted to two decimals with a yuan-per-tyre suffix.
        if (SpecialPriceTireActivityTypeEnum.isNotSetPrice(item.salePrice)) {
            holder.priceTextView.setText(SpecialPriceTireActivityTypeEnum.getStatusIntro(item.activeTag));
        } else {
            holder.priceTextView.setText("¥" + StringUtils.getFormattedNumberValue(item.salePrice, 2, false) + "元/条");
        }
        // A new click listener replaces the one set in the selection branch above, so after this a
        // thumbnail tap opens the item detail. Only the select button still toggles selection.
        holder.thumbImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mController.goToTireDetail(item);
            }
        });
        holder.activityTypeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mController.goToTireDetail(item);
            }
        });
        holder.titleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mController.goToTireDetail(item);
            }
        });
        holder.priceTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mController.goToTireDetail(item);
            }
        });
        // The submit button passes this row's item, with whatever buyNumber it holds now, to the
        // controller.
        holder.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == mController) {
                    return;
                }
                mController.submitNewBuyCount(item);
            }
        });
        //count处理!!!!
        holder.mMutableWatcher.removeListener();
        writeCountToHolder(holder, item);
        holder.mMutableWatcher.addListener();
        return convertView;
    }

    private void writeCountToHolder(final ChildViewHolder holder, final GsonUniversalSpecialPriceTireItemInfoBean bean) {
        // Resets the field to editable and both buttons to disabled, because a recycled row may
        // still hold the state of a previous item.
        holder.numberEditText.setEnabled(true);
        holder.numberEditText.setClickable(true);
        holder.numberEditText.setFocusable(true);
        holder.minusImageView.setEnabled(false);
        holder.minusImageView.setClickable(false);
        holder.minusImageView.setFocusable(false);
        holder.plusImageView.setEnabled(false);
        holder.plusImageView.setClickable(false);
        holder.plusImageView.setFocusable(false);
        // The row is frozen when a time-limited item's end date is at or before the
        // server-adjusted now, or when either the store or the overall stock is limited and has
        // less than 1 left.
        if (
                (bean.isLimitTime
                        && bean.endDate.getTime() <= System.currentTimeMillis() + timeDifferenceBetweenServerAndLocal)
                        || (bean.storeStock.isLimitNumber && bean.storeStock.totalCanBuyCount < 1)
                        || (bean.stock.isLimitNumber && bean.stock.totalCanBuyCount < 1)
                ) {
            /* 本地时间与活动结束时间*/
            holder.numberEditText.setText("" + bean.storeStock.buyNumber);
            // In the frozen state the field shows the stored buy number as is, and both buttons
            // keep the disabled state set at the top with their grey icons.
            holder.numberEditText.setSelection(holder.numberEditText.getText().toString().length());
            holder.numberEditText.setEnabled(false);
            holder.numberEditText.setClickable(false);
            holder.numberEditText.setFocusable(false);
            holder.minusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_minus_nor);
            holder.plusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_plus_nor);
        } else {
            // The maximum starts at 999. When both stocks are limited, the smaller limit replaces
            // it only if that limit is at most 999. For example, stock 50 and store 20 give 20,
            // stock 2000 and store 1500 keep 999, and store-only 12 gives 12.
            int maxCount = 999;
            if (bean.stock.isLimitNumber) {
                if (bean.storeStock.isLimitNumber) {
                    if (bean.stock.totalCanBuyCount > bean.storeStock.totalCanBuyCount) {
                        if (bean.storeStock.totalCanBuyCount <= 999) {
                            maxCount = bean.storeStock.totalCanBuyCount;
                        }
                    } else {
                        if (bean.stock.totalCanBuyCount <= 999) {
                            maxCount = bean.stock.totalCanBuyCount;
                        }
                    }
                } else {
                    if (bean.stock.totalCanBuyCount <= 999) {
                        maxCount = bean.stock.totalCanBuyCount;
                    }
                }
            } else {
                if (bean.storeStock.isLimitNumber && bean.storeStock.totalCanBuyCount <= 999) {
                    maxCount = bean.storeStock.totalCanBuyCount;
                }
            }
            // A final copy is made so the click listeners below can read the maximum.
            final int max =maxCount;
            holder.minusImageView.setEnabled(true);
            holder.minusImageView.setClickable(true);
            holder.minusImageView.setFocusable(true);

            // The field shows the smaller of buyNumber and max, for example buyNumber 8 with max 5
            // shows 5. The bean keeps 8 until the count is next changed.
            int buyCount = max > bean.storeStock.buyNumber ? bean.storeStock.buyNumber : max;
            holder.numberEditText.setText("" + buyCount);
            // Plus is disabled when the stored count is at or over max, and it gets an empty click
            // listener so a listener from an earlier bind cannot act on this row.
            if (max <= bean.storeStock.buyNumber) {
                holder.plusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_plus_nor);
                holder.plusImageView.setEnabled(false);
                holder.plusImageView.setClickable(false);
                holder.plusImageView.setFocusable(false);
                holder.plusImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                holder.plusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_plus_sel);
                holder.plusImageView.setEnabled(true);
                holder.plusImageView.setClickable(true);
                holder.plusImageView.setFocusable(true);
            }
            // Minus is enabled only when the stored count is above 0, so it cannot go below zero.
            if (bean.storeStock.buyNumber > 0) {
                holder.minusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_minus_sel);
                holder.minusImageView.setEnabled(true);
                holder.minusImageView.setClickable(true);
                holder.minusImageView.setFocusable(true);
            } else {
                holder.minusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_minus_nor);
                holder.minusImageView.setEnabled(false);
                holder.minusImageView.setClickable(false);
                holder.minusImageView.setFocusable(false);
            }

            // Plus reads the current text rather than the bean, because the user may have typed a
            // value the watcher has already clamped.
            holder.plusImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // If parsing fails, for example on an empty field, the count captured at bind
                    // time is used instead.
                    int nowCount = buyCount;
                    try {
                        nowCount = Integer.parseInt(holder.numberEditText.getText().toString());
                    } catch (Exception e) {
                        LogUtils.e(e.getMessage());
                        e.printStackTrace();
                    }
                    // Negative input is raised to 0. At or above max the count stays at max, and
                    // otherwise it goes up by one. For example, max 3 and text "2" give 3, which
                    // then disables plus.
                    if (nowCount < 0) {
                        nowCount = 0;
                    }
                    int newCount;
                    if (nowCount >= max) {
                        newCount = max;
                    } else {
                        newCount = nowCount + 1;
                    }
                    LogUtils.e(newCount + "|" + max);
                    // The new count goes into the bean first, so submit and any later bind use it.
                    bean.storeStock.buyNumber = newCount;
                    // The watcher is detached while the text is set, so afterTextChanged does not
                    // process the same value a second time.
                    holder.mMutableWatcher.removeListener();
                    holder.numberEditText.setText("" + newCount);
                    holder.numberEditText.setSelection(holder.numberEditText.getText().toString().length());
                    holder.mMutableWatcher.addListener();
                    setTotalCountMoney(holder, newCount, bean);
                    // Button states are worked out again from newCount, with the same rule used on
                    // bind: plus needs a count below max and minus needs a count above 0.
                    if (newCount < max) {
                        holder.plusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_plus_sel);
                        holder.plusImageView.setEnabled(true);
                        holder.plusImageView.setClickable(true);
                        holder.plusImageView.setFocusable(true);
                    } else {
                        holder.plusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_plus_nor);
                        holder.plusImageView.setEnabled(false);
                        holder.plusImageView.setClickable(false);
                        holder.plusImageView.setFocusable(false);

                    }
                    if (newCount > 0) {
                        holder.minusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_minus_sel);
                        holder.minusImageView.setEnabled(true);
                        holder.minusImageView.setClickable(true);
                        holder.minusImageView.setFocusable(true);
                    } else {
                        holder.minusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_minus_nor);
                        holder.minusImageView.setEnabled(false);
                        holder.minusImageView.setClickable(false);
                        holder.minusImageView.setFocusable(false);
                    }
                }
            });


            // Minus mirrors plus, with the same fallback to the bind-time count when the text
            // cannot be parsed.
            holder.minusImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int nowCount = buyCount;
                    try {
                        nowCount = Integer.parseInt(holder.numberEditText.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // An out-of-range value is clamped to max before the decrement, so text "5"
                    // with max 3 becomes 2, not 4.
                    if (nowCount>max){
                        nowCount=max;
                    }
                    int newCount;
                    // Zero or negative input gives 0, so the stored count never goes below zero.
                    if (nowCount <= 0) {
                        newCount = 0;
                    } else {
                        newCount = nowCount - 1;
                    }
                    bean.storeStock.buyNumber = newCount;
                    // As with plus, the watcher is detached around the text write so only this
                    // handler updates the bean.
                    holder.mMutableWatcher.removeListener();
                    holder.numberEditText.setText("" + newCount);
                    holder.numberEditText.setSelection(holder.numberEditText.getText().toString().length());
                    holder.mMutableWatcher.addListener();
                    setTotalCountMoney(holder, newCount, bean);
                    if (newCount < max) {
                        LogUtils.e("enable");
                        holder.plusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_plus_sel);
                        holder.plusImageView.setEnabled(true);
                        holder.plusImageView.setClickable(true);
                        holder.plusImageView.setFocusable(true);
                    } else {
                        holder.plusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_plus_nor);
                        holder.plusImageView.setEnabled(false);
                        holder.plusImageView.setClickable(false);
                        holder.plusImageView.setFocusable(false);

                    }
                    if (newCount > 0) {
                        holder.minusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_minus_sel);
                        holder.minusImageView.setEnabled(true);
                        holder.minusImageView.setClickable(true);
                        holder.minusImageView.setFocusable(true);
                    } else {
                        holder.minusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_minus_nor);
                        holder.minusImageView.setEnabled(false);
                        holder.minusImageView.setClickable(false);
                        holder.minusImageView.setFocusable(false);
                    }
                }
            });
        }
    }

    /**
     * Stores the list and clock offset, redraws, and has the controller re-check its order button.
     * A null list is allowed and shows as no groups.
     */
    public void setData(List<GsonSpecialPriceTirePurchaseListBean.Data> data, long timeDifferenceBetweenServerAndLocal) {
        this.mData = data;
        this.timeDifferenceBetweenServerAndLocal = timeDifferenceBetweenServerAndLocal;
        notifyDataSetChanged();
        mController.resetGoToCreateOrderButtonClickable();
    }

    /**
     * Selecting an item first clears every other group without selecting this group's other items.
     * Deselecting touches only this child.
     */
    private void setItemSelectState(int groupPosition, int childPosition, boolean select) {
        if (select) {
            //设置其它的组为未选中
            setOtherBatchNotSelect(groupPosition, false);
        }
        // The flag is set after the other groups are cleared, so the new selection is never
        // cleared by that step.
        getChild(groupPosition, childPosition).isInCartSelect = select;
        notifyDataSetChanged();
        mController.resetGoToCreateOrderButtonClickable();
    }

    private void setTotalCountMoney(ChildViewHolder holder, int count, GsonUniversalSpecialPriceTireItemInfoBean item) {
    }

    /**
     * One instance lives per child row and follows the position set by setPosition. It clamps
     * typed input to the row's maximum and writes the result into the bean.
     */
    private class MutableWatcher implements TextWatcher {
        private ChildViewHolder holder;
        private int groupPosition;
        private int chilePosition;

        /**
         * Attaches itself at once, which relies on numberEditText already being set in initView.
         */
        public MutableWatcher(ChildViewHolder holder) {
            this.holder = holder;
            addListener();
        }

        /**
         * Must be called on every bind, because afterTextChanged uses these positions to find the
         * bean it updates.
         */
        void setPosition(int groupPosition, int childPosition) {
            this.chilePosition = childPosition;
            this.groupPosition = groupPosition;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The bean is looked up by stored position when the text changes, so the positions
            // have to match the current data.
            final GsonUniversalSpecialPriceTireItemInfoBean bean = getChild(groupPosition, chilePosition);
            // Works out the maximum with the same rule writeCountToHolder uses, so typed input and
            // the buttons share one limit.
            int maxCount = 999;
            if (bean.stock.isLimitNumber) {
                if (bean.storeStock.isLimitNumber) {
                    if (bean.stock.totalCanBuyCount > bean.storeStock.totalCanBuyCount) {
                        if (bean.storeStock.totalCanBuyCount <= 999) {
                            maxCount = bean.storeStock.totalCanBuyCount;
                        }
                    } else {
                        if (bean.stock.totalCanBuyCount <= 999) {
                            maxCount = bean.stock.totalCanBuyCount;
                        }
                    }
                } else {
                    if (bean.stock.totalCanBuyCount <= 999) {
                        maxCount = bean.stock.totalCanBuyCount;
                    }
                }
            } else {
                if (bean.storeStock.isLimitNumber && bean.storeStock.totalCanBuyCount <= 999) {
                    maxCount = bean.storeStock.totalCanBuyCount;
                }
            }
            final int max = maxCount;
            LogUtils.e("Max===:" + maxCount);
            int buyCount;
            // Non-numeric or empty text falls back to the stored buy number capped at max, for
            // example stored 8 with max 5 gives 5.
            try {
                LogUtils.e("S===:" + s.toString());
                buyCount = Integer.parseInt(s.toString());
                LogUtils.e("NowCount.Try===:" + buyCount);
            } catch (Exception e) {
                e.printStackTrace();
                buyCount = max > bean.storeStock.buyNumber ? bean.storeStock.buyNumber : max;
            }
            // The parsed value is clamped to the range 0 to max, so "1200" with max 999 becomes
            // 999 and "-3" becomes 0.
            if (buyCount > max) {
                buyCount = max;
            }
            if (buyCount < 0) {
                buyCount = 0;
            }
            LogUtils.e("" + buyCount);
            // The watcher is detached while the clamped text is written back. Without this,
            // setText would call afterTextChanged again from inside itself.
            removeListener();
            bean.storeStock.buyNumber = buyCount;
            holder.numberEditText.setText("" + buyCount);
            // The cursor is moved to the end, because setText would otherwise put it at the start
            // of the field.
            holder.numberEditText.setSelection(holder.numberEditText.getText().toString().length());
            addListener();
            // The plus and minus states follow the clamped count with the same thresholds used on
            // bind and in the click handlers.
            if (buyCount < max) {
                holder.plusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_plus_sel);
                holder.plusImageView.setEnabled(true);
                holder.plusImageView.setClickable(true);
                holder.plusImageView.setFocusable(true);
            } else {
                holder.plusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_plus_nor);
                holder.plusImageView.setEnabled(false);
                holder.plusImageView.setClickable(false);
                holder.plusImageView.setFocusable(false);

            }

            if (buyCount > 0) {
                holder.minusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_minus_sel);
                holder.minusImageView.setEnabled(true);
                holder.minusImageView.setClickable(true);
                holder.minusImageView.setFocusable(true);
            } else {
                holder.minusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_minus_nor);
                holder.minusImageView.setEnabled(false);
                holder.minusImageView.setClickable(false);
                holder.minusImageView.setFocusable(false);
            }
            setTotalCountMoney(holder, buyCount, bean);
        }

        /**
         * Exceptions are caught and only printed, so detaching is harmless even when the watcher
         * is not attached.
         */
        public void removeListener() {
            try {
                holder.numberEditText.removeTextChangedListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Does nothing until the holder and its field exist, which makes it safe to call from the
         * constructor.
         */
        public void addListener() {
            if (holder == null || holder.numberEditText == null) {
                return;
            }
            // The watcher is removed before it is added, so repeated calls never attach it twice
            // and each text change runs afterTextChanged only once.
            removeListener();
            holder.numberEditText.addTextChangedListener(this);
        }
    }

    public void removePurchasedItem(List<GsonUniversalSpecialPriceTireItemInfoBean> purchasedList) {
    }
}
