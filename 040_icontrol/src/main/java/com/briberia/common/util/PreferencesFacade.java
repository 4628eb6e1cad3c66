package com.briberia.common.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.StringTokenizer;
import java.util.prefs.BackingStoreException;
import java.util.prefs.InvalidPreferencesFormatException;
import java.util.prefs.Preferences;

import org.apache.log4j.Logger;

/**
 * The user's settings, kept in the user preference tree under slash separated paths, and
 * saved to and loaded from one file per module (see makePathName).
 */
public class PreferencesFacade {

    private static final Logger log = Logger.getLogger(PreferencesFacade.class);

    /** System property naming the folder of the settings files; the user's home by default. */
    public static final String DIRECTORY_PROPERTY = "icontrol.preferences.dir";

    private static final PreferencesFacade instance = new PreferencesFacade();

    private final Preferences root = Preferences.userRoot();

    private PreferencesFacade() {
    }

    public static PreferencesFacade getInstance() {
        return instance;
    }

    /** The settings file of a module. */
    public static String makePathName(String moduleName) {
        String dir = System.getProperty(DIRECTORY_PROPERTY,
                System.getProperty("user.home") + File.separator + ".icontrol");
        return dir + File.separator + moduleName + ".prefs.xml";
    }

    private Preferences node(String path) {
        return root.node(path);
    }

    public String get(String path, String key, String def) {
        return node(path).get(key, def);
    }

    public void put(String path, String key, String value) {
        node(path).put(key, value);
    }

    public int getInt(String path, String key, int def) {
        return node(path).getInt(key, def);
    }

    public void putInt(String path, String key, int value) {
        node(path).putInt(key, value);
    }

    public boolean getBoolean(String path, String key, boolean def) {
        return node(path).getBoolean(key, def);
    }

    public void putBoolean(String path, String key, boolean value) {
        node(path).putBoolean(key, value);
    }

    /** An int array stored as its comma separated values; def if absent or unreadable. */
    public int[] getStringBasedIntArray(String path, String key, int[] def) {
        String text = get(path, key, null);
        if (text == null) {
            return def;
        }
        StringTokenizer st = new StringTokenizer(text, ",");
        int[] values = new int[st.countTokens()];
        try {
            for (int i = 0; i < values.length; i++) {
                values[i] = Integer.parseInt(st.nextToken().trim());
            }
        } catch (NumberFormatException e) {
            log.warn("getStringBasedIntArray - " + path + "/" + key + ": " + text);
            return def;
        }
        return values;
    }

    public void putStringBasedIntArray(String path, String key, int[] values) {
        StringBuilder buf = new StringBuilder();
        for (int i = 0; values != null && i < values.length; i++) {
            if (i > 0) {
                buf.append(',');
            }
            buf.append(values[i]);
        }
        put(path, key, buf.toString());
    }

    /** The keys of a node; empty if it can't be read. */
    public String[] keys(String path) {
        try {
            return node(path).keys();
        } catch (BackingStoreException e) {
            log.warn("keys - " + path, e);
            return new String[0];
        }
    }

    /** The names of a node's children; empty if it can't be read. */
    public String[] childrenNames(String path) {
        try {
            return node(path).childrenNames();
        } catch (BackingStoreException e) {
            log.warn("childrenNames - " + path, e);
            return new String[0];
        }
    }

    /** Removes the node and all below it. */
    public void remove(String path) throws BackingStoreException {
        node(path).removeNode();
    }

    /**
     * Loads the settings saved in the file into the tree; false if there is no such file or it
     * can't be read.
     */
    public boolean loadFile(String fileName) {
        File file = new File(fileName);
        if (!file.isFile()) {
            return false;
        }
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            Preferences.importPreferences(in);
            return true;
        } catch (IOException e) {
            log.warn("loadFile - " + fileName, e);
        } catch (InvalidPreferencesFormatException e) {
            log.warn("loadFile - " + fileName, e);
        } finally {
            close(in);
        }
        return false;
    }

    /** Saves the whole tree to the file; false if it can't be written. */
    public boolean saveFile(String fileName) {
        File file = new File(fileName);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(file));
            root.exportSubtree(out);
            return true;
        } catch (IOException e) {
            log.warn("saveFile - " + fileName, e);
        } catch (BackingStoreException e) {
            log.warn("saveFile - " + fileName, e);
        } finally {
            close(out);
        }
        return false;
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }
}
