/*
 * Top-level registry that maps each hardware tag to one Hardware container and finds entries by
 * hardware tag first, then by entry id.
 */
package com.briberia.monako.sam.catalog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Catalog {

    public static final String TAG_NAME = "catalog";

    public static final String UNDEFINED_ENTRY_ID = Integer.toString(-1);

    private Map<String, Hardware>  hardwareByType = new HashMap<String, Hardware>();

    public Catalog() {
    }

    public String getTag() {

        return TAG_NAME;
    }

    /**
     * Returns null when either the hardware tag or the entry id is unknown.
     */
    public Entry getEntry(final String hardwareTag, final String theId) {

        Entry result = null;

        Hardware hardware = hardwareByType.get(hardwareTag);
        if (hardware != null) {

            result = hardware.getEntry(theId);
        }

        return result;
    }

    /**
     * A null hardware is ignored, and a repeated tag throws before setCatalog runs, so the
     * rejected hardware keeps whatever catalog it had.
     */
    public void addHardware(final Hardware aHardware) throws DuplicateIdentifierException {

        if (aHardware != null) {

            if (hardwareByType.containsKey(aHardware.getTag())) {

                throw new DuplicateIdentifierException();
            }

            aHardware.setCatalog(this);
            hardwareByType.put(aHardware.getTag(), aHardware);
        }
    }

    public List<Hardware> getHardwares() {

        return new ArrayList<Hardware>(hardwareByType.values());
    }
}
