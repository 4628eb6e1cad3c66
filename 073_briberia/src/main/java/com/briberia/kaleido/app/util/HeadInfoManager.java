/*
 * Lazily creates one shared HeadInfoProvider, whose class is named by a system property and
 * defaults to KXHeadInfoProvider, and returns that same instance on every later call.
 */
package com.briberia.kaleido.app.util;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HeadInfoManager {

    private static final Log log = LogFactory.getLog(HeadInfoManager.class);


    private static final String HEAD_INFO_PROVIDER_KEY =
            "com.briberia.kaleido.app.util.headInfoProvider";
    private static final String HEAD_INFO_PROVIDER_DEFAULT_CLASS_NAME =
            "com.briberia.kaleido.app.util.KXHeadInfoProvider";

    private static HeadInfoProvider instance;

    public static final HeadInfoProvider getProvider() {
        if (instance == null) {
            String providerClassName =
                    System.getProperty(HEAD_INFO_PROVIDER_KEY, HEAD_INFO_PROVIDER_DEFAULT_CLASS_NAME);
            try {
                Class<? extends HeadInfoProvider> providerClass =
                        Class.forName(providerClassName).asSubclass(HeadInfoProvider.class);
                instance = providerClass.newInstance();
            } catch (Exception e) {
                log.error("getProvider - Cannot instantiate the Class " + providerClassName +
                        ". We will fallback to the default provider [" +
                        HEAD_INFO_PROVIDER_DEFAULT_CLASS_NAME + "]", e);
                System.setProperty(HEAD_INFO_PROVIDER_KEY,
                        HEAD_INFO_PROVIDER_DEFAULT_CLASS_NAME);
                return getProvider();
            }
        }

        return instance;
    }

}
