/*
 * Callback interface whose single method receives one string tag.
 */
package com.tellaza.zgh5.tanggu;

public interface WebViewJavaScriptFunction {
	void onJsFunctionCalled(String tag);
}
