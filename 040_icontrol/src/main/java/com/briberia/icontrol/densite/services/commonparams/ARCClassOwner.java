package com.briberia.icontrol.densite.services.commonparams;

/**
 * interface to enable the ARClass to communicate with its 'owner', this interface should
 * ONLY be called from an ARClass, nothing else.
 */
public interface ARCClassOwner extends GenericParamClassOwner
{

    /**
        interface call back to inform the holding class, and its owner that the underlying object
        has changed a value, or had a value set through the UI
    *  @param source must be ARC interface
    *  @param message message to send
    */
    void setARCMessage(ARCInterface source, String message);
}
