/*
 * Shows the purchase panel of a special-price tire item and keeps its quantity stepper within
 * stock limits. getInstance hands over the controller, initView binds the views and calls
 * writeDataToPage, which fills image, name, prices, countdown and stock labels from the
 * controller's bean and wires the minus, plus and focus listeners. A quantity change runs
 * setMinusAndPlusImageView (buttons, focus loss) or checkEditTextDataWithJson (typed text, through
 * the shared TextWatcher). Both derive the same upper bound from the two stock limits, capped at
 * 999, then rewrite the field and the button states. The controller also pushes countdown values
 * in and reads the chosen quantity back.
 */
package com.jalnetro.market.view.fragment;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonUniversalSpecialPriceTireItemInfoBean;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.SpecialPriceTireDetailController;
import com.jalnetro.market.controller.SpecialPriceTireDetailPurchaseFragmentController;

import lib.phenix.com.swipetorefresh.OnViewPollListener;
import lib.phenix.com.swipetorefresh.OverScrollLayout;

/**
 * mController and mContext are inherited fields that must be set through getInstance before the
 * view is built. initView and every listener check mController before doing anything.
 */
public class SpecialPriceTireDetailPurchaseFragment extends SpecialPriceTireDetailPurchaseFragmentController {
    /**
     * Product header views, filled on each writeDataToPage call from the controller's bean.
     */
    private ImageView thumbImageView;
    private TextView goodsNameTextView;
    private TextView goodsPriceTextView;
    private TextView advisePriceTextView;

    /**
     * stockAndLimitView wraps both stock labels and is set GONE only when neither stock is limited
     * and the event is still running.
     */
    private View stockAndLimitView;
    /**
     * stockCountTextView shows the per-purchase limit from storeStock, and totalCountTextView
     * shows the remaining amount from stock. Each is made INVISIBLE, which keeps its space, when
     * its stock is unlimited.
     */
    private TextView stockCountTextView;
    private TextView totalCountTextView;

    /**
     * Quantity stepper. Both buttons are disabled at the start of every state update and
     * re-enabled only in branches where a step in that direction is allowed.
     */
    private ImageView minusImageView;
    private EditText numberEditText;
    private ImageView plusImageView;

    /**
     * topView is the scroll container that all other views are looked up in, and it is what
     * moveToTop scrolls. The countdown views are written by setCountDownViewState.
     */
    private ScrollView topView;
    private View countDownLayout;
    private TextView countDownDayTextView;
    private TextView countDownTitleTextView;
    private TextView countDownHourTextView;

    private TextView countDownMinuteTextView;

    private TextView countDownSecondTextView;

