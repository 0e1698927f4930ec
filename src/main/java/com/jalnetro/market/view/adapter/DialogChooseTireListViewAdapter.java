/*
 * Lets the user pick up to two tyre models from a semicolon-separated list. The constructor splits
 * the tire string into rows and the selectedTries string into the starting selection. Each row's
 * tap toggles membership through isSelected, addTire and deleteTire, and both of those redraw the
 * list. getSelectedTires joins the current choice back into a semicolon-separated string for the
 * caller.
 */
package com.jalnetro.market.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 选择轮胎型号的Adapter
 */
public class DialogChooseTireListViewAdapter extends BaseAdapter {

    private static final String TAG = DialogChooseTireListViewAdapter.class.getSimpleName();

    private LayoutInflater mLayoutInflater; // 获得Inflater服务
    private String         selectId;       // 选中的id
    private String[]       tires;           // 轮胎型号数据
    /**
     * Stays null when the constructor receives no selection; isSelected, deleteTire and
     * getSelectedTires treat null as empty, and addTire creates the list on first use.
     */
    private List<String>   selectedTries;

    public DialogChooseTireListViewAdapter(Context c, String tires, String selectedTries) {
        this.mLayoutInflater = LayoutInflater.from(c); // 创建Inflater
        if (tires != null) {
            // For example, "A;B" becomes two rows, "A" and "B", and "A" with no semicolon becomes
            // one row. String.split drops trailing empty pieces, so "A;B;" also gives two rows.
            if (tires.contains(";")) {
                this.tires = tires.split(";");
            } else {
                this.tires = new String[] { tires };
            }

        }
        // The starting selection is split the same way, so "A;B" starts with both models checked.
        if (selectedTries != null) {
            this.selectedTries = new ArrayList<>();
            if (selectedTries.contains(";")) {
                String[] myTires = selectedTries.split(";");
                for (int i = 0; i < myTires.length; i++) {
                    this.selectedTries.add(myTires[i]);
                }
            } else {
                this.selectedTries.add(selectedTries);
            }
        }
    }

    @Override
    public int getCount() {
        return (tires == null) ? 0 : tires.length; // 数据长度
    }

    @Override
    public String getItem(int position) {
        return tires[position]; // 元素
    }

    @Override
    public long getItemId(int position) {
        return position; // id
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 取出数据
        final String tireName = getItem(position);
        // 可以找到控件
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_dialog_select_listview, parent, false); // 得到视图
            ImageView image_view = (ImageView) convertView.findViewById(R.id.image_view); // 打钩图标
            TextView tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name); // 轮胎型号名称
            holder = new ViewHolder();
            holder.imageView = image_view;
            holder.itemNameTextView = tv_item_name;
            holder.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
            convertView.setTag(holder); // 缓存到view
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The listener is rebound on every bind so it captures the tireName this recycled row now
        // shows.
        holder.rl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelected(tireName)) {
                    deleteTire(tireName);
                } else {
                    // With "A" and "B" already chosen, tapping "C" only shows the limit toast,
                    // while tapping "A" removes it and frees a slot.
                    if (selectedTries != null && selectedTries.size() >= 2) {
                        ToastUtils.show("最多只能选择两种轮胎型号",
                                Toast.LENGTH_SHORT);
                    } else {
                        addTire(tireName);
                    }
                }
            }
        });
        if (isSelected(tireName)) {
            holder.imageView.setImageResource(R.drawable.ic_radio_button_checked_orange_24dp);
        } else {
            holder.imageView.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
        }

        // 轮胎型号
        holder.itemNameTextView.setText(tireName);

        // 返回视图
        return convertView;
    }

    /**
     * Linear scan with an exact string match against each chosen model.
     */
    private boolean isSelected(String tireName) {
        if (selectedTries != null && selectedTries.size() > 0) {
            for (int i = 0; i < selectedTries.size(); i++) {
                if (tireName.equals(selectedTries.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private void addTire(String tire) {
        if (selectedTries == null) {
            selectedTries = new ArrayList<>();
        }
        // There is no duplicate check here; the tap handler reaches this only for names that
        // isSelected reported as unchosen.
        selectedTries.add(tire);
        notifyDataSetChanged();
    }

    private void deleteTire(String tire) {
        if (selectedTries != null && selectedTries.size() > 0) {
            for (int i = 0; i < selectedTries.size(); i++) {
                if (tire.equals(selectedTries.get(i))) {
                    // Removes only the first match, then notifies and stops.
                    selectedTries.remove(i);
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Returns null when nothing is chosen, not an empty string. For a selection of "A" and "B" it
     * returns "A;B". A separator is skipped when the text built so far already ends with ";", so
     * separators are not doubled.
     */
    public String getSelectedTires() {
        String string = null;
        if (selectedTries != null && selectedTries.size() > 0) {
            string = "";
            for (int i = 0; i < selectedTries.size(); i++) {
                if (i == 0) {
                    string = string + selectedTries.get(i);
                } else {
                    if (!string.endsWith(";")) {
                        string = string + ";" + selectedTries.get(i);
                    } else {
                        string = string + selectedTries.get(i);
                    }
                }
            }
        }
        return string;
    }
    /**
     * Holds the row's tap target besides the icon and name, because the whole content area toggles
     * the selection.
     */
    class ViewHolder {
        ImageView imageView;
        TextView itemNameTextView;
        RelativeLayout rl_content;
    }
}
