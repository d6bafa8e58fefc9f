/*
 * Posts an order to the pay host and parses the reply. Each public method funnels into upload with
 * its own action and result type. upload blocks the calling thread, turns the response into an
 * HttpCallResult, passes it through transformsException, and then parses the body. A body that
 * cannot be parsed gives null rather than an exception, and anything thrown along the way reaches
 * the caller.
 */
package com.eltator.gamesdk.net.service;

import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.AlipayOrderResult;
import com.eltator.gamesdk.net.model.HeepayInfo;
import com.eltator.gamesdk.net.net.HttpCallResult;
import com.eltator.gamesdk.utils.JsonUtils;

/**
 * Blocking order requests to the pay host; call them off the main thread.
 */
public class PayService extends BaseService {

    /**
     * Caller names map to server keys: orderNo becomes orderid, price becomes paymoney and
     * goodsDese becomes goodsdesc, while the others keep their own names. The action goes through
     * addDo rather than addParams.
     */
    private <T> T upload(String action, Class<T> type, String gameid, String gamekey, String orderNo, String price,
                         String subject, String agentId, String corpsId, String goodsDese, String siteId) throws Exception {
        HttpCallResult result = toCallResult(TwHttpUtils.getInstance().postBASE_PAY_URL()
                .addDo(action)
                .addParams("gameid", gameid)
                .addParams("gamekey", gamekey)
                .addParams("orderid", orderNo)
                .addParams("paymoney", price)
                .addParams("subject", subject)
                .addParams("agentid", agentId)
                .addParams("corpsid", corpsId)
                .addParams("goodsdesc", goodsDese)
                .addParams("siteid", siteId)
                .build().syncWithOkhttp());
        // Checked before parsing; if it throws, no parse is attempted.
        transformsException(result);
        return JsonUtils.fromJson(result.result, type);
    }

    /**
     * Returns just the orderid of the reply, or null when the body could not be parsed into an
     * AlipayOrderResult.
     */
    public String alipayUpload(String gameid, String gamekey, String orderNo, String price, String subject,
                               String agentId, String corpsId, String goodsDese, String siteId) throws Exception {
        AlipayOrderResult result = upload("alipay", AlipayOrderResult.class, gameid, gamekey, orderNo, price,
                subject, agentId, corpsId, goodsDese, siteId);
        return result == null ? null : result.getOrderid();
    }

    /**
     * Same request as alipayUpload with action upmp, but hands back the whole parsed reply.
     */
    public AlipayOrderResult UpmpUpload(String gameid, String gamekey, String orderNo, String price, String subject,
                                        String agentId, String corpsId, String goodsDese, String siteId) throws Exception {
        return upload("upmp", AlipayOrderResult.class, gameid, gamekey, orderNo, price, subject, agentId, corpsId,
                goodsDese, siteId);
    }

    /**
     * Action wechat, returning the whole AlipayOrderResult just like UpmpUpload.
     */
    public AlipayOrderResult wechatUpload(String gameid, String gamekey, String orderNo, String price, String subject,
                                          String agentId, String corpsId, String goodsDese, String siteId) throws Exception {
        return upload("wechat", AlipayOrderResult.class, gameid, gamekey, orderNo, price, subject, agentId, corpsId,
                goodsDese, siteId);
    }

    /**
     * Action heepay, parsed as HeepayInfo rather than AlipayOrderResult.
     */
    public HeepayInfo heepayWechatUpload(String gameid, String gamekey, String orderNo, String price, String subject,
                                         String agentId, String corpsId, String goodsDese, String siteId) throws Exception {
        return upload("heepay", HeepayInfo.class, gameid, gamekey, orderNo, price, subject, agentId, corpsId,
                goodsDese, siteId);
    }
}
