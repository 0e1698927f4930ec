/*
 * A list adapter that binds tire purchase rows, each with an image, a name, an editable quantity
 * with plus and minus buttons, and an add-to-cart button. Subclasses supply the rows through
 * getItem and count. The quantity lives in each item's buyCount, and every change goes through
 * setItemSelectGoodsAmount, which writes buyCount and calls notifyDataSetChanged so getView
 * rebinds all rows. A per-row MutableWatcher sends typed text back to its row's item and is muted
 * while getView writes text. editTextPosition carries which row should get focus and the keyboard
 * back after a rebind caused by typing.
 */
package com.jalnetro.market.view.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTirePurchaseListBean;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.EasySettingImageButton;
import com.jalnetro.market.controller.TirePurchaseController;
import com.jalnetro.market.controller.TirePurchaseProductViewFragmentController;

public abstract class TirePurchaseAdapter extends BaseAdapter {
    private static final String TAG = TirePurchaseAdapter.class.getSimpleName();
    protected TirePurchaseController mController;
    protected TirePurchaseProductViewFragmentController mFragmentController;
    private LayoutInflater mLayoutInflater;
    /**
     * Row count returned by getCount; this class never assigns it, so a subclass must set it
     * before the list is shown.
     */
    protected int count;
    // position whose amount field should get focus on the next bind, -1 for none
    private int editTextPosition = -1;

    /**
     * The controller serves as the inflater context, the Glide context and the source of the
     * keyboard service. When it is null, no field is assigned, including the fragment controller.
     */
    public TirePurchaseAdapter(TirePurchaseController controller,
                               TirePurchaseProductViewFragmentController mFragmentController) {
        if (controller != null) {
            this.mController = controller;
            this.mLayoutInflater = LayoutInflater.from(controller);
            this.mFragmentController = mFragmentController;

        }
    }

    /**
     * Must return a non-null item for every position below count, since getView reads its buyCount
     * at once.
     */
    @Override
    public abstract GsonTirePurchaseListBean.Data getItem(int position);

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GsonTirePurchaseListBean.Data item = getItem(position);
        // The default is stored in the item itself, so the text, the buttons and the add-to-cart
        // action all see 1 rather than null.
        if (item.buyCount == null)
            //起初创建的时候，放入一个默认的值
            item.buyCount = 1;
        final ViewHolder mHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(
                    R.layout.item_tirepurchase, parent, false);
            mHolder = new ViewHolder();
            mHolder.initView(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
            // A recycled view may still hold focus from the row it showed before, so its buttons
            // give it up first.
            mHolder.subtractImageButton.clearFocus();
            mHolder.plusImageButton.clearFocus();
        }

        mHolder.tvName.setText(item.fullname);

