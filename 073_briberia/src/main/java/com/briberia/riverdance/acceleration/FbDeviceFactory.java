/*
 * Chooses how framebuffer devices are driven. The JNI implementation is used unless a system
 * property turns it off, in which case the JNA one is used. The choice is read and logged once
 * when the class loads, and createFbDevice builds the matching FbDevice and passes any constructor
 * failure on to the caller.
 */
package com.briberia.riverdance.acceleration;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FbDeviceFactory {

    private static Log logger = LogFactory.getLog(FbDeviceFactory.class);

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case, so any other value, even
     * "yes", selects JNA. Without the property, JNI is used.
     */
    private static final boolean USE_JNI = Boolean.parseBoolean(System.getProperty(FbDeviceFactory.class.getCanonicalName() + ".USE_JNI",
            "true"));

    static
    {
        logger.info("USE_JNI=" + USE_JNI);
    }

    public static FbDevice createFbDevice(String deviceName, int index) throws Exception
    {
        FbDevice result;
        if (USE_JNI)
        {
            logger.info("Using JNI frame buffer acceleration.");
            result = new FbDeviceJni(deviceName, index);
        }
        else
        {
            logger.info("Using JNA frame buffer acceleration.");
            result = new FbDeviceJna(deviceName, index);
        }
        return result;
    }
}
