/*
 * Drives the example game under Robolectric like a person: it builds GameActivity, finds SDK
 * dialogs by fragment tag, types into and taps their views by id name, and steps the main looper
 * until a condition holds. After each step, look prints new toasts and newly shown dialogs once
 * each; the toast texts are kept for GameExample to check. Results are read from the activity's
 * results list by prefix. Pages the SDK opens for a result are inspected with openedForResult and
 * answered with comeBack, which consumes them, so the two must be called in that order.
 */
package com.eltator.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.standin.GameServerStandIn;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the example game under Robolectric as a person would: starts it against the stand-in
 * server, types and taps, and prints each toast and dialog that appears.
 */
public class Player {
    public final GameServerStandIn server = GameServerStandIn.start();
    public final ActivityController<GameActivity> controller;
    public final GameActivity game;
    public final List<String> toasts = new ArrayList<>();
    private final List<Dialog> dialogsSeen = new ArrayList<>();
    /**
     * How many toasts have already been seen, compared against Robolectric's running total to spot
     * new ones.
     */
    private int toastCount;

    public Player() {
        // setup runs the activity through create, start and resume; the constructor then waits
        // until the SDK reports its init result.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        waitFor("初始化", () -> hasResult("onInitResult"));
    }

    /** Lets the game run, 10 ms of its time a step, until the condition holds; fails after 10 s. */
    public void waitFor(String what, BooleanSupplier condition) {
        // At most 1000 steps of 10 ms looper time each, which gives the ten-second limit.
        for (int step = 0; step < 1000; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // Printing comes before the check, so the toasts and dialogs that satisfy a condition
            // show in the log.
            look();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The failure message carries every result line and toast so far, to show where the flow
        // stopped.
        throw new AssertionError("等待超时：" + what + "，游戏结果 " + game.results + "，提示 " + toasts);
    }

    /** A person's pause between two taps. */
    public void think() {
        // Advances the main looper by one second at once, with no real sleep and no condition.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        look();
    }

    private void look() {
        // Only the latest toast text is recorded: if the total jumps from 2 to 4 between looks,
        // the fourth toast is added and the third is never seen.
        if (ShadowToast.shownToastCount() > toastCount) {
            toastCount = ShadowToast.shownToastCount();
            String text = ShadowToast.getTextOfLatestToast();
            toasts.add(text);
            System.out.println("[提示] " + text);
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A dialog is printed once, the first time it is found showing; one shown and then
            // hidden before a look is skipped.
            if (!dialogsSeen.contains(dialog) && dialog.isShowing()) {
                dialogsSeen.add(dialog);
                StringBuilder texts = new StringBuilder();
                collectTexts(dialog.getWindow().getDecorView(), texts);
                System.out.println("[对话框]" + texts);
            }
        }
    }

    /**
     * Walks the view tree depth first, writing each visible TextView's text, or its hint when the
     * text is empty, in brackets.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is not visible is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // An empty text with a null hint adds nothing; a non-null hint is written even if it
            // is empty.
            if (text.length() > 0 || hint != null) {
                texts.append(" [").append(text.length() > 0 ? text : hint).append(']');
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Prefix match over all lines: "onLoginResult" finds a success or a failure line, while
     * "onLoginResult true" finds only a success.
     */
    public boolean hasResult(String prefix) {
        for (String line : game.results) {
            if (line.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** The view of the SDK dialog shown under the tag, or null. */
    public View dialog(String tag) {
        Fragment fragment = game.getFragmentManager().findFragmentByTag(tag);
        // A view is returned only when the tagged fragment is an added DialogFragment whose dialog
        // is showing, so a dismissed or hidden dialog reads as null.
        return fragment instanceof DialogFragment && fragment.isAdded() && ((DialogFragment) fragment).getDialog() != null
                && ((DialogFragment) fragment).getDialog().isShowing() ? fragment.getView() : null;
    }

    public View find(View root, String id) {
        // Ids are given by resource name and turned into numbers by TwUtils.addRInfo for the type
        // "id".
        return root.findViewById(TwUtils.addRInfo(game, "id", id));
    }

    public void type(View root, String id, String text) {
        ((EditText) find(root, id)).setText(text);
    }

    public void tap(View root, String id) {
        find(root, id).performClick();
    }

    /** Puts an app on the device, as the player's phone has it. */
    public void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(game.getPackageManager()).installPackage(info);
    }

    /** The activity the SDK opened for a result, or null. */
    public ShadowActivity.IntentForResult openedForResult() {
        // Peeks without removing, so calling it again returns the same started activity.
        return shadowOf(game).peekNextStartedActivityForResult();
    }

    /** The player leaves the page the SDK opened and comes back to the game. */
    public void comeBack(int resultCode, Intent data) {
        // Removes the pending started activity and delivers the result for its intent to the game.
        ShadowActivity.IntentForResult opened = shadowOf(game).getNextStartedActivityForResult();
        shadowOf(game).receiveResult(opened.intent, resultCode, data);
    }

    /**
     * Finishes the activity first, then drives the controller through pause, stop and destroy so
     * the SDK gets those lifecycle calls.
     */
    public void quit() {
        game.finish();
        controller.pause().stop().destroy();
    }
}
