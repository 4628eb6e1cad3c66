package com.briberia.commons.util;

/**
 * The version of this software: the setting com.briberia.version, else the implementation
 * version in the manifest of the jar that holds this class, else "unknown".
 */
public final class VersionInfo {

    private VersionInfo() {
    }

    public static String getSoftwareVersion() {
        String version = System.getProperty("com.briberia.version");
        if (version == null) {
            Package pkg = VersionInfo.class.getPackage();
            version = pkg == null ? null : pkg.getImplementationVersion();
        }
        return version == null ? "unknown" : version;
    }
}
