/*
 * Receives one request's outcome: response text, error message or timeout message.
 */
package com.peltetra.core;

/**
 * 网络请求结果回调
 */
public interface RequestCallBack {
    void onRequestSuccess(String response);

    void onRequestError(String msg);

    void onRequestTimeout(String msg);
}
