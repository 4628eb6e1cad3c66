package com.briberia.commons.scaling;

import java.awt.Font;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds the scaling provider of this program: the class named by the system property
 * SCALER_PROVIDER_KEY (it must implement ScalerProvider and have a public no-argument
 * constructor), else one that does not scale.
 */
public final class ScalerManager {

    private static final Log log = LogFactory.getLog(ScalerManager.class);

    public static final String SCALER_PROVIDER_KEY = "com.briberia.commons.scaling.scalerProvider";

    private static ScalerProvider instance;

    private ScalerManager() {
    }

    public static synchronized ScalerProvider getProvider() {
        if (instance == null) {
            String className = System.getProperty(SCALER_PROVIDER_KEY);
            if (className != null) {
                try {
                    instance = (ScalerProvider) Class.forName(className).newInstance();
                } catch (Exception e) {
                    log.error("getProvider - Cannot instantiate the Class " + className
                        + ". We will fallback to no scaling.", e);
                }
            }
            if (instance == null) {
                instance = new NoScaling();
            }
        }
        return instance;
    }

    private static final class NoScaling implements ScalerProvider {

        public int getScaled(int normalized) {
            return normalized;
        }

        public float getScaled(float normalized) {
            return normalized;
        }

        public double getScaled(double normalized) {
            return normalized;
        }

        public int getNormalized(int scaled) {
            return scaled;
        }

        public float getNormalized(float scaled) {
            return scaled;
        }

        public double getNormalized(double scaled) {
            return scaled;
        }

        public Font getUIScaledFont(Font normalized) {
            return normalized;
        }
    }
}
