/*
 * Shows the purchase page of a special-price tire detail screen and keeps its quantity selector
 * within the allowed range. The controller owns the item bean, and initView binds the views and
 * then calls writeDataToPage. writeDataToPage fills in the product, stock and limit labels, wires
 * the minus, plus and focus handlers, and ends with checkEditTextDataWithJson, which works out the
 * purchase ceiling and sets the quantity text and button states. One shared TextWatcher re-runs
 * that check after each user edit, and setNumberEditTextValue detaches it while writing so that
 * writes made by the code do not re-enter the check. The controller also pushes countdown seconds
 * in, reads the chosen quantity back, and supplies fitting car models, of which at most three rows
 * are shown.
 */
package com.jalnetro.market.view.tire.specialprice.fragment;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.view.base.adapter.LinearLayoutAdapter;
import com.jalnetro.market.view.tire.adaption.bean.GsonTireAdaptionCarModelInfoDataBean;
import com.jalnetro.market.view.tire.specialprice.bean.GsonUniversalSpecialPriceTireItemInfoBean;
import com.jalnetro.market.view.tire.specialprice.bean.SpecialPriceTireActivityTypeEnum;
import com.jalnetro.market.view.tire.specialprice.controller.SpecialPriceTireDetailController;
import com.jalnetro.market.view.tire.specialprice.controller.SpecialPriceTireDetailPurchaseFragmentController;

import lib.phenix.com.swipetorefresh.OnViewPollListener;
import lib.phenix.com.swipetorefresh.OverScrollLayout;

public class SpecialPriceTireDetailPurchaseFragment extends SpecialPriceTireDetailPurchaseFragmentController {
    /**
     * The fragment is only usable when built here: every entry point returns early or relies on
     * mController being set. The controller also serves as the context, so it is passed to both
     * fields.
     */
    public static SpecialPriceTireDetailPurchaseFragment getInstance(SpecialPriceTireDetailController mController) {
        SpecialPriceTireDetailPurchaseFragment mSpecialPriceTireDetailPurchaseFragment = new SpecialPriceTireDetailPurchaseFragment();
        mSpecialPriceTireDetailPurchaseFragment.mController = mController;
        mSpecialPriceTireDetailPurchaseFragment.mContext = mController;
        return mSpecialPriceTireDetailPurchaseFragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // A fragment created without getInstance has no controller, so the views stay unbound and
        // later calls such as writeDataToPage return at their null checks.
        if (mController == null) {
            return;
        }
        topView = view.findViewById(R.id.scrollView_top);
        countDownLayout = topView.findViewById(R.id.countDownLayout);
        countDownTitleTextView = topView.findViewById(R.id.count_down_title_tv);
        countDownDayTextView = topView.findViewById(R.id.count_down_day_tv);
        countDownHourTextView = topView.findViewById(R.id.count_down_hour_tv);
        countDownMinuteTextView = topView.findViewById(R.id.count_down_minute_tv);
        countDownSecondTextView = topView.findViewById(R.id.count_down_second_tv);
        thumbImageView = topView.findViewById(R.id.thumbImageView);
        activityTypeImageView = topView.findViewById(R.id.activity_type_iv);
        goodsNameTextView = topView.findViewById(R.id.goodsNameTextView);
        subtitleTextView = topView.findViewById(R.id.subtitleTextView);
        goodsPriceTextView = topView.findViewById(R.id.goodsPriceTextView);
        advisePriceTextView = topView.findViewById(R.id.advisePriceTextView);
        stockAndLimitView = topView.findViewById(R.id.stockAndLimitView);
        stockCountTextView = topView.findViewById(R.id.stockCountTextView);
        totalCountTextView = topView.findViewById(R.id.totalCountTextView);

        minusImageView = topView.findViewById(R.id.minusImageView);
        plusImageView = topView.findViewById(R.id.plusImageView);
        numberEditText = topView.findViewById(R.id.numberEditText);
        OverScrollLayout overScrollLayout = view.findViewById(R.id.overscroll);
        // The pull threshold is 15% of the value DensityUtils.getXPixels returns for the
        // controller; for example, 1080 gives 162.
        int offset = (int) (DensityUtils.getXPixels(mController) * 0.15);
        overScrollLayout.setOnViewPollListener(new OnViewPollListener() {
            @Override
            public void moveBottom() {
                // Pulling past the bottom of the overscroll layout asks the controller to switch
                // to page 1. Pulling past the top does nothing.
                if (mController == null) {
                    return;
                }
                mController.moveToPage(1);
            }

            @Override
            public void moveTop() {
            }
        }, offset);

        mMyLLAddViewOnLayoutView = topView.findViewById(R.id.add_ll);
        adaptionLinearLayout = topView.findViewById(R.id.adaption_ll);
        adaptionMoreImageButton = topView.findViewById(R.id.adaption_more_btn);

        // Passing true loads the quantity from the bean's storeStock.buyNumber on first display.
        // The adaption car list is then fetched separately and drawn by writeAdaptionDataToPage.
        writeDataToPage(true);
        loadAdaptionCarInfo();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void writeDataToPage(boolean needResetNumber) {
        // thumbImageView serves as the marker that initView has bound the views, so a call that
        // arrives before binding does nothing.
        if (mController == null
                || mContext == null
                || thumbImageView == null) {
            return;
        }
        GsonUniversalSpecialPriceTireItemInfoBean tempData = mController.getGsonUniversalSpecialPriceTireItemInfoBean();
        if (tempData == null) {
            return;
        }

        Glide.with(mController)
                .load(tempData.image)
                .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_tires_default_logo).fitCenter())
                .into(thumbImageView);

