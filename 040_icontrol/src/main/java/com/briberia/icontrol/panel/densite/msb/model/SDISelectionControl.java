package com.briberia.icontrol.panel.densite.msb.model;

import com.briberia.icontrol.service.msb.MSBCommand;

/**
 * Para definir los métodos necesarios para la selección de SDI: entradas, salidas de video y de audio, y 
 * TOGGLE de DVB de audio
 */
public interface SDISelectionControl {
    /**
     * AES, SDI and row values are passed as plain ints with no range fixed by this interface, so
     * implementations must check their own bounds.
     */
    public boolean updateMSBRelationCommand_SDISelection(MSBCommand msbCommand, int aes, int sdi);
    
    public boolean updateMSBRelationCommand_DVB(MSBCommand msbCommand, boolean isDvb);

    public String[] getSignals(int row);

    public int getSelectedSignal(int row);
    
    public boolean isDVBSupported();
    
    public boolean isDVBEnabled();
}
