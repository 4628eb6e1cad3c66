package com.briberia.monako.dao.impl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The factory default beans, shipped on the class path under factory/ID/ (ID "default" when none
 * is given). The file factory/ID/index.txt lists them, one a line: the collection (the bean
 * type's collection name in BeanDaoConfig.xml), a space, and the bean's file, relative to
 * factory/ID/. Lines starting with # are comments.
 */
public final class FactoryDefaultsHelper {

    private static final Logger log = Logger.getLogger(FactoryDefaultsHelper.class);

    public static final String DEFAULT_ID = "default";

    private static final String ROOT = "factory/";

    private static final Map<String, FactoryDefaultsHelper> instances = new HashMap<String, FactoryDefaultsHelper>();

    /** A factory default bean: its collection and where to read it. */
    public static final class FactoryEntry {

        private final String collectionName;
        private final URL url;

        FactoryEntry(String collectionName, URL url) {
            this.collectionName = collectionName;
            this.url = url;
        }

        public String getCollectionName() {
            return collectionName;
        }

        public URL getUrl() {
            return url;
        }

        public String toString() {
            return collectionName + " " + url;
        }
    }

    private final String id;
    private final List<FactoryEntry> entries = new ArrayList<FactoryEntry>();

    private FactoryDefaultsHelper(String id) {
        this.id = id;
        String index = ROOT + id + "/index.txt";
        InputStream in = FactoryDefaultsHelper.class.getClassLoader().getResourceAsStream(index);
        if (in == null) {
            log.warn("No factory defaults " + index);
            return;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split("\\s+", 2);
                URL url = parts.length < 2 ? null
                    : FactoryDefaultsHelper.class.getClassLoader().getResource(ROOT + id + "/" + parts[1]);
                if (url == null) {
                    log.warn("Factory default not found: " + line);
                } else {
                    entries.add(new FactoryEntry(parts[0], url));
                }
            }
        } catch (IOException e) {
            log.error("Cannot read " + index, e);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // nothing more to read
            }
        }
    }

    /** The factory defaults of the given id (null for the default ones). */
    public static synchronized FactoryDefaultsHelper getInstance(String id) {
        String key = id == null ? DEFAULT_ID : id;
        FactoryDefaultsHelper helper = instances.get(key);
        if (helper == null) {
            helper = new FactoryDefaultsHelper(key);
            instances.put(key, helper);
        }
        return helper;
    }

    /**
     * The id of the factory defaults of a frame type: the frame type, lower case, when factory
     * defaults of that name are shipped, else the default ones.
     */
    public static String getDefaultIdForFrameType(String frameType) {
        if (frameType != null) {
            String id = frameType.trim().toLowerCase();
            if (FactoryDefaultsHelper.class.getClassLoader().getResource(ROOT + id + "/index.txt") != null) {
                return id;
            }
        }
        return DEFAULT_ID;
    }

    public String getId() {
        return id;
    }

    /** The factory default beans of the given collection. */
    public List<FactoryEntry> getFactoryEntries(String collectionName) {
        List<FactoryEntry> result = new ArrayList<FactoryEntry>();
        for (FactoryEntry entry : entries) {
            if (entry.getCollectionName().equals(collectionName)) {
                result.add(entry);
            }
        }
        return result;
    }
}
