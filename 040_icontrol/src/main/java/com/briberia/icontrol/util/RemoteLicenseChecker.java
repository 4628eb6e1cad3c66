package com.briberia.icontrol.util;

import com.briberia.licman.model.LicenseManager;

import org.apache.log4j.Logger;

/**
 * Asks the licence manager of the application server for the status of a feature:
 * 1 active, 2 expired, 3 inactive, 4 licence manager unavailable, 5 unlicensed platform,
 * 6 unsupported OS version, 8 the licence manager could not be asked.
 */
public class RemoteLicenseChecker {

    private static final Logger log = Logger.getLogger(RemoteLicenseChecker.class);

    private RemoteLicenseChecker() {
    }

    public static long remoteLicenseCheck(String serverAddress, String featureID) {
        try {
            if (!LicenseManager.isRunningOnLicensedPlatform()) {
                return 5;
            }
            if (!LicenseManager.isOsVersionSupported()) {
                return 6;
            }
            return LicenseManager.getFeatureStatus(featureID);
        } catch (RuntimeException e) {
            log.error("remoteLicenseCheck - " + serverAddress + " feature " + featureID, e);
            return 8;
        }
    }
}