        SpecialPriceTireActivityTypeEnum.setImage(tempData.activeTag, activityTypeImageView);
        goodsNameTextView.setText(StringUtils.nullStrToEmpty(tempData.name));
        if (StringUtils.isBlank(tempData.subtitle)) {
            subtitleTextView.setVisibility(View.GONE);
        } else {
            subtitleTextView.setText(tempData.subtitle);
            subtitleTextView.setVisibility(View.VISIBLE);
        }
        goodsPriceTextView.setText(SpecialPriceTireActivityTypeEnum.getStatusIntro(tempData.activeTag, tempData.salePrice));
        // The suggested retail price is formatted with two decimal places, whatever price tag the
        // activity type produces above.
        advisePriceTextView.setText("建议零售价 " + StringUtils.getFormattedNumberValue(tempData.sellPrice, 2, false) + "元");

        // The countdown block is visible only for time-limited items. setCountDownViewState can
        // later override this visibility and fill in the digits.
        if (tempData.isLimitTime) {
            countDownLayout.setVisibility(View.VISIBLE);
        } else {
            countDownLayout.setVisibility(View.GONE);
        }

        // A time-limited sale counts as ended once its end time is at or before the local clock
        // shifted by the server offset, which approximates server time. An ended sale shows both
        // counts as zero, whatever the stock data says.
        if (tempData.isLimitTime
                && tempData.endDate.getTime() <= (System.currentTimeMillis() + tempData.timeDifferenceBetweenServerAndLocal)) {
            stockAndLimitView.setVisibility(View.VISIBLE);
            totalCountTextView.setVisibility(View.VISIBLE);
            stockCountTextView.setVisibility(View.VISIBLE);

            stockCountTextView.setText("限购数量：0条");
            totalCountTextView.setText("剩余：0条");
        } else {
            // stock drives the remaining count and storeStock drives the per-purchase limit. Each
            // label is shown only when its own isLimitNumber flag is set. The row is hidden with
            // GONE only when neither applies, and INVISIBLE keeps a label's space so that the
            // other label stays in place.
            if (!tempData.stock.isLimitNumber) {
                totalCountTextView.setVisibility(View.INVISIBLE);
                if (!tempData.storeStock.isLimitNumber) {
                    stockAndLimitView.setVisibility(View.GONE);
                    stockCountTextView.setVisibility(View.INVISIBLE);
                } else {
                    stockAndLimitView.setVisibility(View.VISIBLE);
                    stockCountTextView.setVisibility(View.VISIBLE);
                    stockCountTextView.setText("限购数量：" + tempData.storeStock.totalCanBuyCount + "条");
                }
            } else {
                stockAndLimitView.setVisibility(View.VISIBLE);
                totalCountTextView.setVisibility(View.VISIBLE);
                totalCountTextView.setText("剩余：" + tempData.stock.totalCanBuyCount + "条");
                if (!tempData.storeStock.isLimitNumber) {
                    stockCountTextView.setVisibility(View.INVISIBLE);
                } else {
                    stockCountTextView.setVisibility(View.VISIBLE);
                    stockCountTextView.setText("限购数量：" + tempData.storeStock.totalCanBuyCount + "条");
                }
            }
        }

