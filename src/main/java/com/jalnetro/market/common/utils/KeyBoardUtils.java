/*
 * Builds custom on-screen keyboards for vehicle plate and phone entry by filling a
 * MyLLAddViewOnLayoutView container with horizontal rows of square key views. Each builder clears
 * the container and sizes keys from the pixel width DensityUtils.getXPixels reports. It gets key
 * views by calling one of four BaseAdapter subclasses' getView directly, with no list widget
 * involved, then wires click listeners that call back into KeyBoardInterface and ends with
 * showKeyboard. The code chains the keyboards: a province tap calls nextCityKeyboard, and a city
 * letter tap or its confirm key calls nextLatinKeyBoard. setSoftInputMode separately stops the
 * system soft keyboard from appearing for an EditText.
 */
package com.jalnetro.market.common.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.common.holders.KeyBoardInterface;
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.parser.GsonAssetsNativeCarNumberProvinceLetterDataParse;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 输入键盘 工具类
 */
public class KeyBoardUtils {

    /**
     * Split on commas this yields 39 labels whose positions the builders hard-code: indices 0–9
     * are digits, 10–35 are A–Z, 36 is a full-width space used as an inert filler, 37 is the
     * confirm label and 38 the delete label. latinKeyboard, selectCarCityKeyboard and
     * phoneNumberKeyboard all read this layout, so inserting or reordering an entry shifts every
     * row and every fixed index such as 37 and 38.
     */
    public final static String latinString = "1,2,3,4,5,6,7,8,9,0,A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z,　,确定,删除";

    /**
     * Split on commas this yields 48 labels: the same digits and letters at 0–35, a full-width
     * space filler at 36, eight special characters at 37–44, a second filler at 45, confirm at 46
     * and delete at 47. latinWithSpecialStringKeyboard reads these exact indices, so the list and
     * that method must change together.
     */
    public final static String latinWithSpecialString = "1,2,3,4,5,6,7,8,9,0,A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z,　,警,学,挂,领,港,澳,临,超,　,确定,删除";

    // 显示省份选择框
    public static void provinceKeyboard(final Button provinceBtn, MyLLAddViewOnLayoutView llayout, final Activity context, final KeyBoardInterface keyboardInterface) {

        // Clearing first means a repeated call replaces the previous keyboard in the container
        // instead of adding more rows below it.
        llayout.removeAllViews();
        // Eight square keys plus seven 0.5 dp gaps must fit the width. If getXPixels returns 1080
        // and the gap is 2 px, (1080 − 14) / 8 = 133 after integer division, so a few spare pixels
        // are left at the row's end.
        final int keyboardHeight = (DensityUtils.getXPixels(context) - DensityUtils.dp2px(context, 0.5f) * 7) / 8;
        // The list's order sets key positions. Only indices 0–31 are covered by the four rows
        // below, so entries past the 32nd never get a key.
        List<String> datas = FunctionUtils.getCarNumberProvinceList(context);
        LogUtils.e("" + datas.size());

        // The button's current text is passed so the adapter can draw the matching province with
        // the selected background.
        final ProvinceKeyBoardAdapter adapter = new ProvinceKeyBoardAdapter(context, datas, provinceBtn.getText().toString());

        // The first row has no top margin. The three rows below each get a 0.5 dp top margin, the
        // same gap used between keys.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout linearLayout1 = new LinearLayout(context);
        linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp1.setMargins(0, DensityUtils.dp2px(context, 0.5f), 0, 0);
        linearLayout1.setLayoutParams(lp1);

        LinearLayout linearLayout2 = new LinearLayout(context);
        linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp2.setMargins(0, DensityUtils.dp2px(context, 0.5f), 0, 0);
        linearLayout2.setLayoutParams(lp2);

        LinearLayout linearLayout3 = new LinearLayout(context);
        linearLayout3.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp3.setMargins(0, DensityUtils.dp2px(context, 0.5f), 0, 0);
        linearLayout3.setLayoutParams(lp3);

        // Row 0 takes indices 0–7, and the next three loops repeat the same sizing for 8–15, 16–23
        // and 24–31.
        for (int i = 0; i < 8; i++) {
            // getView inflates with llayout as parent, so the view receives layout params
            // generated by llayout. The cast below relies on that type being
            // LinearLayout.LayoutParams.
            View view = adapter.getView(i, null, llayout);
            // layoutParams and view.getLayoutParams() are the same object, so the width and height
            // written through the casts below are also in layoutParams.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            ((LinearLayout.LayoutParams) view.getLayoutParams()).width = keyboardHeight;
            ((LinearLayout.LayoutParams) view.getLayoutParams()).height = keyboardHeight;
            // Every key except the eighth in its row (i % 8 == 7) gets a right gap, so 8 keys and
            // 7 gaps make up the width computed above.
            if (i % 8 != 7) {
                layoutParams.setMargins(0, 0, DensityUtils.dp2px(context, 0.5f), 0);
            }
            // Setting the params again makes the view pick up the changed size and margin.
            view.setLayoutParams(layoutParams);
            linearLayout.addView(view);

            // The lambda needs an effectively final copy of the loop index.
            final int finalI = i;
            // Choosing a province writes its label into provinceBtn and then hands control to the
            // interface's city keyboard step.
            view.setOnClickListener(v -> {
                provinceBtn.setText(adapter.getItem(finalI));
                keyboardInterface.nextCityKeyboard();
            });

        }

        // Second row, indices 8–15. Because i % 8 is used, index 15 is the one left without a
        // right margin.
        for (int i = 8; i < 16; i++) {
            View view = adapter.getView(i, null, llayout);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            ((LinearLayout.LayoutParams) view.getLayoutParams()).width = keyboardHeight;
            ((LinearLayout.LayoutParams) view.getLayoutParams()).height = keyboardHeight;
            if (i % 8 != 7) {
                layoutParams.setMargins(0, 0, DensityUtils.dp2px(context, 0.5f), 0);
            }
            view.setLayoutParams(layoutParams);
            linearLayout1.addView(view);

            final int finalI = i;
            view.setOnClickListener(v -> {
                provinceBtn.setText(adapter.getItem(finalI));
                keyboardInterface.nextCityKeyboard();
            });

        }

        // Third row, indices 16–23. Index 23 ends the row with no right margin.
        for (int i = 16; i < 24; i++) {
            View view = adapter.getView(i, null, llayout);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            ((LinearLayout.LayoutParams) view.getLayoutParams()).width = keyboardHeight;
            ((LinearLayout.LayoutParams) view.getLayoutParams()).height = keyboardHeight;
            if (i % 8 != 7) {
                layoutParams.setMargins(0, 0, DensityUtils.dp2px(context, 0.5f), 0);
            }
            view.setLayoutParams(layoutParams);
            linearLayout2.addView(view);

            final int finalI = i;
            view.setOnClickListener(v -> {
                provinceBtn.setText(adapter.getItem(finalI));
                keyboardInterface.nextCityKeyboard();
            });

        }

        // Last row, indices 24–31. Only this row compares the index with the list length.
        for (int i = 24; i < 32; i++) {
            View view = adapter.getView(i, null, llayout);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            ((LinearLayout.LayoutParams) view.getLayoutParams()).width = keyboardHeight;
            ((LinearLayout.LayoutParams) view.getLayoutParams()).height = keyboardHeight;
            if (i % 8 != 7) {
                layoutParams.setMargins(0, 0, DensityUtils.dp2px(context, 0.5f), 0);
            }
            view.setLayoutParams(layoutParams);
            linearLayout3.addView(view);
            // For positions at or past getCount the adapter draws a full-width space. With 31
            // provinces, for example, index 31 becomes a blank cell that takes the else branch.
            if (i < adapter.getCount()) {
                final int finalI = i;
                view.setOnClickListener(v -> {
                    provinceBtn.setText(adapter.getItem(finalI));
                    keyboardInterface.nextCityKeyboard();
                });
            } else {
                // The filler cell gets an empty listener, so tapping it changes nothing and does
                // not advance the keyboard.
                view.setOnClickListener(v -> {

                });
            }

        }


        // Rows are added top to bottom in the order they were filled.
        llayout.addView(linearLayout);
        llayout.addView(linearLayout1);
        llayout.addView(linearLayout2);
        llayout.addView(linearLayout3);

        // The interface is told to show the keyboard only after all four rows are in the
        // container.
        keyboardInterface.showKeyboard();

    }

