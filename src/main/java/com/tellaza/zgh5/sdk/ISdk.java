/*
 * Declares the SDK steps a channel binding provides: init, login, pause, resume, and pay with JSON
 * parameters.
 */
package com.tellaza.zgh5.sdk;

import org.json.JSONObject;

public interface ISdk {
	void initSDK();

	void login();

	void onPause();

	void onResume();

	void pay(JSONObject param);
}
