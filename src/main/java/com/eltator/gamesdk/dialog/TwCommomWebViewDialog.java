/*
 * Shows a dialog with a title bar, a WebView that loads a given URL, and a close icon. The
 * two-argument constructor stores the URL and title as fragment arguments. initView reads them
 * back, sets the title text and starts loading the page, and the close icon dismisses the dialog.
 */
package com.eltator.gamesdk.dialog;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.gamesdk.utils.TwUtils;

public class TwCommomWebViewDialog extends BaseDialogFragment implements View.OnClickListener {
    private String url;
    private WebView eltator_dialog_webview;
    private ImageView eltator_iv_close_dia;
    private TextView eltator_tv_top_title;
    private String title;

    /**
     * The no-argument form lets the system re-create the fragment, which then reads its saved
     * arguments.
     */
    public TwCommomWebViewDialog() {
    }

    /**
     * The url and title are kept in the arguments, so a dialog the system makes again still has them.
     */
    public TwCommomWebViewDialog(String url,String title) {
        super();
        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        arguments.putString("title", title);
        setArguments(arguments);
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_commom_webview";
    }

    @Override
    public void initView(View view) {
        // initView depends on the arguments the two-argument constructor sets; both values are
        // read before any view is touched.
        url = getArguments().getString("url");
        title = getArguments().getString("title");
        eltator_dialog_webview = view.findViewById(TwUtils.addRInfo("id", "eltator_dialog_webview"));
        eltator_tv_top_title = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_top_title"));
        eltator_dialog_webview.loadUrl(url);
        eltator_tv_top_title.setText(title);
        eltator_iv_close_dia = view.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        eltator_iv_close_dia.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the WebView reference once the fragment is destroyed; onClick never reads it, so
        // nothing later reads the null.
        eltator_dialog_webview = null;
    }

    @Override
    public void onClick(View view) {
        if (eltator_iv_close_dia == view) {
            dismiss();
        }
    }
}
