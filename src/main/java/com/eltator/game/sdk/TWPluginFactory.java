/*
 * Reads the game's SDK setup from its assets and manifest and makes channel plugins from it.
 * loadPluginInfo fills a map from plugin type to class name, which initPlugin then uses to build
 * objects by reflection. getSDKParams and getMetaData read the developer properties and the
 * manifest meta-data separately and depend on no other state. loadPluginInfo must run before
 * initPlugin, or every type reads as unconfigured.
 */
package com.eltator.game.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Reads the game's SDK configuration from its assets and creates the channel plugins it names.
 * eltator_plugin_config.xml: &lt;plugins&gt;&lt;plugin type="1" name="class"/&gt;&lt;/plugins&gt;, type 1
 * user and 2 pay; eltator_developer_config.properties: TW_APPID, TW_APPKEY and the like.
 */
public class TWPluginFactory {
    public static final int PLUGIN_TYPE_USER = 1;
    public static final int PLUGIN_TYPE_PAY = 2;
    private static final String PLUGIN_CONFIG = "eltator_plugin_config.xml";
    private static final String DEVELOPER_CONFIG = "eltator_developer_config.properties";
    /**
     * Created on first use by getInstance, after which every caller shares the same plugin map.
     */
    private static TWPluginFactory instance;
    private final Map<Integer, String> supportedPlugins = new HashMap<>();

    public static TWPluginFactory getInstance() {
        if (instance == null) {
            instance = new TWPluginFactory();
        }
        return instance;
    }

    public void loadPluginInfo(Context context) throws FileNotFoundException {
        // Clearing first means each load replaces the map rather than adding to it; two plugin
        // tags with the same type leave the later name.
        supportedPlugins.clear();
        try (InputStream in = context.getAssets().open(PLUGIN_CONFIG)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "plugin".equals(parser.getName())) {
                    // A type attribute that is missing or not a number throws here and ends the
                    // parse; the plugins read before it are kept.
                    supportedPlugins.put(Integer.parseInt(parser.getAttributeValue(null, "type")),
                            parser.getAttributeValue(null, "name"));
                }
            }
        } catch (FileNotFoundException e) {
            // A missing config file reaches the caller; any other read or parse failure is only
            // logged.
            throw e;
        } catch (Exception e) {
            Log.e("eltator", "bad " + PLUGIN_CONFIG + ": " + e);
        }
    }

    public TWSDKParams getSDKParams(Context context) {
        Map<String, String> configs = new HashMap<>();
        try (InputStream in = context.getAssets().open(DEVELOPER_CONFIG)) {
            Properties properties = new Properties();
            properties.load(in);
            for (String key : properties.stringPropertyNames()) {
                // Values are trimmed, so "TW_APPID= 123 " is stored as "123". A missing file gives
                // TWSDKParams an empty map.
                configs.put(key, properties.getProperty(key).trim());
            }
        } catch (IOException e) {
            Log.w("eltator", "no " + DEVELOPER_CONFIG);
        }
        return new TWSDKParams(configs);
    }

    /**
     * Never returns null: an app without meta-data or a package that cannot be found gives an
     * empty Bundle.
     */
    public Bundle getMetaData(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                return metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("eltator", e.toString());
        }
        return new Bundle();
    }

    /**
     * A new instance of the class configured for the type, or null when none is or it cannot be
     * made.
     */
    public Object initPlugin(int type) {
        String name = supportedPlugins.get(type);
        if (TWSDKTools.isNullOrEmpty(name)) {
            Log.w("eltator", "no plugin of type " + type);
            return null;
        }
        try {
            // Needs a no-argument constructor the SDK can reach; a missing class or a throwing
            // constructor is logged and null is returned. The constructor runs now, so a plugin
            // that reports its init result in its constructor does so here.
            return Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            Log.e("eltator", "cannot create plugin " + name + ": " + e);
            return null;
        }
    }
}
