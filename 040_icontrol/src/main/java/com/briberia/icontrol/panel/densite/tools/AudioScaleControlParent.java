package com.briberia.icontrol.panel.densite.tools;

/**
 * Called by AudioScaleControl after it has changed the model.
 */
public interface AudioScaleControlParent {
    /**
     * Need to refresh the Scale (display only)
     */
    public void refreshScale();
    /**
     * Update the Audio Scale Index
     */
    public void setAudioScaleIndex( int idx );

}