    /**
     * 显示拉丁字母 Keyboard
     * 显示10x5键盘
     */
    public static void latinKeyboard(MyLLAddViewOnLayoutView llayout, Activity activity, final KeyBoardInterface keyboardInterface) {
        // Clearing lets this keyboard replace whichever keyboard was showing before.
        llayout.removeAllViews();
        //显示10x5键盘
        final int keyboardHeight = (DensityUtils.getXPixels(activity) - DensityUtils.dp2px(activity, 0.5f) * 9) / 10;
        // Arrays.asList wraps the 39-element split array in a fixed-size list, indexed as
        // described on latinString.
        List<String> datas = Arrays.asList(latinString.split(","));
        LogUtils.e("" + datas.size());

        // LatinKeyBoardAdapter neither disables nor highlights keys, so every label on this
        // keyboard is active.
        final LatinKeyBoardAdapter adapter = new LatinKeyBoardAdapter(activity, datas);

        // Row 0 holds the ten digits, rows 1–3 hold letters nine per row, and row 4 holds confirm
        // and delete.
        LinearLayout linearLayout0 = new LinearLayout(activity);
        linearLayout0.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout0.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout linearLayout1 = new LinearLayout(activity);
        linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 5.5 dp gap separates the digit row from the letters, while the lower rows use 0.5 dp.
        lp1.setMargins(0, DensityUtils.dp2px(activity, 5.5f), 0, 0);
        linearLayout1.setLayoutParams(lp1);

        LinearLayout linearLayout2 = new LinearLayout(activity);
        linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp2.setMargins(0, DensityUtils.dp2px(activity, 0.5f), 0, 0);
        linearLayout2.setLayoutParams(lp2);

        LinearLayout linearLayout3 = new LinearLayout(activity);
        linearLayout3.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp3.setMargins(0, DensityUtils.dp2px(activity, 0.5f), 0, 0);
        linearLayout3.setLayoutParams(lp3);

        LinearLayout linearLayout4 = new LinearLayout(activity);
        linearLayout4.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp4.setMargins(0, DensityUtils.dp2px(activity, 0.5f), 0, 0);
        linearLayout4.setLayoutParams(lp4);

        // Digits use the ten-per-row size: with 1080 px and a 2 px gap, (1080 − 9 × 2) / 10 = 106.
        for (int i = 0; i < 10; i++) {
            View view = adapter.getView(i, null, llayout);
            ((LinearLayout.LayoutParams) view.getLayoutParams()).width = keyboardHeight;
            ((LinearLayout.LayoutParams) view.getLayoutParams()).height = keyboardHeight;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            // Index 9, the tenth digit, is the only one in this row without a right gap.
            if (i % 10 != 9) {
                layoutParams.setMargins(0, 0, DensityUtils.dp2px(activity, 0.5f), 0);
            }
            view.setLayoutParams(layoutParams);
            linearLayout0.addView(view);
            final int finalI = i;
            // The interface receives the key's label text, e.g. "7".
            view.setOnClickListener(v -> {
                keyboardInterface.addText(adapter.getItem(finalI));
            });
        }

        // Letter rows have nine keys, so letter keys come out larger than digit keys: with 1080 px
        // and a 2 px gap, (1080 − 16) / 9 = 118 versus 106 for digits.
        final int letterKeySize = (DensityUtils.getXPixels(activity) - DensityUtils.dp2px(activity, 0.5f) * 8) / 9;
        // First letter row, indices 10–18, which are A–I.
        for (int i = 10; i < 19; i++) {
            View view = adapter.getView(i, null, llayout);
            ((LinearLayout.LayoutParams) view.getLayoutParams()).width = letterKeySize;
            ((LinearLayout.LayoutParams) view.getLayoutParams()).height = letterKeySize;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            // The offset of 10 aligns the check to the letter rows, so indices 18, 27 and 36 (each
            // row's ninth key) end without a gap: (18 − 10) % 9 = 8.
            if ((i - 10) % 9 != 8) {
                layoutParams.setMargins(0, 0, DensityUtils.dp2px(activity, 0.5f), 0);
            }
            view.setLayoutParams(layoutParams);
            linearLayout1.addView(view);
            final int finalI = i;
            view.setOnClickListener(v -> {
                keyboardInterface.addText(adapter.getItem(finalI));
            });
        }
        // Second letter row, indices 19–27, which are J–R.
        for (int i = 19; i < 28; i++) {
            View view = adapter.getView(i, null, llayout);
            ((LinearLayout.LayoutParams) view.getLayoutParams()).width = letterKeySize;
            ((LinearLayout.LayoutParams) view.getLayoutParams()).height = letterKeySize;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            if ((i - 10) % 9 != 8) {
                layoutParams.setMargins(0, 0, DensityUtils.dp2px(activity, 0.5f), 0);
            }
            view.setLayoutParams(layoutParams);
            linearLayout2.addView(view);
            final int finalI = i;
            view.setOnClickListener(v -> {
                keyboardInterface.addText(adapter.getItem(finalI));
            });
        }
        // Third letter row, indices 28–36: S–Z and then the full-width space filler at 36.
        for (int i = 28; i < 37; i++) {

            View view = adapter.getView(i, null, llayout);
            ((LinearLayout.LayoutParams) view.getLayoutParams()).width = letterKeySize;
            ((LinearLayout.LayoutParams) view.getLayoutParams()).height = letterKeySize;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            if ((i - 10) % 9 != 8) {
                layoutParams.setMargins(0, 0, DensityUtils.dp2px(activity, 0.5f), 0);
            }
            view.setLayoutParams(layoutParams);
            linearLayout3.addView(view);
            final int finalI = i;
            // The filler only pads the row to nine cells. It gets a no-op listener instead of
            // passing a blank to addText.
            if (!adapter.getItem(i).equals("　")) {
                view.setOnClickListener(v -> {
                    keyboardInterface.addText(adapter.getItem(finalI));
                });
            } else {
                view.setOnClickListener(v -> {

                });
            }


        }
        // Confirm spans six letter keys plus the five gaps between them, which is 6 × 118 + 5 × 2
        // = 718 px in the running example.
        View view = adapter.getView(37, null, llayout);
        ((LinearLayout.LayoutParams) view.getLayoutParams()).width = letterKeySize * 6 + 5 * DensityUtils.dp2px(activity, 0.5f);
        ((LinearLayout.LayoutParams) view.getLayoutParams()).height = letterKeySize;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        // The confirm key's right gap plus the delete key's width give a row of 9 keys and 8 gaps,
        // the same as a letter row: 718 + 2 + 358 = 1078 px.
        layoutParams.setMargins(0, 0, DensityUtils.dp2px(activity, 0.5f), 0);
        view.setLayoutParams(layoutParams);
        linearLayout4.addView(view);
        // Confirm calls hideProvinceKeyboard. What becomes hidden is decided by the interface.
        view.setOnClickListener(v -> {
            keyboardInterface.hideProvinceKeyboard();
        });
        // Delete spans three letter keys and two gaps: 3 × 118 + 2 × 2 = 358 px in the example.
        View deleteKey = adapter.getView(38, null, llayout);
        ((LinearLayout.LayoutParams) deleteKey.getLayoutParams()).width = letterKeySize * 3 + 2 * DensityUtils.dp2px(activity, 0.5f);
        ((LinearLayout.LayoutParams) deleteKey.getLayoutParams()).height = letterKeySize;
        // No margin is added because this key ends the row.
        deleteKey.setLayoutParams(deleteKey.getLayoutParams());
        linearLayout4.addView(deleteKey);
        // Delete forwards to backSpace. The text being edited is held by the interface, not here.
        deleteKey.setOnClickListener(v -> {
            keyboardInterface.backSpace();
        });

        // All five rows go to llayout in one addViews call, in top-to-bottom order.
        List<View> childViews = new ArrayList<>();
        childViews.add(linearLayout0);
        childViews.add(linearLayout1);
        childViews.add(linearLayout2);
        childViews.add(linearLayout3);
        childViews.add(linearLayout4);
        llayout.addViews(childViews);
        keyboardInterface.showKeyboard();
    }

