package com.eltator.gamesdk.dialog;

/**
 * Base of the dialogs whose content is set by their caller before show.
 */
public abstract class BaseCustomDialogFragment extends BaseDialogFragment {
}
