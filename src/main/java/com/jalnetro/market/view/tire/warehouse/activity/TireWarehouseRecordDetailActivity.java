/*
 * Shows the details of one tire dispatch record and its claim QR code. initView binds every view,
 * keeps the scroll area invisible and then calls the inherited refreshData. refreshUi reads the
 * inherited result object and fills the header, the item rows, the price lines, the claim deadline
 * and the QR code, so it relies on initView having bound the fields first. The record's uuid comes
 * in as a router string parameter and is also used as the dispatch number and the QR payload.
 */
package com.jalnetro.market.view.tire.warehouse.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.google.zxing.WriterException;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.RemindDateUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.view.base.adapter.LinearLayoutAdapter;
import com.jalnetro.market.view.tire.warehouse.adapter.TireWarehouseRecordDetailAdapter;
import com.jalnetro.market.view.tire.warehouse.bean.GsonTireWarehouseInfoBean;
import com.jalnetro.market.view.tire.warehouse.controller.TireWarehouseRecordDetailController;

import java.util.Calendar;

import sp.phone.utils.BitmapUtils;

/**
 * The uuid parameter is filled from the path that the record list builds from the tapped item's
 * uuid.
 */
@Router(value = "tire_warehouse_record_detail", stringParams = {"uuid"})
public class TireWarehouseRecordDetailActivity extends TireWarehouseRecordDetailController {

    // The header widgets below are looked up inside this view, not in the whole window.
    private View headerView;
    private TextView warehouseTimeTv;
    private TextView warehouseOrderSnTv;
    private TextView warehouseCustomerNameTv;
    private TextView warehouseCustomerPhoneTv;
    private TextView warehouseCustomerCarNumberTv;
    private TextView warehouseCustomerCarModelTv;
    private View brCodeRl;
    private ImageView brCodeIv;
    // Built once in initView and fed in refreshUi; its rows are drawn into linearLayout through a
    // LinearLayoutAdapter rather than a list view, since they sit inside a ScrollView.
    private TireWarehouseRecordDetailAdapter mTireInventoryRecordDetailAdapter;
    private MyLLAddViewOnLayoutView linearLayout;
    private ScrollView lv_inventory_record_detail;
    private TextView validTimeTextView;
    private Button postSellerShowButton;
    private View postSellerShowView;

