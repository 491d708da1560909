/*
 * A mutable holder that exposes setters only. Its fields are package-private, so only code in
 * com.peltetra.db can read them back.
 */
package com.peltetra.db;

/**
 * 一笔等待上报（透传）的支付
 */
public class JrttPayBean {
    /**
     * Fields stay null or 0 until their setters run. goodNum and momey are ints, so they can hold
     * no fractional value.
     */
    String orderId;
    String goodDes;
    String goodName;
    String goodId;
    int goodNum;
    String payType;
    String order;
    int momey;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setGoodDes(String goodDes) {
        this.goodDes = goodDes;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public void setGoodNum(int goodNum) {
        this.goodNum = goodNum;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setMomey(int momey) {
        this.momey = momey;
    }
}