        Glide.with(mController).load(StringUtils.smallImageUrl(item.image)).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_tires_default_logo)).into(mHolder.ico);


        // One watcher belongs to each recycled holder, so it is pointed at the current position
        // before any text is written.
        mHolder.mWatcher.setPosition(position);
        // setText fires afterTextChanged. Muting the watcher keeps this bind from calling
        // setItemSelectGoodsAmount and starting another notify. A negative buyCount (-1) marks a
        // field the user cleared, so it is shown empty.
        mHolder.mWatcher.setListening(false);
        if (item.buyCount < 0) {
            mHolder.buyCountEditText.setText("");
        } else {
            mHolder.buyCountEditText.setText(String.valueOf(item.buyCount));
        }
        mHolder.mWatcher.setListening(true);

        // editTextPosition is set only by typing and is reset to -1 here, so focus comes back
        // once, on the first bind after the edit. The keyboard is shown 100 ms later, after the
        // rebind has settled.
        if (position == editTextPosition) {
            this.editTextPosition = -1;
            // 获取焦点
            mHolder.buyCountEditText.requestFocus();
            mHolder.buyCountEditText.postDelayed(() -> {
                InputMethodManager keyboard = (InputMethodManager) mController.getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(mHolder.buyCountEditText, 0);
            }, 100);

            // Putting the cursor after the last digit lets further typing append, e.g. with "12"
            // the next key gives "12x" rather than "x12".
            if (!StringUtils.isEmpty(mHolder.buyCountEditText.getText().toString())) {
                //让光标出现在最后面
                mHolder.buyCountEditText.setSelection(mHolder.buyCountEditText.getText()
                        .toString().length());
            }
            LogUtils.e("requestFocus");
        } else {
            // 失去焦点
            View v = convertView.findFocus();
            if (v != null) {
                v.clearFocus();
            }
            mHolder.buyCountEditText.clearFocus();
            LogUtils.e("clearFocus");
        }


        // Plus turns a blank field into 1; otherwise it parses the text and adds one, e.g. 5
        // becomes 6. Unparseable text falls back to 1, giving 2. At 999 only a toast is shown.
        // false clears any pending refocus, and the keyboard is closed.
        mHolder.plusImageButton.setOnClickListener(v -> {
            if (StringUtils.isBlank(mHolder.buyCountEditText.getText().toString())) {
                setItemSelectGoodsAmount(position, 1, false);
                mController.closeInput();
            } else {
                String buyCountStr = mHolder.buyCountEditText.getText().toString();
                long amount = 1;
                try {
                    amount = Long.parseLong(buyCountStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (amount == 999) {
                    mController.showErrorToast("不能超过999件");
                } else {
                    setItemSelectGoodsAmount(position, (int) (amount + 1), false);
                }
                mController.closeInput();
            }
        });
        // Minus turns a blank field into 1. At 1 it only shows a toast. At 0 it stores 1 with the
        // same toast. Otherwise it subtracts one, e.g. 3 becomes 2. Unparseable text counts as 1,
        // so it only toasts.
        mHolder.subtractImageButton.setOnClickListener(v -> {

            if (StringUtils.isBlank(mHolder.buyCountEditText.getText().toString())) {
                setItemSelectGoodsAmount(position, 1, false);
                mController.closeInput();
            } else {
                String buyCountStr = mHolder.buyCountEditText.getText().toString();
                long amount = 1;
                try {
                    amount = Long.parseLong(buyCountStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (amount == 1) {
                    mController.showErrorToast("至少购买1件产品");
                } else if (amount == 0) {
                    amount = 1;
                    setItemSelectGoodsAmount(position, (int) (amount), false);
                    mController.showErrorToast("至少购买1件产品");
                } else {
                    setItemSelectGoodsAmount(position, (int) (amount - 1), false);
                }
                mController.closeInput();
            }


        });

        // Reports the add to the controller's analytics method, then hands the item, with its
        // current buyCount, to the fragment controller.
        mHolder.btnAddToBox.setOnClickListener(v -> {
            mController.sendItemAddPurchCarUmengAnalyse(item);
            mFragmentController.onItemAddPurchCar(item);
        });

        // The image, the name and the whole row all open the same item detail view.
        mHolder.ico.setOnClickListener(v -> {
            if (mController != null) {
                mController.onGoToSeeItemDetailButtonClickListener(item);
            }
        });
        mHolder.tvName.setOnClickListener(v -> {
            if (mController != null) {
                mController.onGoToSeeItemDetailButtonClickListener(item);
            }
        });
        mHolder.rootView.setOnClickListener(v -> {
            if (mController != null) {
                mController.onGoToSeeItemDetailButtonClickListener(item);
            }
        });

        isShowSeeCarModelButton(mHolder.goToSeeCarModelButton, item);

        return convertView;
    }

    /**
     * The button is always set INVISIBLE, which keeps its layout space, yet it still gets the
     * detail listener.
     */
    private void isShowSeeCarModelButton(Button b, GsonTirePurchaseListBean.Data item) {
        if (b != null) {
            b.setVisibility(View.INVISIBLE);
            b.setOnClickListener(v -> {
                if (mController != null) {
                    mController.onGoToSeeItemDetailButtonClickListener(item);
                }
            });
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * Caches one row's views. The watcher is created and attached once at inflate, so recycling
     * the row does not stack listeners.
     */
    class ViewHolder {
        private ImageView ico;
        private TextView tvName;
        private Button btnAddToBox;
        View rootView;
        EditText buyCountEditText;
        EasySettingImageButton subtractImageButton;
        EasySettingImageButton plusImageButton;
        MutableWatcher mWatcher;
        Button goToSeeCarModelButton;

        public void initView(View mView) {
            rootView = mView;
            ico = (ImageView) mView.findViewById(R.id.iv_tireicon);
            tvName = (TextView) mView.findViewById(R.id.tv_name);
            btnAddToBox = (Button) mView.findViewById(R.id.btn_addtopurchasebox);
            buyCountEditText = (EditText) mView.findViewById(R.id.inventory_amount_et);
            subtractImageButton = (EasySettingImageButton) mView.findViewById(R.id.subtract_ib);
            plusImageButton = (EasySettingImageButton) mView.findViewById(R.id.plus_ib);
            mWatcher = new MutableWatcher();
            buyCountEditText.addTextChangedListener(mWatcher);
            goToSeeCarModelButton = (Button) mView.findViewById(R.id.go_to_see_car_model);
        }
    }

    /**
     * Single setter for quantities. isEditText is true when the change came from typing, so the
     * next getView refocuses this row. Button changes pass false, so no row is refocused. -1
     * stands for a cleared field.
     */
    protected void setItemSelectGoodsAmount(int mPosition, Integer amount, boolean isEditText) {

        if (isEditText) {
            this.editTextPosition = mPosition;
        } else {
            this.editTextPosition = -1;
        }
        getItem(mPosition).buyCount = amount;
        this.notifyDataSetChanged();
    }

    protected abstract GsonTirePurchaseListBean getEntry(int position);

    public abstract void refreshData();

    /**
     * Forwards typed text of whichever row its holder currently shows to that row's item.
     * listening is turned off by getView around its own setText.
     */
    class MutableWatcher implements TextWatcher {
        private int mPosition;
        private boolean listening;

        void setPosition(int position) {
            this.mPosition = position;
        }

        void setListening(boolean s) {
            listening = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            //此处是文本框内容变化后触发的操作
            if (!listening) {
                // A muted call re-arms the flag and drops only this event, so the next real
                // keystroke is handled.
                listening = true;
                return;
            }

            // The item is read before any clamping so its stored count can be compared at the end.
            GsonTirePurchaseListBean.Data item = getItem(mPosition);
            // An empty field stores -1 rather than a number, so getView keeps showing it empty and
            // keeps focus there.
            if (StringUtils.isEmpty(s.toString())) {
                setItemSelectGoodsAmount(mPosition, -1, true);
            } else {
                // Text that does not parse, such as digits too long for a long, falls back to 1.
                // Values below 1 and above 999 are clamped with a toast, e.g. "0" becomes 1 and
                // "1500" becomes 999.
                long amount = 1;
                try {
                    amount = Long.parseLong(s.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (amount < 1) {
                    mController.showErrorToast("至少购买1件产品");
                    amount = 1;
                    setItemSelectGoodsAmount(mPosition, (int) amount, true);
                }
                if (amount > 999) {
                    mController.showErrorToast("不能超过999件");
                    amount = 999;
                    setItemSelectGoodsAmount(mPosition, (int) amount, true);
                }

                // Skips the store and notify when the typed value already equals buyCount, e.g.
                // after a clamp has just written it.
                if (amount != item.buyCount) {
                    setItemSelectGoodsAmount(mPosition, (int) amount, true);
                }

            }


        }
    }

}
