/*
 * Shows one tire patch record in detail. The record comes in as a serialized bean, a record id, or
 * both: from the intent on a fresh start, or from saved state after recreation. initView binds
 * every view and then calls refreshData from the controller base. writeDataToPage fills the page
 * from mGsonTirePatchItemBean: the tail stock photo string picks one image or three, the
 * settlement status picks the points line, and a phone number becomes a tappable span that dials
 * or calls depending on the call permission.
 */
package com.jalnetro.market.view.tire.patch.detail;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.mzule.activityrouter.annotation.Router;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.RemindDateUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.tire.patch.detail.controller.TirePatchDetailController;
import com.jalnetro.market.view.tire.patch.list.bean.GsonTirePatchItemBean;
import com.jalnetro.market.view.tire.patch.list.bean.TirePatchCodeSettlementStatusEnum;

/**
 * Registers the route tire_patch_detail with INTENT_TIRE_PATCH_DETAIL_RECORD_ID as a string
 * parameter, the same key read in onCreate.
 */
@Router(value = { "tire_patch_detail" }, stringParams = {"INTENT_TIRE_PATCH_DETAIL_RECORD_ID"})
public class TirePatchDetailActivity extends TirePatchDetailController {

    ScrollView mScrollView;
    TextView infoTextView;
    TextView maskTextView;
    TextView timeTextView;
    TextView codeTextView;
    TextView expectPointTextView;
    TextView callTextView;
    TextView carNumberAndTireNameTextView;
    ImageView carPhotoImageView;
    ImageView tireCodeImageView;
    ImageView tireDotImageView;
    LinearLayout otherPhotoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tire_patch_detail);
        // Restored state uses the bean's simple class name and the record id key, matching what
        // onSaveInstanceState writes.
        if (savedInstanceState != null) {
            mGsonTirePatchItemBean = (GsonTirePatchItemBean) savedInstanceState.getSerializable(GsonTirePatchItemBean.class.getSimpleName());
            recordId = savedInstanceState.getString("INTENT_TIRE_PATCH_DETAIL_RECORD_ID");
        } else {
            if (getIntent().hasExtra(GsonTirePatchItemBean.class.getSimpleName())) {
                mGsonTirePatchItemBean = (GsonTirePatchItemBean) getIntent().getSerializableExtra(GsonTirePatchItemBean.class.getSimpleName());
            }
            recordId = getIntent().getStringExtra("INTENT_TIRE_PATCH_DETAIL_RECORD_ID");
            // Leaves when there is neither a bean nor a non-blank id; this check runs only on a
            // fresh start, not on restore.
            if (mGsonTirePatchItemBean == null && StringUtils.isBlank(recordId)) {
                showSimpleToast("页面传递数据有误，请返回重试");
                finish();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves both values even when one is null, so restore sees the same pair the page was
        // opened with.
        outState.putSerializable(GsonTirePatchItemBean.class.getSimpleName(), mGsonTirePatchItemBean);
        outState.putString("INTENT_TIRE_PATCH_DETAIL_RECORD_ID", recordId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("补胎详情");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        // The back arrow behaves like the system back key.
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    @Override
    protected void initView() {
        super.initView();
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        codeTextView = (TextView) findViewById(R.id.code_tv);
        timeTextView = (TextView) findViewById(R.id.time_tv);
        expectPointTextView = (TextView)findViewById(R.id.expect_point_tv);
        maskTextView = (TextView) findViewById(R.id.mask_tv);
        callTextView = (TextView)findViewById(R.id.call_tv);
        carNumberAndTireNameTextView = (TextView)findViewById(R.id.car_number_and_tire_name_tv);
        infoTextView = (TextView)findViewById(R.id.info_tv);
        carPhotoImageView = (ImageView)findViewById(R.id.car_photo_iv);
        tireCodeImageView = (ImageView)findViewById(R.id.tire_code_iv);
        tireDotImageView = (ImageView)findViewById(R.id.tire_dot_iv);
        otherPhotoView = (LinearLayout)findViewById(R.id.other_photo_view);
        // Loads data only after every view field is bound.
        refreshData();
    }

    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        // The empty-state view takes the place of the scroll view, which writeDataToPage makes
        // visible again.
        return this.mScrollView;
    }

    @Override
    protected void writeDataToPage() {
        mScrollView.setVisibility(View.VISIBLE);
        codeTextView.setText("券码: " + StringUtils.removeTirePatchCodeRandomEnglish(mGsonTirePatchItemBean.code));
        
//        逗号分隔的多于两张图片
        if (StringUtils.nullStrToEmpty(mGsonTirePatchItemBean.tailStockPhoto).contains(",") && mGsonTirePatchItemBean.tailStockPhoto.split(",").length > 2) {

            // Three images are shown only when the comma-separated list has more than two parts.
            // "a,b,c" splits into 3 and takes this branch, while "a,b" splits into 2 and goes to
            // the else branch, which loads the whole string as one image. nullStrToEmpty sends a
            // null photo string to the else branch before split is reached.
            Glide.with(this)
                    .load(mGsonTirePatchItemBean.getCarPhoto())
                    .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_seller_show_store_detail_banner_default))
                    .into(carPhotoImageView);

            // The extra photo row is shown in this branch and hidden in the other, so every call
            // sets its visibility.
            otherPhotoView.setVisibility(View.VISIBLE);

            Glide.with(this)
                    .load(mGsonTirePatchItemBean.getTireCode())
                    .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_seller_show_store_detail_banner_default))
                    .into(tireCodeImageView);

            Glide.with(this)
                    .load(mGsonTirePatchItemBean.getTireDot())
                    .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_seller_show_store_detail_banner_default))
                    .into(tireDotImageView);

        } else { // 否则整体作为一张图片显示

            // The raw string goes to Glide unchanged, including a null string or a comma-joined
            // pair.
            Glide.with(this)
                    .load(mGsonTirePatchItemBean.tailStockPhoto)
                    .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_seller_show_store_detail_banner_default))
                    .into(carPhotoImageView);

            otherPhotoView.setVisibility(View.GONE);

        }
        timeTextView.setText("核销时间" + RemindDateUtils.unixStampToDate(mGsonTirePatchItemBean.useDate, "yyyy-MM-dd HH:mm"));

        // A missing settlement status hides the points line with INVISIBLE, keeping its space,
        // while an unrecognised status in the default case uses GONE and collapses it.
        if (mGsonTirePatchItemBean.settleStatus == null) {
            this.expectPointTextView.setVisibility(View.INVISIBLE);
        } else {
            switch (TirePatchCodeSettlementStatusEnum.getStatusEnum(mGsonTirePatchItemBean.settleStatus.codeStatus)) {
                // The three known statuses share visibility and color and differ only in the label
                // placed before the point value.
                case WAIT_SETTLE:
                    this.expectPointTextView.setVisibility(View.VISIBLE);
                    this.expectPointTextView.setTextColor(ContextCompat.getColor(this, R.color.app_text_color_ffec00));
                    this.expectPointTextView.setText("等待结算积分" + mGsonTirePatchItemBean.settleStatus.point);
                    break;
                case SETTLED:
                    this.expectPointTextView.setVisibility(View.VISIBLE);
                    this.expectPointTextView.setTextColor(ContextCompat.getColor(this, R.color.app_text_color_ffec00));
                    this.expectPointTextView.setText("已经获得积分" + mGsonTirePatchItemBean.settleStatus.point);
                    break;
                case CANT_SETTLE:
                    this.expectPointTextView.setVisibility(View.VISIBLE);
                    this.expectPointTextView.setTextColor(ContextCompat.getColor(this, R.color.app_text_color_ffec00));
                    this.expectPointTextView.setText("预计获得积分" + mGsonTirePatchItemBean.settleStatus.point);
                    break;
                default:
                    this.expectPointTextView.setVisibility(View.GONE);
                    break;
            }
        }
        // A blank note hides the note line entirely.
        if (StringUtils.isBlank(mGsonTirePatchItemBean.settlementNote)) {
            this.maskTextView.setVisibility(View.GONE);
        } else {
            this.maskTextView.setVisibility(View.VISIBLE);
            this.maskTextView.setText("结算备注：" + mGsonTirePatchItemBean.settlementNote);
        }

        this.carNumberAndTireNameTextView.setText(mGsonTirePatchItemBean.license + "\n" + mGsonTirePatchItemBean.fullName);
        // Without coupon info, the description text is left as it was.
        if (mGsonTirePatchItemBean.tireCoupons != null) {
            infoTextView.setText(StringUtils.nullStrToLine(mGsonTirePatchItemBean.tireCoupons.description));
        }

        // No phone number means no call line at all.
        if (StringUtils.isBlank(mGsonTirePatchItemBean.phone)) {
            this.callTextView.setVisibility(View.GONE);
        } else {
            this.callTextView.setVisibility(View.VISIBLE);
            // The prefix has exactly 10 characters (four Chinese characters, a comma, a space,
            // three Chinese characters, a space), so the span from 10 to the end covers only the
            // number; changing the prefix text means changing that offset.
            SpannableString spannableString = new SpannableString("如有疑问, 请拨打 " + mGsonTirePatchItemBean.phone);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Uri phone = Uri.parse("tel:" + mGsonTirePatchItemBean.phone);
                    // Permission is checked at each tap. Without CALL_PHONE, the dialer opens with
                    // the number filled in for the user to confirm; with it, ACTION_CALL places
                    // the call directly.
                    if (ActivityCompat.checkSelfPermission(TirePatchDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        //权限没有打开，就先用系统自带拨号
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(phone);
                        startActivity(intent);
                        return;
                    } else {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(phone);
                        startActivity(intent);
                        return;
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Draws the number in app_text_color_ffec00 with an underline so it reads as a
                    // link.
                    ds.setColor(getResources().getColor(R.color.app_text_color_ffec00));
                    ds.setUnderlineText(true);
                }
            }, 10, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.callTextView.setText(spannableString);
            // LinkMovementMethod is what routes taps to the ClickableSpan; the transparent
            // highlight hides the press background.
            this.callTextView.setMovementMethod(LinkMovementMethod.getInstance());
            this.callTextView.setHighlightColor(Color.TRANSPARENT);
        }
    }

    @Override
    public String getEmptyHintText() {
        return "暂无该补胎记录";
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_universal_list_empty;
    }
}
