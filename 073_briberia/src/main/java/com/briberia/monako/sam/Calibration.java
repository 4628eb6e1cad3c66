/*
 * Narrows Property to calibration properties, fixing their data category to CALIBRATION and
 * restating isControl as part of the contract.
 */
package com.briberia.monako.sam;

import com.briberia.monako.data.DataCategories;

/**
 * Abstraction of a calibration property.
 */
public interface Calibration extends Property {
    /**
     * Implicitly public and static; it hides Property.CATEGORY when referred to through
     * Calibration.
     */
    final DataCategories CATEGORY = DataCategories.CALIBRATION;

    // --------------------------------------------------------------------------------------------
    // -- CONVENIENCE METHODS --
    // --------------------------------------------------------------------------------------------

    boolean isControl();

}
