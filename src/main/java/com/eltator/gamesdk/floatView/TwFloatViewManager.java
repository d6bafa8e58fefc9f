/*
 * Adds a floating view to the activity's decor view. Tapping it opens a four-item menu: the user
 * centre web page, the change password dialog, the bind phone dialog, and logout. Only one float
 * view exists at a time, because starting again first removes the old view and its event bus
 * registration before registering again. While registered, a change-password event logs the player
 * out.
 */
package com.eltator.gamesdk.floatView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.dialog.TwBindingPhoneDialog;
import com.eltator.gamesdk.dialog.TwChangePsdDialog;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.mobile.eventbus.ChangePasswordEvent;

import de.greenrobot.event.EventBus;

/**
 * The floating account entry over the game while a player is logged in: user centre, change
 * password, bind phone and logout.
 */
public class TwFloatViewManager {
    /**
     * Order matters: open maps the chosen index to an action, 0 to 2 by position and anything else
     * to logout.
     */
    static final String[] MENU = {"用户中心", "修改密码", "绑定手机", "注销账号"};
    private static TwFloatViewManager instance;
    private Activity mActivity;
    private View mFloatView;

    public static TwFloatViewManager getInstance() {
        if (instance == null) {
            instance = new TwFloatViewManager();
        }
        return instance;
    }

    public void startFloatView(Activity activity) {
        // Clears any earlier view and registration first; otherwise a second start would add a
        // second view, and EventBus throws when the same subscriber registers twice.
        onDestroyFloatView();
        mActivity = activity;
        mFloatView = activity.getLayoutInflater().inflate(TwUtils.addRInfo(activity, "layout", "eltator_float_view"), null);
        // The menu is built on mActivity at tap time, which is the activity passed to the latest
        // start.
        mFloatView.setOnClickListener(v -> new AlertDialog.Builder(mActivity).setItems(MENU, (dialog, which) -> open(which)).show());
        ((ViewGroup) activity.getWindow().getDecorView()).addView(mFloatView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        // Registering makes EventBus call onEventMainThread on the main thread for each posted
        // ChangePasswordEvent.
        EventBus.getDefault().register(this);
    }

    private void open(int which) {
        switch (which) {
            case 0:
                mActivity.startActivity(new Intent(mActivity, TwCommonWebActivity.class).putExtra("url", BaseService.INGAME));
                break;
            case 1:
                new TwChangePsdDialog().show(mActivity.getFragmentManager(), "TwChangePsdDialog");
                break;
            case 2:
                new TwBindingPhoneDialog().show(mActivity.getFragmentManager(), "twBindingPhoneDialog");
                break;
            // Index 3, or any other value, logs out.
            default:
                TwAPI.getInstance().logout(mActivity);
        }
    }

    /**
     * A changed password ends the session: the player logs in again with the new one.
     */
    public void onEventMainThread(ChangePasswordEvent event) {
        TwAPI.getInstance().logout(mActivity);
    }

    public void onDestroyFloatView() {
        // Removes the view only while it still has a parent.
        if (mFloatView != null && mFloatView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mFloatView.getParent()).removeView(mFloatView);
        }
        // Can be called when nothing was started: the view may already be null, and the bus
        // registration is checked before unregistering.
        mFloatView = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
