package com.ralrirex.mobile.model;

/**
 * Reply of /game/combine_sdk/pay; status 0 or -99 means the order exists.
 */
public class AggregationOrderBean extends BaseBean {
    /**
     * Meaningful only when status is 0 or -99.
     */
    private String order_id;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
