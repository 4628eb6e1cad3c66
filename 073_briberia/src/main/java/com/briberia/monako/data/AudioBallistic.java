package com.briberia.monako.data;

/**
 * How an audio scale shows its levels: peak, VU, both, or loudness (shown with the peak bar).
 */
public enum AudioBallistic {
    PEAK, VU, PEAK_VU, LOUDNESS, PEAK_LOUDNESS
}
