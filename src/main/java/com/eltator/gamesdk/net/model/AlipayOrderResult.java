/*
 * Holds the thirteen string values of a payment order result in a BaseData subclass, with getters
 * and setters that store and return each value unchanged, plus a toString that prints them all. No
 * method validates, parses or combines values, so each field stays null until its setter runs, and
 * callers must check what they read.
 */
package com.eltator.gamesdk.net.model;

public class AlipayOrderResult extends BaseData{
    private String orderid;
    private String pri_k;
    private String notify_url;
    private  String partnerid;
    private  String selleraccount;
    private String token_id;
    private String services;
    private String timeStamp;
    private String body;
    private String mch_create_ip;
    private String mchId;
    private String nonce_str;
    /**
     * Kept as a String, like every other field, so the amount is never parsed here; a caller doing
     * arithmetic must convert it and handle a null or non-numeric value.
     */
    private String total_fee;

    public String getBody() {
        return body;
    }

    public String getMchId() {
        return mchId;
    }

    public String getMch_create_ip() {
        return mch_create_ip;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPri_k() {
        return pri_k;
    }

    public String getSelleraccount() {
        return selleraccount;
    }

    public String getServices() {
        return services;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getToken_id() {
        return token_id;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    public void setMch_create_ip(String mch_create_ip) {
        this.mch_create_ip = mch_create_ip;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setPri_k(String pri_k) {
        this.pri_k = pri_k;
    }

    public void setSelleraccount(String selleraccount) {
        this.selleraccount = selleraccount;
    }

    public void setServices(String services) {
        this.services = services;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setToken_id(String token_id) {
        this.token_id = token_id;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    @Override
    public String toString() {
        // Prints all thirteen fields in declaration order, each inside single quotes. A field that
        // was never set shows as 'null', because string concatenation turns a null reference into
        // that text. A new field must be added here as well, or it will be missing from the
        // output.
        return "AlipayOrderResult{" +
                "orderid='" + orderid + '\'' +
                ", pri_k='" + pri_k + '\'' +
                ", notify_url='" + notify_url + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", selleraccount='" + selleraccount + '\'' +
                ", token_id='" + token_id + '\'' +
                ", services='" + services + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", body='" + body + '\'' +
                ", mch_create_ip='" + mch_create_ip + '\'' +
                ", mchId='" + mchId + '\'' +
                ", nonce_str='" + nonce_str + '\'' +
                ", total_fee='" + total_fee + '\'' +
                '}';
    }
}
