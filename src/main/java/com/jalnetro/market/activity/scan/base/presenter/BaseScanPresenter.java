/*
 * Base presenter for barcode-scanning screens. It combines camera scanning through a ZBar view, a
 * always-focused text field that receives keyboard-style scanner input, sound and vibration
 * feedback, and a timer that shows a take-photo hint after 15 idle seconds. Subclasses supply the
 * adapter and decide whether the hint is used. They also implement checkScannedCode, which
 * receives each typed code that passes the format checks while no check or server confirmation is
 * running. Lifecycle callbacks own the resources: init creates the poll handler and beep manager,
 * onResume rebuilds the sounds and restarts the hint timer, onPause releases the sounds, onStop
 * stops the camera and timer, and onDestroy frees the scan view.
 */
package com.jalnetro.market.activity.scan.base.presenter;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.BarcodeFormat;

import com.jalnetro.market.activity.scan.base.handler.PollHandler;
import com.jalnetro.market.activity.scan.base.manager.BeepManager;
import com.jalnetro.market.activity.scan.base.utils.TireCodeUtils;
import com.jalnetro.market.activity.scan.base.view.BaseScanView;
import com.jalnetro.market.activity.scan.storage.bean.ScanInCodeStatusBean;
import com.jalnetro.market.base.classes.IBasePresenter;
import com.jalnetro.market.common.utils.FilterStrUtils;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.plugins.original.R;

