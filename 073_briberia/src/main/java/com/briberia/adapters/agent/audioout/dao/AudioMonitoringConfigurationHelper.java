package com.briberia.adapters.agent.audioout.dao;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The colours with which audio meters show which audio output listens to them. They are read once
 * from the classpath file audioMonitoring.properties beside this class (one line per output:
 * output URI = colour, as #RRGGBB); an output that the file doesn't name has no colour of its own.
 */
public class AudioMonitoringConfigurationHelper {

    private static final Log log = LogFactory.getLog(AudioMonitoringConfigurationHelper.class);

    /** The colour of an output that has no colour of its own. */
    public static final Color DEFAULT_OUTPUT_MONITORING_COLOR = Color.GREEN;

    private static Properties colors;

    private AudioMonitoringConfigurationHelper() {
    }

    /** The colour of that audio output, or null when it has none. */
    public static synchronized Color getAudioMonitoringColor(String outputMonitoringUri) {
        if (colors == null) {
            colors = new Properties();
            InputStream in = AudioMonitoringConfigurationHelper.class.getResourceAsStream("audioMonitoring.properties");
            if (in != null) {
                try {
                    colors.load(in);
                } catch (IOException e) {
                    log.error("Could not read the audio monitoring colours", e);
                } finally {
                    try {
                        in.close();
                    } catch (IOException e) {
                        // nothing more to do
                    }
                }
            }
        }
        String color = colors.getProperty(outputMonitoringUri);
        if (color == null) {
            return null;
        }
        try {
            return Color.decode(color.trim());
        } catch (NumberFormatException e) {
            log.warn("Bad colour '" + color + "' for the audio output " + outputMonitoringUri);
            return null;
        }
    }
}