    /**
     * 显示拉丁字母 较特殊键盘 Keyboard
     * 显示10x6键盘
     * 比普通拉丁键盘多一行特殊字符 "警,学,挂,领,港,澳,临,超"
     */
    public static void latinWithSpecialStringKeyboard(MyLLAddViewOnLayoutView llayout, Activity activity, final KeyBoardInterface keyboardInterface) {
        // Clearing lets this keyboard replace any keyboard shown before.
        llayout.removeAllViews();

        //显示10x6键盘
        final int keyboardHeight = (DensityUtils.getXPixels(activity) - DensityUtils.dp2px(activity, 0.5f) * 9) / 10;
        // This split gives 48 labels. The extra special-character row moves confirm and delete to
        // indices 46 and 47.
        List<String> datas = Arrays.asList(latinWithSpecialString.split(","));
        LogUtils.e("" + datas.size());

        // The same enable-everything adapter as the plain Latin keyboard.
        final LatinKeyBoardAdapter adapter = new LatinKeyBoardAdapter(activity, datas);

        // Six rows: digits, three letter rows, a row of special characters with a filler, and the
        // confirm/delete row.
        LinearLayout linearLayout0 = new LinearLayout(activity);
        linearLayout0.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout0.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout linearLayout1 = new LinearLayout(activity);
        linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // As in latinKeyboard, the 5.5 dp gap sets digits apart from the letter block.
        lp1.setMargins(0, DensityUtils.dp2px(activity, 5.5f), 0, 0);
        linearLayout1.setLayoutParams(lp1);

        LinearLayout linearLayout2 = new LinearLayout(activity);
        linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp2.setMargins(0, DensityUtils.dp2px(activity, 0.5f), 0, 0);
        linearLayout2.setLayoutParams(lp2);

        LinearLayout linearLayout3 = new LinearLayout(activity);
        linearLayout3.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp3.setMargins(0, DensityUtils.dp2px(activity, 0.5f), 0, 0);
        linearLayout3.setLayoutParams(lp3);

        LinearLayout linearLayout4 = new LinearLayout(activity);
        linearLayout4.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp4.setMargins(0, DensityUtils.dp2px(activity, 0.5f), 0, 0);
        linearLayout4.setLayoutParams(lp4);

        LinearLayout linearLayout5 = new LinearLayout(activity);
        linearLayout5.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp5.setMargins(0, DensityUtils.dp2px(activity, 0.5f), 0, 0);
        linearLayout5.setLayoutParams(lp5);

        // The digit row is identical to latinKeyboard's: ten keys, with the gap omitted after
        // index 9.
        for (int i = 0; i < 10; i++) {
            View view = adapter.getView(i, null, llayout);
            ((LinearLayout.LayoutParams) view.getLayoutParams()).width = keyboardHeight;
            ((LinearLayout.LayoutParams) view.getLayoutParams()).height = keyboardHeight;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (i % 10 != 9) {
                layoutParams.setMargins(0, 0, DensityUtils.dp2px(activity, 0.5f), 0);
            }
            view.setLayoutParams(layoutParams);
            linearLayout0.addView(view);
            final int finalI = i;
            view.setOnClickListener(v -> {
                keyboardInterface.addText(adapter.getItem(finalI));
            });
        }

        // The same nine-per-row size as the letter keys of latinKeyboard.
        final int letterKeySize = (DensityUtils.getXPixels(activity) - DensityUtils.dp2px(activity, 0.5f) * 8) / 9;
        // Letter rows 10–18, 19–27 and 28–36 follow latinKeyboard exactly, including the filler at
        // 36.
        for (int i = 10; i < 19; i++) {
            View view = adapter.getView(i, null, llayout);
            ((LinearLayout.LayoutParams) view.getLayoutParams()).width = letterKeySize;
            ((LinearLayout.LayoutParams) view.getLayoutParams()).height = letterKeySize;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            if ((i - 10) % 9 != 8) {
                layoutParams.setMargins(0, 0, DensityUtils.dp2px(activity, 0.5f), 0);
            }
            view.setLayoutParams(layoutParams);
            linearLayout1.addView(view);
            final int finalI = i;
            view.setOnClickListener(v -> {
                keyboardInterface.addText(adapter.getItem(finalI));
            });
        }
        // Second letter row, J–R.
        for (int i = 19; i < 28; i++) {
            View view = adapter.getView(i, null, llayout);
            ((LinearLayout.LayoutParams) view.getLayoutParams()).width = letterKeySize;
            ((LinearLayout.LayoutParams) view.getLayoutParams()).height = letterKeySize;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            if ((i - 10) % 9 != 8) {
                layoutParams.setMargins(0, 0, DensityUtils.dp2px(activity, 0.5f), 0);
            }
            view.setLayoutParams(layoutParams);
            linearLayout2.addView(view);
            final int finalI = i;
            view.setOnClickListener(v -> {
                keyboardInterface.addText(adapter.getItem(finalI));
            });
        }
        // Third letter row, S–Z, ending with the filler at index 36.
        for (int i = 28; i < 37; i++) {

            View view = adapter.getView(i, null, llayout);
            ((LinearLayout.LayoutParams) view.getLayoutParams()).width = letterKeySize;
            ((LinearLayout.LayoutParams) view.getLayoutParams()).height = letterKeySize;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            if ((i - 10) % 9 != 8) {
                layoutParams.setMargins(0, 0, DensityUtils.dp2px(activity, 0.5f), 0);
            }
            view.setLayoutParams(layoutParams);
            linearLayout3.addView(view);
            final int finalI = i;
            // The filler at 36 only pads the row and gets a no-op listener.
            if (!adapter.getItem(i).equals("　")) {
                view.setOnClickListener(v -> {
                    keyboardInterface.addText(adapter.getItem(finalI));
                });
            } else {
                view.setOnClickListener(v -> {

                });
            }


        }

        // Special-character row: indices 37–44 are the eight characters and 45 is a filler. This
        // keeps the row at nine cells so it lines up with the letter rows.
        for (int i = 37; i < 46; i++) {

            View view = adapter.getView(i, null, llayout);
            ((LinearLayout.LayoutParams) view.getLayoutParams()).width = letterKeySize;
            ((LinearLayout.LayoutParams) view.getLayoutParams()).height = letterKeySize;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            // The same offset rule still holds here: (45 − 10) % 9 = 8, so the filler at 45 ends
            // the row without a gap.
            if ((i - 10) % 9 != 8) {
                layoutParams.setMargins(0, 0, DensityUtils.dp2px(activity, 0.5f), 0);
            }
            view.setLayoutParams(layoutParams);
            linearLayout4.addView(view);

            final int finalI = i;
            // Only the filler at 45 falls into the no-op branch. The eight special characters are
            // sent through addText like letters.
            if (!adapter.getItem(i).equals("　")) {
                view.setOnClickListener(v -> {
                    keyboardInterface.addText(adapter.getItem(finalI));
                });
            } else {
                view.setOnClickListener(v -> {

                });
            }
        }

        // Confirm sits at 46 here, not 37, because of the nine entries added before it. It is
        // sized the same as in latinKeyboard.
        View view = adapter.getView(46, null, llayout);
        ((LinearLayout.LayoutParams) view.getLayoutParams()).width = letterKeySize * 6 + 5 * DensityUtils.dp2px(activity, 0.5f);
        ((LinearLayout.LayoutParams) view.getLayoutParams()).height = letterKeySize;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        // This gap after confirm brings the last row to 9 key widths and 8 gaps.
        layoutParams.setMargins(0, 0, DensityUtils.dp2px(activity, 0.5f), 0);
        view.setLayoutParams(layoutParams);
        linearLayout5.addView(view);
        view.setOnClickListener(v -> {
            keyboardInterface.hideProvinceKeyboard();
        });

        // Delete is at index 47 with the same three-key width.
        View deleteKey = adapter.getView(47, null, llayout);
        ((LinearLayout.LayoutParams) deleteKey.getLayoutParams()).width = letterKeySize * 3 + 2 * DensityUtils.dp2px(activity, 0.5f);
        ((LinearLayout.LayoutParams) deleteKey.getLayoutParams()).height = letterKeySize;
        deleteKey.setLayoutParams(deleteKey.getLayoutParams());
        linearLayout5.addView(deleteKey);
        deleteKey.setOnClickListener(v -> {
            keyboardInterface.backSpace();
        });

        // Six rows are handed over top to bottom, so the confirm/delete row sits last.
        List<View> childViews = new ArrayList<>();
        childViews.add(linearLayout0);
        childViews.add(linearLayout1);
        childViews.add(linearLayout2);
        childViews.add(linearLayout3);
        childViews.add(linearLayout4);
        childViews.add(linearLayout5);
        llayout.addViews(childViews);
        keyboardInterface.showKeyboard();
    }