        // Each call to writeDataToPage replaces these handlers instead of stacking them. An
        // unparsable field leaves count at -1, and a value of 1 or less is passed on unchanged, so
        // the range check decides the final value.
        minusImageView.setOnClickListener(v -> {
            if (mController == null) {
                return;
            }
            int count = -1;
            try {
                count = Integer.parseInt(numberEditText.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (count > 1) {
                count -= 1;
            }
            setMinusAndPlusImageView(mController.getGsonUniversalSpecialPriceTireItemInfoBean(), count);
        });

        plusImageView.setOnClickListener(v -> {
            if (mController == null) {
                return;
            }
            int count = -1;
            try {
                count = Integer.parseInt(numberEditText.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Plus always yields at least 1: an empty, unparsable or zero field becomes 1, and 3
            // becomes 4. The upper bound is applied by setMinusAndPlusImageView, so 999 with a
            // ceiling of 999 stays at 999.
            if (count >= 1) {
                count += 1;
            } else {
                count = 1;
            }

            setMinusAndPlusImageView(mController.getGsonUniversalSpecialPriceTireItemInfoBean(), count);
        });

        numberEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The TextWatcher ignores empty text, so a cleared field is not corrected while
                // typing. It is reset to 1 only when focus leaves it still empty.
                if (!hasFocus
                        && numberEditText.getText().toString().length() == 0) {
                    setMinusAndPlusImageView(mController.getGsonUniversalSpecialPriceTireItemInfoBean(), 1);

                }
            }
        });

        // A stored buyNumber of 0 is shown as 1, so a fresh page starts at one item. With false,
        // the quantity the user already entered is kept and only rechecked.
        if (needResetNumber) {
            numberEditText.setText(tempData.storeStock.buyNumber == 0 ? "1" : String.valueOf(tempData.storeStock.buyNumber));
        }
        checkEditTextDataWithJson();
    }

    /**
     * Recomputes the allowed range against the text already in the field, after it is loaded or
     * after the user types. Both buttons start disabled and the field enabled, and each branch
     * then re-enables only the controls that still apply. The minus and plus icons switch between
     * the _nor and _sel drawables to match.
     */
    private void checkEditTextDataWithJson() {
        LogUtils.e("checkEditTextDataWithJson");
        GsonUniversalSpecialPriceTireItemInfoBean gsonUniversalSpecialPriceTireItemInfoBean = mController.getGsonUniversalSpecialPriceTireItemInfoBean();
        numberEditText.setEnabled(true);
        numberEditText.setClickable(true);
        numberEditText.setFocusable(true);

        minusImageView.setEnabled(false);
        minusImageView.setClickable(false);
        minusImageView.setFocusable(false);

        plusImageView.setEnabled(false);
        plusImageView.setClickable(false);
        plusImageView.setFocusable(false);

        // Buying is blocked if a timed sale has ended, or if either limited count is below 1. The
        // field then shows storeStock.buyNumber and is locked. The watcher is removed here and not
        // re-added, so typing no longer triggers the check until setNumberEditTextValue runs
        // again.
        if ((gsonUniversalSpecialPriceTireItemInfoBean.isLimitTime
                && gsonUniversalSpecialPriceTireItemInfoBean.endDate.getTime() <= (System.currentTimeMillis() + gsonUniversalSpecialPriceTireItemInfoBean.timeDifferenceBetweenServerAndLocal))
                || (gsonUniversalSpecialPriceTireItemInfoBean.storeStock.isLimitNumber && gsonUniversalSpecialPriceTireItemInfoBean.storeStock.totalCanBuyCount < 1)
                || (gsonUniversalSpecialPriceTireItemInfoBean.stock.isLimitNumber && gsonUniversalSpecialPriceTireItemInfoBean.stock.totalCanBuyCount < 1)) {
            // 不可以购买
            numberEditText.removeTextChangedListener(getTextWatcher());
            numberEditText.setText(String.valueOf(gsonUniversalSpecialPriceTireItemInfoBean.storeStock.buyNumber));
            numberEditText.setSelection(numberEditText.getText().toString().length());
            numberEditText.clearFocus();
            numberEditText.setEnabled(false);
            numberEditText.setClickable(false);
            numberEditText.setFocusable(false);

            minusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_minus_nor);
            plusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_plus_nor);

