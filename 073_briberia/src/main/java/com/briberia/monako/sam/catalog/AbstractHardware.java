/*
 * Holds the entries of one hardware kind, keyed by entry id, under a fixed tag, with a link back
 * to the Catalog that sets itself here when the hardware is added.
 */
package com.briberia.monako.sam.catalog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class AbstractHardware implements Hardware {
    
    private final String tag;

    private Map<String, Entry> entriesByID = new HashMap<String, Entry>();

    private Catalog catalog;

    public AbstractHardware(final String aTag) {

        tag = aTag;
    }

    public String getTag() {

        return tag;
    }

    /**
     * A null entry is ignored, a blank id is only caught when assertions are enabled, and a
     * repeated id throws before the map changes, so the first entry stored under an id is kept.
     */
    public void addEntry(final Entry aEntry) throws DuplicateIdentifierException {

        if (aEntry != null) {

            String id = aEntry.getId();
            assert StringUtils.isNotBlank(id) : "The entry identifier can not be blanck";

            if (entriesByID.containsKey(id)) {

                throw new DuplicateIdentifierException("Found a duplicated entry id in hardware "
                        + aEntry.getTag() + " (id = " + id + ")");
            }

            entriesByID.put(aEntry.getId(), aEntry);
        }
    }

    /**
     * Removes whatever entry is stored under this entry's id, even when that is a different
     * object.
     */
    public void removeEntry(final Entry aEntry) {

        if (aEntry != null) {

            entriesByID.remove(aEntry.getId());
        }
    }

    /**
     * Returns a new list each call, so callers can change it without touching the map; its order
     * follows HashMap iteration and is not fixed.
     */
    public List<Entry> getEntries() {

        return new ArrayList<Entry>(entriesByID.values());
    }

    public Entry getEntry(final String id) {

        return entriesByID.get(id);
    }

    public String toString() {
    
        StringBuffer buffer = new StringBuffer();

        buffer.append(tag);
        buffer.append(" [ tag='");
        buffer.append(tag);
        buffer.append("' ]");

        return buffer.toString();
    }

    public Catalog getCatalog() {
    
        return catalog;
    }
    
    public void setCatalog(final Catalog catalog) {
    
        this.catalog = catalog;
    }
}
