/*
 * Gathers app-wide helpers: network checks, logout and login routing, response-code handling,
 * error toasts, a wrapping row layout for views, plate-number checks, price display, reflection
 * and Umeng push tag sync. The response checks drive the session flow. A code of 5 calls
 * LogOutCleanUserDataWithOutJumpToLogin and then JumpToLogin: the first clears cookies, counters,
 * push tags, the alias and the stored login user, and the second routes to the login page. Push
 * tags are kept in database row 1 and mirrored to Umeng through saveStoreTag, setUmengTagsFromDb
 * and removeUmengTags, whose server-side deletion runs in an asynchronous callback. Plate checks
 * read province and letter codes from the asset parser on each call.
 */
package com.jalnetro.market.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mzule.activityrouter.router.Routers;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.db.greendao.gen.AppLoginUserBeanDao;
import com.jalnetro.market.db.greendao.gen.UmengTagsBeanDao;
import com.jalnetro.market.parser.GsonAssetsNativeCarNumberProvinceLetterDataParse;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.base.bean.BaseGsonFormat;
import com.jalnetro.market.view.store.info.bean.AppStoreInfoBean;
import com.jalnetro.market.view.store.info.bean.UmengTagsBean;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 功能方面通用函数
 */
public class FunctionUtils {
	final static String TAG = "FunctionUtils";

	/**
	 * *@Function:检查网络链接 *@param ac *@return
	 */
	public static boolean hasNetWork(Activity ac) {
		// Returns true as soon as any network reported by the system is CONNECTED, not only the
		// active one, and false when none are.
		ConnectivityManager connectivity;
		connectivity = (ConnectivityManager) ac.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		for (android.net.NetworkInfo info : connectivity.getAllNetworkInfo()) {
			if (info.getState() == NetworkInfo.State.CONNECTED)
				return true;
		}
		return false;
	}

	/**
	 * Function:判断是否是WiFi下
	 */
	public static boolean isWifi(Context pContext) {
		ConnectivityManager conMan = (ConnectivityManager) pContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the active network counts; with no active network netInfo is null and the method
		// returns false.
		NetworkInfo netInfo = conMan.getActiveNetworkInfo();
		if (netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_WIFI)
			return true;
		return false;
	}

