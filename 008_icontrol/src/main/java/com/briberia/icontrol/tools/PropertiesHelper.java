/*
 * Merges property files into the JVM system properties, each read from a URL named by a fixed
 * system property key. The keys are tried in order, so a later file overwrites keys set by an
 * earlier one, and a key with no URL is skipped.
 */
package com.briberia.icontrol.tools;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class PropertiesHelper {

    /**
     * Set only after all five keys are tried, so later calls neither reload nor retry a file that
     * failed.
     */
    private static boolean loaded = false; 

    public static synchronized void load() {
        if (!loaded) {
            load("icontrol.java.default.properties");
            load("icontrol.java.generic.properties");
            load("icontrol.java.application.properties");
            load("icontrol.java.application.navigator.properties");
            load("icontrol.java.application.icw.properties");
            loaded = true;
        }
    }

    private static void load(String fileURLKey) {
        String fileURL = System.getProperty(fileURLKey);
        if ( fileURL == null ){
            return; //If it is null, skip the automatic load
        }
        try {
            URL url = new URL(fileURL);
            URLConnection urlConnection = url.openConnection();
            InputStream inputStream = urlConnection.getInputStream();
            System.getProperties().load(inputStream);
        } catch (IOException e) {
            // A failure is only reported, so the remaining files still load.
            System.err.println("PropertiesHelper.load - " + fileURLKey + " could not be loaded from " + fileURL);
        }
    }
}
