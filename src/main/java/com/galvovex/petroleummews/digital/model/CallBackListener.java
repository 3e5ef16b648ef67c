package com.galvovex.petroleummews.digital.model;

public interface CallBackListener<T> {
    /**
     * 成功回调
     *
     * @param t
     */
    public void onSuccess(T t);

    /**
     * 失败回调
     *
     * @param error
     */
    public void onFail(T error);

    public void onStart();
}
