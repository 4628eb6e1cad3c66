package com.briberia.icontrol.panel.densite.msb.model;

import com.briberia.icontrol.service.msb.MSBCommand;

/**
 * Para definir los métodos necesarios para la selección de vídeo
 */
public interface VideoSelectionControl {

    /**
     * The meaning of the flag b is not fixed by this interface and is left to implementations.
     */
    public boolean updateMSBRelationCommand(MSBCommand curr, int videoSlot, boolean b);
    
    public boolean getSetup_AP();
    
    public boolean getSetup_L21();
    
    public boolean getSetup_VBI();

}
