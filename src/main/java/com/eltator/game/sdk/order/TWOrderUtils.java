/*
 * Requests an order from the server for a pay: the params are posted as form fields, a progress
 * dialog shows on the activity, and the answer comes back through OrderCallback as either the
 * parsed TWOrder with its extension, or an error code and text.
 */
package com.eltator.game.sdk.order;

import android.app.Activity;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;

/**
 * Asks the server for an order number for the game's pay.
 */
public class TWOrderUtils {
    private static TWOrderUtils instance;

    /**
     * Made on first call and shared afterwards; it keeps no state of its own.
     */
    public static TWOrderUtils getdefault() {
        if (instance == null) {
            instance = new TWOrderUtils();
        }
        return instance;
    }

    public void getOrder(Activity activity, TWPayParams params, final OrderCallback callback) {
        // The uname is empty when no user is logged in. The price goes as its double text, so 6 is
        // sent as "6.0".
        TwHttpUtils.getInstance().postORDER_URL()
                .isShowprogressDia(true, activity)
                .addParams("uname", TWSDK.getInstance().getUser() == null ? "" : TWSDK.getInstance().getUser().getUsername())
                .addParams("money", String.valueOf(params.getPrice()))
                .addParams("serverid", params.getServerId())
                .addParams("servername", params.getServerName())
                .addParams("rolename", params.getRoleName())
                .addParams("productdesc", params.getProductDesc())
                .build()
                .execute(new Callback<TWOrder>(TWOrder.class) {
                    @Override
                    protected void onError(int code, String errorText) {
                        callback.getOrderFail(code, errorText);
                    }

                    @Override
                    protected void onNext(TWOrder order) {
                        // The extension is taken from the order's data and passed beside the
                        // order, so a caller does not need to dig it out.
                        callback.getOrderSuccess(order, order.getData().getExtension());
                    }
                });
    }

    public interface OrderCallback {
        void getOrderSuccess(TWOrder order, String extension);

        void getOrderFail(int code, String msg);
    }
}
