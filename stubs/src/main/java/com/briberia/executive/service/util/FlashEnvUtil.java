/*
 * Stand-in for the card's flash environment (the boot loader's variables, such as its IP address
 * and MAC address), which is a device. The variables are kept in a properties file: the system
 * property com.briberia.flashenv.file names it, flashenv.properties in the user's home by default.
 */
package com.briberia.executive.service.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public final class FlashEnvUtil {

    private FlashEnvUtil() {
    }

    private static File file() {
        return new File(System.getProperty("com.briberia.flashenv.file",
            new File(System.getProperty("user.home"), "flashenv.properties").getPath()));
    }

    private static Properties load() throws IOException {
        Properties properties = new Properties();
        File file = file();
        if (file.exists()) {
            InputStream in = new FileInputStream(file);
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        }
        return properties;
    }

    /** The variable's value, or the default when it is not set. */
    public static synchronized String getFlashProperty(String name, String defaultValue) throws IOException {
        return load().getProperty(name, defaultValue);
    }

    public static synchronized void setFlashProperty(String name, String value) throws IOException {
        Properties properties = load();
        properties.setProperty(name, value);
        OutputStream out = new FileOutputStream(file());
        try {
            properties.store(out, "flash environment");
        } finally {
            out.close();
        }
    }
}
