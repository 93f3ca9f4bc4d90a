package com.tellaza.zgh5.tanggu;

import android.content.Context;
import android.webkit.WebView;

public class X5WebView extends WebView {

	public X5WebView(Context context) {
		super(context);
		// The page calls the "JniTool" bridge from its scripts.
		getSettings().setJavaScriptEnabled(true);
	}
}
