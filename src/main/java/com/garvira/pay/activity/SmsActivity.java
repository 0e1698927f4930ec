/*
 * Collects an SMS verification code and either submits it or asks for the code again, choosing the
 * request by the intent extra "sms_type" (1 or 2). Order number, amount, password and bank card
 * come from intent extras; partner and user numbers come from the PayInfo loaded in onCreate;
 * tokens come from PayTokenManager. Each request is built as a JSONObject and sent by a task that
 * receives this activity. A countdown timer starts when the views are set up, restarts on each
 * resend, and is cancelled on destroy if still running.
 */
package com.garvira.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.garvira.pay.R;
import com.garvira.pay.model.BankCard;
import com.garvira.pay.model.PayInfo;
import com.garvira.pay.util.PayUtils;
import com.garvira.pay.util.SmsCountDownTimer;
import com.garvira.pay.util.token.PayTokenManager;
import com.garvira.pay.widget.InputEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsActivity extends BaseActivity implements OnClickListener {
	private EditText codeEditText; 
	private PayInfo payInfo; 
	private Button cancelButton;
	Button confirmButton;
	Button resendButton; 
	SmsCountDownTimer smsCountDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agg_activity_sms);
		// payInfo must be loaded before any submit, because every request builder reads its
		// oidPartner and oidUserNo fields.
		payInfo = PayTokenManager.getPayInfo(this);
		initViews();
		setListeners();
	}

	private void initViews() {
		codeEditText = (InputEditText) findViewById(R.id.et_sms);
		cancelButton = (Button) findViewById(R.id.bt_cancel);
		confirmButton = (Button) findViewById(R.id.bt_confirm); 
		resendButton =(Button) findViewById(R.id.bt_sms_get_again);
		resendButton.setText(R.string.agg_sms_get_again);
		resendButton.setTextColor(getResources().getColor(R.color.agg_blue));
		
		// The timer gets a fresh SmsTimerListener bound to this activity and starts as soon as the
		// screen is built.
		smsCountDownTimer=new SmsCountDownTimer();
		smsCountDownTimer.setListener(new SmsTimerListener(this));
		if (smsCountDownTimer != null) {
			smsCountDownTimer.start();
		}
	}

	private void setListeners() {
		codeEditText
				.addTextChangedListener(new SmsCodeTextWatcher(this));
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this); 
		resendButton.setOnClickListener(this);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK returned under request code 1 is passed straight back to this screen's own
		// caller, closing both screens together.
		if (requestCode == 1
				&& resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer is cancelled only while it is still running, so an already finished timer is
		// left alone.
		if(smsCountDownTimer!=null&&!smsCountDownTimer.isFinished()){
			smsCountDownTimer.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		if (R.id.bt_cancel==v.getId()) {
			setResult(RESULT_CANCELED);
			finish();
		} else if (R.id.bt_confirm == v.getId()) {
			submitConfirm();
		} else if (R.id.bt_sms_get_again == v.getId()) {
			resendSmsCode();
		}
	}

	private void submitConfirm() {
		// A missing "sms_type" yields -1, which reaches the default branch and sends nothing.
		int smsType = getIntent().getIntExtra(
				"sms_type", -1);
	
		switch (smsType) {
		case 1:
			submitSmsCodeForPay();
			break;
		case 2:
			submitSmsCodeForBankPay();
			break;
		default:
			break; 
		}
	}

	/**
	 * Builds the code-submission request for type 1. If a put throws, the exception is only
	 * printed and the task still runs with whatever keys were already added.
	 */
	private void submitSmsCodeForPay() {
		JSONObject payParams = new JSONObject();  
		String noOrder = getIntent().getStringExtra(
				"no_order");
		String moneyOrder = getIntent().getStringExtra(
				"money_order");

		try {
			payParams.put("oid_partner",
					payInfo.oidPartner);
			payParams.put("token",
					PayTokenManager.getToken(SmsActivity.this));
			payParams.put("oid_userno",
					payInfo.oidUserNo);
			payParams.put("sms_token",
					PayTokenManager.getSmsToken(SmsActivity.this));				 
			payParams.put("no_order", noOrder);
			payParams.put("money_order", moneyOrder);
			// The typed code is trimmed, so "1234 " is sent as "1234".
			payParams.put("verify_code", codeEditText
					.getText().toString().trim());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		new SmsCodePayTask(SmsActivity.this,
				SmsActivity.this, R.string.agg_processing)
				.execute(payParams);
	}

	/**
	 * Sends the same set of keys as submitSmsCodeForPay; only the task that executes it differs.
	 */
	private void submitSmsCodeForBankPay() {
		JSONObject payParams = new JSONObject();  
		String noOrder = getIntent().getStringExtra(
				"no_order");
		String moneyOrder = getIntent().getStringExtra(
				"money_order");

		try {
			payParams.put("oid_partner",
					payInfo.oidPartner);
			payParams.put("token",
					PayTokenManager.getToken(SmsActivity.this));
			payParams.put("oid_userno",
					payInfo.oidUserNo);
			payParams.put("sms_token",
					PayTokenManager.getSmsToken(SmsActivity.this));
			payParams.put("no_order", noOrder);
			payParams.put("money_order", moneyOrder);
			payParams.put("verify_code", codeEditText
					.getText().toString().trim());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		new SmsCodeBankPayTask(SmsActivity.this,
				SmsActivity.this, R.string.agg_processing)
				.execute(payParams);
	}

	/**
	 * Type 1 repeats the password payment request and type 2 repeats the bank card request. For
	 * any other type no request is sent, yet the timer still restarts.
	 */
	private void resendSmsCode() { 
		int smsType = getIntent().getIntExtra(
				"sms_type", -1);
		switch (smsType) {
		case 1:
			submitPasswordPay();
			break;
		case 2:
			submitBankCardPay();
			break;
		default:
			break;
		}
		if (smsCountDownTimer!= null) {
			// A new listener is attached before restarting, so the countdown reports to a fresh
			// SmsTimerListener each time.
			smsCountDownTimer.setListener(new SmsTimerListener(this));
			smsCountDownTimer.start();
		}
	}

	/**
	 * Rebuilds the password payment request from the intent extras "pwd_pay", "no_order" and
	 * "money_order", plus partner, token and user number.
	 */
	private void submitPasswordPay() { 
		JSONObject payResult = new JSONObject();
		try {
			payResult.put("oid_partner",
					payInfo.oidPartner);
			payResult.put("token",
					PayTokenManager.getToken(SmsActivity.this));
			payResult.put("oid_userno",
					payInfo.oidUserNo);
			String noOrder = getIntent().getStringExtra(
					"no_order");
			String moneyOrder = getIntent().getStringExtra(
					"money_order");
			payResult.put("pwd_pay", getIntent()
					.getStringExtra("pwd_pay"));
			payResult.put("no_order", noOrder);
			payResult.put("money_order", moneyOrder);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		new PasswordPayTask(SmsActivity.this,
				SmsActivity.this, R.string.agg_processing).execute(payResult);
	}

	private void submitBankCardPay() { 
		JSONObject payResult = new JSONObject();
		// The card comes from the "bankcard" extra; its fields fill the card-related keys below.
		BankCard bankCard = getIntent().getParcelableExtra(
				"bankcard");

		try {
			payResult.put("oid_partner", payInfo.oidPartner);
			payResult.put("token",
					PayTokenManager.getToken(SmsActivity.this));
			payResult.put("oid_userno", payInfo.oidUserNo);
			// pay_type is derived by PayUtils from the static PayInfo.basePayType and the card's
			// type.
			payResult.put(
					"pay_type",
					PayUtils.getPayType(PayInfo.basePayType,
							bankCard.cardType));
			String noOrder = getIntent().getStringExtra(
					"no_order");
			String moneyOrder = getIntent().getStringExtra(
					"money_order");
			payResult.put("pwd_pay", getIntent()
					.getStringExtra("pwd_pay"));
			payResult.put("no_order", noOrder);
			payResult.put("money_order", moneyOrder);
			payResult.put("card_no", bankCard.cardNo);
			// id_type is always sent as the fixed string "0".
			payResult.put("id_type", "0");
			payResult.put("bank_code", bankCard.bankCode);
			payResult.put("bind_mob",
					bankCard.bindMob);
			payResult.put("vali_date",
					bankCard.valiDate);
			payResult.put("cvv2",
					bankCard.cvv2);
			payResult.put("no_agree",
					bankCard.noAgree);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		new BankCardPayTask(SmsActivity.this,
				SmsActivity.this, R.string.agg_processing)
				.execute(payResult);
	}
}