    //显示 市/区 选择框
    public static void selectCarCityKeyboard(Button provinceBtn, final Button letterBtn, MyLLAddViewOnLayoutView llayout, Activity activity, final KeyBoardInterface keyboardInterface) {
        // The allowed letters are looked up from the province button's current text, so that
        // button must hold a province before this call, as provinceKeyboard's click ensures.
        Set<String> canUseLatinSet = GsonAssetsNativeCarNumberProvinceLetterDataParse.getCanUseLatinLetter(activity, provinceBtn.getText().toString());
        // A previously chosen letter that this province does not allow is replaced with "A". An
        // empty button is left empty.
        if ((!StringUtils.isEmpty(letterBtn.getText().toString())) && (!canUseLatinSet.contains(letterBtn.getText().toString()))) {
            letterBtn.setText("A");
        }

        // The container is cleared after the letter check, so the adapter below is built with the
        // corrected letterBtn text.
        llayout.removeAllViews();
        final int keyboardHeight = (DensityUtils.getXPixels(activity) - DensityUtils.dp2px(activity, 0.5f) * 9) / 10;
        List<String> datas = Arrays.asList(latinString.split(","));
        LogUtils.e("" + datas.size());

        // The adapter greys out every label outside canUseLatinSet and highlights the one equal to
        // letterBtn's text.
        final CityKeyBoardAdapter adapter = new CityKeyBoardAdapter(activity, datas, canUseLatinSet, letterBtn.getText().toString());

        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout linearLayout1 = new LinearLayout(activity);
        linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The same 5.5 dp gap under the digit row as the Latin keyboard.
        lp1.setMargins(0, DensityUtils.dp2px(activity, 5.5f), 0, 0);
        linearLayout1.setLayoutParams(lp1);

        LinearLayout linearLayout2 = new LinearLayout(activity);
        linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp2.setMargins(0, DensityUtils.dp2px(activity, 0.5f), 0, 0);
        linearLayout2.setLayoutParams(lp2);

        LinearLayout linearLayout3 = new LinearLayout(activity);
        linearLayout3.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp3.setMargins(0, DensityUtils.dp2px(activity, 0.5f), 0, 0);
        linearLayout3.setLayoutParams(lp3);

        LinearLayout linearLayout4 = new LinearLayout(activity);
        linearLayout4.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp4.setMargins(0, DensityUtils.dp2px(activity, 0.5f), 0, 0);
        linearLayout4.setLayoutParams(lp4);


        // Digits share the Latin layout. A digit is usable only if canUseLatinSet contains it.
        for (int i = 0; i < 10; i++) {
            View view = adapter.getView(i, null, llayout);
            ((LinearLayout.LayoutParams) view.getLayoutParams()).width = keyboardHeight;
            ((LinearLayout.LayoutParams) view.getLayoutParams()).height = keyboardHeight;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (i % 10 != 9) {
                layoutParams.setMargins(0, 0, DensityUtils.dp2px(activity, 0.5f), 0);
            }
            view.setLayoutParams(layoutParams);
            linearLayout.addView(view);
            final int finalI = i;
            // Keys outside the set get no listener and are also disabled by the adapter. An
            // allowed key writes its label to letterBtn and moves on to the Latin keyboard.
            if (canUseLatinSet.contains(adapter.getItem(i))) {
                view.setOnClickListener(v -> {
                    letterBtn.setText(adapter.getItem(finalI));
                    keyboardInterface.nextLatinKeyBoard();
                });
            }

        }

        // Letter keys use the nine-per-row size, as on the Latin keyboard.
        final int letterKeySize = (DensityUtils.getXPixels(activity) - DensityUtils.dp2px(activity, 0.5f) * 8) / 9;
        for (int i = 10; i < 19; i++) {
            View view = adapter.getView(i, null, llayout);
            ((LinearLayout.LayoutParams) view.getLayoutParams()).width = letterKeySize;
            ((LinearLayout.LayoutParams) view.getLayoutParams()).height = letterKeySize;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            if ((i - 10) % 9 != 8) {
                layoutParams.setMargins(0, 0, DensityUtils.dp2px(activity, 0.5f), 0);
            }
            view.setLayoutParams(layoutParams);
            linearLayout1.addView(view);
            final int finalI = i;

            // The same allow check applies to A–I.
            if (canUseLatinSet.contains(adapter.getItem(i))) {
                view.setOnClickListener(v -> {
                    letterBtn.setText(adapter.getItem(finalI));
                    keyboardInterface.nextLatinKeyBoard();
                });
            }

        }
        for (int i = 19; i < 28; i++) {
            View view = adapter.getView(i, null, llayout);
            ((LinearLayout.LayoutParams) view.getLayoutParams()).width = letterKeySize;
            ((LinearLayout.LayoutParams) view.getLayoutParams()).height = letterKeySize;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            if ((i - 10) % 9 != 8) {
                layoutParams.setMargins(0, 0, DensityUtils.dp2px(activity, 0.5f), 0);
            }
            view.setLayoutParams(layoutParams);
            linearLayout2.addView(view);
            final int finalI = i;

            if (canUseLatinSet.contains(adapter.getItem(i))) {
                view.setOnClickListener(v -> {
                    letterBtn.setText(adapter.getItem(finalI));
                    keyboardInterface.nextLatinKeyBoard();
                });
            }

        }
        // The filler at 36 is treated like any label here: it gets a listener only if the set
        // contains the full-width space.
        for (int i = 28; i < 37; i++) {

            View view = adapter.getView(i, null, llayout);
            ((LinearLayout.LayoutParams) view.getLayoutParams()).width = letterKeySize;
            ((LinearLayout.LayoutParams) view.getLayoutParams()).height = letterKeySize;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            if ((i - 10) % 9 != 8) {
                layoutParams.setMargins(0, 0, DensityUtils.dp2px(activity, 0.5f), 0);
            }
            view.setLayoutParams(layoutParams);
            linearLayout3.addView(view);
            final int finalI = i;


            // Keys in this row respond only when canUseLatinSet lists their label.
            if (canUseLatinSet.contains(adapter.getItem(i))) {
                view.setOnClickListener(v -> {
                    letterBtn.setText(adapter.getItem(finalI));
                    keyboardInterface.nextLatinKeyBoard();
                });
            }

        }
        // Index 37 is confirm with the usual six-key width.
        View view = adapter.getView(37, null, llayout);
        ((LinearLayout.LayoutParams) view.getLayoutParams()).width = letterKeySize * 6 + 5 * DensityUtils.dp2px(activity, 0.5f);
        ((LinearLayout.LayoutParams) view.getLayoutParams()).height = letterKeySize;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.setMargins(0, 0, DensityUtils.dp2px(activity, 0.5f), 0);
        view.setLayoutParams(layoutParams);
        linearLayout4.addView(view);
        // Confirm advances without touching letterBtn, so whatever letter is there, including the
        // "A" reset, is kept.
        view.setOnClickListener(v -> {
            keyboardInterface.nextLatinKeyBoard();
        });

        // Index 38 is delete with the three-key width.
        View deleteKey = adapter.getView(38, null, llayout);
        ((LinearLayout.LayoutParams) deleteKey.getLayoutParams()).width = letterKeySize * 3 + 2 * DensityUtils.dp2px(activity, 0.5f);
        ((LinearLayout.LayoutParams) deleteKey.getLayoutParams()).height = letterKeySize;
        deleteKey.setLayoutParams(deleteKey.getLayoutParams());

        linearLayout4.addView(deleteKey);
        // Delete is disabled and gets no listener on this keyboard. The adapter also draws it with
        // the keyboard_delete_icon_d image.
        deleteKey.setClickable(false);
        deleteKey.setEnabled(false);

        List<View> childViews = new ArrayList<>();
        childViews.add(linearLayout);
        childViews.add(linearLayout1);
        childViews.add(linearLayout2);
        childViews.add(linearLayout3);
        childViews.add(linearLayout4);
        llayout.addViews(childViews);
        keyboardInterface.showKeyboard();
    }

