/*
 * Reply model adding the token_id and agent_bill_id strings to ret and msg; both stay null until
 * set.
 */
package com.eltator.gamesdk.net.model;

public class HeepayInfo extends BaseData {
    private String token_id;
    private String agent_bill_id;

    public String getToken_id() {
        return token_id;
    }

    public String getAgent_bill_id() {
        return agent_bill_id;
    }
}
