/*
 * Runs a NetUtils request on a new thread per call and posts the response back through a Handler.
 * The callback therefore runs on the thread that called get or post, and it receives null when the
 * request failed.
 */
package com.tellaza.zgh5.net;

import android.os.Handler;

public class AsynNetUtils {

	public static void get(String url,Callback callback) {
		// Created before the worker starts so it binds to the caller's Looper; the calling thread
		// must have one, or this constructor throws.
		final Handler handler = new Handler();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String response = NetUtils.get(url);
				// 回到创建 Handler 的线程回调结果
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onResponse(response);
					}
				});
			}
		}).start();
	}

	public static void post(String url, String urlParams, Callback callback) {
		final Handler handler = new Handler();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String response = NetUtils.post(url, urlParams);
				// 回到创建 Handler 的线程回调结果
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onResponse(response);
					}
				});
			}
		}).start();
	}



	public interface Callback {
		void onResponse(String response);
	}
}