    //显示 电话号码键盘
    public static void phoneNumberKeyboard(MyLLAddViewOnLayoutView llayout, Activity activity, final KeyBoardInterface keyboardInterface) {
        // This whitelist holds "0"–"9" plus the confirm and delete labels. Letters and the filler
        // are left out, so on this keyboard only digits, confirm and delete respond.
        Set<String> set = new HashSet<>();
        for (int i = 0; i < 10; i++) {
            set.add(i + "");
        }
        set.add("确定");
        set.add("删除");
        // Clearing lets the phone keyboard replace whichever keyboard was showing.
        llayout.removeAllViews();
        final int keyboardHeight = (DensityUtils.getXPixels(activity) - DensityUtils.dp2px(activity, 0.5f) * 9) / 10;
        // Reusing latinString keeps the same grid as the Latin keyboard, with the letters still
        // drawn but disabled.
        List<String> datas = Arrays.asList(latinString.split(","));
        LogUtils.e("" + datas.size());

        // PhoneKeyBoardAdapter disables every key whose label is not in set.
        final PhoneKeyBoardAdapter adapter = new PhoneKeyBoardAdapter(activity, datas, set);

        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout linearLayout1 = new LinearLayout(activity);
        linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp1.setMargins(0, DensityUtils.dp2px(activity, 5.5f), 0, 0);
        linearLayout1.setLayoutParams(lp1);

        LinearLayout linearLayout2 = new LinearLayout(activity);
        linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp2.setMargins(0, DensityUtils.dp2px(activity, 0.5f), 0, 0);
        linearLayout2.setLayoutParams(lp2);

        LinearLayout linearLayout3 = new LinearLayout(activity);
        linearLayout3.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp3.setMargins(0, DensityUtils.dp2px(activity, 0.5f), 0, 0);
        linearLayout3.setLayoutParams(lp3);

        LinearLayout linearLayout4 = new LinearLayout(activity);
        linearLayout4.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp4.setMargins(0, DensityUtils.dp2px(activity, 0.5f), 0, 0);
        linearLayout4.setLayoutParams(lp4);


        // All ten digits are in set, so each key in this row gets a listener.
        for (int i = 0; i < 10; i++) {
            View view = adapter.getView(i, null, llayout);
            ((LinearLayout.LayoutParams) view.getLayoutParams()).width = keyboardHeight;
            ((LinearLayout.LayoutParams) view.getLayoutParams()).height = keyboardHeight;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (i % 10 != 9) {
                layoutParams.setMargins(0, 0, DensityUtils.dp2px(activity, 0.5f), 0);
            }
            view.setLayoutParams(layoutParams);
            linearLayout.addView(view);
            final int finalI = i;
            // Digits go through addPhoneText rather than addText, keeping phone input on its own
            // path in the interface.
            if (set.contains(adapter.getItem(i))) {
                view.setOnClickListener(v -> {
                    keyboardInterface.addPhoneText(adapter.getItem(finalI));
                });
            }
        }

        // Letter rows keep the nine-per-row size even though no letter is usable.
        final int letterKeySize = (DensityUtils.getXPixels(activity) - DensityUtils.dp2px(activity, 0.5f) * 8) / 9;
        for (int i = 10; i < 19; i++) {
            View view = adapter.getView(i, null, llayout);
            ((LinearLayout.LayoutParams) view.getLayoutParams()).width = letterKeySize;
            ((LinearLayout.LayoutParams) view.getLayoutParams()).height = letterKeySize;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            if ((i - 10) % 9 != 8) {
                layoutParams.setMargins(0, 0, DensityUtils.dp2px(activity, 0.5f), 0);
            }
            view.setLayoutParams(layoutParams);
            linearLayout1.addView(view);
            final int finalI = i;
            // No letter is in set, so these rows and the next two attach no listeners.
            if (set.contains(adapter.getItem(i))) {
                view.setOnClickListener(v -> {
                    keyboardInterface.addPhoneText(adapter.getItem(finalI));
                });
            }
        }
        for (int i = 19; i < 28; i++) {
            View view = adapter.getView(i, null, llayout);
            ((LinearLayout.LayoutParams) view.getLayoutParams()).width = letterKeySize;
            ((LinearLayout.LayoutParams) view.getLayoutParams()).height = letterKeySize;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            if ((i - 10) % 9 != 8) {
                layoutParams.setMargins(0, 0, DensityUtils.dp2px(activity, 0.5f), 0);
            }
            view.setLayoutParams(layoutParams);
            linearLayout2.addView(view);
            final int finalI = i;
            if (set.contains(adapter.getItem(i))) {
                view.setOnClickListener(v -> {
                    keyboardInterface.addPhoneText(adapter.getItem(finalI));
                });
            }
        }
        for (int i = 28; i < 37; i++) {

            View view = adapter.getView(i, null, llayout);
            ((LinearLayout.LayoutParams) view.getLayoutParams()).width = letterKeySize;
            ((LinearLayout.LayoutParams) view.getLayoutParams()).height = letterKeySize;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            if ((i - 10) % 9 != 8) {
                layoutParams.setMargins(0, 0, DensityUtils.dp2px(activity, 0.5f), 0);
            }
            view.setLayoutParams(layoutParams);
            linearLayout3.addView(view);
            final int finalI = i;

            if (set.contains(adapter.getItem(i))) {
                view.setOnClickListener(v -> {
                    keyboardInterface.addPhoneText(adapter.getItem(finalI));
                });
            }
        }
        // Confirm at 37 gets its listener without a set check.
        View view = adapter.getView(37, null, llayout);
        ((LinearLayout.LayoutParams) view.getLayoutParams()).width = letterKeySize * 6 + 5 * DensityUtils.dp2px(activity, 0.5f);
        ((LinearLayout.LayoutParams) view.getLayoutParams()).height = letterKeySize;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.setMargins(0, 0, DensityUtils.dp2px(activity, 0.5f), 0);
        view.setLayoutParams(layoutParams);
        linearLayout4.addView(view);
        // As on the Latin keyboard, confirm calls hideProvinceKeyboard.
        view.setOnClickListener(v -> {
            keyboardInterface.hideProvinceKeyboard();
        });

        // Delete at 38 is in set, so the adapter leaves it enabled.
        View deleteKey = adapter.getView(38, null, llayout);
        ((LinearLayout.LayoutParams) deleteKey.getLayoutParams()).width = letterKeySize * 3 + 2 * DensityUtils.dp2px(activity, 0.5f);
        ((LinearLayout.LayoutParams) deleteKey.getLayoutParams()).height = letterKeySize;
        deleteKey.setLayoutParams(deleteKey.getLayoutParams());
        linearLayout4.addView(deleteKey);
        // Delete uses phoneBackSpace, the phone-side counterpart of backSpace.
        deleteKey.setOnClickListener(v -> {
            keyboardInterface.phoneBackSpace();
        });

        List<View> childViews = new ArrayList<>();
        childViews.add(linearLayout);
        childViews.add(linearLayout1);
        childViews.add(linearLayout2);
        childViews.add(linearLayout3);
        childViews.add(linearLayout4);
        llayout.addViews(childViews);
        keyboardInterface.showKeyboard();

    }

