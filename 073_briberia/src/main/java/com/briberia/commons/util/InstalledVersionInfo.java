package com.briberia.commons.util;

/** The version of the software installed on this machine. */
public final class InstalledVersionInfo {

    private InstalledVersionInfo() {
    }

    /**
     * The version the build wrote in the manifest of this program, or the setting
     * com.briberia.kxs.version; "unknown" when neither says.
     */
    public static String getInstalledKXSVersion() {
        String version = System.getProperty("com.briberia.kxs.version");
        if (version == null) {
            version = InstalledVersionInfo.class.getPackage().getImplementationVersion();
        }
        return version == null ? "unknown" : version;
    }
}
