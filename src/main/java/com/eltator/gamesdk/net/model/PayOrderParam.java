/*
 * Reply model with one orderString; toString shows only that field, not ret or msg.
 */
package com.eltator.gamesdk.net.model;

public class PayOrderParam extends BaseData {
    private String orderString;

    public String getOrderString() {
        return orderString;
    }

    @Override
    public String toString() {
        return "PayOrderParam{orderString='" + orderString + "'}";
    }
}
