/*
 * Test application listener that adds "name.event" to a shared static list on attach,
 * configuration change and create. A test can then see which listeners ran and in what order.
 * GameApp reuses it with only the prefix changed.
 */
package com.a.b.c.a;

import android.content.Context;
import android.content.res.Configuration;

import com.eltator.game.sdk.TWApplicationListener;

import java.util.ArrayList;
import java.util.List;

/** An application listener named with a leading dot; records what it hears, with its name. */
public class ProxyApp implements TWApplicationListener {
    /**
     * Static, and shared by both classes, so tests clear it before each run.
     */
    public static final List<String> calls = new ArrayList<>();

    protected String name() {
        return "proxy";
    }

    @Override
    public void onTwProxyAttachBaseContext(Context base) {
        calls.add(name() + ".attach");
    }

    @Override
    public void onTwProxyConfigurationChanged(Configuration config) {
        calls.add(name() + ".config");
    }

    @Override
    public void onTwProxyCreate() {
        calls.add(name() + ".create");
    }

    public static class GameApp extends ProxyApp {
        @Override
        protected String name() {
            return "game";
        }
    }
}
