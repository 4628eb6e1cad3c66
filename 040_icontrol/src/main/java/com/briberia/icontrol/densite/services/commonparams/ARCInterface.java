package com.briberia.icontrol.densite.services.commonparams;

import java.util.Map;

/**
 * interface to enable a owner class to communicate with its 'held' ARC class parameters
 */
public interface ARCInterface extends GenericParamInterface
{
    /** Aspect Ratio mapping values */
      int ASPECT_RATIO_4_3 = 0;
      /**
       * 0 and 1 are the only values the UI callbacks accept. "inc" and "dec" step between them
       * without wrapping.
       */
      int ASPECT_RATIO_16_9 = 1;

    /** Preset mapping values */
    int PRESET_ANAMORPHIC = 0;
    /**
     * Keep these presets contiguous. The UI range check uses only the first and the last value.
     */
    int PRESET_SIDEPANELS_LETTERBOX = 1;
    int PRESET_CROP_25 = 2;
    int PRESET_14_9 = 3;

    int getAspectRatioIn();
    void setAspectRatioIn(int i, Map exMap);

    int getAspectRatioOut();
    void setAspectRatioOut(int i, Map exMap);

    int getPreset();
    void setPreset(int i, Map exMap);
}
