/*
 * Binds tire offer groups to an expandable list: each group is a Content bean, and its
 * groupDtoList items become child rows. Group rows only show or hide dividers. Each child row
 * shows the group's tire name, the item's quantity and price, and a buy button. The button's look,
 * text and click action depend on the group's buyInOrder flag, the child's position, and the
 * item's stock and chance fields. Accepted taps pass a shared one-second throttle before reaching
 * the controller's buy method. With no controller, both count methods return 0, so nothing is
 * drawn.
 */
package com.jalnetro.market.view.tire.ultra.special.offer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.FocusableButton;
import com.jalnetro.market.view.tire.ultra.special.offer.bean.GsonUltraSpecialOfferTireListBean;
import com.jalnetro.market.view.tire.ultra.special.offer.controller.UltraSpecialOfferController;

import java.util.ArrayList;
import java.util.List;

public class UltraSpecialOfferTireAdapter extends BaseExpandableListAdapter {

  protected UltraSpecialOfferController mController;
  protected LayoutInflater mLayoutInflater;
  /**
   * Groups shown by the list; this stays null when the constructor gets no controller.
   */
  protected List<GsonUltraSpecialOfferTireListBean.Content> dataList;

  public UltraSpecialOfferTireAdapter(UltraSpecialOfferController controller) {
    mController = controller;
    if (controller == null) return;
    mLayoutInflater = LayoutInflater.from(controller);
    dataList = new ArrayList<>();
  }

  @Override
  public int getGroupCount() {
    if (mController == null) return 0;
    return dataList != null ? dataList.size() : 0;
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    if (mController == null) return 0;
    return dataList.get(groupPosition).groupDtoList != null ? dataList.get(groupPosition).groupDtoList.size()
        : 0;
  }

  @Override
  public GsonUltraSpecialOfferTireListBean.Content getGroup(int groupPosition) {
    return dataList.get(groupPosition);
  }

  @Override
  public GsonUltraSpecialOfferTireListBean.Item getChild(int groupPosition, int childPosition) {
    return getGroup(groupPosition).groupDtoList.get(childPosition);
  }

  @Override
  public long getGroupId(int groupPosition) {
    return getGroup(groupPosition).id;
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    return getChild(groupPosition, childPosition).id;
  }

