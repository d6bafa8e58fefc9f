package com.eltator.gamesdk.net.http;

import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;

import java.lang.reflect.Type;

/**
 * Callback whose failure shows the message as a toast, so callers may override only onNext.
 */
public abstract class CallBackAdapter<T extends BaseData> extends Callback<T> {

    public CallBackAdapter(Type type) {
        super(type);
    }

    @Override
    protected void onError(int code, String message) {
        // Shown with the global TwBaseInfo.gContext, not the caller's activity. The code is
        // ignored.
        ToastUtils.toastShow(TwBaseInfo.gContext, message);
    }
}
