/*
 * Builds, once at construction, a map from settings field names to the label arrays offered for
 * each field, with the choices drawn from the given capture device. Callers then look up a field's
 * labels by name. Grouped video and audio settings are labelled by each entry's toString. Input
 * video formats go through a filter for devices of type "rgb".
 */
package com.briberia.icontrol.streaming.encoder;

import com.briberia.icontrol.streaming.media.AudioGroupedSettings;
import com.briberia.icontrol.streaming.media.VideoGroupedSettings;
import com.briberia.streaming.tools.media.capture.MTCaptureDevice;

import java.util.HashMap;

public class MediaFieldLabels implements EncoderGlobal, CaptureGlobal {
    private HashMap hashMapSettingsFieldLabelArrays = null;
    
    /** Fetch the labels for the given settings field, or null if that field has no associated
        labels.
    */
    public String [] getSettingsFieldLabelArray(String fieldName) {
        return (String[])hashMapSettingsFieldLabelArrays.get(fieldName);
    }

    /** Constructor. */
    public MediaFieldLabels(MTCaptureDevice captureDevice) {
        hashMapSettingsFieldLabelArrays = new HashMap();
        
        // Routed through getInputVideoFormats, so an "rgb" device stores only its three-entry
        // subset here.
        hashMapSettingsFieldLabelArrays.put("inputVideoFormat", getInputVideoFormats(captureDevice));
        hashMapSettingsFieldLabelArrays.put("inputPixelRatio", captureDevice.getInputPixelRatios());
        // The constant is inherited from one of the implemented interfaces, not read from the
        // device.
        hashMapSettingsFieldLabelArrays.put("ccVbiMode", CLOSED_CAPTIONNING_VBI_MODES);
        
        VideoGroupedSettings[] videoGroupedSettings = captureDevice.getVideoGroupedSettings();
        AudioGroupedSettings[] audioGroupedSettings = captureDevice.getAudioGroupedSettings();
        
        // Labels keep the length and order of the settings array, so label i names grouped setting
        // i, as the "Index" field keys rely on.
        String[] videoLabels = new String[videoGroupedSettings.length];
        for(int i = 0; i < videoGroupedSettings.length; i++) {
            videoLabels[i] = videoGroupedSettings[i].toString();
        }
        hashMapSettingsFieldLabelArrays.put("videoGroupedSettingsIndex", videoLabels);

        String[] audioLabels = new String[audioGroupedSettings.length];
        for(int i = 0; i < audioGroupedSettings.length; i++) {
            audioLabels[i] = audioGroupedSettings[i].toString();
        }
        hashMapSettingsFieldLabelArrays.put("audioGroupedSettingsIndex", audioLabels);
    } // public MediaFieldLabels(MTCaptureDevice captureDevice)


    public String [] getInputVideoFormats(MTCaptureDevice captureDevice) {
        String[] formats = captureDevice.getInputVideoFormats();
        // For "rgb" devices, keeps device entries 3, 4 and 5 in order. With six formats A to F,
        // the result is D, E, F. Fewer than six entries throws ArrayIndexOutOfBoundsException.
        if (captureDevice.getType().equals("rgb")) {
            String[] yuvFormats = new String[3];
            yuvFormats[0] = formats[3];
            yuvFormats[1] = formats[4];
            yuvFormats[2] = formats[5];
            formats = yuvFormats;
        } // if (captureDevice.getType().equals("rgb"))
        return formats;
    } // public String [] getInputVideoFormats(MTCaptureDevice captureDevice)

} // class MediaFieldLabels