import gov.lanrario.lunzi.view.CursorTextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseScanPresenter<T extends BaseAdapter, V extends BaseScanView> extends IBasePresenter<V> implements QRCodeView.Delegate {

	private static final int REQUEST_CODE_TAKE_PHOTO = 10;
	protected PollHandler pollToGetResultHandler;
	protected T tireListAdapter;
	/**
	 * True while a code is being checked; cleared in checkingFinish. While it or
	 * isConfirmingDataToServer is set, valid typed codes are cleared instead of checked.
	 */
	protected boolean isCheckingCode;
	/*是否反复向服务器确认来来的数据*/
	protected boolean isConfirmingDataToServer;
	private boolean isFlashOpen = false;
	private BeepManager mBeepManager;
	/**
	 * Pending hint timer; it is replaced on every restart and cancelled in onStop.
	 */
	private CountDownTimer showGoToTakePhotoHintTimer;

	/**
	 * initAdapter runs from this constructor, before subclass field initialisers, so overrides
	 * cannot rely on their own fields yet. getTireListAdapter calls it again if the adapter is
	 * still null.
	 */
	public BaseScanPresenter(V view) {
		super(view);
		initAdapter();
	}

	public T getTireListAdapter() {
		if (tireListAdapter == null) {
			initAdapter();
		}
		return tireListAdapter;
	}

	/**
	 * The beep manager created here has no sounds until initBeepManager calls reInit on resume.
	 */
	public void init() {
		pollToGetResultHandler = new PollHandler(this);
		mBeepManager = new BeepManager(mView.getBaseActivity());
		initInputCodeView();
	}

	private void initInputCodeView() {
		final CursorTextView mCodeInputEditText = mView.getCursorTextView();
		if (mCodeInputEditText == null) {
			return;
		}

		// A click or a loss of focus pulls focus back, so scanner keystrokes keep landing in this
		// field.
		mCodeInputEditText.setOnClickListener(v -> mView.setCodeInputTextViewRequestFocus());
		mCodeInputEditText.setOnFocusChangeListener((v, hasFocus) -> {
			if (!hasFocus) {
				mView.setCodeInputTextViewRequestFocus();
			}
		});
		// No cursor, selection or long-press menu: the field only shows what the key listener
		// appends.
		mCodeInputEditText.setFocusableInTouchMode(true);
		mCodeInputEditText.setCursorVisible(false);
		mCodeInputEditText.setLongClickable(false);
		mCodeInputEditText.setTextIsSelectable(false);
		mCodeInputEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Accepted shapes are 11 characters passing the strict tire-code check, 12 passing
				// the strict label-code check, or 31 passing the third-party check. Any other
				// length is left as is so the text keeps growing as keys arrive. A 31-character
				// string that fails its check is cleared with an error. checkScannedCode receives
				// the untrimmed field text.
				if (s.toString().trim().length() == 11 && TireCodeUtils.isTireCodeValidStrict(s.toString().trim())) {
					reStartCountDownToShowGoToTakePhotoHint();
					if (!isCheckingCode && !isConfirmingDataToServer) {
						checkScannedCode(mCodeInputEditText.getText().toString());
					} else {
						mView.setCodeTextViewEmpty();
					}
				} else if (s.toString().trim().length() == 12 && TireCodeUtils.isLabelCodeValidStrict(s.toString().trim())) {
					reStartCountDownToShowGoToTakePhotoHint();
					if (!isCheckingCode && !isConfirmingDataToServer) {
						checkScannedCode(mCodeInputEditText.getText().toString());
					} else {
						mView.setCodeTextViewEmpty();
					}
				} else if (s.toString().trim().length() == 31) {
					if (TireCodeUtils.isThirdPartyValidCode(s.toString().trim())) {
						reStartCountDownToShowGoToTakePhotoHint();
						if (!isCheckingCode && !isConfirmingDataToServer) {
							checkScannedCode(mCodeInputEditText.getText().toString());
						} else {
							mView.setCodeTextViewEmpty();
						}
					} else {
						mView.getBaseActivity().showErrorHud("条码格式不正确");
						mView.setCodeTextViewEmpty();
					}
				}
			}
		});
		mCodeInputEditText.setOnKeyListener(new View.OnKeyListener() {
			@SuppressLint("DefaultLocale")
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Events with key code 66 or 59 are consumed, on both press and release, so they
				// never reach the field.
				if (event.getKeyCode() == 66 || event.getKeyCode() == 59) {
					return true;
				}
				// Characters are appended on key release only, one per press. Only a character
				// that the English/number filter leaves unchanged is appended, upper-cased; for
				// example "a" becomes "A". Each append fires afterTextChanged.
				if (event.getAction() == KeyEvent.ACTION_UP) {
					String character = FunctionUtils.convertKeyCodeToString(event.getKeyCode());
					if (FilterStrUtils.filterEnglishNumber(character).equals(character)) {
						mCodeInputEditText.setText(mCodeInputEditText.getText().toString() + character.toUpperCase());
					}
				}
				return false;
			}
		});

		mView.setCodeInputTextViewRequestFocus();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Restricts decoding to QR, EAN-13, Code 128 and Code 39; the camera starts only if
		// permission is already granted.
		List<BarcodeFormat> list = new ArrayList<>();
		list.add(BarcodeFormat.QRCODE);
		list.add(BarcodeFormat.EAN13);
		list.add(BarcodeFormat.CODE128);
		list.add(BarcodeFormat.CODE39);
		mView.getZBarView().setDelegate(this);
		mView.getZBarView().setType(BarcodeType.CUSTOM, list);
		if (mView.hasCameraPermission()) {
			mView.getZBarView().startCamera();
			mView.getZBarView().startSpotAndShowRect();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		reStartCountDownToShowGoToTakePhotoHint();
		mView.setCodeInputTextViewRequestFocus();
		initBeepManager();
	}

	private void initBeepManager() {
		if (mBeepManager == null) {
			mBeepManager = new BeepManager(mView.getBaseActivity());
		} else {
			mBeepManager.reInit();
		}
	}

	/**
	 * Sounds are released on every pause and rebuilt in onResume, so no player is held while the
	 * screen is in the background.
	 */
	@Override
	public void onPause() {
		if (mBeepManager != null) {
			mBeepManager.close();
		}
		super.onPause();
	}

	@Override
	public void onStop() {
		if (mView.hasCameraPermission()) {
			mView.getZBarView().stopCamera();
		}
		// The timer is cancelled but kept; the restart in onResume cancels it again and replaces
		// it.
		if (showGoToTakePhotoHintTimer != null) {
			showGoToTakePhotoHintTimer.cancel();
		}
		super.onStop();
	}

	@Override
	public void onDestroy() {
		mView.getZBarView().onDestroy();
		super.onDestroy();
	}

	protected abstract void checkScannedCode(String code);

	protected void playSuccessBeepSound() {
		if (mBeepManager == null) return;
		mBeepManager.playSuccessBeepSound();
	}

	protected void playErrorBeepSound() {
		if (mBeepManager == null) return;
		mBeepManager.playErrorBeepSound();
	}

	public void playCouponBeepSound() {
		if (mBeepManager == null) return;
		mBeepManager.playCouponBeepSound();
	}

	protected void doVibrate() {
		if (mBeepManager == null) return;
		mBeepManager.doVibrate();
	}

	/**
	 * Runs when a check ends, whatever its outcome: clearing the busy flag lets the next code
	 * through, and camera spotting resumes.
	 */
	public void checkingFinish() {
		mView.dismissLoadingHud();
		isCheckingCode = false;
		mView.setCodeTextViewEmpty();
		if (mView.hasCameraPermission()) {
			mView.getZBarView().startSpot();
		}
	}

	protected abstract void initAdapter();

	protected abstract boolean isTakePhotoViewNeeded();

	/**
	 * Each accepted code or resume pushes the hint back by the full 15 seconds. Because the tick
	 * interval equals the total time, onTick has nothing to do and onFinish shows the hint once.
	 */
	public void reStartCountDownToShowGoToTakePhotoHint() {
		if (!isTakePhotoViewNeeded()) {
			return;
		}
		if (showGoToTakePhotoHintTimer != null) {
			showGoToTakePhotoHintTimer.cancel();
			showGoToTakePhotoHintTimer = null;
		}
		showGoToTakePhotoHintTimer = new CountDownTimer(1000 * 15, 1000 * 15) {
			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				mView.showTakePhotoHint();
			}
		};
		showGoToTakePhotoHintTimer.start();
	}

	/**
	 * Toggles the torch and updates the button image to the new state; it does nothing without
	 * camera permission.
	 */
	public synchronized void changeFlashMode() {
		if (mView.hasCameraPermission()) {
			if (isFlashOpen) {
				mView.getZBarView().closeFlashlight(); //关灯
				isFlashOpen = false;
			} else {
				mView.getZBarView().openFlashlight(); //开灯
				isFlashOpen = true;
			}
			onTorchStatusChange(isFlashOpen);
		}
	}

	/**
	 * It overwrites isFlashOpen, so a state reported from elsewhere makes the next toggle go the
	 * right way.
	 */
	public void onTorchStatusChange(boolean torchOpened) {
		if (torchOpened) {
			isFlashOpen = true;
			if (mView.getFlashControlImageButton() != null) mView.getFlashControlImageButton().setImageResource(R.drawable.flash_on);
		} else {
			isFlashOpen = false;
			if (mView.getFlashControlImageButton() != null) mView.getFlashControlImageButton().setImageResource(R.drawable.flash_off);
		}
	}

	@Override
	public void onScanQRCodeOpenCameraError() {
		mView.showErrorHud("打开相机出错");
	}

	/**
	 * Marks a check as running unless a check or confirmation is already in progress; the result
	 * itself goes only to the log here.
	 */
	@Override
	public void onScanQRCodeSuccess(String result) {
		LogUtils.d("打印11onScanQRCodeSuccess=" + result);
		if (!isCheckingCode && !isConfirmingDataToServer) {
			isCheckingCode = true;
		}
	}

	/**
	 * 轮训结束且获取扫码订单信息失败时调用
	 */
	public abstract void onSummitPollingFailed();

	public abstract void checkSubmittedOrderStatus(String orderCode, ScanInCodeStatusBean codes, boolean isScanned);

	@Override
	public void onCameraAmbientBrightnessChanged(boolean isDark) {
	}

	public void requestTireCountRefresh() {
		mView.requestTireCountRefresh();
	}
}
