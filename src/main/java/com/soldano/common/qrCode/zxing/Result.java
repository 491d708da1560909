package com.soldano.common.qrCode.zxing;

/**
 * 二维码识别结果。
 */
public class Result {
    private final String text;

    public Result(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
