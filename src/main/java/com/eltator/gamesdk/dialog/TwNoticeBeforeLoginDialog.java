/*
 * Shows the given URL in a new common web view dialog with an announcement title.
 */
package com.eltator.gamesdk.dialog;

import android.app.FragmentManager;

/**
 * The announcement shown before login.
 */
public class TwNoticeBeforeLoginDialog {
    public void show(FragmentManager manager, String url) {
        new TwCommomWebViewDialog(url, "公告").show(manager, "TwNoticeBeforeLoginDialog");
    }
}
