package com.briberia.icontrol.widget.umd;

import javax.swing.JComponent;

/**
 * Receives each new text together with the component it is meant for.
 */
public interface CyclingListenerInterface {
    
    /**
     * Get notified of a text update
     * 
     * @param aText The new text to be displayed
     * @param aComponent The component that wants to be notified.
     */
    public void textUpdated(String aText, JComponent aComponent);
}
