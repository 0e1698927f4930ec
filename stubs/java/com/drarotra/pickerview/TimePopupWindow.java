// Stand-in for the pickerview widget library's time picker (com.drarotra.pickerview.TimePopupWindow; the tree
// holds only the library's wheel interfaces): a popup window with year, month (and day) wheels and a confirm button
// that reports the picked date.
package com.drarotra.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import java.util.Calendar;
import java.util.Date;

public class TimePopupWindow {

    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final PopupWindow popupWindow;
    private final Type type;
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final Button confirmButton;
    private int startYear = 1900;
    private int endYear = 2100;
    /** Latest selectable date, or null for none. */
    private Calendar maxDate;
    private OnTimeSelectListener timeSelectListener;

    /**
     * Whatever the type, this stub builds only year, month and day wheels, hiding the day wheel
     * for YEAR_MONTH, whereas the library also shows hour and minute wheels for the types whose
     * names include them.
     */
    public TimePopupWindow(Context context, Type type) {
        this.popupWindow = new PopupWindow(context);
        this.type = type;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        confirmButton = new Button(context);
        confirmButton.setText("确定");
        root.addView(confirmButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0));
        ((LinearLayout.LayoutParams) confirmButton.getLayoutParams()).gravity = Gravity.END;
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        yearPicker = addWheel(context, wheels);
        monthPicker = addWheel(context, wheels);
        dayPicker = addWheel(context, wheels);
        if (type == Type.YEAR_MONTH) {
            dayPicker.setVisibility(View.GONE);
        }
        root.addView(wheels);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        NumberPicker.OnValueChangeListener rangeUpdater = (picker, oldVal, newVal) -> updateBounds();
        yearPicker.setOnValueChangedListener(rangeUpdater);
        monthPicker.setOnValueChangedListener(rangeUpdater);
        popupWindow.setContentView(root);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setRange(startYear, endYear);
        setTime(new Date());
        confirmButton.setOnClickListener(v -> {
            if (timeSelectListener != null) {
                timeSelectListener.onTimeSelect(getSelectedDate());
            }
            popupWindow.dismiss();
        });
    }

    /** Shows the picker over the given view's window, like PopupWindow.showAtLocation. */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    private static NumberPicker addWheel(Context context, LinearLayout parent) {
        NumberPicker picker = new NumberPicker(context);
        picker.setWrapSelectorWheel(false);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /** Years the year wheel offers, both ends included. */
    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
        yearPicker.setMinValue(startYear);
        yearPicker.setMaxValue(endYear);
        updateBounds();
    }

    /** Latest selectable day; month is 0-based as in Calendar. */
    public void setMaxDate(int year, int month, int day) {
        maxDate = Calendar.getInstance();
        maxDate.clear();
        maxDate.set(year, month, day);
        updateBounds();
    }

    /** Shows the given date on the wheels (clamped to the range). */
    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        if (date != null) {
            c.setTime(date);
        }
        yearPicker.setValue(Math.max(startYear, Math.min(endYear, c.get(Calendar.YEAR))));
        monthPicker.setValue(c.get(Calendar.MONTH) + 1);
        updateBounds();
        dayPicker.setValue(Math.min(dayPicker.getMaxValue(), c.get(Calendar.DAY_OF_MONTH)));
        updateBounds();
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.timeSelectListener = listener;
    }

    /** The date the wheels show now (the first of the month for YEAR_MONTH). */
    public Date getSelectedDate() {
        // The time of day is always midnight in this stub, because it has no hour or minute wheel.
        Calendar c = Calendar.getInstance();
        c.clear();
        int day = type == Type.YEAR_MONTH ? 1 : dayPicker.getValue();
        c.set(yearPicker.getValue(), monthPicker.getValue() - 1, day);
        return c.getTime();
    }

    /** Pressing the confirm button, as a user would. */
    public void confirm() {
        confirmButton.performClick();
    }

    private void updateBounds() {
        if (maxDate != null) {
            int maxYear = maxDate.get(Calendar.YEAR);
            yearPicker.setMaxValue(Math.max(startYear, Math.min(endYear, maxYear)));
            boolean lastYear = yearPicker.getValue() >= maxYear;
            monthPicker.setMaxValue(lastYear ? maxDate.get(Calendar.MONTH) + 1 : 12);
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (maxDate != null && yearPicker.getValue() >= maxDate.get(Calendar.YEAR)
                && monthPicker.getValue() - 1 >= maxDate.get(Calendar.MONTH)) {
            days = Math.min(days, maxDate.get(Calendar.DAY_OF_MONTH));
        }
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(days);
    }
}
