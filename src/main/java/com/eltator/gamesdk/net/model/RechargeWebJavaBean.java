/*
 * Holds five string values of a recharge response in a BaseData subclass. Each value is stored and
 * returned unchanged, and toString prints all five.
 */
package com.eltator.gamesdk.net.model;

public class RechargeWebJavaBean extends BaseData{
    private String orderid;
    /**
     * Stored exactly as given; nothing here checks that it is a well-formed URL.
     */
    private String pay_url;
    private String token_id;
    private String agent_bill_id;
    private String agent_id;

    public String getAgent_bill_id() {
        return agent_bill_id;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getPay_url() {
        return pay_url;
    }

    public String getToken_id() {
        return token_id;
    }

    public void setAgent_bill_id(String agent_bill_id) {
        this.agent_bill_id = agent_bill_id;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    public void setToken_id(String token_id) {
        this.token_id = token_id;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order inside single quotes. A field that was never set
        // prints as 'null', which sets it apart from an empty string, printed as ''.
        return "RechargeWebJavaBean{" +
                "orderid='" + orderid + '\'' +
                ", pay_url='" + pay_url + '\'' +
                ", token_id='" + token_id + '\'' +
                ", agent_bill_id='" + agent_bill_id + '\'' +
                ", agent_id='" + agent_id + '\'' +
                '}';
    }
}
