/*
 * Starts in-app payments and fetches the server-side order data they need. Each upload method
 * sends the game's app id and key, plus the order details, through PayService. It returns the
 * server's reply, or null if the call throws. On the Alipay path, the id from getAlipayId must be
 * stored with setAlipayId before getAlipayOrderInfo builds the order string and alipay launches
 * it; upmpPay reads the same stored field. Launches share one static lock, and outcomes go both to
 * TWSDK.onResult and to the EventBus as a PayResultEvent: 10 for success, 11 for failure, 33 for
 * cancel.
 */
package com.eltator.gamesdk.widget.view;

import android.app.Activity;
import android.content.Context;

import com.eltator.alipay.TwMobileSecurePayer;
import com.eltator.alipay.callback.AlipayResultCallBack;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.log.Log;
import com.eltator.gamesdk.net.model.AlipayOrderResult;
import com.eltator.gamesdk.net.model.HeepayInfo;
import com.eltator.gamesdk.net.service.PayService;
import com.eltator.gamesdk.net.service.SystemService;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.utils.UnionpayUtils;
import com.eltator.gamesdk.widget.TwTransferInfo;
import com.eltator.mobile.eventbus.PayResultEvent;
import de.greenrobot.event.EventBus;

/**
 * 支付控制类，支付宝、银联、微信等共用
 */
public class TwControlAllPay {
    private static final String TAG = "TwControlAllPay";
    /**
     * Static, so launches from every instance are serialized, not just those of one object; it
     * guards only the launch call, not the later callbacks.
     */
    private static final Object PAY_LOCK = new Object();
    private Context mContext;
    /**
     * Server order id shared by getAlipayOrderInfo and upmpPay; it stays null until setAlipayId is
     * called.
     */
    private String alipayId = null;

    public TwControlAllPay(Context context) {

        mContext = context;

    }

    public void alipay(String orderInfo) {
        synchronized (PAY_LOCK) {
            try {
                // mContext must be an Activity; otherwise the cast throws and the catch below
                // reports a failure with code 11.
                new TwMobileSecurePayer().pay(orderInfo, (Activity) mContext,
                        new AlipayResultCallBack() {
                            @Override
                            public void payFail(int resultStatus, String result, String memo) {
                                TWSDK.getInstance().onResult(11, "pay fail");
                                EventBus.getDefault().post(new PayResultEvent(11, "pay fail"));
                                // Failure and cancel also upload the raw result and memo as error
                                // info, with category "5" for failure and "4" for cancel.
                                SystemService.getInstance().asyncErrorUpInfoData(TwControlAllPay.class.getSimpleName(),"payInfo:"+result+"\npayMsg:"+memo,"5");

                            }

                            @Override
                            public void payCancel(int resultStatus, String result, String memo) {
                                TWSDK.getInstance().onResult(33, "pay cancel");
                                EventBus.getDefault().post(new PayResultEvent(33, "pay cancel"));
                                SystemService.getInstance().asyncErrorUpInfoData(TwControlAllPay.class.getSimpleName(),"payInfo:"+result+"\npayMsg:"+memo,"4");
                            }

                            @Override
                            public void paySuccess(int resultStatus, String result, String memo) {
                                TWSDK.getInstance().onResult(10, "pay success");
                                EventBus.getDefault().post(new PayResultEvent(10, "pay success"));
                            }
                        });
            } catch (Exception e) {

                // An exception while launching ends as the same fail result the callback would
                // send, so listeners still get an outcome.
                e.printStackTrace();
                TWSDK.getInstance().onResult(11, "pay fail");
                EventBus.getDefault().post(new PayResultEvent(11, "pay fail"));
            }
        }
    }
    public String getAlipayId() {
        return alipayId;
    }

    /**
     * The local variable shadows the field, so the returned id is not stored; pass it to
     * setAlipayId before building or launching the order. Returns null if the upload throws.
     */
    public String getAlipayId(String orderNo, String price, String subject, String goodsDese) {
        String alipayId = null;
        String gameid = TwBaseInfo.gAppId;
        String gamekey = TwBaseInfo.gAppKey;
        PayService service = new PayService();
        try {
            alipayId = service.alipayUpload(gameid, gamekey, orderNo, price, subject,
                    CommonFunctionUtils.getAgentId(mContext), CommonFunctionUtils.getCorpsId(mContext),
                    goodsDese, CommonFunctionUtils.getSiteId(mContext));

        } catch (Exception e) {
            Log.e(TAG, "getAlipayId exc:" + e.toString());
            e.printStackTrace();
        }

        return alipayId;
    }

