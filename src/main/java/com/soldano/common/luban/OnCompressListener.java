package com.soldano.common.luban;

/**
 * 压缩回调，onSuccess 收到的是 ByteArrayOutputStream。
 */
public interface OnCompressListener {
    void onStart();

    void onSuccess(Object o);

    void onError(Throwable e);
}