	/**
	 * Function:注销登录清理用户信息
	 * LogOutCleanUserDataWithOutJumpToLogin
	 */
	public static void LogOutCleanUserDataWithOutJumpToLogin(Context mContext) {
		//友盟清楚账户对应数据
		MobclickAgent.onProfileSignOff();
		//通知后台获取数据的服务停止
		Intent _IntentStopSendHeart = new Intent();
		// Broadcasts this action with the int 4 under a key read from string resources; both the
		// action and the key must match what the receiving side registers and reads.
		_IntentStopSendHeart
				.setAction("com.jalnetro.market.service.custonload.filter");
		_IntentStopSendHeart.putExtra(
				mContext.getResources().getString(
						R.string._custom_load_service_receiver_intent_key),
				4);
		mContext.sendBroadcast(_IntentStopSendHeart);

		// 清除cookie
		HttpUtils.removeSessionCookie(mContext);
		// Both the stored session cookie and the shared PhoneConfiguration copy are cleared.
		PhoneConfiguration.getInstance().cookie = "";

		// 重置刷新订单列表页面需要用到的全局变量
		SPUtils.put(mContext,SharePerferenceConstant.NEED_TO_REFRESH_AUTOSPACE_SHOP_ORDER_LIST.toString(), false);
		// 重置刷新地址列表页面需要用到的全局变量
		SPUtils.put(mContext,SharePerferenceConstant.NEED_TO_REFRESH_SHIPPING_ADDRESS_LIST.toString(), false);
		// The message count is reset together with the launcher badge and the notification
		// cancelled below.
		SPUtils.put(mContext, SharePerferenceConstant.MESSAGE_COUNT.toString(), 0);
		// Badge removal and notification cancel sit in a try, so a failure there only prints a
		// stack trace and the rest of the logout still runs.
		try {
			ShortcutBadger.removeCount(mContext);
			int _NumId = mContext.getResources().getInteger(R.integer.notification_flag_id);
			NotificationManager _NotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			_NotificationManager.cancel(_NumId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		SPUtils.put(mContext, SharePerferenceConstant.AUTOSPACE_SHOP_SHOPPING_CART_COUNT.toString(), 0);
		// 清除用户id
		PhoneConfiguration.getInstance().dealerId = "";

		// Every later step needs the APPApplication instance; a null application context ends the
		// logout here and leaves the push tags and stored user untouched.
		APPApplication theAPPApplication = (APPApplication) mContext
				.getApplicationContext();
		if (theAPPApplication == null) {
			return;
		}

		//友盟清除Tags
		PushAgent mPushAgent = PushAgent.getInstance(mContext);
		// Deletes the LoginUser tag; the callback ignores the result, so a failed delete goes
		// unnoticed.
		mPushAgent.getTagManager().deleteTags(new TagManager.TCallBack() {
			@Override
			public void onMessage(boolean isSuccess, ITagManager.Result result) {
			}
		}, "LoginUser");
		// Passing null removes the server tags and deletes database row 1 through saveStoreTag.
		saveStoreTag(mContext, null);
		// The store lookup uses the login user's store id before it is reset to -1 below, which is
		// why alias removal has to come ahead of the database update.
		AppStoreInfoBean _MyStoreInfoBean = theAPPApplication.getAppStoreInfoBean(theAPPApplication.getAppLoginUserBean().getStoreId());
		if (_MyStoreInfoBean != null) {
			// The alias is deleted only when the store has a non-blank mobile number, which is
			// passed as the alias value.
			if(!StringUtils.isBlank(_MyStoreInfoBean.getMobilePhone())){
				mPushAgent.deleteAlias(_MyStoreInfoBean.getMobilePhone(), "jalnetro_store", new UTrack.ICallBack() {
					@Override
					public void onMessage(boolean isSuccess, String message) {
						LogUtils.e(StringUtils.nullStrToEmpty(message));
					}
				});
			}
		}
		//友盟清除别名结束

		//GreenDao
		AppLoginUserBeanDao _AppLoginUserBeanDao = theAPPApplication.getAppLoginUserBeanDao();
		// The login user row is kept but marked logged out, with store id -1 and an empty cookie,
		// and written back through the DAO.
		theAPPApplication.getAppLoginUserBean().setStoreId(-1L);
		theAPPApplication.getAppLoginUserBean().setCookie("");
		_AppLoginUserBeanDao.update(theAPPApplication.getAppLoginUserBean());
	}


	/**
	 * Function:跳转到登录界面
	 */
	public static void JumpToLogin(Context mContext) {
		// 跳转到登录界面
		if (mContext != null) {
			// 利用router，route到登录界面
			Intent _Intent = Routers.resolve(mContext,
					RouterUtils.getBrowserRouterPath(URLInterface.Companion.getSSO_URL_LOGIN()));
			_Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 清除掉要跳转到的界面和要跳转到界面之上的其他界面
			mContext.startActivity(_Intent);
			// Finishing assumes the context is an Activity; any other Context throws
			// ClassCastException here, which is caught and printed, so the caller's screen stays
			// open.
			try {
				((Activity) mContext).finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 判断GsonData，是否成功,并对失败进行处理
	 *
	 * @param pBaseGsonFormat
	 * @return
	 */
	public static boolean isGsonDataVaild(BaseGsonFormat pBaseGsonFormat,
			Context pContext) {
		// A null context returns false without stopping refresh or showing anything.
		if (pContext == null) {
			return false;
		}
		// 停止刷新
		if (pContext instanceof BaseActivity) {
			try {
				((BaseActivity) pContext).stopSwipeRefreshing();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		boolean _result = false;
		// A null response shows a generic data error and returns false.
		if (pBaseGsonFormat == null) {
			showError(pContext, "数据错误");
			return _result;
		}

		// Any nonzero code shows the server message, code 5 included, before the logout below.
		if (pBaseGsonFormat.code != 0) {
			// 显示报错信息
			showError(pContext, pBaseGsonFormat.message);
		}

		// Code 5 ends the session: clear user data, then route to login and finish the current
		// activity. Codes other than 0 and 5 only return false; for example, code 3 with message
		// "x" shows "x" and returns false.
		if (pBaseGsonFormat.code == 5) {
			//清除用户信息
			FunctionUtils.LogOutCleanUserDataWithOutJumpToLogin(pContext);
			//跳转到登录页面
			FunctionUtils.JumpToLogin(pContext);
			_result = false;
		} else if (pBaseGsonFormat.code == 0) {
			_result = true;
		}

		return _result;

	}


	/**
	 * 判断GsonData，是否成功,并对失败进行处理
	 *
	 * @param pBaseGsonFormat
	 * @return
	 */
	public static boolean isGsonDataVaildWithoutStopRefreshing(BaseGsonFormat pBaseGsonFormat,
	                                             Context pContext) {
		// Same rules as isGsonDataVaild without the up-front refresh stop; error paths still stop
		// refreshing inside showError, but code 0 leaves it running.
		if (pContext == null) {
			return false;
		}

		boolean _result = false;
		if (pBaseGsonFormat == null) {
			showError(pContext, "数据错误");
			return _result;
		}

		if (pBaseGsonFormat.code != 0) {
			// 显示报错信息
			showError(pContext, pBaseGsonFormat.message);
		}

		if (pBaseGsonFormat.code == 5) {
			//清除用户信息
			FunctionUtils.LogOutCleanUserDataWithOutJumpToLogin(pContext);
			//跳转到登录页面
			FunctionUtils.JumpToLogin(pContext);
			_result = false;
		} else if (pBaseGsonFormat.code == 0) {
			_result = true;
		}

		return _result;

	}

	/**
	 * 判断GsonData，是否成功,并对失败进行处理
	 *
	 * @param pBaseGsonFormat
	 * @return
	 */
	public static boolean isGsonDataVaildWithoutShowError(
			BaseGsonFormat pBaseGsonFormat, Context pContext) {
		// Like isGsonDataVaild, but a nonzero code shows no server message; a null response still
		// shows the generic data error.
		if (pContext == null) {
			return false;
		}
		// 停止刷新
		if (pContext instanceof BaseActivity) {
			try {
				((BaseActivity) pContext).stopSwipeRefreshing();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		boolean _result = false;
		if (pBaseGsonFormat == null) {
			showError(pContext, "数据错误");
			return _result;
		}

		if (pBaseGsonFormat.code == 5) {
			//清除用户信息
			FunctionUtils.LogOutCleanUserDataWithOutJumpToLogin(pContext);
			//跳转到登录页面
			FunctionUtils.JumpToLogin(pContext);
			_result = false;
		} else if (pBaseGsonFormat.code == 0) {
			_result = true;
		}

		return _result;

	}

	/**
	 * 判断GsonData，是否成功,并对失败进行处理
	 *
	 * @param pBaseGsonFormat
	 * @return
	 */
	public static boolean isGsonDataVaildWithoutShowErrorWithoutStopRefreshing(
			BaseGsonFormat pBaseGsonFormat, Context pContext) {
		// Neither stops refreshing up front nor shows server messages; only a null response
		// reaches showError, which also stops refreshing.
		if (pContext == null) {
			return false;
		}

		boolean _result = false;
		if (pBaseGsonFormat == null) {
			showError(pContext, "数据错误");
			return _result;
		}

		if (pBaseGsonFormat.code == 5) {
			//清除用户信息
			FunctionUtils.LogOutCleanUserDataWithOutJumpToLogin(pContext);
			//跳转到登录页面
			FunctionUtils.JumpToLogin(pContext);
			_result = false;
		} else if (pBaseGsonFormat.code == 0) {
			_result = true;
		}

		return _result;

	}

	/**
	 * 判断GsonData，是否成功,并对失败进行处理
	 *
	 * @param pBaseGsonFormat
	 * @return
	 */
	public static boolean isGsonDataVaildWithoutShowErrorWithOutJump(
			BaseGsonFormat pBaseGsonFormat, Context pContext) {
		// Code 5 clears user data but neither opens the login page nor finishes the activity, so
		// navigation is left to the caller.
		if (pContext == null) {
			return false;
		}
		// 停止刷新
		if (pContext instanceof BaseActivity) {
			try {
				((BaseActivity) pContext).stopSwipeRefreshing();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		boolean _result = false;
		if (pBaseGsonFormat == null) {
			showError(pContext, "数据错误");
			return _result;
		}

		if (pBaseGsonFormat.code == 5) {
			//清除用户信息
			FunctionUtils.LogOutCleanUserDataWithOutJumpToLogin(pContext);
			_result = false;
		} else if (pBaseGsonFormat.code == 0) {
			_result = true;
		}

		return _result;

	}

	/**
	 * 显示错误信息
	 */
	public static void showError(Context context, String errorStr) {
		if (context == null) {
			return;
		}
		// Refreshing stops even when errorStr is blank, so a call with an empty message just ends
		// a refresh.
		if (context instanceof BaseActivity) {
			// 停止刷新
			try {
				((BaseActivity) context).stopSwipeRefreshing();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (StringUtils.isBlank(errorStr)) {
			return;
		}

		if (!StringUtils.isBlank(errorStr)) {
			// A BaseActivity shows its own error toast; any other context gets a short system
			// Toast.
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showErrorToast(errorStr);
			} else {
				Toast.makeText(context, errorStr, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 根据textView的宽度来填充TextView
	 */
	public static void populateText(Activity activity, LinearLayout container,
			View[] views) {
		// Lays views out left to right in horizontal rows and starts a new row when the running
		// width of the views reaches the container width.
		container.removeAllViews();
		// 以容器的宽为最大宽度，取不到时用屏幕宽度
		int width = container.getWidth();
		// A width under 20 is treated as not yet measured, and the display width minus 20 is used
		// instead.
		if (width < 20) {
			width = activity.getWindowManager().getDefaultDisplay().getWidth() - 20;
		}

		LinearLayout newLayout = null;
		LinearLayout localLayout = new LinearLayout(activity);
		localLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		localLayout.setGravity(Gravity.LEFT);
		localLayout.setOrientation(LinearLayout.HORIZONTAL);

		int measureWidth = 0;
		// Each view is wrapped in its own horizontal layout and measured unconstrained with
		// measure(0, 0), so the width used is its natural width.
		for (View button : views) {
			newLayout = new LinearLayout(activity);
			newLayout.setOrientation(LinearLayout.HORIZONTAL);
			newLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER);
			newLayout.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
			button.measure(0, 0);
			newLayout.addView(button, new LinearLayout.LayoutParams(button
					.getMeasuredWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
			newLayout.measure(0, 0);
			measureWidth += button.getMeasuredWidth();
			// When this view makes the sum reach the limit, the current row is committed and the
			// view starts the next row, whose running width restarts at the wrapper's measured
			// width. Example: width 300 and views 120, 120, 120 give sums 120, 240 and 360, so the
			// third view starts row two at 120.
			if (measureWidth >= width) {
				container.addView(localLayout);
				localLayout = new LinearLayout(activity);
				localLayout
						.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
				localLayout.setOrientation(LinearLayout.HORIZONTAL);
				localLayout.setGravity(Gravity.LEFT);
				localLayout.addView(newLayout, new LinearLayout.LayoutParams(newLayout
						.getMeasuredWidth(), newLayout.getMeasuredHeight()));
				measureWidth = newLayout.getMeasuredWidth();
			} else {
				localLayout.addView(newLayout);
			}
		}
		// The last row is always added, so an empty views array leaves one empty row.
		container.addView(localLayout);
	}

	/**
	 * 检测车牌是否合法
	 */
	public static boolean isVaildCarNumber(Context context, String carNumber) {
		if (StringUtils.isBlank(carNumber)) {
			return false;
		}
		carNumber = carNumber.trim();
		// At least 7 characters are needed after trimming; the pattern checked later allows 7 or 8
		// in all.
		if (carNumber.length() < 7) {
			return false;
		}
		LogUtils.e(carNumber);
		return isCarNumberProvinceAndLetterRight(context, carNumber);
	}

	/**
	 * 获得省份简写代码lst
	 */
	static List<String> getCarNumberProvinceList(Context context){
		// Parses the asset data on every call and returns the top-level codes in their stored
		// order.
		GsonAssetsNativeCarNumberProvinceLetterDataParse.CarNumberJson _CarNumberJson = GsonAssetsNativeCarNumberProvinceLetterDataParse.parseCarNumberLetterData(context);
		List<String> _CarNumberProvince = new ArrayList<>();
		for(int i = 0 ; i < _CarNumberJson.data.length ; i ++){
			_CarNumberProvince.add(_CarNumberJson.data[i].code);
		}
		return _CarNumberProvince;
	}

	/**
	 *  检测车牌省份汉字和字母是否正确
	 */
	public static boolean isCarNumberProvinceAndLetterRight(Context context,String carNumber){
		// The trimmed plate needs two characters; the indexing below uses carNumber as passed, and
		// isVaildCarNumber passes it already trimmed.
		if (StringUtils.nullStrToEmpty(carNumber.trim()).length() < 2) {
			return false;
		}

		GsonAssetsNativeCarNumberProvinceLetterDataParse.CarNumberJson _CarNumberJsonData = GsonAssetsNativeCarNumberProvinceLetterDataParse.parseCarNumberLetterData(context);

		// The first character must equal the code of a province entry, and the index of the first
		// match is kept.
		String _TempProvinceStr = carNumber.substring(0, 1);
		int _Index = -1;
		for(int i = 0 ; i < _CarNumberJsonData.data.length ; i ++){
			if(_CarNumberJsonData.data[i].code.equals(_TempProvinceStr)){
				_Index = i;
				break;
			}
		}

		if(_Index < 0){
			return false;
		}

		//校验字母是否对应
		_TempProvinceStr = carNumber.substring(1, 2);
		// The second character, uppercased, must match one of that province's item codes, which
		// are also compared uppercased.
		_TempProvinceStr = _TempProvinceStr.toUpperCase();
		int _IndexLetter = -1;
		for(int i = 0 ; i < _CarNumberJsonData.data[_Index].items.length ;i ++){
			if(_CarNumberJsonData.data[_Index].items[i].code.toUpperCase().equals(_TempProvinceStr)){
				_IndexLetter = i;
				break;
			}
		}

		if(_IndexLetter < 0){
			return false;
		}

		// Everything after the province character must be one letter followed by 5 or 6 letters,
		// digits or CJK ideographs, so the whole plate is 7 or 8 characters. Example: a province
		// code plus "a12345" becomes "A12345" here, which matches.
		_TempProvinceStr = carNumber.substring(1,carNumber.length());
		_TempProvinceStr = _TempProvinceStr.toUpperCase();
		return _TempProvinceStr.matches("[A-Z][0-9A-Z\\u4e00-\\u9fa5]{5,6}");

	}


	/**
	 * 判断字符是否为中文字符或中文标点
	 */
	public static boolean isChinese(char c) {
		// Tests the Unicode block of c against six blocks; ASCII letters, digits and ASCII
		// punctuation fall outside them and return false.
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
		if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS// 4E00-9FBF：CJK
																// 统一表意符号
				|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS// F900-FAFF：CJK
																			// 兼容象形文字
				|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A// 3400-4DBF：CJK
																					// 扩展 A:(当前只有延用了该区统一汉字编码的汉字的 Unicode
																					// 编码)
				|| ub == Character.UnicodeBlock.GENERAL_PUNCTUATION// 2000-206F：常用标点
				|| ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION// 3000-303F：CJK
																			// 标点符号
				|| ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS)// FF00-FFEF：半角及全角形式
		{
			return true;
		}
		return false;
	}

	public static boolean checkStringChinese(String name) {
		// Every character must pass isChinese, so an empty string returns true.
		char[] ch = name.toCharArray();
		for (int i = 0; i < name.length(); i++) {
			char c = ch[i];
			if (!isChinese(c)) {
				return false;
			}

		}
		return true;
	}

	/**
	 * 判断service是否运行
	 *
	 * @param activity
	 * @param serviceClass
	 * @return
	 */
	public static boolean isMyServiceRunning(Activity activity,
			Class<?> serviceClass) {
		// Compares the fully qualified class name with each running service the manager reports.
		ActivityManager manager = (ActivityManager) activity
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}



	/**
	 * 显示金额，最后三位（小数点及两位小数）显示在单独的TextView中
	 *
	 * @param pShowPriceTextView
	 * @param pPrice
	 */
	public static void setPriceView(TextView pShowPriceTextView,
			TextView pShowCentTextView, Double pPrice) {
		// A null price is shown as zero.
		if (pPrice == null) {
			pPrice = 0.0;
		}

		String _Price = StringUtils.getFormattedNumberValue(pPrice, 2, false);

		// Splits off the last three characters for the cent view; for a formatted value "12.50"
		// the views get "12" and ".50".
		String _TempStr = _Price.substring(0, _Price.length() - 3);
		String _PointStr = _Price.substring(_Price.length() - 3);

		pShowPriceTextView.setText(_TempStr);
		pShowCentTextView.setText(_PointStr);
	}

	/**
	 * @return true 已经安装 false 未安装
	 */
	public static boolean checkApkExist(Context context, String packageName) {
		// A null or empty package name returns false without asking the package manager.
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			// GET_UNINSTALLED_PACKAGES also finds packages removed with their data kept; a missing
			// package throws NameNotFoundException, which maps to false.
			context.getPackageManager()
					.getApplicationInfo(packageName,
							PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static String convertKeyCodeToString(int keyCode) {
		// Maps Android key codes for digits and letters: 7 to 16 give "0" to "9", and 29 to 54
		// give "A" to "Z" by adding 36, so 29 + 36 = 65 = 'A'. Any other key gives an empty
		// string.
		if (keyCode >= 7 && keyCode <= 16) {
			return String.valueOf(keyCode - 7);
		} else if (keyCode >= 29 && keyCode <= 54) {
			return new StringBuffer().append((char) (keyCode + 36)).toString();
		} else
			return "";
	}

	/**
	 * 通过反射调用对象（含父类）中声明的方法
	 */
	public static Object invokeMethod(Object target, String methodName,
			Object[] args, Class[] parameterTypes) {
		// Searches declared methods from the runtime class up to, but not including, Object, so
		// private and inherited methods are found. parameterTypes must match the declared parameter types
		// exactly. Returns null when target is null, nothing matches, invocation fails, or the method
		// returns null.
		if (target == null) {
			return null;
		}
		Object result = null;
		Method method = null;
		// 获取当前类中的method
		Class tempClass = target.getClass();
		while (tempClass != Object.class) {
			try {
				method = tempClass.getDeclaredMethod(methodName, parameterTypes);
				break;
			} catch (NoSuchMethodException e) {
				// A miss in this class is printed and the search continues with the superclass.
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			}
			tempClass = tempClass.getSuperclass();
		}
		if (method != null) {
			// invoke
			method.setAccessible(true);
			try {
				result = method.invoke(target, args);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 保存和初始化用户的标签
	 * @param list
	 */
	public static void saveStoreTag(Context context, List<String> list){
		if(context == null){
			return;
		}
		//先删除其他的所有tag
		removeUmengTags(context,null);

		// Row 1 of the tags table is the single stored tag record; removeUmengTags(null) spares
		// tags saved there, so those are deleted here explicitly.
		APPApplication _Application = (APPApplication)context.getApplicationContext();
		UmengTagsBeanDao tagsBeanDao = _Application.getUmengTagsBeanDao();
		UmengTagsBean _UmengTagsBean = tagsBeanDao.load(1L);
		if(_UmengTagsBean != null){
			removeUmengTags(context,_UmengTagsBean.getTagsArray(_UmengTagsBean.tags));
		}
		_UmengTagsBean = new UmengTagsBean();
		_UmengTagsBean.setId(1L);
		// A null or empty list ends with no stored row and no tags added; otherwise the list is
		// stored joined with commas before it is sent.
		if(CollectionUtils.isEmpty(list)){
			tagsBeanDao.deleteByKey(1L);
			return;
		}else{
			_UmengTagsBean.setTags(StringUtils.joinStrings(list, ","));
			LogUtils.e(_UmengTagsBean.getTags() + "");
			tagsBeanDao.insertOrReplace(_UmengTagsBean);
		}
		if(CollectionUtils.isEmpty(list)){
			return;
		}else{
			// setUmengTags starts another fetch-and-delete and then adds these tags.
			setUmengTags(context,list.toArray(new String[list.size()]));
		}
	}

	/**
	 * 设置用户标签
	 * @param context
	 */
	private static void setUmengTags(Context context,String[] tags){
		//先删除现有的所有tag
		if(context == null){
			return;
		}
		// The tags are added right after the removal starts, but the removal itself runs in an
		// asynchronous callback that keeps tags saved in row 1 at that moment.
		removeUmengTags(context,null);
		if(tags == null || tags.length < 1){
			return;
		}
		PushAgent mPushAgent = PushAgent.getInstance(context);
		mPushAgent.getTagManager().addTags(new TagManager.TCallBack() {
			@Override
			public void onMessage(boolean isSuccess, ITagManager.Result result) {
			}
		}, tags);
	}

	/**
	 *从db中设置友盟的tags
	 * @param context
	 */
	public static void setUmengTagsFromDb(Context context){
		if(context == null){
			return;
		}
		// Re-applies the tags stored in row 1; without a row, only the removal runs.
		UmengTagsBean _UmengTagsBean = ((APPApplication)context.getApplicationContext()).getUmengTagsBeanDao().load(1L);
		if(_UmengTagsBean == null){
			removeUmengTags(context,null);
			return;
		}
		setUmengTags(context,_UmengTagsBean.getTagsArray(_UmengTagsBean.tags));
	}

	private static void removeUmengTags(final Context context, String[] tags){
		//先删除其他的所有tag
		if(context == null){
			return;
		}

		final PushAgent mPushAgent = PushAgent.getInstance(context);
		// The full tag list is fetched and deleted inside this asynchronous callback, except the
		// tags saved in the db at that time. The explicit tags below are deleted right away.
		mPushAgent.getTagManager().getTags(new TagManager.TagListCallBack() {
			@Override
			public void onMessage(boolean isSuccess, List<String> list) {
				if(!CollectionUtils.isEmpty(list) && context != null && mPushAgent !=null){
					// Deletes a copy of the server list minus the saved tags, and sends nothing
					// when every tag is saved.
					List<String> _DeleteList = new ArrayList<>(list);
					UmengTagsBean _Saved = ((APPApplication)context.getApplicationContext()).getUmengTagsBeanDao().load(1L);
					if(_Saved != null && _Saved.getTagsArray(_Saved.tags) != null){
						_DeleteList.removeAll(Arrays.asList(_Saved.getTagsArray(_Saved.tags)));
					}
					if(_DeleteList.isEmpty()){
						return;
					}
					//删除所有的tag
					mPushAgent.getTagManager().deleteTags(new TagManager.TCallBack() {
						@Override
						public void onMessage(boolean isSuccess, ITagManager.Result result) {
						}
					},_DeleteList.toArray(new String[_DeleteList.size()]));
				}
			}
		});

		// With null or empty tags, only the asynchronous removal runs.
		if(tags == null || tags.length < 1){
			return;
		}
		mPushAgent.getTagManager().deleteTags(new TagManager.TCallBack() {
			@Override
			public void onMessage(boolean isSuccess, ITagManager.Result result) {
			}
		},tags);
	}
	/**
	 * 判段浮点型数据是否为整数
	 *
	 * @param value
	 * @return
	 */
	public static boolean isIntegerForDouble(double value) {
		// Only the distance above the floor is checked, so values just above a whole number count
		// and those just below do not: 3.00000000001 gives true, 2.99999999999 gives false.
		double eps = 1e-10;
		return value - Math.floor(value) < eps;
	}

	/**
	 * The object as a JSON request body (application/json; charset=utf-8).
	 */
	public static okhttp3.RequestBody convertJsonToRequestBody(Object object) {
		// Serializes with a new default Gson instance on each call.
		return okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"),
				new com.google.gson.Gson().toJson(object));
	}

	/**
	 * A tire patch coupon code: see TireCodeUtils.isTirePatchQRCodeValidStrict.
	 */
	public static boolean isTirePatchQRCodeValidStrict(String code) {
		return TireCodeUtils.isTirePatchQRCodeValidStrict(code);
	}

}