    /**
     * create the order info. 创建订单信息
     */
    public String getAlipayOrderInfo(Context context,TwTransferInfo twTransferInfo,AlipayOrderResult alipayOrderResult) {

        // out_trade_no is the app id and the stored alipayId joined by an underscore. For example,
        // app id "1001" and id "A7" give "1001_A7", so setAlipayId must come first.
        StringBuilder sb = new StringBuilder();
        sb.append(TwBaseInfo.gAppId).append("_");
        sb.append(alipayId);
        // 签约合作者身份ID
        String orderInfo=("partner=" + "\"" + alipayOrderResult.getPartnerid() + "\"");

        // 签约卖家支付宝账号
        orderInfo += "&";
        orderInfo += "seller_id=" + "\""
                + alipayOrderResult.getPartnerid() + "\"";

        // 商户网站唯一订单号
        orderInfo += "&";
        orderInfo += "out_trade_no=" + "\"" + sb.toString() + "\"";

        // 商品名称
        orderInfo += "&";
        orderInfo += "subject=" + "\"" + "虚拟币购买" + "\"";

        // 商品详情
        orderInfo += "&";
        // The body is the payDescription and productCount values joined by a colon. For example,
        // "Gold" and "10" give "Gold:10".
        orderInfo += "body=" + "\""
                + twTransferInfo.getValueByKey("payDescription")+":"+ twTransferInfo.getValueByKey("productCount")
                + "\"";

        // 商品金额
        orderInfo += "&";
        // The amount comes from the SDK's current pay params, not from any argument, so those
        // params must already be set.
        orderInfo += "total_fee=" + "\""  + TwConnectSDK.getInstance().getPayParams().getPrice() + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&";
        orderInfo += "notify_url=" + "\"" + alipayOrderResult.getNotify_url() + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&";
        orderInfo += "service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&";
        orderInfo += "payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&";
        orderInfo += "_input_charset=\"utf-8\"";

        // 未付款交易的超时时间
        orderInfo += "&";
        orderInfo += "it_b_pay=\""+"30m"+"\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&";
        orderInfo += "return_url=\"m.alipay.com\"";

        Log.i(TAG, "alipay getOrderInfo:" + orderInfo);
        // Every value is wrapped in double quotes and the pairs are joined with &. No signature
        // pair is added here; getSignType supplies the sign_type pair separately.
        return orderInfo;
    }
    public void setAlipayId(String alipayId) {
        this.alipayId = alipayId;
    }

    /**
     * Returns a fixed pair in the same quoted key=value form that getAlipayOrderInfo uses.
     */
    public String getSignType() {
        return "sign_type=\"RSA\"";
    }
    /**
     * Same upload pattern through UpmpUpload; returns the reply object, or null if the call
     * throws.
     */
    public AlipayOrderResult getUpmpOrderInfo(String orderNo, String price, String subject, String goodsDese) {
        AlipayOrderResult alipayIdResult = null;
        String gameid = TwBaseInfo.gAppId;
        String gamekey = TwBaseInfo.gAppKey;
        PayService service = new PayService();
        try {
            alipayIdResult = service.UpmpUpload(gameid, gamekey, orderNo, price, subject,
                    CommonFunctionUtils.getAgentId(mContext), CommonFunctionUtils.getCorpsId(mContext),
                    goodsDese, CommonFunctionUtils.getSiteId(mContext));

        }catch (Exception ex){

            Log.e(TAG, "getUpmpOrderInfo exc:" + ex.toString());
            ex.printStackTrace();
        }
        return alipayIdResult;
    }

    /**
     * 调用银联
     * @param context
     */
    public  void upmpPay(Context context){
        synchronized (PAY_LOCK) {
            try {
                // Passes the stored alipayId as the order id, so setAlipayId must hold the id for
                // this order. The context passed in, not mContext, must be an Activity.
                UnionpayUtils.pay((Activity) context, alipayId, "00");
            } catch (Exception e) {

                e.printStackTrace();
                TWSDK.getInstance().onResult(11, "pay fail");
                EventBus.getDefault().post(new PayResultEvent(11, "pay fail"));
            }
        }

    }
    /**
     * Same upload pattern through wechatUpload; returns null if the call throws.
     */
    public  AlipayOrderResult getWechatId(String orderNo, String price, String subject, String goodsDese){
        AlipayOrderResult wechatIdResult = null;
        String gameid = TwBaseInfo.gAppId;
        String gamekey = TwBaseInfo.gAppKey;
        PayService service = new PayService();
        try {
            wechatIdResult = service.wechatUpload(gameid, gamekey, orderNo, price, subject,
                    CommonFunctionUtils.getAgentId(mContext), CommonFunctionUtils.getCorpsId(mContext),
                    goodsDese, CommonFunctionUtils.getSiteId(mContext));

        } catch (Exception e) {
            Log.e(TAG, "getAlipayId exc:" + e.toString());
            e.printStackTrace();
        }
        return wechatIdResult;

    }

    /**
     * Same pattern through heepayWechatUpload, but the reply is a HeepayInfo; returns null if the
     * call throws.
     */
    public  HeepayInfo heepayWechatUpload (String orderNo, String price, String subject, String goodsDese){
        HeepayInfo wechatIdResult = null;
        String gameid = TwBaseInfo.gAppId;
        String gamekey = TwBaseInfo.gAppKey;
        PayService service = new PayService();
        try {
            wechatIdResult = service.heepayWechatUpload(gameid, gamekey, orderNo, price, subject,
                    CommonFunctionUtils.getAgentId(mContext), CommonFunctionUtils.getCorpsId(mContext),
                    goodsDese, CommonFunctionUtils.getSiteId(mContext));

        } catch (Exception e) {
            Log.e(TAG, "getAlipayId exc:" + e.toString());
            e.printStackTrace();
        }
        return wechatIdResult;

    }

}