  @Override
  public boolean hasStableIds() {
    // Stable ids are taken from the beans' own id fields.
    return true;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
      ViewGroup parent) {
    GroupViewHolder groupViewHolder;
    if (convertView == null) {
      convertView = mLayoutInflater.inflate(R.layout.item_ultra_special_offer_group, parent, false);
      groupViewHolder = new GroupViewHolder();
      groupViewHolder.initView(convertView);
      convertView.setTag(groupViewHolder);
    } else {
      groupViewHolder = (GroupViewHolder) convertView.getTag();
    }

    // The first group hides both dividers so the list starts without a separator. Both states are
    // set on every bind because the row view may be recycled.
    if (groupPosition == 0) {
      groupViewHolder.divider0.setVisibility(View.GONE);
      groupViewHolder.divider1.setVisibility(View.GONE);
    } else {
      groupViewHolder.divider0.setVisibility(View.VISIBLE);
      groupViewHolder.divider1.setVisibility(View.VISIBLE);
    }

    return convertView;
  }

  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
      View convertView, ViewGroup parent) {
    GsonUltraSpecialOfferTireListBean.Content groupItem = getGroup(groupPosition);
    GsonUltraSpecialOfferTireListBean.Item item = getChild(groupPosition, childPosition);
    ChildViewHolder childViewHolder = null;
    if (convertView == null) {
      convertView = mLayoutInflater.inflate(R.layout.item_ultra_special_offer_child, parent, false);
      childViewHolder = new ChildViewHolder();
      childViewHolder.initView(convertView);
      convertView.setTag(childViewHolder);
    } else {
      childViewHolder = (ChildViewHolder) convertView.getTag();
    }

    // The name comes from the group, so every child of a group shows the same tire name.
    childViewHolder.tireNameTextView.setText(
        StringUtils.nullStrToLine(getGroup(groupPosition).tyreName));
    childViewHolder.countTextView.setText("X" + item.buyNum);
    childViewHolder.totalPriceTextView.setText(
        "¥" + StringUtils.getFormattedNumberValue(item.price, 2, false));

    // Every branch sets the listener, background and text, because a recycled row would otherwise
    // keep the previous item's button state; that is why disabled states install an empty
    // listener. In an in-order group, the first child depends only on canBuy.
    if (groupItem.buyInOrder && childPosition == 0) {
      if (item.canBuy) {
        childViewHolder.buyButton.setOnClickListener(v -> buyTire(item));
        childViewHolder.buyButton.setBackgroundResource(
            R.drawable.ultra_special_offer_buy_button_normal_background);
        childViewHolder.buyButton.setText("立即购买");
      } else {
        childViewHolder.buyButton.setOnClickListener(v -> {
        });
        childViewHolder.buyButton.setBackgroundResource(
            R.drawable.ultra_special_offer_buy_button_no_chance_background);
        childViewHolder.buyButton.setText("立即购买(数量不足)");
      }
    } else if (groupItem.buyInOrder) {
      // In later children of an in-order group, too little stock disables the button, e.g. leftSum
      // 3 against buyNum 5. With enough stock, the text shows the remaining chances and a tap is
      // ignored unless canBuy is true and canBuyChance is above 0. So canBuyChance 0 shows the
      // no-chance background and the tap does nothing.
      if (item.leftSum < item.buyNum) {
        childViewHolder.buyButton.setOnClickListener(v -> {
        });
        childViewHolder.buyButton.setBackgroundResource(
            R.drawable.ultra_special_offer_buy_button_no_chance_background);
        childViewHolder.buyButton.setText("立即购买(数量不足)");
      } else {
        childViewHolder.buyButton.setOnClickListener(v -> {
          if (!item.canBuy || item.canBuyChance <= 0) {
            return;
          }

          buyTire(item);
        });
        childViewHolder.buyButton.setBackgroundResource(item.canBuyChance > 0 ?
            R.drawable.ultra_special_offer_buy_button_one_chance_background :
            R.drawable.ultra_special_offer_buy_button_no_chance_background);
        childViewHolder.buyButton.setText(
            "立即购买(剩余" + item.canBuyChance + "次购买机会)");
      }
    } else {
      // Groups not bought in order gate each child only on canBuy.
      if (item.canBuy) {
        childViewHolder.buyButton.setOnClickListener(v -> buyTire(item));
        childViewHolder.buyButton.setBackgroundResource(
            R.drawable.ultra_special_offer_buy_button_normal_background);
        childViewHolder.buyButton.setText("立即购买");
      } else {
        childViewHolder.buyButton.setOnClickListener(v -> {
        });
        childViewHolder.buyButton.setBackgroundResource(
            R.drawable.ultra_special_offer_buy_button_no_chance_background);
        childViewHolder.buyButton.setText("立即购买(数量不足)");
      }
    }

    return convertView;
  }

  /**
   * One timestamp for the whole adapter, so the throttle spans all rows.
   */
  private long lastClickTime;

  private void buyTire(GsonUltraSpecialOfferTireListBean.Item item) {
    if (mController == null) return;

    long nowTime = System.currentTimeMillis();
    // Taps within 1000 ms of the last accepted one are dropped. If a tap is accepted at 5000, one
    // at 5600 is ignored and one at 6200 goes through. The first tap is always accepted because
    // lastClickTime starts at 0.
    if (nowTime - lastClickTime < 1000) {
      return;
    } else {
      lastClickTime = nowTime;
    }

    mController.buyUltraSpecialOfferTire(item);
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    // Rows aren't selectable; interaction goes through the buy button only.
    return false;
  }

  private class GroupViewHolder {

    public View divider0;
    public View divider1;

    public void initView(View convertView) {
      divider0 = convertView.findViewById(R.id.divider0);
      divider1 = convertView.findViewById(R.id.divider1);
    }
  }

  private class ChildViewHolder {

    FocusableButton buyButton;
    TextView totalPriceTextView;
    TextView countTextView;
    TextView tireNameTextView;

    public void initView(View convertView) {
      buyButton = (FocusableButton) convertView.findViewById(R.id.btn_buy);
      totalPriceTextView = (TextView) convertView.findViewById(R.id.tv_total_price);
      countTextView = (TextView) convertView.findViewById(R.id.tv_count);
      tireNameTextView = (TextView) convertView.findViewById(R.id.tv_tire_name);
    }
  }
}
