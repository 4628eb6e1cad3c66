/*
 * Wraps a License object, keeping the raw key string it was decoded from and translating its
 * fields into values the rest of the package uses. decode must run first, because the other
 * getters read from the License it fills.
 */
package com.briberia.icontrol.solo.lm;

public class SoloLicenseDef {

    // constants
    private static final int NO = 0;
    private static final int YES = 1;
    private static final int DEMO = 2;

    // license definitions
    static final int ML_NO     = 0;
    static final int ML_YES    = 1;
    static final int ML_FREE   = 2;
    static final int ML_DEMO   = 3;

    // fields
    private License licenseDef = new License ();

    private String licenseKey;             // store the key

    // methods
    void decode (String aLicenseString) throws NumberFormatException {
        // The key is stored before parsing, so getKey returns the new string even if decode
        // throws.
        licenseKey = aLicenseString;
        licenseDef.decode (aLicenseString);
    }

    String getKey () {
        return licenseKey;
    }

    int getMaxUsers () throws NumberFormatException {
        return licenseDef.getMaxUsers ();
    }

    int getHostID () throws NumberFormatException {
        return licenseDef.getHostID ();
    }

    String getSerialNumber () {
        return licenseDef.getSerialNumber ();
    }

    /**
     * Option code 2 maps to ML_DEMO, 1 to ML_YES and anything else to ML_NO; ML_FREE is never
     * returned here.
     */
    int getMode (int moduleNumber) {
        if (licenseDef.getOptions (moduleNumber) == DEMO)
            return ML_DEMO;
        else if (licenseDef.getOptions (moduleNumber) == YES)
            return ML_YES;
        else
            return ML_NO;
    }

    /**
     * Packs the version into one int; for example, major 3 and minor 12 give 312.
     */
    int getVersion () {
        return licenseDef.getMajorVersion () * 100 + licenseDef.getMinorVersion ();
    }

    ExpDate getExpDate () {
        return licenseDef.getExpDate ();
    }

}
