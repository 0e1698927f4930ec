/*
 * Base adapter for the purchasable tire product list: subclasses supply the item count, the items
 * and refreshData, while this class binds the rows. getView recycles row views through a
 * ViewHolder and binds the name, image, price, stock, a quantity field and an add-to-cart button
 * for one Content item. The chosen quantity lives in the item's initNumber. The plus and minus
 * buttons step it within the stock limit and the one-item minimum, and the MutableWatcher clamps
 * typed values to that range. Each writes the result back through setItemSelectGoodsAmount and
 * redisplays it through setCountEditTextString. Each holder's watcher is re-pointed at the row's
 * current position on every bind, so typed edits update the right item.
 */
package com.jalnetro.market.view.tire.purchase.adapter;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.EasySettingImageButton;
import com.jalnetro.market.view.tire.purchase.bean.GsonTirePurchaseListBean;
import com.jalnetro.market.view.tire.purchase.controller.TirePurchaseController;
import com.jalnetro.market.view.tire.purchase.controller.TirePurchaseProductViewFragmentController;

/**
 * 采购商城列表Adapter
 */

public abstract class TirePurchaseAdapter extends BaseAdapter {
    private static final String TAG = "TirePurchaseAdapter";
    private LayoutInflater mLayoutInflater;
    /**
     * Returned as is by getCount; nothing in this class writes it, so subclasses must keep it in
     * step with their items.
     */
    protected int count;
    /**
     * Also serves as the Context for inflating rows and for Glide requests.
     */
    protected TirePurchaseController mController;

    /**
     * With a null controller the constructor returns before assigning anything, leaving the
     * inflater and the fragment controller null.
     */
    public TirePurchaseAdapter(
            TirePurchaseController controller, TirePurchaseProductViewFragmentController fragmentController) {
        if (controller == null) {
            return;
        }

        mController = controller;
        mLayoutInflater = LayoutInflater.from(mController);
        mFragmentController = fragmentController;

    }

    @Override
    public int getCount() {
        return count;
    }


    protected abstract GsonTirePurchaseListBean getEntry(int position);

    @Override
    public abstract GsonTirePurchaseListBean.Content getItem(int position);

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Receives add-to-cart actions from rows that have stock.
     */
    protected TirePurchaseProductViewFragmentController mFragmentController;

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final GsonTirePurchaseListBean.Content item = getItem(i);
        final ViewHolder viewHolder;
        // A new row is inflated and given a holder only when there is no view to recycle;
        // otherwise the holder stored in the tag is reused.
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.item_tirepurchase, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.initView(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
            viewHolder.subtractImageButton.clearFocus();
            viewHolder.plusImageButton.clearFocus();
        }

