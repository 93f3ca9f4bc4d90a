package com.welbedex.sdk.internal;

/**
 * 用于实现 MVP 的 V 层。
 */
public interface BaseView<T> {

    /**
     * Must be called before the view handles any input, because handlers use this presenter
     * without null checks.
     */
    void setPresenter(T presenter);

}
