package com.briberia.common;

import java.awt.Color;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * The texts, colours and icons of the user interface, looked up by key in the resource bundles
 * that the applications register. The bundle registered last is searched first.
 */
public class Resource
{
    private static final Logger log = Logger.getLogger(Resource.class);

    private static final List<ResourceBundle> bundles = new CopyOnWriteArrayList<ResourceBundle>();

    /** Registers the bundle of this base name, as the class loader finds it for the default locale. */
    public static void addResourceBundle(String baseName, ClassLoader loader)
    {
        try {
            bundles.add(0, ResourceBundle.getBundle(baseName, Locale.getDefault(), loader));
        } catch (MissingResourceException x) {
            log.warn("addResourceBundle - not found: " + baseName);
        }
    }

    /** The text of this key, or the key itself when no bundle holds it. */
    public static String getString(String key)
    {
        String value = find(key);
        return value == null ? key : value;
    }

    /** The colour of this key (a value such as #RRGGBB), or null when no bundle holds it. */
    public static Color getColor(String key)
    {
        String value = find(key);
        if (value == null) {
            return null;
        }
        try {
            return Color.decode(value.trim());
        } catch (NumberFormatException x) {
            log.warn("getColor - not a colour: " + key + "=" + value);
            return null;
        }
    }

    /** The icon whose resource path the bundles give for this key, or null when there is none. */
    public static Icon getIcon(String key)
    {
        String path = find(key);
        URL url = path == null ? null : Resource.class.getClassLoader().getResource(path.trim());
        return url == null ? null : new ImageIcon(url);
    }

    private static String find(String key)
    {
        for (ResourceBundle bundle : bundles) {
            if (bundle.containsKey(key)) {
                return bundle.getString(key);
            }
        }
        return null;
    }
}
