/*
 * Shows the outcome of a payment attempt and records it for later use. A result type read from the
 * launching intent picks the icon and headline text. The order number and amount come from
 * PayResultStore. For the failure, processing and unknown cases the chosen status is written back
 * into that store. Either button records which one was pressed in PayTokenManager and closes the
 * screen with RESULT_OK.
 */
package com.garvira.pay.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvira.pay.R;
import com.garvira.pay.core.result.PayResultStore;
import com.garvira.pay.util.token.PayTokenManager;

public class ResultActivity extends BaseActivity implements
		OnClickListener {
	private ImageView iconImageView;
	private TextView resultTextView;
	private TextView noOrderTextView; 
	private TextView moneyTextView;
	private TextView failDetailTextView; 
	private Button backButton;
	private Button payAgainButton; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run first, because setListeners and showResult both dereference the view
		// fields it fills.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agg_activity_result);
		this.setTitle(R.string.agg_title);
		initViews();
		setListeners();
		showResult();

	}

	private void initViews() {
		iconImageView = (ImageView) findViewById(R.id.iv_result_icon);
		resultTextView = (TextView) findViewById(R.id.tv_result);
		noOrderTextView = (TextView) findViewById(R.id.tv_no_order);
		moneyTextView = (TextView) findViewById(R.id.tv_money);  
		backButton = (Button) findViewById(R.id.bt_back);
		payAgainButton = (Button) findViewById(R.id.bt_pay_again); 
		failDetailTextView = (TextView) findViewById(R.id.tv_fail_detail); 
	}

	/**
	 * Returns early when the intent carries no extras, leaving the layout's default texts and the
	 * store unchanged; if other extras exist but "result_type" is absent, the type defaults to -1
	 * and the unknown branch runs.
	 */
	private void showResult() {
		if (getIntent() == null || getIntent().getExtras() == null
				|| getIntent().getExtras().size() == 0) {
			return;
		}
		int resultType = getIntent().getIntExtra(
				"result_type", -1);
		// Order number and amount are taken from the shared store, not from the intent, so they
		// are shown for every result type that gets past the extras check.
		String noOrder = PayResultStore.getNoOrder(); 
		String moneyOrder = PayResultStore.getMoneyOrder();
		noOrderTextView.setText(noOrder); 
		moneyTextView.setText(moneyOrder);
		switch (resultType) {
		case 1:
			iconImageView.setImageResource(R.drawable.agg_icon_fail);
			resultTextView.setText(R.string.agg_pay_fail);
			// Example: result_type 1 with ret_msg set shows the fail icon and the message text,
			// and stores status "FAILURE" with that same message.
			String failDetail = getIntent().getStringExtra(
					"ret_msg");  
			failDetailTextView.setVisibility(View.VISIBLE);
			failDetailTextView.setText(failDetail);  
			PayResultStore.setResultStatus("FAILURE");
			PayResultStore.setResultMessage(failDetail);
			break;
		case 2:
			iconImageView.setImageResource(R.drawable.agg_icon_fail);
			// Cancel changes only the icon and text; no status is written to the store.
			resultTextView.setText(R.string.agg_pay_cancel); 
			break;
		case 3:
			iconImageView.setImageResource(R.drawable.agg_icon_processing);
			resultTextView.setText(R.string.agg_pay_processing);  
			PayResultStore.setResultStatus("PROCESSING"); 
			break;
		case -1:
			// no result type was passed
			iconImageView.setImageResource(R.drawable.agg_icon_processing);
			resultTextView.setText(R.string.agg_pay_unknown); 
			PayResultStore.setResultStatus("PROCESSING"); 
			break;
		// Any other value, such as 4, leaves icon and headline at their layout defaults and shows
		// only order number and amount.
		default:
			break;
		}
	}

	private void setListeners() {
		setCallback(new ResultStatusCallback(ResultActivity.this)); 
		backButton.setOnClickListener(this);
		payAgainButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int clickType;
		if (v == backButton) {
			clickType = 2;
		} else if (v == payAgainButton) {
			clickType = 1;
		} else {
			return;
		}
		PayTokenManager.setClickType(clickType);
		setResult(RESULT_OK);
		finish();
	}
}
