/*
 * A process-wide factory that maps plugin types to class names and builds the plugins.
 * loadPluginInfo must run first. It rereads the asset XML into the type-to-name map. initPlugin
 * later looks a type up there and constructs the class, passing TfzSDK's context as its Activity
 * argument. getSDKParams and getMetaData are independent reads of an asset properties file and of
 * the manifest's application meta-data.
 */
package com.ralrirex.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Xml;

import com.ralrirex.mobile.utils.AssetsUtil;
import com.ralrirex.mobile.utils.LogUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the plugin list (assets/tfz_plugin_config.xml, {@code <plugin type="1" name="..."/>}),
 * the SDK params (assets/TFZ_developer_config.properties) and the application meta-data, and
 * creates the plugins through their Activity constructor.
 */
public class TfzPluginFactory {
    /**
     * Type numbers as written in the XML's type attribute.
     */
    public static final int PLUGIN_TYPE_USER = 1;
    public static final int PLUGIN_TYPE_PAY = 2;

    /**
     * One factory per process. The map below lives as long as this instance.
     */
    private static TfzPluginFactory instance;
    private final Map<Integer, String> supportedPlugins = new HashMap<>();

    public static TfzPluginFactory getInstance() {
        if (instance == null) {
            instance = new TfzPluginFactory();
        }
        return instance;
    }

    public void loadPluginInfo(Context context) throws FileNotFoundException {
        // Cleared first, so a reload drops types that were removed from the XML instead of keeping
        // stale names.
        supportedPlugins.clear();
        try (InputStream in = context.getAssets().open("tfz_plugin_config.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // Walks every parser event up to the document end. Only plugin start tags are used,
            // and every other event is skipped.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "plugin".equals(parser.getName())) {
                    // A repeated type overwrites the earlier name, so the last entry wins. A
                    // non-numeric type throws NumberFormatException, which is caught below. That
                    // stops the parse but keeps the entries read so far.
                    supportedPlugins.put(Integer.parseInt(parser.getAttributeValue(null, "type")),
                            parser.getAttributeValue(null, "name"));
                }
            }
        } catch (FileNotFoundException e) {
            // A missing file goes back to the caller. Other parse errors are only logged, which
            // leaves a partial or empty map.
            throw e;
        } catch (Exception e) {
            LogUtil.e("tfz_plugin_config.xml: " + e);
        }
    }

    public TfzSDKParams getSDKParams(Context context) {
        // Reads the properties asset again on every call. Nothing is cached here.
        return new TfzSDKParams(AssetsUtil.getAssetPropConfig(context, "TFZ_developer_config.properties"));
    }

    public Bundle getMetaData(Context context) {
        Bundle metaData = null;
        try {
            metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Never returns null. An unknown package or an app with no meta-data gives an empty
        // Bundle, so callers can read keys directly.
        return metaData == null ? new Bundle() : metaData;
    }

    /**
     * Returns null when the type is not listed or its class cannot be created.
     */
    public Object initPlugin(int type) {
        String name = supportedPlugins.get(type);
        if (name == null) {
            // An unlisted type, or a call before loadPluginInfo, returns null.
            return null;
        }
        try {
            // The class needs a public constructor taking an Activity. If TfzSDK's context is not
            // an Activity, newInstance throws and null is returned.
            return Class.forName(name).getConstructor(Activity.class).newInstance(TfzSDK.getInstance().getContext());
        } catch (Throwable e) {
            LogUtil.e("plugin " + name + ": " + e);
            return null;
        }
    }
}
