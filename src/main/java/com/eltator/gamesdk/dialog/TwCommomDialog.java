/*
 * Builds a confirm dialog with a title, a content text, and left and right buttons, configured
 * through chained setters before it is shown. The setters only store values in fields, and
 * initView is where those values reach the views. getDefault hands out one shared instance, whose
 * settings carry over between uses until a setter overwrites them. onStart sizes the window from
 * the screen's shorter side. show adds the fragment with commits that allow state loss, unless
 * this instance is already added or a fragment with the same tag exists.
 */
package com.eltator.gamesdk.dialog;

import android.app.FragmentManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;

public class TwCommomDialog extends BaseCustomDialogFragment {
    /**
     * Created on the first getDefault call; the shown code never resets it, so every caller
     * configures the same object.
     */
    private static TwCommomDialog defaultInstance;

    public static TwCommomDialog getDefault() {
        if (defaultInstance == null) {
            synchronized (TwCommomDialog.class) {
                // Checked again inside the lock, so a thread that waited on the lock does not
                // create a second instance.
                if (defaultInstance == null) {
                    defaultInstance = new TwCommomDialog();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_commom";
    }

    private TextView eltator_tv_dialog_title;
    private TextView eltator_tv_dialog_content;
    private TextView eltator_tv_dialog_lift;
    private TextView eltator_tv_dialog_right;
    private String title;
    private String content;
    private String oneKeyMsg;
    private boolean isShowOneBtn = false;
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;
    private View.OnClickListener titleClickListener;
    /**
     * Applied with setTextSize only when positive, which TextView reads as scaled pixels; it stays
     * 12 unless changed.
     */
    private int textSize = 12;
    /**
     * 0 means "keep the layout's color", here and in buttonColor, so passing 0 to the setter
     * leaves the layout color in place.
     */
    private int contentColor = 0;
    private int buttonColor = 0;

    @Override
    public void initView(View view) {
        eltator_tv_dialog_title = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_dialog_title"));
        // A null or empty title keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(title)) {
            eltator_tv_dialog_title.setText(title);
        }
        if (titleClickListener != null) {
            eltator_tv_dialog_title.setOnClickListener(titleClickListener);
        }

        eltator_tv_dialog_content = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_dialog_content"));

        // Content is set unconditionally, so a null content shows an empty text.
        eltator_tv_dialog_content.setText(content);
        if (contentColor != 0) {
            eltator_tv_dialog_content.setTextColor(contentColor);
        }
        if (textSize > 0) {
            eltator_tv_dialog_content.setTextSize(textSize);
        }

        eltator_tv_dialog_lift = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_dialog_lift"));
        // Both buttons get fixed texts here that override the layout; a button with no supplied
        // listener just dismisses the dialog.
        eltator_tv_dialog_lift.setText("\u53d6\u6d88");
        if (leftClickListener != null) {
            eltator_tv_dialog_lift.setOnClickListener(leftClickListener);
        } else {
            eltator_tv_dialog_lift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        eltator_tv_dialog_right = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_dialog_right"));
        eltator_tv_dialog_right.setText("\u786e\u5b9a");
        if (rightClickListener != null) {
            eltator_tv_dialog_right.setOnClickListener(rightClickListener);
        } else {
            eltator_tv_dialog_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        // One-button mode hides the right button and keeps the left one. The left button is
        // relabelled with oneKeyMsg when given, and its listener is still leftClickListener or the
        // default dismiss.
        if (isShowOneBtn) {
            eltator_tv_dialog_right.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(oneKeyMsg)) {
                eltator_tv_dialog_lift.setText(oneKeyMsg);
            }
        }
        if (buttonColor != 0) {
            eltator_tv_dialog_lift.setBackgroundColor(buttonColor);
            eltator_tv_dialog_right.setBackgroundColor(buttonColor);
        }
        // The title background is replaced by a fixed color only when a channel id is set and is
        // neither "1" nor "68"; an empty id, or either of those two, keeps the layout's
        // background.
        if(!TextUtils.isEmpty(TwBaseInfo.gChannelId) && !TwBaseInfo.gChannelId.equals("1") && !TwBaseInfo.gChannelId.equals("68")){
            if(eltator_tv_dialog_title != null){
                eltator_tv_dialog_title.setBackgroundColor(0xFF3389EC);
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("eltator", "TwCommomDialog onStart");
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Example: a 1920x1080 landscape screen uses the 1080 height and gives an 864x810
            // window; a 1080x1920 portrait screen uses the 1080 width and gives the same size.
            if (metrics.widthPixels > metrics.heightPixels){
                getDialog().getWindow().setLayout((int) (metrics.heightPixels * 0.8),
                        (int) (metrics.heightPixels * 0.75));
            }else {
                getDialog().getWindow().setLayout((int) (metrics.widthPixels * 0.8),
                        (int) (metrics.widthPixels * 0.75));
            }
        }
    }

    public TwCommomDialog setClickTitleListern(View.OnClickListener titleClickListener) {
        this.titleClickListener = titleClickListener;
        return this;
    }

    public TwCommomDialog setButtonColor(int buttonColor) {
        this.buttonColor = buttonColor;
        return this;
    }

    public TwCommomDialog setContentColor(int textColor) {
        this.contentColor = textColor;
        return this;
    }

    public TwCommomDialog setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    /**
     * Forwards to setCancelable so the call can be chained with the other setters.
     */
    public TwCommomDialog setDiaCancelable(boolean isCancelable){
        setCancelable(isCancelable);
        return this;
    }

    public TwCommomDialog setShowOneBtn(boolean showOneBtn) {
        isShowOneBtn = showOneBtn;
        return this;
    }

    public TwCommomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public TwCommomDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public TwCommomDialog setOneKeyMsg(String oneKeyMsg) {
        this.oneKeyMsg = oneKeyMsg;
        return this;
    }

    public TwCommomDialog setLeftClickListener(View.OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
        return this;
    }

    public TwCommomDialog setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
        return this;
    }

    public void dismiss(){
        // Allowing state loss means a dismiss after the host has saved its state does not throw.
        super.dismissAllowingStateLoss();
    }
    public void show(FragmentManager manager, String tag) {
        // Guards against double adds: if this instance is already attached, or any fragment is
        // registered under the tag, the call does nothing.
        if (this.isAdded() || manager.findFragmentByTag(tag) != null) {
            return;
        }
        // From API 24 the add is committed synchronously; older versions commit and then flush
        // pending transactions, so the fragment is added before show returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            manager.beginTransaction().add(this, tag).commitNowAllowingStateLoss();
        } else {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
    }
}
