// Stand-in for the account and payment SDK's order entity.
package com.fenrotec.entity;

/**
 * Plain holder of order fields; only amount, goods id and product order id can be read back.
 */
public class QGOrderInfo {
    private String amount;
    private int count;
    private String goodsId;
    private String extrasParams;
    private String payParam;
    private String orderSubject;
    private String productOrderId;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    public void setPayParam(String payParam) {
        this.payParam = payParam;
    }

    public void setOrderSubject(String orderSubject) {
        this.orderSubject = orderSubject;
    }

    public void setProductOrderId(String productOrderId) {
        this.productOrderId = productOrderId;
    }

    public String getAmount() {
        return amount;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getProductOrderId() {
        return productOrderId;
    }
}
