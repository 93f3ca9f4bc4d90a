/*
 * Bridges the game page in the X5WebView and native code in both directions. Native-to-page calls
 * go through AndroidCallJS, which turns a JSON object into a quoted JavaScript string and calls a
 * named page function with it. Page-to-native calls arrive on the object that initJSCallAndroid
 * registers as "JniTool". Their string arguments are parsed by stringToJson and forwarded to
 * MainActivity, or answered from SdkTool.instance. Both directions dereference
 * MainActivity.instance and its mWebView, so these must be set before use.
 */
package com.tellaza.zgh5.jni;

import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.webkit.JavascriptInterface;

import com.tellaza.zgh5.sdk.SdkTool;
import com.tellaza.zgh5.tanggu.MainActivity;
import com.tellaza.zgh5.tanggu.WebViewJavaScriptFunction;
import com.tellaza.zgh5.tanggu.X5WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class JniTool {
	private static final String TAG = "JniTools";

	public static void AndroidCallJS(String strFunc, JSONObject json) {
		Log.d(TAG, "AndroidCallJS--" + strFunc);
		Log.d(TAG, "param--" + json);
		X5WebView mWebView = MainActivity.instance.mWebView;

		int version = Build.VERSION.SDK_INT;
		// The page function receives a string, not an object, and must parse it itself: {"a":1} is
		// passed as "{\"a\":1}", and a null json becomes the string "null".
		final String arg = toJsStringLiteral(json);

		// Below API 18 the script runs through loadUrl on the calling thread; from 18 up the call
		// is queued onto the view's thread.
		if (version < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			Log.d(TAG, "version < 18-----"+version);
			mWebView.loadUrl("javascript:" + strFunc + "(" + arg + ")");
		} else {
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					// Reads mWebView again when the task runs instead of using the captured local,
					// so a view replaced in the meantime gets the call.
					MainActivity.instance.mWebView.evaluateJavascript("javascript:" + strFunc + "(" + arg + ")", null);
				}
			});
		}

	}

	/**
	 * JSONObject.quote escapes quotes, backslashes and control characters. U+2028 and U+2029 are
	 * escaped as well because older JavaScript treats them as line terminators, which would break
	 * the literal.
	 */
	private static String toJsStringLiteral(JSONObject json) {
		return JSONObject.quote(String.valueOf(json))
				.replace("\u2028", "\\u2028")
				.replace("\u2029", "\\u2029");
	}

	public static void JniLog(JSONObject obj) {
		Log.d(TAG, obj != null ? obj.toString() : "obj is null!!!");
	}

	public static void initJSCallAndroid(X5WebView mWebView) {
		mWebView.addJavascriptInterface(new WebViewJavaScriptFunction() {

			@Override
			public void onJsFunctionCalled(String tag) {

			}

			@JavascriptInterface
			public void login(String param) {
				// stringToJson yields null for null or unparseable text, and that null is passed
				// on unchanged.
				MainActivity.instance.login(stringToJson(param));
			}

			@JavascriptInterface
			public void enterGame(String param) {
				Log.d(TAG, "-----------enterGame");
				MainActivity.instance.enterGame(stringToJson(param));
			}

			@JavascriptInterface
			public void report(String param) {
				MainActivity.instance.report(stringToJson(param));
			}

			@JavascriptInterface
			public void pay(String param) {
				MainActivity.instance.pay(stringToJson(param));
			}

			@JavascriptInterface
			public String getOpenid() {
				String uid = "";
				JSONObject param = SdkTool.instance.loginInfo;
				try {
					// If loginInfo lacks "uid", the JSONException is caught and "" is returned.
					uid = param.getString("uid");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				return uid;
			}

			@JavascriptInterface
			public String getPhoneInfo() {
				return MainActivity.instance.getPhoneInfo();
			}

			@JavascriptInterface
			public void loginState(String param) {
				MainActivity.instance.loginState(stringToJson(param));
			}

			@JavascriptInterface
			public void tips(String text) {
				Log.d(TAG, "-----------tips---" + text);
				// tipsText and loadSection are written from the bridge thread; only the view
				// change is moved to the UI thread, since views must be touched there.
				MainActivity.instance.tipsText = text;
				 MainActivity.instance.loadSection++;
				 MainActivity.instance.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						MainActivity.instance.mTips
						.setGravity(Gravity.START);
					}
				});
			}

			@JavascriptInterface
			public String getSDKAID() {
				return SdkTool.instance.aid;
			}

			@JavascriptInterface
			public int getSDKPlatformSystem() {
				return 1;
			}

			@JavascriptInterface
			public String getSDKPlatformID() {
				return SdkTool.instance.platform;
			}

		}, "JniTool");
	}

	public static void loginResult(JSONObject obj) {
		AndroidCallJS("__login_result", obj);
	}

	public static void testPay(JSONObject obj) {
		AndroidCallJS("__testpay", obj);
	}

	public static void payResult(JSONObject obj) {
		AndroidCallJS("__pay_result", obj);
	}

	public static void pageVisibility(JSONObject obj) {
		AndroidCallJS("__pageVisibility", obj);
	}

	public static void loginStateResult(JSONObject obj) {
		AndroidCallJS("__loginState_result", obj);
	}

	/**
	 * Returns null both for null input and for text that fails to parse, and logs the result
	 * either way.
	 */
	public static JSONObject stringToJson(String param) {
		JSONObject obj = null;
		try {
			Log.d(TAG, "stringToJson:" + param);
			if (param != null) {
				obj = new JSONObject(param);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		JniLog(obj);
		return obj;
	}
}
