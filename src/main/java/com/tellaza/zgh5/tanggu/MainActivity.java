/*
 * Hosts the web game. onCreate shows the loading tips, starts a 300 ms refresh of their text and
 * starts the SDK. After each successful login, SdkTool calls initX5, which adds the web view once
 * and loads the game page. The public login, report and pay methods hand the page's requests to
 * SdkTool, while enterGame hides the tips and stops the refresh. The static instance lets other
 * classes reach this activity, and each lifecycle event is passed to ZSwanCore after the
 * framework's own handling.
 */
package com.tellaza.zgh5.tanggu;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welbedex.xxhwz.R;
import com.lanvadex.msdk.ZSwanCore;
import com.tellaza.zgh5.jni.JniTool;
import com.tellaza.zgh5.sdk.SdkTool;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
	/**
	 * Set in onCreate so other classes can reach the current activity; a later onCreate replaces
	 * it.
	 */
	public static MainActivity instance;

	public X5WebView mWebView;
	public TextView mTips;
	// Written by JniTool.tips on the page's thread; showTips copies it to mTips on the main thread.
	public volatile String tipsText;
	public int loadSection;

	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Runs every 300 ms while the tips are visible; enterGame hides them and so ends it.
	 */
	private final Runnable showTips = new Runnable() {
		@Override
		public void run() {
			if (mTips.getVisibility() == View.VISIBLE) {
				// Stays null until the first tip arrives, so the layout's own text is shown until
				// then.
				if (tipsText != null) {
					mTips.setText(tipsText);
				}
				handler.postDelayed(this, 300);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zgh5_activity_main);
		// Set before SdkTool starts, so the instance already exists when SDK results come back.
		instance = this;
		mTips = findViewById(R.id.zgh5_tips);
		// The first refresh runs on a later turn of the main loop; after that the Runnable reposts
		// itself.
		handler.post(showTips);
		SdkTool.getInstance().initSDK();
	}

	/**
	 * Called by SdkTool after each successful login. The web view is made once: after a re-login
	 * SdkTool has already reloaded the page.
	 */
	public void initX5() {
		if (mWebView != null) {
			return;
		}
		mWebView = new X5WebView(this);
		// Index 0 keeps the tips above the page while it loads.
		((ViewGroup) findViewById(R.id.zgh5_container)).addView(mWebView, 0,
				new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		// The bridge is attached before loadUrl so that the page's scripts can find it from the
		// start.
		JniTool.initJSCallAndroid(mWebView);
		mWebView.loadUrl(getString(R.string.zgh5_game_url));
	}

	public void login(JSONObject json) {
		// SdkTool works from its own state here; the page's JSON is not passed on.
		SdkTool.getInstance().getLoginInfo();
	}

	public void report(JSONObject json) {
		SdkTool.getInstance().report(json);
	}

	public void pay(JSONObject json) {
		SdkTool.getInstance().pay(json);
	}

	public void enterGame(JSONObject json) {
		// Posted to the main thread because the request may come from another thread, and views
		// may only be changed on the main thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mTips.setVisibility(View.GONE);
				// Also removing the pending refresh stops it at once, rather than at its next
				// visibility check.
				handler.removeCallbacks(showTips);
			}
		});
	}

	/**
	 * Answers with the login info of the current login, or an empty object before the first one.
	 */
	public void loginState(JSONObject json) {
		JSONObject loginInfo = SdkTool.getInstance().loginInfo;
		// An empty object instead of null keeps the answer a valid JSON object for the page.
		JniTool.loginStateResult(loginInfo != null ? loginInfo : new JSONObject());
	}

	/**
	 * Returns the device model and OS release as a JSON string with the keys "model" and
	 * "osVersion".
	 */
	public String getPhoneInfo() {
		JSONObject json = new JSONObject();
		try {
			json.put("model", Build.MODEL);
			json.put("osVersion", Build.VERSION.RELEASE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded after the framework call; ZSwanCore passes it on to the channel platform that
		// init created.
		ZSwanCore.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ZSwanCore.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the tips refresh so the Handler no longer runs showTips after the activity is
		// gone.
		handler.removeCallbacks(showTips);
		ZSwanCore.getInstance().onDestroy();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ZSwanCore.getInstance().onNewIntent(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		ZSwanCore.getInstance().onPause();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		ZSwanCore.getInstance().onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
		ZSwanCore.getInstance().onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		ZSwanCore.getInstance().onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		ZSwanCore.getInstance().onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		ZSwanCore.getInstance().onWindowFocusChanged(hasFocus);
	}
}
