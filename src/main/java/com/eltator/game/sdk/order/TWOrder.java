/*
 * Receives the server's answer to an order request; its data holds the new order id and the
 * extension text passed on with it.
 */
package com.eltator.game.sdk.order;

import com.eltator.gamesdk.net.model.BaseData;

public class TWOrder extends BaseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String orderID;
        private String extension;

        public String getOrderID() {
            return orderID;
        }

        public String getExtension() {
            return extension;
        }
    }
}
