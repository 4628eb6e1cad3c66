package com.briberia.icontrol.solo.lm;

/**
 * The Solo licence key. Decoding the maker's keys is not part of this code, so no key is
 * accepted: decode always fails, and a License holds no user count, host, serial number,
 * option, version or expiry date.
 */
public class License {

    /**
     * @throws NumberFormatException always: no licence key is accepted
     */
    public void decode(String aLicenseString) throws NumberFormatException {
        throw new NumberFormatException("licence key not accepted");
    }

    public int getMaxUsers() {
        return 0;
    }

    public int getHostID() {
        return 0;
    }

    public String getSerialNumber() {
        return null;
    }

    /** The option value of the module: 0, not licensed. */
    public int getOptions(int moduleNumber) {
        return 0;
    }

    public int getMajorVersion() {
        return 0;
    }

    public int getMinorVersion() {
        return 0;
    }

    public ExpDate getExpDate() {
        return null;
    }
}
