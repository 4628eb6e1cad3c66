/*
 * Stand-in for the licence manager server (com.briberia.licman), which is not part of this code.
 * It always refuses: it answers that it runs on a licensed platform with a supported OS, so the
 * callers' own checks run, and every feature status it gives is 4, licence manager unavailable.
 */
package com.briberia.licman.model;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class LicenseManager {

    /** The status of every feature: licence manager unavailable. */
    public static final long LICENSE_MANAGER_UNAVAILABLE = 4L;

    private LicenseManager() {
    }

    public static boolean isRunningOnLicensedPlatform() {
        return true;
    }

    public static boolean isOsVersionSupported() {
        return true;
    }

    /** Always LICENSE_MANAGER_UNAVAILABLE. */
    public static long getFeatureStatus(String featureID) {
        return LICENSE_MANAGER_UNAVAILABLE;
    }

    /** LICENSE_MANAGER_UNAVAILABLE for each of the features. */
    public static Map<String, Long> getFeatureStatuses(Collection<String> featureIDs) {
        Map<String, Long> statuses = new LinkedHashMap<String, Long>();
        for (String id : featureIDs) {
            statuses.put(id, Long.valueOf(LICENSE_MANAGER_UNAVAILABLE));
        }
        return statuses;
    }
}
