/*
 * Pairs an Order with a WXReturn in one value object; both start null and are stored and returned
 * as given.
 */
package com.alnolia.phone.data.request.vos;

public class WXOrderInfoVo {
    private Order order;
    private WXReturn wxReturn;

    public Order getOrder() {
        return order;
    }

    public WXReturn getWxReturn() {
        return wxReturn;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public void setWxReturn(WXReturn wxReturn) {
        this.wxReturn = wxReturn;
    }
}