    // 禁止 EditText 获取焦点时弹出系统软键盘
    public static void setSoftInputMode(EditText editText, Activity activity) {
        // This window flag affects every field in the activity, not only editText.
        // SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the soft keyboard hidden when the window gets
        // focus.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
        String METHOD_NAME;
        // From API 16 the method name is setShowSoftInputOnFocus, and on this path the input type
        // is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            METHOD_NAME = "setShowSoftInputOnFocus";
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // On API 14–15 the input type is cleared first and then the older method name is
            // tried.
            editText.setInputType(InputType.TYPE_NULL);
            METHOD_NAME = "setSoftInputShownOnFocus";
        } else {
            METHOD_NAME = "";
        }
        try {
            // The method is looked up by name with one boolean parameter. It is then invoked with
            // false so focusing the field does not bring up the soft keyboard.
            Method method = EditText.class.getMethod(METHOD_NAME, boolean.class);
            method.setAccessible(true);

            // A successful call leaves the EditText focusable while suppressing the system
            // keyboard for it.
            method.invoke(editText, false);
        } catch (NoSuchMethodException e) {
            // When the named method does not exist, at any API level, TYPE_NULL is set as the
            // fallback.
            editText.setInputType(InputType.TYPE_NULL);
            e.printStackTrace();
        } catch (IllegalAccessException | InvocationTargetException | IllegalArgumentException e) {
            // Other reflection failures are only logged. The field then keeps whatever input type
            // it had at this point.
            e.printStackTrace();
        }
    }

    /**
     * Province key factory. getCount and getItem follow the list, but getView also accepts
     * positions past the end so provinceKeyboard can fill a 4 × 8 grid.
     */
    public static class ProvinceKeyBoardAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<String> mDatas;
        private String selectedString;

        /**
         * Normalizing here means the equals check in getView is always called on a non-null
         * string.
         */
        public ProvinceKeyBoardAdapter(Context context, List<String> mDatas, String selectedString) {
            mInflater = LayoutInflater.from(context);
            this.mDatas = mDatas;
            this.selectedString = StringUtils.nullStrToEmpty(selectedString);
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public String getItem(int i) {
            // Returns the raw list entry. provinceKeyboard's click handler writes this value into
            // the province button.
            return mDatas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new view is inflated on every call and the recycled view argument is ignored. The
            // holder is local and never stored as a tag.
            View convertView = mInflater.inflate(R.layout.top_province_keyboard_item, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.key_board = convertView.findViewById(R.id.key_board);
            // A position at or past getCount gets a full-width space and no highlight. For
            // example, with 31 provinces, position 31 draws a blank cell.
            if (i >= getCount()) {
                viewHolder.key_board.setText("　");
                return convertView;
            } else {
                String item = StringUtils.nullStrToEmpty(getItem(i));
                // A blank selection highlights nothing. Otherwise exactly the entry equal to the
                // button text gets the selected background.
                if (!StringUtils.isBlank(selectedString)) {
                    if (selectedString.equals(item)) {
                        viewHolder.key_board.setBackgroundResource(R.drawable.keyboard_selected_textview_background);
                    }
                }
                viewHolder.key_board.setText(item);
                return convertView;
            }
        }

        private class ViewHolder {
            TextView key_board;
        }
    }

    /**
     * Phone key factory: draws each label and disables any that canUseStringSet does not contain.
     */
    public static class PhoneKeyBoardAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater mInflater;
        private List<String> mDatas;
        /**
         * This is the whitelist passed in by phoneNumberKeyboard. Only its labels stay enabled.
         */
        private Set<String> canUseStringSet;

        public PhoneKeyBoardAdapter(Context context, List<String> mDatas, Set<String> canUseStringSet) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
            this.mDatas = mDatas;
            this.canUseStringSet = canUseStringSet;
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public String getItem(int i) {
            // A null entry becomes an empty string, so the equals checks in getView never see
            // null.
            return StringUtils.nullStrToEmpty(mDatas.get(i));
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View convertView = mInflater.inflate(R.layout.top_latin_keyboard_item, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.key_board = convertView.findViewById(R.id.key_board);
            String item = getItem(i);
            // The delete label is shown as an icon with the text hidden. Because it returns before
            // the set check, this adapter never disables it.
            if (item.equals("删除")) {
                viewHolder.wz_Delete = convertView.findViewById(R.id.wz_Delete);
                viewHolder.wz_Delete.setVisibility(View.VISIBLE);
                viewHolder.key_board.setVisibility(View.GONE);
                return convertView;
            }


            // Confirm also returns before the set check, so it stays enabled even if the set lacks
            // it.
            if (item.equals("确定")) {
                viewHolder.key_board.setText(item);
                return convertView;
            }


            viewHolder.key_board.setText(item);
            // Both the key view and its TextView are disabled, which greys the label and blocks
            // clicks on the key.
            if (!canUseStringSet.contains(item)) {
                convertView.setClickable(false);
                viewHolder.key_board.setEnabled(false);
                convertView.setEnabled(false);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView key_board;
            ImageView wz_Delete;
        }
    }

    /**
     * City key factory: like the phone adapter, but it also highlights the current letter and uses
     * a different delete icon.
     */
    public static class CityKeyBoardAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater mInflater;
        private List<String> mDatas;
        private Set<String> canUseStringSet;
        private String selectedString;

        public CityKeyBoardAdapter(Context context, List<String> mDatas, Set<String> canUseStringSet, String selectedString) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
            this.mDatas = mDatas;
            this.canUseStringSet = canUseStringSet;
            // The selection is stored unnormalized, so getView checks it with StringUtils.isEmpty
            // before comparing.
            this.selectedString = selectedString;
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public String getItem(int i) {
            return StringUtils.nullStrToEmpty(mDatas.get(i));
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View convertView = mInflater.inflate(R.layout.top_latin_keyboard_item, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.key_board = convertView.findViewById(R.id.key_board);
            String item = getItem(i);
            if (item.equals("删除")) {
                viewHolder.wz_Delete = convertView.findViewById(R.id.wz_Delete);
                viewHolder.wz_Delete.setVisibility(View.VISIBLE);
                viewHolder.key_board.setVisibility(View.GONE);
                // This icon replaces the default one from the layout. selectCarCityKeyboard
                // disables this key after it is built.
                viewHolder.wz_Delete.setImageResource(R.drawable.keyboard_delete_icon_d);
                return convertView;
            }


            if (item.equals("确定")) {
                viewHolder.key_board.setText(item);
                return convertView;
            }


            viewHolder.key_board.setText(item);
            if (!canUseStringSet.contains(item)) {
                convertView.setClickable(false);
                viewHolder.key_board.setEnabled(false);
                convertView.setEnabled(false);
            }

            // The highlight check runs after, and independently of, the enable check, so a
            // disabled key can still be drawn as selected.
            if (!StringUtils.isEmpty(selectedString)) {
                if (selectedString.equals(item)) {
                    viewHolder.key_board.setBackgroundResource(R.drawable.keyboard_selected_textview_background);
                }
            }

            return convertView;
        }

        private class ViewHolder {
            TextView key_board;
            ImageView wz_Delete;
        }
    }

    /**
     * Latin key factory: it only draws labels, with no disabling and no highlight, so every key it
     * makes is enabled.
     */
    public static class LatinKeyBoardAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater mInflater;
        private List<String> mDatas;

        public LatinKeyBoardAdapter(Context context, List<String> mDatas) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
            this.mDatas = mDatas;
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public String getItem(int i) {
            // Null entries become empty strings, so the label comparisons below are always on
            // non-null values.
            return StringUtils.nullStrToEmpty(mDatas.get(i));
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View convertView = mInflater.inflate(R.layout.top_latin_keyboard_item, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.key_board = convertView.findViewById(R.id.key_board);
            String item = getItem(i);
            // The delete label becomes the layout's delete icon with the text hidden.
            if (item.equals("删除")) {
                viewHolder.wz_Delete = convertView.findViewById(R.id.wz_Delete);
                viewHolder.wz_Delete.setVisibility(View.VISIBLE);
                viewHolder.key_board.setVisibility(View.GONE);
                return convertView;
            }


            // Confirm is drawn as plain text. The builders size it as a wide six-key cell.
            if (item.equals("确定")) {
                viewHolder.key_board.setText(item);
                return convertView;
            }


            // Digits, letters, special characters and fillers all take this path and simply show
            // their label.
            viewHolder.key_board.setText(item);
            return convertView;
        }

        private class ViewHolder {
            TextView key_board;
            ImageView wz_Delete;
        }
    }


}