        viewHolder.tvName.setText(item.erpImportName);
        Glide.with(mController).load(StringUtils.smallImageUrl(item.tiresImg)).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_tires_default_logo)).into(viewHolder.ico);
        // The watcher belongs to a possibly recycled holder, so it must point at this row's
        // position before the user can type into the field.
        viewHolder.mWatcher.setPosition(i);
        viewHolder.mWatcher.setViewHolder(viewHolder);
        // Negative stored quantities are shown as 0; the item itself is not changed here.
        setCountEditTextString(viewHolder, item.initNumber < 0 ? 0 : item.initNumber);
        viewHolder.plusImageButton.setOnClickListener(v -> {
            if (mController == null) {
                return;
            }
            mController.closeInput();
            // Unparseable text counts as 1. Example with stockNumber 5: "3" becomes 4, "5" only
            // shows the limit toast, and "8" is pulled down to 5 with the toast.
            int count;
            try {
                count = Integer.parseInt(viewHolder.buyCountEditText.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
                count = 1;
            }
            if (count == item.stockNumber) {
                mController.showErrorToast("不能超过" + item.stockNumber + "件");
                return;
            }
            if (count > item.stockNumber) {
                count = item.stockNumber;
                mController.showErrorToast("不能超过" + item.stockNumber + "件");
            } else {
                count++;
            }
            setItemSelectGoodsAmount(i, count);
            setCountEditTextString(viewHolder, count);
        });
        viewHolder.subtractImageButton.setOnClickListener(v -> {
            if (mController == null) {
                return;
            }
            mController.closeInput();
            // Mirror of the plus button at the lower bound: "4" becomes 3, "1" only shows the
            // toast, and "0" is raised to 1 with the toast.
            int count;
            try {
                count = Integer.parseInt(viewHolder.buyCountEditText.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
                count = 1;
            }
            if (count == 1) {
                mController.showErrorToast("至少购买1件产品");
                return;
            }
            if (count < 1) {
                count = 1;
                mController.showErrorToast("至少购买1件产品");
            } else {
                count--;
            }
            setItemSelectGoodsAmount(i, count);
            setCountEditTextString(viewHolder, count);
        });

        // The image, the name and the whole row all open the same detail screen for this item.
        viewHolder.ico.setOnClickListener(v -> {
            if (mController == null) {
                return;
            }
            mController.onGoToSeeItemDetailButtonClickListener(item);
        });
        viewHolder.tvName.setOnClickListener(v -> {
            if (mController == null) {
                return;
            }
            mController.onGoToSeeItemDetailButtonClickListener(item);
        });
        viewHolder.rootView.setOnClickListener(v -> {
            if (mController == null) {
                return;
            }
            mController.onGoToSeeItemDetailButtonClickListener(item);
        });

        viewHolder.tirePriceView.setVisibility(View.VISIBLE);
        // The price is formatted to two decimal places behind the ¥ sign.
        viewHolder.priceTextView.setText("¥" + StringUtils.getFormattedNumberValue(item.price, 2, false));
        // The stock count is wrapped in an HTML font tag so that only the number and its unit are
        // colored.
        viewHolder.stockTextView.setText(Html.fromHtml("剩余<font color='#fd8a19'>" + String.valueOf(item.stockNumber) + "条</font>"));

        // For an item in stock, an analytics event is sent before the fragment controller adds it
        // to the cart; otherwise the button gets the disabled background.
        if (item.stockNumber > 0) {
            viewHolder.btnAddToBox.setText("加入采购车");
            viewHolder.btnAddToBox.setBackgroundResource(R.drawable.background_item_tire_purchase_product_list_add_to_cart);
            viewHolder.btnAddToBox.setOnClickListener(v -> {
                mController.sendItemAddPurchCarUmengAnalyse(item);
                mFragmentController.onItemAddPurchCar(item);
            });
        } else {
            viewHolder.btnAddToBox.setText("数量不足");
            viewHolder.btnAddToBox.setBackgroundResource(R.drawable.background_item_tire_purchase_product_list_add_to_cart_disable);
            // An empty listener replaces any handler left over from the row this recycled view
            // showed before, so an out-of-stock row cannot add the earlier item.
            viewHolder.btnAddToBox.setOnClickListener(v -> {
            });
        }

        return view;
    }


    /**
     * Storing the quantity on the item lets it survive view recycling, because getView reads
     * initNumber back on every bind.
     */
    protected void setItemSelectGoodsAmount(final int i, Integer count) {
        final GsonTirePurchaseListBean.Content item = getItem(i);
        item.initNumber = count;
    }

    /**
     * The watcher is detached while the text is set, so programmatic updates do not run
     * afterTextChanged and re-enter validation; the cursor is then moved to the end.
     */
    private void setCountEditTextString(ViewHolder viewHolder, final int count) {
        viewHolder.buyCountEditText.removeTextChangedListener(viewHolder.mWatcher);
        viewHolder.buyCountEditText.setText(Long.toString(count));
        viewHolder.buyCountEditText.setSelection(viewHolder.buyCountEditText.getText().toString().length());
        viewHolder.buyCountEditText.addTextChangedListener(viewHolder.mWatcher);
    }

    /**
     * One holder per inflated row, kept in the view's tag, together with the watcher attached once
     * to its quantity field.
     */
    class ViewHolder {
        private ImageView ico;
        private TextView tvName;
        private Button btnAddToBox;
        EditText buyCountEditText;
        EasySettingImageButton subtractImageButton, plusImageButton;
        MutableWatcher mWatcher;

        View tirePriceView, rootView;
        TextView priceTextView, stockTextView;

        public void initView(View view) {
            rootView = view;
            ico = (ImageView) view.findViewById(R.id.iv_tireicon);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            btnAddToBox = (Button) view.findViewById(R.id.btn_addtopurchasebox);
            buyCountEditText = (EditText) view.findViewById(R.id.inventory_amount_et);
            subtractImageButton = (EasySettingImageButton) view.findViewById(R.id.subtract_ib);
            plusImageButton = (EasySettingImageButton) view.findViewById(R.id.plus_ib);
            mWatcher = new MutableWatcher();
            buyCountEditText.addTextChangedListener(mWatcher);

            tirePriceView = rootView.findViewById(R.id.tire_price_view);
            priceTextView = (TextView) rootView.findViewById(R.id.price_tv);
            stockTextView = (TextView) rootView.findViewById(R.id.tire_stock_tv);
        }
    }

    /**
     * One watcher per row, retargeted through setPosition and setViewHolder whenever the row is
     * rebound.
     */
    class MutableWatcher implements TextWatcher {
        private int mPosition;
        private ViewHolder mViewHolder;

        public void setViewHolder(ViewHolder viewHolder) {
            this.mViewHolder = viewHolder;
        }

        void setPosition(int position) {
            this.mPosition = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the item for whichever position the row is currently bound to.
            GsonTirePurchaseListBean.Content item = getItem(mPosition);
            int count;
            try {
                // Empty or non-numeric text is treated as 1 without a toast, and the field is left
                // as typed.
                count = Integer.parseInt(s.toString());
            } catch (Exception e) {
                count = 1;
                e.printStackTrace();
            }
            // Out-of-range values are corrected in the field and a toast is shown. Example with
            // stockNumber 5: typing 9 shows the limit toast, rewrites the field to 5 and stores 5.
            if (count < 1) {
                count = 1;
                mController.showErrorToast("至少购买1件产品");
                setCountEditTextString(mViewHolder, count);
            } else if (count > item.stockNumber) {
                count = item.stockNumber;
                mController.showErrorToast("不能超过" + item.stockNumber + "件");
                setCountEditTextString(mViewHolder, count);
            }
            // Runs on every path, so the item holds the clamped value even while the field is
            // empty.
            setItemSelectGoodsAmount(mPosition, count);
        }
    }

    /**
     * Subclasses reload their items here.
     */
    public abstract void refreshData();
}