    private View priceView;
    private TextView totalPriceTextView;
    private TextView unitPriceTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain headerView, linearLayout and lv_inventory_record_detail, because
        // initView looks them up by id.
        setContentView(R.layout.activity_tirewarehouse_record_detail);
    }

    @Override
    protected void initView() {
        initHeaderView();
        linearLayout = (MyLLAddViewOnLayoutView) findViewById(R.id.linearLayout);
        lv_inventory_record_detail = (ScrollView) findViewById(R.id.lv_inventory_record_detail);
        mTireInventoryRecordDetailAdapter = new TireWarehouseRecordDetailAdapter(this);
        // INVISIBLE keeps the layout space but hides the empty header until refreshUi makes the
        // area visible.
        lv_inventory_record_detail.setVisibility(View.INVISIBLE);

        // Called last, so every field that refreshUi writes to is already bound.
        refreshData();
    }

    private void initHeaderView() {
        headerView = findViewById(R.id.headerView);

        brCodeRl = headerView.findViewById(R.id.brCodeRl);
        brCodeIv = (ImageView) headerView.findViewById(R.id.brCodeIv);
        validTimeTextView = (TextView) headerView.findViewById(R.id.valid_time_tv);

        warehouseTimeTv = (TextView) headerView.findViewById(R.id.warehouseTimeTv);
        warehouseOrderSnTv = (TextView) headerView.findViewById(R.id.warehouseOrderSnTv);
        warehouseCustomerNameTv = (TextView) headerView.findViewById(R.id.warehouseCustomerNameTv);
        warehouseCustomerPhoneTv = (TextView) headerView.findViewById(R.id.warehouseCustomerPhoneTv);
        warehouseCustomerCarNumberTv = (TextView) headerView.findViewById(R.id.warehouseCustomerCarNumberTv);
        warehouseCustomerCarModelTv = (TextView) headerView.findViewById(R.id.warehouseCustomerCarModelTv);

        postSellerShowView = headerView.findViewById(R.id.postSellerShowView);
        // Hidden until refreshUi shows it, so the button cannot be pressed before a record is
        // loaded.
        postSellerShowView.setVisibility(View.GONE);
        postSellerShowButton = (Button) headerView.findViewById(R.id.postSellerShowButton);
        postSellerShowButton.setOnClickListener(v -> goToSellerShowPost());

        priceView = headerView.findViewById(R.id.priceView);
        totalPriceTextView = (TextView) headerView.findViewById(R.id.totalPriceTextView);
        unitPriceTextView = (TextView) headerView.findViewById(R.id.unitPriceTextView);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("出库详情");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void refreshUi() {
        lv_inventory_record_detail.setVisibility(View.VISIBLE);
        postSellerShowView.setVisibility(View.VISIBLE);

        // Each label is wrapped in a grey font tag and the value is appended after it as plain
        // text.
        warehouseTimeTv.setText(Html.fromHtml("<font color='#999999'>出库时间：</font>" + result.date));
        warehouseOrderSnTv.setText(Html.fromHtml("<font color='#999999'>出库单号：</font>" + result.uuid));
        // Only the buyer name has a fallback: a blank name shows as "-".
        warehouseCustomerNameTv.setText(Html.fromHtml("<font color='#999999'>购买者姓名：</font>" + (StringUtils.isBlank(result.username)? "-" : result.username) ));
        warehouseCustomerPhoneTv.setText(Html.fromHtml("<font color='#999999'>购买者电话：</font>" + result.mobile));
        warehouseCustomerCarNumberTv.setText(Html.fromHtml("<font color='#999999'>车牌号：</font>" + result.licensePlate));
        // nullStrToEmpty keeps replaceAll off a null models value, and commas become spaces, so
        // "A,B" shows as "A B".
        warehouseCustomerCarModelTv.setText(Html.fromHtml("<font color='#999999'>车型：</font>" + StringUtils.nullStrToEmpty(result.models).replaceAll(",", " ")));

        mTireInventoryRecordDetailAdapter.setData(result.items);

        priceView.setVisibility(View.VISIBLE);
        // A null or non-positive manual total leaves both price lines with labels only.
        if (result.manualTotalPrice == null || !(result.manualTotalPrice > 0)) {
            totalPriceTextView.setText(Html.fromHtml("<font color='#999999'>订单总价：</font>"));
            unitPriceTextView.setText(Html.fromHtml("<font color='#999999'>轮胎均价：</font>"));
        } else {
            // The average is the total divided by the summed item quantities, e.g. 800 over items
            // of 2 and 2 tires gives 200.00 per tire.
            int quantity = 0;
            for (GsonTireWarehouseInfoBean.ProductList temp : result.items) {
                quantity += temp.quantity;
            }
            totalPriceTextView.setText(Html.fromHtml("<font color='#999999'>订单总价：</font>" + StringUtils.getFormattedNumberValue(result.manualTotalPrice, 2, false)) + "元");
            unitPriceTextView.setText(Html.fromHtml("<font color='#999999'>轮胎均价：</font>" + StringUtils.getFormattedNumberValue(result.manualTotalPrice / quantity, 2, false)) + "元/条");
        }

        // The claim deadline is the record date plus 8 days. Calendar.add rolls over month ends,
        // so day 28 of a 30-day month becomes day 6 of the next month.
        Calendar storageTime = RemindDateUtils.stringToCalendar(result.date, "yyyy-MM-dd");
        storageTime.add(Calendar.DAY_OF_MONTH, 8);
        validTimeTextView.setText("请在" + RemindDateUtils.calendarToString(storageTime, "yyyy-MM-dd") + "前领取轮胎保，逾期将无法领取");
        // A new LinearLayoutAdapter is built on every refresh; initView inflates the adapter's
        // rows into linearLayout with 5dp dividers between them.
        LinearLayoutAdapter mAdapter = new LinearLayoutAdapter(this, linearLayout, mTireInventoryRecordDetailAdapter);
        mAdapter.setShowDivider(true);
        mAdapter.setDividerHeight(DensityUtils.dp2px(this, 5));
        mAdapter.initView();

        // With no uuid there is nothing to encode, so the QR area is hidden.
        if (StringUtils.isBlank(result.uuid)) {
            brCodeRl.setVisibility(View.GONE);
        } else {
            try {
                // The QR payload is a scan address that carries the record uuid as its sn
                // parameter.
                String url = "http://qr.example/member/purchasing/scanAndGain.cgi?sn=" + result.uuid;
				Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.qr_center_logo);
				// Both sizes scale with the screen width: on a 1080 px wide screen the first
				// argument is 449 px and the second is 54 px. The logo bitmap is passed in for the
				// centre of the code.
				Bitmap bitmap = BitmapUtils.createQRCode(url, (int) (DensityUtils.getXPixels(this) * 0.41665), (int) (DensityUtils.getXPixels(this) * 0.05), icon);
                brCodeIv.setImageBitmap(bitmap);
                brCodeRl.setVisibility(View.VISIBLE);
            } catch (WriterException e) {
                e.printStackTrace();
                brCodeRl.setVisibility(View.GONE);
            }
        }

    }
}