            return;
        }

        // The ceiling is the smaller of the limited counts, capped at 999. For example, stock 50
        // and storeStock 4 give 4, stock 2000 with an unlimited storeStock gives 999, and both
        // unlimited give 999.
        int tempMaxCount;
        if (gsonUniversalSpecialPriceTireItemInfoBean.stock.isLimitNumber) {
            if (gsonUniversalSpecialPriceTireItemInfoBean.storeStock.isLimitNumber) {
                if (gsonUniversalSpecialPriceTireItemInfoBean.stock.totalCanBuyCount > gsonUniversalSpecialPriceTireItemInfoBean.storeStock.totalCanBuyCount) {
                    tempMaxCount = gsonUniversalSpecialPriceTireItemInfoBean.storeStock.totalCanBuyCount > 999 ? 999 : gsonUniversalSpecialPriceTireItemInfoBean.storeStock.totalCanBuyCount;
                } else {
                    tempMaxCount = gsonUniversalSpecialPriceTireItemInfoBean.stock.totalCanBuyCount > 999 ? 999 : gsonUniversalSpecialPriceTireItemInfoBean.stock.totalCanBuyCount;
                }
            } else {
                tempMaxCount = gsonUniversalSpecialPriceTireItemInfoBean.stock.totalCanBuyCount > 999 ? 999 : gsonUniversalSpecialPriceTireItemInfoBean.stock.totalCanBuyCount;
            }
        } else {
            if (gsonUniversalSpecialPriceTireItemInfoBean.storeStock.isLimitNumber) {
                tempMaxCount = gsonUniversalSpecialPriceTireItemInfoBean.storeStock.totalCanBuyCount > 999 ? 999 : gsonUniversalSpecialPriceTireItemInfoBean.storeStock.totalCanBuyCount;
            } else {
                tempMaxCount = 999;
            }
        }

        LogUtils.e("MaxCount=>" + tempMaxCount);

        // With a ceiling of 1 or less the quantity is fixed, at 0 or 1, and the field is locked,
        // with both icons in the _nor state.
        if (tempMaxCount <= 1) {
            // 最多只能购买一件
            numberEditText.removeTextChangedListener(getTextWatcher());
            numberEditText.setText(tempMaxCount < 1 ? "0" : "1");
            numberEditText.setSelection(numberEditText.getText().toString().length());
            numberEditText.clearFocus();
            numberEditText.setEnabled(false);
            numberEditText.setClickable(false);
            numberEditText.setFocusable(false);

            minusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_minus_nor);
            plusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_plus_nor);
        } else {
            //数量可变
            int mCount = -1;
            // An unparsable value stays at -1 and is handled like any value of 1 or less, so it is
            // rewritten to 1.
            try {
                mCount = Integer.parseInt(numberEditText.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The three cases pin the value to 1, pin it to the ceiling, or leave it as typed. For
            // example, with a ceiling of 5, typing 8 becomes 5 with only minus active, and typing
            // 3 stays 3 with both buttons active.
            if (mCount <= 1) {
                setNumberEditTextValue(String.valueOf(1));
                minusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_minus_nor);
                if (tempMaxCount > 1) {
                    plusImageView.setEnabled(true);
                    plusImageView.setClickable(true);
                    plusImageView.setFocusable(true);
                    plusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_plus_sel);
                } else {
                    numberEditText.setEnabled(false);
                    numberEditText.setClickable(false);
                    numberEditText.setFocusable(false);
                    plusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_plus_nor);
                }
            } else if (mCount >= tempMaxCount) {
                setNumberEditTextValue(String.valueOf(tempMaxCount));
                plusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_plus_nor);
                if (tempMaxCount <= 1) {
                    numberEditText.setEnabled(false);
                    numberEditText.setClickable(false);
                    numberEditText.setFocusable(false);
                    minusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_minus_nor);
                } else {
                    minusImageView.setEnabled(true);
                    minusImageView.setClickable(true);
                    minusImageView.setFocusable(true);
                    minusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_minus_sel);
                }
            } else {
                minusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_minus_sel);
                minusImageView.setEnabled(true);
                minusImageView.setClickable(true);
                minusImageView.setFocusable(true);
                plusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_plus_sel);
                plusImageView.setEnabled(true);
                plusImageView.setClickable(true);
                plusImageView.setFocusable(true);
            }
        }
    }

    /**
     * Applies a requested quantity from the buttons or the focus handler. newString is the
     * requested number and oldString is the current field value. The gating and ceiling rules
     * match checkEditTextDataWithJson, but the requested value is clamped instead of the text in
     * the field, and the field is rewritten only when the clamped value differs from what it
     * already shows, which avoids needless setText calls.
     */
    private void setMinusAndPlusImageView(GsonUniversalSpecialPriceTireItemInfoBean gsonUniversalSpecialPriceTireItemInfoBean, int newString) {
        LogUtils.e("newString=>" + newString);

        numberEditText.setEnabled(true);
        numberEditText.setClickable(true);
        numberEditText.setFocusable(true);

        minusImageView.setEnabled(false);
        minusImageView.setClickable(false);
        minusImageView.setFocusable(false);

        plusImageView.setEnabled(false);
        plusImageView.setClickable(false);
        plusImageView.setFocusable(false);

        if ((gsonUniversalSpecialPriceTireItemInfoBean.isLimitTime
                && gsonUniversalSpecialPriceTireItemInfoBean.endDate.getTime() <= (System.currentTimeMillis() + gsonUniversalSpecialPriceTireItemInfoBean.timeDifferenceBetweenServerAndLocal))
                || (gsonUniversalSpecialPriceTireItemInfoBean.storeStock.isLimitNumber && gsonUniversalSpecialPriceTireItemInfoBean.storeStock.totalCanBuyCount < 1)
                || (gsonUniversalSpecialPriceTireItemInfoBean.stock.isLimitNumber && gsonUniversalSpecialPriceTireItemInfoBean.stock.totalCanBuyCount < 1)) {
            // 不可以购买
            numberEditText.removeTextChangedListener(getTextWatcher());
            numberEditText.setText(String.valueOf(gsonUniversalSpecialPriceTireItemInfoBean.storeStock.buyNumber));
            numberEditText.setSelection(numberEditText.getText().toString().length());
            numberEditText.clearFocus();
            numberEditText.setEnabled(false);
            numberEditText.setClickable(false);
            numberEditText.setFocusable(false);

            minusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_minus_nor);
            plusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_plus_nor);

            return;
        }

        int tempMaxCount;
        if (gsonUniversalSpecialPriceTireItemInfoBean.stock.isLimitNumber) {
            if (gsonUniversalSpecialPriceTireItemInfoBean.storeStock.isLimitNumber) {
                if (gsonUniversalSpecialPriceTireItemInfoBean.stock.totalCanBuyCount > gsonUniversalSpecialPriceTireItemInfoBean.storeStock.totalCanBuyCount) {
                    tempMaxCount = gsonUniversalSpecialPriceTireItemInfoBean.storeStock.totalCanBuyCount > 999 ? 999 : gsonUniversalSpecialPriceTireItemInfoBean.storeStock.totalCanBuyCount;
                } else {
                    tempMaxCount = gsonUniversalSpecialPriceTireItemInfoBean.stock.totalCanBuyCount > 999 ? 999 : gsonUniversalSpecialPriceTireItemInfoBean.stock.totalCanBuyCount;
                }
            } else {
                tempMaxCount = gsonUniversalSpecialPriceTireItemInfoBean.stock.totalCanBuyCount > 999 ? 999 : gsonUniversalSpecialPriceTireItemInfoBean.stock.totalCanBuyCount;
            }
        } else {
            if (gsonUniversalSpecialPriceTireItemInfoBean.storeStock.isLimitNumber) {
                tempMaxCount = gsonUniversalSpecialPriceTireItemInfoBean.storeStock.totalCanBuyCount > 999 ? 999 : gsonUniversalSpecialPriceTireItemInfoBean.storeStock.totalCanBuyCount;
            } else {
                tempMaxCount = 999;
            }
        }

        // The current text is parsed only to compare it with the target, so an unparsable field,
        // read as -1, is always rewritten.
        int oldString = -1;
        try {
            oldString = Integer.parseInt(numberEditText.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (tempMaxCount < 1) {
            if (oldString != 0) {
                setNumberEditTextValue(String.valueOf(0));
            }
            numberEditText.clearFocus();
            numberEditText.setEnabled(false);
            numberEditText.setClickable(false);
            numberEditText.setFocusable(false);
            minusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_minus_nor);
            plusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_plus_nor);
        } else if (tempMaxCount == 1) {
            if (oldString != 1) {
                setNumberEditTextValue(String.valueOf(1));
            }
            numberEditText.clearFocus();
            numberEditText.setEnabled(false);
            numberEditText.setClickable(false);
            numberEditText.setFocusable(false);
            minusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_minus_nor);
            plusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_plus_nor);
        } else {
            // A request for 1 marks minus as at its floor. With a ceiling of 6, for example, a
            // request of 7 is written as 6 with plus disabled, and a request of 4 is written as 4
            // with both buttons enabled.
            if (newString == 1) {
                if (newString != oldString) {
                    setNumberEditTextValue(String.valueOf(1));
                }
                minusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_minus_nor);
                if (tempMaxCount > 1) {
                    plusImageView.setEnabled(true);
                    plusImageView.setClickable(true);
                    plusImageView.setFocusable(true);
                    plusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_plus_sel);
                } else {
                    numberEditText.setEnabled(false);
                    numberEditText.setClickable(false);
                    numberEditText.setFocusable(false);
                    plusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_plus_nor);
                }

            } else if (newString >= tempMaxCount) {
                if (oldString != tempMaxCount) {
                    setNumberEditTextValue(String.valueOf(tempMaxCount));
                }
                plusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_plus_nor);
                if (tempMaxCount <= 1) {
                    numberEditText.setEnabled(false);
                    numberEditText.setClickable(false);
                    numberEditText.setFocusable(false);
                    minusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_minus_nor);
                } else {
                    minusImageView.setEnabled(true);
                    minusImageView.setClickable(true);
                    minusImageView.setFocusable(true);
                    minusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_minus_sel);
                }
            } else {
                if (newString != oldString) {
                    setNumberEditTextValue(String.valueOf(newString));
                }
                minusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_minus_sel);
                minusImageView.setEnabled(true);
                minusImageView.setClickable(true);
                minusImageView.setFocusable(true);
                plusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_plus_sel);
                plusImageView.setEnabled(true);
                plusImageView.setClickable(true);
                plusImageView.setFocusable(true);
            }
        }
    }

    /**
     * Detaching the watcher before setText keeps the write from calling afterTextChanged, and so
     * from re-entering checkEditTextDataWithJson. Re-adding it afterwards leaves exactly one
     * registration, because the same lazily built instance is removed first. The cursor is moved
     * to the end of the new text.
     */
    private void setNumberEditTextValue(String string) {
        numberEditText.removeTextChangedListener(getTextWatcher());
        numberEditText.setText(string);
        numberEditText.setSelection(numberEditText.getText().toString().length());
        numberEditText.addTextChangedListener(getTextWatcher());
    }

    /**
     * One instance is cached so that every remove and add call refers to the same object. A new
     * watcher on each call could never be removed.
     */
    private TextWatcher getTextWatcher() {
        if (mTextWatcher == null) {
            mTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty input is left alone here and handled when focus is lost, so the user
                    // can clear the field before typing a new number.
                    if (mController == null
                            || s.length() == 0) {
                        return;
                    }
                    checkEditTextDataWithJson();
                }
            };
        }
        return mTextWatcher;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void moveToTop() {
        // This can be called before initView has bound the scroll view, and then it does nothing.
        if (topView == null) {
            return;
        }
        topView.scrollTo(0, 0);
    }

    /**
     * s is a total number of seconds, split into days, hours within the day, minutes and seconds.
     * For example, 93784 gives 1 day, 2 hours, 3 minutes and 4 seconds. isRushBuy picks the title
     * for a rush-buy countdown or a start countdown.
     */
    @Override
    public void setCountDownViewState(int s, int visibility, boolean isRushBuy) {
        if (isRushBuy) {
            countDownTitleTextView.setText("抢购倒计时");
        } else {
            countDownTitleTextView.setText("开始倒计时");
        }
        countDownLayout.setVisibility(visibility);
        int second = s % 60;
        int minute = s / 60 % 60;
        int hour = s / 3600 % 24;
        int day = s / (3600 * 24);
        countDownDayTextView.setText(getTime(day));
        countDownHourTextView.setText(getTime(hour));
        countDownMinuteTextView.setText(getTime(minute));
        countDownSecondTextView.setText(getTime(second));
    }

    /**
     * Single-digit values are padded with a space on each side, so 5 becomes " 5 " and 12 stays
     * "12", which keeps the cells a similar width.
     */
    private String getTime(int s) {
        if (String.valueOf(s).length() == 1) {
            return " " + s + " ";
        } else {
            return "" + s;
        }
    }

    @Override
    public int getPurchaseCount() {
        // An empty field counts as one item, matching the focus handler's reset to 1. Text that
        // cannot be parsed gives -1.
        if (numberEditText.getText().toString().length() == 0) {
            return 1;
        } else {
            int nowNumber = -1;
            try {
                nowNumber = Integer.parseInt(numberEditText.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return nowNumber;
        }
    }

    @Override
    public void setLimitCountZero() {
        stockCountTextView.setText("限购数量：0条");
        totalCountTextView.setText("剩余：0条");
        stockAndLimitView.setVisibility(View.VISIBLE);
        totalCountTextView.setVisibility(View.VISIBLE);
        stockCountTextView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void writeAdaptionDataToPage(GsonTireAdaptionCarModelInfoDataBean.Data[] bean) {
        // The more button appears when the list is null or longer than three. It opens the
        // adaption route using the current item's tire width, aspect ratio and rim. For a null
        // list the section is hidden just below, so the button is not seen.
        if (bean == null
                || bean.length > 3) {
            adaptionMoreImageButton.setVisibility(View.VISIBLE);
            adaptionMoreImageButton.setOnClickListener(v -> {
                GsonUniversalSpecialPriceTireItemInfoBean gsonUniversalSpecialPriceTireItemInfoBean = mController.getGsonUniversalSpecialPriceTireItemInfoBean();
                String tireWidth = gsonUniversalSpecialPriceTireItemInfoBean.tireWidth;
                String tireAspectratio = gsonUniversalSpecialPriceTireItemInfoBean.tireAspectratio;
                String tireRim = gsonUniversalSpecialPriceTireItemInfoBean.tireRim;
                Routers.open(mController, RouterUtils.getTireAdaptionCarModelInfoRouterPath(tireWidth, tireAspectratio, tireRim));
            });
        } else {
            adaptionMoreImageButton.setVisibility(View.GONE);
        }
        if (bean == null
                || bean.length < 1) {
            adaptionLinearLayout.setVisibility(View.GONE);
            return;
        }
        // Only the first three models are drawn, and the full list is reached through the more
        // button.
        if (bean.length > 3) {
            GsonTireAdaptionCarModelInfoDataBean.Data[] newBean = new GsonTireAdaptionCarModelInfoDataBean.Data[]{bean[0], bean[1], bean[2]};
            bean = newBean;
        }
        adaptionLinearLayout.setVisibility(View.VISIBLE);
        // Old rows are cleared first so that a repeated call replaces the list instead of
        // appending to it.
        mMyLLAddViewOnLayoutView.removeAllViews();
        LinearLayoutAdapter linearLayoutAdapter = new LinearLayoutAdapter(mController, mMyLLAddViewOnLayoutView, new SpecialPriceTireDetailPurchaseFragmentController.TireAdaptionAdapter(mController, bean));
        linearLayoutAdapter.initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_special_price_tire_detail_purchase;
    }

    /**
     * The views below belong to the inflated layout and are null until initView runs past its
     * controller check.
     */
    private ScrollView topView;
    private View countDownLayout;
    private TextView countDownTitleTextView;
    private TextView countDownDayTextView;
    private TextView countDownHourTextView;
    private TextView countDownMinuteTextView;
    private TextView countDownSecondTextView;
    private ImageView thumbImageView;
    private ImageView activityTypeImageView;
    private TextView goodsNameTextView;
    private TextView subtitleTextView;
    private TextView goodsPriceTextView;
    private TextView advisePriceTextView;
    private View stockAndLimitView;
    private TextView stockCountTextView;
    private TextView totalCountTextView;
    private ImageView minusImageView;
    private ImageView plusImageView;
    private EditText numberEditText;
    /**
     * This is created on first use by getTextWatcher and shared by every add and remove call on
     * numberEditText.
     */
    private TextWatcher mTextWatcher;

    private MyLLAddViewOnLayoutView mMyLLAddViewOnLayoutView;
    private LinearLayout adaptionLinearLayout;
    private ImageButton adaptionMoreImageButton;
}
