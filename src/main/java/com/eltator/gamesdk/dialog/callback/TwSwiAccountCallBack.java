package com.eltator.gamesdk.dialog.callback;

public interface TwSwiAccountCallBack {
    /**
     * Two actions, with no arguments, handed back to the caller.
     */
    void swiAccount();

    void timeOutLogin();
}
