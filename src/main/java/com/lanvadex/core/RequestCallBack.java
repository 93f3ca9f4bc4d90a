package com.lanvadex.core;

/**
 * Answer of a RequestManager request, always delivered on the main thread.
 */
public interface RequestCallBack {
    void onRequestSuccess(String okStr);

    void onRequestTimeout(String msg);

    void onRequestError(String msg);
}
