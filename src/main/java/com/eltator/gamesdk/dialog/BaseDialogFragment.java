/*
 * Base for the SDK's dialog fragments. It removes the title, inflates the layout whose resource
 * name the subclass returns, and passes the inflated view to the subclass's initView before
 * returning it. It also offers a helper that posts a log report once a view has been laid out.
 */
package com.eltator.gamesdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.logreport.LogReportUtils;

import org.json.JSONObject;

/**
 * The SDK's dialogs: the layout is found by name and its views handed to initView.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected Activity mContext;

    public abstract String getLayoutId();

    public abstract void initView(View view);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps a context that was set before show, as TwRegisterQuickDialog allows, and otherwise
        // uses the host activity.
        if (mContext == null) {
            mContext = getActivity();
        }
        View view = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", getLayoutId()), container, false);
        initView(view);
        return view;
    }

    protected void addViewInflateFinishReport(View view, String id) {
        addViewInflateFinishReport(view, id, null);
    }

    /**
     * Reports the id once the view has been laid out.
     */
    protected void addViewInflateFinishReport(View view, final String id, final JSONObject params) {
        // Posting onto the view's queue delays the report. params may be null, which is what the
        // two-argument overload passes.
        view.post(() -> LogReportUtils.getDefault().onIntervalReport(id, params));
    }
}
