/*
 * Lists tire names from a semicolon-separated string as rows with a radio-style icon and lets the
 * user toggle up to two of them. The constructor splits the offered string into tires and the
 * preselected string into selectedTries. Each row click adds or removes its name in selectedTries
 * and calls notifyDataSetChanged, so getView redraws every icon from that list. getSelectedTires
 * joins the current picks back into one semicolon-separated string, or returns null when nothing
 * is picked.
 */
package com.jalnetro.market.view.helper.custom.adapter;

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

public class DialogChooseTireListViewAdapter extends BaseAdapter {
    private static final String TAG = "DialogChooseTireListViewAdapter";

    private LayoutInflater mLayoutInflater;
    private String[] tires;
    private List<String> selectedTries;
    private String selectId;

    /**
     * Either argument may be null: null tires gives an empty list, and null selectedTires leaves
     * selectedTries null until the first add. "A;B" becomes two entries, and a string without ";"
     * becomes one.
     */
    public DialogChooseTireListViewAdapter(Context context, String tires,String selectedTires) {
        mLayoutInflater = LayoutInflater.from(context);
        if (tires != null) {
            if (tires.contains(";")) {
                this.tires = tires.split(";");
            } else {
                String[] tempTires = new String[1];
                tempTires[0] = tires;
                this.tires = tempTires;
            }
        }

        if (selectedTires != null) {
            selectedTries = new ArrayList<>();
            if (selectedTires.contains(";")) {
                String[] selectedTiresArray = selectedTires.split(";");
                for (int index = 0;index < selectedTiresArray.length;index++){
                    selectedTries.add(selectedTiresArray[index]);
                }
            }else {
                selectedTries.add(selectedTires);
            }
        }
    }

    @Override
    public int getCount() {
        // With no tires string the list is simply empty.
        return tires == null ? 0 : tires.length;
    }

    @Override
    public String getItem(int position) {
        return tires[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final String tireName = getItem(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_dialog_select_listview, parent,false);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.image_view);
            TextView itemNameTextView = (TextView) convertView.findViewById(R.id.tv_item_name);
            viewHolder = new ViewHolder();
            viewHolder.imageView = imageView;
            viewHolder.itemNameTextView = itemNameTextView;
            viewHolder.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Set on each bind so a recycled row toggles the name it now shows.
        viewHolder.rl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelected(tireName)){
                    deleteTire(tireName);
                }else {
                    // Adding is refused with a toast once two names are picked; removing is always
                    // allowed, so swapping needs a deselect first.
                    if (selectedTries != null && selectedTries.size() >= 2){
                        ToastUtils.show("最多只能选择两种轮胎型号",Toast.LENGTH_SHORT);
                    }else {
                        addTire(tireName);
                    }
                }

            }
        });

        // The icon is derived from selectedTries at bind time, which is why every change triggers
        // notifyDataSetChanged.
        if (isSelected(tireName)){
            viewHolder.imageView.setImageResource(R.drawable.ic_radio_button_checked_orange_24dp);
        }else {
            viewHolder.imageView.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
        }

        viewHolder.itemNameTextView.setText(tireName);
        return convertView;
    }

    /**
     * Linear scan with equals called on the target, so the target must not be null; entries split
     * from a non-null tires string meet this.
     */
    private boolean isSelected(String target){
        if (selectedTries != null && selectedTries.size() > 0){
            for (int index = 0;index < selectedTries.size();index++){
                if (target.equals(selectedTries.get(index))){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Allocates the list lazily because the constructor leaves it null when nothing was
     * preselected.
     */
    private void addTire(String tuTire){
        if (selectedTries == null){
            selectedTries = new ArrayList<>();
        }
        selectedTries.add(tuTire);
        notifyDataSetChanged();
    }

    /**
     * Removes only the first match and stops, so if a name was preselected twice, one copy stays
     * selected.
     */
    private void deleteTire(String tireName){
        if (selectedTries != null && selectedTries.size() > 0){
            for (int index = 0;index < selectedTries.size();index++){
                if (tireName.equals(selectedTries.get(index))){
                    selectedTries.remove(index);
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Picks ["A","B"] give "A;B"; no separator is added when the text so far already ends in ";".
     * Returns null, not an empty string, when selectedTries is null or empty.
     */
    public String getSelectedTires(){
        if (selectedTries != null && selectedTries.size() > 0){
            String result = "";
            for (int index = 0;index < selectedTries.size();index++){
                if (index == 0){
                    result += selectedTries.get(index);
                }else{
                    if (!result.endsWith(";")) {
                        result += ";" + selectedTries.get(index);
                    } else {
                        result += selectedTries.get(index);
                    }
                }
            }
            return result;
        }else {
            return null;
        }

    }

    class ViewHolder {
        ImageView imageView;
        TextView itemNameTextView;
        RelativeLayout rl_content;
    }
}
