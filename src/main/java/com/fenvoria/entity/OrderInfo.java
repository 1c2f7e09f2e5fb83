package com.fenvoria.entity;

import com.alibaba.fastjson.JSON;

/**
 * An order the page asks to pay: the goods, the amount in fen, and the game's own order id and
 * sign. sdkOrderId is the aggregation server's order id, set once the server has made the order.
 */
public class OrderInfo {
    private String goodsId;
    private String goodsName;
    private String goodsDesc;
    /**
     * In fen, so 600 means 6 yuan. Integer, so it may be null.
     */
    private Integer amount;
    private Integer count;
    private String sign;
    private String cpOrderId;
    private String extParams;
    /**
     * Null until Payment sets it from the server's order_id; strExData is set to the same value.
     */
    public String sdkOrderId;
    public String strExData;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getExtParams() {
        return extParams;
    }

    public void setExtParams(String extParams) {
        this.extParams = extParams;
    }

    @Override
    public String toString() {
        // The order as JSON, built by fastjson from the bean's properties.
        return JSON.toJSONString(this);
    }
}
