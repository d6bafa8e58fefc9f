package com.eltator.gamesdk.net.model;

/**
 * Which Alipay way the server picks: payDo "w_a" is the web page, any other the Alipay SDK.
 */
public class PayWayWrapper extends BaseData {
    /**
     * Null when the reply has no payWay object, so check it before calling getPayDo.
     */
    private PayWay payWay;

    public PayWay getPayWay() {
        return payWay;
    }

    public static class PayWay {
        private String payDo;

        public String getPayDo() {
            return payDo;
        }
    }
}