    //Fragment View--------------------------------------------------------------------------------
    public static SpecialPriceTireDetailPurchaseFragment getInstance(SpecialPriceTireDetailController mController) {
        SpecialPriceTireDetailPurchaseFragment mSpecialPriceTireDetailPurchaseFragment = new SpecialPriceTireDetailPurchaseFragment();
        mSpecialPriceTireDetailPurchaseFragment.mController = mController;
        mSpecialPriceTireDetailPurchaseFragment.mContext = mController;
        return mSpecialPriceTireDetailPurchaseFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_special_price_tire_detail_purchase;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        if (mController != null) {
            topView = (ScrollView) rootView.findViewById(R.id.scrollView_top);
            countDownLayout = (View) topView.findViewById(R.id.countDownLayout);
            countDownTitleTextView = (TextView) topView.findViewById(R.id.count_down_title_tv);
            countDownDayTextView = (TextView) topView.findViewById(R.id.count_down_day_tv);
            countDownHourTextView = (TextView) topView.findViewById(R.id.count_down_hour_tv);
            countDownMinuteTextView = (TextView) topView.findViewById(R.id.count_down_minute_tv);
            countDownSecondTextView = (TextView) topView.findViewById(R.id.count_down_second_tv);
            thumbImageView = (ImageView) topView.findViewById(R.id.thumbImageView);
            goodsNameTextView = (TextView) topView.findViewById(R.id.goodsNameTextView);
            goodsPriceTextView = (TextView) topView.findViewById(R.id.goodsPriceTextView);
            advisePriceTextView = (TextView) topView.findViewById(R.id.advisePriceTextView);

            stockAndLimitView = topView.findViewById(R.id.stockAndLimitView);
            stockCountTextView = (TextView) topView.findViewById(R.id.stockCountTextView);
            totalCountTextView = (TextView) topView.findViewById(R.id.totalCountTextView);

            minusImageView = (ImageView) topView.findViewById(R.id.minusImageView);
            plusImageView = (ImageView) topView.findViewById(R.id.plusImageView);
            numberEditText = (EditText) topView.findViewById(R.id.numberEditText);

            // Pulling past the bottom asks the controller to move to page 1. The second argument
            // is 15% of DensityUtils.getXPixels, so a result of 1080 gives (int) 162.0 = 162.
            OverScrollLayout overscroll = (OverScrollLayout) rootView.findViewById(R.id.overscroll);
            overscroll.setOnViewPollListener(new OnViewPollListener() {
                @Override
                public void moveTop() {
                }

                @Override
                public void moveBottom() {
                    if (mController != null) {
                        mController.moveToPage(1);
                    }
                }
            }, (int) (DensityUtils.getXPixels(mController) * 0.15));

            // Runs last, so every view it writes to is already bound.
            writeDataToPage();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void writeDataToPage() {
        if (mController != null && thumbImageView != null) {
            GsonUniversalSpecialPriceTireItemInfoBean json = mController.getGsonUniversalSpecialPriceTireItemInfoBean();

            if (json != null) {
                Glide.with(mContext)
                        .load(json.image)
                        .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_tires_default_logo)
                                .fitCenter()).into(thumbImageView);
                goodsNameTextView.setText(StringUtils.nullStrToEmpty(json.name));
                // Both prices are formatted with two decimals and 元 appended. salePrice fills the
                // main price and sellPrice fills the suggested retail label.
                goodsPriceTextView.setText(StringUtils.getFormattedNumberValue(json.salePrice, 2, false) + "元");
                advisePriceTextView.setText("建议零售价 " + StringUtils.getFormattedNumberValue(json.sellPrice, 2, false) + "元");

                if(json.isLimitTime){
                    countDownLayout.setVisibility(View.VISIBLE);
                }else{
                    countDownLayout.setVisibility(View.GONE);
                }

                // The event counts as over when endDate is at or before the local time shifted by
                // the server offset. For example, endDate 1,000,000 ms, local 990,000 and offset
                // 15,000 give 1,005,000, so both labels show 0 whatever the stock numbers say.
                if (json.isLimitTime && json.endDate.getTime() <= (System.currentTimeMillis() + json.timeDifferenceBetweenServerAndLocal)) {
                    //活动完成, 不论库存, 共享库存均为0, 全部作0处理
                    stockAndLimitView.setVisibility(View.VISIBLE);
                    totalCountTextView.setVisibility(View.VISIBLE);
                    stockCountTextView.setVisibility(View.VISIBLE);
                    stockCountTextView.setText("限购数量：0条");
                    totalCountTextView.setText("剩余：0条");
                } else {
                    //活动未完成, 按实际情况写入
                    if (json.stock.isLimitNumber) {
                        //限库存销售
                        stockAndLimitView.setVisibility(View.VISIBLE);
                        // Stock-limited sale: the remaining count is always shown, and the
                        // purchase limit is shown only when storeStock is limited too.
                        totalCountTextView.setVisibility(View.VISIBLE);
                        totalCountTextView.setText("剩余：" + String.valueOf(json.stock.number) + "条");
                        if (json.storeStock.isLimitNumber) {
                            //共享库存开关为限库存
                            stockCountTextView.setVisibility(View.VISIBLE);
                            stockCountTextView.setText("限购数量：" + String.valueOf(json.storeStock.number) + "条");
                        } else {
                            //共享库存开关为不限库存
                            stockCountTextView.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        //不限库存销售
                        totalCountTextView.setVisibility(View.INVISIBLE);
                        // Unlimited stock: the whole block appears only if storeStock still limits
                        // the purchase.
                        if (json.storeStock.isLimitNumber) {
                            //共享库存开关为限库存
                            stockAndLimitView.setVisibility(View.VISIBLE);
                            stockCountTextView.setVisibility(View.VISIBLE);
                            stockCountTextView.setText("限购数量：" + String.valueOf(json.storeStock.number) + "条");
                        } else {
                            //共享库存开关为不限库存
                            stockAndLimitView.setVisibility(View.GONE);
                            stockCountTextView.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                // An empty or unparsable field leaves count at -1. Values above 1 step down by
                // one, while 1, 0 and -1 pass through unchanged and are then settled by
                // setMinusAndPlusImageView against maxCount.
                minusImageView.setOnClickListener(v -> {
                    if (mController != null) {
                        int count = -1;
                        try {
                            count = Integer.parseInt(numberEditText.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        GsonUniversalSpecialPriceTireItemInfoBean json1 = mController.getGsonUniversalSpecialPriceTireItemInfoBean();
                        if (count > 1) {
                            count--;
                        }
                        setMinusAndPlusImageView(json1, count);
                    }
                });

                plusImageView.setOnClickListener(v -> {
                    if (mController != null) {
                        int count = -1;
                        try {
                            count = Integer.parseInt(numberEditText.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Any count below 1, including -1 from a failed parse, restarts at 1.
                        // Otherwise one is added, so 4 becomes 5, and a value past maxCount is
                        // pulled back by the clamp.
                        setMinusAndPlusImageView(mController.getGsonUniversalSpecialPriceTireItemInfoBean(), count >= 1 ? count + 1 : 1);
                    }
                });

                // Leaving an empty field puts 1 back, and a non-empty field is left alone here.
                // mController is used without a check, which works because this listener is only
                // set after the mController check above.
                numberEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            if (numberEditText.getText().toString().length() == 0) {
                                setMinusAndPlusImageView(mController.getGsonUniversalSpecialPriceTireItemInfoBean(), 1);
                            }
                        }
                    }
                });

                // Normalises whatever text the field holds now. It may attach the shared
                // TextWatcher for the first time, since only setNumberEditTextValue adds it.
                checkEditTextDataWithJson();
            }
        }
    }

    /**
     * Re-validates the typed quantity against the bean. It resets both buttons to disabled, then
     * either freezes the field at 0 or derives maxCount and clamps the current text into
     * 1..maxCount, enabling only the buttons that can still move. It reads mController without a
     * null check, so callers check it first, as writeDataToPage and the watcher do.
     */
    private void checkEditTextDataWithJson() {
        LogUtils.e("checkEditTextDataWithJson");
        GsonUniversalSpecialPriceTireItemInfoBean receivedJson = mController.getGsonUniversalSpecialPriceTireItemInfoBean();

        // Every update starts from this baseline so that no button stays enabled from an earlier
        // state. The branches below turn on only what applies.
        numberEditText.setEnabled(true);
        numberEditText.setClickable(true);
        numberEditText.setFocusable(true);

        minusImageView.setEnabled(false);
        minusImageView.setClickable(false);
        minusImageView.setFocusable(false);

        plusImageView.setEnabled(false);
        plusImageView.setClickable(false);
        plusImageView.setFocusable(false);

        // Same end test as in writeDataToPage, extended by either limited stock being below 1.
        if ((receivedJson.isLimitTime && receivedJson.endDate.getTime() <= (System.currentTimeMillis() + receivedJson.timeDifferenceBetweenServerAndLocal)) ||
                (receivedJson.storeStock.isLimitNumber && receivedJson.storeStock.number < 1) || (receivedJson.stock.isLimitNumber && receivedJson.stock.number < 1)) {
            //activity has ended or either one of the stocks is sold out
            numberEditText.removeTextChangedListener(getTextWatcher());
            // The watcher was detached just before this write so that it does not call back into
            // this method. It is not re-attached here, and the field is disabled right after.
            numberEditText.setText("0");
            numberEditText.setSelection(numberEditText.getText().toString().length());
            numberEditText.clearFocus();
            numberEditText.setEnabled(false);
            numberEditText.setClickable(false);
            numberEditText.setFocusable(false);

            minusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_minus_nor);
            plusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_plus_nor);
        } else {
            // maxCount is the smaller of the limited stock numbers, capped at 999, or 999 when
            // neither is limited, with stock.number used on a tie. For example, stock 50 and
            // storeStock 20 give 20, and stock 5000 with unlimited storeStock gives 999. Limited
            // numbers that reach this point are at least 1, so maxCount is at least 1.
            int maxCount = 999;

            if (receivedJson.stock.isLimitNumber) {
                //限库存销售
                if (receivedJson.storeStock.isLimitNumber) {
                    //共享库存开关为限库存
                    if (receivedJson.stock.number > receivedJson.storeStock.number) {
                        //端库存大于共享库存
                        if (receivedJson.storeStock.number > 999) {
                            maxCount = 999;
                        } else {
                            maxCount = receivedJson.storeStock.number;
                        }
                    } else {
                        //端库存不大于共享库存
                        if (receivedJson.stock.number > 999) {
                            maxCount = 999;
                        } else {
                            maxCount = receivedJson.stock.number;
                        }
                    }
                } else {
                    //共享库存开关为不限库存
                    if (receivedJson.stock.number > 999) {
                        maxCount = 999;
                    } else {
                        maxCount = receivedJson.stock.number;
                    }
                }
            } else {
                //不限库存销售
                if (receivedJson.storeStock.isLimitNumber) {
                    //共享库存开关为限库存
                    if (receivedJson.storeStock.number > 999) {
                        maxCount = 999;
                    } else {
                        maxCount = receivedJson.storeStock.number;
                    }
                } else {
                    //共享库存开关为不限库存
                    maxCount = 999;
                }
            }

            LogUtils.e("MaxCount=>" + maxCount);

            // A bound of 1 leaves nothing to choose. The field is fixed at that value and
            // disabled, and both buttons keep their disabled baseline.
            if (maxCount <= 1) {
                //Either 0 or 1
                numberEditText.removeTextChangedListener(getTextWatcher());
                numberEditText.setText(maxCount < 1 ? "0" : "1");
                numberEditText.setSelection(numberEditText.getText().toString().length());
                numberEditText.clearFocus();
                numberEditText.setEnabled(false);
                numberEditText.setClickable(false);
                numberEditText.setFocusable(false);

                minusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_minus_nor);
                plusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_plus_nor);
            } else {
                //should be more than 1
                int count = -1;
                try {
                    // Empty or non-numeric text leaves count at -1, which the next branch treats
                    // like any value up to 1.
                    count = Integer.parseInt(numberEditText.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Up to 1: the field becomes 1, minus greys out, and plus is enabled because
                // maxCount is above 1 on this path.
                if (count <= 1) {
                    setNumberEditTextValue(String.valueOf(1));
                    minusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_minus_nor);
                    if (maxCount > 1) {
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
                } else if (count > maxCount) {
                    setNumberEditTextValue(String.valueOf(maxCount));
                    plusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_plus_nor);
                    if (maxCount <= 1) {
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
                    // Inside 2..maxCount both buttons are enabled. A count equal to maxCount also
                    // lands here, so a plus press then sends maxCount + 1, which
                    // setMinusAndPlusImageView pulls back to maxCount.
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
    }

    /**
     * Applies a requested quantity from the buttons or focus loss. It uses the same baseline, end
     * and sold-out freeze and maxCount as checkEditTextDataWithJson, but decides on newCount. It
     * rewrites the field only when the target differs from the parsed current text, which avoids a
     * needless setText.
     */
    private void setMinusAndPlusImageView(GsonUniversalSpecialPriceTireItemInfoBean receivedJson, int newCount) {
        LogUtils.e("newString=>" + newCount);
        numberEditText.setEnabled(true);
        numberEditText.setClickable(true);
        numberEditText.setFocusable(true);

        minusImageView.setEnabled(false);
        minusImageView.setClickable(false);
        minusImageView.setFocusable(false);

        plusImageView.setEnabled(false);
        plusImageView.setClickable(false);
        plusImageView.setFocusable(false);

        if ((receivedJson.isLimitTime && receivedJson.endDate.getTime() <= (System.currentTimeMillis()
                + receivedJson.timeDifferenceBetweenServerAndLocal)) || (receivedJson.storeStock.isLimitNumber && receivedJson.storeStock.number < 1) ||
                (receivedJson.stock.isLimitNumber && receivedJson.stock.number < 1)) {
            //activity has ended or either one of the stocks is sold out
            numberEditText.removeTextChangedListener(getTextWatcher());
            numberEditText.setText("0");
            numberEditText.setSelection(numberEditText.getText().toString().length());
            numberEditText.clearFocus();
            numberEditText.setEnabled(false);
            numberEditText.setClickable(false);
            numberEditText.setFocusable(false);

            minusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_minus_nor);
            plusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_plus_nor);
        } else {
            int maxCount = 999;

            if (receivedJson.stock.isLimitNumber) {
                //限库存销售
                if (receivedJson.storeStock.isLimitNumber) {
                    //共享库存开关为限库存
                    if (receivedJson.stock.number > receivedJson.storeStock.number) {
                        //端库存大于共享库存
                        if (receivedJson.storeStock.number > 999) {
                            maxCount = 999;
                        } else {
                            maxCount = receivedJson.storeStock.number;
                        }
                    } else {
                        //端库存不大于共享库存
                        if (receivedJson.stock.number > 999) {
                            maxCount = 999;
                        } else {
                            maxCount = receivedJson.stock.number;
                        }
                    }
                } else {
                    //共享库存开关为不限库存
                    if (receivedJson.stock.number > 999) {
                        maxCount = 999;
                    } else {
                        maxCount = receivedJson.stock.number;
                    }
                }
            } else {
                //不限库存销售
                if (receivedJson.storeStock.isLimitNumber) {
                    //共享库存开关为限库存
                    if (receivedJson.storeStock.number > 999) {
                        maxCount = 999;
                    } else {
                        maxCount = receivedJson.storeStock.number;
                    }
                } else {
                    //共享库存开关为不限库存
                    maxCount = 999;
                }
            }

            // count is the value currently shown, or -1 if unparsable, and is used only to skip
            // writes that would change nothing.
            int count = -1;
            try {
                count = Integer.parseInt(numberEditText.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A bound of 1 (or below) fixes the field at that value and disables it along with
            // both buttons, whatever newCount asks for.
            if (maxCount < 1) {
                if (count != 0) {
                    setNumberEditTextValue(String.valueOf(0));
                }
                numberEditText.clearFocus();
                numberEditText.setEnabled(false);
                numberEditText.setClickable(false);
                numberEditText.setFocusable(false);

                minusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_minus_nor);
                plusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_plus_nor);
            } else if (maxCount == 1) {
                //由于maxCount<1的条件不成立，故maxCount至少为1，也就是说，
                // 当maxCount==1时，只可能为1
                if (count != 1) {
                    setNumberEditTextValue(String.valueOf(1));
                }
                numberEditText.clearFocus();
                numberEditText.setEnabled(false);
                numberEditText.setClickable(false);
                numberEditText.setFocusable(false);

                minusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_minus_nor);
                plusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_plus_nor);
            } else if (newCount == 1) {
                //由于上述if/else的条件均不成立，故maxCount至少为2，
                // 当出现newCount==1时，数量设为1
                if (newCount != count) {
                    setNumberEditTextValue(String.valueOf(1));
                }

                // Minus stays disabled from the baseline and only its drawable changes. For
                // example, with 2 shown a minus press gives newCount 1, and the field becomes 1.
                minusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_minus_nor);
                //再次进行判断，以免特殊情况的出现
                if (maxCount > 1) {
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
            } else if (newCount >= maxCount) {
                //newCount 达到或超过上限时，数量取 maxCount
                if (count != maxCount) {
                    // At or past the bound the field takes maxCount. With maxCount 20 and 20
                    // shown, plus sends 21, the write is skipped because count already equals 20,
                    // and only minus stays enabled.
                    setNumberEditTextValue(String.valueOf(maxCount));
                }
                plusImageView.setImageResource(R.drawable.ic_special_price_tire_purchase_plus_nor);
                if (maxCount <= 1) {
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
                // Between 2 and maxCount - 1 the value is taken as is. With 5 shown a plus press
                // gives 6, and both directions remain open.
                if (newCount != count) {
                    setNumberEditTextValue(String.valueOf(newCount));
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
     * Writes a value without triggering the watcher, then attaches it. Because getTextWatcher
     * returns one cached instance, the remove and add pair up and the watcher is never registered
     * twice.
     */
    private void setNumberEditTextValue(String value) {
        numberEditText.removeTextChangedListener(getTextWatcher());
        numberEditText.setText(value);
        // Puts the cursor after the new text so further typing appends.
        numberEditText.setSelection(numberEditText.getText().toString().length());
        numberEditText.addTextChangedListener(getTextWatcher());
    }

    /**
     * Created lazily and reused so that removeTextChangedListener finds the exact instance added
     * earlier.
     */
    private TextWatcher mTextWatcher;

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
                    // Empty text is ignored, so the user can clear the field while typing, and
                    // focus loss restores 1 later. Non-empty text runs the full check, which
                    // rewrites the field with the watcher detached and so does not recurse.
                    if (mController != null && s.length() != 0) {
                        checkEditTextDataWithJson();
                    }
                }
            };
        }
        return mTextWatcher;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    //End-Fragment View----------------------------------------------------------------------------

    @Override
    public void moveToTop() {
        // Guards against calls made before initView has bound the scroll view.
        if (topView != null) {
            topView.scrollTo(0, 0);
        }
    }
    /**
     * isStart chooses the rush-buy title over the start title, and visible goes straight to
     * setVisibility. totalSeconds is split into days, hours, minutes and seconds.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void setCountDownViewState(int totalSeconds,int visible,boolean isStart){
        if(isStart) {
            countDownTitleTextView.setText("抢购倒计时");
        }else{

            countDownTitleTextView.setText("开始倒计时");
        }
        countDownLayout.setVisibility(visible);
        // For example, 90061 s gives day 1, hour 90061 / 3600 = 25 % 24 = 1, minute 1501 % 60 = 1
        // and second 1.
        int second = totalSeconds % 60;
        int minute = totalSeconds / 60 % 60;
        int hour = totalSeconds / 3600 % 24;
        int day = totalSeconds / 86400;

            countDownDayTextView.setText(getTime(day));
            countDownHourTextView.setText(getTime(hour));
            countDownMinuteTextView.setText(getTime(minute));
            countDownSecondTextView.setText(getTime(second));

    }

    @Override
    public int getPurchaseCount() {
        // An empty field counts as 1, the same value focus loss restores. Non-numeric text gives
        // -1, and anything else returns the parsed number.
        int count;
        if (numberEditText.getText().toString().length() != 0) {
            count = -1;
            try {
                count = Integer.parseInt(numberEditText.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            count = 1;
        }
        return count;
    }

    @Override
    public void setLimitCountZero() {
        // Shows the same zeroed labels as the ended-event branch of writeDataToPage, with all
        // three views made visible.
        stockCountTextView.setText("限购数量：0条");
        totalCountTextView.setText("剩余：0条");
        stockAndLimitView.setVisibility(View.VISIBLE);
        totalCountTextView.setVisibility(View.VISIBLE);
        stockCountTextView.setVisibility(View.VISIBLE);
    }
    /**
     * Pads a single-character number with a space on each side, so 5 becomes " 5 " while 12 stays
     * "12".
     */
    private String getTime(int number){
        return String.valueOf(number).length()==1?" "+number+" ":""+number;
    }
}
