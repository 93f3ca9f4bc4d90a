package com.welbedex.sdk.internal;

/**
 * 用于实现 MVP 的 P 层。
 */
public interface BasePresenter {

    /**
     * The view calls this from onResume, so it can run many times per instance.
     */
    void start();

}
